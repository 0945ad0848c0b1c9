/*
 * Builds cache-directory paths for downloaded packages, named chat_<version>.apk or chat.apk. It
 * reads MApplication.instance, so it works only after the application's onCreate has run.
 */
package com.belnevio.chat.c.update;

import com.belnevio.chat.MApplication;

import java.io.File;

/**
 * 安装包的本地保存路径
 */
public class ApkPaths {

    public static String getApkPath(String version) {
        return StorageUtils.getCacheDirectoryPath(MApplication.instance, true) + File.separator + "chat_" + version + ".apk";
    }

    public static String getDefaultApkPath() {
        return StorageUtils.getCacheDirectoryPath(MApplication.instance, true) + File.separator + "chat.apk";
    }
}
