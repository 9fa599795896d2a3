/*
 * Full-screen overlay that plays the first CP celebration. The caller sets a CpDialogBean and then
 * calls show(). show() fills in the avatars, day count and subtitle, makes the view visible and
 * starts the effects: an optional vibration, an optional camera-flash flicker on a background
 * thread, and a timed chain of SVGA animations. bg2 starts at once, heart1 at 440 ms, the button,
 * care, title and bg animations at 800 ms, and the static heart and heart2 about 3240 ms after the
 * start. The finish text and the close icon both report to FinishCallback. reset() hides the view
 * and stops the vibration and flash; it runs on detach and when inflation fails.
 */
package com.obdario.cp.view;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rensavio.android.sdk.image.ImageLoader;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.chat.utils.FlashlightManager;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.cp.bean.CpDialogBean;
import com.opensource.svgaplayer.SVGACallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tech.sud.gip.SudGIPWrapper.R;

public class CpFirstView extends FrameLayout {
    private View clickView;
    private ImageView myAvatarView;
    private ImageView toAvatarView;
    private TextView subtitlePrefixView;
    private TextView subtitleChangedView;
    private TextView subtitleSuffixView;
    private TextView tipsView;
    private TextView finishTextView;
    private ImageView closeImageView;
    private View contentLayout;
    private RensaVioSVGAImageView bg2SvgView;
    private RensaVioSVGAImageView heart1SvgView;
    private RensaVioSVGAImageView bgSvgView;
    private ImageView staticHeartView;
    private RensaVioSVGAImageView heart2SvgView;
    private RensaVioSVGAImageView titleSvgView;
    private RensaVioSVGAImageView careSvgView;
    private RensaVioSVGAImageView buttonSvgView;
    private Vibrator vibrator;
    private ExecutorService cameraExecutor;
    private boolean playVibratorEnabled = true;
    private boolean playCameraEnabled = true;
    private CpDialogBean dialogBean;
    /**
     * Checked by the flicker loop together with the visibility and blinkCount.
     */
    private boolean running = true;
    /**
     * Duration of one half of a flash blink: the light stays on for 250 ms, then off for 250 ms.
     */
    private int frameDelayMs = 250;
    /**
     * Counts flash-on phases in the current flicker. The loop stops at 2, giving two on/off cycles
     * of about 1 s in total.
     */
    private int blinkCount = 0;

    private FinishCallback callback;

    public CpFirstView(@NonNull Context context) {
        this(context, null);
    }

    public CpFirstView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CpFirstView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }

    /**
     * Fetches the system vibrator the first time. Later calls cancel any running pattern, so the
     * next pattern starts fresh.
     */
    private void resetVibrator() {
        if (getContext() != null) {
            if (vibrator == null) {
                vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            } else {
                vibrator.cancel();
            }
        }
    }


    private void initViews() {
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.cp_first_view, this);
            clickView = findViewById(R.id.cl_bg);
            // An empty listener makes the background clickable, so taps on the overlay are
            // consumed and do not reach views beneath it.
            clickView.setOnClickListener(v -> {

            });
            myAvatarView = findViewById(R.id.iv_my_avatar);
            toAvatarView = findViewById(R.id.iv_to_avatar);
            subtitlePrefixView = findViewById(R.id.tv_subtitle1);
            subtitleChangedView = findViewById(R.id.tv_subtitle2);
            subtitleSuffixView = findViewById(R.id.tv_subtitle3);
            tipsView = findViewById(R.id.tv_content);
            finishTextView = findViewById(R.id.tv_finish_get);
            closeImageView = findViewById(com.luck.picture.lib.R.id.iv_close);
            contentLayout = findViewById(R.id.ll_cp_anim);
            bg2SvgView = findViewById(R.id.svga_image_bg2);
            heart1SvgView = findViewById(R.id.svga_image_heart1);
            buttonSvgView = findViewById(R.id.svga_image_button);
            bgSvgView = findViewById(R.id.svga_image_bg);
            staticHeartView = findViewById(R.id.iv_static_heart);
            heart2SvgView = findViewById(R.id.svga_image_heart2);
            titleSvgView = findViewById(R.id.svga_image_title);
            careSvgView = findViewById(R.id.svga_image_care_banner);
            bg2SvgView.setInterceptDetachedFromWindow(true);
            heart1SvgView.setInterceptDetachedFromWindow(true);
            buttonSvgView.setInterceptDetachedFromWindow(true);
            bgSvgView.setInterceptDetachedFromWindow(true);
            heart2SvgView.setInterceptDetachedFromWindow(true);
            titleSvgView.setInterceptDetachedFromWindow(true);
            careSvgView.setInterceptDetachedFromWindow(true);

            // The finish text and the close icon lead to the same callback. With no callback set,
            // a tap does nothing.
            finishTextView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onFinish();
                }
            });
            closeImageView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If inflation or any lookup fails, the view is hidden rather than left half built.
            reset();
        }
    }

    private void playBg2Animation() {
        bg2SvgView.setVisibility(VISIBLE);
        // The animation plays once, and onFinished below hides its view once it ends.
        bg2SvgView.setLoops(1);
        bg2SvgView.setClearsAfterStop(false);
        bg2SvgView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int currentFrame, double percentageProgress) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onFinished() {
                bg2SvgView.setVisibility(GONE);
            }
        });
        SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "cp_first_bg2", bg2SvgView, null);
    }

    private void playHeart1Animation() {
        heart1SvgView.setVisibility(VISIBLE);
        heart1SvgView.setLoops(1);
        heart1SvgView.setClearsAfterStop(false);
        heart1SvgView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int currentFrame, double percentageProgress) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onFinished() {
                heart1SvgView.setVisibility(GONE);
            }
        });
        SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "cp_first_heart1", heart1SvgView, null);
    }

    private void playButtonAnimations() {
        // These four animations start together at the 800 ms mark set in startEffects.
        SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "cp_first_button", buttonSvgView, null);
        SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "cp_first_care", careSvgView, null);
        SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "cp_first_title", titleSvgView, null);
        SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "cp_first_bg", bgSvgView, null);
        contentLayout.setVisibility(VISIBLE);
        // ViewPropertyAnimator starts by itself: the alpha reaches 1 over 200 ms after a 200 ms
        // delay.
        contentLayout.animate()
                .alpha(1)
                .setStartDelay(200)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator());

        // Runs 2440 ms after this method, which is 800 + 2440 = 3240 ms after startEffects.
        // dialogBean is not null here, because startEffects only schedules this chain when a bean
        // is set.
        postDelayed(() -> {
            ImageLoader.getInstance().displayWithPlaceholder(
                    getContext(), dialogBean.getStatic_heart_pic(), staticHeartView, 0
            );
            SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "cp_first_heart2", heart2SvgView, null);
        }, 2440);

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startCameraFlicker() {
        try {
            // The executor is created once and reused, so its single thread runs flickers one
            // after another.
            if (cameraExecutor == null) {
                cameraExecutor = Executors.newSingleThreadExecutor();
            }
            // Resets the count so that each show() gets its own two blinks.
            blinkCount = 0;
            cameraExecutor.execute(() -> {
                // The loop exits once the view is no longer VISIBLE. reset() sets GONE, which ends
                // the flicker after the current phase.
                while (getVisibility() == View.VISIBLE && running && blinkCount < 2) {
                    FlashlightManager.getInstance().setFlashOn(true);
                    try {
                        Thread.sleep(frameDelayMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The count is raised between on and off, so the last cycle still switches the
                    // light off before the loop exits.
                    blinkCount++;
                    FlashlightManager.getInstance().setFlashOn(false);
                    try {
                        Thread.sleep(frameDelayMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startEffects() {
        try {
            if (playVibratorEnabled) {
                resetVibrator();
                if (vibrator != null) {
                    // Android reads the pattern as off/on pairs: wait 500 ms, buzz 250 ms, wait
                    // 500 ms, buzz 250 ms.
                    long[] pattern = {500, 250, 500, 250};
                    // -1：不重复
                    vibrator.vibrate(pattern, -1);
                }
            }
            // The flash is used only if the camera permission is already granted; nothing here
            // asks for it.
            if (playCameraEnabled && getContext() != null && PermissionUtils.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
                try {
                    // This check matches the @RequiresApi on startCameraFlicker.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (FlashlightManager.getInstance().isFlashAvailable()) {
                            FlashlightManager.getInstance().prepare();
                            startCameraFlicker();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Without a bean, the vibration and flash still run, but no animation is played.
            if (dialogBean != null) {
                playBg2Animation();

                postDelayed(this::playHeart1Animation, 440);
                postDelayed(this::playButtonAnimations, 800);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reset();
        }
    }

    private void bindData() {
        // Without a bean, the views keep whatever the layout gives them.
        if (dialogBean == null) {
            return;
        }
        ImageLoader.getInstance().displayWithPlaceholder(getContext(), dialogBean.getMy_avatar(), myAvatarView, 0);
        ImageLoader.getInstance().displayWithPlaceholder(getContext(), dialogBean.getTo_avatar(), toAvatarView, 0);

        // start_timestamp is treated as seconds and turned into milliseconds before the elapsed
        // days are computed.
        long startTime = StringUtil2.parseLongOrZero(dialogBean.getStart_timestamp()) * 1000;
        float days = (System.currentTimeMillis() - startTime) * 1f / (24 * 3600 * 1000f);
        // A start time at or after now counts as day 1. Otherwise the value rounds up: for
        // example, 36 hours elapsed gives 1.5, then 2.
        days = days <= 0 ? 1 : days;
        int dayCount = (int) Math.ceil(days);
        // A null tips or subtitle text throws here. show() catches it, and the view is then not
        // made visible and no effect starts.
        tipsView.setText(dialogBean.getTips().replace("{day}", dayCount + ""));
        String subtitle = dialogBean.getSubtitle_text();
        String changeTitle = dialogBean.getSubtitle_change_color_text();
        String placeholder = "{nickname}";
        // The subtitle is split around the first {nickname}. For example, "Hi {nickname}!" gives
        // the prefix "Hi ", the coloured change text, and the suffix "!". Any later {nickname}
        // stays in the suffix as plain text.
        if (subtitle.contains(placeholder)) {
            subtitlePrefixView.setVisibility(VISIBLE);
            subtitleChangedView.setVisibility(VISIBLE);
            subtitleSuffixView.setVisibility(VISIBLE);
            int placeholderStartIndex = subtitle.indexOf(placeholder);
            String prefix = subtitle.substring(0, placeholderStartIndex);
            String suffix = subtitle.substring(placeholderStartIndex + placeholder.length());
            subtitlePrefixView.setText(prefix);
            subtitleChangedView.setText(changeTitle);
            subtitleSuffixView.setText(suffix);
        } else {
            // Without the placeholder, the prefix view shows the whole subtitle.
            subtitlePrefixView.setText(subtitle);
            subtitlePrefixView.setVisibility(VISIBLE);
            subtitleChangedView.setVisibility(GONE);
            subtitleSuffixView.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching hides the view and stops the vibration and flash, so effects do not outlive
        // the window.
        reset();

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE cancels the vibration, and INVISIBLE does not. The callback also fires when an
        // ancestor changes visibility.
        if (visibility == GONE) {
            try {
                if (vibrator != null) {
                    vibrator.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reset() {
        try {
            if (getContext() == null) {
                return;
            }
            // Hiding the view also makes the flicker loop exit, because the loop needs VISIBLE.
            setVisibility(GONE);
            if (vibrator != null) {
                vibrator.cancel();
            }
            running = true;
            if (getContext() != null && PermissionUtils.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (FlashlightManager.getInstance().isFlashAvailable()) {
                            // The flash is switched off only when flicker is enabled, using the
                            // same permission, version and availability checks as startEffects.
                            if (playCameraEnabled) {
                                FlashlightManager.getInstance().setFlashOn(false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        try {
            bindData();
            // Data is bound before the view is shown, and it is made visible before the effects
            // start, because the flicker loop runs only while the view is VISIBLE.
            setVisibility(VISIBLE);
            startEffects();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before show(); bindData and startEffects both skip their work when this is
     * null.
     */
    public void setCpDialogBean(CpDialogBean cpDialogBean) {
        this.dialogBean = cpDialogBean;
    }

    public void setCpFirstCallBack(FinishCallback callback) {
        this.callback = callback;
    }

    /**
     * Read on the next show(), and also by reset() when deciding whether to turn the flash off.
     */
    public void setPlayCamera(boolean playCamera) {
        this.playCameraEnabled = playCamera;
    }


    /**
     * Read on the next show(); reset() cancels the vibrator regardless of this flag.
     */
    public void setPlayVibrator(boolean playVibrator) {
        this.playVibratorEnabled = playVibrator;
    }

    /**
     * Called when the user taps the finish text or the close icon; it is up to the host to hide or
     * remove the view.
     */
    public interface FinishCallback {
        void onFinish();
    }
}
