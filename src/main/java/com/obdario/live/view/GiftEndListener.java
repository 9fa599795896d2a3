/*
 * Runs after the 1500 ms hold that GiftCountListener plays once its count is done. It resumes
 * stepping if numbers remain, or continues with a queued repeat of the same gift. If neither
 * applies, it starts the exit set.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.common.util.StringUtil2;
import com.obdario.live.entity.LiveGift;

 class GiftEndListener extends AnimatorListenerAdapter {
    /**
     * Holds the count, target, frame layout and exit set; this listener keeps no state of its own.
     */
    final GiftCountListener countListener;

    GiftEndListener(GiftCountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (countListener.count < countListener.totalCount) {
            int newCount = countListener.count + 1;

            countListener.frameLayout.showCountStep(countListener.totalCount, newCount, countListener.animSet);
            countListener.frameLayout.countAnimator.start();
        } else {
            if (countListener.frameLayout.giftQueue.size() > 0) {
                LiveGift model = countListener.frameLayout.giftQueue.get(0);
                if (countListener.frameLayout.currentGift != null && !StringUtil2.isBlank(model.getGiftCount())
                        && StringUtil2.parseIntOrZero(model.getGiftCount()) > 1
                        && countListener.frameLayout.currentGift.getId().equals(model.getId())
                        && countListener.frameLayout.currentGift.getGiftSenderId().equals(model.getGiftSenderId())
                        && !StringUtil2.isBlank(model.getGiftNum())
                        && StringUtil2.parseIntOrZero(model.getGiftCount()) - StringUtil2.parseIntOrZero(model.getGiftNum()) > 0) {
                    int num = StringUtil2.parseIntOrZero(model.getGiftCount()) - StringUtil2.parseIntOrZero(model.getGiftNum()) + 1;
                    // Same rule as in GiftCountListener: giftCount 12 with giftNum 3 resumes the
                    // count at 10.
                    countListener.frameLayout.showCountStep(StringUtil2.parseIntOrZero(model.getGiftCount()), num, countListener.animSet);
                    countListener.frameLayout.countAnimator.start();
                    countListener.frameLayout.giftQueue.remove(0);
                } else {
                    // The unmatched head stays in the queue here; the exit set's end listener in
                    // GiftFrameLayout clears the whole queue.
                    countListener.animSet.start();
                }
            } else {
                countListener.animSet.start();
            }
        }
    }
}
