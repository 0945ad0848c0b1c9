/*
 * Reads strings, dimensions and screen metrics through the application context in
 * MApplication.context, and converts dp and sp to pixels. getStatusBarHeight finds the system
 * status bar size by reflection.
 */
package com.belnevio.chat.util;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;

import com.belnevio.chat.MApplication;

import java.lang.reflect.Field;

/**
 * 获取资源相关类
 */
public class ResourceUtils {

    public static String  getString(@StringRes int id) {
        return  MApplication.context.getResources().getString(id);
    }

    public static float getDimension(@DimenRes int id){
        return MApplication.context.getResources().getDimension(id);
    }

    /**屏幕宽度*/
    public static int getScreenWidth() {
        return MApplication.context.getResources().getDisplayMetrics().widthPixels;
    }

    /**屏幕高度*/
    public static int getScreenHeight() {
        return MApplication.context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp大小转像素
     * @param dp
     * @return
     */
    public static int dpToPx(float dp){
        float density = MApplication.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10dp at density 2.75 gives 28.
        return (int) (dp * density + 0.5f);
    }

    /** 按sp单位换算为像素 */
    public static int spToPx(Context ctx, float sp){
        float density = ctx.getResources().getDisplayMetrics().scaledDensity;
        // The cast truncates: 10sp at scaledDensity 2.75 gives 27.
        return  (int)(sp * density);
    }

    /**
     * 获取状态栏高度
     * @return
     */
    public static int getStatusBarHeight() {
        // The result stays 0 if the class, field or resource cannot be read, because every
        // exception is swallowed.
        int h = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds the resource id of the status bar height, which the next line
            // resolves to pixels.
            int x = Integer.parseInt(field.get(obj).toString());
            h = MApplication.context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        }
        return h;
    }


}
