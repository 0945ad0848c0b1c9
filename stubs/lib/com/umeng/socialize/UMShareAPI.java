// Stand-in for Umeng social SDK's UMShareAPI (not served; real sign-in needs the WeChat/QQ/Weibo
// apps). getPlatformInfo answers with the profile set for the run by setProfile, on the main
// thread as after the platform's auth screen, and fails when none is set for that platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_GET_INFO = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> profiles = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Sets the platform's profile for this run (keys as the platform sends them); null clears it. */
    public static synchronized void setProfile(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) profiles.remove(platform);
        else profiles.put(platform, new HashMap<>(profile));
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> profile;
        synchronized (UMShareAPI.class) {
            profile = profiles.containsKey(platform) ? new HashMap<>(profiles.get(platform)) : null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (profile != null) {
                    listener.onComplete(platform, ACTION_GET_INFO, profile);
                } else {
                    listener.onError(platform, ACTION_GET_INFO, new IllegalStateException("no " + platform + " account signed in"));
                }
            }
        });
    }

    /** The answer is delivered by getPlatformInfo itself; nothing comes back through here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
