/*
 * Shows a recorded dating video for preview with muted looping playback, optional looping
 * background music and a panel of incentive tasks, then lets the user re-record or upload it. Page
 * data arrives either as JSON in the launching intent or from the presenter, and both paths end in
 * showPreview, which fills the cover, the player source, the header, the bottom buttons and the
 * reward progress. onCreate builds the views, then the reward list, then the player, before any
 * data is shown, because showPreview writes into all three. Music state lives in musicEnabled and
 * the rotating toggle animator; it is stored as a preference and paused and resumed with the
 * activity lifecycle.
 */
package com.obdario.dating.activity;

import android.animation.ValueAnimator;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.ResourceDownloadManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.dating.adapter.VideoDatingHomeRewardAdapter;
import com.obdario.dating.contract.VideoDatingPreviewView;
import com.obdario.dating.contract.VideoDatingPresenter;
import com.obdario.dating.contract.VideoDatingPresenterImpl;
import com.obdario.dating.model.VideoDatingPreviewBean;
import com.obdario.dating.model.result.VideoDatingHomePageResult;
import com.obdario.dating.model.result.VideoDatingPreviewPageResult;
import com.obdario.dating.view.dialog.VideoDatingRewardDialog;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class VideoDatingPreviewActivity extends VideoDatingBaseActivity implements VideoDatingPreviewView {

    private TextureView textureView;
    /**
     * Wraps the TextureView's SurfaceTexture while it exists: it is created when the texture
     * becomes available and released and nulled when the texture is destroyed, so the player is
     * never left holding a dead surface.
     */
    private Surface surface;
    /**
     * Created in initVideoPlayer during onCreate and released in onDestroy; it plays at zero
     * volume, so any sound on this page comes from bgMusicPlayer.
     */
    private AliListPlayer mPlayer;

    private VideoDatingPresenter presenter;
    private View playerContainerView;
    private MediaPlayer bgMusicPlayer;     //音乐
    /**
     * Set once showPreview has started playback for a non-empty video URL; later page refreshes
     * then skip the video block, so the player is not given a second source and the player view is
     * not added twice.
     */
    private boolean videoReady;
    private String coverPicUrl = "";        //封面地址
    private String videoUrl = "";         //视频地址
    private View topInfoContainer;
    /**
     * Set when the income entry opens another page; onResume then reloads the page once and clears
     * the flag.
     */
    private boolean reloadOnResume = false;

    private boolean musicEnabled = true;
    /**
     * False until the first onResume has run; on that first resume the track is left to the
     * prepared listener in playBackgroundMusic rather than started directly.
     */
    private boolean hasResumed = false;
    private FrameLayout videoContainer;
    private TextView reRecordText;
    private View incentiveTagContainer;
    private TextView incentiveTagText;
    private ImageView avatarImage;
    private ImageView coverImage;
    private ImageView closeButton;
    private ImageView musicToggleButton;
    private ImageView incomeIcon;
    private TextView reRecordButton;
    private TextView uploadButton;
    private View incomeContainer;
    private TextView incomeText;
    private ValueAnimator rotateAnimator;
    /**
     * Server value for background music: "-1" hides the toggle and turns music off, while any
     * other value is the fallback for the stored preference when the user never toggled; it starts
     * as "1", so music is on before any page arrives.
     */
    private String backgroundMusicSetting = "1";
    private String allParams = "";
    private String videoId = "";
    private TextView descText;
    private TextView nameText;
    private TextView uploadingButton;
    /**
     * Exit dialog from the latest page data; while it is null, close and back finish at once.
     */
    private DialogButton exitDialogButton = null;
    private TextView incentiveTitleText;
    private TextView incentiveDurationLabel;
    private TextView incentiveDurationText;
    private RecyclerView rewardList;
    private VideoDatingHomeRewardAdapter rewardAdapter;
    /**
     * Width of one reward column in pixels, computed in initData and reused by updateProgressWidth
     * as the length of one progress segment.
     */
    private int itemWidth;
    private View rewardContainer, progressBarView;
    private RensaVioSVGAImageView svgAnimationView;
    private TextView incentiveBottomTips;
    private View incentivePanel, blockOverlayView;
    private ImageView incentiveIcon;
    private TextView incentiveRuleText;

    /**
     * 退出弹窗处理
     *
     */
    private void handleExit() {
        // With a dialog configured, leaving is decided by the button the user picks in it.
        if (exitDialogButton != null) {
            CommonUtils.createObdarioDialog(this, exitDialogButton, true, new ResultCallback(){
                @Override
                public void callback(int code, Object obj) {
                   if(obj instanceof String){
                       String url = (String) obj;
                       if ("obdario://close".equals(url)) {
                           VideoDatingPreviewActivity.this.finish();
                       } else {
                           ConfigResponseParser.openSchema(url, VideoDatingPreviewActivity.this);
                       }
                   }
                }
                @Override
                public void callback(int successCode, Object obj1, Object obj2, Object obj3) {

                }
            });
        } else {
            finish();
        }
    }

    /**
     * 播放背景音乐
     */
    private void playBackgroundMusic() {
        try {
            // Uses the downloaded resource registered as video_dating_bg; if that file is absent
            // nothing happens and bgMusicPlayer stays null, which every other music path checks
            // for.
            File file = ResourceDownloadManager.getInstance().getFile("video_dating_bg");
            if (file != null && file.exists()) {
                // Releases any previous player first, so repeated calls never leave two looping
                // tracks.
                if (bgMusicPlayer != null) {
                    bgMusicPlayer.stop();
                    bgMusicPlayer.reset();
                    bgMusicPlayer.release();
                }
                bgMusicPlayer = new MediaPlayer();
                try {
                    bgMusicPlayer.setDataSource(this, Uri.fromFile(file));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bgMusicPlayer.setLooping(true);
                bgMusicPlayer.prepareAsync();
                bgMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Checked when preparation completes rather than when it starts, so the
                        // musicEnabled value that onCreate sets right after calling this method
                        // decides whether the track begins.
                        if (!isFinishing() && musicEnabled) {
                            bgMusicPlayer.start();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the detached player view and the list player; the view is only attached to
     * videoContainer later by startVideoPlayback, so the surface callbacks cannot fire before
     * then.
     */
    private void initVideoPlayer() {
        //播放器
        playerContainerView = View.inflate(this, R.layout.layout_player_view, null);
        textureView = playerContainerView.findViewById(R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // The player may already hold a source; binding the new surface and redrawing
                // shows the current frame without restarting playback.
                surface = new Surface(surfaceTexture);
                if (mPlayer != null) {
                    mPlayer.setSurface(surface);
                    mPlayer.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (mPlayer != null) {
                    mPlayer.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (mPlayer != null) {
                    mPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself, after the
                // player has been detached from it and the wrapping Surface released.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        // Configured to clear the frame on stop, loop, and start on its own once prepared.
        mPlayer = AliPlayerFactory.createAliListPlayer(this);
        PlayerConfig config = mPlayer.getConfig();
        config.mClearFrameWhenStop = true;
        mPlayer.setConfig(config);
        mPlayer.setLoop(true);
        mPlayer.setAutoPlay(true);
        //设置音量为零
        mPlayer.setVolume(0);
        //设置缓存
        CacheConfig cacheConfig = new CacheConfig();
        // Caches streamed video on disk, limited to 1000 seconds of media and 2048 MB, in the
        // directory returned by AppStorage.getDatedIconDir().
        cacheConfig.mEnable = true;
        cacheConfig.mMaxDurationS = 1000;
        cacheConfig.mDir = AppStorage.getInstance().getDatedIconDir();
        cacheConfig.mMaxSizeMB = 2048;
        mPlayer.setCacheConfig(cacheConfig);
        // 设置ScaleMode
        mPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);

        // 设置准备完成的监听器
        mPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {

            @Override
            public void onPrepared() {
                // Starts as soon as preparation ends; onPause and onResume later pause and restart
                // this same player.
                mPlayer.start();
            }
        });
        // 设置Error监听器。
        mPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        });

        // 设置状态切换的监听器。
        mPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                Logger.errorTagged(TAG, "" + state);
            }
        });
        // 设置onInfo的监听器。
        mPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Only logs cache outcomes; playback does not depend on them.
                if (infoBean.getCode() == InfoCode.CacheSuccess) {
                    Logger.log(TAG, "", "");
                } else if (infoBean.getCode() == InfoCode.CacheError) {
                    Logger.log(TAG, "", "" + infoBean.getExtraMsg());
                    if ("cache stopped by stop".equals(infoBean.getExtraMsg())) {
                        Logger.errorTagged(TAG, "");
                    }
                }
            }
        });
        // 设置渲染出第一帧的回调。
        mPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The cover set by showPreview stays over the video area until the first frame is
                // drawn, then is hidden for good.
                coverImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 更新音乐状态
     *
     */
    private void updateMusicState(boolean musicEnabled) {
        // Works from the argument, not the field; every caller sets musicEnabled to the same value
        // first.
        if (musicEnabled) {
            if (bgMusicPlayer != null) {
                if (!bgMusicPlayer.isPlaying()) {
                    bgMusicPlayer.start();
                }
            }
            // Created lazily on the first enable and then kept: it turns the toggle a full 360
            // degrees every 13 seconds, at constant speed, with no end.
            if (rotateAnimator == null) {
                rotateAnimator = new ValueAnimator();
                //设置起始角度和结束角度
                rotateAnimator.setFloatValues(0, 360);
                //设置插值器：控制值的变化率
                rotateAnimator.setInterpolator(new LinearInterpolator());
                //添加监听器，根据插值器中float变化值设置View的旋转角度
                rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        Float currentProgress = (Float) valueAnimator.getAnimatedValue();
                        musicToggleButton.setRotation(currentProgress);
                    }
                });
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.setDuration(13 * 1000);
                rotateAnimator.start();
            } else {
                if (!rotateAnimator.isRunning()) {
                    rotateAnimator.start();
                } else {
                    // A running animator means music was already on, so the on icon is left as it
                    // is and the method stops here.
                    return;
                }
            }
            musicToggleButton.setImageResource(R.drawable.youlog_switch_on);
        } else {
            if (bgMusicPlayer != null) {
                if (bgMusicPlayer.isPlaying()) {
                    bgMusicPlayer.pause();
                }
            }
            if (rotateAnimator != null) {
                // end() followed by cancel() stops the spin; the rotation is then reset to 0 so
                // the off icon is drawn upright.
                rotateAnimator.end();
                rotateAnimator.cancel();
            }
            musicToggleButton.setRotation(0);
            musicToggleButton.setImageResource(R.drawable.youlog_switch_off);
        }
    }

    /**
     * Turns the elapsed duration into a bar width across the reward columns: every task whose end
     * time has been reached adds a whole itemWidth, and the first task not yet reached adds the
     * fraction between the previous end time and its own. Example with itemWidth 100, task ends
     * 60, 180, 300 and duration 120: the first task adds 100, the second adds
     * (120-60)/(180-60)*100 = 50, and the loop stops at width 150.
     */
    private void updateProgressWidth(String duration) {
        int progressWidth = 0;
        if (ListUtils.isNotEmpty(rewardAdapter.getData())) {
            int _duration = StringUtil2.parseInt(duration, 0);
            int lastEndTime = 0;
            for (VideoDatingHomePageResult.TaskListBean taskListBean : rewardAdapter.getData()) {
                int _endTime = StringUtil2.parseInt(taskListBean.getDuration(), 0);
                // A missing or non-numeric duration parses to 0 and adds nothing; with a total
                // duration of 0 the bar stays at width 0.
                if (_endTime != 0 && _duration != 0) {
                    if (_duration < _endTime) {
                        progressWidth += (int) (((double) (_duration - lastEndTime) / (_endTime - lastEndTime)) * itemWidth);
                        break;
                    } else {
                        progressWidth += itemWidth;
                    }
                }
                // Updated even for skipped tasks, so a task with end time 0 resets the start of
                // the next segment to 0.
                lastEndTime = _endTime;
            }
        }
        // Needs a measured container, which is why showPreview calls this from a posted runnable.
        // Any non-zero width below 5% of it is raised to 5%: with a 684 px container, a width of
        // 10 becomes 34.
        int maxWidth = rewardContainer.getMeasuredWidth();
        //进度条宽度最小为容器宽度的百分之五
        if (progressWidth > 0 && progressWidth < maxWidth * 0.05f) {
            progressWidth = (int) (maxWidth * 0.05f);
        }
        // The SVGA animation appears only once the bar is wider than 20 dp and is hidden
        // otherwise.
        if (progressWidth > DensityUtils.dp2px(ApplicationBase.application, 20)) {
            svgAnimationView.setVisibility(View.VISIBLE);
        } else {
            svgAnimationView.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams layoutParams = progressBarView.getLayoutParams();
        layoutParams.width = progressWidth;
        progressBarView.setLayoutParams(layoutParams);
    }

    private void startVideoPlayback() {
        // An empty URL leaves only the cover visible and the player view unattached.
        if (StringUtils2.isEmpty(videoUrl)) {
            return;
        }
        // Index 0 places the player beneath the container's other children. The URL also serves as
        // the list entry's unique id, and the same URL is set as the current source and prepared;
        // the prepared listener then starts playback.
        videoContainer.addView(playerContainerView, 0);
        mPlayer.addUrl(videoUrl, videoUrl);
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(videoUrl);
        mPlayer.setDataSource(urlSource);
        mPlayer.prepare();
    }

    private void initData() {
        // Starts empty and is filled by showPreview through setNewData.
        rewardAdapter = new VideoDatingHomeRewardAdapter(new ArrayList<>());
        rewardAdapter.bindToRecyclerView(rewardList);
        rewardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                rewardAdapter.getData();
                // Positions beyond the data are ignored, and a tapped task opens its reward dialog
                // only when it carries one.
                if (position < rewardAdapter.getData().size()) {
                    VideoDatingHomePageResult.TaskListBean taskListBean = rewardAdapter.getData().get(position);
                    if (taskListBean != null && taskListBean.getReward_dialog() != null) {
                        VideoDatingRewardDialog videoDatingRewardDialog = new VideoDatingRewardDialog(VideoDatingPreviewActivity.this);
                        videoDatingRewardDialog.setData(taskListBean.getReward_dialog());
                        videoDatingRewardDialog.show();
                    }
                }
            }
        });
        // Four columns share the screen width minus 56 dp. Example: a 1080 px screen at density 3
        // gives (1080 - 168) / 4 = 228 px per column, so the reward container starts half a column
        // (114 px) in and spans three columns (684 px).
        itemWidth = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 56)) / 4;
        rewardAdapter.setItemWidth(itemWidth);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rewardContainer.getLayoutParams();
        layoutParams.setMarginStart(itemWidth / 2);
        layoutParams.width = itemWidth * 3;
        rewardContainer.setLayoutParams(layoutParams);
    }

    private void initView() {
        coverImage = findViewById(R.id.iv_cover);
        closeButton = findViewById(R.id.iv_close);
        musicToggleButton = findViewById(R.id.iv_music);
        incomeContainer = findViewById(R.id.income_container);
        incomeText = findViewById(R.id.income_text);
        incomeIcon = findViewById(R.id.income_icon);
        incentiveTagContainer = findViewById(R.id.incentive_tag_container);
        topInfoContainer = findViewById(R.id.top_info_container);
        incentiveTagText = findViewById(R.id.incentive_tag_text);
        videoContainer = findViewById(R.id.video_container);
        reRecordText = findViewById(R.id.tv_re_record);
        reRecordButton = findViewById(R.id.tv_btn_re_record);
        uploadingButton = findViewById(R.id.tv_btn_uploading);
        uploadButton = findViewById(R.id.tv_btn_upload);
        avatarImage = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        descText = findViewById(R.id.tv_desc);
        incentiveTitleText = findViewById(R.id.tv_incentive_title);
        incentiveDurationLabel = findViewById(R.id.tv_incentive_duration_label);
        incentiveDurationText = findViewById(R.id.tv_incentive_duration_time);
        rewardList = findViewById(R.id.rewards_list);
        rewardList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        incentiveIcon = findViewById(R.id.incentive_icon);
        incentiveRuleText = findViewById(R.id.tv_btn_review);
        // The link target is stored in the view tag by showPreview; without a string tag a tap
        // does nothing.
        incentiveRuleText.setOnClickListener(v -> {
            if (v.getTag() instanceof String) {
                ConfigResponseParser.openSchema((String) v.getTag(), VideoDatingPreviewActivity.this);
            }
        });
        rewardContainer = findViewById(R.id.reward_container);
        incentiveBottomTips = findViewById(R.id.tv_bottom_tips);
        progressBarView = findViewById(R.id.incentive_runway_progress_bar);
        svgAnimationView = findViewById(R.id.svg_look_dataimg);
        svgAnimationView.setLoops(0);
        svgAnimationView.setInterceptDetachedFromWindow(true);

        blockOverlayView = findViewById(R.id.block_layout);
        incentivePanel = findViewById(R.id.incentive_panel);
        // The incentive panel is opened from the incentive tag in showPreview and hidden by a tap
        // anywhere on it.
        incentivePanel.setOnClickListener(v -> {
            incentivePanel.setVisibility(View.GONE);
        });
        // An empty listener still makes the overlay clickable, so taps on it are consumed instead
        // of reaching the views beneath.
        blockOverlayView.setOnClickListener(v -> {

        });
        //关闭
        closeButton.setOnClickListener(v -> {
            handleExit();
        });
        musicToggleButton.setOnClickListener(v -> {
            // Flips the field, applies it at once and stores "1" or "0", which isMusicEnabled
            // reads on the next launch.
            musicEnabled = !musicEnabled;
            updateMusicState(musicEnabled);
            saveMusicSetting(musicEnabled ? "1" : "0");
        });
        //收益透明框
        int[] colors = {};
        int[] percents = {};
        Drawable drawable = ColorUtils2.createGradientDrawable(DensityUtils.dp2pxFloat(ApplicationBase.application, 0.67f), DensityUtils.dp2px(ApplicationBase.application, 10), colors, percents, 0);
        incomeContainer.setBackground(drawable);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_dating_preview_activity);
        StatusBarUtils.setStatusBarColor(this, R.color.transparent, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.v_bar));
        // The new presenter is not kept in a local; the field used below is assigned only through
        // setPresenter.
        new VideoDatingPresenterImpl(this);

        allParams = this.getIntent().getStringExtra("all_params");
        videoId = this.getIntent().getStringExtra("video_id");
        String data = this.getIntent().getStringExtra("KEY_DATA");
        // Order matters: views first, then the reward adapter and container widths that need those
        // views, then the player, because showPreview below uses all of them.
        initView();
        initData();
        initVideoPlayer();
        boolean cachedPage = false;
        // A page passed in the intent is shown at once and no request is made; otherwise, or when
        // it fails to parse or has no data, the presenter loads it with all_params.
        if (StringUtils2.isNotEmpty(data)) {
            VideoDatingPreviewPageResult sourceResult = new GsonParser().parse(data, VideoDatingPreviewPageResult.class);
            if (sourceResult != null && sourceResult.getData() != null) {
                showPreview(sourceResult.getData());
                cachedPage = true;
            }
        }
        if (!cachedPage) {
            presenter.loadPreviewPage(allParams);
        }
        // Prepares the track asynchronously; whether it actually plays is decided by musicEnabled
        // as set just below.
        playBackgroundMusic();
        // backgroundMusicSetting has only been set from page data by now if that page came with
        // the intent.
        if ("-1".equals(backgroundMusicSetting)) {
            musicEnabled = false;
            musicToggleButton.setVisibility(View.GONE);
        } else {
            musicEnabled = isMusicEnabled();
        }
        updateMusicState(musicEnabled);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // The surface is detached before release, so the player stops drawing into it.
        if (mPlayer != null) {
            mPlayer.setSurface(null);
            mPlayer.release();
        }

        // Stopped, reset and released, then nulled so no later callback touches the released
        // player.
        if (bgMusicPlayer != null) {
            bgMusicPlayer.stop();
            bgMusicPlayer.reset();
            bgMusicPlayer.release();
            bgMusicPlayer = null;
        }
        if (rotateAnimator != null) {
            rotateAnimator.end();
            rotateAnimator.cancel();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> rxBusEventMsg) {
        super.onMessageEvent(rxBusEventMsg);
        if ("EVENT_CODE_0234".equals(rxBusEventMsg.getEventCode())) {//关闭页面
            finish();
        } else if ("EVENT_CODE_0235".equals(rxBusEventMsg.getEventCode())) {
            if (presenter != null) {
                presenter.loadPreviewPage(allParams);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video, music and the toggle's spin are paused together and restarted in onResume; the
        // animator is only paused while music is on, since otherwise it is already stopped.
        if (mPlayer != null) {
            mPlayer.pause();
        }
        if (bgMusicPlayer != null) {
            if (bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.pause();
            }
        }
        if (musicEnabled) {
            if (rotateAnimator != null && rotateAnimator.isRunning()) {
                rotateAnimator.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            mPlayer.start();
        }
        // One reload after returning from the income page.
        if (reloadOnResume) {
            presenter.loadPreviewPage(allParams);
            reloadOnResume = false;
        }
        // When CommonUtils.checkInterceptBusy("0") returns true, music is turned off for this
        // visit without saving the preference, so the stored choice still applies on the next
        // launch.
        if (CommonUtils.checkInterceptBusy("0")) {
            musicEnabled = false;
            updateMusicState(false);
        } else if (bgMusicPlayer != null) {
            if (musicEnabled) {
                if (rotateAnimator != null) {
                    rotateAnimator.resume();
                }
                // Skipped on the first resume, when the track is still preparing and its prepared
                // listener starts it.
                if (hasResumed) {
                    bgMusicPlayer.start();
                }
            }
        }
        hasResumed = true;

    }

    public boolean isMusicEnabled() {
        // A stored "1" means on; with nothing stored, backgroundMusicSetting is the fallback, so
        // its starting value "1" turns music on and any other value leaves it off.
        return "1".equals(PreferenceManager2.getInstance().getString("common_KEY_VIDEO_DATING_MUSIC_PLAY2", backgroundMusicSetting));
    }

    public void saveMusicSetting(String value) {
        PreferenceManager2.getInstance().putString("common_KEY_VIDEO_DATING_MUSIC_PLAY2", value);
    }


    @Override
    public void setPresenter(VideoDatingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    public void onRequestError(NetResult request) {
        handleErrorAction(request);
    }

    @Override
    public void showPreview(VideoDatingPreviewBean data) {
        // The video block runs until a page has delivered a video URL. With no URL, the thumbnail
        // replaces the cover picture and the buttons below switch to the uploading state.
        if (data.getVideo_info() != null && !videoReady) {
            videoUrl = data.getVideo_info().getVideo_url();
            coverPicUrl = data.getVideo_info().getVideo_pic();
            if (StringUtils2.isEmpty(videoUrl)) {
                coverPicUrl = data.getVideo_info().getThumb_pic_url();
            }
            if (StringUtils2.isNotEmpty(coverPicUrl)) {
                coverImage.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, coverPicUrl, coverImage, 0);
            } else {
                coverImage.setVisibility(View.GONE);
            }
            // Also called for an empty URL, in which case it returns at once and videoReady stays
            // false, so a later refresh can still start the video.
            startVideoPlayback();
            if (StringUtils2.isNotEmpty(videoUrl)) {
                videoReady = true;
            }
        }
        if (data.getTop_info() != null) {
            if (data.getTop_info().getIncome() != null) {
                incomeContainer.setVisibility(View.VISIBLE);
                incomeText.setText(data.getTop_info().getIncome().getText());
                RensaVioImageLoader.getInstance().displayWithPlaceholder(incomeIcon.getContext(), data.getTop_info().getIncome().getIcon(), incomeIcon, 0);
                incomeContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the page for one reload when the user comes back from the income
                        // page.
                        reloadOnResume = true;
                        ConfigResponseParser.openSchema(data.getTop_info().getIncome().getTag(), VideoDatingPreviewActivity.this);
                    }
                });
            } else {
                incomeContainer.setVisibility(View.GONE);
            }
            if (data.getTop_info().getIncentive_tag() != null) {
                incentiveTagContainer.setVisibility(View.VISIBLE);
                incentiveTagText.setText(data.getTop_info().getIncentive_tag().getText());
            } else {
                incentiveTagContainer.setVisibility(View.GONE);
            }
            // The top bar is hidden only when both the income entry and the incentive tag are
            // hidden.
            if (incentiveTagContainer.getVisibility() == View.GONE && incomeContainer.getVisibility() == View.GONE) {
                topInfoContainer.setVisibility(View.GONE);
            } else {
                topInfoContainer.setVisibility(View.VISIBLE);
            }
            if(data.getTop_info().getUserinfo() != null){
                avatarImage.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance()
                        .displayAnimatedSized(this,data.getTop_info().getUserinfo().getAvatar(), avatarImage, DensityUtils.dp2px(ApplicationBase.application, 7), 0);
                nameText.setText(data.getTop_info().getUserinfo().getNickname());
                descText.setText(data.getTop_info().getUserinfo().getRemark());
            }else{
                avatarImage.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);
                descText.setVisibility(View.GONE);
            }

            backgroundMusicSetting = data.getTop_info().getBackground_music_play();
            // Loaded after onCreate's check when no page came with the intent: the server's "-1" applies here too.
            if ("-1".equals(backgroundMusicSetting)) {
                musicEnabled = false;
                musicToggleButton.setVisibility(View.GONE);
                updateMusicState(false);
            }
        }
        // Replaced on every refresh, and a null value makes close and back finish directly.
        exitDialogButton = data.getExit_dialog();
        //底部按钮
        if (data.getRe_record_info() != null) {
            // A video id selects the button pair; without one, only the re-record text link is
            // shown.
            if (StringUtils2.isNotEmpty(videoId)) {
                reRecordButton.setText(data.getRe_record_info().getText());
                reRecordButton.setOnClickListener(v -> {
                    // A tips popup, when present, is shown instead of opening the re-record route.
                    if (data.getRe_record_info().getTips_popup() != null) {
                        DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                        dialogButtonHandler.handleDialogButton(this, 0, "", data.getRe_record_info().getTips_popup());
                    } else {
                        ConfigResponseParser.openSchema(data.getRe_record_info().getTag(), VideoDatingPreviewActivity.this);
                    }

                });
                uploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (presenter != null) {
                            // The outcome comes back through onUploadSuccess, or through
                            // onRequestError on failure.
                            presenter.uploadRecording("", videoId, "upload", "", "");
                        }
                    }
                });
                // No video URL yet: both actions are hidden and, when the page supplies text for
                // it, an uploading button appears that only shows a toast.
                if (StringUtils2.isEmpty(videoUrl)) {
                    uploadButton.setVisibility(View.GONE);
                    reRecordButton.setVisibility(View.GONE);
                    if (StringUtils2.isNotEmpty(data.getRe_record_info().getUploading_button_text())) {
                        uploadingButton.setVisibility(View.VISIBLE);
                        uploadingButton.setText(data.getRe_record_info().getUploading_button_text());
                        uploadingButton.setOnClickListener(v -> {
                            ToastUtils.show(data.getRe_record_info().getUploading_toast());
                        });
                    } else {
                        uploadingButton.setVisibility(View.GONE);
                    }
                } else {
                    reRecordButton.setVisibility(View.VISIBLE);
                    uploadButton.setVisibility(View.VISIBLE);
                    uploadingButton.setVisibility(View.GONE);
                    uploadButton.setText(data.getRe_record_info().getUpload_text());
                }
            } else {
                reRecordText.setVisibility(View.VISIBLE);
                uploadButton.setVisibility(View.GONE);
                uploadingButton.setVisibility(View.GONE);
                reRecordButton.setVisibility(View.GONE);
                reRecordText.setText(data.getRe_record_info().getText());
                reRecordText.setOnClickListener(v -> {
                    if (data.getRe_record_info().getTips_popup() != null) {
                        DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                        dialogButtonHandler.handleDialogButton(this, 0, "", data.getRe_record_info().getTips_popup());
                    } else {
                        ConfigResponseParser.openSchema(data.getRe_record_info().getTag(), VideoDatingPreviewActivity.this);
                    }
                });
            }

        } else {
            reRecordText.setVisibility(View.GONE);
        }
        if (data.getIncentive_info() != null) {
            // The incentive panel opens only when the page carries incentive data.
            incentiveTagContainer.setOnClickListener(v -> {
                incentivePanel.setVisibility(View.VISIBLE);
            });
            VideoDatingHomePageResult.IncentiveInfoBean incentive_info = data.getIncentive_info();
            incentiveTitleText.setText(incentive_info.getTitle());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(incentiveIcon.getContext(), incentive_info.getTitle_icon(), incentiveIcon, 0);
            incentiveDurationLabel.setText(incentive_info.getDuration_label());
            incentiveDurationText.setText(incentive_info.getDuration_text());
            incentiveBottomTips.setText(incentive_info.getBottom_tips());
            if (StringUtils2.isNotEmpty(incentive_info.getRule_text())) {
                incentiveRuleText.setText(incentive_info.getRule_text());
                incentiveRuleText.setVisibility(View.VISIBLE);
                // Read back by the rule link's click listener set in initView.
                incentiveRuleText.setTag(incentive_info.getRule_tag());
            } else {
                incentiveRuleText.setVisibility(View.GONE);
            }

            SvgaCacheManager.getInstance().playSvga(this, svgAnimationView, "");
            rewardAdapter.setNewData(incentive_info.getTask_list());
            // Posted so it runs after the new items are laid out and rewardContainer has a
            // measured width.
            progressBarView.post(() -> {
                updateProgressWidth(incentive_info.getDuration_seconds());
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onUploadSuccess(String toast, String pageUrl) {
        ToastUtils.show(toast);
        if(StringUtils2.isNotEmpty(pageUrl)){
            ConfigResponseParser.openSchema(pageUrl,this);
        }
        finish();
    }

}
