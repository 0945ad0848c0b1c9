package com.belnevio.chat.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The commit flags deliberately allow commit(), so the lint warning about it is suppressed.
 */
@SuppressLint("ApplySharedPref")
public final class SpUtils {

    /**
     * Holds one wrapper per file name, created on first request and kept for the life of the
     * process.
     */
    private static SimpleArrayMap<String, SpUtils> instances = new SimpleArrayMap<>();
    private SharedPreferences prefs;

    /***
     * Return an instance of SpUtils which is only for
     * prefs by calling {@link Context#getSharedPreferences(String, int)}
     * with {@link Context#MODE_PRIVATE}.
     *
     * @return an instance of SpUtils
     */
    public static SpUtils getDefault() {
        // A blank name falls back to "spUtils", so this returns the same instance as
        // getInstance("spUtils").
        return getInstance("");
    }

    /**
     * Return an instance of SpUtils which is only for
     * prefs whose name is the value of the input spName
     * by calling {@link Context#getSharedPreferences(String, int)}
     * with {@link Context#MODE_PRIVATE}.
     *
     * @param spName Sp's name
     * @return an instance of SpUtils
     */
    public static SpUtils getInstance(String spName) {
        //isBlank(String str):判断字符串是否为null或长度为0或由空白符(whitespace)构成
        if (isBlank(spName)) spName = "spUtils";
        // Lookup happens after the fallback, so null, empty and whitespace-only names all share
        // one file.
        SpUtils spUtils = instances.get(spName);
        if (spUtils == null) {
            spUtils = new SpUtils(spName);
            instances.put(spName, spUtils);
        }
        return spUtils;
    }

    private SpUtils(String spName) {
        // Every file is opened with MODE_PRIVATE.
        prefs = AppUtils.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * Put the string value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void putString(@NonNull final String key, @NonNull final String value) {
        // The putters without a commit flag always pass false, so they write through apply().
        putString(key, value, false);
    }

    /**
     * Put the string value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param commit True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}.
     */
    public void putString(@NonNull final String key,
                          @NonNull final String value,
                          final boolean commit) {
        // commit() writes to disk on the calling thread, and its success result is dropped.
        // apply() updates memory at once and writes in the background. The same split applies to
        // every putter below.
        if (commit) {
            prefs.edit().putString(key, value).commit();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    /**
     * Return the string value in sp.
     *
     * @param key The key of sp.
     * @return the string value if sp exists or an empty string otherwise.
     */
    public String getString(@NonNull final String key) {
        // An absent key and a stored empty string both return "".
        return getString(key, "");
    }

    /**
     * Return the string value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the string value if sp exists or {@code defaultValue} otherwise.
     */
    public String getString(@NonNull final String key, @NonNull final String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Put the int value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void putInt(@NonNull final String key, final int value) {
        putInt(key, value, false);
    }

    /**
     * Put the int value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param commit True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}.
     */
    public void putInt(@NonNull final String key, final int value, final boolean commit) {
        if (commit) {
            prefs.edit().putInt(key, value).commit();
        } else {
            prefs.edit().putInt(key, value).apply();
        }
    }

    /**
     * Return the int value in sp.
     *
     * @param key The key of sp.
     * @return the int value if sp exists or -1 otherwise.
     */
    public int getInt(@NonNull final String key) {
        // -1 can also be a stored value; use contains() to tell it apart from an absent key.
        return getInt(key, -1);
    }

    /**
     * Return the int value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the int value if sp exists or {@code defaultValue} otherwise.
     */
    public int getInt(@NonNull final String key, final int defaultValue) {
        // Reading a key stored with a different type throws ClassCastException instead of
        // returning the default.
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Put the long value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void putLong(@NonNull final String key, final long value) {
        putLong(key, value, false);
    }

    /**
     * Put the long value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param commit True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}.
     */
    public void putLong(@NonNull final String key, final long value, final boolean commit) {
        if (commit) {
            prefs.edit().putLong(key, value).commit();
        } else {
            prefs.edit().putLong(key, value).apply();
        }
    }

    /**
     * Return the long value in sp.
     *
     * @param key The key of sp.
     * @return the long value if sp exists or -1 otherwise.
     */
    public long getLong(@NonNull final String key) {
        // As with getInt, a stored -1 looks the same as an absent key.
        return getLong(key, -1L);
    }

    /**
     * Return the long value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the long value if sp exists or {@code defaultValue} otherwise.
     */
    public long getLong(@NonNull final String key, final long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Put the float value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void putFloat(@NonNull final String key, final float value) {
        putFloat(key, value, false);
    }

    /**
     * Put the float value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param commit True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}.
     */
    public void putFloat(@NonNull final String key, final float value, final boolean commit) {
        if (commit) {
            prefs.edit().putFloat(key, value).commit();
        } else {
            prefs.edit().putFloat(key, value).apply();
        }
    }

    /**
     * Return the float value in sp.
     *
     * @param key The key of sp.
     * @return the float value if sp exists or -1 otherwise.
     */
    public float getFloat(@NonNull final String key) {
        // As with getInt, a stored -1 looks the same as an absent key.
        return getFloat(key, -1f);
    }

    /**
     * Return the float value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the float value if sp exists or {@code defaultValue} otherwise.
     */
    public float getFloat(@NonNull final String key, final float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    /**
     * Put the boolean value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void putBoolean(@NonNull final String key, final boolean value) {
        putBoolean(key, value, false);
    }

    /**
     * Put the boolean value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param commit True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}.
     */
    public void putBoolean(@NonNull final String key, final boolean value, final boolean commit) {
        if (commit) {
            prefs.edit().putBoolean(key, value).commit();
        } else {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key The key of sp.
     * @return the boolean value if sp exists or false otherwise.
     */
    public boolean getBoolean(@NonNull final String key) {
        // A stored false looks the same as an absent key.
        return getBoolean(key, false);
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the boolean value if sp exists or {@code defaultValue} otherwise.
     */
    public boolean getBoolean(@NonNull final String key, final boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Put the Set<String> value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void putStringSet(@NonNull final String key, @NonNull final Set<String> value) {
        putStringSet(key, value, false);
    }

    /**
     * Put the Set<String> value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param commit True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}.
     */
    public void putStringSet(@NonNull final String key,
                             @NonNull final Set<String> value,
                             final boolean commit) {
        if (commit) {
            prefs.edit().putStringSet(key, value).commit();
        } else {
            prefs.edit().putStringSet(key, value).apply();
        }
    }

    /**
     * Return the Set<String> value in sp.
     *
     * @param key The key of sp.
     * @return the Set<String> value if sp exists or empty set otherwise.
     */
    public Set<String> getStringSet(@NonNull final String key) {
        // The default is an immutable empty set, so adding to the returned set fails when the key
        // is absent.
        return getStringSet(key, Collections.<String>emptySet());
    }

    /**
     * Return the Set<String> value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the Set<String> value if sp exists or {@code defaultValue} otherwise.
     */
    public Set<String> getStringSet(@NonNull final String key,
                                    @NonNull final Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    /**
     * Return all values in sp.
     *
     * @return all values in sp.
     */
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }


    public boolean contains(@NonNull final String key) {
        return prefs.contains(key);
    }

    /**
     * Remove the sp by key.
     *
     * @param key The key of sp.
     */
    public void remove(@NonNull final String key) {
        // Uses apply(), so the removal reaches disk asynchronously.
        remove(key, false);
    }

    /**
     * Remove the sp by key.
     *
     * @param key    The key of sp.
     * @param commit True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}.
     */
    public void remove(@NonNull final String key, final boolean commit) {
        // Removing an absent key leaves the file unchanged.
        if (commit) {
            prefs.edit().remove(key).commit();
        } else {
            prefs.edit().remove(key).apply();
        }
    }

    /**
     * Remove all sp.
     */
    public void clear() {
        // Clears only this named file, not the other cached instances.
        clear(false);
    }

    /**
     * Remove all sp.
     *
     * @param commit True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}.
     */
    public void clear(final boolean commit) {
        if (commit) {
            prefs.edit().clear().commit();
        } else {
            prefs.edit().clear().apply();
        }
    }

    /**
     * Blank means null, empty, or made only of whitespace characters.
     */
    private static boolean isBlank(final String str) {
        int length;

        if ((str == null) || ((length = str.length()) == 0)) {
            return true;
        }

        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

}
