/*
 * Checks a server-supplied list of per-channel builds against the running app, and when the entry
 * for this app's channel has a higher version code it shows a dialog whose confirm button
 * downloads the APK and hands it to the system installer. checkUpdate stores the Activity that
 * showUpdateDialog and installApk later use, so it has to run before either of them. Download
 * progress drives the dialog's progress bar, and the finished result triggers a
 * package-and-signature check before install. Dismissal of the dialog is forwarded to an optional
 * DismissListener.
 */
package com.belnevio.chat.c.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.belnevio.chat.MApplication;
import com.belnevio.chat.bean.UpdateInfoBean;
import com.belnevio.chat.util.AppUtils;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.weight.UpdateDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class AppUpdateManager {
    private static final String TAG = "AppUpdateManager";
    private DismissListener dismissListener;
    private UpdateDialog updateDialog;
    /**
     * Assigned only in checkUpdate; it hosts the dialog and is the context for the FileProvider
     * URI.
     */
    private Activity activity;


    public static AppUpdateManager create() {
        return new AppUpdateManager();
    }


    /**
     * 安装apk文件
     */
    public void installApk(File file) {
        // Install goes ahead only if the archive's package name and signatures match the installed
        // app; on a mismatch the file is just logged and left alone.
        if (!isSignedLikeThisApp(file)) {
            LogUtil.e(TAG, "apk package or signature does not match: " + file.getAbsolutePath());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址 参数3 共享的文件
            Uri apkUri = FileProvider.getUriForFile(activity, "com.belnevio.chat.FileProvider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Older releases accept a plain file URI.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set above.
        MApplication.instance.startActivity(intent);
    }

    /**
     * 校验apk的包名和签名与当前应用一致
     */
    private boolean isSignedLikeThisApp(File file) {
        PackageManager pm = MApplication.instance.getPackageManager();
        String packageName = MApplication.instance.getPackageName();
        // Parses the APK on disk; the result is null when the file cannot be read as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so the signatures must match in both
            // count and order.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the running app cannot be looked up, the archive is treated as not matching.
            return false;
        }
    }

    /**
     * 下载自定义的app
     */
    public void downloadApk(String url, String version, TaskListener listener) {
        // A null or empty url starts nothing, and the listener is never called.
        if (!TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, ApkPaths.getApkPath(version));
            FileDownloadTask fileDownloadTask = new FileDownloadTask(MApplication.instance, url, ApkPaths.getApkPath(version), listener);
            fileDownloadTask.execute();
        }
    }

    /**
     * Same as downloadApk but saves to the default APK path; this is the variant the update dialog
     * uses.
     */
    public void downloadDefaultApk(String url, TaskListener listener) {
        if (!TextUtils.isEmpty(url)) {
            FileDownloadTask fileDownloadTask = new FileDownloadTask(MApplication.instance, url, ApkPaths.getDefaultApkPath(), listener);
            fileDownloadTask.execute();
        }
    }

    /**
     * 检查更新
     */
    public void checkUpdate(UpdateInfoBean updateInfoBean, Activity activity) {
        this.activity = activity;
        if (updateInfoBean != null) {
            List<UpdateInfoBean.DataBean> data = updateInfoBean.getData();
            UpdateInfoBean.DataBean channelInfo = null;
            // Every entry is scanned, so if several carry this app's HI_CHANNEL value the last one
            // wins.
            for (int i = 0; i < data.size(); i++) {
                //找到当前的渠道
                if (AppUtils.getMetaData("HI_CHANNEL").equals(data.get(i).getChannel())) {
                    channelInfo = data.get(i);
                }
            }
            //渠道版本高于当前版本时提示升级
            if (channelInfo != null && channelInfo.getVersion() > AppUtils.getVersionCode()) {
                showUpdateDialog(channelInfo);
            }
        }
    }

    public void showUpdateDialog(UpdateInfoBean.DataBean bean) {
        updateDialog = new UpdateDialog(activity, bean.getName(), bean.getContent(), bean.getUpgrade(), new UpdateDialog.UpdateConfirmListener() {
            @Override
            public void onConfirm() {
                downloadDefaultApk(bean.getUrl(), new TaskListener() {
                    @Override
                    public void onStart() {
                        // Called from onPreExecute on the UI thread, before any progress arrives.
                        updateDialog.showProgress();
                        updateDialog.resetButtons();
                    }

                    @Override
                    public void onResult(DownloadResult result) {
                        // DownloadResult starts with an empty filePath, so a result that never
                        // received a path skips installation; the dialog closes either way.
                        String filePath = result.filePath;
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            installApk(file);
                        }
                        updateDialog.dismiss();
                    }

                    @Override
                    public void onProgress(Float... progress) {
                        // Treats progress[0] as the amount done and progress[1] as the total, e.g.
                        // 512 of 2048 gives 0.25, rounded to 25 percent.
                        int p = Math.round((progress[0] / progress[1]) * 100);
                        updateDialog.setProgress(p);
                    }
                });
            }
        });
        updateDialog.show();
        // Fires on every dismissal, including the one after onResult.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {

        void onDismiss();

    }


}
