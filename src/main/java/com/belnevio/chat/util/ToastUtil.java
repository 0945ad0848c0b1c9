/*
 * Shows short toasts with the application context, so no activity is needed.
 */
package com.belnevio.chat.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示，非主线程调用时切换到主线程
 */
public class ToastUtil {
    /**
     * Tied to the main looper, so posted work runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppUtils.getApplication(), msg, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Re-enters show on the main thread, where it takes the first branch.
                    show(msg);
                }
            });
        }
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showText(String msg) {
        show(msg);
    }

    public static void showRes(int resId) {
        // The string is resolved on the calling thread.
        show(AppUtils.getApplication().getString(resId));
    }
}
