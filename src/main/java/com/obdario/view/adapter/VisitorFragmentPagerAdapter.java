/*
 * Creates one pager fragment per CustomTabItem. The tab named "visitme" gets VisitMeFragmentNew,
 * and every other tab gets MyVisitFragmentNew. The tab name is passed in the "KEY_TYPE" argument,
 * and only position 0 is created with the immediate-load flag set. Titles come from the item.
 */
package com.obdario.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.me.fragment.MyVisitFragmentNew;
import com.obdario.me.fragment.VisitMeFragmentNew;

public class VisitorFragmentPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {

    public VisitorFragmentPagerAdapter(FragmentActivity activity) {
        super(activity);
    }
    @Override
    public BaseCommonFragment generateFragment(int position, CustomTabItem item) {
        Bundle args = new Bundle();
        // The fragment receives the same name that picks its class.
        args.putString("KEY_TYPE", item.getName());
        Class<?> clazz = "visitme".equals(item.getName())?VisitMeFragmentNew.class: MyVisitFragmentNew.class;
        // 第一页立即加载
        return BasePagerFragment.newInstance(mContext, clazz,
                args, position == 0);
    }

    @Override
    public CharSequence getPageTitle(int position, CustomTabItem item) {
        // A null item gives an empty title instead of throwing.
        return item != null ? item.getTitle() : "";
    }
}
