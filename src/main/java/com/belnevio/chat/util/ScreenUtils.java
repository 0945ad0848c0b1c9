package com.belnevio.chat.util;

import android.app.Activity;

public class ScreenUtils {

    /** 竖屏 9:16 画面铺满屏幕时的横向缩放比 */
    public static float getScreenScale(Activity activity) {
        return (ResourceUtils.getScreenHeight() * 9f) / (ResourceUtils.getScreenWidth() * 16f);
    }
}
