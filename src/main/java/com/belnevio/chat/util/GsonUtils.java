/*
 * Shares one Gson instance across the app; the helpers differ only in how the target type is
 * given.
 */
package com.belnevio.chat.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Pass a TypeToken subclass for generic targets, since a Class carries no type arguments.
     */
    public static <T> T fromJsonList(String json, TypeToken<T> token) {
        return gson.fromJson(json, token.getType());
    }

    public static <T> List<T> fromJsonToList(String json, Class<T> clazz) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
