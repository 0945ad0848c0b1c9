/*
 * Tells whether a user is logged in from the saved user info.
 */
package com.belnevio.chat.util;

import android.text.TextUtils;

public class AppConfig {

    /** 已保存登录用户即为已登录 */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(SpUtils.getDefault().getString("real_user_info"));
    }
}
