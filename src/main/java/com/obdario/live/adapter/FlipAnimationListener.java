/*
 * Runs the middle stage of a gift's banner effect after the gift image finishes its forward 3D
 * flip. It builds a chain of property animations on the holder's tag image and mask view, then
 * hands off to FlipBackListener to flip the gift image back. SlideUpdateListener,
 * SlideBackUpdateListener and FlipBackListener hold a reference to this object and read the
 * holder, pivot and gift stored here, so it carries the shared state of one banner run.
 */
package com.obdario.live.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;

import com.obdario.chat.entity.Gift;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;

class FlipAnimationListener implements Animation.AnimationListener {

    final com.obdario.live.adapter.GiftAdapter.ViewHolder holder;
    /**
     * Pivot of the forward flip, kept so FlipBackListener rotates back about the same point.
     */
    final float pivotX;
    final float pivotY;
    final Gift gift;

    FlipAnimationListener(GiftAdapter giftadapter, com.obdario.live.adapter.GiftAdapter.ViewHolder holder, float pivotX, float pivotY, Gift gift) {
        super();
        this.holder = holder;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.gift = gift;
    }

    /**
     * Called when the 0 to 180 degree Rotate3dAnimation from GiftAdapter.startFlipAnimation ends;
     * fillAfter leaves the gift image turned away at that moment.
     */
    public final void onAnimationEnd(Animation animation) {
        holder.maskImage.setVisibility(View.VISIBLE);
        // Places the mask at the slides' starting offset of -15dp before it becomes visible, so
        // the first slide starts where the mask already sits.
        holder.maskImage.setSourceTransX(-DeviceUiUtils.dipToPx(ApplicationBase.instance, (float) 15));
        // Alpha 0 to 0 changes nothing on screen; its 500ms run only delays the scale-in that is
        // chained after it.
        ObjectAnimator objectalpha = ObjectAnimator.ofFloat(holder.tagImage,
                "alpha", new float[]{0.0F, 0.0F});
        objectalpha.setDuration(500L);
        ObjectAnimator objectscalex = ObjectAnimator.ofFloat(holder.tagImage,
                "scaleX", new float[]{0.0F, 1.0F});
        objectscalex.setDuration(500L);
        ObjectAnimator objectscaley = ObjectAnimator.ofFloat(holder.tagImage,
                "scaleY", new float[]{0.0F, 1.0F});
        objectscaley.setDuration(500L);
        ObjectAnimator objectalpha1 = ObjectAnimator.ofFloat(holder.tagImage,
                "alpha", new float[]{0.0F, 1.0F});
        objectalpha1.setDuration(500L);
        // Both slides sweep the mask offset from -15dp to 60dp over 1000ms.
        ValueAnimator slideanimator2 = ValueAnimator.ofFloat(new float[]{-DeviceUiUtils.dipToPx(ApplicationBase.instance, 15F), DeviceUiUtils.dipToPx(ApplicationBase.instance, 60F)});
        slideanimator2.setTarget(holder.maskImage);
        slideanimator2.setDuration(1000L);
        slideanimator2.addUpdateListener(new SlideUpdateListener(this));
        // Alpha 1 to 1 holds the tag image steady for 500ms between the two slides; objectalpha3
        // does the same before the scale-out.
        ObjectAnimator objectalpha2 = ObjectAnimator.ofFloat(holder.tagImage,
                "alpha", new float[]{1.0F, 1.0F});
        objectalpha2.setDuration(500L);
        ValueAnimator slideanimator3 = ValueAnimator.ofFloat(new float[]{-DeviceUiUtils.dipToPx(ApplicationBase.instance, 15F), DeviceUiUtils.dipToPx(ApplicationBase.instance, 60F)});
        slideanimator3.setTarget(holder.maskImage);
        slideanimator3.setDuration(1000L);
        slideanimator3.addUpdateListener(new SlideBackUpdateListener(this));
        ObjectAnimator objectalpha3 = ObjectAnimator.ofFloat(holder.tagImage,
                "alpha", new float[]{1.0F, 1.0F});
        objectalpha3.setDuration(500L);
        ObjectAnimator objectscalex1 = ObjectAnimator.ofFloat(holder.tagImage,
                "scaleX", new float[]{1.0F, 0.0F});
        objectscalex1.setDuration(500L);
        ObjectAnimator objectscaley1 = ObjectAnimator.ofFloat(holder.tagImage,
                "scaleY", new float[]{1.0F, 0.0F});
        objectscaley1.setDuration(500L);
        ObjectAnimator objectalpha4 = ObjectAnimator.ofFloat(holder.tagImage,
                "alpha", new float[]{1.0F, 0.0F});
        objectalpha4.setDuration(500L);
        // 依次播放：标签图放大淡入、遮罩两次平移、标签图缩小淡出，结束后翻转回礼物图
        AnimatorSet danmakuanimator = new AnimatorSet();
        // Resulting timeline in ms: 0-500 delay, 500-1000 tag image scales and fades in, 1000-2000
        // first slide, 2000-2500 hold, 2500-3500 second slide, 3500-4000 hold, 4000-4500 scale and
        // fade out.
        danmakuanimator.play(objectscalex).with(objectscaley).with(objectalpha1).after(objectalpha);
        danmakuanimator.play(slideanimator2).after(objectscalex);
        danmakuanimator.play(objectalpha2).after(slideanimator2);
        danmakuanimator.play(slideanimator3).after(objectalpha2);
        danmakuanimator.play(objectalpha3).after(slideanimator3);
        danmakuanimator.play(objectscalex1).with(objectscaley1).with(objectalpha4).after(objectalpha3);
        // When the whole set ends, FlipBackListener starts the reverse flip of the gift image.
        danmakuanimator.addListener(new FlipBackListener(this));
        danmakuanimator.start();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
