/*
 * Shows a centered, full-width dialog that asks the user to send a flower to the person in
 * nickname, with a close icon and a gift action. onCreate sets the layout and window, then
 * bindViews fills both texts from nickname and sends both taps to onClick. A gift tap logs a stat
 * event, opens a GiftDialog for toUserId and toName, and then dismisses this dialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.StatReporter;
import com.belnevio.chat.R;
import com.belnevio.chat.util.ScreenUtil;

public class FlowerReminderDialog extends Dialog implements View.OnClickListener{
    private ImageView closeReminderImg;
    private TextView reminderText,flowerText,flowerGiftText;
    private String toUserId,toName;
    /**
     * Kept because the gift tap must hand an Activity to GiftDialog, and the Dialog is built from
     * it too.
     */
    private Context context;
    private String nickname;
    /**
     * context must be an Activity and toUserId a decimal integer string. The gift tap casts the one
     * and parses the other, throwing ClassCastException or NumberFormatException otherwise.
     */
    public FlowerReminderDialog(@NonNull Context context,String toUserId,String toName,String nickname) {
        super(context);
        this.toUserId = toUserId;
        this.toName = toName;
        this.context = context;
        this.nickname = nickname;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminderdialog);

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The width is changed on the attributes object and only applies once setAttributes is
        // called two lines later. The transparent background lets the layout's own shape show
        // instead of the default dialog frame.
        wl.width = ScreenUtil.getScreenWidth();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);

        setCanceledOnTouchOutside(true);

        // Must follow setContentView, because before it findViewById has no inflated views and
        // every field would be null.
        bindViews();
    }

    private void bindViews() {
        closeReminderImg = findViewById(R.id.reminder_close);
        reminderText = findViewById(R.id.reminder_text);
        flowerText = findViewById(R.id.reminder_flower);
        flowerGiftText = findViewById(R.id.reminder_flowergift);

        // Only nickname reaches the visible text, while toName is passed on unchanged to
        // GiftDialog.
        reminderText.setText("送"+nickname+"一朵鲜花！");
        flowerText.setText("此后与"+nickname+"开启无限畅聊");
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
                // The GiftDialog is shown before this one dismisses, so a failure in the cast or
                // parse leaves this dialog open.
                new GiftDialog((Activity) context,Integer.parseInt(this.toUserId),this.toName).show();
                dismiss();
                break;

                default:
                    break;
        }
    }
}
