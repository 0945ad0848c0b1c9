package com.belnevio.chat.util;

/**
 * 发布版本标记
 */
public class ReleaseConfig {
    private static boolean release;

    public static void setRelease(boolean isRelease) {
        release = isRelease;
    }
}
