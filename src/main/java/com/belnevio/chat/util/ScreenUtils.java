package com.belnevio.chat.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /** 竖屏 9:16 画面铺满屏幕时的横向缩放比 */
    public static float getScreenScale(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return (dm.heightPixels * 9f) / (dm.widthPixels * 16f);
    }
}
