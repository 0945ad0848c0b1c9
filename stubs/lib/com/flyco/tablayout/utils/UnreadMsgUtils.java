// Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout, not served): badge sizing.
package com.flyco.tablayout.utils;

import android.view.ViewGroup;

import com.flyco.tablayout.widget.MsgView;

public class UnreadMsgUtils {
    public static void setSize(MsgView msgView, int size) {
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        msgView.setLayoutParams(lp);
    }
}
