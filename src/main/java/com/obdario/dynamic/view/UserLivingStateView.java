/*
 * Shows a user's live status badge over an avatar frame: a thin colored border, plus either a
 * pulsing dot with a text label or an SVGA background. setLivingState stores the state and mode
 * strings and writes the label, then refreshState picks the layout. State "1" or "2" shows the
 * badge and any other state hides it. Mode "0" selects the SVGA variant with a purple border, and
 * other modes pulse the dot with a pink border. Border colors and radius live in fields and are
 * redrawn by applyBorder whenever the matching state is current. The pulse stops on detach and is
 * rebuilt on attach through refreshState.
 */
package com.obdario.dynamic.view;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.luck.picture.lib.R;
import com.obdario.common.util.SvgaCacheManager;

public class UserLivingStateView extends FrameLayout {
    /**
     * Default border colors. refreshState writes them into the living or audio-room color field,
     * so it replaces any color set earlier through the setters.
     */
    private static final int pinkColor = Color.parseColor("#FF669B");
    private static final int purpleColor = Color.parseColor("#B36DFF");
    private TextView audioRoomText;
    private int audioRoomBorderColor;
    private int borderRadius;
    private View borderView;
    private CommonRoundFrameLayout imageFrame;
    private TextView liveText;
    private int livingBorderColor;
    private RensaVioSVGAImageView svgaView;
    private LivingDotView dotView;
    private ViewGroup liveTextContainer;
    private ViewGroup svgaContainer;

    /**
     * Holds the running pulse animation, or null when none runs. startPulse and stopPulse both
     * treat null as the stopped marker.
     */
    private Animator pulseAnimator;
    /**
     * Status code: "1" and "2" show the badge, and anything else hides it. It must not be null,
     * because refreshState switches on it and the int color setters call equals on it.
     */
    private String state = "0";
    /**
     * Display mode: "0" selects the SVGA variant, and empty or any other value selects the
     * pulsing-dot variant.
     */
    private String mode = "";

    public UserLivingStateView(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    private void initViews() {
        this.liveTextContainer = findViewById(R.id.live_text_container);
        this.svgaContainer = findViewById(R.id.svga_container);
        this.svgaView = findViewById(R.id.svga_audioroom_bg);
        this.svgaView.setInterceptDetachedFromWindow(true);
        this.audioRoomText = findViewById(R.id.audioroom_living_text);
        this.dotView = findViewById(R.id.dot_view);
        this.liveText = findViewById(R.id.tv_live);
        this.borderView = findViewById(R.id.view_border);
        this.imageFrame = findViewById(R.id.iv_avatar_frame);
        // Avatar frame corners start at 4 dp, and setImageRadius replaces this.
        this.imageFrame.setRadius(DensityUtils.dpToPx(getContext(), 4));
    }

    private void loadBackgroundSvga() {
        // Fetches and plays the background animation by its path through the shared cache manager.
        // It runs again on every refresh of the SVGA variant.
        SvgaCacheManager.getInstance().playSvgaFromNet(getContext(),
                svgaView, "audioroom/rank_live_bai.svga");
    }

    private void refreshState() {
        boolean isMicScene = "0".equals(mode);
        switch (state) {
            // States "1" and "2" lay out the same way. They differ only in which color field the
            // border is drawn from: the living color for "1" and the audio-room color for "2".
            case "1":
                setVisibility(View.VISIBLE);
                if (isMicScene) {
                    liveTextContainer.setVisibility(View.GONE);
                    svgaContainer.setVisibility(View.VISIBLE);
                    svgaView.setVisibility(View.VISIBLE);
                    loadBackgroundSvga();
                    // Switching from the dot variant needs this, since the dot's animator would
                    // otherwise keep running while its container is hidden.
                    stopPulse();
                    // The setter stores the color and draws the border at once, because state is
                    // already "1" here.
                    setLivingBorderColor(purpleColor);
                } else {
                    liveTextContainer.setVisibility(View.VISIBLE);
                    svgaContainer.setVisibility(View.GONE);
                    // startPulse returns early while an animator exists, so repeated refreshes do
                    // not stack animators.
                    startPulse();
                    setLivingBorderColor(pinkColor);
                }
                break;
            case "2":
                setVisibility(View.VISIBLE);
                if (isMicScene) {
                    liveTextContainer.setVisibility(View.GONE);
                    svgaContainer.setVisibility(View.VISIBLE);
                    svgaView.setVisibility(View.VISIBLE);
                    loadBackgroundSvga();
                    stopPulse();
                    setAudioRoomBorderColor(purpleColor);
                } else {
                    liveTextContainer.setVisibility(View.VISIBLE);
                    svgaContainer.setVisibility(View.GONE);
                    startPulse();
                    setAudioRoomBorderColor(pinkColor);
                }
                break;
            // This also covers "0". It hides the whole view, removes the border drawable and
            // resets the dot.
            default:
                setVisibility(View.GONE);
                liveTextContainer.setVisibility(View.GONE);
                svgaContainer.setVisibility(View.GONE);
                borderView.setBackground(null);
                stopPulse();
                break;
        }
    }

    // Shared start time so that every instance pulses in the same phase
    private static long animationEpoch = -1L;

    /**
     * Builds a 2-second infinite animator on the dot. Scale goes from 1.0 up to 1.65 at the
     * midpoint and back, and alpha goes from 0.85 to 1.0 and back. Each keyframe's interpolator
     * eases the segment that leads into it, while the linear outer interpolator keeps the keyframe
     * timing even.
     */
    private void startPulse() {
        if (pulseAnimator != null) return;

        Keyframe kf0 = Keyframe.ofFloat(0f, 1.0f);
        Keyframe kf1 = Keyframe.ofFloat(0.5f, 1.65f);
        kf1.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kf2 = Keyframe.ofFloat(1f, 1.0f);
        kf2.setInterpolator(new AccelerateDecelerateInterpolator());

        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe("scaleX", kf0, kf1, kf2);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe("scaleY", kf0, kf1, kf2);

        Keyframe alphaKf0 = Keyframe.ofFloat(0f, 0.85f);
        Keyframe alphaKf1 = Keyframe.ofFloat(0.5f, 1.0f);
        alphaKf1.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe alphaKf2 = Keyframe.ofFloat(1f, 0.85f);
        alphaKf2.setInterpolator(new AccelerateDecelerateInterpolator());
        // ObjectAnimator resolves "dotAlpha" to the dot view's setDotAlpha setter, the same method
        // stopPulse calls.
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofKeyframe("dotAlpha", alphaKf0, alphaKf1, alphaKf2);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(dotView, pvhScaleX, pvhScaleY, pvhAlpha);
        animator.setDuration(2000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());

        // The first instance to start a pulse sets the epoch, and nothing resets it, so later
        // instances join the same cycle.
        if (animationEpoch < 0) {
            animationEpoch = SystemClock.elapsedRealtime();
        }
        // Example: an epoch at 10,000 ms and a current time of 13,500 ms give 3,500 % 2,000 =
        // 1,500. The new animator therefore starts three quarters through a cycle, on its way back
        // down from peak scale, in step with dots already running.
        long elapsed = (SystemClock.elapsedRealtime() - animationEpoch) % 2000L;
        // Seeking before start makes the animator begin at that offset instead of at zero.
        animator.setCurrentPlayTime(elapsed);

        pulseAnimator = animator;
        pulseAnimator.start();
    }

    /**
     * Cancels and drops the animator, then returns the dot to its resting scale and alpha so it is
     * not frozen mid-pulse. With no animator, it only resets the dot.
     */
    private void stopPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        dotView.setScaleX(1f);
        dotView.setScaleY(1f);
        dotView.setDotAlpha(1f);
    }

    /**
     * Builds a new transparent rectangle with a 0.67 dp stroke in the given color and corners of
     * borderRadius dp. Each call replaces the border view's background.
     */
    private void applyBorder(int color) {
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        borderDrawable.setCornerRadius(DensityUtils.dpToPx(getContext(), borderRadius));
        borderDrawable.setStroke(DensityUtils.dip2px(getContext(), 0.67f), color);
        borderDrawable.setColor(Color.TRANSPARENT);

        borderView.setBackground(borderDrawable);
    }

    /**
     * Stores state and mode, then writes the label into the audio-room text for mode "0" or into
     * the live text otherwise, then lays out. The label is written even when the state hides the
     * view.
     */
    public void setLivingState(String state, String text, String mode) {
        this.state = state;
        this.mode = mode;
        if ("0".equals(mode)) {
            setAudioRoomLivingText(text);
        } else {
            setLivingText(text);
        }
        refreshState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching stopped the pulse. Refreshing on reattach restarts it, or reloads the SVGA,
        // while hidden states need no work.
        if ("1".equals(state) || "2".equals(state)) {
            refreshState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPulse();
    }

    /**
     * Empty strings are ignored. A string that Color.parseColor rejects throws, the exception is
     * caught, and the current color stays unchanged.
     */
    public void setAudioRoomBorderColor(String color) {
        if (StringUtils2.isEmpty(color)) {
            return;
        } else {
            try {
                setAudioRoomBorderColor(Color.parseColor(color));
            } catch (Exception e) {
            }
        }
    }

    public void setAudioRoomLivingText(String livingText) {
        audioRoomText.setVisibility(View.VISIBLE);
        // An empty label falls back to a fixed default text.
        audioRoomText.setText(StringUtils2.isEmpty(livingText) ? "语聊" : livingText);
    }

    /**
     * The radius is in dp and converted in applyBorder. It is redrawn at once only for states "1"
     * and "2"; otherwise it takes effect on the next border draw.
     */
    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
        if ("1".equals(state)) {
            applyBorder(this.livingBorderColor);
        } else if ("2".equals(state)) {
            applyBorder(this.audioRoomBorderColor);
        }
    }

    public void setImageRadius(int radius) {
        imageFrame.setRadius(DensityUtils.dpToPx(getContext(), radius));
    }

    public UserLivingStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserLivingStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults: pink living border, purple audio-room border and a 5 dp radius.
        livingBorderColor = pinkColor;
        borderRadius = 5;
        audioRoomBorderColor = purpleColor;
        // Inflates the badge layout into this view itself, so initViews can find the children
        // directly. It must run before initViews.
        LayoutInflater.from(context).inflate(2131495344, this);
        initViews();
    }

    public void setAudioRoomBorderColor(int audioRoomBorderColor) {
        this.audioRoomBorderColor = audioRoomBorderColor;
        // Redraws only while state "2" is current, because only that state's border reads this
        // color.
        if (state.equals("2")) {
            applyBorder(audioRoomBorderColor);
        }
    }

    /**
     * Same parsing rules as the audio-room string setter: empty or unparsable input leaves the
     * color unchanged.
     */
    public void setLivingBorderColor(String color) {
        if (StringUtils2.isEmpty(color)) {
            return;
        } else {
            try {
                setLivingBorderColor(Color.parseColor(color));
            } catch (Exception e) {
            }
        }
    }

    public void setLivingBorderColor(int livingBorderColor) {
        this.livingBorderColor = livingBorderColor;
        // Redraws only while state "1" is current.
        if (state.equals("1")) {
            applyBorder(livingBorderColor);
        }
    }

    public void setLivingText(String livingText) {
        liveText.setVisibility(View.VISIBLE);
        // An empty label falls back to a fixed default text.
        liveText.setText(StringUtils2.isEmpty(livingText) ? "LIVE" : livingText);
    }

}
