// Stand-in for the Alibaba JAQ security SDK's JAQException (the SDK is proprietary, not served).
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {

    public static final int ERROR_INVALID_INPUT = 1;
    public static final int ERROR_CRYPTO = 2;

    private final int errorCode;

    public JAQException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
