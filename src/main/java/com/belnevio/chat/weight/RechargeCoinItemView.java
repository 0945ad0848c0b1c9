/*
 * Item row for one recharge choice. After XML inflation it binds a coin-info text, an optional
 * bonus label and a pay button, and lets the host fill them through setters and hear pay taps
 * through PayListener. The setters need the child views found in onFinishInflate, so they only
 * work on an instance inflated from a layout with those ids.
 */
package com.belnevio.chat.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevio.chat.R;

/**
 * 充值项目
 */

public class RechargeCoinItemView extends RelativeLayout {
    private TextView coinInfoView;
    private CustomTextView sendView;
    private CustomTextView payView;
    private PayListener payListener;


    public RechargeCoinItemView(Context context) {
        super(context);
    }

    public RechargeCoinItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RechargeCoinItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coinInfoView = findViewById(R.id.id_tv_coin_info);
        sendView = findViewById(R.id.id_ct_send);
        payView = findViewById(R.id.id_ct_pay);
        // The listener field is read at tap time, so a listener set or replaced after inflation is
        // still used; with none set, taps do nothing.
        payView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    payListener.onPay();
                }
            }
        });
    }

    public void setOnPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public void setPrice(String price) {
        payView.setText(price);
    }

    public void setInfo(String info) {
        coinInfoView.setText(info);
    }

    public void setSendVisibility(int visibility) {
        sendView.setVisibility(visibility);
    }

    /**
     * Prefixes the bonus count with 送, so "100" shows as 送100.
     */
    public void setSendCoinNum(String num) {
        sendView.setText("送" + num);
    }

    public interface PayListener {
        void onPay();
    }
}
