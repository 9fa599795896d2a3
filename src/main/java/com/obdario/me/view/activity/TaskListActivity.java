/*
 * Task list screen: a presenter delivers TaskListBean data through the TaskListView callbacks, and
 * bindTaskList turns it into an auto-scrolling feed strip plus a multi-type list of banner, group
 * titles and task groups. A Timer posts to ScrollHandler every 1.5 seconds, and advanceLooper
 * moves the strip one row, paused between onPause and onResume. Taps route their tag through
 * handleTaskLink, which shows progress for video-ad tags, sends local-task tags into a
 * location-permission flow, and hands the rest, video-ad tags included, to ConfigResponseParser.
 * Whether a reward video ad is preloaded depends on the video-ad tasks' finished counts, remote
 * switches and a once-per-screen guard.
 */
package com.obdario.me.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.ad.InitListener;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.ad.AdManager;
import com.obdario.ad.RewardAdManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.me.model.bean.TaskListBean;
import com.obdario.me.model.bean.TaskListContent;
import com.obdario.me.view.adapter.TaskLooperAdapter;
import com.obdario.me.view.adapter.binder.TaskContentListBinder;
import com.obdario.me.view.adapter.binder.TaskImageBinder;
import com.obdario.me.view.adapter.binder.TaskTitleBinder;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.nearby.view.SpeedLinearLayoutValueManager;
import com.obdario.me.presenter.TaskDownPresenterContract;
import com.obdario.me.presenter.TaskListView;
import com.obdario.me.presenter.TaskPresenter;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.MainTabActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class TaskListActivity extends BaseObdaRioActivity implements TaskListView {

    private CommonTitleView titleView;

    private TaskDownPresenterContract presenter;

    private FaceGifHelper facePanel;

    /**
     * The adapter's backing list is items (set in setupContentList); bindTaskList clears and
     * refills it in place, and the element classes must match the three binders registered there.
     */
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();

    private List<Object> items = new ArrayList<>();

    /**
     * Index of the feed row last scrolled to; -1 means no feed is shown, which makes advanceLooper
     * do nothing.
     */
    private int looperPosition = -1;

    /**
     * Cleared in onPause and set again in onResume; the timer task checks it, so the strip does
     * not auto-scroll while the screen is in the background.
     */
    private boolean looperEnabled = true;

    private Timer scrollTimer;
    private TimerTask scrollTask;
    private ScrollHandler scrollHandler;
    private TaskLooperAdapter looperAdapter;

    private LinearLayout feedListLayout;
    private RecyclerView looperRecyclerView;
    private RecyclerView contentList;

    /**
     * Handed to TaskLooperAdapter in setupLooperList; bindTaskList refills this same instance and
     * then notifies the adapter. The timer skips ticks while it holds fewer than two rows.
     */
    private List<TaskListBean.DataBean.TopListStringBean> feedList = new ArrayList<>();
    private String title = "";
    // 是否需要预加载视频广告
    private boolean dialogAllowed = true;
    // 是否请求过
    private boolean adRequested = false;

    /**
     * 满足条件时预加载视频广告
     */
    private void tryShowAgreementAd() {
        // All five checks must pass: dialogAllowed (true at start, later set by bindTaskList from
        // the video-ad tasks), the ad switch, the saved agreement_dialog_show flag, the preload
        // switch, and no preload yet recorded in AdManager.videoPreloaded.
        if (dialogAllowed) {
            if (AdManager.isAdEnabled()) {
                if (PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
                    if (AdManager.isVideoPreloadEnabled()) {
                        if (!AdManager.videoPreloaded) {
                            loadVideoAd();
                        }
                    }
                }
            }
        }
    }

    private void setupTitle() {
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // The title intent extra wins when non-empty; otherwise the fixed default is shown.
        if (StringUtils2.isNotEmpty(title)) {
            titleView.getTv_title().setText(title);
        } else {
            titleView.getTv_title().setText("任务中心");
        }
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener((View v) -> {
            finish();
        });
        titleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    // 初始化表情面板
    private void initFacePanel() {
        // One panel is shared by the title and task-group binders, so it must exist before
        // setupContentList runs; its thread is stopped in onDestroy.
        facePanel = new FaceGifHelper(this);
        facePanel.setAnimated(false);
        facePanel.setEnabled(true);
        facePanel.startThread();
    }

    private void startLooper() {
        // The handler is created here during onCreate on the main thread, so messages sent from
        // the Timer thread are handled on the UI thread, where scrolling the RecyclerView is
        // allowed.
        scrollHandler = new ScrollHandler(this);
        scrollTimer = new Timer();
        scrollTask = new TimerTask() {
            @Override
            public void run() {
                if (looperEnabled && feedList.size() > 1) {
                    if (scrollHandler != null) {
                        // Skipping while message 100 is still queued keeps ticks from piling up
                        // when the main thread is busy, so at most one scroll step waits at a
                        // time.
                        if (scrollHandler.hasMessages(100)) {
                            return;
                        } else {
                            scrollHandler.sendEmptyMessage(100);
                        }
                    }
                }
            }
        };
        // First tick after 1500 ms, then every 1500 ms until onDestroy cancels the timer.
        scrollTimer.schedule(scrollTask, 1500, 1500);
    }

    private void setupLooperList() {
        SpeedLinearLayoutValueManager layoutManager = new SpeedLinearLayoutValueManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSpeed(500);
        looperAdapter = new TaskLooperAdapter(this, feedList);
        looperRecyclerView.setLayoutManager(layoutManager);
        looperRecyclerView.setAdapter(looperAdapter);
        startLooper();
    }

    /**
     * 初始化任务列表
     */
    private void setupContentList() {
        BaseItemBinder taskImageBinder = new TaskImageBinder();
        taskImageBinder.setOnItemClickListener((view, content) -> {
            // Repeated fast taps are dropped so one link is not opened twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (content instanceof TaskListBean.DataBean.AdInfoBean) {
                handleTaskLink(((TaskListBean.DataBean.AdInfoBean) content).getTag());
                AnalyticsEvents.onEvent(AnalyticsEvents.taskListBannerClick);
            }
        });
        TaskContentListBinder taskContentListBinder = new TaskContentListBinder();
        taskContentListBinder.setFaceGifHelper(facePanel);
        taskContentListBinder.setItemCallback((index, content) -> {
            // Only callbacks that report index 1 with a DailyBean payload open that task's link;
            // other index values are ignored here.
            if (index == 1) {
                if (content instanceof TaskListBean.DataBean.DailyBean) {
                    handleTaskLink(((TaskListBean.DataBean.DailyBean) content).getTag());
                }
            }
        });
        TaskTitleBinder taskTitleBinder = new TaskTitleBinder();
        taskTitleBinder.setFaceGifHelper(facePanel);
        // Each element of items is drawn by the binder registered for its class: AdInfoBean by
        // TaskImageBinder, TaskListContent by TaskContentListBinder, String by TaskTitleBinder.
        multiTypeAdapter.setItems(items);
        multiTypeAdapter.register(TaskListBean.DataBean.AdInfoBean.class, taskImageBinder);
        multiTypeAdapter.register(TaskListContent.class, taskContentListBinder);
        multiTypeAdapter.register(String.class, taskTitleBinder);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contentList.setNestedScrollingEnabled(false);
        contentList.setLayoutManager(layoutManager);
        contentList.setAdapter(multiTypeAdapter);
    }

    /**
     * 加载视频广告
     */
    private void loadVideoAd() {
        // The guard is set before any work, so a failed init or an exception below still never
        // triggers a second attempt on this screen.
        if (adRequested) {
            return;
        }
        adRequested = true;
        int type = com.rensavio.ad.AdManager.getInstance().getType();
        try {
            // The type is compared as a string. For type 0 the SDK is initialised first and the
            // preload happens in onSuccess with the type read again at that moment. Any other type
            // preloads straight away.
            if ("0".equals(String.valueOf(type))) {
                com.obdario.ad.AdManager.initTTAd(SdkConfig.AppContext, new InitListener() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        Logger.logWithLevel(1, TAG, TAG, "广告初始化失败 预加载：" + errorCode + " : " + errorMsg);
                        // On init failure the init state is reset and no preload is made.
                        com.rensavio.ad.AdManager.getInstance().resetZjInitialized();
                    }

                    @Override
                    public void onSuccess() {
                        Logger.logWithLevel(1, TAG, TAG, "广告初始化成功 预加载");
                        showVideoAd(com.rensavio.ad.AdManager.getInstance().getType());
                    }
                });

                // The type is read again as soon as initTTAd returns; if it is now 4, the preload
                // starts at once without waiting for onSuccess.
                int newType = com.rensavio.ad.AdManager.getInstance().getType();
                if (newType == 4) {
                    showVideoAd(newType);
                }
            } else {
                showVideoAd(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按广告类型预加载视频广告
     */
    private void showVideoAd(int type) {
        AfterBean.VideoAdId videoAdId = null;
        // Types 1 to 4 each pick a different ad id group from the after-config; any other type
        // leaves videoAdId null, and nothing is loaded.
        if (type == 2) {
            videoAdId = ApplicationBase.getAfterConfig().getVideo_ad_id_aggregation();
        } else if (type == 1) {
            videoAdId = ApplicationBase.getAfterConfig().getVideo_ad_id();
        } else if (type == 3) {
            videoAdId = ApplicationBase.getAfterConfig().getZj_pre_ad_id();
        } else if (type == 4) {
            videoAdId = ApplicationBase.getAfterConfig().getGdt_pre_ad_id();
        }

        if (videoAdId != null) {
            // Nothing happens unless the group has a task_list id. The load also needs
            // MainTabActivity.instance as host, but videoPreloaded is set once the id exists
            // either way, which stops tryShowAgreementAd from asking again.
            if (StringUtils2.isNotEmpty(videoAdId.getTask_list())) {
                String userId = DeviceUiUtils.formatUserId(AppSession.getInstance().getUserId());
                if (MainTabActivity.instance != null) {
                    com.rensavio.ad.AdManager.getInstance().startLoad(userId, videoAdId.getTask_list(), MainTabActivity.instance, type);
                }
                AdManager.videoPreloaded = true;
            }
        }
    }

    /**
     * 处理任务链接
     */
    private void handleTaskLink(String tag) {
        // 视频广告
        if (StringUtils2.isNotEmpty(tag) && tag.startsWith("obdario://video_ad")) {
            // When the audio room controller's handleAction returns true, the video-ad tag goes no
            // further and no progress is shown.
            if (LiveAudioRoomController.getInstance().handleAction(this, "normal_toast")) {
                return;
            }
            // Progress stays up until EVENT_CODE_0122 arrives in onMessageEvent or the screen
            // pauses.
            showProgress();
        }
        // 非视频广告
        else {
            // Any other tag, empty or null included, clears RewardAdManager.loadingAd.
            RewardAdManager.loadingAd = false;
        }
        // 本地任务需要定位权限
        if (StringUtils2.isNotEmpty(tag)) {
            // Local-task tags never reach handleTag. Reporting happens once the location
            // permission is held, either at once or after a permission result.
            if (tag.startsWith("obdario://task_open_local")) {
                checkLocationPermission();
                return;
            }
        }

        // Reached by video-ad tags and every non-local tag, empty or null ones included.
        ConfigResponseParser.handleTag(tag, this);
    }

    private void checkLocationPermission() {
        // Runtime permissions exist only from API 23. On older devices the report is made at once.
        if (Build.VERSION.SDK_INT >= 23) {
            // When the after-config sets task_loc to 1 and coarse location is missing, a separate
            // permission screen opens with request code 9923; onActivityResult reports the task
            // only if that screen returns RESULT_OK.
            if (ApplicationBase.getAfterConfig().getPermission_dialog() != null && "1".equals(ApplicationBase.getAfterConfig().getPermission_dialog().getTask_loc())) {
                if (!PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                            .withString("KEY_PERMISSION_SCENE", "task_loc")
                            .navigation(this, 9923);
                    return;
                }
            }

            // Otherwise the system dialog asks for coarse and fine location with request code 4,
            // answered in onRequestPermissionsResult; if coarse location is already held, the
            // local task is reported at once.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                // 申请定位的权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 4);
            } else {
                TaskPermissionManager.getInstance().reportPermissions(this, TaskPermissionManager.localTaskTag);
            }
        } else {
            TaskPermissionManager.getInstance().reportPermissions(this, TaskPermissionManager.localTaskTag);
        }
    }

    private void bindTaskList(TaskListBean taskListBean) {
        // A null bean or null data leaves the whole screen unchanged, including the ad-preload
        // flag.
        if (taskListBean == null) {
            return;
        }
        if (taskListBean.getData() == null) {
            return;
        }

        // The looperAdapter checks cover a result arriving before setupLooperList has run, because
        // onCreate calls loadTaskList first.
        if (looperAdapter != null
                && !StringUtils2.isEmpty(taskListBean.getData().getFeedlist_icon())) {
            looperAdapter.setImageUrl(taskListBean.getData().getFeedlist_icon());
        }

        // 循环数据
        if (taskListBean.getData().getFeedlist() != null && taskListBean.getData().getFeedlist().size() != 0) {
            if (feedListLayout != null) {
                feedListLayout.setVisibility(View.VISIBLE);
            }
            // A position already running is kept on refresh so the strip does not jump back; only
            // the first non-empty feed starts it at 0. An empty or null feed hides the strip and
            // resets to -1, which stops advanceLooper.
            if (looperPosition == -1) {
                looperPosition = 0;
            }
            feedList.clear();
            feedList.addAll(taskListBean.getData().getFeedlist());
        } else {
            if (feedListLayout != null) {
                feedListLayout.setVisibility(View.GONE);
            }
            looperPosition = -1;
        }

        // 刷新循环列表
        if (looperAdapter != null) {
            looperAdapter.notifyDataSetChanged();
        }

        // Rebuilt from scratch on every result, with the ad info as the first row when present.
        items.clear();
        if (taskListBean.getData().getAd_info() != null) {
            items.add(taskListBean.getData().getAd_info());
        }

        // 关闭
        dialogAllowed = false;

        // 任务数据
        if (taskListBean.getData().getTask_list() != null && taskListBean.getData().getTask_list().size() != 0) {
            // Groups that are null or have an empty list are skipped entirely, title included.
            // Each kept group adds its non-empty name as a String title row, followed by one
            // TaskListContent wrapping its list.
            for (TaskListBean.DataBean.TaskContentBean taskContentBean : taskListBean.getData().getTask_list()) {
                if (taskContentBean != null
                        && taskContentBean.getList() != null && taskContentBean.getList().size() != 0) {

                    if (!StringUtils2.isEmpty(taskContentBean.getName())) {
                        items.add(taskContentBean.getName());
                    }
                    TaskListContent content = new TaskListContent();
                    content.setList(taskContentBean.getList());
                    items.add(content);

                    // 视频广告任务未完成时需要预加载
                    if (ListUtils.isNotEmpty(content.getList())) {
                        // dialogAllowed was set false above, and each video_ad, video_ad_new_girl
                        // or video_ad_new_boy task overwrites it, so the last such task in list
                        // order decides. Example: finished "0" or empty gives true, finished "3"
                        // gives false; with no such task it stays false.
                        for (TaskListBean.DataBean.DailyBean daily : content.getList()) {
                            if (daily != null) {
                                // 视频广告新
                                if ("video_ad_new_girl".equals(daily.getTask_name())
                                        || "video_ad_new_boy".equals(daily.getTask_name())) {
                                    // 非0次
                                    if (StringUtils2.isNotEmpty(daily.getFinished()) && !"0".equals(daily.getFinished())) {
                                        dialogAllowed = false;
                                    } else {
                                        dialogAllowed = true;
                                    }
                                }

                                if ("video_ad".equals(daily.getTask_name())) {
                                    // 非0次
                                    if (StringUtils2.isNotEmpty(daily.getFinished()) && !"0".equals(daily.getFinished())) {
                                        dialogAllowed = false;
                                    } else {
                                        dialogAllowed = true;
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

        // 刷新任务列表
        if (multiTypeAdapter != null) {
            multiTypeAdapter.notifyDataSetChanged();
        }

        // Runs once the flag is settled, so a preload is only asked for when the deciding video-ad
        // task has no finished count.
        tryShowAgreementAd();
    }

    private void advanceLooper() {
        // Nothing to scroll while no feed is shown.
        if (looperPosition < 0) {
            return;
        }
        // The position grows by one on each tick and is never wrapped here; the index goes to
        // smoothScrollToPosition as it is.
        looperPosition += 1;
        if (looperRecyclerView != null) {
            looperRecyclerView.smoothScrollToPosition(looperPosition);
        }
    }

    @Override
    public void setPresenter(TaskDownPresenterContract presenter) {
        // This is the only place presenter is assigned; while it stays null, every presenter call
        // in this class is skipped.
        this.presenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // Only the 9923 request from checkLocationPermission is acted on, and only with
            // RESULT_OK.
            if (requestCode == 9923) {
                TaskPermissionManager.getInstance().reportPermissions(this, TaskPermissionManager.localTaskTag);
            }
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        feedListLayout = findViewById(R.id.feedListLayout);
        looperRecyclerView = findViewById(R.id.looperView);
        contentList = findViewById(R.id.taskContentView);
        titleView = (CommonTitleView) findViewById(R.id.titleView);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        StatusBarUtils.setStatusBarColor(this, R.color.background_dialog, true);
        // The scene name is cleared on entry and again in onDestroy.
        TaskPermissionManager.getInstance().setSceneName("");
        new TaskPresenter(this);
        initView();

        // Read before setupTitle so the extra can replace the default title.
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }

        // 加载任务列表
        if (presenter != null) {
            presenter.loadTaskList();
        }

        initFacePanel();
        setupTitle();
        setupLooperList();
        setupContentList();
        // Records that the task list has been entered, writing "1" only when it is not already
        // set.
        if (!"1".equals(TaskPermissionManager.getInstance().getEnterTaskList())) {
            TaskPermissionManager.getInstance().setEnterTaskList("1");
        }
        // 预加载视频广告
        tryShowAgreementAd();
    }

    @Override
    public void showLocalTaskError(NetResult netResult) {

    }

    @Override
    public void showLocalTaskList(TaskListBean taskListBean) {
        bindTaskList(taskListBean);
    }

    @Override
    public void showTaskList(TaskListBean taskListBean) {
        bindTaskList(taskListBean);
    }

    @Override
    public void showTaskError(NetResult netResult) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: stop the timer and its task so no new ticks arrive, then drop queued
        // scroll messages, then detach the presenter and free the adapter and face-panel
        // resources.
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler = null;
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (looperAdapter != null) {
            looperAdapter.release();
        }
        if (facePanel != null) {
            facePanel.clearCaches();
            facePanel.stopThread();
        }
        // Clears the ad loading flag so it does not outlive this screen.
        RewardAdManager.loadingAd = false;
        TaskPermissionManager.getInstance().setSceneName("");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        // Hides the progress shown by handleTaskLink for video-ad tags.
        if ("EVENT_CODE_0122".equals(eventMessage.getEventCode())) {
            hideProgress();
        } else if ("EVENT_CODE_0166".equals(eventMessage.getEventCode())) {
            // Both of these event codes reload the list for the scene currently held by
            // TaskPermissionManager.
            if (presenter != null) {
                presenter.refreshTaskList(TaskPermissionManager.getInstance().getCurrentScene());
            }
        } else if ("EVENT_CODE_0248".equals(eventMessage.getEventCode())) {
            if (presenter != null) {
                presenter.refreshTaskList(TaskPermissionManager.getInstance().getCurrentScene());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops auto-scroll ticks and removes any progress left from a video-ad tap.
        looperEnabled = false;
        hideProgress();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 4 matches the runtime request in checkLocationPermission. An empty result
        // array does nothing, and only the first entry, coarse location, is examined.
        if (requestCode == 4) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                            .withString("KEY_PERMISSION_TEXT", "\n\n请在权限-位置信息中开启相关权限")
                            .withInt("KEY_PERMISSION_KEY", 1)
                            .navigation(this, 9911);
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TaskPermissionManager.getInstance().reportPermissions(this, TaskPermissionManager.localTaskTag);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes auto-scroll and reloads the task list on every return to the screen, including
        // the first, which follows the loadTaskList call in onCreate.
        looperEnabled = true;
        if (presenter != null) {
            presenter.refreshTaskList(TaskPermissionManager.getInstance().getCurrentScene());
        }
    }

    static class ScrollHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity reachable; once it
         * is cleared, a message does nothing.
         */
        WeakReference<TaskListActivity> activityRef;

        ScrollHandler(TaskListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (activityRef != null) {
                    TaskListActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.advanceLooper();
                    }
                }
            }
        }
    }

}
