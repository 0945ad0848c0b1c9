/*
 * Converts between pixels and density-based units using display metrics, and measures views
 * outside a layout pass. The dp and sp helpers read density or scaledDensity from
 * AppUtils.getApplication, then round by adding 0.5 before truncating. The width and height
 * helpers each run measureView anew.
 */
package com.belnevio.chat.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * <pre>
 *     desc  : 获取屏幕相关信息的API涉及内容
 *     </pre>
 */
public final class DisplayUtils {

    private DisplayUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 将dp转化成为px
     * @param dpValue dip value
     */
    public static int dpToPx(float dpValue) {
        final float scale = AppUtils.getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 and then casting rounds halves up for positive values. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将px转化成为dp
     * @param pxValue px value
     */
    public static int pxToDp(float pxValue) {
        final float scale = AppUtils.getApplication().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将sp转化为px
     * @param spValue sp value
     */
    public static int spToPx(float spValue) {
        // scaledDensity also reflects the user's font size setting, so the same sp value gives
        // more pixels when system text is enlarged.
        final float fontScale = AppUtils.getApplication().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 将px转化为sp
     * @param pxValue px value
     */
    public static int pxToSp(float pxValue) {
        final float fontScale = AppUtils.getApplication().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 将指定单位的尺寸转换为px
     * @param unit    The desired dimension unit.
     * @param size    The desired size in the given units.
     * @param metrics The current display metrics.
     */
    public static float convertUnit(int unit, float size, DisplayMetrics metrics) {
        // Points and millimetres are derived from xdpi, the physical horizontal dots per inch.
        // With xdpi 320, 72 pt gives 72 × 320 / 72 = 320 px, and 25.4 mm also gives 320 px.
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return size;
            case TypedValue.COMPLEX_UNIT_DIP:
                return size * metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return size * metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return size * metrics.xdpi * (1.0f / 72);
            case TypedValue.COMPLEX_UNIT_IN:
                return size * metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return size * metrics.xdpi * (1.0f / 25.4f);
        }
        // Any unit not matched above falls through to 0 rather than throwing.
        return 0;
    }

    //<editor-fold desc="View">

    public interface MeasureCallback {
        void onMeasured(View view);
    }

    public static void postMeasureCallback(final View view, final MeasureCallback callback) {
        // The callback runs later from the view's UI thread queue, not during this call; a
        // callback that is null at that point is ignored.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onMeasured(view);
                }
            }
        });
    }

    /**
     * 测量View的宽高
     */
    public static int[] measureView(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // getChildMeasureSpec with a parent spec of 0 (UNSPECIFIED mode) gives EXACTLY only for a
        // fixed lp.width. MATCH_PARENT and WRAP_CONTENT both yield an unspecified width.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int heightSpec;
        // Only a positive fixed height is measured exactly. MATCH_PARENT (-1), WRAP_CONTENT (-2)
        // and 0 are all measured unspecified, so the view reports its preferred height.
        if (lpHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        v.measure(widthSpec, heightSpec);
        int[] size = new int[2];
        size[0] = v.getMeasuredWidth();
        size[1] = v.getMeasuredHeight();
        return size;
    }

    /**
     * 获得View的宽度
     */
    public static int measuredWidth(View v) {
        return measureView(v)[0];
    }

    /**
     * 获得View的高度
     */
    public static int measuredHeight(View v) {
        return measureView(v)[1];
    }
    //</editor-fold>
}
