/*
 * Every getter parses the saved JSON again; nothing is cached, so a newly saved user shows at the
 * next call.
 */
package com.belnevio.chat.util;

import com.belnevio.chat.bean.UserDetailBean;

/**
 * 当前登录用户，取自 SpUtils 中的 "real_user_info"（UserDetailBean 的 JSON）
 */
public class UserManager {
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    public UserDetailBean.UserBean getUser() {
        return getUserDetail().getUser();
    }

    public static UserDetailBean getUserDetail() {
        // getUser and getUserId require a logged-in user, as checked by AppConfig.isLogin, since
        // they call getUser on this result.
        return GsonUtils.fromJson(SpUtils.getDefault().getString("real_user_info"), UserDetailBean.class);
    }

    public static UserDetailBean getUserInfo() {
        return getUserDetail();
    }

    public static UserDetailBean getCurrentUser() {
        return getUserDetail();
    }

    public static UserDetailBean getLoginInfo() {
        return getUserDetail();
    }

    public static int getUserId() {
        // Parses on each call; read it once when it is needed repeatedly.
        return getUserDetail().getUser().getId();
    }

    public static int getUid() {
        return getUserId();
    }
}
