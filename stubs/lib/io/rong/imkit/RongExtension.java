// Stand-in for RongCloud IMKit's RongExtension (io.rong.imkit): the chat input bar. It inflates the app's
// layout "rc_ext_extension_bar" (edit text rc_edit_text, send toggle rc_send_toggle, emoticon toggle
// rc_emoticon_toggle, plugin row rc_plugin_layout); the send toggle sends the text to the set conversation.
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, getResources().getIdentifier("rc_ext_extension_bar", "layout", context.getPackageName()), this);
        final EditText edit = (EditText) findViewById(idOf("rc_edit_text"));
        findViewById(idOf("rc_send_toggle")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edit.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    edit.setText("");
                    RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)));
                }
            }
        });
    }

    /** The conversation this bar sends to. */
    public void setConversation(Conversation.ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }
}
