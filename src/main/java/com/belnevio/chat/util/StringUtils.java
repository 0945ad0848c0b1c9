/*
 * Checks strings against patterns for email, mobile number and name; null always fails.
 */
package com.belnevio.chat.util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isEmail(String str) {
        return str != null && str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /** 11 位大陆手机号 */
    public static boolean isMobile(String str) {
        return str != null && str.matches("^1[3-9]\\d{9}$");
    }

    /** 2~15 个汉字（可含 ·）的姓名 */
    public static boolean isValidName(String str) {
        return str != null && str.matches("^[\\u4e00-\\u9fa5·]{2,15}$");
    }
}
