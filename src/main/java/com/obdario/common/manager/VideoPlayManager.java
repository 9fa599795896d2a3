/*
 * Plays muted, looping video inline in a RecyclerView, one item at a time, through a single Aliyun
 * list player and one shared player view. attach builds the player and adds a scroll listener that
 * records the visible range and calls updatePlayback. updatePlayback picks the last visible holder
 * with a play URL and measures its container on screen. It starts or resumes that holder when it
 * lies inside or covers the visible band, and pauses playback when the holder is off the band.
 * startPlay moves the shared player view into the chosen holder's container and prepares the new
 * URL. Nothing plays until setPlayEnabled(true) is called.
 */
package com.obdario.common.manager;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.obdario.common.adapter.BaseVideoPlayHolder;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * <p>视频播放管理类</p>
 *
 */
public class VideoPlayManager {

    private AliListPlayer listPlayer;
    private Surface surface;
    private boolean paused = false;
    private boolean stopped = true;
    private boolean playing = false;
    private boolean attached = false;
    private boolean autoScroll = true;
    private RecyclerView recyclerView;
    /**
     * URL last handed to the player; startPlay compares against it to avoid reloading the same
     * video.
     */
    private String currentUrl;
    private ImageView playIcon;
    /**
     * Layout position of the item being shown; -1 until the first startPlay.
     */
    private int playingPosition = -1;

    private TextureView textureView;
    private View playerView;

    /**
     * False by default; startPlay and the scroll listener do nothing until setPlayEnabled(true).
     */
    private boolean playEnabled;

    //视频可见判断
    private int firstVisiblePos;
    /**
     * Filled by onScrolled; visibleCount is last minus first plus one, so positions 3 to 5 give 3.
     */
    private int lastVisiblePos;
    private int visibleCount;


    /**
     * Positions not laid out, or rows whose holder is not a BaseVideoPlayHolder, give null, so
     * callers skip them.
     */
    private BaseVideoPlayHolder getPlayHolder(int position) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder instanceof BaseVideoPlayHolder) {
            return (BaseVideoPlayHolder) viewHolder;
        } else {
            return null;
        }
    }

    /**
     * Needs recyclerView set first because the view and player are built from its context; attach
     * assigns it before calling.
     */
    private void setupPlayer() {
        if (recyclerView == null) return;
        playerView = View.inflate(recyclerView.getContext(), com.luck.picture.lib.R.layout.layout_player_view, null);
        textureView = playerView.findViewById(R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // Any older surface is released before wrapping the new texture, then the player
                // draws onto the new one at once.
                if (surface != null) {
                    surface.release();
                }
                surface = new Surface(surfaceTexture);
                if (listPlayer != null) {
                    listPlayer.setSurface(surface);
                    listPlayer.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (listPlayer != null) {
                    listPlayer.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (listPlayer != null) {
                    listPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true tells TextureView to release the SurfaceTexture itself, since the
                // Surface made from it was already freed above.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        listPlayer = AliPlayerFactory.createAliListPlayer(recyclerView.getContext());

        PlayerConfig playerConfig = listPlayer.getConfig();
        playerConfig.mClearFrameWhenStop = true;
        listPlayer.setConfig(playerConfig);
        listPlayer.setLoop(true);
        listPlayer.setAutoPlay(true);
        // Volume 0, so every video in the list plays muted.
        listPlayer.setVolume(0);

        CacheConfig cacheConfig = new CacheConfig();
        // 开启缓存功能
        cacheConfig.mEnable = true;
        // 能够缓存的单个文件最大时长。超过此长度则不缓存
        cacheConfig.mMaxDurationS = 1000;
        // 缓存目录的位置
        cacheConfig.mDir = AppStorage.getInstance().getDatedIconDir();
        // 缓存目录的最大大小
        cacheConfig.mMaxSizeMB = 2048;
        // 设置缓存配置给到播放器
        listPlayer.setCacheConfig(cacheConfig);

        //设置铺满屏幕，不拉伸
        listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        listPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (paused || stopped) return;
                listPlayer.start();
                Logger.debugTagged("VideoPlayManager", "播放 mListPlayer.start()");
            }
        });
        listPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // Once the first frame renders, the cover and play icon of the playing holder are
                // hidden, so the cover shows until video is on screen.
                BaseVideoPlayHolder holder = getPlayHolder(playingPosition);
                if (holder != null) {
                    if (holder.getCoverView() != null) {
                        holder.getCoverView().setVisibility(View.GONE);
                    }
                    if (holder.getPlayIcon() != null) {
                        holder.getPlayIcon().setVisibility(View.GONE);
                    }
                    Logger.log("VideoPlayManager","阿里", "封面隐藏");
                }
            }
        });
        listPlayer.setOnStateChangedListener(newState -> {
            // 4: 暂停状态
            if (4 == newState) {
                // Pauses made by the player itself also set paused, so updatePlayback resumes the
                // same position instead of restarting it.
                paused = true;
            }
        });
    }

    /**
     * 滚动的时候选择出来将要播放的项
     */
    private void updatePlayback() {
        int needPlayPos = -1;
        BaseVideoPlayHolder bestHolder = null;
        // Later matches overwrite earlier ones: if positions 2 and 4 both have play URLs, 4 is
        // chosen.
        for (int i = 0; i < visibleCount; i++) {
            BaseVideoPlayHolder holder = getPlayHolder(firstVisiblePos + i);
            if (holder != null && !StringUtils2.isEmpty(holder.getPlayUrl())) {
                needPlayPos = firstVisiblePos + i;
                bestHolder = holder;
            }
        }
        if (bestHolder == null) {
            //没有找到适合播放的控件，暂停播放
            if (playing) {
                pause();
            }
            return;
        }
        //需要选中该视频
        View videoView = bestHolder.getContainerView();
        if (videoView == null) return;
        //计算出视频控件的上下边界，转成当前页面坐标
        int[] location = new int[2];
        videoView.getLocationOnScreen(location);
        //可见区域的上边界
        int topEdge = DensityUtils.dipToPx(ApplicationBase.instance,50)+ DeviceUiUtils.getStatusBarHeight();
        //可见区域的下边界
        int bottomEdge = ApplicationBase.activityFullHeight;
        // The visible band runs from 50dp plus the status bar at the top down to
        // activityFullHeight.
        int viewTop = location[1];
        int viewBottom = viewTop;
        int videoHeight = videoView.getMeasuredHeight();
        int videoWidth = videoView.getMeasuredWidth();
        // The height is scaled to the width minus 44dp, keeping the aspect ratio. Example: a
        // 1000x500 container with 44dp = 132px gives 868 wide and 434 tall.
        if (videoHeight > 0 && videoWidth > 0) {
            int handleWidth = videoWidth - (int)((float)(DensityUtils.dipToPx(ApplicationBase.instance,44)));
            videoHeight = (int)(((float)videoHeight/videoWidth)*handleWidth);
        }
        viewBottom += videoHeight;
        // A zero height would make an empty rectangle, so the view gets at least one pixel.
        if (viewBottom < viewTop) {
            viewBottom = viewTop + 1;
        }
        Rect rect = new Rect(0, topEdge, ApplicationBase.screenWidth, bottomEdge);
        Rect viewRect = new Rect(0, viewTop, ApplicationBase.screenWidth, viewBottom);
        // Example: band 200..2000 and view 500..934, so the band contains the view and the item
        // plays. A view taller than the band also plays.
        if (rect.contains(viewRect) || viewRect.contains(rect)) {
            //包含，触发播放
            Logger.errorTagged("VideoPlayManager","包含，触发播放");
            if (needPlayPos < 0) return;
            //正好选中该项
            if (paused && needPlayPos == playingPosition) {
                //已暂停，继续播放
                resume();
            } else {
                //触发播放
                startPlay(needPlayPos);
            }
        } else if (Rect.intersects(viewRect,rect)) {
            //相交
            Logger.errorTagged("VideoPlayManager","相交，触发重新选中");
            // Partly visible: playback state is kept and only the play icon is hidden while
            // something plays.
            if (playing) {
                Logger.debugTagged("VideoPlayManager","播放中重新选中");
                if (playIcon != null) {
                    playIcon.setVisibility(View.GONE);
                }
            }
        } else {
            //隐藏，触发停止
            Logger.errorTagged("VideoPlayManager","隐藏，触发停止");
            if (playing) {
                Logger.debugTagged("VideoPlayManager","暂停播放");
                //暂停播放
                pause();
            }
        }
    }

    private void startPlay(int position) {
        Logger.debugTagged("VideoPlayManager","准备开始播放"+position);
        if (recyclerView == null) return;
        if (!playEnabled) return;
        BaseVideoPlayHolder holder = getPlayHolder(position);
        if (holder == null) return;
        String newUrl = holder.getPlayUrl();
        // The same URL already playing is not reloaded; only its play icon is hidden.
        if (newUrl.equals(currentUrl)&&playing) {
            Logger.debugTagged("VideoPlayManager","当前正在播放，拦截");
            //播放中则返回
            if (playIcon != null) {
                playIcon.setVisibility(View.GONE);
            }
            return;
        }
        currentUrl=newUrl;
        // The URL also serves as its own id in the list player.
        listPlayer.addUrl(newUrl,newUrl);
        paused = false;
        playIcon = holder.getPlayIcon();
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
        }
        if (holder.getContainerView() != null) {
            // The shared playerView can have only one parent. It is removed from the previous
            // container, then added at index 0 so the holder's other children draw over it.
            boolean needsAdd = true;
            for (int i = 0; i < holder.getContainerView().getChildCount(); i++) {
                View child = holder.getContainerView().getChildAt(i);
                if (child == playerView) {
                    needsAdd = false;
                }
            }
            if (needsAdd) {
                if (playerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) playerView.getParent()).removeView(playerView);
                }
                holder.getContainerView().addView(playerView,0);
            }
        }
        Logger.debugTagged("VideoPlayManager","开始播放");
        UrlSource source = new UrlSource();
        source.setUri(newUrl);
        // Auto-play is on, so the player starts by itself once prepare completes.
        listPlayer.setDataSource(source);
        listPlayer.prepare();
        currentUrl = newUrl;
        // playingPosition is set here so onRenderingStart hides the cover of this holder.
        playing = true;
        playingPosition = position;
    }

    public void attach(RecyclerView recyclerView) {
        // Only the first call takes effect; attached is never cleared, not even by release.
        if (attached) {
            return;
        }
        attached = true;
        autoScroll = "1".equals(PreferenceManager2.getInstance().getString("common_KEY_OPEN_DYNAMIC_SCROLL_VIDEO","1"));
        autoScroll = true;
        this.recyclerView = recyclerView;
        setupPlayer();
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    //滚动停止则选择需要播放的位置
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !autoScroll && playEnabled && layoutManager != null) {
                        //计算需要选中的项目
                        updatePlayback();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The visible range is stored on every scroll so updatePlayback checks the
                    // current items.
                    firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                    visibleCount = lastVisiblePos - firstVisiblePos + 1;
                    if (autoScroll&&playEnabled) {
                        //自动选中
                        updatePlayback();
                    }
                }
            });
        }
    }

    public void pause(){
        if (listPlayer == null) return;
        // paused stays true until resume or startPlay, which lets updatePlayback resume the same
        // position.
        paused = true;
        if (playIcon != null) {
            playIcon.setVisibility(View.VISIBLE);
        }
        listPlayer.pause();
        playing = false;
    }

    public void release() {
        if (listPlayer != null) {
            // The surface is detached before the player is released, then the Surface itself is
            // freed.
            listPlayer.setSurface(null);
            listPlayer.release();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void resume(){
        if (listPlayer == null) return;
        // Only acts after a pause; a player that was never paused is left alone.
        if (!paused) return;
        paused = false;
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
        }
        listPlayer.start();
        playing = true;
    }

    public void setPlayEnabled(boolean playEnabled) {
        this.playEnabled = playEnabled;
    }
}
