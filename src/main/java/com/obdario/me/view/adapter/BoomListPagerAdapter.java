/*
 * Turns each CustomTabItem tab into a pager page: a BoomListFragment created through
 * BasePagerFragment.newInstance, given the tab's name under KEY_TYPE and titled with the tab's
 * title.
 */
package com.obdario.me.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.me.view.fragment.BoomListFragment;
import com.obdario.view.pager.BaseFragmentPagerAdapter;

public class BoomListPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {

    public BoomListPagerAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    public Fragment generateFragment(int position, CustomTabItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TYPE", item.getName());
        // The last argument is true only for position 0, so only the first page is created with
        // that flag set.
        return BasePagerFragment.newInstance(mContext, BoomListFragment.class, bundle, position == 0);
    }

    @Override
    public CharSequence getPageTitle(int position, CustomTabItem item) {
        return item.getTitle();
    }
}
