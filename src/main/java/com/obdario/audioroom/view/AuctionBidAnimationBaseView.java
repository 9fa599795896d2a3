/*
 * Abstract FrameLayout base for the bid popup views. It lets a holder cancel animations and read
 * the stored time without knowing the subclass, and its three constructors only forward to
 * FrameLayout.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AuctionBidAnimationBaseView extends FrameLayout {
    public AuctionBidAnimationBaseView(@NonNull Context context) {
        super(context);
    }

    public AuctionBidAnimationBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AuctionBidAnimationBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void cancelAnimations();

    /**
     * Both subclasses return the value last passed to their setTime, or 0 if it was never set.
     */
    public abstract long getTime();
}
