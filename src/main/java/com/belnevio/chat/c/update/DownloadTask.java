/*
 * Base for AsyncTask downloads that report start, progress and result to a TaskListener on the UI
 * thread. Subclasses supply doInBackground and publish Float progress; these hooks forward each
 * event only while the task is not cancelled and a listener is set. Cancelling drops the listener,
 * so later callbacks reach nobody.
 */
package com.belnevio.chat.c.update;

import android.os.AsyncTask;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 下载任务.
 */
public abstract class DownloadTask extends AsyncTask<Void, Float, DownloadResult> {

    protected TaskListener listener;
    protected String url;
    /**
     * Kept alongside isCancelled() and set in onCancelled, so both are checked before each
     * callback.
     */
    protected AtomicBoolean cancelled = new AtomicBoolean(false);

    public DownloadTask(String url) {
        this(url, null);
    }

    public DownloadTask(String url, TaskListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * 在当前线程同步执行下载.
     */
    public final DownloadResult executeSync() {
        // Runs doInBackground on the calling thread; onPreExecute and onPostExecute are skipped,
        // so the listener gets no start or result callback and the result is only returned.
        return doInBackground();
    }

    /**
     * 基本属性拷贝.
     *
     * @return 任务拷贝后的新实例
     * @throws Exception 未实现时抛出
     */
    public DownloadTask copy() throws Exception {
        // The base class cannot copy itself; subclasses override this to support it.
        throw new Exception("Method is not implemented.");
    }

    @Override
    protected void onCancelled() {
        cancelled.set(true);
        // onCancelled runs instead of onPostExecute; clearing the listener also silences any
        // notify call that comes later.
        listener = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The listener is told when the task starts, before any progress.
        if (!isCancelled() && !cancelled.get() && listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected void onPostExecute(DownloadResult result) {
        notifyResult(result);
    }

    @Override
    protected void onProgressUpdate(Float... progress) {
        notifyProgress(progress);
    }

    protected void notifyResult(DownloadResult result) {
        super.onPostExecute(result);
        if (!isCancelled() && !cancelled.get() && listener != null) {
            listener.onResult(result);
        }
    }

    protected void notifyProgress(Float... progress) {
        super.onProgressUpdate(progress);
        if (!isCancelled() && !cancelled.get() && listener != null) {
            listener.onProgress(progress);
        }
    }
}
