/*
 * A VIP plan row that finds its name, price, message text, price detail and super badge once
 * inflated. bindVipItem then fills them all in one call.
 */
package com.belnevio.chat.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevio.chat.R;

public class NewVipItem extends RelativeLayout {

    private TextView nameView;

    /**
     * Only this view's visibility is ever changed, through bindVipItem.
     */
    private CustomTextView superView;

    private TextView priceView;

    private CustomTextView sendChatView;

    private CustomTextView priceItemView;

    public NewVipItem(Context context) {
        super(context);
    }

    public NewVipItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewVipItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        nameView = findViewById(R.id.id_tv_item_name);
        superView = findViewById(R.id.id_tv_item_super);
        priceView = findViewById(R.id.id_tv_item_price);
        sendChatView = findViewById(R.id.id_tv_item_send_chat);
        priceItemView = findViewById(R.id.id_tv_item_price_item);
    }

    /**
     * superVip is a View visibility constant, not a flag, so pass View.VISIBLE to show the badge
     * or View.GONE to hide it. All five views must already have been found in onFinishInflate.
     */
    public void bindVipItem(String name, String sendChat, String priceItem, String price, int superVip) {

        nameView.setText(name);
        sendChatView.setText(sendChat);
        priceItemView.setText(priceItem);
        // The yuan sign is put in front, so price should be a bare number: "30" shows as ¥30, and
        // a null price shows as ¥null.
        priceView.setText("¥" + price);
        superView.setVisibility(superVip);
    }

}
