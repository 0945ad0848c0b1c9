/*
 * Static helpers that report storage paths and free space through Environment and StatFs, and
 * choose a directory for cached files. Free space is counted in StatFs blocks, and the external
 * figure is zero when that storage is not mounted.
 */
package com.belnevio.chat.c.update;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.belnevio.chat.util.LogUtil;

import java.io.File;

public class StorageUtils {

    private StorageUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static long getAvailableExternalSize() {
        long size = 0;
        if (isExternalStorageMounted()) {
            StatFs statFs = new StatFs(getExternalStoragePath());
            // Four blocks are held back from the count, so 100 free blocks of 4096 bytes give 96 *
            // 4096 = 393216 bytes.
            long available = statFs.getAvailableBlocks() - 4;
            size = statFs.getBlockSize() * available;
        }
        return size;
    }

    public static long getAvailableSizeForPath(String path) {
        String root;
        // Paths under the external storage path are measured on that volume; any other path is
        // measured on the data directory.
        if (path.startsWith(getExternalStoragePath())) {
            root = getExternalStoragePath();
        } else {
            root = Environment.getDataDirectory().getAbsolutePath();
        }
        StatFs statFs = new StatFs(root);
        long available = statFs.getAvailableBlocks() - 4;

        return statFs.getBlockSize() * available;
    }

    public static String getRootPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }

    public static String getCacheDirectoryPath(Context context, final Boolean defaultCacheOnSDCard) {
        File cacheDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // External storage is used only when the caller asks for it and it is mounted; otherwise
        // the app's files directory, then a fixed path built from the package name.
        if (defaultCacheOnSDCard && sdCardExist) {
            cacheDir = Environment.getExternalStorageDirectory();
        }
        if (cacheDir == null) {
            cacheDir = context.getFilesDir();
        }
        if (cacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/files/";
            LogUtil.d("Can't define system cache directory! '%s' will be used.", cacheDirPath);
            cacheDir = new File(cacheDirPath);
        }
        return cacheDir.getPath();
    }
    
}
