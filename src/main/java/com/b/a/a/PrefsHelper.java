package com.b.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences 辅助类
 */
public class PrefsHelper {
    /**
     * One cached file and editor are shared by all callers. Every method that touches them through
     * openPrefs is synchronized on the class.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static String prefsName;// 配置文件名

    /**
     * Reopens only when the file name changes. Otherwise the passed context is ignored, and the
     * preferences opened with an earlier context stay in use.
     */
    private static void openPrefs(Context context, String name) {
        if (prefs != null && editor != null && name.equals(prefsName)) {
            return;
        }

        prefsName = name;
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The same editor is reused across calls. Each write method commits before returning, so
        // no pending change carries over between calls.
        editor = prefs.edit();
    }

    //********************************************int********************************************

    /**
     * 获取 key 对应的 int 类型的值
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @param key     键名字
     * @return 获得名字为 key 的值，如果失败，返回 0
     */
    public static int getInt(Context context, String key) {
        // The overloads without a name use the "config" file. Callers with their own file, such as
        // StatReporter with "lbstat", must pass the name explicitly.
        return getInt(context, "config", key);
    }

    /**
     * 获取 key 对应的 int 类型的值
     *
     * @param context 上下文
     * @param name    配置文件名
     * @param key     键名字
     * @return 获得名字为 key 的值，如果失败，返回 0
     */
    public static int getInt(Context context, String name, String key) {
        return getInt(context, name, key, 0);
    }

    /**
     * 获取 key 对应的 int 类型的值
     *
     * @param context      上下文
     * @param name         配置文件名
     * @param key          键名字
     * @param defaultValue 默认值
     * @return 获得名字为 key 的值，如果失败，返回默认值
     */
    public static synchronized int getInt(Context context, String name, String key, int defaultValue) {
        openPrefs(context, name);
        // Reading a key that was stored under another type throws ClassCastException, per
        // SharedPreferences.
        return prefs.getInt(key, defaultValue);
    }

    /**
     * 保存 key 对应的 int 类型的值
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @param key     键名字
     * @param value   要保存的值
     * @return 是否保存成功
     */
    public static boolean putInt(Context context, String key, int value) {
        return putInt(context, "config", key, value);
    }

    /**
     * 保存 key 对应的 int 类型的值
     *
     * @param context 上下文
     * @param name    配置文件名
     * @param key     键名字
     * @param value   要保存的值
     * @return 是否保存成功
     */
    public static synchronized boolean putInt(Context context, String name, String key, int value) {
        openPrefs(context, name);
        // commit writes synchronously and returns whether the write succeeded, so every put call
        // blocks the calling thread on disk I/O.
        return editor.putInt(key, value).commit();
    }

    //********************************************long********************************************

    /**
     * 获取 key 对应的 long 类型的值
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @param key     键名字
     * @return 获得名字为 key 的值，如果失败，返回 0
     */
    public static long getLong(Context context, String key) {
        return getLong(context, "config", key);
    }

    /**
     * 获取 key 对应的 long 类型的值
     *
     * @param context 上下文
     * @param name    配置文件名
     * @param key     键名字
     * @return 获得名字为 key 的值，如果失败，返回 0
     */
    public static long getLong(Context context, String name, String key) {
        return getLong(context, name, key, 0L);
    }

    /**
     * 获取 key 对应的 long 类型的值
     *
     * @param context      上下文
     * @param name         配置文件名
     * @param key          键名字
     * @param defaultValue 默认值
     * @return 获得名字为 key 的值，如果失败，返回默认值
     */
    public static synchronized long getLong(Context context, String name, String key, long defaultValue) {
        openPrefs(context, name);
        return prefs.getLong(key, defaultValue);
    }

    /**
     * 保存 key 对应的 long 类型的值
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @param key     键名字
     * @param value   要保存的值
     * @return 是否保存成功
     */
    public static boolean putLong(Context context, String key, long value) {
        return putLong(context, "config", key, value);
    }

    /**
     * 保存 key 对应的 long 类型的值
     *
     * @param context 上下文
     * @param name    配置文件名
     * @param key     键名字
     * @param value   要保存的值
     * @return 是否保存成功
     */
    public static synchronized boolean putLong(Context context, String name, String key, long value) {
        openPrefs(context, name);
        return editor.putLong(key, value).commit();
    }

    //********************************************float********************************************

    /**
     * 获取 key 对应的 float 类型的值
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @param key     键名字
     * @return 获得名字为 key 的值，如果失败，返回 0
     */
    public static float getFloat(Context context, String key) {
        return getFloat(context, "config", key);
    }

    /**
     * 获取 key 对应的 float 类型的值
     *
     * @param context 上下文
     * @param name    配置文件名
     * @param key     键名字
     * @return 获得名字为 key 的值，如果失败，返回 0
     */
    public static float getFloat(Context context, String name, String key) {
        return getFloat(context, name, key, 0.0F);
    }

    /**
     * 获取 key 对应的 float 类型的值
     *
     * @param context      上下文
     * @param name         配置文件名
     * @param key          键名字
     * @param defaultValue 默认值
     * @return 获得名字为 key 的值，如果失败，返回默认值
     */
    public static synchronized float getFloat(Context context, String name, String key, float defaultValue) {
        openPrefs(context, name);
        return prefs.getFloat(key, defaultValue);
    }

    /**
     * 保存 key 对应的 float 类型的值
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @param key     键名字
     * @param value   要保存的值
     * @return 是否保存成功
     */
    public static boolean putFloat(Context context, String key, float value) {
        return putFloat(context, "config", key, value);
    }

    /**
     * 保存 key 对应的 float 类型的值
     *
     * @param context 上下文
     * @param name    配置文件名
     * @param key     键名字
     * @param value   要保存的值
     * @return 是否保存成功
     */
    public static synchronized boolean putFloat(Context context, String name, String key, float value) {
        openPrefs(context, name);
        return editor.putFloat(key, value).commit();
    }

    //********************************************boolean********************************************

    /**
     * 获取 key 对应的 boolean 类型的值
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @param key     键名字
     * @return 获得名字为 key 的值，如果失败，返回 false
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, "config", key);
    }

    /**
     * 获取 key 对应的 boolean 类型的值
     *
     * @param context 上下文
     * @param name    配置文件名
     * @param key     键名字
     * @return 获得名字为 key 的值，如果失败，返回 false
     */
    public static boolean getBoolean(Context context, String name, String key) {
        return getBoolean(context, name, key, false);
    }

    /**
     * 获取 key 对应的 boolean 类型的值
     *
     * @param context      上下文
     * @param name         配置文件名
     * @param key          键名字
     * @param defaultValue 默认值
     * @return 获得名字为 key 的值，如果失败，返回默认值
     */
    public static synchronized boolean getBoolean(Context context, String name, String key, boolean defaultValue) {
        openPrefs(context, name);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * 保存 key 对应的 boolean 类型的值
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @param key     键名字
     * @param value   要保存的值
     * @return 是否保存成功
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        return putBoolean(context, "config", key, value);
    }

    /**
     * 保存 key 对应的 boolean 类型的值
     *
     * @param context 上下文
     * @param name    配置文件名
     * @param key     键名字
     * @param value   要保存的值
     * @return 是否保存成功
     */
    public static synchronized boolean putBoolean(Context context, String name, String key, boolean value) {
        openPrefs(context, name);
        return editor.putBoolean(key, value).commit();
    }

    //********************************************String********************************************

    /**
     * 获取 key 对应的 String 类型的值
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @param key     键名字
     * @return 获得名字为 key 的值，如果失败，返回 null
     */
    public static String getString(Context context, String key) {
        return getString(context, "config", key);
    }

    /**
     * 获取 key 对应的 String 类型的值
     *
     * @param context 上下文
     * @param name    配置文件名
     * @param key     键名字
     * @return 获得名字为 key 的值，如果失败，返回 null
     */
    public static String getString(Context context, String name, String key) {
        return getString(context, name, key, null);
    }

    /**
     * 获取 key 对应的 String 类型的值
     *
     * @param context      上下文
     * @param name         配置文件名
     * @param key          键名字
     * @param defaultValue 默认值
     * @return 获得名字为 key 的值，如果失败，返回默认值
     */
    public static synchronized String getString(Context context, String name, String key, String defaultValue) {
        openPrefs(context, name);
        // With the shorter overloads the default is null, so callers must handle a missing key as
        // null, not as "".
        return prefs.getString(key, defaultValue);
    }

    /**
     * 保存 key 对应的 String 类型的值
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @param key     键名字
     * @param value   要保存的值
     * @return 是否保存成功
     */
    public static boolean putString(Context context, String key, String value) {
        return putString(context, "config", key, value);
    }

    /**
     * 保存 key 对应的 String 类型的值
     *
     * @param context 上下文
     * @param name    配置文件名
     * @param key     键名字
     * @param value   要保存的值
     * @return 是否保存成功
     */
    public static synchronized boolean putString(Context context, String name, String key, String value) {
        openPrefs(context, name);
        return editor.putString(key, value).commit();
    }

    //********************************************Set<String>********************************************

    /**
     * 获取 key 对应的 Set<String> 类型的值
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @param key     键名字
     * @return 获得名字为 key 的值，如果失败，返回 null
     */
    public static Set<String> getStringSet(Context context, String key) {
        return getStringSet(context, "config", key);
    }

    /**
     * 获取 key 对应的 Set<String> 类型的值
     *
     * @param context 上下文
     * @param name    配置文件名
     * @param key     键名字
     * @return 获得名字为 key 的值，如果失败，返回 null
     */
    public static Set<String> getStringSet(Context context, String name, String key) {
        return getStringSet(context, name, key, null);
    }

    /**
     * 获取 key 对应的 Set<String> 类型的值
     *
     * @param context      上下文
     * @param name         配置文件名
     * @param key          键名字
     * @param defaultValue 默认值
     * @return 获得名字为 key 的值，如果失败，返回默认值
     */
    public static synchronized Set<String> getStringSet(Context context, String name, String key, Set<String> defaultValue) {
        openPrefs(context, name);
        // Per SharedPreferences, the returned set must not be modified. Copy it before making
        // changes.
        return prefs.getStringSet(key, defaultValue);
    }

    /**
     * 保存 key 对应的 Set<String> 类型的值
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @param key     键名字
     * @param value   要保存的值
     * @return 是否保存成功
     */
    public static boolean putStringSet(Context context, String key, Set<String> value) {
        return putStringSet(context, "config", key, value);
    }

    /**
     * 保存 key 对应的 Set<String> 类型的值
     *
     * @param context 上下文
     * @param name    配置文件名
     * @param key     键名字
     * @param value   要保存的值
     * @return 是否保存成功
     */
    public static synchronized boolean putStringSet(Context context, String name, String key, Set<String> value) {
        openPrefs(context, name);
        return editor.putStringSet(key, value).commit();
    }

    //********************************************其他********************************************

    /**
     * 获取所有存储在配置文件中的值
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @return 保存的数据列表
     */
    public static Map<String, ?> getAll(Context context) {
        return getAll(context, "config");
    }

    /**
     * 获取所有存储在配置文件中的值
     *
     * @param context 上下文
     * @param name    配置文件名
     * @return 保存的数据列表
     */
    public static synchronized Map<String, ?> getAll(Context context, String name) {
        openPrefs(context, name);
        // Covers the whole named file, including keys written by any other code that uses the same
        // name.
        return prefs.getAll();
    }

    /**
     * 保存多个不同类型的数据
     * <p>
     * Map 中的 key 和 value 需要匹配类型
     *
     * @param data 保存的数据
     * @return 是否全部保存成功
     */
    public static boolean putAll(Context context, Map<String, ?> data) {
        return putAll(context, "config", data);
    }

    /**
     * 保存多个不同类型的数据
     * <p>
     * Map 中的 key 和 value 需要匹配类型
     *
     * @param data 保存的数据
     * @return 是否全部保存成功
     */
    @SuppressWarnings("unchecked")
    public static synchronized boolean putAll(Context context, String name, Map<String, ?> data) {
        // All entries go into one commit, so the result covers the whole batch. Values of any
        // other type, including null, are skipped without an error, and their keys are left
        // unchanged.
        openPrefs(context, name);
        // 批量保存数据
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Set) {
                // The element type is not checked at runtime; the set is assumed to hold Strings.
                editor.putStringSet(key, (Set<String>) value);
            }
        }
        // 返回提交后的结果
        return editor.commit();
    }

    /**
     * 删除指定的键值对
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @param key     要删除的名字
     * @return 是否删除成功
     */
    public static boolean remove(Context context, String key) {
        return remove(context, "config", key);
    }

    /**
     * 删除指定的键值对
     *
     * @param context 上下文
     * @param name    配置文件名
     * @param key     要删除的名字
     * @return 是否删除成功
     */
    public static boolean remove(Context context, String name, String key) {
        // Delegates to removeAll, so removing one key and removing many share the same commit
        // path.
        return removeAll(context, name, new String[]{key});
    }

    /**
     * 删除指定键值对
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @param names   要删除的名字列表
     * @return 是否删除成功
     */
    public static boolean removeAll(Context context, String... names) {
        return removeAll(context, "config", names);
    }

    /**
     * 删除指定键值对
     *
     * @param context 上下文
     * @param name    配置文件名
     * @param names   要删除的名字列表
     * @return 是否删除成功
     */
    public static synchronized boolean removeAll(Context context, String name, String... names) {
        openPrefs(context, name);
        // Removing an absent key is not an error. An empty list still commits and returns that
        // result.
        for (String n : names) {
            editor.remove(n);
        }
        return editor.commit();
    }

    /**
     * 清空所有保存的数据
     * <p>
     * 配置文件名为 config
     *
     * @param context 上下文
     * @return 是否清空成功
     */
    public static boolean clear(Context context) {
        return clear(context, "config");
    }

    /**
     * 清空所有保存的数据
     *
     * @param context 上下文
     * @param name    配置文件名
     * @return 是否清空成功
     */
    public static synchronized boolean clear(Context context, String name) {
        openPrefs(context, name);
        // Removes every key in the named file only. Other preference files are untouched.
        return editor.clear().commit();
    }
}
