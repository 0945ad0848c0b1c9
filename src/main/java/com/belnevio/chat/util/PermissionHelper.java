package com.belnevio.chat.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A listener is kept under the request code it was sent with, until that request's result.
 */
public class PermissionHelper {

    private static Map<String[], Integer> permissionRequestCodes = new HashMap<String[], Integer>();  //多个权限对应的请求code
    private static Map<Integer, PermissionListener> callbacksByCode = new HashMap<Integer, PermissionListener>();
    private static List<PermissionListener> callbacks = new ArrayList<PermissionListener>();
    private static int[] grantResults;
    private static int requestCode = 0;
    private static Object lock = new Object();

    /**
     * 申请权限
     *
     * @param activity
     * @param permissions  要申请的权限
     * @param listener     权限申请后的回调处理
     */
    public static void requestPermissions(Activity activity, String[] permissions, PermissionListener listener) {
        // requestCode only advances when a system request is made, and only then is the listener
        // kept for the result.
        //将未获得授权的权限筛选出
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionGranted(permissions[i]);
            } else {
                permissionList.add(permissions[i]);
            }
        }
        if (permissionList.size() > 0) {
            //将需要申请的权限转成数组
            String[] neededPermissions = permissionList.toArray(new String[permissionList.size()]);
            callbacksByCode.put(requestCode, listener);
            ActivityCompat.requestPermissions(activity, neededPermissions, requestCode++);//开始请求
        }

    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        System.out.println("requestCode=" + requestCode + " permissions-leng=" + permissions.length);
        // The code must be one issued by requestPermissions; its listener is dropped with the
        // answer. An empty answer (the request came while another was open) is not the answer.
        PermissionListener listener = grantResults.length > 0
                ? callbacksByCode.remove(requestCode) : callbacksByCode.get(requestCode);
        if (listener == null) {
            // Fills each entry of the static grantResults holding -2 with the next incoming
            // result, in order. For example, {0,-2,-2} with {0,-1} becomes {0,0,-1}. Threads
            // waiting on lock are then woken.
            int index = 0;
            for (int i = 0; i < PermissionHelper.grantResults.length; i++) {
                if (PermissionHelper.grantResults[i] == -2) {
                    PermissionHelper.grantResults[i] = grantResults[index++];
                }
            }

            synchronized (lock) {
                try {
                    lock.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Results run parallel to permissions; an empty array produces no callbacks.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    listener.onPermissionGranted(permissions[i]);
                } else {
                    listener.onPermissionDenied(permissions[i]);
                }
            }
        }
    }

    public interface PermissionListener {
        void onPermissionGranted(String permission);

        void onPermissionDenied(String permission);
    }

}
