/*
 * A ScrollView that measures its width normally but limits its height to one third of the display
 * height of the Activity that hosts it.
 */
package com.belnevio.chat.weight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可伸缩的ScrollView，高度最多为屏幕高度的三分之一
 */

public class AutoScrollView extends ScrollView {

    private Context context;

    public AutoScrollView(Context context) {
        super(context);
        bindContext(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindContext(context);
    }
    public AutoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindContext(context);
    }


    private void bindContext(Context context) {
        this.context = context;
    }

    /**
     * The parent's height spec is replaced with AT_MOST one third of the display height, so on a
     * 1920-pixel-tall display the view can grow to at most 640 pixels. If the context is not an
     * Activity, the cast throws, the exception is logged, and the parent's original spec is used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Activity activity = (Activity) this.context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int height = metrics.heightPixels/3;
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
