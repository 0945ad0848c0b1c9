/*
 * Wraps the JAQ security SDK's signing and cipher classes in static helpers. Each call builds a
 * new SDK object from the given Context and passes the same auth code string every time. Any
 * JAQException is printed and swallowed, so each method returns null on failure.
 */
package com.belnevio.chat.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecurityCipher;
import com.alibaba.wireless.security.jaq.SecuritySignature;

public class SecurityHelper {
    /**
     * 计算签名.
     *
     * @param param 　参数
     * @return 签名结果
     */
    public static String sign(String param, Context context) {

        ReleaseConfig.setRelease(true);


        SpUtils.getDefault().getString("user_id");
        SpUtils.getDefault().getString("user_id");
        SecuritySignature signatureComp = new SecuritySignature(context);
        String signString = null;
        // isEmpty is called without a null check, so a null param throws NullPointerException
        // here. An empty string skips signing and returns null.
        if (!param.isEmpty()) {
            try {
                signString = signatureComp.sign(param, "YOUR_JAQ_AUTH_CODE");
            } catch (JAQException e) {
                e.printStackTrace();
            }
        }
        return signString;
    }

    /**
     * 加密字符串.
     *
     * @param param　参数
     * @return 加密后的字符串
     */
    public static String encryptString(String param, Context context) {
        SecurityCipher aesComp = new SecurityCipher(context);
        String encString = null;

        // Same empty-string rule as sign: an empty param skips the SDK call and returns null,
        // while a null param throws NullPointerException.
        if (!param.isEmpty()) {
            try {
                encString = aesComp.encryptString(param, "YOUR_JAQ_AUTH_CODE");
            } catch (JAQException e) {
                e.printStackTrace();
                Log.d("ttt", "getSecurityCipher: " + e.getErrorCode());
            }
        }
        return encString;
    }

    /**
     * 加密byte数组.
     *
     * @param param　参数字节流
     * @return 加密后的字节流
     */
    public static byte[] encryptBytes(byte[] param, Context context) {
        // The byte variants check for null instead of emptiness, so a zero-length array is still
        // passed to the SDK.
        if (param != null) {
            SecurityCipher aesComp = new SecurityCipher(context);
            try {
                return aesComp.encryptBinary(param, "YOUR_JAQ_AUTH_CODE");
            } catch (JAQException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 解密字符串.
     *
     * @param param　参数
     * @return 解密后的字符串
     */
    public static String decryptString(String param, Context context) {


        SecurityCipher aesComp = new SecurityCipher(context);
        String desString = null;

        if (!param.isEmpty()) {
            try {
                desString = aesComp.decryptString(param, "YOUR_JAQ_AUTH_CODE");
            } catch (JAQException e) {
                e.printStackTrace();
                Log.d("tttt", "getdecryptString: " + e.getErrorCode());
            }
        }
        return desString;
    }

    /**
     * 解密byte数组.
     *
     * @param param　参数字节流
     * @return 解密后的字节流
     */
    public static byte[] decryptBytes(byte[] param, Context context) {

        // Here the cipher object is built before the null check, so a null param still constructs
        // it before null is returned.
        SecurityCipher aesComp = new SecurityCipher(context);
        if (param != null) {
            try {
                return aesComp.decryptBinary(param, "YOUR_JAQ_AUTH_CODE");
            } catch (JAQException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
