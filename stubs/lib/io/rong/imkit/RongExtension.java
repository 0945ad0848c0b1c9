// Stand-in for RongCloud IMKit's RongExtension (io.rong.imkit): the chat input bar. It inflates the app's layout
// "rc_ext_extension_bar" (edit text rc_edit_text, send toggle rc_send_toggle, emoticon toggle rc_emoticon_toggle,
// plugin row rc_plugin_layout). The send toggle sends the typed text to the bar's conversation; the emoticon toggle
// shows or hides a row of emoji that go into the text.
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {
    private static final String[] EMOJI = {"😀", "😂", "😍", "😘", "😭", "👍", "🌹", "❤"};
    private Conversation.ConversationType type;
    private String targetId;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, id("rc_ext_extension_bar", "layout"), this);
        final EditText edit = findViewById(id("rc_edit_text", "id"));
        findViewById(id("rc_send_toggle", "id")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edit.getText().toString();
                if (!TextUtils.isEmpty(text.trim()) && targetId != null) {
                    edit.setText("");
                    RongIM.getInstance().sendMessage(type, targetId, TextMessage.obtain(text));
                }
            }
        });
        final LinearLayout board = new LinearLayout(context);
        board.setVisibility(GONE);
        for (final String emoji : EMOJI) {
            TextView key = new TextView(context);
            key.setText(emoji);
            key.setTextSize(24);
            key.setPadding(16, 8, 16, 8);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit.getText().insert(Math.max(0, edit.getSelectionStart()), emoji);
                }
            });
            board.addView(key);
        }
        addView(board);
        findViewById(id("rc_emoticon_toggle", "id")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                board.setVisibility(board.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    /** The conversation the bar sends to (set by the kit's conversation screen). */
    public void setConversation(Conversation.ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    private int id(String name, String kind) {
        return getResources().getIdentifier(name, kind, getContext().getPackageName());
    }
}
