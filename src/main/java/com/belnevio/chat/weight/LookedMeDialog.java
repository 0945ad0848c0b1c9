/*
 * Shows a transparent, undimmed banner across the top of the screen that closes itself after a
 * delay or, when tapped, closes and opens LookedMeActivity. onCreate inflates the layout,
 * configures the window and wires the tap, then schedules the timed dismiss through
 * dismissHandler.
 */
package com.belnevio.chat.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ui.activity.LookedMeActivity;

public class LookedMeDialog extends Dialog {
    /**
     * Dismisses the dialog on any message; the what value is not checked.
     */
    Handler dismissHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };
    private Activity activity;
    private RelativeLayout rootLayout;
    private CustomTextView lookText;
    private TextView infoText;

    /**
     * The context must be an Activity; it supplies the display width and is used to start
     * LookedMeActivity.
     */
    public LookedMeDialog(@NonNull Context context) {
        super(context);
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lookme);
        initViews();
        bindClickListeners();
        // closes the dialog automatically after ten seconds
        dismissHandler.sendEmptyMessageDelayed(666, 10000);
    }

    private void bindClickListeners() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is closed before navigating.
                dismiss();
                LookedMeActivity.startLookedMeActivity(activity);
            }
        });
    }

    private void initViews() {
        lookText = findViewById(R.id.id_ct_look);
        infoText = findViewById(R.id.id_tv_info);
        rootLayout = findViewById(R.id.id_rl_all);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.TOP);
        // The window is made as wide as the display so the banner spans the screen.
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0f;
        attributes.width = defaultDisplay.getWidth();
        window.setAttributes(attributes);
        // FLAG_NOT_FOCUSABLE keeps key input with the window behind and lets touches outside the
        // banner reach that window.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
