/*
 * Shows a centered confirmation dialog that, on confirm, opens a MatePayDialog for the super-VIP
 * purchase and closes itself. The purchase's result is passed on to an optional PayListener. The
 * close and confirm buttons both dismiss it, while touches outside do not.
 */
package com.belnevio.chat.weight;

import android.app.Activity;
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
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;

public class VipPayDialog extends Dialog implements View.OnClickListener {

    private TextView closeButton;
    private TextView confirmButton;
    private TextView titleView;
    /**
     * Passed to MatePayDialog as its host; only the Activity constructor fills it.
     */
    private Activity activity;

    public VipPayDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public VipPayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blacklist);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width comes from ScreenUtil.getDialogWidth and is applied with the transparent
        // background and centered gravity before the buttons are bound.
        lp.width = ScreenUtil.getDialogWidth();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    private void bindViews() {
        closeButton = findViewById(R.id.black_close);
        confirmButton = findViewById(R.id.black_yes);
        titleView = findViewById(R.id.black_title);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.black_close:
                dismiss();
                break;
            case R.id.black_yes:
                purchaseSvip();
                // purchaseSvip shows the purchase dialog first; dismissing this one afterwards
                // leaves that separate dialog on screen, and its callbacks still reach listener.
                dismiss();
                break;
        }
    }

    private void purchaseSvip() {
        // The amount "168" and the current user's id go to the constructor; type, pay info and VIP
        // state are set before show, so the purchase dialog has them from the start.
        MatePayDialog purchaseDialog = new MatePayDialog(activity, "168", UserManager.getUserDetail().getUser().getId());
        purchaseDialog.setMateType("supervip");
        purchaseDialog.setPayInfo("svip", "超级VIP");
        purchaseDialog.setVipState(8);
        purchaseDialog.setPayResultListener(new MatePayDialog.PayResultListener() {
            @Override
            public void onPaySuccess() {
                ToastUtil.show("你已成为超级VIP");
                // listener is read when the result arrives, so setPayListener can be called any
                // time before the purchase ends; without a listener, success only shows the toast.
                if (listener != null) {
                    listener.paySuccess();
                }
            }

            @Override
            public void onPayFailed() {
                if (listener != null) {
                    listener.payFailed();
                }
            }
        });
        purchaseDialog.show();
    }

    private PayListener listener;

    public void setPayListener(PayListener listener) {
        this.listener = listener;
    }

    public interface PayListener {

        void paySuccess();

        void payFailed();

    }
}
