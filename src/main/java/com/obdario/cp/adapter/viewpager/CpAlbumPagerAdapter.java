/*
 * Supplies tabs for the couple album pager: each tab item gives its own title, and
 * generateFragment turns a tab named "timeline" into a timeline fragment and any other tab into a
 * photos fragment. Both fragments get an empty Bundle and a flag that is true only for the first
 * position.
 */
package com.obdario.cp.adapter.viewpager;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.cp.fragment.CpAlbumPhotosFragment;
import com.obdario.cp.fragment.CpAlbumTimeLineFragment;

public class CpAlbumPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {
    public CpAlbumPagerAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    @NonNull
    public CharSequence getPageTitle(int position, @NonNull CustomTabItem item) {
        return item.getTitle();
    }

    @NonNull
    @Override
    public BaseCommonFragment generateFragment(int position, @NonNull CustomTabItem item) {
        Bundle bundle = new Bundle();
        // Matching is by exact name; any other name, including null, falls through to the photos
        // fragment.
        if ("timeline".equals(item.getName())) {
            return BasePagerFragment.newInstance(mContext, CpAlbumTimeLineFragment.class, bundle, position == 0);
        } else {
            return BasePagerFragment.newInstance(mContext, CpAlbumPhotosFragment.class, bundle, position == 0);
        }
    }
}
