/*
 * Acts as a process-wide singleton that turns in-app broadcasts and event-bus messages into
 * background work. That work covers refreshing login and user settings, uploading location,
 * publishing queued posts with their files, loading family-room messages, and computing red points
 * for the "me" page. init stores the application context and restores cached login data;
 * initReceivers registers the receiver and the event subscription, and the handlers read that
 * context. A post is published in this order: a broadcast calls startPublishDynamic, then
 * loopBlogTask, then uploadNextFile and uploadTaskFile for each file, and finally
 * PublishDynamicTask, which reports back to this object. taskEntities, currentBlog, publishingMap
 * and networkAvailable are shared by worker threads, the two handlers and the upload callbacks.
 */
package com.obdario.model.receiver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.rensavio.android.data.db.dao.RoomMessageDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.helper.NetUtil;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.common.util.PermissionUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.share2.ShareUtils;
import com.obdario.ad.db.AdInfoDao;
import com.obdario.ad.entity.AdInfo;
import com.obdario.beauty.config.BeautyFilePaths;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.ChatBgUploadTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.floating.FloatingCallHelper;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.asynctask.GetRealmNameAsyncTask;
import com.obdario.common.asynctask.GetRtpListAsyncTask;
import com.obdario.common.asynctask.ReportTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.constants.Counters;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.manager.ApkUpdateManager;
import com.obdario.common.manager.EventTracker;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.parser.ResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.MeTabRedPointHelper;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.reciver.ReceiverBase;
import com.obdario.control.task.CommandListener;
import com.obdario.control.task.TaskItem;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.SystemEnum;
import com.obdario.control.util.ToastHelper;
import com.obdario.core.broadcast.BroadcastSender;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.core.constants.ImageOptions;
import com.obdario.base.db.UserSetDao;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.AudioDownloader;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.NetworkUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonHelper;
import com.obdario.dynamic.asynctask.PublishDynamicTask;
import com.obdario.dynamic.cache.BlogCache;
import com.obdario.dynamic.cache.TaskUploadCache;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.family.asynctask.GetFamilyIntPairAsyncTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.me.asynctask.UploadAudioTask;
import com.obdario.me.asynctask.VisitorNewCountTask;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.me.model.result.UploadAudioResult;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserApiHelper;
import com.obdario.model.net.entry.UserSetApi;
import com.obdario.model.service.IICallService;
import com.obdario.more.asynctask.ParsedJsonAsyncTask;
import com.obdario.more.entity.Upgrade;
import com.obdario.nearby.asynctask.FollowStatusTask;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.remote.ParsedArgsFetchTask;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.dialog2.HeartInfoManager;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives callbacks from the async tasks it starts. doAfterAscTask handles the visitor-count
 * bean, and onDataLoaded switches on a result type: 2 for follow results, 3 for publish results
 * and 100 for family member lists.
 */
public class IICallReceiver  implements DataCallback, AscTaskCallback {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully
     * constructed object visible to threads that skip the synchronized block. It holds the
     * application context set by init, so it lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile IICallReceiver instance;
    /**
     * Kept so the subscription made in subscribeEvents has a reference; it receives EventMsg
     * objects posted under the "IICallService" key.
     */
    private Observable<EventMsg> eventObservable;
    /** 上下文 */
    private Context context;
    /**
     * Running total of menu and nav items that show a red point. updateMeMenu resets it to zero
     * and each apply helper adds one per lit item; doAfterAscTask then passes the final total to
     * MeTabRedPointHelper on the main thread.
     */
    private int newPointCount;//红点
    /**
     * Assigned fresh in showAdStartPage and then used by pickValidAd to delete expired ads, so
     * pickValidAd must only run after that assignment.
     */
    private AdInfoDao adDao;
    /**
     * Last goldcoin value read by loadGoldcoinAndJifen. Because the field survives between calls,
     * a response that lacks the key writes the previously stored value back to preferences.
     */
    private String goldCoin;
    /**
     * Same role as goldCoin for the "jifen" key, but it is written to ApplicationBase.preferences
     * rather than through PreferenceUtils.
     */
    private String jifen;

    /**
     * Per-user upload-task cache. It is null until refreshDaos runs, and refreshDaos reassigns it
     * on each publish run. The upload callbacks and uiHandler message 2 dereference it directly,
     * so they assume a publish run has already refreshed it.
     */
    TaskUploadCache taskDao = null;
    /**
     * Per-user cache of queued blog posts, loaded together with taskDao by refreshDaos. It records
     * retry counts, and its rows are deleted by task type after a successful publish.
     */
    BlogCache blogDao = null;
    /**
     * Maps a blog task id to whether a publish run for it is in progress. startPublishDynamic puts
     * true; the ending paths (no blogs, no tasks, delayed failure, publish result) put false.
     */
    private HashMap<String, Boolean> publishingMap = new HashMap<>();
    /**
     * Shared Gson instance used to read and rewrite the cached "my_menu_new" JSON and to parse the
     * nav JSON.
     */
    private Gson gson = new Gson();

    /**
     * Set to false when an upload fails or connectivity drops. It is set back to true by a
     * network-change broadcast or an app-event publish request. startPublishDynamic and
     * loopBlogTask do not start uploading while it is false.
     */
    private boolean networkAvailable = true;
    /**
     * The upload tasks of currentBlog, which uploadNextFile processes in list order.
     * startPublishDynamic only begins a new run while this list is empty, so each end of a run
     * clears it; otherwise later publish requests are reported as failed.
     */
    private ArrayList<TaskEntity> taskEntities = new ArrayList<>();
    /**
     * Cleared on reconnect, together with taskEntities.
     */
    private HashMap<String, Boolean> uploadingFlags = new HashMap<>();
    /**
     * The blog being uploaded, chosen by loopBlogTask. It is reset to null when a run starts and
     * by uiHandler message 3 after a successful publish.
     */
    private BlogEntity currentBlog = null;
    /**
     * Path of the downloaded APK. Message 2023 stores it so that the install button in the dialog
     * shown afterwards can read it.
     */
    private String pendingApkPath;

    /**
     * Progress dialog that messages 2022 to 2024 use directly, so it has to exist before any of
     * those messages is sent.
     */
    CustomizeDialogs dialog = null;
    /**
     * Created in the private constructor, so the no-argument Handler binds to the looper of
     * whichever thread first calls getInstance. It brings the publish flow back onto that thread
     * (messages 2 to 4) and drives the APK download dialog (messages 2022 to 2024).
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ArrayList<TaskEntity> taskEntityList;
            switch (msg.what) {
                // Message 2 carries a task type. The batch for that type is read again from the
                // cache and published only if every task has upState 2. Example: states [2, 2, 1]
                // stop the scan at the third task, and nothing is published.
                case 2:
                    String sort_type = (String) msg.obj;
                    taskEntityList = taskDao.getTasks(sort_type);

                    /**
                     * 上传成功，即发表动态
                     */
                    boolean isAllFinish = true;
                    for (int i = 0; i < taskEntityList.size(); i++) {
                        TaskEntity tempEntity = taskEntityList.get(i);
                        if (tempEntity.getUpState() != 2) {
                            isAllFinish = false;
                            break;
                        }
                    }
                    if (isAllFinish) { /**上传发表动态*/
                        publishDynamic(1, currentBlog, taskEntityList);
                    }

                    break;
                // Sent by onDataLoaded after a successful publish. Dropping currentBlog and
                // emptying taskEntities lets the next startPublishDynamic call pass its empty-list
                // check.
                case 3:
                    AppLogs.debug("=======开始下一个动态的递归======");
                    currentBlog = null;
                    if (taskEntities != null) {
                        taskEntities.clear();
                    }
                    break;
                // Sent from the upload success callback with the finished task's type, so the next
                // upload starts on this handler's thread rather than inside the storage callback.
                case 4:
                    String taskType = (String) msg.obj;
                    uploadNextFile(1, "" + taskType);
                    break;
                // arg1 is the download percentage; for example, 45 shows "已下载 45%...".
                case 2022:
                    dialog.setMessage("已下载 " + msg.arg1 + "%...");
                    break;
                // Download finished, and obj holds the APK path. The progress dialog is replaced
                // by a confirmation dialog whose OK button launches the system installer.
                case 2023:
                    dialog.dismiss();
                    pendingApkPath = (String) msg.obj;
                    dialog = new CustomizeDialogs(context);
                    // The receiver only holds an application context, so the dialog gets a
                    // system-alert window type in order to show without an activity.
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.setTitle("安装聊吧");
                    dialog.setMessage("确定要安装最新版本的聊吧?");
                    dialog.setupButtons(SystemEnum.DialogType.ok_cancel, new CustomizeDialogs.PickListener() {
                        @Override
                        public void onPick(SystemEnum.DialogPick pick, CustomizeDialogs dialog, Object sender, Object data) {
                        if (pick.equals(SystemEnum.DialogPick.ok)) {
                            Intent intent = new Intent();
                            // 执行动作
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Intent.ACTION_VIEW);
                            File file = new File(pendingApkPath);
                            // 执行的数据类型
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android7.0版本之后需要使用Provider才可以安装
                                Uri contentUri = FileProvider.getUriForFile(context, AppUtils.getAppPackageName() + ".fileprovider", file);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            } else {
                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            }
                            // FLAG_ACTIVITY_NEW_TASK, added above, is required because the
                            // activity is started from a non-activity context.
                            context.startActivity(intent);
                        }
                            }
                    });
                    dialog.show();

                    break;
                // Download failed: the progress dialog closes and the user is asked to check the
                // network.
                case 2024:
                    dialog.dismiss();
                    ToastHelper.getInstance().showToast(null, "升级文件下载失败,请确保网络连接正常");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Private so that getInstance is the only way to get the receiver; no work happens here, and
     * setup is done by init and initReceivers.
     */
    private IICallReceiver() {
    }

    /**
     * Subscribes to the RxEventBus channel named "IICallService". Type 1 refreshes user settings,
     * and type 2 starts a family-member fetch with the arguments 0 and 20 that reports back to
     * this object; other types are ignored. A second call would add another subscriber and repeat
     * both actions.
     */
    @SuppressLint("CheckResult")
    private void subscribeEvents() {
        eventObservable = RxEventBus.getInstance().register("IICallService");
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(EventMsg msg) throws Exception {
                switch (msg.getType()) {
                    case 1:
                        requestRefreshInfo();
                        break;
                    case 2: {
                        GetFamilyIntPairAsyncTask task = new GetFamilyIntPairAsyncTask(IICallReceiver.this);
                        task.executeTask(new Integer[]{0, 20});
                        break;
                    }
                }
            }
        });
    }

    /**
     * Created lazily by requestLocation once location permission is granted; while it is still
     * null, startLocation falls back to requestLocation.
     */
    public LocationClient mLocationClient = null;
    /** 定位结果的处理 */
    public BaiduLocationListener mListener = new BaiduLocationListener();
    /**
     * Options that applyLocationOption applies on every requestLocation: high-accuracy mode and
     * the "bd09ll" coordinate type string below.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "bd09ll";

    /**
     * Double-checked locking. The unsynchronized check avoids locking once the instance exists,
     * and the second check inside the lock stops two racing threads from each constructing one.
     */
    public static IICallReceiver getInstance() {
        if (instance == null) {
            synchronized (IICallReceiver.class) {
                if (instance == null) {
                    instance = new IICallReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * 发送本地存储，一个一个上传到服务器 appServer
     */
    private void uploadNextFile(int upcurrent, final String blogTaskId) {
        // Scans taskEntities in order and stops at the first task that needs attention. A task
        // whose upload count has reached MAX_UPLOAD_COUNT marks the blog's retries as used up and
        // ends the run without publishing. A task with upState 0 is set to 1 and uploaded. If
        // neither is found, the blog is published. Example: states [2, 0, 0] upload only the
        // second task; its success posts message 4, which comes back here and picks the third.
        if (this.taskEntities != null) {
            int size = this.taskEntities.size();
            if (size > 0) {
                // 0: 全部上传完成，1: 正在上传，2: 超过最大上传次数
                int uploadState = 0;
                for (int i = 0; i < size; i++) {
                    TaskEntity temptaskent = this.taskEntities.get(i);
                    if (temptaskent != null) {
                        // The count check runs before the state check, so a task that has used up
                        // its uploads stops the scan even if it already finished uploading.
                        if (temptaskent.getTaskUploadCount() >= ImageOptions.MAX_UPLOAD_COUNT) {
                            refreshDaos();
                            if (blogDao != null) {
                                blogDao.updateRetryByTaskType(temptaskent.getTaskType(), String.valueOf(System.currentTimeMillis()), ImageOptions.MAX_UPLOAD_COUNT);
                            }
                            uploadState = 2;
                            break;
                        }
                        if (temptaskent.getUpState() == 0) {
                            temptaskent.setUpState(1);
                            uploadTaskFile(temptaskent, blogTaskId);
                            uploadState = 1;
                            break;
                        }
                    }
                }
                // uploadState 0 means that no task was pending and none had used up its uploads,
                // so no task in the list has upState 0.
                if (uploadState == 0 && this.currentBlog != null && this.taskEntities != null) { //全部图片上传完成
                    publishDynamic(2, this.currentBlog, this.taskEntities);
                }
                return;
            }
            //表示没有待同步的任务
            AppLogs.logTagged("BlogPublish", "LoopUpFile-isPublishingMap.put(blogTaskId, false);");
            // An empty list means nothing is left to send for this blog, so the in-progress flag
            // is cleared.
            this.publishingMap.put(blogTaskId, false);
        }
    }

    /**
     * 图片先压缩，再把文件上传到 OSS
     */
    private void uploadTaskFile(final TaskEntity temptaskent, final String taskRandid) {
        // Uploads one task's file. Images (filetype 0) are first compressed into COMPRESS_DIR
        // under the same file name, with the screen size as the target; other types are uploaded
        // from their local path as they are. If compression fails or no path is left, the task
        // stays at upState 1 and uploadNextFile runs again, which moves on to the next task still
        // at 0.
        Logger.debugTagged("IICallService", "文件上传:");
        if (temptaskent == null)
            return;
        String mLocalPathFile = temptaskent.getLocalPath();
        if (temptaskent.getFiletype() == 0) { //是图片的话，就进行图片压缩处理
            if (StringUtil2.isNotBlank(mLocalPathFile)) {
                String tempfilename = MediaManager.getFileName(mLocalPathFile);
                String newFileFullPath = AppStorage.COMPRESS_DIR + "/" + tempfilename;
                // If the source already lives at the compressed path, nothing is re-encoded. An
                // existing compressed file with that name is reused instead of being created
                // again.
                if (mLocalPathFile != null && !mLocalPathFile.equals(newFileFullPath)) {
                    boolean isImageExist = LocalFileUtils.isFileExists(newFileFullPath);
                    if (!isImageExist && !LocalFileUtils.saveImage(
                            mLocalPathFile,
                            newFileFullPath,
                            new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight),
                            0,
                            70)) {
                        this.uploadNextFile(1, taskRandid);
                        return;
                    }
                }
                // From here on, the compressed copy rather than the original is what gets
                // uploaded.
                mLocalPathFile = newFileFullPath;

            } else {
                // A blank image path becomes an empty string, so the blank check below skips the
                // task.
                mLocalPathFile = "";
            }
        } else {
            AppLogs.logTagged("BlogPublish", "filePath:" + mLocalPathFile);

        }
        if (StringUtil2.isBlank(mLocalPathFile)) {
            this.uploadNextFile(1, taskRandid);
            return;
        }

        // The storage key is built from the local path and the file is uploaded under the
        // "type_blog" category. The result arrives asynchronously in one of the two callbacks
        // below.
        String objectName = AliOssHelper.getInstance().buildBlogKey(mLocalPathFile);
        Logger.log("IICallService", "动态", "上传文件到OSS:" + objectName + ",path:" + mLocalPathFile);
        AliOssHelper.getInstance().upload("type_blog", objectName, mLocalPathFile, new AliOssHelper.UploadCallback() {
            @Override
            public void onFailure(String requestId, String errMsg) {
                // A failed upload ends the whole run. networkAvailable is cleared, so new publish
                // attempts fail until a network-change broadcast sets it again. The task is marked
                // with the maximum upload count, the blog's retry count goes up by one, and a
                // delayed failure broadcast is sent for the task type.
                networkAvailable = false;
                taskDao.updateTaskState(temptaskent.getTaskId(), ImageOptions.MAX_UPLOAD_COUNT);
                BlogEntity failedBlog = currentBlog;
                if (failedBlog != null) {
                    blogDao.updateRetry(failedBlog.getTaskId(), String.valueOf(System.currentTimeMillis()), failedBlog.getRetrytime() + 1);
                }

                /**直接发送失败广播*/
                notifyPublishFailed(temptaskent.getTaskType());
                // Clearing the list lets the next startPublishDynamic call begin, and the toast
                // tells the user the post was kept as a draft.
                if (taskEntities != null) {
                    taskEntities.clear();
                }
                ToastUtils.showLongToast("发布失败，动态已存至草稿");

            }

            @Override
            public void onSuccess(String requestId, String imgUrl, String remotePath) {
                // The requestId argument (AliOssHelper passes the object's URL first) is what gets
                // stored as the task's net path, both in the cache and on the in-memory task that
                // buildPublishedBlog reads later.
                taskDao.updateNetPath(temptaskent.getTaskId(), requestId);
                temptaskent.setNetPath(requestId);
                // Setting upState 2 on the in-memory task lets the next uploadNextFile scan skip
                // it, and once every task reaches 2 the blog is published.
                temptaskent.setUpState(2);
                // msg.obj is the task type; uiHandler message 4 passes it to uploadNextFile as the
                // blog task id.
                Message msg = new Message();
                msg.what = 4;
                msg.obj = temptaskent.getTaskType();
                uiHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Starts the receiver for the process. It stores the application context and flags
     * IICallService as initialized, then restores cached login data. It fetches domain names when
     * either stored base URL is blank, then requests login data and trims room messages. Last, it
     * checks for upgrades, loads the RTP list when its switch is "1" (also the default), and
     * schedules the init report. The broadcast handlers and the location code read the context
     * stored here.
     */
    @SuppressLint("CommitPrefEdits")
    public void init(Application app) {
        context = app;

        IICallService.isInitialized = true;
        initDataCache();
        String baseUrl = PreferenceUtils.getString("baseUrl", "");
        String reserve_baseUrl = PreferenceUtils.getString("reserve_baseUrl", "");
        if (StringUtil2.isBlank(baseUrl) || StringUtil2.isBlank(reserve_baseUrl)) {
            GetRealmNameAsyncTask getRealmNameAsyncTask = new GetRealmNameAsyncTask();
            getRealmNameAsyncTask.executeTask(new String[0]);
        }

        requestLoginData();

        // Runs at most once a day; see cleanOldRoomMessages.
        cleanOldRoomMessages();

        checkUpgrade();

        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_RTP_SERV_SWITCH", "1"))) {
            new GetRtpListAsyncTask().executeTask(new Void[0]);
        }

        EventTracker.getInstance().scheduleInitReport();
    }

    /**
     * 清理过多的聊天室消息
     */
    private void  cleanOldRoomMessages() {
        // Trims the chat-room message table at most once every 86,400,000 ms (24 hours). The
        // timestamp is stored before the user check, so a run with no logged-in user still puts
        // off the next check by a day. Only the rows beyond 500 are removed, counted from the
        // start of what loadAll returns. Example: with 620 rows, deleteRange(0, 120) leaves 500.
        long timestamp = PreferenceManager2.getInstance().getLong("key_room_message_timestamp");
        long now = System.currentTimeMillis();
        if (now - timestamp > 86400000L) {  // 每天检测一次，减轻性能消耗
            PreferenceManager2.getInstance().putLong("key_room_message_timestamp", now);
            String userid = PreferenceManager2.getInstance().getString("common_key_login_user_id", "");
            if (!StringUtil2.isBlank(userid)) {
                List<RoomMessageEntity> all = RoomMessageDao.getInstance().loadAll();
                if (CollectionUtils.isNotEmpty(all) && all.size() > 500) {
                    int count = all.size() - 500;
                    RoomMessageDao.getInstance().deleteRange(0, count);
                }
            }
        }
    }

    /**
     * 百度定位信息的接收者
     */
    private class BaiduLocationListener extends BDAbstractLocationListener {

        /**
         * Handles one location fix. The coordinates and city go to ApplicationBase even when the
         * fix failed. The cached location is then uploaded with a flag telling whether this fix
         * was valid. Finally the client is stopped, so each start yields a single fix.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            String city = location.getCity();

            Logger.log("IICallService", "百度定位", "定位成功 onReceiveLocation==latitude==" + lat + "==longitude==" + lon+",city:"+city);

            ApplicationBase.setLocation(lat,lon,city);

            boolean failed = false;

            // "4.9E-324" is the string form of Double.MIN_VALUE; that value in either coordinate
            // counts as a failed fix.
            if ("4.9E-324".equals(String.valueOf(lat)) || "4.9E-324".equals(String.valueOf(lon))) {
                failed = true;
            }
            // uploadLocation(boolean) sends the latitude and longitude cached in preferences
            // rather than this fix's coordinates. It skips the call when the cache holds a default
            // or invalid value.
            uploadLocation(!failed);

            stopLocation();

            if (failed) {
                Logger.log("IICallService", "百度定位", "获取定位失败 : " + location.getLocType());
                // A fine-location permission request event is sent only for location type 62. Four
                // more conditions must hold: fine permission is missing, the app is in the
                // foreground, the server switch is "1", and CommonUtils allows another request.
                if (location.getLocType() == 62 && context != null
                        && !PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        && !ActivityStack.getInstance().isInBackground()
                        && "1".equals(PreferenceManager2.getInstance().getString("common_KEY_FINE_LOC_PERMISSION","1"))
                        && CommonUtils.shouldRequestFineLocation()) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0181", "2"));
                }
            }
        }
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // Starts the existing client. If there is none yet and coarse-location permission is
        // missing on Android 6.0 or later, only the cached location is reported. Otherwise
        // requestLocation builds the client and calls back here with it set, so the recursion ends
        // after one round.
        Logger.log("IICallService", "百度定位", "startLocation");
        if (mLocationClient != null) {
            mLocationClient.start();
        } else {
            Logger.log("IICallService", "百度定位", "mLocationClient NULL");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Logger.debugTagged("IICallService", "用户不同意定位权限");
                uploadLocation(false);
            } else {
                BuglyHelper.reportLog("百度定位", "用户同意定位权限,百度定位初始化异常  mLocationClient null,重新再初始化一次");
                Logger.debugTagged("IICallService", "用户同意定位权限，重新初始化一次");
                requestLocation();
            }
        }
    }

    /**
     * 关闭定位
     */
    private void stopLocation() {
        // Does nothing when the client was never created.
        if (mLocationClient != null) {
            // 关闭定位
            mLocationClient.stop();
        }
    }

    /**
     * 只有开启过定位并同意协议时才重新定位
     */
    private void restartLocationIfAllowed() {
        // Restarts location only when CommonUtils allows locating and the agreement dialog has
        // been shown.
        if (CommonUtils.canLocate() && PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
            startLocation();
        }
    }

    private void requestLocation() {
        // Without coarse-location permission on Android 6.0 or later, no client is created and
        // only the cached location is uploaded. Otherwise the client is created and its listener
        // registered once, the options are applied again on every call, and location starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            uploadLocation(false);
        } else {
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(context); //声明LocationClient类
                mLocationClient.registerLocationListener(mListener);   //注册监听函数
            }
            applyLocationOption();

            startLocation();
        }
    }

    /**
     * Builds a fresh option set each time from the mode and coordinate-type fields, and asks for
     * address and device direction in the result. Nothing is applied while the client is still
     * null.
     */
    private void applyLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式，高精度，低功耗，仅设备
        option.setCoorType(tempcoor);//设置返回的定位结果坐标系
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setNeedDeviceDirect(true);//设置是否需要设备方向结果
        if (mLocationClient != null) {
            mLocationClient.setLocOption(option);
        }
    }

    /**
     * Registers the broadcast receiver and the event-bus subscription, and also sets context, so
     * it does not depend on init having run. Each call adds another receiver and subscriber, so
     * calling it twice handles every broadcast and event twice.
     */
    public void initReceivers(Application app) {

        context = app;

        registerActionReceiver();
        subscribeEvents();
    }

    /**
     * Handles every action registered in registerActionReceiver. ACTION_APP_EVENT is split further
     * by its "event_tag" extra; every other action maps to one branch.
     */
    protected class AppServerReceiver extends ReceiverBase {
        public AppServerReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.ACTION_APP_EVENT.equals(intent.getAction())) {
                // A missing tag reads as -1 and falls through to the default branch.
                int EVENT_TAG = intent.getIntExtra("event_tag", -1);
                String taskRandid = null;
                switch (EVENT_TAG) {
                    case 2: {
                        try {
                            String sipMessage = intent.getStringExtra("sipMessage");
                            JSONObject jsonObj = new JSONObject(sipMessage);
                            // Only a response with errno 0 and a data object updates the avatar
                            // verification status. Malformed JSON is caught and printed, and the
                            // status stays unchanged.
                            if (jsonObj.has("errno") && 0 == jsonObj.getInt("errno") && jsonObj.has("data")) {
                                JSONObject data = jsonObj.getJSONObject("data");
                                if (data.has("status")) {
                                    String status = data.getString("status");
                                    ApplicationBase.getUserInfo().setAvatar_verify(status);
                                    BroadcastSender.sendAvatarVerifyChanged();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 19: {
                        String sipMessage = intent.getStringExtra("sipMessage");
                        // The daily message is stored only while foregroundState is 0, the value
                        // the background broadcast sets.
                        if (!StringUtil2.isBlank(sipMessage) && IICallService.foregroundState == 0) {
                            ApplicationBase.preferences.edit().putString("daily", sipMessage).commit();
                        }
                        break;
                    }
                    case 10003: {
                        Logger.debugTagged("IICallService", "EVENT_TAG_AUDIO_UPLOAD");
                        String fileName = intent.getStringExtra("me_KEY_VOICE_PATH");
                        String timeLongText = intent.getStringExtra("me_KEY_VOICE_TIME");
                        if (StringUtils2.isNotEmpty(fileName)) {
                            uploadAudio(fileName,timeLongText);
                        }
                        break;
                    }
                    case 8: {
                        Intent i = new Intent(context, VersionUpgradeActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        break;
                    }
                    // Tags 9 and 10 behave the same way. When NetworkUtils.getNetworkType() is
                    // above 0, networkAvailable is forced back to true so an earlier failed upload
                    // does not block this publish. Otherwise a failure broadcast is sent for the
                    // blog task id after one second.
                    case 9: {
                        Logger.log("IICallService", "动态发布", "===IICall");
                        String blogTaskId = intent.getStringExtra("blogTaskId");
                        if (NetworkUtils.getNetworkType() > 0) {
                            networkAvailable = true;
                            /** 说明之前网络断开了，需要恢复发送**/
                            startPublishDynamic(intent);
                            break;
                        }
                        /**直接发送失败广播*/
                        notifyPublishFailed(blogTaskId);
                        break;
                    }
                    case 10:
                        if (intent != null) {
                            taskRandid = intent.getStringExtra("blogTaskId");
                        }
                        if (NetworkUtils.getNetworkType() > 0) {
                            networkAvailable = true;
                            startPublishDynamic(intent);
                            break;
                        }
                        notifyPublishFailed(taskRandid);
                        break;
                    case 100:
                        requestPacketsPicDownload();
                        break;
                    case 101: {
                        String noticeid = intent.getStringExtra("noticeid");
                        if (StringUtil2.isNotBlank(noticeid)) {
                            sendNoticeEvent(noticeid);
                        }
                        break;
                    }
                    case 102: {
                        RecommendList recommendList = (RecommendList) intent.getSerializableExtra("recommendList");
                        if (recommendList != null) {
                            sendRecommendEvent(recommendList);
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else if (BroadcastActions.ACTION_ENTER_BACKGROUND.equals(intent.getAction())) {
                AppLogs.logTagged("IICallService", "进入后台:");
                // Entering the background sets both foregroundState and notifyId to 0. It then
                // stops location, closes soft input, and tells listeners the current path is
                // "PATH_OTHER".
                IICallService.foregroundState = IICallService.notifyId = 0;
                stopLocation();
                setSoftInputOpen(0);
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0018", "PATH_OTHER"));
            } else if (BroadcastActions.ACTION_FOLLOW_USER.equals(intent.getAction())) {
                String userid = intent.getStringExtra("userid");
                // The follow request receives this object as its callback, so its outcome comes
                // back through this class.
                new FollowStatusTask(IICallReceiver.this).executeTask(new String[]{userid});
            } else if (BroadcastActions.ACTION_ENTER_FOREGROUND.equals(intent.getAction())) {
                AppLogs.logTagged("IICallService", "进入前台:");
                // Entering the foreground sets both flags to 1 and reopens soft input only if the
                // agreement dialog has been shown. It then restarts location when allowed and
                // clears notifications. Depending on switches, it also shows the start-page ad and
                // reports family-room presence. It refreshes the me-tab counts and lets
                // FloatingCallHelper send any pending intent.
                IICallService.foregroundState = IICallService.notifyId = 1;
                boolean isShow = PreferenceUtils.getBoolean("agreement_dialog_show",false);
                if (isShow) {
                    setSoftInputOpen(1);
                }
                restartLocationIfAllowed();
                cancelNotifications();

                if (PreferenceManager2.getInstance().getBoolean("common_KEY_FOREGROUND_LOAD_AD", false)) {
                    showAdStartPage();
                }
                checkMeCenterRefresh();

                if (PreferenceManager2.getInstance().getBoolean("common_KEY_FOREGROUND_JOIN_ROOM", false)) {
                    checkJoinFamily();
                }
                FloatingCallHelper.getInstance().sendPendingIntent();

            } else if (BroadcastActions.ACTION_USER_PRESENT.equals(intent.getAction())) {
                // 已注册，此处无需处理
            } else if (BroadcastActions.ACTION_RESTART_LOCATION.equals(intent.getAction())) {
                restartLocationIfAllowed();
            } else if (BroadcastActions.ACTION_REFRESH_USER_SET.equals(intent.getAction())) {
                requestRefreshInfo();
            } else if (BroadcastActions.ACTION_LOGIN_WEB.equals(intent.getAction())) {
                Logger.debugTagged("IICallService", "LOGIN_WEB_ACTION");
                requestUserInfo();
            } else if (BroadcastActions.ACTION_GET_RECOMMEND.equals(intent.getAction())) {
                dispatchRecommendRequest();
            } else if (BroadcastActions.ACTION_LOGIN_WEB_SUCCESS.equals(intent.getAction())) {
                Logger.debugTagged("IICallService", "LOGIN_WEB_SUCCESS_ACTION");
                // After web login, share info is saved, the user is refreshed if a token exists,
                // job 2 runs, and user settings are reloaded. Then "isFirst" is set and the coin
                // and points balance is fetched.
                initUser();
                requestPendingNotice();
                dispatchLoginWebRequest();
                requestRefreshInfo();

                ApplicationBase.preferences.edit().putBoolean("isFirst", true).commit();
                //登录时拉取金币、积分数据
                loadGoldcoinAndJifen();
            } else if (BroadcastActions.ACTION_NETWORK_CHANGED.equals(intent.getAction())) {
                // When the connection comes back, the Wi-Fi state is broadcast again and
                // networkAvailable is restored. taskEntities is emptied so the next publish
                // request passes the empty-list check. No upload resumes here; a new publish
                // request has to start the batch again.
                if (NetworkUtils.isConnected()) {
                    AppLogs.logTagged("NetWatch", "无网到有网：");
                    if (NetworkUtils.isWifi()) {
                        BroadcastSender.sendNetworkChanged(Boolean.TRUE);
                    } else {
                        BroadcastSender.sendNetworkChanged(Boolean.FALSE);
                    }
                    IICallReceiver.this.networkAvailable = true;

                    IICallReceiver.this.uploadingFlags.clear();

                    IICallReceiver.this.taskEntities.clear();
                } else {  /**有网变无网**/
                    IICallReceiver.this.networkAvailable = false;
                }
            } else if (BroadcastActions.ACTION_REQUEST_LOCATION.equals(intent.getAction())) {
                requestLocation();
            } else if (BroadcastActions.ACTION_BEAUTY_MODEL.equals(intent.getAction())) {
                String oprate = intent.getStringExtra("oprate");
                // Only "model_get" starts the model download; the "down" value, which is broadcast
                // after a verified download, is ignored here.
                if (StringUtil2.isNotBlank(oprate) && "model_get".equals(oprate)) {
                    downloadModelFile();
                }
            } else if (BroadcastActions.ACTION_SIP_LOGIN_STATE.equals(intent.getAction())) {
                // Only state 200 starts the room-message loads, and each load runs only when its
                // own loading flag is clear.
                int state = intent.getIntExtra("state", -1);
                Logger.log("IICallService", "SIP登录","state:"+state);
               if (state == 200) {
                   if (!IICallService.isLoadingHistoryMsg) {
                       loadHistoryMessages();
                   }
                   if (!IICallService.isLoadingUnreadMsg) {
                       loadNewestRoomMessage();
                   }
               }

            } else if (BroadcastActions.ACTION_REFRESH_GOLDCOIN.equals(intent.getAction())) {
                //拉取金币等信息
                loadGoldcoinAndJifen();
            } else if (BroadcastActions.ACTION_CHECK_UPDATE.equals(intent.getAction())) {
                //检测更新
                checkUpgrade();
            } else if (BroadcastActions.ACTION_CROP_RESULT.equals(intent.getAction())) {
                 // Handles a cropped image. If a local path can be resolved, listeners get
                 // EVENT_CODE_0168 with a JSON of the path and user id. An album-selection
                 // analytics event and EVENT_CODE_0169 are sent whether or not a path was found.
                 // The upload then needs a network; without one, a toast is shown and nothing is
                 // uploaded.
                 Uri resultUri = (Uri) intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                // Without the crop output URI, nothing is sent or tracked.
                if (resultUri == null) return;
                final String userId = intent.getStringExtra("com.yalantis.ucrop.userId");
                final String localPath = FileUtil.getPathFromUri(ApplicationBase.appContext, resultUri);
                if (StringUtil2.isNotBlank(localPath)) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("path",localPath);
                        json.put("userid",userId);
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0168",json.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("common_key", "相册选择");
                AnalyticsEvents.trackEventWithMap(AnalyticsEvents.ALBUM_SELECT, map);
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0169",null));
                if(!NetUtil.isNetworkAvailable(ApplicationBase.appContext)){
                    ToastUtils.showToast("网络异常，请检查网络");
                    return;
                }
                final String filePath = AliOssHelper.getInstance().buildObjectKey("user", localPath);
                AliOssHelper.getInstance().upload("type_user", filePath, localPath, new AliOssHelper.UploadCallback() {
                    @Override
                    public void onFailure(String requestId, String errMsg) {

                    }
                    @Override
                    public void onSuccess(String requestId, String imgUrl, String remotePath) {
                        // The chat background task gets the remote path with a leading slash; for
                        // example, "user/a.jpg" becomes "/user/a.jpg".
                        String tUrl = "/" + remotePath;
                        ChatBgUploadTask mChatUploadTask = new ChatBgUploadTask(null, userId, tUrl, localPath);
                        mChatUploadTask.executeTask(new String[0]);
                    }

                });
            }

            else if (BroadcastActions.ACTION_LOAD_LATEST_ROOM_MESSAGE.equals(intent.getAction())) {
                loadLatestChatMessage();
            }
        }

    }

    /**
     * Runs the numbered jobs queued through TaskRunner, picked by the item's primary value. Job 1
     * refreshes the logged-in user and job 2 fetches one fixed user and stores a relation. Job 3
     * logs in again with saved credentials and job 4 fetches recommendations. Job 5 downloads the
     * packets picture, job 6 marks a notice read, and job 7 greets recommended users. API calls
     * run inline, and UI work goes through handler.
     */
    public CommandListener commandListener = new CommandListener() {
        @Override
        public void onResult(TaskItem item) {
            if ((int) item.getPrimary() == 1) {

                // Without login info there is no user id to fetch, so job 1 simply returns.
                if (ApplicationBase.getLoginInfo() == null) return;
                TaskItem result = UserApiHelper.getUserInfo(ApplicationBase.getLoginInfo().getUserid());
                // On success, the user is stored in ApplicationBase, the session, the cache and
                // the menu icon JSON. The avatar is then cached, and the room-message loads start
                // unless they are already running.
                if ((Boolean) result.getPrimary()) {
                    UserInfo userInfo = (UserInfo) result.getTertiary();
                    ApplicationBase.userInfo = userInfo;// 当前用户信息
                    Logger.debugTagged("IICallService", "获取用户成功:" + userInfo.getUserid());
                    AppSession.getInstance().setUserId(userInfo.getUserid());
                    new UserCacheManager().saveUserInfoResult(userInfo);
                    IICallService.isLoggedIn = true;
                    updateMenuIcons(userInfo);
                    cacheUserAvatar(userInfo != null ? userInfo.getAvatar() : "");
                    Logger.debugTagged("IICallService", "登录成功之后，isLoadingHistoryMsg："+ IICallService.isLoadingHistoryMsg);
                    if (!IICallService.isLoadingHistoryMsg) {  /// 加载历史消息
                        loadHistoryMessages();
                    }
                    if (!IICallService.isLoadingUnreadMsg) {
                        loadNewestRoomMessage();
                    }
                }

            } else if ((int) item.getPrimary() == 2) {

                // Job 2 queries the fixed user id shown here and stores a relation for it with the
                // constant values passed here.
                UserApiHelper.getUserInfo("8000");
                new UserCacheManager().updateUserRelation("8000", "1", "2020-01-01 00:00:00", "2020-01-01 00:00:00");

            } else if ((int) item.getPrimary() == 3) {
                UserLoginBiz userLoginBiz = new UserLoginBiz();
                UserLoginInfo userLoginInfo = userLoginBiz.getCurrentLoginInfo();
                if (null != userLoginInfo) {
                    userLoginBiz.loginWithDefaults(userLoginInfo.getUserCountry(), userLoginInfo.getLoginUserName(), userLoginInfo.getUserPassword(), false, "");
                }
            } else if ((int) item.getPrimary() == 4) { //获取推荐
                RecommendList recommendList = null;
                HttpClient.ApiResponse response = ApiRequests.getRecommendList("cmd");
                // Recommendations are used only for a 200 response with a non-blank body; the raw
                // body is cached under "RecommendListInfo" before the list is checked.
                if (response.code == 200 && !StringUtil2.isBlank(response.content)) {
                    String content = response.content;
                    if (!StringUtil2.isBlank(content)) {
                        recommendList = new ResponseParser().parseRecommendList(content);
                        PreferenceUtils.putString("RecommendListInfo", content);
                    }

                    // Only a list with at least one entity reaches handler message 2, which opens
                    // the recommendation screen.
                    if (recommendList != null && recommendList.getRecommendEntities() != null && recommendList.getRecommendEntities().size() > 0) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = recommendList;
                        handler.sendMessage(msg);
                    }
                }
            } else if ((int) item.getPrimary() == 5) {
                downloadPacketsPic();
            } else if ((int) item.getPrimary() == 6) {
                // Job 6 carries the notice id in the item's tertiary slot; a blank id sends
                // nothing.
                String noticeId = (String) item.getTertiary();
                if (StringUtil2.isNotBlank(noticeId)) {
                    ApiRequests.markNoticeRead(noticeId);
                }
            } else if ((int) item.getPrimary() == 7) {//使用推荐的人打招呼
                // Job 7 carries the RecommendList in the tertiary slot and greets each entity in
                // it.
                RecommendList recommendList = (RecommendList) item.getTertiary();
                AppLogs.info("====给推荐的人打招呼=recommendList====="+recommendList);
                if (recommendList != null) {
                    sendRecommendGreeting(recommendList);
                }
            }
        }
    };

    /**
     * 直接根据推荐的人的个数来给推荐的人分别打招呼
     *
     * @param recommendList  里面全部都是打招呼的人
     */
    public void sendRecommendGreeting(RecommendList recommendList) {
        // Sends one greeting to each non-null entity, using the list's custom message or a default
        // text when that is empty. Each message is sent as "LongText" and also written to the
        // local chat table and the recent-message list, so it shows in the conversation. The local
        // id is the sender id followed by the current milliseconds; for example, user "123" at 42
        // ms gives "12342".
        ArrayList<RecommendEntity> tempList = recommendList.getRecommendEntities();

        if (tempList != null && tempList.size() > 0) {
            ChatMessageDao chatMessageDataBase = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
            RecentMessageDao recentChatListDataBase = RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());

            String greetingMsg = recommendList.getCustom_msg();
            if (StringUtil2.isEmpty2(greetingMsg)) {
                greetingMsg = "你好，可以聊聊吗?";
            }
            for (int i = 0; i < tempList.size(); i++) {
                RecommendEntity recommendEntity = tempList.get(i);
                if (recommendEntity == null) {
                    continue;
                }
                String toUserID = recommendEntity.getUserid();
                String nickname = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getNickname() : "";
                if (!StringUtil2.isBlank(ApplicationBase.getUserInfo().getUserid())) {
                    String localid = ApplicationBase.getUserInfo().getUserid() + String.valueOf(System.currentTimeMillis());
                    if (!StringUtil2.isBlank(greetingMsg)) {
                        ChatMessage tChatMsg = ChatMessageManager.createChatMessageWithRoom(ApplicationBase.getUserInfo().getUserid(), toUserID, nickname, localid, greetingMsg, 7, "", 0L, 0, "send");
                        ChatMessageManager.sendDorrerelMessageByType("LongText", ChatMessageManager.buildClientMsgJson(tChatMsg, "LongText", "0"), toUserID);
                        if (chatMessageDataBase != null) {
                            chatMessageDataBase.insert(tChatMsg);
                        }
                        if (recentChatListDataBase != null) {
                            recentChatListDataBase.saveRecentMessage(CommonUtils.toRecentMessage(tChatMsg, false));
                        }
                    }
                }
            }
        }
    }


    /**
     * 处理用户设置结果（1）和推荐列表结果（2）
     */
    @SuppressLint({"HandlerLeak", "StaticFieldLeak"})
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles the results of background jobs on this handler's thread. Message 1 saves new
            // user settings and broadcasts ACTION_USER_SET_CHANGED when the receive-message
            // setting changed or no settings existed before. Message 2 shows the recommendation
            // pop-up and opens the recommendation screen.
            switch (msg.what) {
                case 1:
                    UserSet userSet = (UserSet) msg.obj;
                    if (userSet != null) {
                        // The old settings must be read before saveUserSet overwrites them;
                        // otherwise the comparison below would only ever see the new values.
                        UserSet oldUserSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
                        UserSetDao.saveUserSet(userSet);
                        // Reading the settings back after the save hands MessageNotifyManager
                        // their stored form.
                        UserSet userSet1 = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
                        MessageNotifyManager.getInstance().setUserSet(userSet1);
                        // When both receive-message flags are 1, notification 100002 is cancelled.
                        if (userSet1 != null && userSet1.m_receive_message == 1 && userSet1.m_receive_message_nomessage ==1){
                            NotificationHelper.cancelNotification(100002);
                        }
                        if (oldUserSet != null && userSet1 != null) {
                            if (oldUserSet.m_receive_message != userSet1.m_receive_message) {
                                context.sendBroadcast(new Intent(BroadcastActions.ACTION_USER_SET_CHANGED));
                            }
                        }
                        if (oldUserSet == null && userSet1 != null) {
                            context.sendBroadcast(new Intent(BroadcastActions.ACTION_USER_SET_CHANGED));
                        }
                    }
                    break;
                case 2:
                    RecommendList recommendList1 = (RecommendList) msg.obj;
                    // The pop-up shows only when the friend-pop switch is "1" (the default), while
                    // the activity is started either way.
                    if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_FRIEND_POP_DIALOG", "1"))) {
                        HeartInfoManager.getInstance().showRecommendPop(recommendList1);
                    }
                    Intent intent = new Intent(context, NewRecommendAnchorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("KEY_RECOMMEND_SCENE_SHOW", "cmd");
                    intent.putExtra("recommend", recommendList1);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Saves share info on a new thread so the call returns at once; initDataCache and the
     * web-login success broadcast both use it.
     */
    public void initUser() {
        new Thread(new Runnable() {
            public void run() {
                ShareUtils.saveShareInfo();
            }
        }).start();
    }

    /**
     * 有登录 token 时刷新当前用户信息
     */
    public void requestPendingNotice() {
        // Queues job 1 (refresh the logged-in user) only when a login token is stored.
        if (!TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("token"))) {
            TaskRunner taskRunner = new TaskRunner();
            TaskItem taskItem = new TaskItem(Integer.valueOf(1));
            taskRunner.addToStack(taskItem);
            taskRunner.executeWith(commandListener);
            taskRunner.startFallbackThread();
        }
    }

    /**
     * 请求刷新用户设置
     */
    public void requestRefreshInfo() {
        // Unlike the other job starters, this attaches the listener before queueing the item, and
        // the item has no job number because userSetListener does not read it.
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeWith(userSetListener);
        TaskItem taskItem = new TaskItem();
        taskRunner.addToStack(taskItem);
        taskRunner.startFallbackThread();
    }

    /**
     * 用保存的账号重新登录
     */
    public void requestUserInfo() {
        // Queues job 3, which logs in again with the credentials saved by UserLoginBiz.
        TaskRunner taskRunner = new TaskRunner();
        TaskItem taskItem = new TaskItem(Integer.valueOf(3));
        taskRunner.addToStack(taskItem);
        taskRunner.executeWith(commandListener);
        taskRunner.startFallbackThread();
    }

    /**
     * 登录web
     */
    public void dispatchLoginWebRequest() {
        // Queues job 2 in commandListener.
        TaskRunner taskRunner = new TaskRunner();
        TaskItem taskItem = new TaskItem(Integer.valueOf(2));
        taskRunner.addToStack(taskItem);
        taskRunner.executeWith(commandListener);
        taskRunner.startFallbackThread();
    }

    /**
     * 获取推荐
     */
    public void dispatchRecommendRequest() {
        // Queues job 4; a non-empty result opens the recommendation screen through handler message
        // 2.
        TaskRunner taskRunner = new TaskRunner();
        TaskItem taskItem = new TaskItem(Integer.valueOf(4));
        taskRunner.addToStack(taskItem);
        taskRunner.executeWith(commandListener);
        taskRunner.startFallbackThread();
    }

    /**
     * 1 opens soft input through DorrerelInterface with the argument 0; any other value closes it.
     */
    private void setSoftInputOpen(final int isopen) {
        if (isopen == 1) {
            DorrerelInterface.openSoft(0);
        } else {
            DorrerelInterface.closeSoft();
        }
    }

    /**
     * 拉取用户设置
     */
    private CommandListener userSetListener = result -> {
        // Results flagged fromMessage are ignored. Otherwise the settings are fetched inline, and
        // a successful, non-null result goes to handler message 1 to be saved.
        if (result.fromMessage) {
            return;
        }
        TaskItem taskItem = UserSetApi.fetchUserSet();
        if ((Boolean) taskItem.getPrimary()) {
            UserSet userSet = (UserSet) taskItem.getTertiary();
            if (userSet == null) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = userSet;
            handler.sendMessage(msg);
        }
    };

    /**
     * Downloads the avatar once per URL. The cache key is "user_myhead_url" plus the URL, so a new
     * avatar URL triggers a new download and a known one is skipped. The download blocks the
     * caller's thread. The local path is recorded only when saving succeeds, and the bitmap is
     * recycled afterwards either way.
     */
    private void cacheUserAvatar(String avatarUrl) {
        //缓存用户头像
        if(StringUtil2.isNotBlank(avatarUrl)){
            String userHeadPath = PreferenceUtils.getString("user_myhead_url"+avatarUrl,"");
            if(StringUtil2.isBlank(userHeadPath)){
                AudioDownloader downloader = new AudioDownloader();
                downloader.setUrl(avatarUrl);
                Bitmap bitmap = downloader.getBitmap();
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                String myheadCachePath = AppStorage.IMAGE_CACHE_DIR + "/";
                myheadCachePath += AppStorage.getInstance().getFileName(avatarUrl);
                boolean result = LocalFileUtils.saveBitmap(bitmap, myheadCachePath, 0);
                if (result)
                    PreferenceUtils.putString("user_myhead_url"+avatarUrl, myheadCachePath);
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    AppLogs.printException(e);
                }
            }
        }
    }

    /**
     * 上传缓存的经纬度
     */
    private void uploadLocation(boolean hasLocPermission) {
        // Reads the cached coordinates (default "0.00") and normalises them. It uploads only when
        // neither equals "0.00" or the Double.MIN_VALUE string. Example: a cached latitude of
        // "0.00" sends nothing.
        String latitude = PreferenceManager2.getInstance().getString("common_key_latitude", "0.00");
        String longitude = PreferenceManager2.getInstance().getString("common_key_longitude", "0.00");

        latitude = StringUtil2.normalizeNumber(latitude);
        longitude = StringUtil2.normalizeNumber(longitude);
        if (!latitude.equals("0.00") && !latitude.equals("4.9E-324") && !longitude.equals("4.9E-324") && !longitude.equals("0.00")) {
            uploadLocation(latitude, longitude, hasLocPermission);
        }
    }

    /**
     * 加载本地存储
     */
    private void refreshDaos() {
        // Both caches are keyed by the user id stored in preferences, so reading them again before
        // each publish step follows a user switch.
        taskDao = TaskUploadCache.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        blogDao = BlogCache.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
    }

    /**
     * @param intent intent
     */  //将最新的动态添加到数据库
    public void startPublishDynamic(final Intent intent) {
        // Starts a publish run on a separate thread with priority 8, above the default of 5. The
        // blog is marked in progress first. Uploading starts only if the network is usable, the id
        // is non-blank and taskEntities is empty. Every other case ends in a failure broadcast,
        // which also clears the flag.
        Thread t = new Thread() {
            public void run() {
                refreshDaos();
                String blogTaskId = intent.getStringExtra("blogTaskId");

                IICallReceiver.this.publishingMap.put(blogTaskId, true);
                AppLogs.logTagged("BlogPublish", "startPublicDynamic-blogTaskId" + blogTaskId);

                if (IICallReceiver.this.networkAvailable && NetworkUtils.isConnected()) {

                    AppLogs.logTagged("BlogPublish", "blogTaskId==" + blogTaskId + "taskList.size()==" + IICallReceiver.this.taskEntities.size());
                    if (StringUtil2.isNotBlank(blogTaskId) && IICallReceiver.this.taskEntities.size() == 0) {
                        IICallReceiver.this.loopBlogTask(100, blogTaskId);
                    } else {
                        /**直接发送失败广播*/
                        AppLogs.logTagged("BlogPublish", "startPublicDynamic-onError-sendBlogFail");
                        notifyPublishFailed(blogTaskId);
                    }
                } else {  /**直接发送失败广播*/
                    AppLogs.logTagged("BlogPublish", "startPublicDynamic-onError-sendBlogFail==" + IICallReceiver.this.networkAvailable + " NetState.CheckNetConnection() " + NetworkUtils.isConnected());
                    notifyPublishFailed(blogTaskId);
                }
            }
        };
        t.setPriority(8);
        t.start();
    }

    /**
     * Finds the queued blog for blogTaskId and starts uploading its files; the index argument is
     * only logged. Every path that does not start an upload clears the in-progress flag for the
     * id. That happens when a cache is missing, when no blogs are queued, when none matches the
     * id, and when the match has no tasks.
     */
    private void loopBlogTask(int index, String blogTaskId) {

        refreshDaos();
        this.currentBlog = null;
        if (this.blogDao == null || this.taskDao == null) {
            AppLogs.logTagged("BlogPublish", "LoopBlogList-isPublishingMap.put(blogTaskId, false);");
            this.publishingMap.put(blogTaskId, false);

            return;
        }

        ArrayList<BlogEntity> blogList = this.blogDao.queryBlogs(2, 0);

        if (blogList != null) {
            int size = blogList.size();
            AppLogs.debug("=====库存总数===size=" + size + "  index==" + index);
            if (size > 0) {
                // The first blog that has not succeeded yet (isUploadSuccess other than 0), has
                // fewer retries than MAX_UPLOAD_COUNT and carries the requested local id becomes
                // currentBlog.
                for (int i = 0; i < size; i++) {
                    BlogEntity tempblog = blogList.get(i);
                    //处理状态为上传中、上传失败，且重试次数未超过上限的动态
                    if (tempblog != null && tempblog.getIsUploadSuccess() != 0 && tempblog.getRetrytime() < ImageOptions.MAX_UPLOAD_COUNT
                            && tempblog.getLocalid().equals(blogTaskId)) {
                        this.currentBlog = tempblog;
                        break;
                    }
                }
                AppLogs.debug("==LoopBlog===m_blog====" + (this.currentBlog != null ? "不为空" : "为空"));
                if (this.currentBlog != null) {
                    if (this.taskEntities != null) {
                        this.taskEntities.clear();
                    } else {
                        this.taskEntities = new ArrayList<TaskEntity>();
                    }
                    // Tasks are looked up by the blog's local id, the same key used for the
                    // position and tag type attached below.
                    ArrayList<TaskEntity> taskList = this.taskDao.getTasks(this.currentBlog.getLocalid());

                    // networkAvailable is checked again here because an upload failure or a
                    // connectivity broadcast can change it while this thread runs.
                    if (taskList != null && taskList.size() > 0 && this.networkAvailable) {
                        DynamicPositionEntity dynamicPositionEntity = DynamicConfigManager.getInstance().getPosition(this.currentBlog.getLocalid());
                        this.currentBlog.setDynamicPositionEntity(dynamicPositionEntity);
                        this.currentBlog.setTag_type(DynamicConfigManager.getInstance().getTagType(this.currentBlog.getLocalid()));
                        AppLogs.logTagged("BlogPublish", "taskEntities.size()==" + taskList.size());
                        this.taskEntities.addAll(taskList);
                        // Uploading continues asynchronously, and the in-progress flag stays true
                        // until the upload or publish path ends the run.
                        this.uploadNextFile(0, blogTaskId);
                        return;
                    }
                    AppLogs.logTagged("BlogPublish", "LoopBlogList-isPublishingMap.put(blogTaskId, false)2;");
                    this.publishingMap.put(blogTaskId, false);

                } else {
                    AppLogs.logTagged("BlogPublish", "LoopBlogList-isPublishingMap.put(blogTaskId, false)3;");
                    this.publishingMap.put(blogTaskId, false);
                }
            } else {
                /**如果没有数据，则表示发送完成*/
                AppLogs.logTagged("BlogPublish", "LoopBlogList-isPublishingMap.put(blogTaskId, false)4;");
                this.publishingMap.put(blogTaskId, false);
            }

        } else {
            AppLogs.logTagged("BlogPublish", "LoopBlogList-isPublishingMap.put(blogTaskId, false)5;");
            this.publishingMap.put(blogTaskId, false);
        }
    }

    /**
     * Publishes the blog with its uploaded tasks on the shared thread-pool executor, so it does
     * not wait behind serial AsyncTasks. PublishDynamicTask gets this object as its callback. If
     * the blog is present but the task list is null, the in-progress flag is cleared instead.
     */
    private void publishDynamic(int from, BlogEntity blog, List<TaskEntity> taskList) {
        AppLogs.logTagged("BlogPublish", "publicDynamic");
        if (blog != null && taskList != null) {
            new PublishDynamicTask(this, blog.getTopicType(), 3, blog, taskList, blog.getDynamicPositionEntity(),
                    blog.getTag_type()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }
        if (blog != null) {
            publishingMap.put("" + blog.getLocalid(), Boolean.FALSE);
        }
    }

    /**
     * 把上传结果合并成可直接展示的动态
     */
    private BlogEntity buildPublishedBlog(BlogEntity blog, List<TaskEntity> taskList, String blogId) {
        // Turns the queued blog into the form shown right after publishing. Audio tasks (filetype
        // 1) set the sound URL. Image tasks become BlogImageEntity entries whose thumbnail is the
        // net path plus ".thumb.jpg"; for example, "x/1.jpg" gives "x/1.jpg.thumb.jpg". The image
        // flagged as first goes to index 0 and the rest are appended in order.
        if (blog == null) {
            return null;
        }
        try {
            // With no tasks, the blog comes back unchanged, without an id or author fields.
            if (taskList != null && taskList.size() > 0) {
                for (int i = 0; i < taskList.size(); i++) {
                    TaskEntity task = taskList.get(i);
                    if (task.getFiletype() == 1) {
                        blog.setSound(task.getNetPath());
                    } else if (task.getIsFirstBlog() == 1) {
                        BlogImageEntity image = new BlogImageEntity(task.getNetPath() + ".thumb.jpg",
                                task.getNetPath(), task.getLocalPath());
                        blog.getPictures().add(0, image);
                    } else {
                        BlogImageEntity image = new BlogImageEntity(task.getNetPath() + ".thumb.jpg",
                                task.getNetPath(), task.getLocalPath());
                        blog.getPictures().add(image);
                    }
                }
                blog.setSoundtime(blog.getSoundtime());
                blog.setId(blogId);
                blog.setIsUploadSuccess(0);
                blog.setUserid(ApplicationBase.getUserInfo().getUserid());
                blog.setAge(ApplicationBase.getUserInfo().getAge());
                blog.setAvatar(ApplicationBase.getUserInfo().getAvatar());
                blog.setNickname(ApplicationBase.getUserInfo().getNickname());
                blog.setAvatar_verify(ApplicationBase.getUserInfo().getAvatar_verify());
                blog.setGender(ApplicationBase.getUserInfo().getGender());
                // The picture count is taken after every image has been added.
                blog.setPic_nums(blog.getPictures().size());
                blog.setGifts("0");
                blog.setComments("0");
                blog.setDateline("刚刚");
                blog.setHot("0");
                blog.setMember_list(null);
                blog.setPublictime(System.currentTimeMillis());
                blog.setSharetotal(blog.getSharetotal());
            }
        } catch (Exception e) {
            // An exception is only logged, and the blog is returned as far as it was filled.
            AppLogs.debug("===change===e==" + e.getMessage());
        }
        return blog;
    }

    /**
     * Builds share info from the response's "share" object and tags it with the new blog id;
     * returns null when that object is absent.
     */
    private ShareEntity parseShareEntity(JSONObject object, String blogId) {
        JSONObject shareObject = JsonHelper.getJSONObject(object, "share");
        ShareEntity shareEntity;
        if (shareObject != null) {
            shareEntity = new ShareEntity();
            shareEntity.setBody(shareObject.optString("body"));
            shareEntity.setImgurl(shareObject.optString("imgurl"));
            shareEntity.setTitle(shareObject.optString("title"));
            shareEntity.setAppid(shareObject.optString("appid"));
            shareEntity.setUrl(shareObject.optString("url"));
        } else {
            shareEntity = null;
        }
        if (shareEntity != null) {
            shareEntity.setBlog_id(blogId);
        }
        AppLogs.debug("==发布后的分享体===ShareEntity=====" + shareEntity);
        return shareEntity;
    }

    /**
     * Only when a token is stored: queues job 1 and then job 2 in commandListener.
     */
    private void requestLoginData() {
        if (!TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("token"))) {
            requestPendingNotice();
            dispatchLoginWebRequest();
        }
    }

    /**
     * Sends the coordinates on a new thread and records the time in "lastUpLoadTime", but only
     * while a login token exists; otherwise nothing is sent or recorded.
     */
    private void uploadLocation(final String finalLatitude, final String finalLongitude, final boolean hasLocPermission) {
        new Thread(() -> {
            if (!TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("token"))) {
                ApiRequests.uploadLocation(finalLatitude, finalLongitude, hasLocPermission);
                PreferenceUtils.putLong("lastUpLoadTime", System.currentTimeMillis());
            }
        }).start();
    }

    /**
     * 延时发送动态发布失败的广播
     */
    private void notifyPublishFailed(final String blogTaskId) {
        // Waits 1000 ms on a new thread, then broadcasts the failure and clears the in-progress
        // flag for the id. taskEntities is emptied only when no blog is active or the active blog
        // has this id, so a failure report for another blog leaves the current batch alone. An
        // interrupt during the wait skips all three steps.
        final Thread myThread = new Thread(
                new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(1000L);
                            BroadcastSender.sendBlogFailed(blogTaskId);
                            BlogEntity activeBlog = IICallReceiver.this.currentBlog;
                            if (IICallReceiver.this.taskEntities != null
                                    && (activeBlog == null || TextUtils.equals(blogTaskId, activeBlog.getLocalid()))) {
                                IICallReceiver.this.taskEntities.clear();
                            }
                            IICallReceiver.this.publishingMap.put(blogTaskId, false);
                        } catch (InterruptedException e) {
                        }
                    }
                });
        myThread.start();
    }

    /**
     * 网络请求之后的回调
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        // A visitor-count result rebuilds the menu state on an io thread, then sets the me-tab red
        // point from newPointCount on the main thread; other result types do nothing here.
        if (result instanceof VisitorNewCountBean) {
            //发现底部导航红点
            final VisitorNewCountBean bean = (VisitorNewCountBean) result;
            Observable.create(e -> {
                updateMeMenu(bean);
                e.onNext(bean);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> MeTabRedPointHelper.setRedPointCount(newPointCount));
        }
    }

    @Override
    public void onDataLoaded(int resultType, Map<String, Object> result) {
        // Result type 2 parses errno as an integer. Code 0 shows the content and tells the open
        // chat screen the follow succeeded. Codes 403, 402 and 103 show the content or a fallback
        // text. Code 405 opens a dialog offering VIP, and any other code shows the content.
        if (resultType == 2) {
            // 关注结果
            String errno = (String) result.get("errno");
            String content = (String) result.get("content");
            int code = Integer.parseInt(errno);
            if (code == 0) {
                CommonUtils.showToast(content);
                NewChatActivity activity = NewChatBaseActivity.current;
                if (activity != null) {
                    activity.onFollowSucceeded();
                }
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
            } else if (code == 403) {
                if (StringUtils2.isNotEmpty(content)) {
                    CommonUtils.showToast(content);
                } else {
                    CommonUtils.showToast("因对方设置，无法关注");
                }
            } else if (code == 402) {
                if (StringUtils2.isNotEmpty(content)) {
                    CommonUtils.showToast(content);
                } else {
                    CommonUtils.showToast("已经关注");
                }
            } else if (code == 103) {
                if (StringUtils2.isNotEmpty(content)) {
                    CommonUtils.showToast(content);
                } else {
                    CommonUtils.showToast("操作失败");
                }
            } else if (code == 405) {
                Intent intent = new Intent(context, AlertDialogActivity.class);
                intent.putExtra("from", "IICallService");
                intent.putExtra("title", "关注失败");
                intent.putExtra("content", content);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ok_text", "开通VIP");
                intent.putExtra("cancel_text", "不开通");
                context.startActivity(intent);
            } else {
                CommonUtils.showToast(content);
            }
        } else if (resultType == 3) {
            // 发布动态结果
            String resultStr = (String) result.get("resultStr");
            // Result type 3. On errno 0, the local task and blog rows for the batch's task type
            // are deleted and the finished blog is broadcast, with share info when present.
            // uiHandler message 3 then resets the run. Any other errno raises the blog's retry
            // count and sends a failure broadcast. Either way, the in-progress flag is cleared and
            // taskEntities emptied.
            List taskList = (List) result.get("task");
            BlogEntity blog = (BlogEntity) result.get("blog");
            if (StringUtil2.isNotBlank(resultStr)) {
                JSONObject object = JsonHelper.parse(resultStr, false);
                if (object != null) {
                    int errno = object.optInt("errno");
                    String content = object.optString("content");
                    if (errno == 0) {
                        AppLogs.logTagged("BlogPublish", "success_blog");
                        ToastUtils.showLongToast(content);
                        Logger.log("IICallService", "发布动态", "iicall 发布动态成功");
                        String blogId = object.optString("blog_id");
                        EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0023", Boolean.TRUE);
                        EventBus2.getInstance().sendEvent(eventMessage);
                        BlogEntity publishedBlog = buildPublishedBlog(blog, taskList, blogId);
                        // The first task's type is the key both for deleting the batch's rows and
                        // for the published broadcast.
                        if (taskList.size() > 0) {
                            String taskType = ((TaskEntity) taskList.get(0)).getTaskType();
                            try {
                                taskDao.deleteByTaskType(taskType);
                                blogDao.deleteByTaskType(taskType);
                            } catch (Exception e) {
                                AppLogs.debug("=====删除本地===e==" + e.getMessage());
                            }
                            if (publishedBlog != null) {
                                ShareEntity shareEntity = parseShareEntity(object, blogId);
                                if (shareEntity != null) {
                                    publishedBlog.setShare(shareEntity);
                                }
                                BroadcastSender.sendBlogPublished(publishedBlog, taskType, 0);
                            }
                        }
                        Message message = new Message();
                        message.what = 3;
                        uiHandler.sendMessage(message);
                    } else {
                        AppLogs.debug("=======广播失败2==id==" + blog.getTaskId());
                        blogDao.updateRetry(blog.getTaskId(), "", blog.getRetrytime() + 1);
                        AppLogs.logTagged("BlogPublish", "blog_publish.php-onSuccess-sendBlogFail");
                        notifyPublishFailed(blog.getLocalid());
                        ToastUtils.showLongToast(content);
                    }
                }
            }
            // Also reached for a blank or unparsable result, so the flag is cleared even when
            // neither the success branch nor the failure branch ran.
            publishingMap.put(blog.getLocalid(), Boolean.FALSE);
            if (taskEntities != null) {
                taskEntities.clear();
            }
        } else if (resultType == 100) {
            // 家族成员列表，统计待处理的入会申请
            String resultStr = (String) result.get("resultStr");
            // Result type 100 counts the members with status 0 and stores that count per user.
            // Example: statuses [0, 1, 0] store 2. A count of zero is not written, so a positive
            // count stored earlier remains.
            if (!StringUtil2.isBlank(resultStr)) {
                try {
                    JSONObject object = new JSONObject(resultStr);
                    if (object.has("errno") && object.getInt("errno") == 0) {
                        Gson gson = new Gson();
                        if (object.has("data")) {
                            List<FamilyMember> members = gson.fromJson(object.getString("data"),
                                    new TypeToken<ArrayList<FamilyMember>>() {
                                    }.getType());
                            if (members != null && members.size() > 0) {
                                int pendingCount = 0;
                                for (int i = 0; i < members.size(); i++) {
                                    if (members.get(i).getStatus() == 0) {
                                        pendingCount++;
                                    }
                                }
                                if (pendingCount > 0) {
                                    PreferenceUtils.putInt(ApplicationBase.userLoginInfo.getUserid() + "_joinHandleFamilyNum", pendingCount);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * 刷新“我的”页访客数和红点
     */
    private void checkMeCenterRefresh() {

        // Needs a login token. When Counters.valueTwo is non-zero, the refresh runs only if
        // MeActivity has an instance that is not visible. The visitor count is then fetched at
        // most once per CommonUtils.getVisitorRefreshInterval, measured from Counters.valueOne,
        // which is updated before the task starts.
        if (!TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("token"))) {
            if (Counters.valueTwo != 0L) {
                BaseFragmentActivity activity = MeActivity.instance;
                if (activity == null || activity.isActivityVisible()) {
                    return;
                }
            }
            long lastTime = Counters.valueOne;
            if (System.currentTimeMillis() - lastTime > CommonUtils.getVisitorRefreshInterval()) {
                Counters.valueOne = System.currentTimeMillis();
                VisitorNewCountTask task = new VisitorNewCountTask(this);
                task.executeTask(new String[0]);
            }
        }
    }

    /**
     * 在家族聊天室内时，定时上报
     */
    private void checkJoinFamily() {
        // && binds tighter than ||, so the condition reads: (joined to a room with a non-empty
        // room id) or (the user has a family with a non-empty id). The interval is the server's
        // join_family_time in seconds times 1000, or 900,000 ms without it. Example: "600" gives
        // 600,000 ms, and a report goes out only after that much time since the last one.
        if (ChatRoomManager.getInstance().isJoined(false) && StringUtils2.isNotEmpty(ChatRoomManager.getInstance().getRoomId())
                || ApplicationBase.getUserInfo().getFamily() != null
                && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId())) {
            long interval = ApplicationBase.getServerConfig() != null && !TextUtils.isEmpty(ApplicationBase.getServerConfig().getJoin_family_time())
                    ? StringUtil2.parseInt(ApplicationBase.getServerConfig().getJoin_family_time()) * 1000 : 900000L;
            if (System.currentTimeMillis() - ReportTask.lastRequestTime > interval) {
                new ReportTask(null).executeTask(new String[0]);
                ReportTask.lastRequestTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Queues job 7 with the list in the item's tertiary slot.
     */
    private void sendRecommendEvent(RecommendList recommendList) {
        TaskRunner taskRunner = new TaskRunner();
        TaskItem taskItem = new TaskItem(Integer.valueOf(7), recommendList);
        taskRunner.addToStack(taskItem);
        taskRunner.executeWith(commandListener);
        taskRunner.startFallbackThread();
    }

    /**
     * Queues job 6 with the notice id in the tertiary slot.
     */
    private void sendNoticeEvent(String noticeid) {
        TaskRunner taskRunner = new TaskRunner();
        TaskItem taskItem = new TaskItem(Integer.valueOf(6), noticeid);
        taskRunner.addToStack(taskItem);
        taskRunner.executeWith(commandListener);
        taskRunner.startFallbackThread();
    }

    /** 后台下载红包图片 */
    private void requestPacketsPicDownload() {
        // Queues job 5, which runs downloadPacketsPic.
        TaskRunner taskRunner = new TaskRunner();
        TaskItem taskItem = new TaskItem(Integer.valueOf(5));
        taskRunner.addToStack(taskItem);
        taskRunner.executeWith(commandListener);
        taskRunner.startFallbackThread();
    }

    private void downloadPacketsPic() {
        // Downloads the configured picture (URL trimmed) inline. When the save succeeds, the URL
        // and local path are stored together in one putStrings call. The bitmap is recycled after
        // saving either way.
        String picUrl = PreferenceUtils.getString("packets_pic_url", "");
        if (StringUtil2.isNotBlank(picUrl)) {
            AudioDownloader downloader = new AudioDownloader();
            downloader.setUrl(picUrl.trim());
            Bitmap bitmap = downloader.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                String cacheDir = AppStorage.IMAGE_CACHE_DIR + "/";
                String cachePath = cacheDir + AppStorage.getInstance().getFileName(picUrl);
                if (LocalFileUtils.saveBitmap(bitmap, cachePath, 0)) {
                    PreferenceUtils.putStrings("packets_pic_down", picUrl, "packets_pic_down_local", cachePath);
                }
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    AppLogs.printException(e);
                }
            }
        }
    }

    /** 获取家族聊天室最新的1条消息 */
    private void loadNewestRoomMessage() {
        // Fetches the newest message of the joined room. The 5000 ms throttle counts from the last
        // successful load, and the loading flag is set before the request. The first parsed
        // message is saved with state 3, and a refresh broadcast goes out only if saving reports
        // success.
        if (!ChatRoomManager.getInstance().isJoined(false)) return;
        final String roomId = ChatRoomManager.getInstance().getRoomId();
        if (StringUtils2.isEmpty(roomId)) return;

        if (System.currentTimeMillis() - IICallService.lastLoadingUnreadMsgTime < 5000L) return;
        IICallService.isLoadingUnreadMsg = true;
        new ParsedArgsFetchTask(new DataCallback() {
            @Override
            public void onDataLoaded(int loginState, Map<String, Object> result) {
                try {
                    String json = (String) result.get("resultStr");
                    if (StringUtils2.isEmpty(json)) return;
                    JSONObject jsonObj = new JSONObject(json);
                    JSONArray jsonArr = jsonObj.getJSONArray("messages");
                    List<ChatMessage> messages = ChatModuleManager.getInstance().parseMessageArray(jsonArr, 0);
                    if (ListUtils.isNotEmpty(messages)) {
                        ChatMessage newestMessage = messages.get(0);
                        newestMessage.setRoomID(roomId);
                        newestMessage.setState(3);
                        boolean result1 = ChatModuleManager.getInstance().saveReceivedChatRoomMessage(newestMessage);
                        if (result1) {
                            Intent intent = new Intent(BroadcastActions.ACTION_REFRESH_ROOM_MESSAGES);
                            ApplicationBase.appContext.sendBroadcast(intent);
                        }
                    }

                    // The time is recorded only on this path; an empty response or an exception
                    // leaves it unchanged. The finally block clears the loading flag in every
                    // case, the early return included.
                    IICallService.isLoadingUnreadMsg = false;
                    IICallService.lastLoadingUnreadMsgTime = System.currentTimeMillis();
                } catch (Exception e) {

                } finally {
                    IICallService.isLoadingUnreadMsg = false;
                }
            }
        }).executeTask(new String[]{"0", roomId, "0", "1"});
    }

    /**
     * Loads recent messages for the family room when the user is in one and no load finished in
     * the last 5000 ms. Messages are scanned from the end of the parsed list, skipping null
     * entries and commType 8. The first message that passes is saved with state 5, both room
     * broadcasts are sent, and the scan stops. Example: in [A, B] with B of commType 8, A is
     * saved.
     */
    private void loadHistoryMessages() {
        if (ApplicationBase.userInfo == null) {
            return;
        }
        if (ChatModuleManager.getInstance().isInFamilyRoom()) {
            final String roomId = ChatModuleManager.getInstance().getFamily2().getMessageroomid();
            // 过滤掉多次调用的情况
            if (System.currentTimeMillis() - IICallService.lastLoadingHistoryMsgTime < 5000L) return;
            Logger.log("IICallService", "SIP登录", "lastLoadingHistoryMsgTime:" + IICallService.lastLoadingHistoryMsgTime);
            /**加载之前先加个拦截,表示正在获取中,*/
            IICallService.isLoadingHistoryMsg = true;
            new ParsedArgsFetchTask(new DataCallback() {
                @Override
                public void onDataLoaded(int loginState, Map<String, Object> result) {
                    try {
                        String json = (String) result.get("resultStr");
                        if (StringUtils2.isEmpty(json)) return;
                        JSONObject jsonObj = new JSONObject(json);
                        JSONArray jsonArr = jsonObj.getJSONArray("messages");
                        List<ChatMessage> messages = ChatModuleManager.getInstance().parseMessageArray(jsonArr, 0);

                        if (ListUtils.isNotEmpty(messages)) {
                            int size = messages.size();
                            for (int i = size - 1; i >= 0; i--) {
                                ChatMessage newestMessage = messages.get(i);
                                if (newestMessage == null) {
                                    continue;
                                }

                                if (newestMessage.getCommType() == 8) {
                                    continue;
                                }

                                newestMessage.setRoomID(roomId);
                                newestMessage.setState(5);
                                ChatModuleManager.getInstance().saveReceivedMessage(newestMessage);
                                Intent intent = new Intent(BroadcastActions.ACTION_ROOM_NEW_MESSAGE);
                                ApplicationBase.appContext.sendBroadcast(intent);
                                intent = new Intent(BroadcastActions.ACTION_REFRESH_ROOM_MESSAGES);
                                ApplicationBase.appContext.sendBroadcast(intent);
                                break;
                            }
                        }
                        /**
                         * isLoadingHistoryMsg 获取完成之后就设置为false,表示获取结束,然后可以继续执行下一次获取
                         * lastLoadingHistoryMsgTime 获取时间
                         */
                        IICallService.isLoadingHistoryMsg = false;
                        IICallService.lastLoadingHistoryMsgTime = System.currentTimeMillis();
                    } catch (Exception e) {

                    } finally {
                        IICallService.isLoadingHistoryMsg = false;
                    }
                }
            }).executeTask(new String[]{"0", roomId, "0", "5"});
        }
    }

    /**
     * 获取最新信息
     */
    private void loadLatestChatMessage() {
        // Syncs the latest family-room message. The 1000 ms throttle counts from the last
        // callback, because lastSyncTime is updated when the callback starts, whether or not
        // parsing succeeds. The scan works like loadHistoryMessages but passes the message to
        // updateFromSync instead of saving it as new.
        if (ApplicationBase.userInfo == null) {
            return;
        }
        if (ChatModuleManager.getInstance().isInFamilyRoom()) {

            final String roomId = ChatModuleManager.getInstance().getFamily2().getMessageroomid();
            // 过滤掉多次调用的情况
            if (System.currentTimeMillis() - IICallService.lastSyncTime < 1000L) return;
            IICallService.isSyncingLatestMsg = true;
            new ParsedArgsFetchTask(new DataCallback() {
                @Override
                public void onDataLoaded(int loginState, Map<String, Object> result) {
                    IICallService.isSyncingLatestMsg = false;
                    IICallService.lastSyncTime = System.currentTimeMillis();
                    try {
                        String json = (String) result.get("resultStr");
                        if (StringUtils2.isEmpty(json)) return;
                        JSONObject jsonObj = new JSONObject(json);
                        JSONArray jsonArr = jsonObj.getJSONArray("messages");
                        List<ChatMessage> messages = ChatModuleManager.getInstance().parseMessageArray(jsonArr, 0);

                        if (ListUtils.isNotEmpty(messages)) {
                            int size = messages.size();
                            for (int i = size - 1; i >= 0; i--) {
                                ChatMessage newestMessage = messages.get(i);
                                if (newestMessage == null) {
                                    continue;
                                }

                                if (newestMessage.getCommType() == 8) {
                                    continue;
                                }

                                newestMessage.setRoomID(roomId);
                                ChatModuleManager.getInstance().updateFromSync(newestMessage);
                                Intent newIndexIntent = new Intent(BroadcastActions.ACTION_ROOM_NEW_MESSAGE);
                                ApplicationBase.appContext.sendBroadcast(newIndexIntent);
                                Intent intent = new Intent(BroadcastActions.ACTION_REFRESH_ROOM_MESSAGES);
                                ApplicationBase.appContext.sendBroadcast(intent);
                                return;
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }).executeTask(new String[]{"0", roomId, "0", "5"});
        }
    }

    /**
     * Uploads the recorded voice file together with its duration text. Success shows the server's
     * content and posts me_EVENT_CODE_006; failure shows the error message.
     */
    private void uploadAudio(String fileName, String timeLongText) {
        UploadAudioTask uploadAudioTask = new UploadAudioTask(fileName, timeLongText, new AsyncTaskCallback<UploadAudioResult>() {
            @Override
            public void doAfterAscTaskSuccess(UploadAudioResult result) {
                ToastUtils.showToast(result.content);
                EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_006", null));
            }

            @Override
            public void doAfterAscTaskError(NetResult errorInfo) {
                ToastUtils.showToast(errorInfo.getMessage());
            }
        });
        uploadAudioTask.executeTask(new String[0]);
    }
    /**
     * 检查版本升级
     */
    private void checkUpgrade() {
        // Broadcasts an upgrade notice only when Upgrade.update is 1 or 2.
        if (Upgrade.update == 1 || Upgrade.update == 2) {
            BroadcastSender.sendUpgrade();
        }
    }

    /**
     * 用最新的用户信息更新“我的”菜单图标
     */
    private void updateMenuIcons(UserInfo userInfo) {
        // Rewrites the cached "my_menu_new" JSON with icons from the latest user info. Nobility,
        // car and ring items get their sub-icon, and all other items stay as they were. The JSON
        // is written back only if it existed before.
        if (userInfo == null) {
            return;
        }
        String my_menu_json = PreferenceUtils.getString("my_menu_new", "");
        if (!TextUtils.isEmpty(my_menu_json)) {
            ArrayList<ArrayList<MeMenuBean>> tarsList = gson.fromJson(my_menu_json, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
            }.getType());
            if (tarsList != null && tarsList.size() > 0) {
                for (int i = 0; i < tarsList.size(); i++) {
                    ArrayList<MeMenuBean> menuGroup = tarsList.get(i);
                    if (menuGroup != null && menuGroup.size() > 0) {
                        for (int j = 0; j < menuGroup.size(); j++) {
                            MeMenuBean menuBean = menuGroup.get(j);
                            if ("nobility".equals(menuBean.getType())) {
                                String nobilityIcon;
                                if (userInfo.getNobility_info() != null
                                        && !"0".equals(userInfo.getNobility_info().getNobility_level())) {
                                    nobilityIcon = new ResponseParser().getNobilityIcon(userInfo.getNobility_info().getNobility_level());
                                    menuBean.setTag("obdario://noble_buy?level="
                                            + userInfo.getNobility_info().getNobility_level());
                                } else {
                                    nobilityIcon = "";
                                }
                                menuBean.setSubicon(nobilityIcon);
                                menuBean.setSubtext("");
                            } else if ("car".equals(menuBean.getType())) {
                                String my_icon_image;
                                if (userInfo.getCar() != null
                                        && StringUtils2.isNotEmpty(userInfo.getCar().getMy_icon_image())) {
                                    my_icon_image = userInfo.getCar().getMy_icon_image();
                                    // A car with id "0" or an empty id shows no icon, even when an
                                    // icon URL is present.
                                    if ("0".equals(userInfo.getCar().getId()) || "".equals(userInfo.getCar().getId())) {
                                        my_icon_image = "";
                                    }
                                } else {
                                    my_icon_image = "";
                                }
                                menuBean.setSubicon(my_icon_image);
                            } else if ("ring".equals(menuBean.getType())) {
                                menuBean.setSubicon(userInfo.getRing_info() != null
                                        && StringUtils2.isNotEmpty(userInfo.getRing_info().getMy_icon_image())
                                        ? userInfo.getRing_info().getMy_icon_image() : "");
                            }
                        }
                    }
                }
            }
            PreferenceUtils.putString("my_menu_new", gson.toJson(tarsList));
        }
    }

    /**
     * 更新我的菜单
     */
    private void updateMeMenu(VisitorNewCountBean visitorNewCountBean) {
        // Rebuilds the red-point state of the me page. The count is reset only when the menu JSON
        // exists; the top red dot and the menu items then add to it. The nav beans add to the
        // count whether or not the menu JSON exists.
        String my_menu_json = PreferenceUtils.getString("my_menu_new", "");

        if (!TextUtils.isEmpty(my_menu_json)) {

            ArrayList<ArrayList<MeMenuBean>> tarsList = gson.fromJson(my_menu_json, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
            }.getType());

            //重置新消息条数
            newPointCount = 0;
            checkTopReddot();

            //处理红点和最新数据项
            applyMenuRedPoints(visitorNewCountBean, tarsList);
        }

        // The top-info section is cached as JSON when the response carries one.
        if (visitorNewCountBean != null && visitorNewCountBean.getMe_top_info() != null) {
            PreferenceManager2.getInstance().putString("me_ME_TOP_BINDER_TEXT", new GsonParser().toJson(visitorNewCountBean.getMe_top_info()));
        }
        //我的中部导航的红点逻辑
        applyNavBeans(visitorNewCountBean);
    }

    /**
     * Counts one red point until the per-user top red-dot flag has been set to true.
     */
    private void checkTopReddot() {
        String key = "common_key_me_top_reddot__" + AppSession.getInstance().getUserId();
        if (!PreferenceManager2.getInstance().getBoolean(key, false)) {
            newPointCount++;
        }
    }

    /**
     * Walks each menu group and applies the red-point rule for each item's type; items with an
     * empty or unlisted type are skipped.
     */
    private void applyMenuRedPoints(VisitorNewCountBean visitorNewCountBean, ArrayList<ArrayList<MeMenuBean>> tarsList) {
        if (tarsList != null && tarsList.size() > 0) {

            for (int i = 0; i < tarsList.size(); i++) {
                ArrayList<MeMenuBean> recharge_item = tarsList.get(i);

                for (int j = 0; j < recharge_item.size(); j++) {
                    MeMenuBean menuBean = recharge_item.get(j);
                    if (TextUtils.isEmpty(menuBean.getType())) continue;
                    switch (menuBean.getType()) {
                        case "share": // 分享
                            applyRedPoint(menuBean, "red_point_share", visitorNewCountBean.getShare());
                            break;
                        case "visit": // 访客逻辑
                            updateVisitorMenu(visitorNewCountBean, menuBean);
                            break;
                        case "task": // 任务中心
                            applyRedPoint(menuBean, "red_point_task", visitorNewCountBean.getTask());

                            if (visitorNewCountBean.getTasklist() != null && visitorNewCountBean.getTasklist().size() > 0) {
                                menuBean.setTasklist(visitorNewCountBean.getTasklist());
                            }
                            break;
                        case "settings": // 设置
                            applyRedPoint(menuBean, "red_point_settings", visitorNewCountBean.getSettings());
                            break;
                        case "feedback": // 意见反馈
                            applyRedPoint(menuBean, "red_point_feedback", visitorNewCountBean.getFeedback());
                            break;
                        case "nobility": // 贵族
                            applyRedPoint(menuBean, "red_point_nobility", visitorNewCountBean.getNobility());
                            break;
                        case "prop_shop": // 道具商店
                            applyPropShopRedPoint(menuBean, "props_stone_red" + AppSession.getInstance().getUserId(), visitorNewCountBean.getProp_shop());
                            applyGoodsNew(menuBean, visitorNewCountBean, "props_stone_red" + AppSession.getInstance().getUserId());
                            break;
                        case "super_name": // 超名
                            applyRedPoint(menuBean, "super_name_red", visitorNewCountBean.getSuper_name());
                            break;
                        case "verify": // 认证
                            // The verify item is left as it is when the server config hides the
                            // certification center.
                            if ("0".equals(ApplicationBase.getServerConfig().getShow_certification_center())) { // 不显示认证中心时不处理
                                break;
                            }
                            applyRedPoint(menuBean, "red_point_verify", visitorNewCountBean.getVerify());
                            break;
                        case "marry": // 求婚
                            // Without marry data, the point is applied with a count of 0, which
                            // shows no point for any non-negative stored value.
                            if (visitorNewCountBean.getMarry_new() != null) {
                                applyRedPoint(menuBean, "marry_red" + AppSession.getInstance().getUserId(), StringUtil2.parseInt(visitorNewCountBean.getMarry_new().getMarry()));
                                applyMarryNew(menuBean, visitorNewCountBean, "marry_red" + AppSession.getInstance().getUserId());
                            } else {
                                applyRedPoint(menuBean, "marry_red" + AppSession.getInstance().getUserId(), 0);
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    private void applyNavBeans(VisitorNewCountBean visitorNewCountBean) {
        // Uses the stored nav JSON, or the built-in default list when none is stored. Only
        // watchman, income and payment items use the red-point rule, and each one with unseen
        // items adds to newPointCount.
        String inter_game_info_json = PreferenceManager2.getInstance().getString("common_ME_CENTER_LIST_NAV", "[{\"icon\":\"http:\\/\\/img1.app.example\\/assets\\/icon\\/my_cp_icon1.png\",\"text\":\"CP\",\"type\":\"CP\",\"tag\":\"mosheng:\\/\\/cp_entrance?comefrom=my\"},{\"icon\":\"http:\\/\\/img1.app.example\\/assets\\/icon\\/my_guard_icon1.png\",\"text\":\"守护\",\"type\":\"watchman\",\"tag\":\"mosheng:\\/\\/watchman\"},{\"icon\":\"http:\\/\\/img1.app.example\\/assets\\/icon\\/my_integral_icon1.png\",\"text\":\"积分\",\"type\":\"income\",\"tag\":\"mosheng:\\/\\/mall_list?title=积分商城&default=goods\"},{\"icon\":\"http:\\/\\/img1.app.example\\/assets\\/icon\\/my_recharge_icon1.png\",\"text\":\"充值\",\"type\":\"payment\",\"tag\":\"mosheng:\\/\\/payment\"}]");
        if (!TextUtils.isEmpty(inter_game_info_json)) {

            ArrayList<MeNavBean> tarsList = gson.fromJson(inter_game_info_json, new TypeToken<ArrayList<MeNavBean>>() {
            }.getType());

            if (tarsList != null && tarsList.size() > 0) {

                for (int i = 0; i < tarsList.size(); i++) {
                    MeNavBean item = tarsList.get(i);

                    if (TextUtils.isEmpty(item.getType())) continue;
                    switch (item.getType()) {
                        case "watchman": // 守护红点逻辑
                            applyNavNewPoint(item, "visitor_new_watchman", visitorNewCountBean.getWatchman());
                            break;
                        case "income": // 收益红点逻辑
                            applyNavNewPoint(item, "visitor_new_income", visitorNewCountBean.getIncome());
                            break;
                        case "payment": // 充值红点逻辑
                            applyNavNewPoint(item, "visitor_new_payment", visitorNewCountBean.getPayment());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Compares the stored seen count with the server count. Example: stored 3 and server 5 show 5
     * and add one red point, while stored 5 and server 5 show nothing.
     */
    private void applyNavNewPoint(MeNavBean item, String key, int count) {
        int mWatchmanTime = PreferenceUtils.getInt(key, 0);

        if (mWatchmanTime < count) {
            item.setNewPoint(count);
            //有新消息等于有红点
            newPointCount++;
        } else {
            item.setNewPoint(0);
        }
    }

    /**
     * Same rule as applyNavNewPoint, for menu items: a server count above the stored one lights
     * the point with the server count.
     */
    private void applyRedPoint(MeMenuBean menuBean, String key, int count) {
        int mTaskNew = PreferenceUtils.getInt(key, 0);

        if (mTaskNew < count) {
            menuBean.setNewPoint(count);
            //有新消息等于有红点
            newPointCount++;
        } else {
            menuBean.setNewPoint(0);
        }
    }

    /**
     * Remembers the highest unseen count under key plus "max", so the point stays lit after the
     * server count drops. Example: stored 2 and server 4 save a max of 4 and show 4. A later
     * server count of 0 still shows 4 until the stored count reaches 4.
     */
    private void applyPropShopRedPoint(MeMenuBean menuBean, String key, int count) {
        int mPropShop = PreferenceUtils.getInt(key, 0);

        if (mPropShop < count) {
            saveNewPoint(key + "max", count);

            menuBean.setNewPoint(count);
            //有新消息等于有红点
            newPointCount++;
        } else {
            int maxCount = PreferenceUtils.getInt(key + "max", 0);
            if (mPropShop < maxCount) {
                menuBean.setNewPoint(maxCount);
                //有新消息等于有红点
                newPointCount++;
            } else {
                menuBean.setNewPoint(0);
            }
        }
    }

    /**
     * A goods id of "0" is shown every time. Any other id is hidden once it equals the id stored
     * under key plus "goods", and a null goods bean clears the item's goods.
     */
    private void applyGoodsNew(MeMenuBean menuBean, VisitorNewCountBean visitorNewCountBean, String key) {
        String goods_red = PreferenceManager2.getInstance().getValue(key + "goods");

        VisitorNewCountBean.NewGoodsBean goodsBean = visitorNewCountBean.getNew_goods();
        if (goodsBean == null) {
            menuBean.setGoodsBean(null);
        }

        else if ("0".equals(goodsBean.getGoods_id())) {
            menuBean.setGoodsBean(visitorNewCountBean.getNew_goods());
        } else {
            if (StringUtils2.nullToEmpty(goods_red).equals(goodsBean.getGoods_id())) {
                menuBean.setGoodsBean(null);
            } else {
                menuBean.setGoodsBean(visitorNewCountBean.getNew_goods());
            }
        }
    }

    private void saveNewPoint(String key, int count) {
        // Zero or negative counts are not saved, which keeps the previous maximum in place.
        if (count <= 0) return;
        PreferenceUtils.putInt(key, count);
    }

    /**
     * Same rule as applyGoodsNew, for the marry entry, using the id stored under key plus "marry".
     */
    private void applyMarryNew(MeMenuBean menuBean, VisitorNewCountBean visitorNewCountBean, String key) {

        String goods_red = PreferenceManager2.getInstance().getValue(key + "marry");

        VisitorNewCountBean.MarryMeMenuBean marryNew = visitorNewCountBean.getMarry_new();
        if (marryNew == null) {
            menuBean.setMarry_new(null);
        } else if ("0".equals(marryNew.getMarry_id())) {
            menuBean.setMarry_new(visitorNewCountBean.getMarry_new());
        } else {
            if (StringUtils2.nullToEmpty(goods_red).equals(marryNew.getMarry_id())) {
                menuBean.setMarry_new(null);
            } else {
                menuBean.setMarry_new(visitorNewCountBean.getMarry_new());
            }
        }
    }

    private void updateVisitorMenu(VisitorNewCountBean visitorNewCountBean, MeMenuBean visitorMenu) {
        // New visitors are added to a per-user stored total, so repeated responses add up.
        // Example: stored 2 and a "_new" of "3" store 5 and save the visitor image. The item then
        // shows the stored total and adds one red point while that total is above zero.
        if (!TextUtils.isEmpty(visitorNewCountBean.getVisitme().get_new())) {
            int temp = Integer.parseInt(visitorNewCountBean.getVisitme().get_new());
            if (temp > 0) {
                String key = "visitor_new_count" + AppSession.getInstance().getUserId();
                int count = PreferenceUtils.getInt(key, 0) + temp;
                PreferenceUtils.putInt(key, count);
                String header = "visitor_header" + AppSession.getInstance().getUserId();
                PreferenceManager2.getInstance().putString(header, visitorNewCountBean.getVisitme().getImage());
            }
        }

        String header = "visitor_header" + AppSession.getInstance().getUserId();
        visitorMenu.setVisitorHeader(PreferenceManager2.getInstance().getString(header, ""));
        String key = "visitor_new_count" + AppSession.getInstance().getUserId();
        int newCount = PreferenceUtils.getInt(key, 0);
        visitorMenu.setNewCount(newCount);

        if (newCount > 0) {
            newPointCount++;
        }
    }

    /**
     * 从本地缓存恢复登录信息和用户信息
     */
    private void initDataCache() {
        // Runs only when a user id is stored. Login info is restored into ApplicationBase, user
        // info is loaded from the cache when login info exists, and share info is saved on a
        // background thread.
        if (!SharePreferenceHelp.getInstance(context).getStringValue("userid").equals("")) {

            UserLoginBiz userLoginBiz = new UserLoginBiz();
            UserLoginInfo userLoginInfo = userLoginBiz.getCurrentLoginInfo();  // 获取当前账号信息，失败则返回null
            ApplicationBase.userLoginInfo = userLoginInfo;
            if (null != userLoginInfo) {  // 获取用户信息
                UserCacheManager userCacheManager = new UserCacheManager();
                UserInfo userInfo = userCacheManager.getUserInfo(ApplicationBase.getLoginInfo().getUserid());
                ApplicationBase.userInfo = userInfo;
            }
            initUser();

        }

    }

    private void cancelNotifications() {
        // Any exception from clearing notifications is swallowed, so entering the foreground
        // continues.
        try {
            NotificationHelper.getNotificationManager(context).cancelAll();
        } catch (Exception e) {
        }
    }

    /**
     * 登录成功之后拉取金币和积分
     */
    private void loadGoldcoinAndJifen() {
        // Requests both values in one call, and only loginState 1 with a JSON result updates them.
        // A missing key keeps the previous field value, which is then written back.
        ParsedJsonAsyncTask parsedJsonAsyncTask = new ParsedJsonAsyncTask(new DataCallback() {
            @Override
            public void onDataLoaded(int loginState, Map<String, Object> entity) {
                if (loginState == 1) {
                    JSONObject loginInfo = (JSONObject) entity.get("result");
                    if (null != loginInfo) {

                        try {
                            if (loginInfo.has("goldcoin")) {
                                goldCoin = loginInfo.getString("goldcoin");
                            }
                            if (loginInfo.has("jifen")) {
                                jifen = loginInfo.getString("jifen");
                            }
                            PreferenceUtils.putString("goldcoin",goldCoin);
                            ApplicationBase.preferences.edit().putString("jifen",jifen).commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 1);
        parsedJsonAsyncTask.executeTask(new String[]{"goldcoin,jifen"});
    }

    /**
     * 回到前台时展示广告
     */
    private void showAdStartPage() {
        // Opens the start-page ad in foreground mode when a type "1" ad is currently valid.
        // pickValidAd also deletes expired ads along the way.
        adDao = new AdInfoDao(DatabaseManager.getInstance().getDatabase("1000000000"), ApplicationBase.appContext);
        List<AdInfo> adInfoList = adDao.queryByType("1");
        if (adInfoList != null && adInfoList.size() > 0 && pickValidAd(adInfoList) != null) {
            Intent adIntent = new Intent(context, AppStartPager.class);
            //标识为前台处开启
            adIntent.putExtra("showFront",1);
            adIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(adIntent);
        }
    }

    private AdInfo pickValidAd(List<AdInfo> adInfoList) {
        // Times are compared in seconds. Scanning in list order, it deletes expired ads and
        // returns the first ad with ad_tag 0 that has started; ads after it are not checked.
        // Example: at time 100, ad A ending at 90 is deleted, and ad B, starting at 50 and ending
        // at 200 with tag 0, is returned.
        long currentTime = System.currentTimeMillis()/1000L;
        for (int i = 0; i < adInfoList.size(); i++) {
            AdInfo adInfo = adInfoList.get(i);
            if (adInfo == null) continue;
            if (currentTime > adInfo.getEnd_time()) { //过期的广告删除
                adDao.deleteById(adInfo.getId());
            } else if (adInfo.getAd_tag() == 0 && currentTime > adInfo.getStart_time()) { // 取第一个有效的广告进行展示
                return adInfo;
            }
        }
        return null;
    }

    /**
     * 开启广播监听
     */
    private void registerActionReceiver() {
        // Registers one receiver for every action that AppServerReceiver handles.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from this app.
        AppServerReceiver appServerReceiver = new AppServerReceiver();
        //Action过滤器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_ENTER_FOREGROUND);
        intentFilter.addAction(BroadcastActions.ACTION_ENTER_BACKGROUND);
        intentFilter.addAction(BroadcastActions.ACTION_RESTART_LOCATION);
        intentFilter.addAction(BroadcastActions.ACTION_USER_PRESENT);
        intentFilter.addAction(BroadcastActions.ACTION_REFRESH_USER_SET);

        intentFilter.addAction(BroadcastActions.ACTION_LOGIN_WEB_SUCCESS);
        intentFilter.addAction(BroadcastActions.ACTION_LOGIN_WEB);
        intentFilter.addAction(BroadcastActions.ACTION_NETWORK_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_APP_EVENT);
        intentFilter.addAction(BroadcastActions.ACTION_GET_RECOMMEND);
        intentFilter.addAction(BroadcastActions.ACTION_REQUEST_LOCATION);

        intentFilter.addAction(BroadcastActions.ACTION_BEAUTY_MODEL);
        intentFilter.addAction(BroadcastActions.ACTION_FOLLOW_USER);
        intentFilter.addAction(BroadcastActions.ACTION_SIP_LOGIN_STATE);
        intentFilter.addAction(BroadcastActions.ACTION_REFRESH_GOLDCOIN);
        intentFilter.addAction(BroadcastActions.ACTION_CHECK_UPDATE);
        intentFilter.addAction(BroadcastActions.ACTION_CROP_RESULT);
        intentFilter.addAction(BroadcastActions.ACTION_LOAD_LATEST_ROOM_MESSAGE);

        //注册广播
        ContextCompat.registerReceiver(context, appServerReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 下载美颜模型文件
     */
    private void downloadModelFile() {
        // Downloads the beauty model on a named thread. The local file name combines the URL key
        // and the expiry value, so a changed URL or expiry downloads to a new file. The thread
        // reads LiveListFragment.beautyConfig again, so it uses the config in place when it runs.
        BeautyConfig beautyConfig = LiveListFragment.beautyConfig;
        if (beautyConfig != null && StringUtil2.isNotBlank(beautyConfig.getFile_url())) {
            Thread initC360ModelFile = new Thread("getC360ModelFile") {
                @Override
                public void run() {
                    String filePath = AppStorage.MODEL_DIR + "/" + AppStorage.getInstance().getUrlKey(LiveListFragment.beautyConfig.getFile_url()) + "_" + LiveListFragment.beautyConfig.getFile_expired();
                    FileDownloader downloader = new FileDownloader(LiveListFragment.beautyConfig.getFile_url(), downloadCallback, false);
                    downloader.setLocalPath(filePath);
                    downloader.startDownload();
                }
            };
            initC360ModelFile.start();
        }
    }

    /**
     * The model path is saved and a "down" broadcast sent only when the downloaded file's MD5
     * matches the configured MD5. A mismatch or a missing hash leaves the previous path in place.
     */
    private QrCallback downloadCallback = new QrCallback() {
        @Override
        public void onData(String filePath) {
            if (StringUtil2.isNotBlank(filePath)) {
                String fileMD5 = AppStorage.getFileMd5(new File(filePath));
                if (StringUtil2.isNotBlank(fileMD5)) {
                    BeautyConfig beautyConfig = LiveListFragment.beautyConfig;
                    // 校验 MD5 后才保存模型路径
                    if (beautyConfig != null && StringUtil2.isNotBlank(beautyConfig.getFile_md5()) && fileMD5.equals(LiveListFragment.beautyConfig.getFile_md5())) {
                        PreferenceUtils.putString(BeautyFilePaths.filePath, filePath);
                        Intent intent = new Intent(BroadcastActions.ACTION_BEAUTY_MODEL);
                        intent.putExtra("oprate", "down");
                        ApplicationBase.appContext.sendBroadcast(intent);
                    }
                }
            }
        }

        // Download error codes are only logged, and status updates are ignored.
        @Override
        public void onCount(int errorCode) {
            AppLogs.info("=====down===errorCode========"+errorCode);
        }

        @Override
        public void onStatus(int errorCode) {

        }
    };

}
