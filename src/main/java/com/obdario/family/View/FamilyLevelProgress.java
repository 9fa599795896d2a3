/*
 * Draws a family level bar, with current and next level labels, an "exp/upgradeExp" text, an
 * effect that follows the end of the bar, and a floating "+N" gain label. setLevelData turns
 * experience into progress on a 0–1000 scale. It sets the bar directly on the first call, when
 * animation is off, or when experience did not grow; otherwise it queues a ValueAnimator.
 * playNextAnimation runs the queued animators one after another, and once the queue is empty
 * showGain fades the accumulated gain in and out above the bar's end. Each progress change moves
 * the effect through updateGradeAnim and shows or hides it around a width threshold.
 */
package com.obdario.family.View;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.view.NoSlipSeekBar;
import com.obdario.view.custom.RoundAngleFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FamilyLevelProgress extends FrameLayout {

    private NoSlipSeekBar progressBar;
    private TextView levelCurText;
    private TextView levelNextText;
    private TextView progressText;
    private RensaVioSVGAImageView gradeAnim;
    private TextView gainText;
    private RoundAngleFrameLayout container;
    private List<ValueAnimator> animators = new ArrayList<>();

    /**
     * A value of -1 means no level has been shown yet, so the first setLevelData never animates.
     */
    private int lastLevel = -1;
    private long lastExp = 0;
    /**
     * Experience gained but not yet shown; it adds up across interrupted animations and is cleared
     * when the "+N" label appears.
     */
    private long pendingGain;
    private ValueAnimator runningAnimator;
    private boolean showAnimation = false;
    /**
     * Pixels of bar width per progress unit, computed once in the constructor from the screen
     * width less the container's start and end margins.
     */
    private float pxPerUnit;
    /**
     * The progress value at which the fill is about 60 dp wide. Below it the effect stays hidden;
     * if it rounds down to 0, 10 is used.
     */
    private int gradeThreshold;
    /**
     * Milliseconds per progress unit, so that a sweep across the bar's full max takes 2000 ms.
     */
    private float durationPerUnit;
    private int startMargin;

    public FamilyLevelProgress(Context context) {
        this(context, null);
    }

    public FamilyLevelProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyLevelProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_family_level_progress, this);
        bindViews();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        startMargin = layoutParams.getMarginStart();
        int vw = CommonUtils.getScreenWidth2() - startMargin - layoutParams.getMarginEnd();
        pxPerUnit = (float) vw / Math.abs(progressBar.getMax());
        // For example, a usable width of 1000 px on a bar with max 1000 gives pxPerUnit 1, and 60
        // dp at a density of 3 is 180 px, so the threshold is 180.
        gradeThreshold = (int) (DensityUtils.dpToPx(context, 60) / pxPerUnit);
        if (gradeThreshold <= 0) {
            gradeThreshold = 10;
        }
        durationPerUnit = 2000f / Math.abs(progressBar.getMax());
        //设置背景圆角
        int radius = (int) (DensityUtils.dpToPx(context, 6) * ViewHelper.getInstance().getScale());
        container.setRadius(radius);
    }

    private void bindViews() {
        progressBar = findViewById(R.id.progressBar);
        levelCurText = findViewById(R.id.level_cur_text);
        levelNextText = findViewById(R.id.level_next_text);
        progressText = findViewById(R.id.progress_text);
        gradeAnim = findViewById(R.id.gradeAnim);
        gradeAnim.setInterceptDetachedFromWindow(true);
        gainText = findViewById(R.id.gainText);
        container = findViewById(R.id.container);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateGradeAnim(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void updateGradeAnim(int progress) {
        // The visibility check makes the SVGA start only when the progress crosses the threshold,
        // not on every update.
        if (progress >= gradeThreshold && gradeAnim.getVisibility() != VISIBLE) {
            gradeAnim.setVisibility(VISIBLE);
            SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), gradeAnim, "family/family_grade_bar.svga");
        } else if (progress < gradeThreshold && gradeAnim.getVisibility() == VISIBLE) {
            gradeAnim.setVisibility(GONE);
            gradeAnim.stopPlaying();
            gradeAnim.resetAnimation();
        }
        // The effect is placed 54 dp to the left of the fill's end, offset by the container's
        // start margin.
        float x = pxPerUnit * progress - DensityUtils.dpToPx(getContext(), 30 + 24) + startMargin;
        gradeAnim.setX(x);
    }

    private void playNextAnimation() {
        if (DeviceHelper.isContextDestroyed(getContext())) return;
        // An empty queue means the last animation has finished, so the gain label is shown.
        if (ListUtils.isEmpty(animators)) {
            showGain();
            return;
        }
        ValueAnimator animator = animators.get(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                if(progressBar != null)
                	progressBar.setProgress(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When an animator ends, the next queued one starts, which chains the queue until
                // it is empty.
                playNextAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        runningAnimator = animator;
        animator.start();
        // The head is removed only after it has started, so the size of the list is the number of
        // animators still waiting.
        animators.remove(0);
    }

    private void showGainFadeOut() {
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(gainText, "translationY", -1 * DensityUtils.dpToPx(getContext(), 2), -1 * DensityUtils.dpToPx(getContext(), 4));
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(gainText, "alpha", 1.0f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(oa1, oa2);
        animatorSet.setDuration(360);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(gainText != null) {
                    gainText.setVisibility(GONE);
                    gainText.setText("");
                    gainText.setTranslationY(0.0f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    private void showGainFadeIn() {
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(gainText, "translationY", 0, -1 * DensityUtils.dpToPx(getContext(), 2));
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(gainText, "alpha", 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(oa1, oa2);
        animatorSet.setDuration(320);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The label stays fully visible for 320 ms before the 360 ms fade-out begins, and
                // nothing runs if the context is gone by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceHelper.isContextDestroyed(getContext())) return;
                        showGainFadeOut();
                    }
                }, 320L);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    private void showGain() {
        // Zeroed before display, so a repeated call shows nothing until new experience is gained.
        if (pendingGain == 0) return;
        String gainStr = "+" + pendingGain;
        pendingGain = 0;
        gainText.setVisibility(VISIBLE);
        gainText.setText(gainStr);
        gainText.setAlpha(0f);
        gainText.setX(0);
        // Posted so that the width of the new text has been measured. The label is centred on the
        // fill's end and pulled back inside the right edge with a 5 dp gap when it would overflow.
        gainText.post(new Runnable() {
            @Override
            public void run() {
                int ww = gainText.getWidth();
                int halfWw = ww / 2;
                float x = pxPerUnit * progressBar.getProgress() - halfWw + startMargin;
                if (x + ww > getWidth()) {
                	x = getWidth() - ww - DensityUtils.dpToPx(gainText.getContext(), 5);
                    gainText.setX(x);
                } else {
                    gainText.setX(x);
                }
                showGainFadeIn();
            }
        });
    }

    private int calcProgress(long exp, long upgradeExp) {
        // Maps exp to 0–1000 and caps it at 1000, for example 250/1000 gives 250. With upgradeExp
        // 0, float division gives Infinity, which is capped to 1000, or NaN when exp is also 0,
        // which the int cast turns into 0.
        int calc = (int) (exp * 1F / upgradeExp * 1000F);
        if (calc > 1000) calc = 1000;
        return calc;
    }

    public void setLevelData(String levelCur, String levelNext, String exp, String upgradeExp) {
        int iLevelCur = StringUtil2.parseIntOrZero(levelCur);
        int iLevelNext = StringUtil2.parseIntOrZero(levelNext);
        long iExp = StringUtil2.parseLongOrZero(exp);
        long iUpgradeExp = StringUtil2.parseLongOrZero(upgradeExp);
        String levelCurStr = "LV" + iLevelCur;
        String levelNextStr = "LV" + iLevelNext;
        levelCurText.setText(levelCurStr);
        levelNextText.setText(levelNextStr);
        String expText = iExp + "/" + iUpgradeExp;
        progressText.setText(expText);
        // The first call, or a call with animation turned off, sets the bar directly and records
        // the baseline for the next gain.
        if (lastLevel == -1 || !showAnimation) {
            lastLevel = iLevelCur;
            lastExp = iExp;
            int calc = calcProgress(iExp, iUpgradeExp);
            progressBar.setProgress(calc);
            return;
        }
        long gain = iExp - lastExp;
        // A drop or an unchanged value in experience jumps straight to the new position without a
        // gain label.
        if (gain <= 0) {
            lastLevel = iLevelCur;
            lastExp = iExp;
            int calc = calcProgress(iExp, iUpgradeExp);
            progressBar.setProgress(calc);
            return;
        }
        if (runningAnimator != null && runningAnimator.isRunning()) {
            // Listeners are removed before cancel so the cancelled animator's end callback does
            // not start a queued animator; the playNextAnimation below starts the new one instead.
            runningAnimator.removeAllListeners();
            runningAnimator.cancel();
        }
        // Gains add up, so experience going from 300 to 450 and then to 500 before the label shows
        // produces "+200".
        pendingGain += gain;
        if (iLevelCur > lastLevel) {
            // On a level-up the bar restarts from 0 and fills toward the new level's position.
            progressBar.setProgress(0);
        }
        int calc = calcProgress(iExp, iUpgradeExp);
        // The duration grows with the distance to travel, so a short step animates quickly.
        long duration = (long) (durationPerUnit * Math.abs(calc - progressBar.getProgress()));
        ValueAnimator valueAnimator = ValueAnimator.ofInt(progressBar.getProgress(), calc);
        valueAnimator.setDuration(duration);
        animators.add(valueAnimator);
        playNextAnimation();
        lastLevel = iLevelCur;
        lastExp = iExp;
    }

    public void setShowProgressAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }
}
