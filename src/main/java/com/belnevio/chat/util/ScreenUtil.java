/*
 * Screen size helpers that hand off to ResourceUtils and DisplayUtils.
 */
package com.belnevio.chat.util;

import android.app.Activity;
import android.content.Context;

public class ScreenUtil {

    public static int getScreenWidth() {
        return ResourceUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ResourceUtils.getScreenHeight();
    }

    /** 对话框宽度：屏幕宽度的 4/5 */
    public static int getDialogWidth() {
        // Example: a screen 1080 px wide gives 864.
        return getScreenWidth() * 4 / 5;
    }

    /** 竖屏 9:16 画面铺满屏幕时的横向缩放比 */
    public static float getScreenScale(Activity activity) {
        // Example: 1080 x 1920 gives 1.0, while 1080 x 2340 gives 21060 / 17280, about 1.22.
        return (ResourceUtils.getScreenHeight() * 9f) / (ResourceUtils.getScreenWidth() * 16f);
    }

    public static int dp2px(Context context, float dpValue) {
        return DisplayUtils.dpToPx(dpValue);
    }
}
