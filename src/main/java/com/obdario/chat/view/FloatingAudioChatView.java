/*
 * Floating audio-chat widget with two states, chosen by bindIntent. During a call it shows the
 * avatar, the elapsed time and a frame-by-frame wave. The wave is drawn by RegionTileLoader
 * through the chain LoadAnimTask, LoadSecondAnimTask, ShowAnimCallback and ShowAnimRunnable.
 * Otherwise it shows an idle layout with a heart pulse that restarts after every end until the
 * view is detached or released. bindIntent must run before showCallingState, which reads
 * intentBean.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.live.utils.RegionTileLoader;
import com.obdario.broadcast.ImageOptions2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;

public class FloatingAudioChatView extends FrameLayout {
    private RelativeLayout callingLayout, idleLayout;
    private ImageView avatarView;
    /**
     * Package-private so that the wave chain classes can draw into it.
     */
    ImageView waveView;
    private TextView timeText;
    private ImageView pulseView;
    /**
     * Set on detach or release and cleared on attach; while it is set, the pulse loop does not
     * restart.
     */
    private boolean detached;

    /** The pulse loop that is currently running, if any. */
    private AnimatorSet pulseAnim;

    private AudioChatActivity.IntentBean intentBean;

    /**
     * The field is cleared before cancel because cancel fires onAnimationEnd, and the listener
     * restarts only when the ending set is still pulseAnim.
     */
    private void stopPulseAnim() {
        AnimatorSet old = pulseAnim;
        pulseAnim = null;
        if (old != null) {
            old.cancel();
        }
    }

    private void initViews() {
        callingLayout = this.findViewById(R.id.layout_calling);
        idleLayout = this.findViewById(R.id.layout_not_calling);
        avatarView = this.findViewById(R.id.img_user_avatar);
        waveView = this.findViewById(R.id.img_wave);
        timeText = this.findViewById(R.id.tv_time);
        pulseView = this.findViewById(R.id.img_pulse);
    }


    public FloatingAudioChatView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingAudioChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingAudioChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_floating_audio_chat, this);
        initViews();
    }


    /**
     * Plays the first stream into waveView. The completion callback is a LoadAnimTask holding the
     * second stream, plus the first one for the replay in ShowAnimRunnable.
     */
    final void playWaveFrames(InputStream first, InputStream second) {
        RegionTileLoader.playFrames(first, 9, 2, 15, 100, 0,
                waveView,
                null,
                new LoadAnimTask(this, second, first));
    }


    /**
     * One cycle lasts 3000 ms. Scale rises to 1.08 in 240 ms while the rotation wobbles for 1000
     * ms. Scale holds until 560 ms and is back to 1.0 by 1000 ms. Then the tail frames run for
     * 1000 ms twice (repeat count 1).
     */
    private void startPulseAnim() {
        stopPulseAnim();
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        ObjectAnimator animatorScale1S = ObjectAnimator.ofFloat(pulseView, "scaleX", new float[]{1.0f, 1.08f});
        ObjectAnimator animatorScaleS = ObjectAnimator.ofFloat(pulseView, "scaleY", new float[]{1.0f, 1.08f});
        animatorScale1S.setDuration(240);
        animatorScaleS.setDuration(240);
        ObjectAnimator animatorScale1E = ObjectAnimator.ofFloat(pulseView, "scaleX", new float[]{1.08f, 1.0f});
        ObjectAnimator animatorScaleE = ObjectAnimator.ofFloat(pulseView, "scaleY", new float[]{1.08f, 1.0f});
        animatorScale1E.setDuration(1000 - 240 - 320);
        animatorScaleE.setDuration(1000 - 240 - 320);

        ObjectAnimator anim = ObjectAnimator.ofFloat(pulseView, "rotation", new float[]{0.0f, -18.0f, 15.0f, -10.0f, 8.0f, -7.0f, 0.0f});
        anim.setInterpolator(linearInterpolator);
        anim.setDuration(1000);

        ValueAnimator drawableAnimator = ObjectAnimator.ofFloat(0f, 1f);
        drawableAnimator.setInterpolator(linearInterpolator);
        drawableAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator value) {

                float animatedValue = (float) value.getAnimatedValue();
                // The value from 0 to 1 picks a tail frame by quarter, and the last quarter clears
                // the image.
                if(animatedValue < 0.25){
                    pulseView.setImageResource(R.drawable.icon_heart_comet_tail_1);
                }else if(animatedValue < 0.5){
                    pulseView.setImageResource(R.drawable.icon_heart_comet_tail_2);
                }else if(animatedValue < 0.75){
                    pulseView.setImageResource(R.drawable.icon_heart_comet_tail_3);
                }else{
                    pulseView.setImageResource(0);
                }
            }
        });
        drawableAnimator.setDuration(1000);
        drawableAnimator.setRepeatCount(1);

        AnimatorSet au = new AnimatorSet();
        au.play(animatorScale1S).with(animatorScaleS);
        au.play(animatorScale1E).with(animatorScaleE).after(240 + 320);
        au.play(anim).with(animatorScale1S);
        au.play(drawableAnimator).after(1000);
        pulseAnim = au;
        au.start();
        au.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (detached || animation != pulseAnim) return;
                startPulseAnim();
            }
        });
    }

    /**
     * The intent must not be null; its isCalling value picks the state.
     */
    public void bindIntent(AudioChatActivity.IntentBean intent) {
        intentBean = intent;
        if (intentBean.isCalling()) {
            showCallingState(true);
        } else {
            showCallingState(false);
        }
    }

    public TextView getTv_time() {
        return timeText;
    }

    /**
     * Only stops the pulse from restarting: a running cycle still finishes, and a later attach
     * clears the flag again.
     */
    public void release() {
        detached = true;
    }

    public void showCallingState(boolean yes) {
        if (yes) {
            stopPulseAnim();
            idleLayout.setVisibility(View.GONE);
            callingLayout.setVisibility(VISIBLE);
            // A null or empty time string is shown as blank.
            timeText.setText(TextUtils.isEmpty(intentBean.getTimeStr()) ? "" : intentBean.getTimeStr());
            ImageLoader.getInstance().displayImage(intentBean.getAvatar(), avatarView, ImageOptions2.avatarOptions);
            // Both raw wave resources are opened anew on every call.
            playWaveFrames(getResources().openRawResource(R.raw.audio_chat_wave1),
                    getResources().openRawResource(R.raw.audio_chat_wave2));
        } else {
            idleLayout.setVisibility(View.VISIBLE);
            callingLayout.setVisibility(GONE);
            startPulseAnim();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }
}
