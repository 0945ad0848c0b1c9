/*
 * Fetches the service JSON by GET, with the callback given ServiceBean.class as its type, and can
 * cancel its own requests.
 */
package com.belnevio.chat.api;

import com.belnevio.chat.bean.ServiceBean;
import com.belnevio.chat.util.ResultCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class ServiceLoader {

    public void loadService(ResultCallback<ServiceBean> callback) {
        OkHttpUtils.get().url(Constants.SERVICE_JSON_URL).tag(this).build().execute(callback.setType(ServiceBean.class));
    }

    public void cancelRequests() {
        // Cancels only requests tagged with this instance, that is, those started by its
        // loadService.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
