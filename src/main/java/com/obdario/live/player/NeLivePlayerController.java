/*
 * Plays a single live pull stream into a caller-supplied TextureView and reports progress as
 * StreamState events posted to the main thread. setSessionTag stores the URL and view, drops any
 * earlier player and attaches listeners; once a SurfaceTexture is available, startPlayer wraps it
 * in a Surface, creates the player and calls prepareAsync, and onPrepared starts playback.
 * Failures while creating or starting the player go through handlePlayError, which releases it and
 * schedules retryTask to rebuild it, while errors delivered to onError are only reported and left
 * to the player's own auto-retry. The generation counter, destroyed flag and playUrl are shared
 * state that every posted task and callback checks before acting.
 */
package com.obdario.live.player;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.live.sdk.entity.RoomUser;
import com.obdario.live.sdk.entity.SnapshotCallback;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateCallback;
import com.obdario.live.sdk.entity.StreamUserInfo;
import com.obdario.live.sdk.entity.VideoSizeCallback;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.live.stream.engine.BaseLiveEngine;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig;
import com.netease.neliveplayer.sdk.model.NESDKConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网易直播拉流控制器（NELivePlayer）。
 * <p>
 * 只负责单路播放，不接摄像头/麦克风，推流相关接口均为空实现。
 * <br>• 播放画面渲染到 TextureView；Surface 在 SurfaceTexture 可用时创建，销毁时 detach + release。
 * <br>• 视频尺寸变化或 TextureView 尺寸变化时，按 center-crop 计算 TextureView 的变换矩阵。
 * <br>• 播放失败时上报 RECONNECTING，并在本层有限次重试（300ms/1s/2s）；同时启用 SDK 自动重试。
 * <br>• 所有 post 回调带 generation 校验。
 */
public class NeLivePlayerController extends BaseLiveEngine {

    private static final String TAG = "i";
    /**
     * Process-wide and shared by all instances; it is set only after init succeeds, so a failed
     * init is attempted again by the next constructor.
     */
    private static final AtomicBoolean sdkInitialized = new AtomicBoolean(false);

    private NELivePlayer livePlayer;
    private TextureView textureView;
    private TextureView.SurfaceTextureListener surfaceListener;
    private Surface surface;
    /**
     * Carries state notifications, retry scheduling and video-size follow-ups; aspect-fill tasks
     * go to the view's own queue instead.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private StreamInfo streamInfo;
    private String playUrl;
    /**
     * Retries made by this class since the last successful prepare or new session; handlePlayError
     * stops scheduling once it reaches 3.
     */
    private int retryCount;

    // 视频分辨率，用于计算填充变换
    private int videoWidth;
    private int videoHeight;
    /**
     * Last valid size the player reported; unlike videoWidth/videoHeight it survives
     * releasePlayer, and commitPendingVideoSize copies it back so the transform can be restored
     * before the rebuilt player reports a size.
     */
    private int pendingWidth;
    private int pendingHeight;

    // Generation：每次释放播放器时自增，非当前 generation 的 post 回调直接丢弃
    private int generation;

    // SurfaceTexture 已销毁而播放器仍在，下次 Surface 可用时需重建播放器
    private boolean surfaceLost;

    /**
     * Volatile because player callbacks and posted tasks read it outside the call that sets it.
     */
    private volatile boolean destroyed;
    // 播放器准备中（prepareAsync 之前设置，onPrepared/onError 时清除）
    private volatile boolean preparing;

    // ---- Main thread aspect-fill task ----
    private final Runnable aspectFillTask = new Runnable() {
        @Override
        public void run() {
            // Passes the current generation, so the check inside always passes here; stale runs
            // are instead prevented by invalidateGeneration removing this task from both queues.
            applyAspectFillTransform(generation);
        }
    };

    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            if (StringUtils2.isEmpty(playUrl)) {
                return;
            }
            if (textureView == null) {
                return;
            }
            // Only logged; startPlayer fixes the decoder choice itself.
            boolean useHw = false;
            Logger.i(TAG, "retry play count=" + retryCount
                    + " hw=" + useHw + " url=" + playUrl);
            // Keeps the TextureView and its surface listener but zeroes the video size and
            // releases the Surface; commitPendingVideoSize then restores the last known size, and
            // attachTextureView either starts at once from the still-available SurfaceTexture or
            // waits for onSurfaceTextureAvailable.
            releasePlayer(false);
            commitPendingVideoSize();
            attachTextureView();
        }
    };

    // TextureView 尺寸变化时重新计算填充比例
    private final View.OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom,
                                                                            oldLeft, oldTop, oldRight, oldBottom) -> {
        if (destroyed) return;
        int newW = right - left;
        int newH = bottom - top;
        // Views that are not laid out yet report zero size and are skipped.
        if (newW <= 0 || newH <= 0) return;
        // Only a real size change triggers work, so repeated layouts at the same size do not queue
        // transforms.
        if (newW != oldRight - oldLeft || newH != oldBottom - oldTop) {
            commitPendingVideoSize();
            // 64 is the same minimum the size callback uses, so no transform is scheduled before a
            // valid video size is known.
            if (videoWidth >= 64 && videoHeight >= 64) {
                scheduleAspectFill();
            }
        }
    };

    public NeLivePlayerController(Context ctx) {
        super(ctx);
        initSdk(ctx);
    }

    private void notifyState(final StreamInfo stream, final StreamState state, final int code, final String msg) {
        // Skips posting when no callback is registered; the callback is read again on the main
        // thread because it may change before the task runs.
        if (getSecondaryHandler() == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posts queued before destroy are dropped here, so no events arrive after
                // teardown.
                if (destroyed) return;
                StreamStateCallback cb = getSecondaryHandler();
                if (cb != null) cb.onStreamState(stream, state, code, msg);
            }
        });
    }

    // ============================================================
    //  internal helpers
    // ============================================================

    private void releasePlayer(boolean destroyInstance) {
        // Steps run in a fixed order: the generation is bumped first so queued transforms and size
        // posts are dropped, then the Surface is detached before the player is stopped and
        // released. Listeners are cleared first so the old player's callbacks no longer reach this
        // controller. destroyInstance is true only from destroy(), which also unhooks our surface
        // listener and forgets the view; otherwise both are kept for reuse.
        preparing = false;
        // 0. Invalidate pending posts
        invalidateGeneration();

        // 0b. Detach + release Surface（保留 SurfaceTexture，以便重连时复用）
        detachSurface();

        // 1. Release player（setSurface(null) 已在 detach 中处理）
        if (livePlayer != null) {
            try {
                livePlayer.setOnPreparedListener(null);
                livePlayer.setOnInfoListener(null);
                livePlayer.setOnErrorListener(null);
                livePlayer.setOnCompletionListener(null);
                livePlayer.setOnVideoSizeChangedListener(null);
            } catch (Throwable ignored) {}
            try { livePlayer.stop(); } catch (Throwable ignored) {}
            try { livePlayer.release(); } catch (Throwable ignored) {
                Logger.i(TAG, "release player failed: " + ignored.getMessage());
            }
            livePlayer = null;
        }

        // 2. View listeners
        if (textureView != null) {
            try { textureView.removeOnLayoutChangeListener(layoutChangeListener); } catch (Throwable ignored) {}
            try {
                if (destroyInstance && textureView.getSurfaceTextureListener() == surfaceListener) {
                    textureView.setSurfaceTextureListener(null);
                }
                // A visible view keeps its current transform, so the picture does not jump while a
                // retry rebuilds the player; hidden views are reset to identity.
                if (textureView.getVisibility() != View.VISIBLE) {
                    textureView.setTransform(new Matrix());
                }
            } catch (Throwable ignored) {}
        }
        if (destroyInstance) {
            textureView = null;
            surfaceListener = null;
        }

        // Only the committed size is cleared; pendingWidth/pendingHeight stay so a rebuilt player
        // can reuse them.
        videoWidth = 0;
        videoHeight = 0;
    }

    private void releaseSurface(Surface s) {
        if (s == null) return;
        try { s.release(); } catch (Throwable ignored) {}
    }

    private void commitPendingVideoSize() {
        // Fills in only when the committed size is invalid and a valid pending one exists, and
        // checks widths only; e.g. after release videoWidth is 0 and pending is 1280x720, so
        // 1280x720 is restored, while a committed 1920 is left alone.
        if (videoWidth >= 64 || pendingWidth < 64) {
            return;
        }
        videoWidth = pendingWidth;
        videoHeight = pendingHeight;
    }

    private void scheduleAspectFill() {
        if (textureView == null || destroyed) return;
        // Remove-then-post keeps at most one aspect-fill run queued on the view.
        textureView.removeCallbacks(aspectFillTask);
        textureView.post(aspectFillTask);
    }

    private void startPlayer(final Surface newSurface) {
        // The caller hands over ownership of newSurface, so it is released here when it will not
        // be used.
        if (destroyed || StringUtils2.isEmpty(playUrl)) {
            releaseSurface(newSurface);
            return;
        }
        // With a live player and no lost SurfaceTexture, only the Surface is swapped and playback
        // is not restarted; the previous Surface is released first because this class owns it.
        if (livePlayer != null && !surfaceLost) {
            try {
                releaseSurface(surface);
                surface = newSurface;
                livePlayer.setSurface(newSurface);
                Logger.i(TAG, "update surface on existing player, preparing=" + preparing);
            } catch (Throwable t) {
                Logger.i(TAG, "update surface failed: " + t.getMessage());
            }
            return;
        }
        // After onSurfaceTextureDestroyed set surfaceLost, the old player is torn down and a new
        // one is built on the fresh Surface.
        if (livePlayer != null) {
            Logger.i(TAG, "recreate player after surface lost");
            // release 时不 clearSurfaceTextureListener，以免 TextureView 重连后从未收到 onSurfaceTextureAvailable
            releasePlayer(false);
        }
        surfaceLost = false;
        preparing = true;
        // A retry still pending would otherwise call releasePlayer and tear down the player being
        // built here.
        cancelRetry();

        releaseSurface(surface);
        surface = newSurface;

        try {
            boolean useHw = false;
            livePlayer = NELivePlayer.create();
            livePlayer.setHardwareDecoder(useHw);
            // Playback does not begin on its own; onPrepared calls start() explicitly so it can
            // report CONNECTED.
            livePlayer.setShouldAutoplay(false);
            livePlayer.setBufferStrategy(1);
            bindPlayerListeners(livePlayer);
            livePlayer.setSurface(surface);

            // A rejected URL is treated like any other start failure and goes through the retrying
            // error path.
            if (!livePlayer.setDataSource(playUrl)) {
                preparing = false;
                handlePlayError(-1, "setDataSource failed", true);
                return;
            }
            livePlayer.setPlaybackTimeout(30L);
            // SDK 内部自动重拉流配置
            configureAutoRetry(livePlayer);
            livePlayer.prepareAsync();
            Logger.i(TAG, "prepareAsync url=" + playUrl + " hw=" + false);
        } catch (IOException e) {
            // Every failure path clears preparing before handlePlayError, which releases the
            // half-built player and may schedule a retry.
            preparing = false;
            Logger.i(TAG, "startPlayer IOException: " + e.getMessage());
            handlePlayError(-1, e.getMessage(), true);
        } catch (Throwable t) {
            preparing = false;
            Logger.i(TAG, "startPlayer failed: " + t.getMessage());
            handlePlayError(-1, t.getMessage(), true);
        }
    }

    /**
     * 基于当前 TextureView 实际像素尺寸计算 center-crop + fill 变换。
     * 不依赖 XML 比例，父容器什么比例都能一屏填充。
     */
    private void applyAspectFillTransform(final int gen) {
        // Posted runs carry the generation they were queued under, so work from a released player
        // stops at the first check.
        if (gen != generation) return;
        if (textureView == null || destroyed) return;
        commitPendingVideoSize();
        if (videoWidth < 64 || videoHeight < 64) return;

        int vw = textureView.getWidth();
        int vh = textureView.getHeight();
        // The view has no size before layout, so the task reposts itself to the view's queue until
        // it does.
        if (vw <= 0 || vh <= 0) {
            scheduleAspectFill();
            return;
        }

        // 视频渲染内容天生就是 videoWidth:videoHeight。
        // fill：取两个缩放因子的 max，保证可见区被完全覆盖，长边超出部分被裁（center-crop）。
        float scaleX = vw * 1.0f / videoWidth;
        float scaleY = vh * 1.0f / videoHeight;
        // Worked example: video 1280x720 in a 1080x1920 view gives scaleX 0.84375 and scaleY
        // 2.667; finalScale is 2.667, so sx is about 3.16 and sy is 1.0, widening the stretched
        // texture around the centre until the 16:9 picture fills the height and its sides are
        // cropped.
        float finalScale = Math.max(scaleX, scaleY);
        float sx = finalScale / scaleX;
        float sy = finalScale / scaleY;

        Matrix m = new Matrix();
        m.setScale(sx, sy, vw / 2f, vh / 2f);
        textureView.setTransform(m);

        Logger.i(TAG, "applyAspectFillTransform video=" + videoWidth + "x" + videoHeight
                + " view=" + vw + "x" + vh + " scaleX=" + sx + " scaleY=" + sy + " gen=" + gen);
    }

    /**
     * Player-side retries that run alongside this class's own retries; if the call throws, the
     * failure is only logged and playback goes on without it.
     */
    private void configureAutoRetry(NELivePlayer player) {
        if (player == null) return;
        try {
            NEAutoRetryConfig config = new NEAutoRetryConfig();
            config.count = 10;
            config.delayArray = new long[] {
                    1000L, 2000L, 3000L, 5000L, 8000L
            };
            config.delayDefault = 10000L;
            player.setAutoRetryConfig(config);
            Logger.i(TAG, "setAutoRetryConfig count=10 delays=1s,2s,3s,5s,8s then 10s");
        } catch (Throwable t) {
            Logger.i(TAG, "setAutoRetryConfig failed: " + t.getMessage());
        }
    }

    private void bindPlayerListeners(NELivePlayer player) {
        player.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer lp) {
                // Starts playback, then resets retryCount so a later failure gets the full three
                // retries, and cancels any retry still pending.
                if (destroyed || lp == null) return;
                try {
                    lp.start();
                    preparing = false;
                    retryCount = 0;
                    cancelRetry();
                    notifyState(streamInfo, StreamState.CONNECTED, 0, "prepared");
                } catch (Throwable t) {
                    preparing = false;
                    Logger.i(TAG, "player start failed: " + t.getMessage());
                    handlePlayError(-1, t.getMessage(), true);
                }
            }
        });

        player.setOnInfoListener(new NELivePlayer.OnInfoListener() {
            @Override
            public boolean onInfo(NELivePlayer lp, int what, int extra) {
                // Every info event is reported as handled, even after destroy.
                if (destroyed) return true;
                // 701=缓冲开始 702=缓冲结束 3=首帧渲染
                if (what == NE_INFO_BUFFER_START) {
                    // Buffering is reported with the same RECONNECTING/RECONNECTED states that
                    // failures use, with the info code as the code.
                    notifyState(streamInfo, StreamState.RECONNECTING, what, "buffering");
                } else if (what == NE_INFO_BUFFER_END) {
                    notifyState(streamInfo, StreamState.RECONNECTED, what, "buffering end");
                } else if (what == NE_INFO_DID_VIDEO_RENDER) {
                    notifyState(streamInfo, StreamState.FIRSTFRAME, what, "first frame");
                }
                return true; // true = we handled it
            }
        });

        player.setOnErrorListener(new NELivePlayer.OnErrorListener() {
            @Override
            public boolean onError(NELivePlayer lp, int what, int extra) {
                // 返回 true：表示已处理错误，本层不再自管重连
                Logger.i(TAG, "onError what=" + what + " extra=" + extra);
                // Unlike failures at start, this path neither releases the player nor schedules
                // retryTask.
                preparing = false;
                if (!destroyed) {
                    notifyState(streamInfo, StreamState.RECONNECTING, what, "player error:" + extra);
                }
                return true;
            }
        });

        player.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(NELivePlayer lp) {
                Logger.i(TAG, "onCompletion");
                // End of stream is reported as RECONNECTING; nothing here restarts playback.
                preparing = false;
                if (!destroyed) {
                    notifyState(streamInfo, StreamState.RECONNECTING, 0, "completion");
                }
            }
        });

        player.setOnVideoSizeChangedListener(new NELivePlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(final NELivePlayer lp, final int width, final int height,
                                           final int sarNum, final int sarDen) {
                // Sizes under 64 in either dimension are rejected as invalid, and the same
                // threshold marks a usable size elsewhere.
                if (destroyed || width < 64 || height < 64) {
                    Logger.i(TAG, "ignore invalid video size " + width + "x" + height);
                    return;
                }
                videoWidth = width;
                videoHeight = height;
                pendingWidth = width;
                pendingHeight = height;
                // Captured now so that if the player is released before the post runs, the bumped
                // generation makes the task drop out.
                final int gen = generation;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed || gen != generation) return;
                        // Applied at once and again through the view's queue, so the transform is
                        // also computed once the view has been laid out.
                        applyAspectFillTransform(gen);
                        VideoSizeCallback listener = getVideoListener();
                        if (listener != null) {
                            listener.onVideoSizeChanged(width, height);
                        }
                        scheduleAspectFill();
                    }
                });
            }
        });
    }

    /**
     * The surface listener is registered before the availability check, so a SurfaceTexture that
     * appears later still starts the player, while one that already exists is used directly.
     */
    private void attachTextureView() {
        if (textureView == null) return;
        if (StringUtils2.isEmpty(playUrl)) return;

        // 先注册 SurfaceTexture 监听器
        ensureSurfaceListener();

        // 先移除再添加，避免重复注册
        try {
            textureView.removeOnLayoutChangeListener(layoutChangeListener);
            textureView.addOnLayoutChangeListener(layoutChangeListener);
        } catch (Throwable ignored) {}

        if (textureView.isAvailable() && textureView.getSurfaceTexture() != null) {
            startPlayer(new Surface(textureView.getSurfaceTexture()));
        }
    }

    private void invalidateGeneration() {
        // Any task that captured the old value now fails its generation check; the aspect-fill
        // task is removed from both the view and main queues.
        generation++;
        if (textureView != null) {
            try { textureView.removeCallbacks(aspectFillTask); } catch (Throwable ignored) {}
        }
        try { mainHandler.removeCallbacks(aspectFillTask); } catch (Throwable ignored) {}
    }

    private void cancelRetry() {
        try { mainHandler.removeCallbacks(retryTask); } catch (Throwable ignored) {}
    }

    private void detachSurface() {
        if (livePlayer != null) {
            try {
                // 先解除播放器与 Surface 的绑定
                livePlayer.setSurface(null);
            } catch (Throwable ignored) {}
        }
        // Only the Surface wrapper is released; the SurfaceTexture stays with the TextureView so a
        // retry can wrap it again.
        releaseSurface(surface);
        surface = null;
    }

    // ============================================================
    //  NELivePlayer SDK init
    // ============================================================

    private static void initSdk(Context ctx) {
        // Double-checked under the class lock so concurrent constructors run init at most once;
        // the application context is passed so no Activity is held by the SDK.
        if (sdkInitialized.get()) return;
        synchronized (NeLivePlayerController.class) {
            if (sdkInitialized.get()) return;
            try {
                NESDKConfig sdkConfig = new NESDKConfig();
                NELivePlayer.init(ctx.getApplicationContext(), sdkConfig);
                sdkInitialized.set(true);
                Logger.i(TAG, "NELivePlayer.init success");
            } catch (Throwable t) {
                Logger.i(TAG, "NELivePlayer.init failed: " + t.getMessage());
            }
        }
    }

    // ============================================================
    //  SurfaceTextureListener 注册（首次创建，之后复用）
    // ============================================================

    private void ensureSurfaceListener() {
        // One listener object per controller, created on first use and reused across views and
        // player rebuilds.
        if (textureView == null) return;
        if (surfaceListener == null) {
            surfaceListener = new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                    if (destroyed || StringUtils2.isEmpty(playUrl)) return;
                    // Ownership of the new Surface passes to startPlayer, which either keeps it or
                    // releases it.
                    startPlayer(new Surface(st));
                }
                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
                    scheduleAspectFill();
                }
                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                    // 标记 Surface 丢失，下次 Surface 可用时重建播放器
                    if (livePlayer != null && !destroyed) {
                        // Marked only while a player exists, so the next onSurfaceTextureAvailable
                        // rebuilds the player instead of just swapping its Surface.
                        surfaceLost = true;
                    }
                    detachSurface();
                    // Returning true lets the TextureView release the SurfaceTexture itself once
                    // this callback ends.
                    return true;
                }
                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture st) {
                }
            };
        }
        // 只在未注册时才 set，避免重复设置监听器
        if (textureView.getSurfaceTextureListener() != surfaceListener) {
            textureView.setSurfaceTextureListener(surfaceListener);
        }
    }

    // ============================================================
    //  统一失败恢复
    // ============================================================

    private void handlePlayError(int what, String extra, boolean retry) {
        // Always reports RECONNECTING and releases the player; a retry is scheduled only when
        // allowed, not destroyed and a URL is still set.
        notifyState(streamInfo, StreamState.RECONNECTING, what, extra);
        releasePlayer(false);
        if (!retry) return;
        if (destroyed || StringUtils2.isEmpty(playUrl)) return;

        // Once three retries are used up nothing more is scheduled; only onPrepared or a new
        // setSessionTag resets the count.
        if (retryCount >= 3) {
            // retry 耗尽：不上报 FAILED，保持 RECONNECTING（跳动loading），重试耗尽时跳过播放停在跳动loading
            Logger.i(TAG, "retry exhausted, keep RECONNECTING loading. count=" + retryCount);
            return;
        }
        retryCount++;

        // 阶梯回退：1st=300ms, 2nd=1s, 3rd=2s。
        long[] delays = { -1, 300, 1000, 2000 };
        // After the increment retryCount is 1 to 3, picking 300, 1000 and 2000 ms from the table.
        long delay = retryCount < delays.length ? delays[retryCount] : 1000L * (1L << (retryCount - 2));
        Logger.i(TAG, "schedule retry#" + retryCount + " after " + delay + "ms, msg=" + extra);
        // Cancelling first keeps at most one retryTask pending on the main handler.
        cancelRetry();
        mainHandler.postDelayed(retryTask, delay);
    }

    // ============================================================
    //  BaseLiveEngine abstract implementations
    // ============================================================

    @Override
    public List<StreamUserInfo> getUserList() { return new ArrayList<>(); }

    @Override
    public void destroy() {
        // Set before releasing, so callbacks and posted tasks that fire during teardown bail out.
        destroyed = true;
        cancelRetry();
        releasePlayer(true);
        streamInfo = null;
        playUrl = null;
        super.destroy();
    }

    @Override
    public void startPlayback(StreamInfo si) {}

    @Override
    public void stopPlayback(StreamInfo si) {
        // Clearing playUrl afterwards makes later surface callbacks and retries do nothing, while
        // the TextureView and its listener stay attached.
        cancelRetry();
        // 保留 textureView 供重连复用
        releasePlayer(false);
        streamInfo = null;
        playUrl = null;
    }

    @Override public void removeSession(StreamInfo si) { stopPlayback(si); }
    /**
     * Routes to setSessionTag, which starts playback for the given stream into the given view.
     */
    @Override public void setSessionExtra(StreamInfo si, Object v) { setSessionTag(si, v); }
    @Override public boolean isRunning() { return true; }
    @Override public void setStreamUrl(String url) {}
    /**
     * The line argument is ignored; play only toggles audio through setFlashEnabled.
     */
    @Override public void switchLine(String line, boolean play) { setFlashEnabled(play); }
    /**
     * Affects only the player that exists at the time of the call; with no player the call does
     * nothing.
     */
    @Override public void setFlashEnabled(boolean v) {
        // 用 mute（语义相反）控制声音
        if (livePlayer != null) {
            try { livePlayer.setMute(!v); } catch (Throwable t) {
                Logger.i(TAG, "setLiveAudio failed: " + t.getMessage());
            }
        }
    }
    @Override public void sendMessage(SnapshotCallback callback) {
        // Snapshots are not supported; the callback gets null synchronously.
        if (callback != null) callback.onSnapshot(null);
    }
    @Override public boolean isStreaming() { return false; }
    @Override public void prepare() {}
    @Override public void setUserData(Object data) {}

    // ============================================================
    //  playView 必须为 TextureView
    // ============================================================

    @Override
    public void setSessionTag(StreamInfo si, Object playView) {
        // The playback entry point: it validates the input, reports a bad URL or view as
        // RECONNECTING without retrying, then resets retry and size state before releasing the old
        // player.
        if (destroyed) {
            Logger.i(TAG, "startPlayingStream ignored, already destroyed");
            return;
        }
        if (si == null || StringUtils2.isEmpty(si.getStreamUrl())) {
            Logger.i(TAG, "startPlayingStream failed: empty play url");
            notifyState(si, StreamState.RECONNECTING, -1, "empty play url");
            return;
        }
        if (!(playView instanceof TextureView)) {
            Logger.i(TAG, "startPlayingStream failed: playView must be TextureView");
            notifyState(si, StreamState.RECONNECTING, -1, "invalid playView");
            return;
        }

        cancelRetry();
        retryCount = 0;
        surfaceLost = false;
        // Cleared so the previous stream's size is never restored onto the new one.
        pendingWidth = 0;
        pendingHeight = 0;

        // 仅释放播放器，保留 TextureView 及其监听器
        releasePlayer(false);

        this.streamInfo = si;
        this.playUrl = si.getStreamUrl();
        // When the view changes, our listener is taken off the old view so its surface events
        // cannot start this stream.
        if (textureView != null && textureView != playView
                && textureView.getSurfaceTextureListener() == surfaceListener) {
            try { textureView.setSurfaceTextureListener(null); } catch (Throwable ignored) {}
        }
        this.textureView = (TextureView) playView;
        // Starts from identity so the previous stream's crop is not applied before the new size
        // arrives.
        try { textureView.setTransform(new Matrix()); } catch (Throwable ignored) {}
        // CONNECTING is posted before attaching, so it is queued ahead of any later state from
        // this attempt.
        notifyState(streamInfo, StreamState.CONNECTING, 0, "connecting");

        attachTextureView();
    }

    @Override
    public void setUserView(StreamUserInfo user, View view) { /* single playback */ }

    @Override public void attachView(RoomUser user, StreamInfo stream, boolean on) {}
    @Override public void setRecordListener(RoomUser listener) {}
    @Override public void setLiveConfig(LiveConfig config) {}
    @Override public void setTorchEnabled(boolean enabled) {}
    @Override public void setVideoMuted(boolean muted) {}
    @Override public void setAudioEnabled(boolean enabled) {}
    @Override public void setMirror(boolean enabled) {}
    @Override public void switchCamera3() {}
    @Override public void setBeautyEnabled(boolean enabled) {}
    @Override public void setBeautyConfig(BeautyConfig config) {}
    @Override public void stopPreview() {}
    @Override public void startPreview() {}
    @Override public void stopStreaming() {}
    @Override public void startPush(LiveConfig config, boolean multi) {}
    @Override public void restartPush(LiveConfig config, boolean multi) {}
    @Override public void pauseSession(StreamInfo si) {}
    @Override public void resumeSession(StreamInfo si) {}

    /**
     * Info codes matched in onInfo to report buffering start, buffering end and the first rendered
     * frame.
     */
    private static final int NE_INFO_BUFFER_START = 701;
    private static final int NE_INFO_BUFFER_END   = 702;
    private static final int NE_INFO_DID_VIDEO_RENDER = 3;
}
