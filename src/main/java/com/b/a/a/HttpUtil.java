/*
 * Wraps HttpURLConnection for blocking GET and POST calls that return the body as text, plus async
 * variants that start a new thread per request and report through Callback. The blocking text
 * calls print an IOException and return null, and the async wrappers turn that null into onError.
 * Callbacks therefore run on the worker thread, not the caller's. downloadFile resumes into a
 * .temp file with a Range header, then copies it to the target, while the shared loadingUrls list
 * stops a second download of the same URL from starting. Every connection here uses 20-second
 * connect and read timeouts.
 */
package com.b.a.a;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * HTTP 工具
 */
public class HttpUtil {
    /**
     * Called on the background thread started by the async methods, except when downloadFile finds
     * the file already present and calls onSuccess directly.
     */
    public interface Callback<T> {//异步回调接口

        /**
         * 成功
         *
         * @param response 返回的内容
         */
        void onSuccess(T response);

        /**
         * 失败
         *
         * @param e 异常
         */
        void onError(Exception e);
    }

    public static final String GET_METHOD = "GET";//GET 方法
    public static final String POST_METHOD = "POST";//POST 方法
    /**
     * URLs whose download thread is running; each is added before its thread starts and removed in
     * that thread's finally block, so a failed download can be retried.
     */
    private static List<String> loadingUrls = Collections.synchronizedList(new ArrayList<>());//正在加载的 URL

    /**
     * get 形式获取数据流（异步）
     */
    public static void getStreamAsync(final String url, final Callback<InputStream> callback) {
        // A new thread per call, with no pooling or cancellation.
        new Thread(new Runnable() {

            @Override
            public void run() {
                InputStream is = null;
                try {
                    is = openStream(url);
                    if (is == null) {
                        callback.onError(new Exception("IOException!"));
                    } else {
                        // The stream is closed in finally right after onSuccess returns, so the
                        // callback must read it fully before returning.
                        callback.onSuccess(is);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }).start();
    }

    /**
     * 获取 HTTP 协议连接数据流
     */
    public static InputStream openStream(String url) throws IOException {
        // No response-code check here; for error statuses getInputStream throws IOException, which
        // reaches the caller.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(GET_METHOD);
        conn.setConnectTimeout(20 * 1000);
        conn.setReadTimeout(20 * 1000);
        conn.connect();
        return conn.getInputStream();
    }

    /**
     * get 形式获取数据（异步）
     */
    public static void getAsync(String url, Callback<String> callback) {
        // Decodes the body as UTF-8.
        getAsyncWithCharset(url, "UTF-8", callback);
    }

    /**
     * get 形式获取数据（异步）
     */
    public static void getAsyncWithCharset(final String url, final String charset, final Callback<String> callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // null means getText hit an IOException; an empty body arrives as an empty string
                // and goes to onSuccess.
                String response = getText(url, charset);
                if (response == null) {
                    callback.onError(new Exception("IOException!"));
                } else {
                    callback.onSuccess(response);
                }
            }

        }).start();
    }

    /**
     * get 形式获取数据（同步）
     */
    public static String get(String url) {
        // Blocks for up to the timeouts, so on Android it must not run on the main thread.
        return getText(url, "UTF-8");
    }

    /**
     * get 形式获取数据
     */
    public static String getText(String url, String charset) {
        BufferedReader reader = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(GET_METHOD);
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.connect();
            // An unsupported charset name throws UnsupportedEncodingException, an IOException, so
            // the method returns null.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));

            StringBuilder response = new StringBuilder();
            String line;
            // Lines are rejoined with \n, so original endings are lost and a trailing newline is
            // dropped, e.g. "a\r\nb\n" returns "a\nb".
            while ((line = reader.readLine()) != null) {
                if (response.length() > 0) {
                    response.append("\n");
                }
                response.append(line);
            }
            return response.toString();

        } catch (IOException e) {
            // The error falls through to cleanup and then to the final return null.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * post 形式获取数据（异步）
     */
    public static void postAsync(final String url, final String query, final Callback<String> callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String response = post(url, query);
                if (response == null) {
                    callback.onError(new Exception("IOException!"));
                } else {
                    callback.onSuccess(response);
                }
            }

        }).start();
    }

    /**
     * post 形式获取数据
     */
    public static String post(String url, String query) {
        BufferedReader reader = null;
        BufferedWriter writer = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(POST_METHOD);
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The form Content-Type means query must already be form-encoded, e.g. a=1&b=2; it is
            // written as UTF-8.
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();

            writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            writer.write(query);
            writer.flush();

            // Any status other than 200, including other 2xx codes, skips reading and yields null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    if (response.length() > 0) {
                        response.append("\n");
                    }
                    response.append(line);
                }
                return response.toString();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * 指定的 URL 是否正在加载
     *
     * @param url 下载的 URL
     */
    public static boolean isLoading(String url) {
        return loadingUrls.contains(url);
    }

    /**
     * 下载文件（异步）
     * <p>
     * 会自动处理断点续传，如果文件已经存在，则直接回调。
     *
     * @param url      下载地址
     * @param fileName 保存的文件路径完整名称
     * @param callback 回调
     */
    public static synchronized void downloadFile(final String url, String fileName, final Callback<File> callback) {
        // A second call for a URL that is already downloading returns without calling its
        // callback, so only the first caller is notified.
        if (isLoading(url)) {
            return;
        }

        final File file = new File(fileName);
        // Any non-empty file counts as complete; its contents are not checked.
        if (file.exists() && file.length() > 0) {// 如果文件已经存在
            callback.onSuccess(file);
        } else {
            final File tempFile = new File(fileName + ".temp");

            // Added while holding the class lock, so the isLoading check and this add cannot
            // interleave with another downloadFile call.
            loadingUrls.add(url);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    BufferedInputStream bis = null;
                    BufferedOutputStream bos = null;
                    HttpURLConnection conn = null;
                    try {
                        // 初始化 URL 连接
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setRequestMethod(GET_METHOD);
                        // Resumes from the current temp size, e.g. a 4096-byte .temp sends
                        // bytes=4096-; with no temp file, length() is 0 and the whole file is
                        // requested.
                        conn.setRequestProperty("RANGE", "bytes=" + tempFile.length() + "-");// 断点续传，如果文件不存在，默认始终从 0 开始
                        conn.setConnectTimeout(20 * 1000);
                        conn.setReadTimeout(20 * 1000);
                        conn.connect();

                        bis = new BufferedInputStream(conn.getInputStream(), 1024);
                        // 服务器不支持断点续传时返回整个文件（200），从头写起
                        bos = new BufferedOutputStream(new FileOutputStream(tempFile, conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL), 1024);

                        // Copies in 1 KB chunks until read returns -1 at end of stream.
                        byte[] buf = new byte[1024];
                        int read;
                        while ((read = bis.read(buf)) != -1) {
                            bos.write(buf, 0, read);
                        }
                        bos.flush();

                        // 下载完成，把文件复制
                        if (CommonUtils.copyFile(tempFile, file)) {
                            // The temp file is removed only after a successful copy; on failure
                            // the partial target is deleted and the temp file is kept for a later
                            // resume.
                            tempFile.delete();
                            callback.onSuccess(file);
                        } else {
                            file.delete();
                            callback.onError(new Exception("重命名失败！"));
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        // The temp file stays in place, so the next call resumes from its length.
                        callback.onError(e);
                    } finally {
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (bis != null) {
                            try {
                                bis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                        // Runs whatever the outcome, so isLoading turns false after success,
                        // failure or an unchecked exception.
                        loadingUrls.remove(url);
                    }
                }

            }, url).start();
        }
    }
}
