/*
 * Adapts the okhttp callback: parseNetworkResponse turns the body into T, and the library's
 * three-argument onError and two-argument onResponse are forwarded to the abstract onError and
 * onSuccess.
 */
package com.belnevio.chat.util;

import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 把返回的 JSON 用 Gson 解析成 type（未给出 type 时取子类声明的泛型参数，都没有时交出原字符串）
 */
public abstract class ResultCallback<T> extends Callback<T> {
    private Type type;

    public ResultCallback() {
        // Example: new ResultCallback<UserDetailBean>() {...} has the generic superclass
        // ResultCallback<UserDetailBean>, so type becomes UserDetailBean; a raw subclass leaves
        // type null.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
    }

    public ResultCallback(Class<T> type) {
        this.type = type;
    }

    public ResultCallback<T> setType(Class<T> type) {
        this.type = type;
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // The body can be read only once, so it is kept before either branch.
        String body = response.body().string();
        if (type == null || type == String.class) {
            return (T) body;
        }
        return GsonUtils.getGson().fromJson(body, type);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onError(e);
    }

    @Override
    public void onResponse(T response, int id) {
        onSuccess(response);
    }

    public abstract void onSuccess(T response);

    public abstract void onError(Exception e);
}
