/*
 * Application subclass that, when the process starts, publishes itself and its application context
 * in static fields and then starts the location helper, LitePal, the stat reporter and RongIM, in
 * that order. Code that reads MApplication.instance or context depends on onCreate having run
 * first.
 */
package com.belnevio.chat;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.b.a.StatReporter;
import com.belnevio.chat.service.LocationHelper;

import org.litepal.LitePal;

import io.rong.imkit.RongIM;

public class MApplication extends Application {

    public static Context context;
    public static MApplication instance;
    public LocationHelper locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and context are assigned before the initializers so that anything they reach
        // can already read them.
        instance = this;
        context = getApplicationContext();
        locationService = new LocationHelper(getApplicationContext());
        LitePal.initialize(this);
        StatReporter.init(this);
        RongIM.init(this);
    }

    /**
     * 当前进程名，找不到时返回包名
     */
    public static String getCurProcessName(Context context) {
        // Matches this process's pid against the running processes, and falls back to the package
        // name when nothing matches or ActivityManager returns nothing.
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
