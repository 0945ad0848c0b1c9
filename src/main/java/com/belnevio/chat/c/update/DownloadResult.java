/*
 * Carries the outcome of one download: source url, saved file path, status code and message. A new
 * instance defaults to CODE_FAILED with an empty path and message, so success has to be set
 * explicitly.
 */
package com.belnevio.chat.c.update;

/**
 * 下载结果定义.
 */
public class DownloadResult {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = -1;

    public String url;
    public String filePath = "";
    public int code = CODE_FAILED;
    public String message = "";

    public DownloadResult() {
    }

    public DownloadResult(String url, int code, String message) {
        this.url = url;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "DownloadResult"
                + "{url=" + url
                + ", code=" + code
                + ", message=\'" + message + '\'' + '}';
    }
}
