package com.belnevio.chat.live.keyboard;

import android.content.Context;

/**
 * dp to pixel conversion for the live room's keyboard layout changes.
 */
public class DimenUtil {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
