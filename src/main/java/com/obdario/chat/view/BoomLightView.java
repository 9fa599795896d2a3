/*
 * Shows a full-screen "boom light" effect as one chain of animators, each started from the end of
 * the one before. play() or show() makes the view visible and fades in a black backdrop. When that
 * ends, the SVGA animation, an optional sound, a repeating vibration and a background torch-blink
 * loop start, and the background image flickers. When the flicker ends the torch loop is stopped;
 * then either the heart moves and scales out, or the effect ends at once. Every path ends by
 * notifying the callback and hiding the view. reset() cancels all stages and restores the starting
 * state, and hiding the view frees the media player and stops vibration.
 */
package com.obdario.chat.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.chat.utils.FlashlightManager;
import com.obdario.common.activity.XGTHMLGiftDialogActivity;
import com.obdario.common.manager.ResourceDownloadManager;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.util.AlertSoundManager;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

public class BoomLightView extends FrameLayout {
    private ImageView               bgImageView;
    private View backgroundView;
    private ImageView heartImageView;
    private RensaVioSVGAImageView svgaImageView;

    /**
     * Every stage keeps its animator in a field so that reset() can cancel whichever stage is
     * running.
     */
    private ValueAnimator heartMoveAnimator;
    private ValueAnimator heartScaleAnimator;
    private ValueAnimator backgroundFadeOutAnimator;
    private ValueAnimator imageAlphaAnimator;
    private ValueAnimator svgaFadeOutAnimator;
    private ValueAnimator backgroundFadeInAnimator;

    /**
     * Target Y, in window pixels, for the heart's center; startHeartMove turns it into a
     * translation, and setHeart_y overrides the default.
     */
    private float heartY = 219; //心跳在y轴的坐标点
    /**
     * Both are measured again at the start of each heart move, so layout changes between plays are
     * picked up.
     */
    private float heartWindowY = 0; //实时获取心跳在y轴的坐标点
    private int heartHeight = 0; //实时获取心跳的高度

    /**
     * The heart is at 0.5 after reset and when the move starts, at 0.73 when the move ends, and at
     * 2.6 when it has scaled out to alpha 0.
     */
    float initialScale = 0.5f; // 初始缩放
    float startScale = 0.73f; // 第一阶段结束时的缩放比例
    float endScale = 2.6f; // 最终缩放比例

    private MediaPlayer             mediaPlayer;
    private Vibrator                vibrator;
    /**
     * These flags are read only when a stage starts, so changing one during playback affects only
     * stages that have not started yet.
     */
    private       boolean playAudio      = true;
    private       boolean playVibrator   = true;
    private       boolean playHeart      = true;
    private       boolean playCamera     = true;
    /**
     * The torch worker thread reads this, and main-thread callbacks write it; volatile makes a
     * write visible to the loop at its next check.
     */
    private volatile boolean heartBeating = true;

    /**
     * The heart move and the background fade-out both use this duration, so they finish together.
     */
    private int animDuration = 750;
    /**
     * One on/off torch cycle takes two intervals, so 500 ms at the default.
     */
    private int blinkInterval = 250; //闪烁间隔（毫秒）

    /**
     * With a single thread, torch loops run one after another; a loop queued while another is
     * running starts only after the earlier loop exits.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The callback gets the finish and hidden events. The listener only gets the start event from
     * play(); its finish is routed through a callback that the second setter builds.
     */
    private BoomLightCallback callback;
    private OnBoomLightListener listener;

    public BoomLightView(@NonNull Context context) {
        this(context, null);
    }

    public BoomLightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoomLightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_boom_light_view, this);

            backgroundView = findViewById(R.id.view_background);
            // The empty click listener makes the backdrop clickable, so taps are consumed here and
            // do not reach the views beneath the overlay.
            backgroundView.setOnClickListener(v -> {});
            bgImageView = findViewById(R.id.bg_img);
            heartImageView = findViewById(R.id.heart_img);
            svgaImageView = findViewById(R.id.svgaImageView);
            svgaImageView.setInterceptDetachedFromWindow(true);
        } catch (Exception e) {
            e.printStackTrace();
            // If inflation fails, reset() hides the view, and null checks in reset skip the views
            // that were never found.
            reset();
        }
    }

    /**
     * Each play starts here. The whole sequence follows from the fade-in's end listener, so
     * nothing else has to be called.
     */
    public void show() {
        setVisibility(VISIBLE);
        startBackgroundFadeIn();
    }

    /**
     * 播放爆炸灯 SVG 动画 ， 2级动画
     */
    private void playBoomLight() {
        try {
            //播放SVG动画
            loadSvga();
            if (playAudio) {
                //播放音效
                File lightFile = ResourceDownloadManager.getInstance().getFile("light");

                if (lightFile != null) {
                    // The sound is not looped and is routed to the speaker unless a headset is
                    // connected; see playSound.
                    playSound(SdkConfig.AppContext, lightFile, false, true);
                }
            }
            if (playVibrator && isNotGiftDialogActivity()) {
                //震动
                resetVibrator();
                if (vibrator != null) {
                    // In Android's pattern format this waits 500 ms, vibrates 250 ms, waits 500 ms
                    // and vibrates 250 ms. Repeat index 0 loops the pattern until cancel() is
                    // called by reset, stopBoomLight or hiding the view.
                    vibrator.vibrate(new long[]{500, 250, 500, 250}, 0);
                }
            }
            // The torch needs the camera permission, API 23 or higher (as the annotation on
            // startTorchBlink requires) and a flash unit. Failures are only logged, so the rest of
            // the effect still plays.
            if (playCamera && isNotGiftDialogActivity() && getContext() != null && PermissionUtils.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
                //闪光灯闪烁
                try {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (FlashlightManager.getInstance().hasFlash()) { //判断当前是否支持闪光灯
                            FlashlightManager.getInstance().prepare();
                            startTorchBlink();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //背景图透明度闪烁
            imageAlphaAnimator = new ValueAnimator();
            // REVERSE mode with repeat count 4 gives five 500 ms passes: 0.3→0, 0→0.3, 0.3→0,
            // 0→0.3, 0.3→0. The flicker lasts 2.5 s and ends fully transparent.
            imageAlphaAnimator.setFloatValues(0.3f, 0.0f);
            imageAlphaAnimator.setDuration(500);
            imageAlphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
            imageAlphaAnimator.setRepeatCount(4);
            imageAlphaAnimator.addUpdateListener(animation -> {
                float alpha = (float) animation.getAnimatedValue();

                bgImageView.setAlpha(alpha);
            });
            //加载网络背景图
            String BoomLightAnimBg = PreferenceManager2.getInstance().getString("common_KEY_BOOM_LIGHT_ANIM_BG", "");
            // The remote background is loaded only if a non-empty source is stored under this key;
            // otherwise the image view keeps whatever the layout gave it.
            if (StringUtils2.isNotEmpty(BoomLightAnimBg)) {
                ImageLoader.getInstance().displayWithPlaceholder(bgImageView.getContext(), BoomLightAnimBg, bgImageView, 0);
            }
            imageAlphaAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    //结束进入能量气泡小爱心从中心往上移动
                    heartBeating = false;
                    // Before this branch, heartBeating was set to false, which ends the torch loop
                    // at its next check. Without the heart stage the callback runs at once, and
                    // setVisibility(GONE) triggers the cleanup in onVisibilityChanged.
                    if (playHeart) {
                        fadeOutSvga();//svga渐消失
                        startHeartMove();//气泡心移动
                        startBackgroundFadeOut();//背景渐消失
                    } else {
                        if (svgaImageView != null) {
                            svgaImageView.p();
                            svgaImageView.x();
                        }
                        if (callback != null) {
                            callback.onBoomFinished();
                        }
                        setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            imageAlphaAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
            reset();
        }
    }

    /**
     * 爱心从初始点移动到指定点，缩放从initialScale → startScale
     */
    private void startHeartMove() {
        try {
            int[] location = new int[2];
            // This is a window coordinate, the same space as heartY, so the difference between the
            // two is the distance the heart must travel.
            heartImageView.getLocationInWindow(location);
            heartWindowY = location[1];
            heartHeight = heartImageView.getHeight();

            heartImageView.setVisibility(VISIBLE);

            heartMoveAnimator = new ValueAnimator();
            //动画在y轴的偏移量 ： 要移动到的坐标 - 初始坐标 - 心跳高度的一半 = 剩下要移动的距离
            float move_distance_y = heartY - heartWindowY - (heartHeight / 2f);
            //缩放初始 : 0.5 // 第一阶段结束时：startScale ：0.73 // 缩放结束时：2.6 // 在移动距离区间的缩放量 ：startScale - initialScale = 0.23
            final float scale_movement = startScale - initialScale;// 缩放插值（0→1映射到 initialScale→startScale）
            // Example: heartY 219, window Y 900 and height 100 give 219 − 900 − 50 = −731, so
            // translationY runs from 0 to −731 and the heart moves up.
            heartMoveAnimator.setFloatValues(0, move_distance_y);
            heartMoveAnimator.setDuration(animDuration);
            heartMoveAnimator.setRepeatCount(0);
            heartMoveAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();// 获取当前动画进度
                //基础位移
                heartImageView.setTranslationY(value);
                // 计算进度比例, 一直到它移动到指定大小的距离为止，它的缩放大小在第一阶段达到startScale
                if (move_distance_y != 0) {
                    // The ratio goes from 0 to 1 over the move, so the scale goes from 0.5 + 0 ×
                    // 0.23 to 0.5 + 1 × 0.23 = 0.73. The zero-distance guard above avoids dividing
                    // by zero and leaves the scale unchanged.
                    float progressRatio = value / move_distance_y; // progressRatio 是爱心移动的进度
                    float scaleFactor = initialScale + (progressRatio * scale_movement);
                    heartImageView.setScaleY(scaleFactor); // 逐步缩放到 scaleFactor
                    heartImageView.setScaleX(scaleFactor); // 逐步缩放到 scaleFactor
                }
            });
            heartMoveAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    //爱心放大并渐隐
                    startHeartScaleOut();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            heartMoveAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
            reset();
        }
    }


    private void startHeartScaleOut() {
        try {
            heartScaleAnimator = new ValueAnimator();
            // This starts at startScale so that it continues from the scale the move ended with,
            // without a jump.
            heartScaleAnimator.setFloatValues(startScale, endScale);
            heartScaleAnimator.setDuration(500);
            heartScaleAnimator.setRepeatCount(0);
            heartScaleAnimator.setInterpolator(new LinearInterpolator());

            heartScaleAnimator.addUpdateListener(animation -> {
                float scaleValue = (float) animation.getAnimatedValue();
                heartImageView.setScaleX(scaleValue);
                heartImageView.setScaleY(scaleValue);
                // Alpha falls linearly with scale. At 0.73 it is 1; at 1.665, halfway through the
                // 1.87 range, it is 0.5; at 2.6 it is 0.
                heartImageView.setAlpha(1 - (scaleValue - startScale)
                    / (endScale - startScale));
            });
            heartScaleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // This is the normal end of the heart path. The callback runs before reset(),
                    // and reset hides the view, which also triggers the visibility cleanup.
                    if (callback != null) {
                        callback.onBoomFinished();
                    }
                    reset();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            heartScaleAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
            reset();
        }
    }

    /**
     * 点亮手机闪光灯，模块亮暗
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startTorchBlink() {
        try {
            //闪光灯亮暗交替，直到控件不可见或心跳阶段结束
            heartBeating = true;
            if (executor != null) {
                executor.execute(() -> {
                    // The condition is checked once per cycle, so the torch may finish one more
                    // on/off cycle (up to 500 ms) after heartBeating turns false or the view is
                    // hidden. Each cycle ends with the torch off.
                    while (getVisibility() == VISIBLE && heartBeating) {
                        FlashlightManager.getInstance().setTorch(true);
                        try {
                            Thread.sleep(blinkInterval);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        FlashlightManager.getInstance().setTorch(false);
                        try {
                            Thread.sleep(blinkInterval);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startBackgroundFadeOut() {
        backgroundFadeOutAnimator = new ValueAnimator();
        // The backdrop goes from 0.5 to 0 over 750 ms. The alpha is turned into an ARGB byte, so
        // 0.5 × 255 = 127.5 becomes 127.
        backgroundFadeOutAnimator.setFloatValues(0.5f, 0.0f);
        backgroundFadeOutAnimator.setDuration(animDuration);
        backgroundFadeOutAnimator.setRepeatCount(0);
        backgroundFadeOutAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            backgroundView.setBackgroundColor(Color.argb((int) (alpha * 255), 0, 0, 0));
        });
        backgroundFadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        backgroundFadeOutAnimator.start();
    }

    private void startBackgroundFadeIn() {
        backgroundFadeInAnimator = new ValueAnimator();
        // The fade-in runs 0 to 0.5 over 250 ms, the reverse of the fade-out, so each play starts
        // from a clear backdrop.
        backgroundFadeInAnimator.setFloatValues(0.0f, 0.5f);
        backgroundFadeInAnimator.setDuration(250);
        backgroundFadeInAnimator.setRepeatCount(0);
        backgroundFadeInAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            backgroundView.setBackgroundColor(Color.argb((int) (alpha * 255), 0, 0, 0));
        });
        backgroundFadeInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The main effect starts only after the backdrop is fully faded in. reset()
                // removes this listener before cancelling, so a cancelled fade-in does not start
                // it.
                playBoomLight();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        backgroundFadeInAnimator.start();
    }

    /**
     * 心跳svgaImageView在爆炸阶段就要消失，渐隐后停止动画
     */
    private void fadeOutSvga() {
        svgaFadeOutAnimator = new ValueAnimator();
        // The SVGA fades out over 250 ms, before the 750 ms heart move ends. After that the SVGA
        // view stays at alpha 0 until reset restores it to 1.
        svgaFadeOutAnimator.setFloatValues(1.0f, 0.0f);
        svgaFadeOutAnimator.setDuration(250);
        svgaFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                if (svgaImageView != null) {
                    svgaImageView.setAlpha(alpha);
                }
            }
        });
        svgaFadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (svgaImageView != null) {
                    svgaImageView.p();
                    svgaImageView.x();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        svgaFadeOutAnimator.start();
    }

    private void loadSvga() {
        if (getContext() == null) {
            return;
        }
        // The animation is fetched through the cache manager and parsed asynchronously. The result
        // is attached and started only in onComplete, and on error the other parts of the effect
        // play without it.
        SvgaCacheManager.getInstance().loadSvga(getContext(), "boom_light", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity sVGAVideoEntity) {
                svgaImageView.setVideoItem(sVGAVideoEntity);
                svgaImageView.w(0, true);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 当前activity 是否不是 XGTHMLGiftDialogActivity
     *
     * @return 是否不是 XGTHMLGiftDialogActivity
     */
    private boolean isNotGiftDialogActivity() {
        WeakReference<Activity> currActivity = ActivityStack.getInstance().getCurrentActivityRef();

        // This returns true when no current activity is known, or when its reference has been
        // cleared, so vibration and torch run unless the gift dialog is clearly on top.
        return currActivity == null || currActivity.get() == null || !(currActivity.get() instanceof XGTHMLGiftDialogActivity);
    }

    /**
     * The player is stopped, reset and released in that order, and the field is nulled so the
     * checks in playSound and onVisibilityChanged skip it next time.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The first call fetches the system vibrator. Later calls cancel the pattern still running, so
     * the new pattern replaces it instead of overlapping it.
     */
    private void resetVibrator() {
        if (getContext() == null) {
            return;
        }
        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            vibrator.cancel();
        }
    }

    /**
     * This stops only vibration and the torch, and does nothing while the view is not visible. The
     * animators keep running, so the chain still finishes and calls the callback.
     */
    public void stopBoomLight() {
        if (getVisibility() != VISIBLE) {
            return;
        }

        if (vibrator != null) {
            vibrator.cancel();
        }
        heartBeating = false;
        if (getContext() != null && PermissionUtils.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (FlashlightManager.getInstance().hasFlash()) { //判断当前是否支持闪光灯
                        if (playCamera) {
                            FlashlightManager.getInstance().setTorch(false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reset() {
        try {
            if (getContext() != null) {
                // Hiding the view first also makes the torch loop's visibility check fail, and it
                // triggers the onVisibilityChanged cleanup.
                setVisibility(GONE);
                if (heartImageView != null) {
                    heartImageView.setTranslationY(0);
                    heartImageView.setScaleX(initialScale);
                    heartImageView.setScaleY(initialScale);
                    heartImageView.setAlpha(1f);
                    heartImageView.setVisibility(INVISIBLE);
                }
                if (svgaImageView != null) {
                    svgaImageView.setAlpha(1.0f);
                }
                if (backgroundView != null) {
                    // The backdrop is restored to half-black (alpha 127) while the view is hidden;
                    // show() sets it again from 0 when the fade-in starts.
                    backgroundView.setBackgroundColor(Color.argb((int) (0.5 * 255), 0, 0, 0));
                }
                if (vibrator != null) {
                    vibrator.cancel();
                }
                // This is set back to true for the next play. The torch loop still stops, because
                // the view is now GONE.
                heartBeating = true;
                if (getContext() != null && PermissionUtils.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
                    try {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (FlashlightManager.getInstance().hasFlash()) { //判断当前是否支持闪光灯
                                if (playCamera) {
                                    FlashlightManager.getInstance().setTorch(false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // All six stages are cancelled, because reset can run during any stage, for
                // example from onDetachedFromWindow.
                cancelAnimator(heartMoveAnimator);
                cancelAnimator(heartScaleAnimator);
                cancelAnimator(backgroundFadeOutAnimator);
                cancelAnimator(imageAlphaAnimator);
                cancelAnimator(svgaFadeOutAnimator);
                cancelAnimator(backgroundFadeInAnimator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners are removed before cancel() because cancelling calls onAnimationEnd, which would
     * otherwise start the next stage or call the callback again. An animator that is not running
     * is left alone.
     */
    private void cancelAnimator(ValueAnimator animator) {
        if (animator != null && animator.isRunning()) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching mid-play hides the view and cancels every stage, so no animator or callback
        // outlives the window.
        reset();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // This runs for every path that hides the view, whether through reset, the no-heart branch
        // or an outside setVisibility call.
        if (visibility == GONE) {
            try {
                // Any player left from an earlier sound is released, whatever playAudio is now.
                if (mediaPlayer != null) {
                    releaseMediaPlayer();
                }
                if (callback != null) {
                    callback.onHidden();
                }
                if (vibrator != null) {
                    vibrator.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This replaces any callback set earlier, including one made by the listener overload.
     */
    public void setBoomLightCallBack(BoomLightCallback callback) {
        this.callback = callback;
    }

    /**
     * The listener hears the start from play() and the end once the boom has finished.
     */
    public void setBoomLightCallBack(final OnBoomLightListener listener) {
        // The wrapper calls listener.onFinished from onBoomFinished and ignores onHidden; the
        // listener must not be null, because it is called without a check.
        this.listener = listener;
        this.callback = new BoomLightCallback() {
            @Override
            public void onBoomFinished() {
                listener.onFinished();
            }

            @Override
            public void onHidden() {
            }
        };
    }

    /** Shows the effect and tells the listener it started. */
    public void play() {
        // onStarted fires before the view is shown, while the end is reported later through the
        // callback.
        if (listener != null) {
            listener.onStarted();
        }
        show();
    }

    /**
     * Only heart moves that start after this call use the new target, because the distance is
     * computed when the move begins.
     */
    public void setHeart_y(float heart_y) {
        this.heartY = heart_y;
    }

    public void setPlayAudio(boolean playAudio) {
        this.playAudio = playAudio;
    }

    public void setPlayCamera(boolean playCamera) {
        this.playCamera = playCamera;
    }

    public void setPlayHeart(boolean playHeart) {
        this.playHeart = playHeart;
    }

    public void setPlayVibrator(boolean playVibrator) {
        this.playVibrator = playVibrator;
    }

    /**
     * 播放声音
     *
     * @param file               声音文件
     * @param isLoop             是否循环
     * @param isEarpieceOrSpeake 是否使用扬声器播放， 也就是通过外放来播放声音
     */
    public void playSound(Context context, File file, boolean isLoop, boolean isEarpieceOrSpeake) {
        // Any earlier player is released first, so at most one MediaPlayer is held, and it lives
        // until the next sound or until the view is hidden.
        try {
            if (mediaPlayer != null) {
                releaseMediaPlayer();
            }

            mediaPlayer = new MediaPlayer();

            try {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // A single Build.MODEL value is given the music stream and ringtone mode; every
                // other device uses the ring stream.
                if (Build.MODEL.equals("GT-N7108D")) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    audioManager.setMode(AudioManager.MODE_RINGTONE);
                } else {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    // With a headset, communication mode and a disabled speakerphone keep the
                    // sound in the headset; otherwise the isEarpieceOrSpeake flag picks the
                    // speaker.
                    if (AlertSoundManager.getInstance().isHeadsetConnected()) {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        audioManager.setSpeakerphoneOn(false);
                    } else {
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                        audioManager.setSpeakerphoneOn(isEarpieceOrSpeake);
                    }
                }

                // The file path is passed as a Uri; any failure in the audio setup above or here
                // is only logged, and preparing and starting are still attempted.
                mediaPlayer.setDataSource(context, Uri.parse(file.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            mediaPlayer.setLooping(isLoop);

            try {
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every method has a default, so an implementer overrides only what it needs; onBoomFinished
     * calls onEnd unless it is overridden.
     */
    public interface BoomLightCallback {
        /** By default the end of the boom is told to onEnd. */
        default void onBoomFinished() {
            onEnd();
        }

        default void onHidden() {
        }

        /** The older pair of callbacks (BoomLightShowActivity): the start and the end of the boom. */
        default void onStart() {
        }

        default void onEnd() {
        }
    }

    /**
     * The listener overload of setBoomLightCallBack adapts these two methods to the callback.
     */
    public interface OnBoomLightListener {
        void onFinished();

        void onStarted();
    }
}
