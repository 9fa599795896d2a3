/*
 * Plays a repeating attention pulse on an inflated floating button: the inner layout pops in and
 * later shrinks back, while two rings behind it grow and fade one after the other. startPulse
 * builds a single AnimatorSet only when the button container is visible and the application's
 * release-button config gives a nonzero repeat count. The set's end listener restarts that same
 * set until the count is reached, then restores the resting look through resetAnimation.
 * clearAnimation stops everything and drops the set, which also keeps the listener from replaying
 * it.
 */
package com.obdario.cp.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;

public class FloatButton extends LinearLayout {

    private RelativeLayout container;
    private LinearLayout pulseLayout;
    private ImageView ringOne;
    private ImageView ringTwo;
    private Handler handler;
    /**
     * playedCount counts finished runs of the set within one pulse and is reset to zero by
     * startPulse; repeatCount is the total number of runs wanted.
     */
    private int playedCount = 0;
    private int repeatCount = 0;
    /**
     * The one set shared by startPulse, the end listener, playAnimation and resetAnimation; null
     * means no pulse was started or clearAnimation dropped it.
     */
    private AnimatorSet animatorSet;

    public FloatButton(Context context) {
        this(context, null);
    }

    public FloatButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FloatButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_cp_float_button, this);
        container = view.findViewById(R.id.rel_btn);

        pulseLayout = view.findViewById(R.id.ll_pulse);
        ringOne = view.findViewById(R.id.view_pulse1);
        ringTwo = view.findViewById(R.id.view_pulse2);
    }

    /**
     * Puts the views back at rest after the last run: pulse layout fully opaque at normal scale,
     * both rings transparent. Does nothing once clearAnimation has nulled the set.
     */
    private void resetAnimation(){
        if(animatorSet != null){
            animatorSet.cancel();
            pulseLayout.setAlpha(1f);
            ringOne.setAlpha(0f);
            ringTwo.setAlpha(0f);
            pulseLayout.setScaleX(1);
            pulseLayout.setScaleY(1);

        }
    }

    @Override
    public void clearAnimation(){
        super.clearAnimation();
        if(animatorSet!=null){
            // The field is nulled before cancel because cancelling an AnimatorSet also fires its
            // end callbacks; with the field already null, playAnimation and resetAnimation in the
            // listener return early instead of restarting the set.
            AnimatorSet set = animatorSet;
            animatorSet = null;
            set.cancel();
        }

        if(handler != null){
            // Drops any callbacks still queued on this handler before letting it go.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void startPulse(){
        if(container.getVisibility() != VISIBLE){
            return;
        }
        // A missing release-button config or blog entry means there is nothing to pulse.
        if(ApplicationBase.getAfterBean().getRelease_button_conf() == null
                || ApplicationBase.getAfterBean().getRelease_button_conf().getBlog() == null){
            return;
        }
        repeatCount = StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getRelease_button_conf().getBlog().getRepeat_num());
        // A repeat count that parses to zero stops here, so nothing animates.
        if(repeatCount == 0){
            return;
        }
        playedCount = 0;

        handler = new Handler();
        animatorSet = new AnimatorSet();

        // Button pops in, then shrinks back after a pause
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(pulseLayout,"scaleX",0.5f,1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(pulseLayout,"scaleY",0.5f,1);
        scaleX.setInterpolator(new DecelerateInterpolator());
        scaleX.setDuration(300);
        scaleY.setInterpolator(new DecelerateInterpolator());
        scaleY.setDuration(300);

        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(pulseLayout,"scaleX",1,0.5f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(pulseLayout,"scaleY",1,0.5f);
        scaleX1.setInterpolator(new DecelerateInterpolator());
        scaleX1.setDuration(250);
        scaleY1.setInterpolator(new DecelerateInterpolator());
        scaleY1.setDuration(250);

        animatorSet.play(scaleX).with(scaleY);
        // This shrink waits for both the 2550 ms delay and the 300 ms pop-in, so it starts at 2550
        // ms and ends at 2800 ms, the last moment of the whole set.
        animatorSet.play(scaleX1).with(scaleY1).after(2550).after(scaleX);

        // Two rings expand and fade out one after the other
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(ringOne,"alpha",0.45f,0);
        alphaAnim.setDuration(1000);
        alphaAnim.setInterpolator(new LinearInterpolator());

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(ringOne,"scaleX",1,1.35f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(ringOne,"scaleY",1,1.35f);
        scaleXAnim.setInterpolator(new DecelerateInterpolator());
        scaleXAnim.setDuration(1000);
        scaleYAnim.setInterpolator(new DecelerateInterpolator());
        scaleYAnim.setDuration(1000);

        // Ring one grows from 666 to 1666 ms and fades from 1000 to 2000 ms; ring two below
        // repeats the pair about a third of a second later, growing from 1333 to 2333 ms and
        // fading from 1666 to 2666 ms.
        animatorSet.play(scaleXAnim).with(scaleYAnim).after(666);
        animatorSet.play(alphaAnim).after(1000);


        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(ringTwo,"alpha",0.45f,0);
        alphaAnim2.setDuration(1000);
        alphaAnim2.setInterpolator(new LinearInterpolator());

        ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(ringTwo,"scaleX",1,1.35f);
        ObjectAnimator scaleYAnim2 = ObjectAnimator.ofFloat(ringTwo,"scaleY",1,1.35f);
        scaleXAnim2.setInterpolator(new DecelerateInterpolator());
        scaleXAnim2.setDuration(1000);
        scaleYAnim2.setInterpolator(new DecelerateInterpolator());
        scaleYAnim2.setDuration(1000);

        animatorSet.play(scaleXAnim2).with(scaleYAnim2).after(1333);
        animatorSet.play(alphaAnim2).after(1666);

        animatorSet.start();

        // Adding the listener after start still catches the end, since the end callbacks fire only
        // when the 2800 ms run finishes.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            // Replays the set until the configured repeat count is reached
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // Example with a repeat count of 3: the first two ends raise playedCount to 1 and
                // 2 and replay the set; the third end gives 3, which is not below 3, so the views
                // are reset. A negative count plays once.
                playedCount ++;
                if(playedCount < repeatCount){
                    playAnimation();
                }else{
                    resetAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Restarts the whole set from its beginning; returns if clearAnimation has dropped the set or
     * if it is still running.
     */
    private void playAnimation(){
        if(animatorSet == null){
            return;
        }
        if(animatorSet.isRunning()){
            return;
        }
        animatorSet.start();
    }
}
