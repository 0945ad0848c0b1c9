// Stand-in for RongCloud IMKit's ConversationListAdapter (io.rong.imkit.widget.adapter): a ListView adapter with a
// row per conversation: the other side's avatar and name, the last message and the unread count (a count, a dot,
// or nothing, after the row's unread type).
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

import io.rong.imkit.model.UIConversation;

public class ConversationListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<UIConversation> list) {
        items.clear();
        items.addAll(list);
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
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (12 * dp), (int) (8 * dp), (int) (12 * dp), (int) (8 * dp));
        ImageView portrait = new ImageView(context);
        portrait.setBackgroundColor(Color.LTGRAY);
        row.addView(portrait, new LinearLayout.LayoutParams((int) (48 * dp), (int) (48 * dp)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding((int) (12 * dp), 0, 0, 0);
        TextView name = new TextView(context);
        name.setTextColor(Color.BLACK);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        TextView message = new TextView(context);
        message.setTextColor(Color.GRAY);
        message.setSingleLine(true);
        texts.addView(name);
        texts.addView(message);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView unread = new TextView(context);
        unread.setTextColor(Color.WHITE);
        unread.setBackgroundColor(Color.RED);
        unread.setGravity(Gravity.CENTER);
        unread.setMinWidth((int) (10 * dp));
        unread.setMinHeight((int) (10 * dp));
        row.addView(unread);
        return row;
    }

    protected void bindView(View v, int position, UIConversation data) {
        LinearLayout row = (LinearLayout) v;
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        ((TextView) texts.getChildAt(0)).setText(data.getUIConversationTitle());
        ((TextView) texts.getChildAt(1)).setText(data.getMessageContent() == null ? "" : data.getMessageContent().getSummary());
        TextView unread = (TextView) row.getChildAt(2);
        int count = data.getUnReadMessageCount();
        unread.setVisibility(count > 0 && data.getUnreadType() != UIConversation.UnreadRemindType.NO_REMIND
                ? View.VISIBLE : View.GONE);
        unread.setText(data.getUnreadType() == UIConversation.UnreadRemindType.REMIND_WITH_COUNTING
                ? String.valueOf(count) : "");
        ImageView portrait = (ImageView) row.getChildAt(0);
        if (data.getIconUrl() != null) {
            Glide.with(context).load(data.getIconUrl()).into(portrait);
        }
    }
}
