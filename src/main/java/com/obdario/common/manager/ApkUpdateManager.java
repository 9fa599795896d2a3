/*
 * A singleton that downloads an update APK with FileDownloader and shows its progress in
 * notification 100003. On success it opens InstallApkActivity with the file path.
 * Upgrade.isDownloading is raised when a download starts and cleared on success, on failure, or
 * when storage is unavailable. The downloader callbacks, startDownload and installDownloadedApk
 * share two fields: notificationBuilder and apkPath, the last downloaded file.
 */
package com.obdario.common.manager;

import android.app.Notification;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.obdario.common.activity.InstallApkActivity;
import com.obdario.common.interfaces.DownloadListener;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.MediaManager;
import com.obdario.more.entity.Upgrade;

/**
 * APK升级管理器，负责下载、通知和安装流程。
 */
public class ApkUpdateManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ApkUpdateManager instance;
    /**
     * Built by startDownload or by the first progress callback, then reused so that each update
     * redraws the same notification.
     */
    private NotificationCompat.Builder notificationBuilder = null;
    /**
     * Empty until a download succeeds. startDownload and failures reset it, so
     * installDownloadedApk does nothing until the next success.
     */
    private String apkPath = "";

    private ApkUpdateManager() {
    }

    public static ApkUpdateManager getInstance() {
        if (instance == null) {
            synchronized (ApkUpdateManager.class) {
                if (instance == null) {
                    instance = new ApkUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载新版本APK
     * 
     * @param downloadUrl 下载地址
     * @param listener 下载进度监听器
     */
    public void startDownload(String downloadUrl, String md5, DownloadListener listener) {
        // Without storage, no download starts. The flag is cleared and a toast asks for an SD
        // card.
        if (MediaManager.isSdCardAvailable()) {
            Upgrade.isDownloading = true;
            // The downloader reports through three callbacks: onData with the saved file path,
            // onCount as the failure signal, and onStatus with the progress percentage.
            FileDownloader fileDownload = new FileDownloader(downloadUrl, new QrCallback() {
                @Override
                public void onData(String result) {
                    handleDownloadSuccess(result, listener);
                }

                @Override
                public void onCount(int progress) {
                    // Here onCount means the download failed; its progress argument is not read.
                    handleDownloadFailure(listener);
                }

                @Override
                public void onStatus(int status) {
                    // The listener receives the raw percentage before the notification is updated.
                    if (listener != null) {
                        listener.onProgress(status);
                    }
                    // Progress runs from 0 to 100 and is shown both in the text and in the bar.
                    // For example, 42 appends "42%" to the downloading text and fills the bar to
                    // 42 of 100.
                    if (notificationBuilder == null) {
                        notificationBuilder = NotificationHelper.showDownloadNotification(100003, "版本更新", "正在下载...", status);
                    } else {
                        notificationBuilder.setContentText("正在下载..." + status + "%");
                        notificationBuilder.setProgress(100, status, false);
                        Notification notification = notificationBuilder.build();
                        NotificationHelper.getNotificationManager(ApplicationBase.instance).notify(100003, notification);
                    }
                }
            }, true);
            // The expected MD5 is handed to the downloader before the download starts.
            fileDownload.setMd5(md5);
            fileDownload.startDownload();
            // Posts the starting notification at 0%. This builder is the one that later onStatus
            // calls update.
            notificationBuilder = NotificationHelper.showDownloadNotification(100003, "版本更新", "正在下载...", 0);
            Notification notification = notificationBuilder.build();
            NotificationHelper.getNotificationManager(ApplicationBase.instance).notify(100003, notification);
        } else {
            Upgrade.isDownloading = false;
            ToastUtils.show("SD卡不可用,请先插入SD卡");
        }
        // Runs on both branches, so a new attempt forgets any path from an earlier download.
        apkPath = "";
    }

    /**
     * Clears the flag, tells the listener, removes the progress notification and shows the network
     * failure toast.
     */
    private void handleDownloadFailure(DownloadListener listener) {
        Upgrade.isDownloading = false;
        if (listener != null) {
            listener.onError();
        }
        NotificationHelper.cancelNotification(100003);
        ToastUtils.show("升级文件下载失败,请确保网络连接正常");
        apkPath = "";
    }

    /**
     * The flag and notification are cleared first, then the listener is told, then the installer
     * opens. After that the builder, if one exists, reposts the same notification id as a
     * completed download at 100%.
     */
    private void handleDownloadSuccess(String result, DownloadListener listener) {
        Upgrade.isDownloading = false;
        NotificationHelper.cancelNotification(100003);
        if (listener != null) {
            listener.onSuccess(result);
        }
        apkPath = result;
        Intent intent = new Intent(ApplicationBase.instance, InstallApkActivity.class);
        intent.putExtra("m_strFileApk", result);
        // NEW_TASK is needed because the installer is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.instance.startActivity(intent);
        if (notificationBuilder != null) {
            notificationBuilder.setContentText("下载成功");
            notificationBuilder.setProgress(100, 100, false);
            Notification notification = notificationBuilder.build();
            NotificationHelper.getNotificationManager(ApplicationBase.instance).notify(100003, notification);
        }
    }

    /**
     * 安装已下载的APK文件
     */
    public void installDownloadedApk() {
        // Only a path kept from a successful download opens the installer again. The call is also
        // logged under the download-notification analytics event.
        if (StringUtils2.isNotEmpty(apkPath)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.apkDownloadNotification);
            Intent intent = new Intent(ApplicationBase.instance, InstallApkActivity.class);
            intent.putExtra("m_strFileApk", apkPath);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
        }
    }
}
