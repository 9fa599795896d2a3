/*
 * Drives the local camera preview, the remote video views and a per-frame beauty pass for an NERtc
 * call. start runs initBeauty and setupVideoCallback only when callMode is 3. The registered
 * callback then feeds each captured frame to beautyKit on the frame thread and swaps in the
 * texture id it returns. stopping, firstFrame, framesToSkip and previewVisible are written by the
 * public methods and read per frame, and releaseBeautyKit blocks until the frame thread has run
 * its teardown. Views are inserted at index 0 of containers supplied through setLocalContainer and
 * setRemoteContainer, and remote views are found again by their Integer uid tag.
 */
package com.rensavio.im.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.im.data.avc.VideoConfigData;
import com.rensavio.im.data.avc.VideoDimensions;
import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.faceunity.nama.a;
import com.faceunity.nama.d.b;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;

import java.util.concurrent.CountDownLatch;

public class VideoCallManager {

    /**
     * True until the frame callback has done its one-time beautyKit setup on the frame thread;
     * releaseBeautyKit sets it back, so the next delivered frame repeats that setup.
     */
    private boolean firstFrame = true;

    /**
     * Built once by initBeauty and reused by later start calls; while it is null,
     * setupVideoCallback does nothing and the callback returns false.
     */
    public a beautyKit;

    private final String vendorTag = "云信G2";
    private FrameLayout localViewContainer;
    private NERtcTextureView localTextureView;
    private RelativeLayout remoteViewContainer;
    private NERtcTextureView remoteTextureView;

    private IObdarioModuleSeivice moduleService;
    private boolean remoteViewEnabled = true;

    /**
     * Defaults to 3, the only value isVideoCall accepts, so start with any other mode skips all
     * beauty setup.
     */
    private int callMode = 3;
    /**
     * Set only by restartPreview; until then setLocalMediaEnabled configures and attaches the
     * local view itself.
     */
    private boolean initialized;
    /**
     * Starts at 1 and is flipped between 1 and 0 by each successful switchCamera2 made while
     * beautyKit exists.
     */
    private int cameraIndex = 1;
    /**
     * Bound to the looper of the thread that delivered the first frame; releaseBeautyKit posts its
     * teardown there.
     */
    private Handler videoHandler;
    private Handler mainHandler;
    /**
     * Set by releaseBeautyKit so the callback returns false without touching beautyKit; cleared
     * again by setupVideoCallback.
     */
    private boolean stopping = false;
    /**
     * Number of processed frames to withhold after a camera switch; it is volatile because
     * switchCamera2 writes it and the frame callback decrements it.
     */
    private volatile int framesToSkip = 0;
    /**
     * False after setupVideoCallback until the first frame passes the skip check, which then posts
     * one visibility change for the local view.
     */
    private volatile boolean previewVisible = true;
    /**
     * Read through VideoConfigData on each configureLocalVideo call, so they must be assigned
     * before that runs.
     */
    public static String videoConfigPrimary;
    public static String videoConfigSecondary;

    public static String bitrateConfigKey;

    /**
     * Each call runs a.S and, when the router returns a module service, a.J with its city name;
     * the kit is built only if none exists, and the given beauty levels are applied every time.
     */
    private void initBeauty(BeautyLevelData beautyLevelData, Context context) {
        com.faceunity.nama.a.S(context);

        // ARouter may return null here; each use is guarded, so the kit is still built, just
        // without a device id or city.
        moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
        if(moduleService != null) {
            com.faceunity.nama.a.J(context, moduleService.getCityName());
        }

        //初始化美颜
        if (beautyKit == null) {
            // Runs only while beautyKit is null, so later start calls keep the same kit and only
            // reapply beautyLevelData.
            a.g_2 builder = new a.g_2(context);
            builder.f(1);
            builder.b(1);
            builder.c(DeviceHelper.isFixBeautyRenderBuffer());
            if (moduleService != null) {
                builder.d(moduleService.getDeviceId());
            }
            builder.e(b.a(1));
            builder.g(1);
            beautyKit = builder.a();
        }

        if (beautyKit != null) {
            applyBeautyData(beautyLevelData);
        }
    }

    private boolean isVideoCall() {
        return callMode == 3;
    }

    /**
     * Unsubscribes uid and removes the view tagged with that uid.
     */
    private void removeRemoteVideo(int uid) {
        // The unsubscribe happens even when there is no container or no view for this uid.
        NERtcEx.getInstance().subscribeRemoteVideoStream(uid, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, false);
        if (remoteViewContainer != null) {
            // Walk backwards so removeView does not shift children not yet visited; every child
            // tagged with uid is removed, not only the first.
            for (int index = remoteViewContainer.getChildCount() - 1; index >= 0; index--) {
                View view = remoteViewContainer.getChildAt(index);
                if (view != null && view.getTag() instanceof Integer && (int) view.getTag() == uid) {
                    remoteViewContainer.removeView(view);
                    // Forget the field so clearViews does not act on a view that is no longer
                    // attached.
                    if (view == remoteTextureView) {
                        remoteTextureView = null;
                    }
                }
            }
        }
    }

    /**
     * 设置美颜数据
     */
    private void applyBeautyData(BeautyLevelData beautyLevelData) {
        // Null data leaves the current beauty settings unchanged.
        if (beautyLevelData != null) {
            com.faceunity.nama.a beautyKit = this.beautyKit;
            BeautyConfig.setBeautyData(beautyKit, beautyLevelData);
        }
    }

    /**
     * Does nothing unless initBeauty produced a kit; otherwise it resets stopping and
     * previewVisible and registers a new frame callback with NERtc.
     */
    private void setupVideoCallback() {
        if (beautyKit == null) {
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if(localTextureView!=null) {
            localTextureView.setVisibility(View.VISIBLE);
        }
        previewVisible = false;
        stopping = false;
        // The stored flag defaults to "1", so this runs unless a different value was saved; O is
        // called here only before the frame thread has done its first-frame setup.
        if (beautyKit != null && "1".equals(PreferenceManager2.getInstance().getString("common_KEY_ENABLE_PRIVATE_LIVE_BEAUTY", "1"))) {
            try {
                if (firstFrame) {
                    beautyKit.O();
                }
            } catch (Exception e) {

            }
        }

        NERtcEx.getInstance().setVideoCallback(new NERtcVideoCallback() {
            @Override
            public boolean onVideoCallback(NERtcVideoFrame neRtcVideoFrame) {
                // Both early exits return false before touching beautyKit, which is how
                // releaseBeautyKit keeps frames away from the kit during teardown.
                if (stopping) {
                    return false;
                }

                if (beautyKit == null) {
                    return false;
                }

                // 首帧在渲染线程上初始化美颜
                if (firstFrame) {
                    // The flag is cleared first, so only the first frame after each release
                    // repeats this setup; videoHandler captures this thread's looper for
                    // releaseBeautyKit.
                    firstFrame = false;
                    videoHandler = new Handler(Looper.myLooper());
                    beautyKit.O();
                    beautyKit.N();
                }

                // M runs on every frame that reaches this point, including those dropped just
                // below, so the kit keeps receiving frames during the skip window.
                final int textureId = beautyKit.M(neRtcVideoFrame.textureId, neRtcVideoFrame.width, neRtcVideoFrame.height);
                // Post-decrement: after switchCamera2 sets 3, the next frames see 3, 2 and 1 and
                // are dropped, and the fourth sees 0 and goes through; any value of zero or less
                // lets the frame through.
                if (framesToSkip-- > 0) {
                    return false;
                }

                // Visibility must change on the main thread, so the change is posted there;
                // previewVisible flips at once, so only one post is made per setup.
                if (!previewVisible && mainHandler != null) {
                    mainHandler.post(() -> {
                        if (localTextureView != null && localTextureView.getVisibility() == View.INVISIBLE) {
                            localTextureView.setVisibility(View.VISIBLE);
                        }
                    });
                    previewVisible = true;
                }

                neRtcVideoFrame.textureId = textureId;
                // The frame now carries the texture id returned by M, so an OES frame is
                // relabelled as RGB; other formats keep their label.
                if (neRtcVideoFrame.format == NERtcVideoFrame.Format.TEXTURE_OES) {
                    neRtcVideoFrame.format = NERtcVideoFrame.Format.TEXTURE_RGB;
                }
                return true;
            }
        }, false);
    }

    /**
     * 创建视频对象
     */
    protected NERtcTextureView createRemoteTextureView(int uid) {
        // The canvas is bound before subscribing to the uid's high stream; the caller attaches the
        // returned view.
        NERtcTextureView textureView = new NERtcTextureView(SdkConfig.appContext);
        NERtcEx.getInstance().setupRemoteVideoCanvas(textureView, uid);

        NERtcEx.getInstance().subscribeRemoteVideoStream(uid, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true);
        return textureView;
    }

    /**
     * 配置本地视频属性
     */
    public void configureLocalVideo(boolean disableMirror) {
        VideoConfigData configData = new VideoConfigData(videoConfigPrimary, videoConfigSecondary);
        NERtcVideoConfig config = new NERtcVideoConfig();
        VideoDimensions videoDimensions = configData.convert2YXVideoDimensions();
        config.width = videoDimensions.width;
        config.height = videoDimensions.height;
        config.frameRate = configData.convert2YXFrameRate();
        // bitrateConfigKey is parsed with 1000 passed as the fallback; only a positive result is
        // applied, so "0" or a negative number leaves config.bitrate at its default.
        int bitrate = ParseUtils.toIntOrDefault(bitrateConfigKey,1000);
        if (bitrate > 0) {
            config.bitrate = bitrate;
        }
        config.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT;
        config.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
        // true turns mirroring off; switchCamera2 passes true when cameraIndex is 0.
        config.mirrorMode = disableMirror ? NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_DISABLED : NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_ENABLED;
        NERtcEx.getInstance().setLocalVideoConfig(config);

        NERtcCameraCaptureConfig captureConfig = new NERtcCameraCaptureConfig();
        // Stored preset: "3" gives 1920x1080, "1" gives 640x480, and the default "2" or any other
        // value gives 1280x720.
        String key = PreferenceManager2.getInstance().getString("im_KEY_YX_VIDEO_PREVIEW_MODEL", "2");
        if ("3".equals(key)) {
            captureConfig.captureWidth = 1920;
            captureConfig.captureHeight = 1080;
        } else if ("1".equals(key)) {
            captureConfig.captureWidth = 640;
            captureConfig.captureHeight = 480;
        } else {
            captureConfig.captureWidth = 1280;
            captureConfig.captureHeight = 720;
        }
        NERtcEx.getInstance().setCameraCaptureConfig(captureConfig);
    }


    /**
     * Always returns true. It marks the manager initialized, clears old local texture views, then
     * reconfigures with mirroring on, starts the preview and runs start.
     */
    public boolean restartPreview(Context context, BeautyLevelData beautyLevelData, int callMode, boolean isFrontCamera) {
        initialized = true;
        if (localViewContainer != null && localTextureView != null) {
            for (int index = localViewContainer.getChildCount() - 1; index >= 0; index--) {
                View childView = localViewContainer.getChildAt(index);
                if (childView instanceof NERtcTextureView) {
                    localViewContainer.removeView(childView);
                }
            }
            // With the front camera, localTextureView is dropped so startLocalPreview builds a
            // fresh one. Otherwise the same view is reused, so it is also pulled out of any other
            // parent, since addView throws if the view still has one.
            if (isFrontCamera) {
                localTextureView = null;
            } else {
                ViewParent localParent = localTextureView.getParent();
                if (localParent instanceof ViewGroup) {
                    for (int index = ((ViewGroup) localParent).getChildCount() - 1; index >= 0; index--) {
                        View childView = ((ViewGroup) localParent).getChildAt(index);
                        if (childView instanceof NERtcTextureView) {
                            ((ViewGroup) localParent).removeView(childView);
                        }
                    }
                }
            }
        }
        configureLocalVideo(false);
        startLocalPreview(true, isFrontCamera);
        start(context, beautyLevelData, callMode);
        return true;
    }

    /**
     * 切换镜头
     */
    public boolean switchCamera2() {
        boolean success = false;
        // A return of 0 from switchCamera is taken as success; otherwise nothing else changes.
        if (NERtcEx.getInstance().switchCamera() == 0) {
            success = true;
        }
        if (success && beautyKit != null) {
            // 1 - cameraIndex flips 1 to 0 and 0 to 1; at 0 mirroring is disabled, and back at 1
            // it is enabled again.
            cameraIndex = 1 - cameraIndex;
            configureLocalVideo(cameraIndex != 1);
            beautyKit.K(cameraIndex, com.faceunity.nama.d.b.a(cameraIndex));
            // Withholds the next three processed frames, as traced in the frame callback.
            framesToSkip = 3;
        }
        return success;
    }

    /**
     * 网易云 本地音频静音
     */
    public void muteLocalAudio(boolean mute) {
        NERtcEx.getInstance().muteLocalAudioStream(mute);
    }

    /**
     * 扬声器状态
     */
    public void setSpeakerOn(boolean speaker) {
        //if speaker是开着的 则不需要设置
        boolean isOn = NERtcEx.getInstance().isSpeakerphoneOn();
        // Only the case of already on and asked on skips the call; turning off, or turning on from
        // off, always reaches setSpeakerphoneOn.
        if (isOn && speaker) {
            return;
        }
        NERtcEx.getInstance().setSpeakerphoneOn(speaker);
    }

    public void setLocalContainer(FrameLayout localContainer) {
        this.localViewContainer = localContainer;
    }

    public void setRemoteContainer(RelativeLayout remoteContainer) {
        this.remoteViewContainer = remoteContainer;
    }

    public void muteLocalVideo(boolean open) {
        // The flag is inverted: open true unmutes the local video stream.
        NERtcEx.getInstance().muteLocalVideoStream(!open);
    }


    public a getBeautyKit() {
        return beautyKit;
    }

    /**
     * callMode is stored even when it is not 3, so isVideoCall reflects the most recent start.
     */
    public void start(Context context, BeautyLevelData beautyLevelData, int callMode) {
        this.callMode = callMode;
        if (isVideoCall()) {
            initBeauty(beautyLevelData, context);
            setupVideoCallback();
        }
    }

    /**
     * 开关本地音视频
     */
    public void setLocalMediaEnabled(boolean open) {
        // Without a prior restartPreview, this attaches the local view and binds its canvas with
        // mirroring on, but does not start the preview.
        if (!initialized) {
            configureLocalVideo(false);
            startLocalPreview(false, true);
        }

        // false mutes and disables audio but does not turn local video off.
        if (open) {
            NERtcEx.getInstance().enableLocalVideo(true);
        }
        if (open) {
            NERtc.getInstance().enableLocalAudio(true);
            NERtcEx.getInstance().muteLocalAudioStream(false);
        } else {
            NERtc.getInstance().enableLocalAudio(false);
            NERtcEx.getInstance().muteLocalAudioStream(true);
        }
    }


    public boolean isEnabled() {
        return true;
    }

    public void removeRemoteView(int uid) {
        removeRemoteVideo(uid);
    }

    /**
     * Acts only after a frame has created videoHandler. It sets stopping, posts the teardown (O
     * and resetting firstFrame) to the frame thread, then blocks until that task has run, so
     * calling it on the frame thread itself would never return.
     */
    public void releaseBeautyKit() {
        if (beautyKit != null && videoHandler != null) {
            stopping = true;
            final CountDownLatch latch = new CountDownLatch(1);
            videoHandler.post(new Runnable() {
                @Override
                public void run() {
                    com.faceunity.nama.a b = beautyKit;
                    if (b != null) {
                        b.O();
                    }
                    firstFrame = true;
                    latch.countDown();
                }
            });
            try {
                // Nulled before the wait, so a repeated call skips all of this and the next first
                // frame creates a new handler.
                videoHandler = null;
                latch.await();
            } catch (InterruptedException  e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * After this, until the containers are set again, addRemoteView returns early and
     * startLocalPreview creates a view without attaching it.
     */
    public void clearViews() {
        if (localTextureView != null) {
            localTextureView.clearImage();
            localTextureView = null;
        }
        if (remoteTextureView != null) {
            remoteTextureView.clearImage();
            remoteTextureView = null;
        }
        localViewContainer = null;
        remoteViewContainer = null;
    }

    public void removeLocalViews() {
        if(localViewContainer != null) {
            // Removes every child of the local container, not only texture views, so the next
            // startLocalPreview builds a new view.
            localViewContainer.removeAllViews();
        }
        localTextureView = null;
    }

    public void startLocalPreview(boolean enable, boolean isFrontCamera) {
        // Created once and reused until something nulls localTextureView.
        if (localTextureView == null) {
            localTextureView = new NERtcTextureView(SdkConfig.appContext);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            localTextureView.setLayoutParams(lp);
            localTextureView.setScalingType(1);
        }
        if (localViewContainer != null) {
            // Index 0 places the video beneath the container's other children.
            localViewContainer.addView(localTextureView, 0);
        }
        // The canvas is bound even without a container; the preview starts only when enable is
        // true.
        NERtcEx.getInstance().setupLocalVideoCanvas(localTextureView);
        if (enable) {
            NERtcEx.getInstance().startVideoPreview();
        }
    }

    public void setRemoteUid(int uid, boolean isVideo) {
        addRemoteView(uid, isVideo);
    }

    public void setupRemoteView(int uid, boolean isVideo) {
        addRemoteView(uid, isVideo);
    }

    public void addRemoteView(int uid, boolean isVideo) {
        // Without a container, nothing is created or subscribed.
        if (remoteViewContainer == null) {
            return;
        }
        // 已有该uid的视图则不再添加
        View renderView = null;
        // Any child whose Integer tag equals uid counts as already present, so repeated calls for
        // one uid add only one view.
        for (int index = 0; index < remoteViewContainer.getChildCount(); index++) {
            View view = remoteViewContainer.getChildAt(index);
            if (view != null && view.getTag() instanceof Integer) {
                int renderUid = (int) view.getTag();
                if (renderUid == uid) {
                    renderView = view;
                }
            }
        }
        if (renderView != null) {
            return;
        }

        if (remoteViewEnabled) {
            // remoteTextureView always refers to the most recently added remote view.
            remoteTextureView = createRemoteTextureView(uid);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The int uid is boxed to Integer, which is what the instanceof Integer checks look
            // for.
            remoteTextureView.setTag(uid);
            remoteTextureView.setLayoutParams(lp);
            remoteTextureView.setScalingType(1);
            remoteViewContainer.setVisibility(View.VISIBLE);
            remoteViewContainer.addView(remoteTextureView, 0);
        }
    }
}
