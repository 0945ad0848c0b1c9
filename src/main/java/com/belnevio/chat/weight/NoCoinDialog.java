/*
 * Shows a centered, screen-wide prompt with a button that opens RechargeCoinActivity and a close
 * icon; both dismiss the dialog, and so does a touch outside it.
 */
package com.belnevio.chat.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.util.ScreenUtil;
import com.belnevio.chat.ui.activity.RechargeCoinActivity;

public class NoCoinDialog extends Dialog implements View.OnClickListener {
    private TextView gotoCoinView;
    private ImageView closeCoinView;
    private Activity activity;

    /**
     * Stores the Activity that RechargeCoinActivity.start receives; the look comes from
     * give_gift_dialogstyle.
     */
    public NoCoinDialog(@NonNull Activity activity) {
        super(activity,R.style.give_gift_dialogstyle);
        this.activity = activity;
    }

    /**
     * Leaves activity unset; only the public constructor stores it.
     */
    protected NoCoinDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the recharge screen, then closes the prompt.
            case R.id.gotocoin:
                RechargeCoinActivity.start(activity);
                this.dismiss();
                break;
            case R.id.close_coin:
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nocoindialog);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is set to the screen width before the attributes are applied.
        lp.width = ScreenUtil.getScreenWidth();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(true);
        // Views are bound after setContentView so that findViewById finds them.
        bindViews();
    }

    private void bindViews() {
        gotoCoinView = findViewById(R.id.gotocoin);
        closeCoinView = findViewById(R.id.close_coin);
        gotoCoinView.setOnClickListener(this);
        closeCoinView.setOnClickListener(this);
    }
}
