/*
 * Plays a chat video full screen, downloading it first when the path passed in the intent is an
 * http URL. A remote path is looked up in the signed-in user's download records, and a finished
 * download is played from its saved file. Otherwise a DownloadManager job is started or restarted,
 * or a running one is just watched: progress is polled every 500 ms into the round progress bar,
 * and a completion broadcast for the tracked id starts playback. After that, when a chat screen is
 * open, a background countdown may set the message's state, delete the file and close the screen.
 * Recall events from the event bus stop playback and show a dialog whose confirmation closes the
 * screen.
 */
package com.obdario.ranking.views.activitys;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.db.DownloadsDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DownloadHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.init.AppSettings;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;
import com.yqritc.scalablevideoview.ScalableVideoView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PlayVideoActiviy extends BaseActivity {

    /**
     * 显示视频的VideoView
     */
    private ScalableVideoView videoView;

    /**
     * 下载进度条
     */
    private RoundProgressBar progressBar;

    /**
     * 下载任务id标识
     */
    private long downloadId = -1;

    /**
     * downloadManager 实例
     */
    private DownloadManager downloadManager;

    /**
     * 用于查询下载进度的线程池
     */
    private ScheduledExecutorService progressExecutor;

    /**
     * downloadManager brocast
     */
    private DownloadCompleteReceiver downloadReceiver;

    /**
     * 下载记录
     */
    private DownloadsDao downloadsDao;

    /**
     * Local file of the video. It comes from the download record, or startDownload sets it to a
     * new .mp4 in the video download directory; the completion receiver and the countdown deletion
     * both read it.
     */
    private String localFilePath = null;

    /**
     * Chat message id from the intent, required. It keys the chat screen update, the AppSettings
     * entry and the message lookup in the countdown.
     */
    private String msgId;


    /**
     * Optional cover image, shown as the root layout's background until playback starts.
     */
    private String coverUrl = "";
    /**
     * When 1, a successful download's local path is also stored in AppSettings under msgId.
     */
    private int index = 0;
    private FrameLayout backgroundLayout;

    // 初始化 DisplayImageOptions
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.user_photo_default)
            .showImageOnFail(R.drawable.user_photo_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Set once the recall dialog is shown, so the countdown thread does not also close the screen.
     */
    private boolean retracted = false;

    /**
     * Set by playVideo before it clears the background, so a cover that finishes loading
     * afterwards is not put back behind the video.
     */
    private boolean playbackStarted = false;

    /**
     * 视频播放地址
     */
    private String filePath;

    /**
     * Wraps the DownloadManager for status and byte-progress queries by download id.
     */
    private DownloadHelper downloadTracker;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgId = getIntent().getStringExtra("msgId");
        index = getIntent().getIntExtra("index", 0);
        coverUrl = getIntent().getStringExtra("cover_url");
        filePath = getIntent().getStringExtra("file_path");
        AppLogs.log("视频file source path: " + filePath);
        // Both file_path and msgId are required; without either, the screen closes before any
        // layout is set.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(msgId)) {
            showToast(R.string.params_err);
            finish();
            return;
        }

        setContentView(R.layout.activity_play_video_layout);

        backgroundLayout = findViewById(R.id.main);

        // The cover loads asynchronously. Only a successful load changes the background; a failure
        // or cancellation leaves it as it is.
        if (!StringUtil2.isEmpty(coverUrl)) {
            // 加载封面图片
            ImageLoader.getInstance().loadImage(coverUrl, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (playbackStarted) {
                        return;
                    }
                    // 将 Bitmap 转换为 Drawable
                    BitmapDrawable drawable = new BitmapDrawable(loadedImage);
                    // 设置为背景
                    backgroundLayout.setBackground(drawable);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }


        videoView = findViewById(R.id.videoView);
        try {
            // An exception here is printed and ignored, so the screen still opens.
            videoView.setDataSource("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar = findViewById(R.id.download_progress);
        downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadTracker = new DownloadHelper(downloadManager);

        // Download records live in the database of the user id stored in shared preferences, so
        // each signed-in user has separate records.
        downloadsDao = new DownloadsDao(DatabaseManager.getInstance().getDatabase(
                SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")), this);

        // Only paths starting with http go through the download flow; any other path goes straight
        // to playVideo.
        if (filePath.startsWith("http")) {
            // 查询是否存在下载任务记录
            DownloadsDao.DownloadInfo info = downloadsDao.getDownloadInfoByUrl(filePath);
            boolean isDownloading = false;
            if (info != null) {
                downloadId = info.getDownloadId();
                localFilePath = info.getFilePath();
            }
            int status = -1;
            if (downloadId != -1){
                status = downloadTracker.queryStatus(downloadId);
            }
            // Example: with no record, status stays -1 and a download starts. A record whose job
            // is running or pending gets only the receiver and poller, with no new job. A record
            // whose job succeeded is played from its recorded file. A record with id -1 keeps
            // status -1, counts as unfinished, and is downloaded again.
            isDownloading = info == null || isNotFinished(status);

            AppLogs.log("====isDownloading====="+isDownloading);
            if (isDownloading) {
                // 获取dm实例并注册广播
                downloadReceiver = new DownloadCompleteReceiver();
                IntentFilter filter = new IntentFilter();
                // 下载完成
                filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                // The receiver is registered before any job is enqueued, so the completion
                // broadcast of a new id always has a listener.
                registerReceiver(downloadReceiver, filter);

                // 初次重新下载
                boolean shouldStartDownload = status == -1
                        || status == DownloadManager.STATUS_FAILED
                        || status == DownloadManager.STATUS_PAUSED;
                // A failed or paused job is replaced by a new one with a new id and file path,
                // while a running or pending job is only observed.
                if (shouldStartDownload) {
                    // An exception from startDownload shows an error and closes the screen.
                    try {
                        startDownload();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.send_error);
                        finish();
                        return;
                    }
                }

                // 轮询查看下载进度
                progressExecutor = Executors.newScheduledThreadPool(3);
                // Polling starts at once and repeats every 500 ms until releaseDownloadResources
                // shuts the executor down.
                progressExecutor.scheduleAtFixedRate(new PlayVideoActiviy.ProgressPoller(this), 0, 500, TimeUnit.MILLISECONDS);
            } else {
                // info is non-null here, because a missing record always counts as downloading.
                playVideo(info.getFilePath());
            }
        }  else {
            AppLogs.log("==2222222222===mFileSourcePath====" + filePath);
            playVideo(filePath);
        }
        // 注册EventBus事件订阅--撤回
        subscribeRetract();
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every finished DownloadManager job broadcasts this action, so ids other than the one
            // this screen tracks are ignored.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId != -1 && downloadId == PlayVideoActiviy.this.downloadId) {
                // Only a successful download proceeds. Any other final status stops the receiver
                // and poller and shows an error.
                if (downloadTracker.queryStatus(downloadId) == DownloadManager.STATUS_SUCCESSFUL)  {
                    // If a chat screen is current, it is given this msgId and the new local path.
                    NewChatActivity chatActivity = NewChatBaseActivity.current;
                    if (chatActivity != null) {
                        chatActivity.updateVideoPath(msgId, localFilePath);
                    }
                    if (index == 1 && StringUtil2.isNotEmpty(msgId)) {
                        AppSettings.putString(msgId, localFilePath);
                    }
                    // The receiver and poller are stopped first, since each poll makes the
                    // progress bar visible again.
                    releaseDownloadResources();
                    progressBar.setVisibility(View.GONE);
                    playVideo(localFilePath);
                    AppLogs.log("==1111111111===mFilePath====" + localFilePath);
                    AppLogs.log("==1111111111===mFileSourcePath====" + filePath);
                    // 倒计时删除
                    if (NewChatBaseActivity.current != null) {
                        new Thread() {
                            public int countdown = 15;

                            @Override
                            public void run() {
                                try {
                                    // Waits about 15 seconds. An interrupt ends the wait early,
                                    // and the checks below still run.
                                    while (countdown > 0) {
                                        sleep(1000);
                                        countdown--;
                                    }
                                } catch (InterruptedException e) {
                                }

                                ChatMessageDao mChatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                                ChatMessage message = mChatMessageDao.getMessageByMsgId(msgId);
                                // A message that has a server id and send type "send" is left
                                // untouched.
                                if (message != null && StringUtils2.isNotEmpty(message.getServerId())) {
                                    if ("send".equals(message.getMsgSendType())) {
                                        return;
                                    }
                                }
                                // A message whose video info exists and is not marked "1" is left
                                // untouched. A missing message, ext or video info falls through to
                                // the state update and deletion.
                                if (message != null) {
                                    if (message.getUserExt() != null) {
                                        if (message.getUserExt().getVideo_info() != null) {
                                            //burn=1阅后即焚
                                            if (!"1".equals(message.getUserExt().getVideo_info().getIs_burn())) {
                                                return;
                                            }
                                        }
                                    }
                                }
                                // Sets state 6, deletes the local file and broadcasts fireMessage
                                // with the msgId so other screens can react.
                                mChatMessageDao.updateState(msgId, 6);
                                // 删除本地文件
                                FileUtil.deletePath(localFilePath);
                                Intent intents = new Intent(BroadcastActions.fireMessage);
                                intents.putExtra("msgId", msgId);
                                AlbumRepository.sendBroadcast(intents);
                                // Skipped after a recall, because that dialog closes the screen
                                // itself. The handler was created on the main thread, so finish
                                // runs there rather than on this thread.
                                if (!retracted) {
                                    messageHandler.sendEmptyMessage(1);
                                }
                            }
                        }.start();
                    }
                } else {
                    releaseDownloadResources();
                    progressBar.setVisibility(View.GONE);
                    showToast(R.string.send_error);
                }
            }
        }
    }

    private void startDownload() {
        // Creates the download directory if it is missing and names the file by the current
        // milliseconds. That path is stored in localFilePath before the job is enqueued.
        File tempFile = new File(AppStorage.VIDEO_DOWNLOAD_DIR);
        // 检测下载目录是否存在
        if (!tempFile.exists() || !tempFile.isDirectory()) {
            tempFile.mkdirs();
        }
        File destinationFile = new File(tempFile, System.currentTimeMillis()+".mp4");
        localFilePath = destinationFile.getPath();
        // 准备下载请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(filePath));
        request.setDestinationUri(Uri.fromFile(destinationFile));

        // 是否在下载UI中显示
        request.setVisibleInDownloadsUi(false);
        // The job is hidden from the downloads UI and from notifications, so this screen's bar is
        // the only progress shown.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

        // 开始下载
        downloadId = downloadManager.enqueue(request);

        AppLogs.e("PlayVideoActiviy","download file path = "+localFilePath);
        AppLogs.e("PlayVideoActiviy","download file downloadId = "+downloadId);
        // 数据库更新下载信息（下载记录）
        DownloadsDao.DownloadInfo downloadInfo = new DownloadsDao.DownloadInfo();
        // The record maps the URL to the job id and the file, so opening the same URL later can
        // reuse the finished file or watch the job.
        downloadInfo.setDownloadId(downloadId);
        downloadInfo.setFilePath(localFilePath);
        downloadInfo.setFileUrl(filePath);
        downloadsDao.saveDownloadInfo(downloadInfo);
    }

    /**
     * Non-positive inputs give 0, which covers an unknown total, and more bytes than the total
     * clamp to 100. Example: 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99 because the
     * cast truncates.
     */
    public static int calculatePercent(long bytesSoFar, long totalSizeBytes) {
        if (bytesSoFar <= 0 || totalSizeBytes <= 0) {
            return 0;
        }
        if (bytesSoFar > totalSizeBytes) {
            return 100;
        }
        return (int)((double)bytesSoFar / (double)totalSizeBytes * 100);
    }

    /**
     * Anything but success counts as unfinished: -1 for no known job, pending, running, paused and
     * failed.
     */
    public static boolean isNotFinished(int status) {
        return status != DownloadManager.STATUS_SUCCESSFUL;
    }

    /**
     * 播放视频
     */
    private void playVideo(final String filePath) {
        // Player setup is posted to the view's queue so it runs on the UI thread. Nothing is
        // posted once finish has nulled the view, and any exception during setup shows an error
        // toast.
        if (videoView != null) {
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        playbackStarted = true;
                        backgroundLayout.setBackground(null);
                        videoView.setCallBack(playerCallback);
                        videoView.j();
                        videoView.setDataSource(filePath);
                        videoView.setLooping(true);
                        videoView.d();
                        videoView.k();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.send_error);
                    }

                }
            });
        }
    }

    private TaskCallback playerCallback = new TaskCallback() {
        @Override
        public void callback(int action, Object obj) {
            switch (action) {
                case 100:
                    boolean isPlaying = (boolean)obj;
                    break;
            }
        }
    };

    /**
     * Any view wired to this handler closes the screen.
     */
    public void onClick(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and closes the screen through finish instead of the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The player is released and the field nulled, so later finish calls from the back key,
        // the dialog or the handler skip this teardown.
        if (videoView != null) {
            if (videoView.c()) {
                videoView.h(0);
                videoView.l();
            }
            videoView.f();
            videoView = null;
        }
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Created along with the activity on the main thread, so messages sent from the countdown
     * thread are handled there.
     */
    private MyHandler messageHandler = new MyHandler(this);
    /**
     * Registered under this class's name in subscribeRetract and unregistered in onDestroy.
     */
    private Observable<EventMsg> eventObservable;
    /**
     * 消息撤回的提示框
     */
    private void showRetractDialog(String message) {
        // The dialog cannot be dismissed by the back key or an outside touch; only its OK button
        // closes it, and that finishes the screen.
        CustomObdarioDialogs diag = new CustomObdarioDialogs(PlayVideoActiviy.this);
        diag.setTitle("撤回提示");
        diag.setPlainMessage(message);
        diag.setCanceledOnTouchOutside(false);
        diag.setCancelable(false);
        diag.setButtonTexts("确定", null, null);
        diag.setButtons(DialogType.ok,  new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogPick result, CustomObdarioDialogs diag, Object dataObject, Object dataObject2) {
                if (DialogPick.ok.equals(result)) {
                    finish();
                }
            }
        });
        diag.show();
        // Records that the recall prompt has been shown, and marks this screen as recalled for the
        // countdown thread.
        AppSettings.putBoolean("retract_first", false);
        retracted = true;
    }

    /**
     * 进度轮询
     */
    static class ProgressPoller implements Runnable {
        // 持有Activity的弱引用
        private WeakReference<Activity> activityRef;

        /**
         * The weak reference lets the activity be collected while the executor still holds this
         * task. After that, each run does nothing.
         */
        public ProgressPoller(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            if (activity != null && activity instanceof PlayVideoActiviy) {
                ((PlayVideoActiviy) activity).updateDownloadProgress();
            }
        }
    }

    /**
     * Called on an executor thread and switched to the UI thread. queryProgress gives bytes so far
     * at [0] and total bytes at [1].
     */
    public void updateDownloadProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                int[] total = downloadTracker.queryProgress(downloadId);
                progressBar.setProgress(calculatePercent(total[0], total[1]));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseDownloadResources nulls what it releases, so calling it here after a completed
        // download does nothing more.
        releaseDownloadResources();
        if (eventObservable != null) {
            RxEventBus.getInstance().unregister(PlayVideoActiviy.class.getName(), eventObservable);
        }
    }

    private void releaseDownloadResources(){
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }

        if (progressExecutor != null) {
            // shutdown stops further polls from being scheduled.
            progressExecutor.shutdown();
            progressExecutor = null;
        }
    }

    private void subscribeRetract() {
        // Events for this screen are posted under its class name, and only type 1, a recall, is
        // handled.
        eventObservable = RxEventBus.getInstance()
                .register(PlayVideoActiviy.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull  EventMsg msg) {
                // The player calls run only while the view still exists and c() returns true; the
                // recall dialog is shown either way.
                if (msg.getType() == 1) {
                    if (videoView != null && videoView.c()) {
                        videoView.h(0);
                        videoView.l();
                    }
                    showRetractDialog("消息已撤回");
                }
            }
        });
    }

    /**
     * Only what 1 is handled, and it closes the screen.
     */
    private static class MyHandler extends Handler {
        private PlayVideoActiviy mActivity;
        public MyHandler(PlayVideoActiviy activity){
            this.mActivity=activity;
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mActivity.finish();
                    break;
            }
        }
    }
}
