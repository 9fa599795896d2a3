package com.obdario.common.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.view.CustomTabItem;
import com.obdario.control.init.PreferenceUtils;

/**
 * Row of tabs for a ViewPager: one tab per page with the adapter's page title; a tap selects
 * the page, the selected tab's title is bold. Page changes are passed on to the listener set
 * with setOnPageChangeListener. With setIndex(n) the first n tabs show a red point while their
 * flag is set: tab 0 "msg.new.msg", tab 1 "msg.new.friend", tab 2 "msg.new.fans" (the flags the
 * message screens set and clear before they refresh the tabs).
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final String[] RED_POINT_KEYS = {"msg.new.msg", "msg.new.friend", "msg.new.fans"};

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;
    private int redPointTabs;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The tabs share the width when they fit, and scroll when they don't.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** The number of leading tabs that show a red point while their flag is set. */
    public void setIndex(int index) {
        this.redPointTabs = index;
    }

    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        if (view != null) {
            view.addOnPageChangeListener(this);
        }
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        setCurrentItem(viewPager.getCurrentItem());
        requestLayout();
    }

    /** Shows or hides the red points from their current flags. */
    public void refreshTabs() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            if (child instanceof CustomTabItem) {
                ImageView redPoint = ((CustomTabItem) child).getIv_red_point();
                if (redPoint != null) {
                    redPoint.setVisibility(showsRedPoint(i) ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    // The obfuscated names that the moments and find screens call.
    public void h() {
        notifyDataSetChanged();
    }

    public void i() {
        refreshTabs();
    }

    public void u3() {
        refreshTabs();
    }

    private boolean showsRedPoint(int position) {
        return position < redPointTabs && position < RED_POINT_KEYS.length
                && PreferenceUtils.getBoolean(RED_POINT_KEYS[position], false);
    }

    private void addTab(final int position, CharSequence title) {
        CustomTabItem tab = new CustomTabItem(getContext());
        if (tab.getTv_title() != null) {
            tab.getTv_title().setText(title);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        ImageView redPoint = tab.getIv_red_point();
        if (redPoint != null) {
            redPoint.setVisibility(showsRedPoint(position) ? View.VISIBLE : View.GONE);
        }
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            return;
        }
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        selectedIndex = item;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            child.setSelected(i == item);
            if (child instanceof CustomTabItem) {
                TextView text = ((CustomTabItem) child).getTv_title();
                if (text != null) {
                    text.setTypeface(null, i == item ? Typeface.BOLD : Typeface.NORMAL);
                }
            }
        }
        if (item >= 0 && item < tabLayout.getChildCount()) {
            View tab = tabLayout.getChildAt(item);
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
