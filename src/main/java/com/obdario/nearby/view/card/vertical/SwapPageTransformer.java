/*
 * Cancels each page's horizontal scroll offset and shifts it vertically by the same fraction, so
 * position 1 sits one height below.
 */
package com.obdario.nearby.view.card.vertical;

import android.view.View;

public class SwapPageTransformer implements SlideControlViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
            float X = view.getWidth() * (-position);
            view.setTranslationX(X);
            float Y = position * view.getHeight();
            view.setTranslationY(Y);
    }
}
