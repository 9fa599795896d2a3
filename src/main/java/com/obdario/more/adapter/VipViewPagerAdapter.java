package com.obdario.more.adapter;

import android.view.View;

import com.obdario.view.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * Pages the VIP and privilege views: the view pager adapter over a fixed list of views.
 */
public class VipViewPagerAdapter extends ViewPagerAdapter {

    public VipViewPagerAdapter(List<View> views) {
        super(views, null);
    }
}
