/*
 * Row for one VIP plan. Once inflated, it finds four text views for duration, charge, per-day
 * price and total price, and setVipInfo fills them all in one call. The setter needs
 * onFinishInflate to have run, because the views are only looked up there.
 */
package com.belnevio.chat.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevio.chat.R;

public class VipItem extends RelativeLayout {
    private TextView timeView;
    private TextView chargeView;
    private TextView perDayPriceView;
    private TextView priceView;

    public VipItem(Context context) {
        super(context);
    }

    public VipItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeView = findViewById(R.id.id_tv_vip_time);
        chargeView = findViewById(R.id.id_tv_vip_charge);
        perDayPriceView = findViewById(R.id.id_tv_perday_price);
        priceView = findViewById(R.id.id_tv_price);
    }

    /**
     * Arguments map in order to the four views; none of them is formatted here.
     */
    public void setVipInfo(String time, String charge, String perdayPrice, String price) {
        timeView.setText(time);
        chargeView.setText(charge);
        perDayPriceView.setText(perdayPrice);
        priceView.setText(price);
    }

}
