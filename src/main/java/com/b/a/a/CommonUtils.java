/*
 * Static helpers with no shared state: a blank check, reading manifest meta-data and the version
 * name through PackageManager, UTF-8 URL encoding, an MD5 hex digest, single-line Base64, UTF-8
 * byte conversion and a streamed file copy. Failures are caught and become fallback returns (null,
 * an empty string, the input itself or false) instead of exceptions, so callers must check those
 * values. hash takes its input bytes from toBytes.
 */
package com.b.a.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * The private constructor means the class is never instantiated; only its static methods are
     * used.
     */
    private CommonUtils() {
    }

    /**
     * 判断对象是否为空（null 或空字符串）
     */
    public static boolean isEmpty(Object obj) {
        // Works on any object through toString, and checks null before calling it; a string of
        // only spaces such as "  " counts as empty after trim.
        return obj == null || obj.toString().trim().length() == 0;
    }

    /**
     * 获取 manifest 中 application 的 meta-data 值
     */
    public static String getMetaData(Context context, String key) {
        try {
            // Without the GET_META_DATA flag, metaData is not filled in. String.valueOf turns a
            // non-string value, such as an integer entry 5, into "5".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null is returned both when the key is absent and when the package lookup fails.
        return null;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * URL 编码（UTF-8）
     */
    public static String urlEncode(String str) {
        try {
            // A null input is encoded as the empty string, and spaces become '+', so "a b" gives
            // "a+b".
            return URLEncoder.encode(str == null ? "" : str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * MD5 摘要（32 位小写十六进制）
     */
    public static String hash(String str) {
        try {
            // toBytes calls getBytes on str, so a null str throws NullPointerException instead of
            // returning "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(toBytes(str));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 and %02x pads it to two digits, so
                // byte 10 gives "0a" and byte -1 gives "ff"; 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Base64 编码（不换行）
     */
    public static String base64Encode(byte[] bytes) {
        // NO_WRAP keeps the result on one line; without it, a newline would be inserted every 76
        // characters.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 字符串转字节（UTF-8）
     */
    public static byte[] toBytes(String str) {
        return str.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * 复制文件
     *
     * @return 成功返回 true
     */
    public static boolean copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            // Copies in 1 KB chunks. write uses only the first read bytes because the last chunk
            // is usually shorter than the buffer.
            byte[] buf = new byte[1024];
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Either stream may still be null if opening src or dst threw, hence the null checks.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
