// Stand-in for the Alibaba JAQ security SDK's SecuritySignature (proprietary, not served):
// HMAC-SHA256 of the UTF-8 input keyed with the UTF-8 auth code, as lower-case hex.
package com.alibaba.wireless.security.jaq;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecuritySignature {

    public SecuritySignature(Context context) {
    }

    public String sign(String input, String authCode) throws JAQException {
        if (input == null || input.isEmpty()) throw new JAQException(JAQException.ERROR_INVALID_INPUT, "empty input", null);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(authCode.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(input.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new JAQException(JAQException.ERROR_CRYPTO, "sign failed", e);
        }
    }
}
