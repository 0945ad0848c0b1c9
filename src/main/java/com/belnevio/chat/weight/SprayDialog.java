/*
 * Shows a centered, screen-width prompt with two text actions: cancel only dismisses, while the
 * other opens RechargeCoinActivity through its start helper, using the constructor's context, and
 * then dismisses. onCreate sets the layout, widens and centers the window, enables cancel on an
 * outside tap and binds both views to this dialog's own onClick.
 */
package com.belnevio.chat.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.util.ScreenUtil;
import com.belnevio.chat.ui.activity.RechargeCoinActivity;

public class SprayDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private TextView exitView;
    private TextView cancelView;

    public SprayDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spraydialog);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width takes effect only once setAttributes applies these params below.
        lp.width = ScreenUtil.getScreenWidth();

        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        exitView = findViewById(R.id.spray_tv_exit);
        cancelView = findViewById(R.id.spray_tv_cancel);

        exitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; a click from any other view matches neither case and does
        // nothing.
        switch (v.getId()) {
            case R.id.spray_tv_cancel:
                dismiss();
                break;
            case R.id.spray_tv_exit:
                //转到充值页面
                RechargeCoinActivity.start(context);
                dismiss();
                break;
        }
    }
}
