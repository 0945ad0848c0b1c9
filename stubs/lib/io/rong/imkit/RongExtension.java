// Stand-in for RongCloud IMKit's RongExtension (io.rong.imkit): the chat input bar. It inflates the app's layout
// "rc_ext_extension_bar" (edit text rc_edit_text, send toggle rc_send_toggle, emoticon toggle rc_emoticon_toggle,
// plugin row rc_plugin_layout). Sending would reach the IM service, which is not rebuilt.
package io.rong.imkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RongExtension extends LinearLayout {

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, getResources().getIdentifier("rc_ext_extension_bar", "layout", context.getPackageName()), this);
    }
}
