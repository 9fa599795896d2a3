/*
 * Handles the end of the pause timer that ComboEndListener starts, reading the owner's counters,
 * layout and set. If the owner's combo still has steps left, it starts the next one. If the queued
 * head gift continues the current gift, counting resumes from that gift's remaining amount and the
 * head is removed. In every other case the owner's AnimatorSet is started again, and a
 * non-matching head stays in the queue.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.entity.LiveGift;

import com.rensavio.android.sdk.utils.StringUtils;

public class DelayEndListener extends AnimatorListenerAdapter {
    public final ComboEndListener owner;

    public DelayEndListener(ComboEndListener comboEndListener) {
        this.owner = comboEndListener;
    }

    @Override
    public void onAnimationEnd( Animator animation ) {
        super.onAnimationEnd( animation );
        //取下一个礼物
        if( owner.current < owner.total)
        {
            // Example: the owner's current is 2 and total is 4, so the count moves on to 3 of 4.
            owner.layout.showNumAnimOf( owner.layout, owner.total, owner.current + 1, owner.set );
            owner.layout.numAnimator.start();
        }
        else if( owner.layout.getGiftQueue( owner.layout ).size() > 0 )
        {
            LiveGift gift = owner.layout.getGiftQueue( owner.layout ).get( 0 );
            // This checks that a gift is on screen, the queued count is above 1, and the id and
            // sender match. The amount check is done in the next branch.
            if( owner.layout.currentGift( owner.layout ) != null && !StringUtils.isEmpty( gift.getGiftCount()) && StringUtils.toInt( gift.getGiftCount() ) > 1 && owner.layout
                    .currentGift( owner.layout ).getId().equals( gift.getId() ) && owner.layout.currentGift( owner.layout ).getGiftSenderId().equals( gift.getGiftSenderId() ) )
            {
                if( !StringUtils.isEmpty( gift.getGiftCount() ) && !StringUtils.isEmpty( gift.getGiftNum() ) && StringUtils.toInt( gift.getGiftCount() ) - StringUtils.toInt( gift.getGiftNum() ) > 0 )
                {
                    // With giftCount 6 and giftNum 2, counting restarts at 5 and runs to 6.
                    int count = StringUtils.toInt( gift.getGiftCount() ) - StringUtils.toInt( gift.getGiftNum() ) + 1;
                    owner.layout.showNumAnimOf( owner.layout, StringUtils.toInt( gift.getGiftCount() ), count, owner.set );
                    owner.layout.numAnimator.start();
                    owner.layout.getGiftQueue( owner.layout ).remove( 0 );
                }
                else
                {
                    // Same gift, but nothing is left to count, so the main set runs instead and
                    // the head stays queued.
                    owner.set.start();
                }
            }
            else
            {
                owner.set.start();
            }
        }
        else
        {
            owner.set.start();
        }
    }
}
