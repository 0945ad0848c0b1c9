package com.belnevio.chat.util;

public class ScreenUtil {

    public static int getScreenWidth() {
        return ResourceUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ResourceUtils.getScreenHeight();
    }

    /** 对话框宽度：屏幕宽度的 4/5 */
    public static int getDialogWidth() {
        return getScreenWidth() * 4 / 5;
    }
}
