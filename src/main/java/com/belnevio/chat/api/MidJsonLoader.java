/*
 * Issues a GET to the mid JSON URL and hands the raw string response to the callback.
 */
package com.belnevio.chat.api;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class MidJsonLoader {

    public void loadMid(StringCallback callback) {
        OkHttpUtils.get().url(Constants.MID_JSON_URL).tag(this).build().execute(callback);
    }
}
