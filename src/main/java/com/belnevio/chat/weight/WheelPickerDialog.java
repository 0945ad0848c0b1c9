/*
 * Presents a bottom-anchored, full-width dialog with a title and a non-cyclic wheel of the given
 * strings. Cancel dismisses; confirm dismisses and passes the string at the wheel's current
 * position to the OnValueChosenListener. onCreate runs initViews, setListeners and setupWheel in
 * that order, because the latter two use the views found by the first.
 */
package com.belnevio.chat.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.belnevio.chat.R;

import java.util.List;

/**
 * 滚轮选项选择器dialog
 */

public class WheelPickerDialog extends Dialog {

    private Context context;
    private TextView confirmText;
    private TextView cancelText;
    //滚轮控件
    private WheelPicker wheelPicker;
    //滚轮控件的数据列表
    private List<String> items;
    //顶部显示文字
    private String info;
    private TextView infoText;

    //滚轮控件选中的值
    private String selectedValue;

    /**
     * The list is stored as passed and given to the wheel in onCreate. Confirm indexes into it, so
     * it must still hold the wheel's items at that point.
     */
    public WheelPickerDialog(@NonNull Context context, List<String> items, String info) {
        super(context);
        this.context = context;
        this.items = items;
        this.info = info;
    }

    public interface OnValueChosenListener {
        void onValueChosen(String chosenValue);
    }

    private OnValueChosenListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_person_info_choose);
        initViews();
        setListeners();
        setupWheel();
    }

    private void setupWheel() {
        wheelPicker.setData(items);
        wheelPicker.setCyclic(false);
    }

    private void initViews() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        // Uses the dialogstyle style as the window's enter and exit animation.
        win.setWindowAnimations(R.style.dialogstyle);
        // The constructor context must be an Activity. It is cast to read the default display's
        // width, which becomes the window width.
        Activity ac = (Activity) this.context;
        Display display = ac.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = display.getWidth();
        win.setAttributes(lp);
        cancelText = findViewById(R.id.id_tv_cancel);
        wheelPicker = findViewById(R.id.main_wheel_left);
        confirmText = findViewById(R.id.id_tv_confirm);
        infoText = findViewById(R.id.id_info);
        infoText.setText(info);
    }

    private void setListeners() {

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                selectedValue = String.valueOf(data);
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // setListener must have been called before confirm is tapped. The value is looked
                // up in items by the wheel's current position.
                listener.onValueChosen(items.get(wheelPicker.getCurrentItemPosition()));
            }
        });
    }

    public void setListener(OnValueChosenListener listener) {
        this.listener = listener;
    }
}
