// Stand-in for RongCloud IMKit's ConversationListAdapter (io.rong.imkit.widget.adapter): a ListView adapter
// drawing one row per conversation (avatar, name, last text, unread count or dot).
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setConversations(List<UIConversation> conversations) {
        items.clear();
        items.addAll(conversations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : newView(context, position, parent);
        bindView(v, position, getItem(position));
        return v;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        ImageView portrait = new ImageView(context);
        portrait.setBackgroundColor(Color.LTGRAY);
        row.addView(portrait, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        TextView content = new TextView(context);
        content.setTextColor(Color.GRAY);
        content.setSingleLine();
        texts.addView(title);
        texts.addView(content);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView unread = new TextView(context);
        unread.setBackgroundColor(Color.RED);
        unread.setTextColor(Color.WHITE);
        unread.setMinWidth(pad);
        unread.setMinHeight(pad);
        unread.setGravity(Gravity.CENTER);
        row.addView(unread);
        row.setTag(new View[]{portrait, title, content, unread});
        return row;
    }

    protected void bindView(View v, int position, UIConversation data) {
        View[] views = (View[]) v.getTag();
        UserInfo info = RongIM.getInstance().getUserInfo(data.getConversationTargetId());
        ((TextView) views[1]).setText(info != null ? info.getName() : data.getConversationTargetId());
        ((TextView) views[2]).setText(data.getMessageContent() instanceof TextMessage
                ? ((TextMessage) data.getMessageContent()).getContent() : "");
        int count = data.getUnReadMessageCount();
        boolean counting = data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_WITH_COUNTING;
        views[3].setVisibility(count > 0 && data.getUnReadType() != UIConversation.UnreadRemindType.NO_REMIND
                ? View.VISIBLE : View.GONE);
        ((TextView) views[3]).setText(counting ? String.valueOf(count) : "");
        if (info != null && info.getPortraitUri() != null) {
            Glide.with(context).load(info.getPortraitUri()).into((ImageView) views[0]);
        }
    }
}
