/*
 * Downloads a url to a file on a background thread. doInBackground opens an HttpURLConnection,
 * rejects non-2xx answers, streams the body to savePath while publishing progress, and returns a
 * DownloadResult. That result starts as failed and becomes a success only after the whole stream
 * has been written. The streams and the connection are released in finally.
 */
package com.belnevio.chat.c.update;

import android.content.Context;

import com.belnevio.chat.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把 url 下载到 savePath，进度以 (已下载字节, 总字节) 发布
 */
public class FileDownloadTask extends DownloadTask {

    private String savePath;

    public FileDownloadTask(Context context, String url, String savePath, TaskListener listener) {
        super(url, listener);
        this.savePath = savePath;
    }

    @Override
    protected DownloadResult doInBackground(Void... params) {
        DownloadResult result = new DownloadResult(url, DownloadResult.CODE_FAILED, "");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            // Integer division by 100 keeps only the status class, so 200 and 206 pass, while a
            // 404 gives the message "http 404".
            if (conn.getResponseCode() / 100 != 2) {
                result.message = "http " + conn.getResponseCode();
                return result;
            }
            // Is -1 when the response has no length; the total > 0 check below then skips progress
            // reporting.
            float total = conn.getContentLength();
            File file = new File(savePath);
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            float done = 0;
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
                done += read;
                if (total > 0) {
                    publishProgress(done, total);
                }
            }
            // Reached only when the read loop reaches end of stream without an IOException.
            result.code = DownloadResult.CODE_SUCCESS;
            result.filePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            result.message = e.getMessage();
        } finally {
            IoUtils.closeQuietly(in, out);
            if (conn != null) conn.disconnect();
        }
        return result;
    }
}
