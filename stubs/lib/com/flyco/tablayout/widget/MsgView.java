// Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout, not served): the round unread dot on a tab.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class MsgView extends TextView {
    private final GradientDrawable shape = new GradientDrawable();

    public MsgView(Context context) {
        super(context);
        shape.setCornerRadius(1000);
        setBackgroundColor(Color.RED);
    }

    @Override
    public void setBackgroundColor(int color) {
        shape.setColor(color);
        setBackground(shape);
    }
}
