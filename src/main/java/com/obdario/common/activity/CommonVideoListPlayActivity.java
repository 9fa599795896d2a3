/*
 * Shows a vertical, page-snapping list of videos received as JSON through the launching intent,
 * and plays the page in view with one shared list player whose TextureView is moved into that
 * page's container. onCreate parses the list before initPlayer and initView, because the view
 * reads the list size and its scroll listener starts playback. Scroll callbacks update
 * currentPosition and previousPosition, which decide when to stop the old video and start the new
 * one. playingPosition tells the first-frame callback which page's cover to hide. Lifecycle
 * callbacks pause, restart with the volume rechecked, and release the player.
 */
package com.obdario.common.activity;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.google.gson.reflect.TypeToken;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.common.adapter.binder.VideoListBinder;
import com.obdario.common.model.bean.VideoListBean;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.share2.ShareHelper;
import com.obdario.starwish.view.view.StarWishTipsView;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tech.sud.gip.SudGIPWrapper.R;

public class CommonVideoListPlayActivity extends BaseObdaRioActivity {
    /**
     * Single player shared by every page; created in initPlayer and released in onDestroy.
     */
    private AliListPlayer player;
    /**
     * Inflated once and re-parented into whichever page is playing; holds the TextureView whose
     * surface is handed to the player.
     */
    private View playerView;
    private Surface surface;
    /**
     * First visible adapter index from the latest scroll callback; getCurrentBean and the
     * lifecycle callbacks read it.
     */
    private int currentPosition = 0;
    /**
     * First visible index recorded after the last scroll with a fully visible item; -1 until then,
     * which makes the first settled scroll start playback without a stop.
     */
    private int previousPosition = -1;
    /**
     * Page last given a source in startPlayback; stays -1 until then and is used to find the cover
     * to hide on first render.
     */
    private int playingPosition = -1;
    private List<VideoListBean> videoList = new ArrayList<>();
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private RecyclerView recyclerView;
    private StarWishTipsView tipsView;
    /**
     * URLs already added to the list player, so each is added once; the URL also serves as its
     * uid.
     */
    private List<String> playedUrls = new ArrayList<>();
    /**
     * Compares positions only: if they are equal nothing changes; otherwise the current video
     * stops and the new page starts only if its holder is bound, so an unbound page plays nothing
     * until a later scroll. videoList.get throws for an index outside the list.
     */
    private void changePlayPosition(RecyclerView recyclerView, int currentPosition, int previousPosition) {
        VideoListBean videoListBean = videoList.get(currentPosition);
        if (videoListBean == null) {
            return;
        }
        if (previousPosition != currentPosition) {
            stopPlayback();

            if (recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof VideoListBinder.ViewHolder) {
                startPlayback((VideoListBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition), currentPosition);
            }
        }
    }

    /**
     * An empty list yields a new bean instead of an out-of-range get, so callers can read its URL
     * without a size check.
     */
    private VideoListBean getCurrentBean() {
        if (videoList.size() == 0) {
            return new VideoListBean();
        }
        return videoList.get(currentPosition);
    }

    /**
     * Appends the parsed list to videoList; a missing or empty extra, or a null parse result,
     * leaves the list empty.
     */
    private void parseJsonData() {
        String jsonData = getIntent().getStringExtra("jsonData");
        if (StringUtils2.isNotEmpty(jsonData)) {
            List<VideoListBean> videoList = new GsonParser().fromJson(jsonData, new TypeToken<List<VideoListBean>>(){}.getType());
            if (videoList != null) {
                this.videoList.addAll(videoList);
            }
        }
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        playerView = View.inflate(this, com.luck.picture.lib.R.layout.layout_player_view, null);
        TextureView textureView = playerView.findViewById(R.id.video_textureview);
        // Ties the player's output to the TextureView's surface lifetime, which begins and ends as
        // playerView is attached to and removed from a page.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // Recreated each time a texture becomes available; redraw repaints the current
                // frame into the new surface.
                surface = new Surface(surfaceTexture);
                if (null != player) {
                    player.setSurface(surface);
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (null != player) {
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The player is detached before the surface is released so it never renders into a
                // released surface; returning true lets the TextureView release its
                // SurfaceTexture.
                if (player != null){
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });

        player = AliPlayerFactory.createAliListPlayer(this);
        PlayerConfig playerConfig = player.getConfig();
        // Clears the last frame on stop so a newly attached page does not briefly show the
        // previous video.
        playerConfig.mClearFrameWhenStop = true;
        player.setConfig(playerConfig);
        player.setLoop(true);
        player.setAutoPlay(true);
        // Muted when CommonUtils.checkInterceptBusy("0") is true or the audio room is ready;
        // onResume repeats this check so the volume follows changes made while paused.
        if (CommonUtils.checkInterceptBusy("0") || LiveAudioRoomController.getInstance().isLiveRoomReady()) {
            player.setVolume(0);
        } else {
            player.setVolume(1);
        }
        CacheConfig cacheConfig = new CacheConfig();
        //启用缓存功能
        cacheConfig.mEnable = true;
        //设置缓存的最大时长 单位（s）
        cacheConfig.mMaxDurationS = 1000;
        //设置缓存目录
        cacheConfig.mDir = AppStorage.getInstance().getDatedIconDir();
        //设置允许占用最大的磁盘空间 单位（MB）
        cacheConfig.mMaxSizeMB = 2048;
        //设置配置
        player.setCacheConfig(cacheConfig);
        // Picks the scale mode from the first track whose definition equals VideoQuality.PLAY,
        // then starts. Example: 720x1280 gives 0.5625, below 0.6, so the video fills and crops;
        // 1080x1080 gives 1.0 and fits. A height of 0 gives an infinite or NaN ratio, which is not
        // below 0.6, so it fits. With no matching track the previous scale mode stays.
        player.setOnPreparedListener(() -> {
            List<TrackInfo> trackInfos = player.getMediaInfo().getTrackInfos();
            for (TrackInfo trackInfo : trackInfos) {
                if (!trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                    continue;
                }

                int videoWidth = trackInfo.getVideoWidth();
                int videoHeight = trackInfo.getVideoHeight();

                float ratio = (float) videoWidth / (float) videoHeight;
                if (ratio < 0.6f) {
                    player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                } else {
                    player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                }
                break;
            }
            player.start();
            Logger.log(TAG, "阿里播放器", "播放 mListPlayer.start()");
        });
        //首帧显示回调
        player.setOnRenderingStartListener(() -> {
            // Hides the cover once the first frame is drawn. The URL check uses currentPosition
            // while the holder lookup uses playingPosition; if that holder is not bound, the cover
            // stays visible.
            if (StringUtils2.isEmpty(getCurrentBean().getVideo_url())) {
            } else {
                if (!(recyclerView.findViewHolderForAdapterPosition(playingPosition) instanceof VideoListBinder.ViewHolder)) {
                } else {
                    VideoListBinder.ViewHolder holder = (VideoListBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(playingPosition);
                    if (holder != null) {
                        if (holder.thumbView != null) {
                            holder.thumbView.setVisibility(View.GONE);
                        }
                        Logger.log(TAG, "阿里", "封面隐藏");
                    }
                }
            }
        });
        // Registered with no behaviour for buffering begin, progress or end.
        IPlayer.OnLoadingStatusListener onLoadingStatusListener = new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
            }

            @Override
            public void onLoadingProgress(int i, float v) {
            }

            @Override
            public void onLoadingEnd() {
            }
        };
        player.setOnLoadingStatusListener(onLoadingStatusListener);
        //错误回调
        player.setOnErrorListener((errorInfo) -> {
        });
        player.setOnInfoListener((infoBean) -> {
            // Cache outcomes are only logged; a CacheError whose message says the cache was
            // stopped by stop is logged a second time as an error.
            if (infoBean.getCode() == InfoCode.CacheSuccess) {
                Logger.log(TAG, "阿里播放器", "缓存成功");

            } else if (infoBean.getCode() == InfoCode.CacheError) {
                Logger.log(TAG, "阿里播放器", "缓存失败:" + infoBean.getExtraMsg());
                if ("cache stopped by stop".equals(infoBean.getExtraMsg())) {
                    Logger.errorTagged(TAG, "阿里播放器,缓存失败");
                }
            }


        });
        player.setOnStateChangedListener((newState) -> {
        });
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        // Detaches the surface before release; the field is not cleared, so nothing may use the
        // player after this.
        if (player != null) {
            player.setSurface(null);
            player.release();
        }
    }

    /**
     * 显示下载保存菜单
     */
    private void showSaveDialog(VideoListBean bean) {
        // One-item menu with id 1. Without storage permission it only routes to the permission
        // screen with request code 9911; otherwise ShareHelper receives the activity, page tag and
        // URL, and addWatermark is called with the current user id.
        CustomObdarioBottomDialog dialog = new CustomObdarioBottomDialog(this);
        List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
        list.add(new ListDialogBinder.ListDialogBean(1, "下载保存"));
        dialog.setItems(list);
        dialog.setItemClickListener((view1, item) -> {
            if (item.getMenuId() == 1) {
                if (!PermissionUtils.hasPermissions(CommonVideoListPlayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(CommonVideoListPlayActivity.this, 9911);
                } else {
                    ShareHelper helper = new ShareHelper();
                    helper.setActivity(CommonVideoListPlayActivity.this);
                    helper.setPageTag("save_video");
                    helper.setVideoUrl(bean.getVideo_url());
                    helper.addWatermark(AppSession.getInstance().getUserId(), "");
                }
            }
        });
        dialog.show();
    }

    /**
     * 开始播放
     */
    private void startPlayback(VideoListBinder.ViewHolder holder, int playPosition) {
        // Adds the URL to the list player first, so a null holder still registers it but returns
        // before playingPosition changes. With a holder, playerView goes to index 0 of the page
        // container, beneath the cover, and the source is prepared; the prepared listener then
        // starts playback.
        VideoListBean bean = videoList.get(playPosition);
        if (StringUtils2.isEmpty(bean.getVideo_url())) {
        } else {
            String videoUrl = bean.getVideo_url();
            Logger.log(TAG, "阿里播放器", "position：" + currentPosition + "，videoUrl:" + videoUrl);
            if (!playedUrls.contains(videoUrl)) {
                playedUrls.add(videoUrl);
                player.addUrl(videoUrl, videoUrl);
            }
            if (null == holder) {
                Logger.debugTagged(TAG, "holder null:");
                return;
            }

            // A view can have only one parent, so it is detached from the previous page before
            // being added; only a FrameLayout parent is handled.
            ViewParent viewParent = playerView.getParent();
            if (viewParent instanceof FrameLayout) {
                ((ViewGroup) viewParent).removeView(playerView);
            }
            // 播放
            holder.container.addView(playerView, 0);
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(videoUrl);
            player.setDataSource(urlSource);
            player.prepare();

            playingPosition = playPosition;
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        // Removing playerView from its page ends its texture, and onSurfaceTextureAvailable gives
        // the player a surface again after it is re-added; stop also clears the frame because of
        // mClearFrameWhenStop.
        if (null == playerView) {
            return;
        }

        ViewParent viewParent = playerView.getParent();
        if (viewParent instanceof FrameLayout) {
            ((FrameLayout) viewParent).removeView(playerView);
        }
        if (player != null) {
            player.stop();
            player.setSurface(null);
        }
    }

    private void initView() {
        tipsView = findViewById(R.id.tv_tips);
        // The swipe hint runs only when there is more than one video to swipe to.
        if (videoList.size() > 1) {
            tipsView.startTips();
        } else {
            tipsView.stopTips();
            tipsView.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            finish();
        });
        recyclerView = findViewById(R.id.rv_list);
        BaseItemBinder binder = new VideoListBinder();
        // A long press on a video page opens the save menu for that bean.
        binder.setOnLongItemClickListener((view1, item) -> {
            if (item instanceof VideoListBean) {
                VideoListBean bean = (VideoListBean) item;
                showSaveDialog(bean);
            }
        });
        adapter.register(VideoListBean.class, binder);
        // The adapter shares the videoList instance, so the list must already be parsed here.
        adapter.setItems(videoList);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Snaps one full-height item per fling, which makes each item a page.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        layoutManager.setInitialPrefetchItemCount(5);
        recyclerView.setLayoutManager(layoutManager);
        // Acts only when some item is fully visible, so partial scrolls are ignored. RecyclerView
        // also calls onScrolled after layout, which starts the first video. Example: swiping from
        // page 0 to 1, mid-swipe no item is fully visible; once page 1 settles, first visible is 1
        // against previous 0, so page 0 stops and page 1 starts, and previousPosition becomes 1.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentPosition = layoutManager.findFirstVisibleItemPosition();
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                Logger.debugTagged(TAG, currentPosition + " : " + position + " : " + previousPosition);
                if (position == -1) {
                } else {
                    if (previousPosition != -1) {
                        changePlayPosition(recyclerView, currentPosition, previousPosition);
                    } else {
                        if (StringUtils2.isEmpty(getCurrentBean().getVideo_url())) {
                        } else {
                            if (!(recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof VideoListBinder.ViewHolder)) {
                            } else {
                                startPlayback((VideoListBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition), currentPosition);
                            }
                        }
                    }
                    // Updated even when nothing started, so a page whose holder was unbound is
                    // skipped until the position changes again.
                    previousPosition = layoutManager.findFirstVisibleItemPosition();
                }
            }
        });
        snapHelper.findSnapView(layoutManager);
        // Returns children to the recycled pool when the RecyclerView is detached from the window.
        layoutManager.setRecycleChildrenOnDetach(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The first touch anywhere hides the swipe hint for good.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 处理按下事件
            if (tipsView.getVisibility() == View.VISIBLE) {
                tipsView.stopTips();
                tipsView.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_video_list_play);
        StatusBarUtils.setBarHeight(findViewById(R.id.status));
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTranslucent(CommonVideoListPlayActivity.this);
        // Parsing must come before initView, which sizes the tips and hands the list to the
        // adapter.
        parseJsonData();
        initPlayer();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the activity is destroyed, then hides the hint if it is still
        // showing.
        releasePlayer();
        if (tipsView.getVisibility() == View.VISIBLE) {
            tipsView.stopTips();
            tipsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when the current page has a URL; start in onResume relies on the same check.
        if (StringUtils2.isEmpty(getCurrentBean().getVideo_url())) {
        } else {
            if (null != player) {
                player.pause();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // getCurrentBean returns a new bean when the list is empty, so this branch is reached only
        // if the list holds a null element.
        if (getCurrentBean() == null) {
        } else {
            if (StringUtils2.isEmpty(getCurrentBean().getVideo_url())) {
            } else {
                if (player != null) {
                    if (CommonUtils.checkInterceptBusy("0") || LiveAudioRoomController.getInstance().isLiveRoomReady()) {
                        player.setVolume(0);
                    } else {
                        player.setVolume(1);
                    }
                    player.start();
                }
            }
        }

    }

}
