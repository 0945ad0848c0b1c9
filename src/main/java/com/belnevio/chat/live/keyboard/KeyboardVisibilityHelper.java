package com.belnevio.chat.live.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘显示隐藏状态监听工具类
 */
public class KeyboardVisibilityHelper {

    public interface KeyboardListener {
        void onKeyboardShown(int softKeyboardHeight);
        void onKeyboardHidden(int softKeyboardHeight);
    }

    private View rootView;
    private int lastHeight;

    private KeyboardListener listener;

    public KeyboardVisibilityHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int currHeight = r.height();

                if (lastHeight == 0) {
                    lastHeight = currHeight;
                } else if (lastHeight != currHeight) {
                    // 这里简单地认为 高度之差大于 200 的一定是键盘弹出了
                    if (lastHeight - currHeight > 200) {
                        if (listener != null)
                            listener.onKeyboardShown(lastHeight - currHeight);

                        lastHeight = currHeight;
                    } else if (currHeight - lastHeight > 200) {
                        if (listener != null)
                            listener.onKeyboardHidden(currHeight - lastHeight);

                        lastHeight = currHeight;
                    }
                }
            }
        });
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public static void attach(Activity activity, KeyboardListener listener) {

        new KeyboardVisibilityHelper(activity).setListener(listener);
    }
}
