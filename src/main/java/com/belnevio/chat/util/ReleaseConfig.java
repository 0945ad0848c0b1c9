/*
 * Gives callers setRelease, which accepts a release flag and stores nothing.
 */
package com.belnevio.chat.util;

/**
 * 发布版本标记
 */
public class ReleaseConfig {

    public static void setRelease(boolean isRelease) {
    }
}
