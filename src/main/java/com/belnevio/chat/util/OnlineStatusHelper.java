/*
 * Sends a user's online and offline notices through UserApi.
 */
package com.belnevio.chat.util;

import com.belnevio.chat.api.UserApi;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 上线 / 下线通知，结果不处理
 */
public class OnlineStatusHelper {
    /**
     * A single UserApi serves both calls.
     */
    private final UserApi api = new UserApi();

    public void sendOnline(String userId) {
        api.getOnlineStatus(userId, new IgnoreCallback());
    }

    public void sendOffline(String userId) {
        api.setOffline(userId, new IgnoreCallback());
    }

    /**
     * One callback type serves both requests; its empty bodies drop failures and replies alike.
     */
    private static class IgnoreCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
        }
    }
}
