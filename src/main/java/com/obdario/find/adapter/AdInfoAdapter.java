/*
 * Pages ad pictures in a pager that has one extra page at each end for looping. For n ads it
 * builds n + 2 PictureFragments up front: the first holds the last ad, the last holds the first
 * ad, and the rest hold the ads in order. getItem and getCount read that prebuilt list.
 * getItemPosition returns POSITION_NONE, so the pager rebuilds every page on notifyDataSetChanged.
 */
package com.obdario.find.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obdario.find.fragment.PictureFragment;
import com.obdario.nearby.entity.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器
 */
public class AdInfoAdapter extends FragmentStatePagerAdapter {

    //数据
    public List<AdInfo> ads;
    //页面
    public List<PictureFragment> pages;

    public AdInfoAdapter(FragmentManager fragmentManager, List<AdInfo> ads) {
        super(fragmentManager);
        this.ads = ads;
        this.pages = new ArrayList<PictureFragment>();
        // Example: ads A, B, C give pages C, A, B, C, A at indexes 0 to 4. With no ads, the loop
        // still builds two fragments whose Bundle has no "data" entry.
        for (int i = 0; i < this.ads.size() + 2; i++) {
            if (i == 0) {
                PictureFragment fragment = new PictureFragment();
                Bundle bundle = new Bundle();
                if (ads.size() > 0)
                    bundle.putSerializable("data", ads.get(ads.size() - 1));
                fragment.setArguments(bundle);
                pages.add(fragment);
            } else if (i == this.ads.size() + 1) {
                PictureFragment fragment = new PictureFragment();
                Bundle bundle = new Bundle();
                if (ads.size() > 0)
                    bundle.putSerializable("data", ads.get(0));
                fragment.setArguments(bundle);
                pages.add(fragment);
            } else {
                PictureFragment fragment = new PictureFragment();
                Bundle bundle = new Bundle();
                if (ads.size() > 0)
                    bundle.putSerializable("data", ads.get(i - 1));
                fragment.setArguments(bundle);
                pages.add(fragment);
            }
        }
    }

    @Override
    public PictureFragment getItem(int i) {
        // A position past the prebuilt list returns null instead of throwing.
        if (pages.size() > i)
            return pages.get(i);
        else
            return null;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // An IllegalStateException from the base adapter's page removal is swallowed rather than
        // passed on to the pager.
        try {
            super.destroyItem(container, position, object);
        } catch (java.lang.IllegalStateException ignored) {
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
