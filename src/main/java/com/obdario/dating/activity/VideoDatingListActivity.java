/*
 * Runs a full-screen list of dating videos that pages vertically, one row at a time, with a single
 * shared list player that plays the row the list snaps to. onCreate parses the launch JSON into
 * dataBean and fills the list. Each snap goes through onPositionChanged to playVideoAt, which
 * moves one reusable texture view into that row's holder and prepares the row's URL. Reaching the
 * last row asks the presenter for the next page, and rows further back than the look-back limit
 * are dropped from the front. Alongside this it drives looping background music, a one-time
 * swipe-up hint, a pull-down overlay on the first row and a self camera preview.
 */
package com.obdario.dating.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.PermissionHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.manager.ResourceDownloadManager;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dating.adapter.binder.VideoDatingListBinder;
import com.obdario.dating.contract.VideoDatingListView;
import com.obdario.dating.contract.VideoDatingPresenter;
import com.obdario.dating.contract.VideoDatingPresenterImpl;
import com.obdario.dating.model.VideoDatingListDataBean;
import com.obdario.dating.model.VideoDatingListItem;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.opensource.svgaplayer.SVGACallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the list player's state listener, keeping the raw state in playerState, and as the
 * view the presenter calls back with pages, call requests and errors; the presenter field is only
 * assigned through setPresenter.
 */
@EventBusEnabled
public class VideoDatingListActivity extends BaseObdaRioActivity implements IPlayer.OnStateChangedListener, VideoDatingListView {

    /** 遮罩层 */
    private View overlayView;
    /** 视频播放容器 RecyclerView */
    private RecyclerView recyclerView;
    /** 顶部标题文字 */
    private TextView topTitleView;
    /** 上滑提示文字 */
    private TextView upTipsText;
    /** 关闭按钮 */
    private ImageView closeButton;
    /** 上滑提示视图 */
    private View tipsView;
    /** 多类型 RecyclerView 适配器 */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /** 视频列表项集合 */
    private List<VideoDatingListItem> items = new ArrayList<>();
    /** 列表数据 */
    private VideoDatingListDataBean dataBean;
    /** 当前选中的 UI 位置 */
    private int currentPosition = 0;
    /** 容纳播放器的复用视图 */
    private View playerView;
    /** 播放器渲染表面 */
    private Surface surface;
    /** 翻页视图的引用 */
    private View snapView = null;
    /** 当前正在播放的 Position（用于管理 UI 显示） */
    private int playingPosition = -1;
    /** 当前正在播放的 URL */
    private String playingUrl = "";
    /** 正在观看的视频 ID（用于计时） */
    private String viewingVideoId = "";
    /** 已添加到播放器的 URL（去重）*/
    private List<String> loadedUrls = new ArrayList<>();
    /** 当前播放器状态 */
    private int playerState = 0;
    /** 可回看的视频数量，超过后移除最前面的视频 */
    private int lookBackLimit = 1;
    /**
     * The one player shared by every row; it is created in initPlayer and released and nulled in
     * onDestroy, which is why most uses check it for null.
     */
    private AliListPlayer player;
    /** 是否正在请求数据 */
    private boolean loadingMore = false;
    /** 回到页面时是否需要重新开启视频预览 */
    private boolean pendingAvChat = false;
    /** 触摸按下时的 Y 坐标（遮罩展示判断） */
    private float touchStartY = 0;
    /** 下拉是否已触发 */
    private boolean dragStarted = false;
    /** 本次下拉是否已展示遮罩 */
    private boolean hintShown = false;
    /** （指示器展示判断）*/
    private boolean swipeHintAllowed = false;
    /** 上滑提示动画 */
    private RensaVioSVGAImageView swipeAnimView;
    /** 下一页 页码 */
    private int pageIndex = 0;
    /** 请求时间 */
    private String requestTime = "";
    /** 右上角音乐开关 */
    private ImageView musicButton;
    /** 是否开启音乐 */
    private boolean musicOn = true;
    /** 转盘动画 */
    private ValueAnimator discAnimator;
    /** 是否已经恢复过 */
    private boolean resumedOnce = false;
    /** 上滑提示动画是否正在进行 */
    private boolean swipeHinting = false;
    /** 列表滚动动画 */
    private ValueAnimator scrollAnimator;
    /** 上滑提示是否已经启动过 */
    private boolean swipeHintStarted = false;
    /** UI 主线程 Handler */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 视频预览是否已停止 */
    private boolean avChatActive = false;
    /** 已预加载的封面集合 */
    private Set<String> preloadedCovers = new HashSet<>();
    /** 视频预览容器 */
    private FrameLayout videoContainer;
    /** 控制指示器隐藏时机 Handler */
    private Handler positionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The literals 1 and 2 match MSG_CODE_HIDE_POSITION and MSG_CODE_START_LABEL, so the
            // cases and the constants must change together.
            switch (msg.what) {
                case 1:
                    //隐藏指示器
                    hideOverlay();
                    break;

                case 2:
                    if (presenter != null) {
                        // Reads viewingVideoId when the message is delivered; because
                        // scheduleViewingTimer removes any pending message before sending a new
                        // one, this is the last video whose timer ran out without being replaced.
                        presenter.loadTags(viewingVideoId);
                    }
                    break;
            }
        }
    };
    /** 背景音乐播放器 */
    private MediaPlayer bgMusicPlayer;
    /** 背景音乐是否已准备完成 */
    private boolean bgMusicPrepared = false;

    /**
     * Set once in onCreate; while it is false, setupAvChat and setAvChatSuspended return at once,
     * so the preview is never touched.
     */
    private boolean avChatEnabled = false; // 视频引擎是否启用

    private static final int MSG_CODE_HIDE_POSITION = 1;
    private static final int MSG_CODE_START_LABEL = 2;

    /**
     * Stamped by showNoUserToast so the end-of-list toast shows at most once every 3 seconds.
     */
    private long lastToastTime = 0;
    /**
     * Stamped whenever a page arrives; showNoUserToast waits 2 seconds after it, so the settle
     * that follows an append does not raise the end-of-list toast.
     */
    private long lastLoadTime = 0;

    private VideoDatingPresenter presenter;

    @Override
    public void setPresenter(VideoDatingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The saved preference wins, and the server's background_music_play value is only the default
     * when nothing has been saved; only "1" counts as on. dataBean must already be parsed.
     */
    public boolean isMusicEnabled() {
        return "1".equals(PreferenceManager2.getInstance().getString("common_KEY_VIDEO_DATING_MUSIC_PLAY", dataBean.getBackground_music_play()));
    }

    /**
     * Written by the music button as "1" or "0" and read back through isMusicEnabled when the page
     * next opens, unless the server sends "-1".
     */
    public void saveMusicSetting(String value) {
        PreferenceManager2.getInstance().putString("common_KEY_VIDEO_DATING_MUSIC_PLAY", value);
    }

    @Override
    public void onRequestError(NetResult result) {
        // Clearing the flag lets the next snap to the last row request again; pageIndex is left
        // unchanged, so that retry asks for the same page.
        loadingMore = false;
    }

    @Override
    public void showVideoList(VideoDatingListDataBean dataBean, int page, String requestTime) {
        if (null == dataBean) {
            return;
        }

        pageIndex = page + 1;
        if (CollectionUtils.isNotEmpty(dataBean.getList())) {
            int prevSize = items.size();

            // 只取返回列表的第一条
            items.add(dataBean.getList().get(0));
            adapter.setItems(items);
            // Only the single appended row is announced, at the new last index;
            // preloadCover(prevSize) below targets that same index, because the size was read
            // before the add.
            adapter.notifyItemInserted(items.size() - 1);

            // 预加载新加入条目的封面
            preloadCover(prevSize);
        }
        // The flag is cleared and the load time stamped even when the page is empty, so an empty
        // page still holds off the end-of-list toast for 2 seconds.
        loadingMore = false;
        lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public void finish() {
        // Passes false, so the preview is stopped without being armed to restart on resume.
        super.finish();
        //停止视频预览
        setAvChatSuspended(false);
    }


    @Override
    public void onUserCalled(VideoDatingListItem item) {
        if (item == null) return;
        final VideoDatingListItem finalItem = item;
        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(item.getUserid());
        userInfo.setAvatar(item.getAvatar());
        userInfo.setAvatar_large(item.getAvatar());
        userInfo.setNickname(item.getNickname());

        UserCacheManager userCacheManager = new UserCacheManager();
        userCacheManager.cacheUserInfoIfAbsent(userInfo);

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(Boolean granted) {
                        // With several permissions, RxPermissions emits one combined result, which
                        // is true only when every requested permission was granted.
                        if (granted) {
                            // 用户同意了权限，跳转到视频速配页面
                            setAvChatSuspended(true);
                            if (!BeautyModelManager.getInstance().needsDownload()) {
                                Intent intent = new Intent(VideoDatingListActivity.this, VideoCallManager.getCallActivityClass());
                                intent.putExtra("role", 2);
                                intent.putExtra("called_userid", finalItem.getUserid());
                                intent.putExtra("call_out", true);
                                intent.putExtra("fromDating", true);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(VideoDatingListActivity.this, UpLoadingActivity.class);
                                intent.putExtra("called_userid", finalItem.getUserid());
                                intent.putExtra("call_out", true);
                                intent.putExtra("index", 2);
                                intent.putExtra("fromDating", true);
                                startActivity(intent);
                            }
                        } else {
                            // 用户拒绝了权限请求
                            if (PermissionUtils.checkPermission(VideoDatingListActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                PermissionUtils.showPermissionDialog(VideoDatingListActivity.this, 1, "星语需要获取照相机权限。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{android.Manifest.permission.CAMERA});
                            } else {
                                PermissionUtils.showPermissionDialog(VideoDatingListActivity.this, 1, "星语需要获取麦克风权限，才能录音。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{android.Manifest.permission.RECORD_AUDIO});
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onComplete() {}
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioChatService.clearAudioCallIds();
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_dating_list);
        StatusBarUtils.setStatusBarColor(this, R.color.color_white, false);
        View topView = findViewById(R.id.statusBar);
        StatusBarUtils.setBarHeight(topView);
        String jsonExtra = getIntent().getStringExtra("KEY_DATA");
        // Raised for the life of this page and lowered again in onDestroy.
        ApplicationBase.inVideoDatingList = true;
        new VideoDatingPresenterImpl(this);
        //获取数据并解析
        if (StringUtils2.isNotEmpty(jsonExtra)) {
            dataBean = new GsonParser().parse(jsonExtra, VideoDatingListDataBean.class);
        }
        //没有数据则关闭页面
        if (null == dataBean) {
            // avChatEnabled is still false at this point, so the preview stop inside finish does
            // nothing; onDestroy later copes with the unbound views through its own null checks.
            finish();
            return;
        }

        // Must be set before setupAvChat further down and before any later finish or
        // setAvChatSuspended call, since both read it.
        avChatEnabled = CommonUtils.isSelfShownInDatingList();

        //绑定界面
        overlayView = findViewById(R.id.overlayView);
        tipsView = findViewById(R.id.tips_view);
        topTitleView = findViewById(R.id.tv_top_title);
        upTipsText = findViewById(R.id.tv_tips);
        swipeAnimView = findViewById(R.id.swipe_anim_layer);
        closeButton = findViewById(R.id.iv_close);
        musicButton = findViewById(R.id.iv_music);

        videoContainer = findViewById(R.id.container);
        recyclerView = findViewById(R.id.recyclerView);
        swipeAnimView.setInterceptDetachedFromWindow(true);  // 防止离开界面复位
        swipeAnimView.setClearsAfterStop(false);            // 防止播放完成清空画面
        swipeAnimView.setClearsAfterDetached(false);

        swipeAnimView.setLoops(1); // 只播放一次

        //关闭按钮
        closeButton.setOnClickListener(v -> finish());
        //音乐开关
        musicButton.setOnClickListener(v -> {
            // Flips the music for this session, applies it at once and saves it, so the choice
            // survives the next visit.
            musicOn = !musicOn;
            setBgMusicPlaying(musicOn);
            saveMusicSetting(musicOn ? "1" : "0");
        });

        //处理元数据
        initData();

        //初始化视频播放器
        initPlayer();

        //根据后台提供数据加载列表
        if (CollectionUtils.isNotEmpty(dataBean.getList())) {
            // The launch data contributes its whole list, unlike later pages, which add only their
            // first entry.
            items.addAll(dataBean.getList());

            // Only the second cover is preloaded here; later covers are preloaded one row ahead as
            // the user pages down.
            if (items.size() >= 2) {
                preloadCover(1);
            }
        }

        //列表视图构造器
        BaseItemBinder binder = new VideoDatingListBinder();
        // Both permissions are checked as one combined string; if either is missing the user is
        // routed to the permissions page, and otherwise the presenter takes over the call.
        binder.setOnItemClickListener((BaseItemBinder.OnItemClickListener<VideoDatingListItem>) (view, item) -> {
            if (!PermissionHelper.hasPermissions(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                ARouter.getInstance()
                        .build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                        .navigation(this);
            } else {
                presenter.callUser(item);
            }
        });

        adapter.register(VideoDatingListItem.class, binder);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setInitialPrefetchItemCount(1);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // The snap helper makes every fling settle on exactly one full-height row, which is what
        // lets an idle scroll state stand for one page change.
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling has settled. Landing on the same snapped view as last
                // time means no page change; if that row is also the playing last row and no page
                // is loading, the user has pushed past the end, so the toast is tried. For
                // example, with 5 rows, playing row 4 and nothing loading, an upward fling shows
                // the toast.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapedView = snapHelper.findSnapView(linearLayoutManager);
                    if (snapedView == snapView) {
                        if (currentPosition == playingPosition && playingPosition == items.size() - 1 && !loadingMore) {
                            showNoUserToast();
                        }
                        return;
                    }

                    //获取滚动到的位置
                    if (snapedView != null) {
                        int newPos = linearLayoutManager.getPosition(snapedView);
                        // snapView starts as null and is only stored once the position really
                        // changes, so the first settle on row 0 returns here without being
                        // recorded.
                        if (newPos == currentPosition) return;

                        snapView = snapedView;

                        onPositionChanged(newPos);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        setupTouchHandling();

        currentPosition = 0;

        // Posted so the first layout pass has created row 0's holder; if it still is not there,
        // playVideoAt posts itself again.
        recyclerView.post(() -> {
            if (currentPosition == 0 && items.size() > 0) {
                playVideoAt(0);
            }
        });

        setupAvChat();

        //加载背景音乐
        loadBgMusic();

        //背景音乐开关
        if (null != dataBean && "-1".equals(dataBean.getBackground_music_play())) {
            musicOn = false;
            musicButton.setVisibility(View.GONE);
        } else {
            musicOn = isMusicEnabled();
        }
        //根据开关决定是否播放（或置灰）
        setBgMusicPlaying(musicOn);

        //第一次进入展示上滑动画
        if (null != dataBean && StringUtils2.isNotEmpty(dataBean.getSwipe_up_anim())
            && !"1".equals(PreferenceManager2.getInstance().getString("common_KEY_VIDEO_DATING_LIST_SHOW" + AppSession.getInstance().getUserId(), ""))
        ) {
            // The flag is saved before the delayed check, so the hint is offered only once for
            // each user even if fewer than two rows exist after 500 ms and the hint never runs.
            PreferenceManager2.getInstance().putString("common_KEY_VIDEO_DATING_LIST_SHOW" + AppSession.getInstance().getUserId(), "1");
            recyclerView.postDelayed(() -> {
                if (items.size() >= 2 && !swipeHintStarted) {
                    startSwipeHint();
                }
            }, 500);
        } else {
            if (null != dataBean && StringUtils2.isNotEmpty(dataBean.getUp_tips())) {
                tipsView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The surface is detached before the player is released. The preview is stopped without
        // being re-armed, the presenter is detached, pending hide and tag messages are dropped,
        // and the music and animations are torn down.
        super.onDestroy();
        ApplicationBase.inVideoDatingList = false;
        if (null != player) {
            player.setSurface(null);
            player.release();
            player = null;
        }

        //停止视频预览
        setAvChatSuspended(false);

        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }

        if (null != positionHandler) {
            positionHandler.removeCallbacksAndMessages(null);
        }

        if (null != bgMusicPlayer) {
            bgMusicPlayer.stop();
            bgMusicPlayer.reset();
            bgMusicPlayer.release();
            bgMusicPlayer = null;
        }

        if (discAnimator != null) {
            discAnimator.end();
            discAnimator.cancel();
        }

        stopSwipeHint();

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // One event code closes the page; the other stops the preview and marks it to restart on
        // the next resume.
        if ("EVENT_CODE_0237".equals(message.getCode())) {
            finish();
        } else if ("EVENT_CODE_0240".equals(message.getCode())) {
            setAvChatSuspended(true);
        }
    }

    @Override
    protected void onPause() {
        // Pauses video and music; the disc spin is paused only when music is on, because otherwise
        // setBgMusicPlaying has already ended it.
        super.onPause();
        if (null != player) {
            player.pause();
        }

        if (null != bgMusicPlayer && bgMusicPlayer.isPlaying()) {
            bgMusicPlayer.pause();
        }

        if (musicOn && discAnimator != null && discAnimator.isRunning()) {
            discAnimator.pause();
        }

    }

    @Override
    protected void onResume() {
        // Restarts the shared player only when the current row has a video URL; an out-of-range
        // currentPosition skips it.
        super.onResume();
        if (currentPosition < items.size() && null != player) {
            VideoDatingListItem item = items.get(currentPosition);
            if (null != item && !TextUtils.isEmpty(item.getVideo_url())) {
                player.start();
            }
        }

        if (pendingAvChat) {
            setupAvChat();
            pendingAvChat = false;
        }

        // While the busy check returns true, music is forced off for this session only, since
        // nothing is saved.
        if (CommonUtils.checkInterceptBusy("0")) {
            musicOn = false;
            setBgMusicPlaying(musicOn);
        } else if (null != bgMusicPlayer) {
            if (musicOn) {
                if (null != discAnimator) {
                    discAnimator.resume();
                }

                // On the first resume the prepared listener starts the music, so start is called
                // here only on later resumes, after a pause.
                if (resumedOnce) {
                    bgMusicPlayer.start();
                }
            }
        }

        resumedOnce = true;
    }

    @Override
    public void onStateChanged(int newState) {
        // Keeps the player's raw state code; isPlaying compares it with 3.
        this.playerState = newState;
        Logger.debugTagged(TAG, "播放器状态变化: newState = " + newState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /** 初始化页面数据 */
    private void initData() {
        // The launch data counts as the first page, so the first request for more asks for page 1.
        // requestTime is then passed unchanged with every page request. lookBackLimit falls back
        // to 1 when look_back_num does not parse.
        pageIndex = 1;
        requestTime = dataBean.getRequest_time();
        topTitleView.setText(dataBean.getTop_title());
        upTipsText.setText(dataBean.getUp_tips());
        lookBackLimit = StringUtil2.parseIntOrDefault(dataBean.getLook_back_num(), 1);
    }

    /** 初始化视频播放器 */
    private void initPlayer() {
        //创建播放器视图
        View rootView = View.inflate(this, R.layout.layout_player_view, null);
        // One player view is inflated once and moved from row to row. Removing it from a holder
        // detaches its TextureView, which destroys the texture; adding it back makes a new texture
        // available, and the listener below reattaches the player to it.
        playerView = rootView;
        TextureView textureView = playerView.findViewById(R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A new Surface wraps each new texture, and the player is pointed at it and
                // redrawn so the current frame appears in the row it just moved to.
                VideoDatingListActivity.this.surface = new Surface(surface);
                if (null != player) {
                    player.setSurface(VideoDatingListActivity.this.surface);
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (null != player) {
                    player.setSurface(null);
                }
                if (VideoDatingListActivity.this.surface != null) {
                    VideoDatingListActivity.this.surface.release();
                    VideoDatingListActivity.this.surface = null;
                }
                // Returning true tells TextureView that the texture may be released now that the
                // player no longer draws to it.
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (null != player) {
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
        });

        player = AliPlayerFactory.createAliListPlayer(this);

        //设置播放器配置
        PlayerConfig config = player.getConfig();
        config.mClearFrameWhenStop = true;  // 清除帧缓存

        player.setConfig(config);

        // Videos loop and start on their own with the volume at zero, so the background music is
        // the only sound on the page.
        player.setLoop(true); // 循环播放
        player.setAutoPlay(true);
        player.setVolume(0);
        player.setOnStateChangedListener(this);

        //缓存配置
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;
        cacheConfig.mMaxDurationS = 1000;
        cacheConfig.mDir = AppStorage.getInstance().getDatedIconDir();
        cacheConfig.mMaxSizeMB = 2048;
        player.setCacheConfig(cacheConfig);

        // 设置播放器比例及裁剪出屏
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        // start is called here as well, even though autoplay is set.
        player.setOnPreparedListener(() -> {
            player.start();  // 确保调用 start() 开始播放
            Logger.debugTagged(TAG, "播放器准备完成，开始播放");
        });

        //启动首帧时移除封面
        player.setOnRenderingStartListener(() -> {
            // On the first rendered frame, hides the cover of the row playingPosition points to;
            // if that row has scrolled out of view, its holder is null and nothing changes.
            if (playingPosition != -1) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(playingPosition);
                if (holder instanceof VideoDatingListBinder.ViewHolder) {
                    ImageView videoPic = ((VideoDatingListBinder.ViewHolder) holder).videoPic;
                    if (null != videoPic) {//只隐藏封面图，不影响其他布局
                        videoPic.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The loading callbacks only log.
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                Logger.debugTagged(TAG, "onLoadingBegin");
            }

            @Override
            public void onLoadingEnd() {
                Logger.debugTagged(TAG, "onLoadingEnd ");
            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {
                Logger.debugTagged(TAG, "onLoadingProgress : " + percent + " v : " + kbps);
            }
        });


        player.setOnErrorListener(errorInfo -> Logger.errorTagged(TAG, "播放错误: " + errorInfo.getMsg()));
        // Cache results are only logged. Position updates keep arriving during playback, so they
        // hide the cover again whenever a rebound holder of the playing row is showing it.
        player.setOnInfoListener(infoBean -> {
            if (infoBean.getCode() == InfoCode.CacheSuccess) {
                Logger.debugTagged(TAG, "缓存成功");
            } else if (infoBean.getCode() == InfoCode.CacheError) {
                Logger.errorTagged(TAG, "缓存失败: " + infoBean.getExtraMsg());
            }
            //播放进度回调时确保封面已隐藏
            if (infoBean.getCode() == InfoCode.CurrentPosition) {
                infoBean.getExtraValue();
                if (playingPosition != -1) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(playingPosition);
                    if (holder instanceof VideoDatingListBinder.ViewHolder) {
                        VideoDatingListBinder.ViewHolder videoHolder = (VideoDatingListBinder.ViewHolder) holder;
                        if (null != videoHolder.videoPic && videoHolder.videoPic.getVisibility() == View.VISIBLE) {
                            videoHolder.videoPic.setVisibility(View.GONE);//隐藏封面图
                        }
                    }
                }
            }


        });
    }

    /**
     * Turning on starts the music only once it is prepared and not already playing. The first call
     * builds an endless linear 0–360 degree rotation lasting 13 seconds per turn, and later calls
     * restart it unless it is running. Turning off pauses the music, ends the spin and resets the
     * button's angle and icon.
     */
    private void setBgMusicPlaying(boolean play) {
        if (play) {
            //音乐暂停恢复
            if (null != bgMusicPlayer && bgMusicPrepared && !bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.start();
            }
            if (discAnimator == null) {
                discAnimator = new ValueAnimator();
                discAnimator.setFloatValues(0f, 360f);
                discAnimator.setInterpolator(new LinearInterpolator());
                discAnimator.addUpdateListener(animation -> {
                    float value = (float) animation.getAnimatedValue();
                    musicButton.setRotation(value);
                });
                discAnimator.setRepeatCount(ValueAnimator.INFINITE);
                discAnimator.setDuration(13000);
                discAnimator.start();
            } else {
                if (discAnimator.isRunning()) {
                    return;
                }
                discAnimator.start();
            }
            musicButton.setImageResource(R.drawable.icon_dating_music);
        } else {
            if (null != bgMusicPlayer && bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.pause();
            }
            if (discAnimator != null) {
                discAnimator.end();
                discAnimator.cancel();
            }
            musicButton.setRotation(0);
            musicButton.setImageResource(R.drawable.icon_dating_music_off);
        }
    }

    /**
     * Without a downloaded music file no MediaPlayer is created, so the button only toggles the
     * spin and the icon. Any earlier player is torn down first, and failures are logged rather
     * than thrown.
     */
    private void loadBgMusic() {
        try {
            File bgMusicFile = ResourceDownloadManager.getInstance().getFile("video_dating_bg");
            if (bgMusicFile == null || !bgMusicFile.exists()) return;
            if (null != bgMusicPlayer) {
                bgMusicPlayer.stop();
                bgMusicPlayer.reset();
                bgMusicPlayer.release();
            }
            bgMusicPrepared = false;
            bgMusicPlayer = new MediaPlayer();
            try {
                bgMusicPlayer.setDataSource(this, Uri.fromFile(bgMusicFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
            bgMusicPlayer.setLooping(true);
            bgMusicPlayer.prepareAsync();
            // The prepared callback is delivered on this thread's looper, so registering it after
            // prepareAsync still receives it. Playback starts only if the page is still open and
            // music is on for this session.
            bgMusicPlayer.setOnPreparedListener(mp -> {
                bgMusicPrepared = true;
                if (!isFinishing() && musicOn) {
                    bgMusicPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the preview is enabled for this user. Otherwise it sets up the AV chat
     * manager with the preview container and beauty level, and clears avChatActive so that the
     * next setAvChatSuspended call stops the preview again.
     */
    private void setupAvChat() {
        if (!avChatEnabled) return;
        RensaVioAVChatManager.getInstance().init(SdkConfig.AppContext);
        RensaVioAVChatManager.getInstance().setPreviewContainer(videoContainer);
        BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevelData();
        BeautyUtils.setAvChatType(3);
        RensaVioAVChatManager.getInstance().setBeautyLevel(beautyLevelData, true);
        avChatActive = false;
    }

    /** 上滑提示动画：上滑再回弹，重复指定轮数 */
    private void playSwipeUpHint(int dy, int totalCycles) {
        if (!swipeHinting || recyclerView == null) {
            stopSwipeHint();
            return;
        }

        // canScrollVertically(1) is false when no content lies below, for example when only one
        // row is left.
        if (!recyclerView.canScrollVertically(1)) {
            stopSwipeHint();
            return;
        }

        // 显示上滑动画
        swipeAnimView.setVisibility(View.VISIBLE);
        swipeAnimView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                swipeAnimView.setVisibility(View.GONE);
            }

            @Override
            public void onStep(int currentFrame, double percentage) {
                // 当前播放帧
            }

            @Override
            public void onRepeat() {
                // 动画重复
            }
            @Override
            public void onPause() {
                // 动画暂停
            }
        });
        // The animation is loaded again every round, since the view plays it once and hides itself
        // when it finishes.
        SvgaCacheManager.getInstance().loadSvgaUrl(this, dataBean.getSwipe_up_anim(), swipeAnimView);

        // 上滑移动到下一条
        smoothScrollWithDuration(0, dy, 650, () -> {
            if (!swipeHinting) return;

            // 下滑回到上一条
            smoothScrollWithDuration(0, -dy, 650, () -> {
                if (!swipeHinting) return;

                if (totalCycles > 1) {
                    // 进行下一轮
                    new Handler(Looper.getMainLooper()).postDelayed(() ->
                            playSwipeUpHint(dy, totalCycles - 1), 0);
                } else {
                    stopSwipeHint(); // 最后一轮完成后停止
                }
            });
        });
    }

    /**
     * Scrolls the list by hand so the hint can fix its own duration and easing. When there is no
     * list, onEnd runs at once so that chained callers still move on.
     */
    private void smoothScrollWithDuration(int dx, int dy, long duration, Runnable onEnd) {
        if (recyclerView == null) {
            if (onEnd != null) onEnd.run();
            return;
        }

        Logger.errorTagged(TAG, "smoothScrollByWithDuration : " + duration + " : " + dy);

        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            // Cancelling a ValueAnimator also fires its end listener, so the earlier scroll's
            // onEnd runs here; the hint's callbacks guard against this by checking swipeHinting.
            scrollAnimator.cancel();
        }

        scrollAnimator = ValueAnimator.ofInt(0, dy);
        scrollAnimator.setDuration(duration);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());

        // Scrolls only by the change since the last frame, so the total moved is exactly dy. For
        // example, values 0, 40, 90 and 120 give scrollBy calls of 40, 50 and 30.
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int lastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                int delta = currentValue - lastValue;
                if (delta != 0) {
                    recyclerView.scrollBy(0, delta);
                    lastValue = currentValue;
                }
            }
        });

        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });

        scrollAnimator.start();
    }

    /** 展示上滑提示动画 */
    private void startSwipeHint() {
        // Runs at most once per page. It blocks the pull-down overlay while running, because
        // stopSwipeHint later lets it through again. The distance is 120 dp in pixels, for example
        // 360 px at density 3.
        if (!swipeHinting && !swipeHintStarted) {
            if (items.size() < 2) return; // 少于两条无法上划
            swipeHinting = true;
            swipeHintStarted = true;
            swipeHintAllowed = false;
            int px120 = (int) (getResources().getDisplayMetrics().density * 120);
            playSwipeUpHint(px120, 2);
        }
    }

    /** 列表触摸处理：中止上滑提示、隐藏提示文字、首页下拉时展示遮罩 */
    private void setupTouchHandling() {
        // Any touch cancels the hint and hides the tip text. On the first row, once the overlay is
        // allowed, a downward pull of more than 20 px shows the overlay once per gesture.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // 用户触摸时中止上滑提示动画
                if (swipeHinting) stopSwipeHint();

                // 用户产生滑动手势，立即隐藏上划提示文案
                if (tipsView.getVisibility() == View.VISIBLE) {
                    tipsView.setVisibility(View.GONE);
                }
                if (swipeHintAllowed && currentPosition == 0) {
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchStartY = e.getY();
                            dragStarted = false;
                            hintShown = false;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            float y = e.getY();
                            // For example, a press at y = 300 followed by a move to y = 325 is a
                            // 25 px pull, which passes the 20 px threshold.
                            if (y - touchStartY > 20 && !dragStarted) {
                                dragStarted = true;
                                if (!hintShown) {
                                    showOverlay();
                                    hintShown = true;
                                }

                                // Intercepting sends the rest of the gesture to the empty
                                // onTouchEvent, so the list does not move for the remainder of
                                // this pull.
                                return true;
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            dragStarted = false;
                            hintShown = false;
                            break;
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {}

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });
    }

    /** 位置变化后处理视频播放和指示器 */
    private void onPositionChanged(int newPos) {
        // Any pending delayed hide is replaced by an immediate one, so a page change always clears
        // the overlay.
        Logger.debugTagged(TAG, "handlePositionChanged: " + currentPosition + " -> " + newPos);

        positionHandler.removeMessages(MSG_CODE_HIDE_POSITION);
        positionHandler.sendEmptyMessage(MSG_CODE_HIDE_POSITION);

        // 向后滑动后允许首页下拉展示遮罩
        if (newPos > currentPosition) {
            swipeHintAllowed = true;

            // 加载更多
            if (newPos == items.size()-1 && !loadingMore) {
                requestMoreVideos();
            }

            // Drops one row from the front once the user moves past the look-back limit. For
            // example, with a limit of 1 and rows [A, B, C], moving from 1 to 2 removes A, makes
            // newPos 1 and plays C there, and lowers playingPosition so that it still points to B.
            if (newPos > lookBackLimit) {
                if (items.size() > 0) {
                    items.remove(0);
                    newPos--;
                }

                recyclerView.scrollToPosition(newPos);
                adapter.notifyDataSetChanged();

                playingPosition--;//位置偏移校正
            }
        }

        currentPosition = newPos;

        //播放对应界面的视频
        playVideoAt(newPos);

        //预加载后续视频封面
        preloadCover(newPos + 1);
    }

    /** 预加载封面图片 */
    private void preloadCover(int position) {
        // Out-of-range positions and empty URLs are ignored. The URL set is only added to and
        // never cleared, so each cover is requested from Glide at most once per page visit; the
        // preload warms Glide's cache for the binder's later load.
        if (position < 0 || position >= items.size()) return;

        VideoDatingListItem item = items.get(position);
        String coverUrl = item.getVideo_pic();
        if (TextUtils.isEmpty(coverUrl)) return;

        // 避免重复加载
        if (preloadedCovers.contains(coverUrl)) return;

        // 预加载图片
        Glide.with(this)
                .load(coverUrl)
                .preload();

        preloadedCovers.add(coverUrl);
    }

    /** 隐藏遮罩和图标 */
    private void hideOverlay() {
        // The music button is restored only if showOverlay made it INVISIBLE, so a button that is
        // GONE because the server disabled music stays gone.
        overlayView.setVisibility(View.GONE);

        if (musicButton.getVisibility() == View.INVISIBLE) {
            musicButton.setVisibility(View.VISIBLE);
        }
        closeButton.setVisibility(View.VISIBLE);
    }

    /** 展示遮罩和图标 */
    private void showOverlay() {
        // Acts only when the overlay is not already visible, and hides the buttons while it shows.
        // It then schedules its own hide after card_show_time milliseconds, 3000 when that value
        // does not parse.
        if(overlayView.getVisibility() != View.VISIBLE){
            overlayView.setVisibility(View.VISIBLE);

            //隐藏关闭按钮
            closeButton.setVisibility(View.INVISIBLE);

            //隐藏音乐按钮
            if (musicButton.getVisibility() == View.VISIBLE) {
                musicButton.setVisibility(View.INVISIBLE);
            }
            //指定时间后隐藏遮罩并恢复图标
            positionHandler.removeMessages(MSG_CODE_HIDE_POSITION);
            positionHandler.sendEmptyMessageDelayed(MSG_CODE_HIDE_POSITION, StringUtil2.parseLongOrFallback(dataBean.getCard_show_time(), 3000));
        }
    }

    /** 自动播放指定位置的视频 */
    private void playVideoAt(int position) {
        // Skips invalid positions and rows without a video, and returns early when the same URL is
        // already playing at this position. Otherwise it starts the viewing timer, detaches the
        // player and attaches it to the row's holder; when that holder is not laid out yet, it
        // retries after the next layout pass.
        if (position < 0 || position >= items.size()) {
            return;
        }

        VideoDatingListItem item = items.get(position);
        if (TextUtils.isEmpty(item.getVideo_url())) {
            return;
        }

        if (StringUtils2.isNotEmpty(playingUrl) && playingUrl.equals(item.getVideo_url()) && playingPosition == position && isPlaying()) {
            return;
        }
        scheduleViewingTimer(item.getId());

        // 先暂停并移除当前播放
        detachPlayer();

        // 获取当前要播放的 ViewHolder
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof VideoDatingListBinder.ViewHolder) {
            attachPlayer((VideoDatingListBinder.ViewHolder) holder, position);
        } else {
            // ViewHolder 未创建，等待 layout
            recyclerView.post(() -> playVideoAt(position));
        }
    }

    /** 观看达到指定时长后通知 presenter */
    private void scheduleViewingTimer(String id) {
        // Keyed by video id: the same id does not restart the timer, and a new id replaces the
        // pending message. viewing_time is in seconds with a default of 3, so "5" sends the
        // message after 5000 ms.
        if (StringUtils2.isEmpty(id)) return;
        if (StringUtils2.isNotEmpty(viewingVideoId) && viewingVideoId.equals(id)) {
            return;
        }
        viewingVideoId = id;

        positionHandler.removeMessages(MSG_CODE_START_LABEL);
        positionHandler.sendEmptyMessageDelayed(MSG_CODE_START_LABEL, StringUtil2.parseIntOrDefault(dataBean.getViewing_time(), 3)*1000);
    }

    private void attachPlayer(VideoDatingListBinder.ViewHolder holder, int position) {
        VideoDatingListItem item = items.get(position);
        if (StringUtils2.isEmpty(item.getVideo_url())) {
            return;
        }

        // 如果不在已加载列表，添加到播放器
        String url = item.getVideo_url();
        // Each URL is added to the list player once, using the URL as its own id; loadedUrls is
        // the guard against duplicates.
        if (!loadedUrls.contains(url)) {
            loadedUrls.add(url);
            player.addUrl(url, url);
        }

        // 绑定到当前复用 Holder
        if (holder == null) return;

        // 移除复用视图
        ViewParent parent = playerView.getParent();
        if (parent instanceof FrameLayout) {
            ((ViewGroup) parent).removeView(playerView);
        }

        // 插入到 Holder
        holder.container.addView(playerView, 0);
        if (null != holder.videoPic) {
            holder.videoPic.setVisibility(View.VISIBLE);
        }

        // A fresh URL source is prepared for every attach; the position and URL are recorded only
        // after prepare has been called.
        UrlSource source = new UrlSource();
        source.setUri(url);
        player.setDataSource(source);
        player.prepare();

        // 更新播放状态
        playingPosition = position;
        playingUrl = url;
    }

    /** 停止并移除当前播放 */
    private void detachPlayer() {
        // Taking the view out of its row also destroys its texture, and the player is stopped with
        // its surface cleared. playingPosition becomes -1 until attachPlayer sets it again.
        if (playerView == null) return;

        ViewParent parent = playerView.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout)parent).removeView(playerView);  // 移除视图
        }

        // 停止播放
        if (player != null) {
            player.stop();
            player.setSurface(null); // 清除 Surface
        }
        playingPosition = -1; // 更新状态
    }

    /** 请求更多数据 */
    private void requestMoreVideos() {
        //已经在请求数据时忽略
        if (loadingMore) return;

        loadingMore = true;

        // 请求更多视频
        presenter.loadVideoList(pageIndex, requestTime);
        Logger.debugTagged(TAG, "开始加载更多视频");
    }

    /** 检查是否在播放 */
    private boolean isPlaying() {
        // Only as current as the last onStateChanged callback.
        return playerState == 3;//STARTED
    }

    /***
     * 停止视频预览
     * @param suspended 为 true 时回到页面后重新开启预览
     */
    private void setAvChatSuspended(boolean suspended){
        //禁用音视频则忽略
        if(!avChatEnabled) return;

        // The preview is stopped once until setupAvChat clears the flag, so repeated calls, such
        // as finish followed by onDestroy, stop it just once.
        if(!avChatActive){
            RensaVioAVChatManager.getInstance().stopPreview(true);
            avChatActive = true;
        }

        // Only a true argument arms the restart, which onResume carries out through setupAvChat.
        if(suspended) pendingAvChat = true;
    }

    /** 停止上滑提示动画 */
    private void stopSwipeHint() {
        // The hint may leave the list part-way scrolled, so it jumps back to the first row.
        if (swipeHinting && recyclerView.computeVerticalScrollOffset() > 0) {
            recyclerView.scrollToPosition(0);
        }
        // Cleared before the animator is cancelled, so the end callbacks that cancel fires return
        // at once instead of chaining another scroll.
        swipeHinting = false;

        // 停止动画并重置状态
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        // After the hint, the pull-down overlay on the first row is allowed.
        swipeHintAllowed = true;
        mainHandler.removeCallbacksAndMessages(null);
        // 页面在初始化前就关闭时视图可能为空
        if (swipeAnimView != null) {
            swipeAnimView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a non-empty no_user_toast, more than 3 s since the last toast and more than 2 s since
     * the last page arrived. For example, with the last toast at 10000 ms, a load at 11500 ms and
     * the current time at 14000 ms, the gaps are 4000 and 2500 ms, so the toast shows.
     */
    private void showNoUserToast() {
        if(null != dataBean && StringUtils2.isNotEmpty(dataBean.getNo_user_toast())){
            if(System.currentTimeMillis() - lastToastTime > 3000 && System.currentTimeMillis() - lastLoadTime > 2000){
                ToastUtils.show(dataBean.getNo_user_toast());
                lastToastTime = System.currentTimeMillis();
            }
        }
    }
}
