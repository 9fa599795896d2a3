/*
 * Drives the number shown during a gift combo by running as the end listener of the count
 * animation. Each time a count step ends, it either starts the next step up to total, or looks at
 * the head of the layout's gift queue. If that queued gift continues the gift on screen, the count
 * restarts from the queued gift's remaining amount. Otherwise it holds the last number for a
 * pause, which DelayEndListener then handles. The layout's queue, numAnimator and the shared
 * AnimatorSet are reused across every step.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import com.obdario.live.entity.LiveGift;

import com.rensavio.android.sdk.utils.StringUtils;

public class ComboEndListener extends AnimatorListenerAdapter
{
    public final GiftFrameLayout layout;
    public final int current;
    public final int total;
    public final AnimatorSet set;

    public ComboEndListener(GiftFrameLayout layout, int i, int count, AnimatorSet mainAnimator)
    {
        this.layout = layout;
        this.current = i;
        this.total = count;
        this.set = mainAnimator;
    }

    private void showDelayedAnimation()
    {
        // Animating from 1.0 to 1.0 changes nothing, so this animator serves only as a 1500 ms
        // timer whose end runs DelayEndListener.
        ValueAnimator showNumEnd = ValueAnimator.ofFloat( 1.0f, 1.0f );
        showNumEnd.setTarget( layout.getNumText( layout ) );
        showNumEnd.setDuration( 1500 );//连击一次数字出现停留时长
        showNumEnd.addListener( new DelayEndListener( this ) );
        showNumEnd.start();
    }

    @Override
    public void onAnimationEnd( Animator animation )
    {
        super.onAnimationEnd( animation );
        // With current 3 and total 5, the next step shows 4 of 5 and is built with the same set,
        // so the chain keeps going until current reaches total.
        if( current < total )
        {
            layout.showNumAnimOf( layout, total, current + 1, set );
            layout.numAnimator.start();
        }
        else
        {//取下一个礼物
            if( layout.getGiftQueue( layout ).size() > 0 )
            {
                LiveGift gift = layout.getGiftQueue( layout ).get( 0 );
                // The head only continues the combo if a gift is on screen, the queued count is
                // above 1, the id and sender both match, and the count exceeds giftNum.
                if( layout.currentGift( layout ) != null && !StringUtils.isEmpty( gift.getGiftCount() ) && StringUtils.toInt( gift.getGiftCount() ) > 1 && layout.currentGift( layout ).getId().equals( gift.getId() ) && layout.currentGift( layout ).getGiftSenderId().equals( gift.getGiftSenderId() ) && !StringUtils.isEmpty( gift.getGiftNum() ) && StringUtils.toInt( gift.getGiftCount() ) - StringUtils
                        .toInt( gift.getGiftNum() ) > 0 )
                {
                    // With giftCount 10 and giftNum 3, counting resumes at 8 and runs to 10.
                    int count = StringUtils.toInt( gift.getGiftCount() ) - StringUtils.toInt( gift.getGiftNum() ) + 1;
                    layout.showNumAnimOf( layout, StringUtils.toInt( gift.getGiftCount() ), count, set );
                    layout.numAnimator.start();
                    // The matched head is removed only after its count step has started.
                    layout.getGiftQueue( layout ).remove( 0 );
                }
                else
                {
                    // A queued gift that does not continue the combo is dropped here instead of
                    // being kept for later.
                    layout.getGiftQueue( layout ).remove( 0 );
                    showDelayedAnimation();
                }
            }
            else
            {
                showDelayedAnimation();
            }
        }
    }

    @Override
    public void onAnimationStart( Animator animation )
    {
        super.onAnimationStart( animation );
        // Shows the number layout when the first step starts, because it may be hidden at that
        // point.
        if( layout.getNumLayout( layout ).getVisibility() != View.VISIBLE )
        {
            layout.getNumLayout( layout ).setVisibility( View.VISIBLE );
        }
    }
}
