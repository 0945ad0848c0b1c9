/*
 * Shows a full-width bottom sheet offering Alipay, WeChat Pay and cancel. bindViews decides which
 * channels appear from two stored booleans. A tap on a channel records a statistics event and
 * forwards the choice to an optional PayChannelListener. The sheet does not close itself on a
 * channel tap, so closing is left to the listener. The text setters write to views bound in
 * onCreate, so they work only once the dialog has been shown.
 */
package com.belnevio.chat.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.util.SpUtils;

public class BottomPayDialog extends Dialog implements View.OnClickListener {

    private TextView cancelView;
    private TextView alipayInfoView;
    private TextView wechatPayView;
    private TextView headerView;
    private TextView titleView;
    private Activity activity;
    private RelativeLayout alipayView;

    public void setPayChannelListener(PayChannelListener channelListener) {
        this.channelListener = channelListener;
    }

    /**
     * Read at click time, so it can be set before or after show(); when it is null, a channel tap
     * only records the event.
     */
    private PayChannelListener channelListener;

    public BottomPayDialog(@NonNull Activity activity) {
        super(activity);
        this.activity=activity;
    }

    public BottomPayDialog(@NonNull Context context, @StyleRes int themeResId,Activity activity) {
        super(context, themeResId);
        this.activity=activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vw_bottom_pay);
        bindViews();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); //底部显示
        window.setWindowAnimations(R.style.dialogstyle);
        // The display width comes from the activity's WindowManager, which is why both
        // constructors take an Activity.
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.width= d.getWidth();
        window.setAttributes(lp);
    }

    private void bindViews() {
        titleView= findViewById(R.id.title);
        // headerView and titleView are the same view, so setHeaderVisibility hides or shows the
        // title.
        headerView = titleView;
        alipayInfoView = findViewById(R.id.alipay_info);
        wechatPayView = findViewById(R.id.wexinpay);
        cancelView = findViewById(R.id.cancel);
        alipayView = findViewById(R.id.alipay);
        if (SpUtils.getDefault().getBoolean("btn_wechat")) {
            wechatPayView.setVisibility(View.VISIBLE);
        }else {
            wechatPayView.setVisibility(View.GONE);
        }
        // This flag toggles the alipay container, not alipayInfoView, which carries the click
        // listener.
        if (SpUtils.getDefault().getBoolean("btn_alipay")) {
            alipayView.setVisibility(View.VISIBLE);
        }else {
            alipayView.setVisibility(View.GONE);
        }
        cancelView.setOnClickListener(this);
        alipayInfoView.setOnClickListener(this);
        wechatPayView.setOnClickListener(this);
    }

    @Override
    public void setTitle(int id) {
        titleView.setText(id);
    }

    public void setAlipayInfo(int id) {
        alipayInfoView.setText(id);

    }

    public void setAlipayInfo(String info) {
        alipayInfoView.setText(info);

    }

    public void setWechatPayText(int id) {
        wechatPayView.setText(id);
    }

    public void setWechatPayText(String text) {
        wechatPayView.setText(text);
    }

    public void setHeaderVisibility(int visibility) {
        headerView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.alipay_info:
                // The first argument is the localized coin string and the second names the chosen
                // channel, so every tap is logged before the listener runs.
                com.b.a.StatReporter.reportCollect(activity.getString(R.string.lbcoin), "支付宝");
                if (channelListener!=null){
                    channelListener.onAlipaySelected();
                }
                break;
            case R.id.wexinpay:
                com.b.a.StatReporter.reportCollect(activity.getString(R.string.lbcoin), "微信");
                if (channelListener!=null){
                    channelListener.onWechatSelected();
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    public interface PayChannelListener {

        void onAlipaySelected();

        void onWechatSelected();

    }

}
