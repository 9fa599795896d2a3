/*
 * Applies the same settle-then-notify visibility tracking to BaseFragmentStatePagerAdapter, whose
 * getItem returns the fragments built by setTypeList. Selections are logged and recorded; when
 * scrolling goes idle the old page is told it is hidden and the new page that it is visible, and
 * every callback is passed on to pageListener when one is set.
 */
package com.obdario.view.pager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obdario.control.tools.AppLogs;

/**
 * 真实可见的listener
 */
public class RealVisibleOnStatePageChangeListener implements ViewPager.OnPageChangeListener {

    private BaseFragmentStatePagerAdapter pagerAdapter;

    private ViewPager.OnPageChangeListener pageListener;

    /**
     * Both start at 0, so page 0 is taken as already visible.
     */
    private int currentPosition, lastVisiblePosition;

    public RealVisibleOnStatePageChangeListener(BaseFragmentStatePagerAdapter adapter) {
        this.pagerAdapter = adapter;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (lastVisiblePosition != currentPosition) {
                // The previous position is not checked against getCount, so it must still lie
                // within the fragment list when scrolling settles.
                Fragment lastFragment = pagerAdapter.getItem(lastVisiblePosition);
                Fragment currentFragment = pagerAdapter.getItem(currentPosition);

                if (lastFragment instanceof BasePagerFragment) {
                    ((BasePagerFragment) lastFragment).onVisibilityChanged(false);
                }

                if (currentFragment instanceof BasePagerFragment) {
                    ((BasePagerFragment) currentFragment).onVisibilityChanged(true);
                }

                // Recorded only after both notices, so a repeated idle state on the same page
                // fires nothing.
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
        AppLogs.e("RealVisibleOnPageChangeListener", "onPageSelected---position = " +position);
        currentPosition = position;

        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }
}
