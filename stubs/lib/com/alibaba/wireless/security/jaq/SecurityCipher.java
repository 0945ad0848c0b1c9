// Stand-in for the Alibaba JAQ security SDK's SecurityCipher (proprietary, not served).
// The scheme, shared with the backend stand-in (stubs/server): AES/CBC/PKCS5Padding, key = first 16
// bytes of SHA-256(UTF-8 of the auth code), a random 16-byte IV before the cipher text. Strings are
// UTF-8 and the IV + cipher text is Base64 (standard alphabet, no line breaks).
package com.alibaba.wireless.security.jaq;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityCipher {

    private static final SecureRandom RANDOM = new SecureRandom();

    public SecurityCipher(Context context) {
    }

    public String encryptString(String data, String authCode) throws JAQException {
        if (data == null || data.isEmpty()) throw invalid("empty input");
        return Base64.getEncoder().encodeToString(encryptBinary(data.getBytes(StandardCharsets.UTF_8), authCode));
    }

    public String decryptString(String data, String authCode) throws JAQException {
        if (data == null || data.isEmpty()) throw invalid("empty input");
        byte[] raw;
        try {
            raw = Base64.getDecoder().decode(data.trim());
        } catch (IllegalArgumentException e) {
            throw new JAQException(JAQException.ERROR_INVALID_INPUT, "not Base64", e);
        }
        return new String(decryptBinary(raw, authCode), StandardCharsets.UTF_8);
    }

    public byte[] encryptBinary(byte[] data, String authCode) throws JAQException {
        if (data == null || data.length == 0) throw invalid("empty input");
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, authCode, iv).doFinal(data);
            byte[] out = Arrays.copyOf(iv, 16 + encrypted.length);
            System.arraycopy(encrypted, 0, out, 16, encrypted.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new JAQException(JAQException.ERROR_CRYPTO, "encrypt failed", e);
        }
    }

    public byte[] decryptBinary(byte[] data, String authCode) throws JAQException {
        if (data == null || data.length < 32 || data.length % 16 != 0) throw invalid("not a cipher text");
        try {
            return cipher(Cipher.DECRYPT_MODE, authCode, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
        } catch (GeneralSecurityException e) {
            throw new JAQException(JAQException.ERROR_CRYPTO, "decrypt failed", e);
        }
    }

    private static Cipher cipher(int mode, String authCode, byte[] iv) throws GeneralSecurityException {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(authCode.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static JAQException invalid(String message) {
        return new JAQException(JAQException.ERROR_INVALID_INPUT, message, null);
    }
}
