package com.belnevio.chat.util;

import android.content.Context;

public class ScreenUtils2 {

    public static int dp2px(Context context, float dpValue) {
        return DisplayUtils.dpToPx(dpValue);
    }
}
