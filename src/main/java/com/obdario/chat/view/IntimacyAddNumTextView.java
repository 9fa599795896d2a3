/*
 * Shows a number that fades in while rising, then keeps rising while it shrinks and fades, and
 * finally removes itself from its parent. initStyle sets the look and the distances: 22 dp of rise
 * while appearing, then from 22 dp to 50 dp above the start while disappearing. playAddAnimation
 * chains the sets from getAppearAnimator and getDisappearAnimator and keeps the chain in
 * animatorSet. A replay or a detach can then cancel it without the removal listener running.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

public class IntimacyAddNumTextView extends AppCompatTextView {

    /**
     * Only used to derive endOffset.
     */
    private float startOffset;        // 起始点偏移
    private float riseDistance;       // 上升高度
    private float endOffset = 0;          // 终点偏移
    private AnimatorSet animatorSet;      // 复合动画

    public IntimacyAddNumTextView(@NonNull Context context) {
        this(context, null);
    }

    public IntimacyAddNumTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntimacyAddNumTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    private void initStyle() {
        setTextColor(Color.parseColor("#FFF089"));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        startOffset = DensityUtils.dp2px(getContext(), 28);
        riseDistance = DensityUtils.dp2px(getContext(), 22);
        // With 28 dp and 22 dp, endOffset is 50 dp, the final height above the start, so the
        // disappear phase climbs a further 28 dp.
        endOffset = startOffset + riseDistance;
    }

    /**
     * 显示
     */
    public AnimatorSet getAppearAnimator() {
        // These resets matter because a finished earlier run leaves the view at alpha 0, scale 0.5
        // and raised by 50 dp.
        setAlpha(0f);
        setScaleX(1f); // 初始缩放为原始大小
        setScaleY(1f);
        setTranslationY(0f); // 初始位置为底部

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translate = ObjectAnimator.ofFloat(this, "translationY", 0f, riseDistance * -1);
        translate.setDuration(80 * 2);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        fadeIn.setDuration(80 * 2);
        // A 1 → 1 scale holds full size during the 160 ms appear phase.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1f); // 保持原始大小
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1f);
        scaleX.setDuration(80 * 2);
        scaleY.setDuration(80 * 2);
        set.playTogether(translate, fadeIn, scaleX, scaleY);
        return set;
    }

    /**
     * 渐变消失
     */
    public AnimatorSet getDisappearAnimator() {
        AnimatorSet set = new AnimatorSet();
        // Starts at −22 dp, where the appear phase ends, so the chained motion has no jump.
        ObjectAnimator translateUp = ObjectAnimator.ofFloat(this, "translationY", riseDistance * -1, endOffset * -1);
        translateUp.setDuration(160 * 2);
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fade.setDuration(160 * 2);
        // 缩小动画：从原始大小(1f)缩小到50%(0.5f)
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.5f);
        scaleX.setDuration(160 * 2);
        scaleY.setDuration(160 * 2);
        set.playTogether(translateUp, fade, scaleX, scaleY);
        return set;
    }

    /**
     * 执行显示后上浮消失的动画，结束后从父布局移除
     */
    public void playAddAnimation() {
        // getAnimation returns the older view Animation, separate from animatorSet, so both are
        // stopped before replaying.
        if (getAnimation() != null) {
            getAnimation().cancel();
        }
        if (animatorSet != null) {
            // Listeners are removed before cancel because cancelling an Animator also delivers
            // onAnimationEnd, which would remove this view in the middle of a replay.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        AnimatorSet appearAnimation = getAppearAnimator();
        AnimatorSet disappearAnimator = getDisappearAnimator();
        animatorSet = new AnimatorSet();
        // Total run is 160 ms to appear, then 320 ms to disappear.
        animatorSet.playSequentially(appearAnimation, disappearAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (DeviceHelper.isContextDestroyed(getContext())) {
                    return;
                }
                if (getParent() instanceof ViewGroup) {
                    ViewGroup viewGroup = ((ViewGroup) getParent());
                    viewGroup.removeView(IntimacyAddNumTextView.this);
                    if(viewGroup.getChildCount() == 0){
                        viewGroup.setVisibility(GONE);
                    }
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null) {
            // Listeners go first so the cancel cannot trigger removal during detach. The field is
            // cleared only when a running set was cancelled.
            animatorSet.removeAllListeners();
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
                animatorSet = null;
            }
        }
    }
}
