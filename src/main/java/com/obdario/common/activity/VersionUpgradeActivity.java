/*
 * Upgrade prompt dialog that reads its content from static Upgrade fields and, on tap, downloads
 * the new APK by one of two paths. When the stored preference common_KEY_APK_DOWNLOAD_MODE is
 * true, which is the default, ApkUpdateManager runs the download, with downloadCallback attached
 * only for forced updates. Otherwise a local FileDownloader feeds progress into the button text
 * and a notification, then opens InstallApkActivity with the saved file path.
 * Upgrade.isDownloading is set while the FileDownloader path runs and cleared when it ends.
 * Optional updates close the dialog as soon as a download starts, while a forced update keeps it
 * open with the button disabled until a callback re-enables it.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.obdario.common.interfaces.ApkDownloadCallback;
import com.obdario.common.manager.ApkUpdateManager;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastHelper;
import com.obdario.more.entity.Upgrade;
import com.obdario.R;

public class VersionUpgradeActivity extends Activity implements View.OnClickListener {

    /**
     * 2 marks a forced update: the close button is hidden and the dialog stays open during the
     * download; any other value is treated as optional.
     */
    private int updateType = 0;

    private String version = "";

    private String updateDesc = "";
    private String title = "";
    private String downloadUrl = "";
    private String fileMd5 = "";
    private String apkPath = "";
    private LinearLayout closeLayout;
    private TextView descText;
    private LinearLayout upgradeLayout;
    private TextView upgradeText;
    private TextView titleText;
    private TextView versionText;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Given to ApkUpdateManager only for forced updates. Success and error both re-enable the
     * upgrade button and restore its label, and progress 45 shows 正在下载...45%; each update is
     * posted to the UI thread.
     */
    public ApkDownloadCallback downloadCallback = new ApkDownloadCallback() {
        @Override
        public void onError() {
            VersionUpgradeActivity.this.runOnUiThread(() -> {
                if (VersionUpgradeActivity.this.upgradeLayout != null) {
                    VersionUpgradeActivity.this.upgradeLayout.setEnabled(true);
                    VersionUpgradeActivity.this.upgradeText.setText("立即升级");
                }
            });
        }

        @Override
        public void onProgress(final int progress) {
            VersionUpgradeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (VersionUpgradeActivity.this.upgradeText != null) {
                        VersionUpgradeActivity.this.upgradeText.setText("正在下载..." + progress + "%");
                    }
                }
            });
        }

        @Override
        public void onSuccess(String apkPath) {
            VersionUpgradeActivity.this.runOnUiThread(() -> {
                if (VersionUpgradeActivity.this.upgradeLayout != null) {
                    VersionUpgradeActivity.this.upgradeLayout.setEnabled(true);
                    VersionUpgradeActivity.this.upgradeText.setText("立即升级");
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtil.fixOrientation(this);
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        setContentView(2131493183);
        // Upgrade holds static fields that must be filled before this activity starts; they are
        // copied once here.
        this.updateType = Upgrade.update;
        this.updateDesc = Upgrade.update_desc;
        this.title = Upgrade.title;
        this.downloadUrl = Upgrade.downurl;
        this.version = Upgrade.version;
        this.fileMd5 = Upgrade.file_md5;
        initViews();
        // configurationButtons reads closeLayout, so initViews must run first.
        configurationButtons();
    }

    private void initViews() {
        this.upgradeLayout = (LinearLayout) findViewById(R.id.upgrade_layout);
        this.upgradeText = (TextView) findViewById(2131305357);
        this.closeLayout = (LinearLayout) findViewById(2131301109);
        this.descText = (TextView) findViewById(2131305351);
        this.titleText = (TextView) findViewById(2131305495);
        this.versionText = (TextView) findViewById(2131305394);
        // The version is wrapped in parentheses, so 5.1 is shown as (5.1).
        this.versionText.setText("(" + this.version + ")");
        this.titleText.setText(this.title);
        this.descText.setText(this.updateDesc);
        this.descText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    // A forced update (type 2) cannot be closed
    private void configurationButtons() {
        if (this.updateType == 2) {
            // 4 makes the close button invisible while keeping its space. A touch outside the
            // dialog never closes it, whatever the update type.
            this.closeLayout.setVisibility(4);
        }
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Only the close row and the upgrade row are handled by id; any other click is ignored.
        int id = v.getId();
        if (id == 2131301109) {
            finish();
        } else if (id == R.id.upgrade_layout) {
            // Defaults to true when the preference was never stored, so the ApkUpdateManager path
            // is the default.
            if (PreferenceManager2.getInstance().getBoolean("common_KEY_APK_DOWNLOAD_MODE", true)) {
                if (this.updateType != 2) {
                    // An optional update needs no callback, because the dialog finishes right
                    // after starting the download.
                    ApkUpdateManager.getInstance().startDownload(this.downloadUrl, this.fileMd5, null);
                } else {
                    ApkUpdateManager.getInstance().startDownload(this.downloadUrl, this.fileMd5, this.downloadCallback);
                }
            } else if (MediaManager.isSdCardAvailable()) {
                Upgrade.isDownloading = true;
                FileDownloader fileDownloader = new FileDownloader(this.downloadUrl, new DownloadCallbacks.QrCallback() {
                    // onCount acts as the failure callback here: it clears the downloading flag,
                    // re-enables the button, cancels notification 100003 and shows a toast.
                    @Override
                    public void onCount(int downCount) {
                        Upgrade.isDownloading = false;
                        VersionUpgradeActivity.this.upgradeLayout.setEnabled(true);
                        VersionUpgradeActivity.this.upgradeText.setText("立即升级");
                        NotificationHelper.cancelNotification(100003);
                        ToastHelper.getInstance().showToast(VersionUpgradeActivity.this, "升级文件下载失败,请确保网络连接正常");
                    }

                    @Override
                    public void onStatus(final int value) {
                        VersionUpgradeActivity.this.upgradeText.setText("正在下载..." + value + "%");
                        // The first status call creates notification 100003 and returns; later
                        // calls re-post the same id with the new percentage, replacing the shown
                        // notification.
                        if (VersionUpgradeActivity.this.notificationBuilder == null) {
                            VersionUpgradeActivity versionUpgradeActivity = VersionUpgradeActivity.this;
                            versionUpgradeActivity.notificationBuilder = NotificationHelper.showProgressNotification(100003, "版本更新", "正在下载...", value);
                            return;
                        }
                        VersionUpgradeActivity.this.notificationBuilder.setContentInfo(value + "%");
                        Notification build = VersionUpgradeActivity.this.notificationBuilder.build();
                        NotificationHelper.getNotificationManager(VersionUpgradeActivity.this.getApplication()).notify(100003, build);
                    }

                    @Override
                    public void onData(String downLoadFilePath) {
                        Upgrade.isDownloading = false;
                        VersionUpgradeActivity.this.upgradeLayout.setEnabled(true);
                        VersionUpgradeActivity.this.upgradeText.setText("立即升级");
                        NotificationHelper.cancelNotification(100003);
                        // On success the saved path is handed to InstallApkActivity under the
                        // m_strFileApk key.
                        VersionUpgradeActivity.this.apkPath = downLoadFilePath;
                        Intent installapp = new Intent(VersionUpgradeActivity.this, InstallApkActivity.class);
                        installapp.putExtra("m_strFileApk", VersionUpgradeActivity.this.apkPath);
                        VersionUpgradeActivity.this.startActivity(installapp);
                    }
                }, true);
                fileDownloader.startDownload();
            } else {
                Upgrade.isDownloading = false;
                ToastHelper.getInstance().showToast(this, "SD卡不可用,请先插入SD卡");
                // Without storage a forced update returns here, leaving the button enabled for
                // another try; an optional update falls through and closes.
                if (this.updateType == 2) {
                    return;
                }
            }
            if (this.updateType != 2) {
                finish();
                return;
            }
            // Only forced updates get here: the button stays disabled at 0% until a download
            // callback re-enables it.
            this.upgradeLayout.setEnabled(false);
            this.upgradeText.setText("正在下载...0%");
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtil.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Back is disabled so the upgrade dialog cannot be dismissed
    @Override
    public void onBackPressed() {
    }
}
