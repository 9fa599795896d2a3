/*
 * Tells BasePagerFragment pages when they are truly shown or hidden, waiting until a swipe settles
 * rather than acting on each selection. onPageSelected only records the target position; when
 * scrolling goes idle, the previously visible page hears it is hidden and the new one that it is
 * visible, and the new position becomes the visible one. Every callback is forwarded to
 * pageListener when one is set.
 */
package com.obdario.view.pager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * 真实可见的listener
 */
public class RealVisibleOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private BaseFragmentPagerAdapter pagerAdapter;

    private ViewPager.OnPageChangeListener pageListener;

    /**
     * Both start at 0 unless the second constructor supplies the visible position, so nothing
     * fires until a different page is selected.
     */
    private int currentPosition, lastVisiblePosition;

    public RealVisibleOnPageChangeListener(BaseFragmentPagerAdapter adapter) {
        this.pagerAdapter = adapter;
    }

    public RealVisibleOnPageChangeListener(BaseFragmentPagerAdapter adapter, int initLastVisiblePosition) {
        this.pagerAdapter = adapter;
        this.lastVisiblePosition = initLastVisiblePosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Example: page 0 visible, user swipes to 2; selection sets current to 2, and at idle
            // page 0 gets false and page 2 true. A swipe that settles back on 0 fires nothing.
            if (lastVisiblePosition != currentPosition) {
                // The bounds check skips the hidden notice when the old position no longer exists,
                // for instance after the adapter's data shrank.
                Fragment lastFragment = lastVisiblePosition < pagerAdapter.getCount()
                        ? pagerAdapter.getItem(lastVisiblePosition) : null;
                Fragment currentFragment = pagerAdapter.getItem(currentPosition);

                if (lastFragment instanceof BasePagerFragment) {
                    ((BasePagerFragment) lastFragment).onVisibilityChanged(false);
                }

                if (currentFragment instanceof BasePagerFragment) {
                    ((BasePagerFragment) currentFragment).onVisibilityChanged(true);
                }

                lastVisiblePosition = currentPosition;
            }
        }
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;

        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }
}
