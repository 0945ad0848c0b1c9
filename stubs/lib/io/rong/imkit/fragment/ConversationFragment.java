// Stand-in for RongCloud IMKit's ConversationFragment (io.rong.imkit.fragment): one chat, the conversation that its
// activity's rong://.../conversation/<type>?targetId= uri names. It inflates the app's layout "rc_fr_conversation"
// (message list rc_list and the input bar rc_extension), shows the messages with the senders' names, marks the
// conversation read while it shows, and points the input bar at the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private ArrayAdapter<Message> adapter;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (isResumed()) {
                RongIM.getInstance().clearMessagesUnreadStatus(type, targetId);
            }
            adapter.clear();
            adapter.addAll(RongIM.getInstance().getMessages(targetId));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        if (uri != null) {
            targetId = uri.getQueryParameter("targetId");
            for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
                if (t.getName().equals(uri.getLastPathSegment())) {
                    type = t;
                }
            }
        }
        Context ctx = getActivity();
        View view = inflater.inflate(id(ctx, "rc_fr_conversation", "layout"), container, false);
        ((RongExtension) view.findViewById(id(ctx, "rc_extension", "id"))).setConversation(type, targetId);
        ListView list = view.findViewById(id(ctx, "rc_list", "id"));
        adapter = new ArrayAdapter<Message>(ctx, 0, new ArrayList<Message>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return messageView(getItem(position));
            }
        };
        list.setAdapter(adapter);
        RongIM.getInstance().addChangeListener(refresh);
        refresh.run();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh.run();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeChangeListener(refresh);
        super.onDestroyView();
    }

    /** A message row: the sender's name over the text or picture, own messages on the right. */
    private View messageView(Message message) {
        Context ctx = getActivity();
        boolean own = message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId());
        UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(own ? Gravity.END : Gravity.START);
        row.setPadding(24, 12, 24, 12);
        TextView name = new TextView(ctx);
        name.setText(sender != null ? sender.getName() : message.getSenderUserId());
        name.setTextColor(Color.GRAY);
        row.addView(name);
        if (message.getContent() instanceof ImageMessage) {
            ImageView image = new ImageView(ctx);
            image.setAdjustViewBounds(true);
            image.setMaxHeight(300);
            Glide.with(ctx).load(((ImageMessage) message.getContent()).getLocalUri()).into(image);
            row.addView(image);
        } else {
            TextView text = new TextView(ctx);
            text.setText(message.getContent().getSummary());
            text.setTextColor(Color.BLACK);
            text.setBackgroundColor(own ? 0xFFB3E5FC : 0xFFEEEEEE);
            text.setPadding(16, 8, 16, 8);
            row.addView(text);
        }
        return row;
    }

    private static int id(Context ctx, String name, String kind) {
        return ctx.getResources().getIdentifier(name, kind, ctx.getPackageName());
    }
}
