package com.obdario.view.custom;

import android.animation.TimeInterpolator;

/**
 * A prize wheel's spin: fast at once, then slowing to a stop (cubic ease-out).
 */
public class SpinInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        float rest = 1.0f - input;
        return 1.0f - rest * rest * rest;
    }
}
