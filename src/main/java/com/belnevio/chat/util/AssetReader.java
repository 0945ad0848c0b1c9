/*
 * Reads a whole asset into memory in 4096-byte chunks and decodes it as UTF-8.
 */
package com.belnevio.chat.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 下的文本文件
 */
public class AssetReader {

    public static String readAsset(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Any open or read failure gives an empty string, the same result as an empty asset.
            return "";
        } finally {
            // in is still null if open failed; closeQuietly skips it.
            IoUtils.closeQuietly(in);
        }
    }
}
