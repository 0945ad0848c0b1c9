/*
 * Dialog that shows a message with two actions: one only closes it, and the other closes it and
 * opens the VIP screen. The message passed in replaces the layout's text only when it is
 * non-empty.
 */
package com.belnevio.chat.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ui.activity.VipActivity;

public class LiveCountDialog extends Dialog {
    private TextView tvOpenVip;

    private TextView tvLeave;

    private TextView tvInfo;

    /**
     * Kept so that VipActivity can be launched after the dialog is dismissed.
     */
    private Context context;

    private String info;

    public LiveCountDialog(@NonNull Context context, String info) {
        super(context);
        this.context = context;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_count);
        // The transparent window background lets only the layout's own shape show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Views must be found before clicks are bound, because bindClicks uses these fields.
        findViews();
        bindClicks();
        if (!TextUtils.isEmpty(info)) {
            tvInfo.setText(info);
        }
    }

    private void bindClicks() {
        tvLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                VipActivity.start(context);
            }
        });
    }

    private void findViews() {
        tvLeave = findViewById(R.id.id_tv_leave);
        tvOpenVip = findViewById(R.id.id_tv_openvip);
        tvInfo = findViewById(R.id.id_tv_info);
    }
}
