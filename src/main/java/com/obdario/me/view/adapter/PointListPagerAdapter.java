/*
 * Creates one PointListFragment per tab and titles each tab with the item's title. The item's
 * type_content is passed as KEY_TYPE and its name as KEY_PAGE_TYPE.
 */
package com.obdario.me.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.me.view.fragment.PointListFragment;

public class PointListPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {
    public PointListPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public BaseCommonFragment generateFragment(int position, CustomTabItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TYPE", item.getType_content());
        bundle.putString("KEY_PAGE_TYPE", item.getName());
        // Uses newInstance rather than newPagerFragment; only position 0 is flagged as first.
        return BasePagerFragment.newInstance(mContext, PointListFragment.class, bundle, position == 0);
    }

    @Override
    public CharSequence getPageTitle(int position, CustomTabItem item) {
        return item.getTitle();
    }
}
