/*
 * Static helpers about the running app, each reached through the Application kept in
 * MApplication.instance: version name and code, manifest meta-data, whether packages are
 * installed, which activity tops the task, and asset text.
 */
package com.belnevio.chat.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.b.a.a.CommonUtils;
import com.belnevio.chat.MApplication;

import java.util.List;

/**
 * 应用相关信息
 */
public final class AppUtils {

    /**
     * Private so the class is never instantiated.
     */
    private AppUtils() {
    }

    public static Application getApplication() {
        return MApplication.instance;
    }

    public static String getAppVersionName() {
        return CommonUtils.getVersionName(getApplication());
    }

    public static int getVersionCode() {
        // Falls back to 0 if this app's own package cannot be found.
        try {
            return getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * application 的 meta-data，没有时返回 ""
     */
    public static String getMetaData(String key) {
        String value = CommonUtils.getMetaData(getApplication(), key);
        return value == null ? "" : value;
    }

    /**
     * A package that resolves counts as installed; NameNotFoundException means it is not.
     */
    private static boolean isInstalled(String packageName) {
        try {
            getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled() {
        return isInstalled("com.tencent.mm");
    }

    public static boolean isAlipayInstalled() {
        return isInstalled("com.eg.android.AlipayGphone");
    }

    /**
     * 判断 className 是否为当前任务栈顶的活动
     */
    public static boolean isTopActivity(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the most recent task; its top activity is compared by full class name, so
        // className must be fully qualified.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // A null or empty task list or a null top activity gives false rather than throwing.
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    /**
     * Needs no activity; like AssetReader, it gives an empty string on read failure.
     */
    public static String readAssetText(String assetName) {
        return AssetReader.readAsset(getApplication(), assetName);
    }
}
