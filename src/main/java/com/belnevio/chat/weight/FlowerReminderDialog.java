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
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.StatReporter;
import com.belnevio.chat.R;
import com.belnevio.chat.util.ScreenUtil;

/**
 * Prompt to send Nickname a flower. Its gift link opens GiftDialog.
 */
public class FlowerReminderDialog extends Dialog implements View.OnClickListener{
    private ImageView closeReminderImg;
    private TextView reminderText,flowerText,flowerGiftText;
    private String flower,GiftId;
    private Context context;
    private String Nickname;
    /**
     * context must be an Activity and flower a decimal integer string. The gift tap casts the one
     * and parses the other, throwing ClassCastException or NumberFormatException otherwise.
     */
    public FlowerReminderDialog(@NonNull Context context,String flower,String GiftId,String Nickname) {
        super(context);
        this.flower = flower;
        this.GiftId = GiftId;
        this.context = context;
        this.Nickname = Nickname;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminderdialog);

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full screen width over a transparent background. The attributes must be set back on the
        // window for the width to apply.
        wl.width = ScreenUtil.getScreenWidth();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);

        setCanceledOnTouchOutside(true);

        bindViews();
    }

    private void bindViews() {
        closeReminderImg = findViewById(R.id.reminder_close);
        reminderText = findViewById(R.id.reminder_text);
        flowerText = findViewById(R.id.reminder_flower);
        flowerGiftText = findViewById(R.id.reminder_flowergift);

        reminderText.setText("送"+Nickname+"一朵鲜花！");
        flowerText.setText("此后与"+Nickname+"开启无限畅聊");
        flowerGiftText.setOnClickListener(this);
        closeReminderImg.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.reminder_close:
                dismiss();
                break;
            case R.id.reminder_flowergift:
                StatReporter.reportCollect("首页","索要礼物赠送");
                // The gift dialog is shown before this one is dismissed; both use the same
                // Activity.
                new GiftDialog((Activity) context,Integer.parseInt(this.flower),this.GiftId).show();
                dismiss();
                break;

                default:
                    break;
        }
    }
}
