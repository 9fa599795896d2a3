package com.obdario.nearby.view.card.vertical;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base adapter of the pages that SlideControlViewPager shows.
 */
public abstract class SlidePagerAdapter extends PagerAdapter {
}
