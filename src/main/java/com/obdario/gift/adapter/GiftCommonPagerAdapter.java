/*
 * Gives a ViewPager one GiftViewFragment for each inner list of gifts, so pages.get(n) is the
 * content of page n. Each fragment gets the source tag and its page position as arguments, and its
 * gift list through setGifts. Because getItemPosition always answers POSITION_NONE, refreshing the
 * adapter rebuilds every page fragment.
 */
package com.obdario.gift.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obdario.chat.entity.Gift;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.gift.view.fragment.GiftViewFragment;

import java.util.ArrayList;
import java.util.List;

public class GiftCommonPagerAdapter extends FragmentStatePagerAdapter {

    private List<List<Gift>> pages = new ArrayList<>();
    private String indexFrom;
    private Context context;

    public GiftCommonPagerAdapter(Context context, String indexFrom, FragmentManager fm, List<List<Gift>> pages) {
        super(fm);
        this.pages = pages;
        this.context = context;
        this.indexFrom = indexFrom;
        // Building a new adapter resets the shared tab-0 selection to the first item.
        GiftCommonFragment.tab0ItemIndex = 0;
    }

    @Override
    public GiftViewFragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("indexfrom", indexFrom);
        bundle.putInt("pagerSelected", position);
        GiftViewFragment fragment = (GiftViewFragment)Fragment.instantiate(context, GiftViewFragment.class.getName(), bundle);
        // pages.get(position) throws if position is past the last page.
        fragment.setGifts(pages.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        // A null page list gives zero pages instead of throwing.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
