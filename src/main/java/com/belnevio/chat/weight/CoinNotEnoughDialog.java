/*
 * Shows a prompt that the user's coins are insufficient, with one choice to open the recharge
 * screen and one to cancel. Both text views are wired to this dialog's own click handler once
 * onCreate has inflated the layout.
 */
package com.belnevio.chat.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ui.activity.RechargeCoinActivity;

public class CoinNotEnoughDialog extends Dialog implements View.OnClickListener{

    private TextView goRechargeText;
    private TextView cancelText;
    private Context context;

    public CoinNotEnoughDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin_not_enough);
        // Clears the window's default background so only the layout's own drawing shows around the
        // content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        initViews();
    }

    private void initViews() {
        goRechargeText = findViewById(R.id.id_tv_go_recharge);
        goRechargeText.setOnClickListener(this);
        cancelText = findViewById(R.id.id_tv_cancel);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_go_recharge:
                // Opens recharge with the context given at construction. The dialog is not
                // dismissed here, so it keeps showing until cancel is tapped or it is dismissed
                // elsewhere.
                RechargeCoinActivity.start(context);
                break;
            case R.id.id_tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
