/*
 * Steps a combo count forward one number at a time. Each time a count animator built by
 * GiftFrameLayout.showCountStep ends, this listener shows the next number or continues with a
 * queued repeat of the same gift. Otherwise it hands off to a 1500 ms hold whose GiftEndListener
 * makes the same choice again.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import com.obdario.common.util.StringUtil2;
import com.obdario.live.entity.LiveGift;

 class GiftCountListener extends AnimatorListenerAdapter {
    final GiftFrameLayout frameLayout;
    /**
     * The number just shown; totalCount is the value at which stepping stops.
     */
    final int count;
    final int totalCount;
    final AnimatorSet animSet;

    GiftCountListener(GiftFrameLayout frameLayout, int count, int totalCount, AnimatorSet set) {
        this.frameLayout = frameLayout;
        this.count = count;
        this.totalCount = totalCount;
        this.animSet = set;
    }

    private void playTailAnimation() {
        final ValueAnimator tailAnimator = ValueAnimator.ofFloat(1, 1);
        tailAnimator.setTarget(frameLayout.numText);
        tailAnimator.setDuration(1500);
        tailAnimator.addListener(new GiftEndListener(this));

        tailAnimator.start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Each showCountStep call builds a new countAnimator with a fresh listener, so it must run
        // before start(); for example, count 3 of totalCount 5 shows 4 next.
        if (count < totalCount) {
            int newCount = count + 1;

            frameLayout.showCountStep(totalCount, newCount, animSet);
            frameLayout.countAnimator.start();
        } else if (frameLayout.giftQueue.size() > 0) {
            LiveGift model = frameLayout.giftQueue.get(0);
            // A queued entry continues the count only for the same gift id and sender, with
            // giftCount above giftNum; giftCount 12 and giftNum 3 resume at 10 and step to 12.
            if (frameLayout.currentGift != null && !StringUtil2.isBlank(model.getGiftCount())
                    && StringUtil2.parseIntOrZero(model.getGiftCount()) > 1
                    && frameLayout.currentGift.getId().equals(model.getId())
                    && frameLayout.currentGift.getGiftSenderId().equals(model.getGiftSenderId())
                    && !StringUtil2.isBlank(model.getGiftNum())
                    && StringUtil2.parseIntOrZero(model.getGiftCount()) - StringUtil2.parseIntOrZero(model.getGiftNum()) > 0) {
                int num = StringUtil2.parseIntOrZero(model.getGiftCount()) - StringUtil2.parseIntOrZero(model.getGiftNum()) + 1;
                frameLayout.showCountStep(StringUtil2.parseIntOrZero(model.getGiftCount()), num, animSet);
                frameLayout.countAnimator.start();
                frameLayout.giftQueue.remove(0);
            } else {
                // A head entry for another gift or sender is dropped before the hold starts.
                frameLayout.giftQueue.remove(0);
                playTailAnimation();
            }
        } else {
            playTailAnimation();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // hideSmallDigits may have left the digits invisible, so they are shown as soon as a step
        // starts.
        if (frameLayout.digitsLayout.getVisibility() != View.VISIBLE) {
            frameLayout.digitsLayout.setVisibility(View.VISIBLE);
        }
    }
}
