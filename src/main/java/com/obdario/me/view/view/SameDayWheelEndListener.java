package com.obdario.me.view.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the wheel's finish animation (the clock slid out, the selected avatar shown): the wheel
 * is stopped, so resetSpin has nothing left to do until startSpin runs again.
 */
public class SameDayWheelEndListener extends AnimatorListenerAdapter {

    private final SameDayWheelView wheelView;

    public SameDayWheelEndListener(SameDayWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        wheelView.idle = true;
    }
}
