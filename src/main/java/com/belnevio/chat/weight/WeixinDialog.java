/*
 * Shows a centered, screen-width dialog that displays the weixinNumber string behind a fixed
 * label, with a single close icon that dismisses it. Only the (Context, String) constructor stores
 * weixinNumber, and onCreate reads it once when building the label. The number must therefore be
 * supplied through that constructor before the dialog is first shown.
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

public class WeixinDialog extends Dialog {
    private TextView numberText;
    private ImageView closeButton;

    private String weixinNumber;//微信号

    private Activity activity;

    public WeixinDialog(@NonNull Context context, String weixinNumber) {
        super(context);
        this.weixinNumber = weixinNumber;
    }

    public WeixinDialog(@NonNull Activity activity, int themeResId) {
        super(activity, R.style.give_gift_dialogstyle);
        this.activity = activity;
    }

    /**
     * Passes cancelable and the cancel listener straight to Dialog; weixinNumber stays null.
     */
    protected WeixinDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixindialoglayout);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(); // 设置宽度

        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        // An outside tap cancels the dialog, in addition to the close icon.
        setCanceledOnTouchOutside(true);

        numberText = findViewById(R.id.weixin_number);
        closeButton = findViewById(R.id.weixin_close);
        // String concatenation renders a null weixinNumber as the text null instead of throwing.
        numberText.setText("微信号：" + weixinNumber);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
