/*
 * Acts as a process-wide singleton that decides, when checkActivity runs, whether to mark a user
 * offline. It does so only when the online flag is set and the tracked activity list is empty: it
 * then calls sendOffline on its helper and clears the flag.
 */
package com.belnevio.chat.util;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class ActivityGuard {

    private static ActivityGuard instance;
    private final String TAG = "abcde";
    private List<Activity> activities = new LinkedList<>();
    private OnlineStatusHelper session = new OnlineStatusHelper();
    private static Boolean online = false;

    private ActivityGuard() {
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static ActivityGuard getInstance() {
        if (instance == null)
            instance = new ActivityGuard();

        return instance;
    }

    public void addActivity(Activity activity) {
    }

    public void removeActivity(Activity activity) {
    }

    //检查程序是否关闭,是否下线
    public void checkActivity(String userId) {
        if (online) {
            if (activities.size() > 0) {
                Log.i(TAG, "checkActivity: 程序正在运行");
            } else {
                Log.e(TAG, "checkActivity: 程序已关闭,用户下线");
                session.sendOffline(userId);
                online = false;
            }
        } else {
            Log.i(TAG, "checkActivity: 无用户在线，不可下线");
        }
    }
}
