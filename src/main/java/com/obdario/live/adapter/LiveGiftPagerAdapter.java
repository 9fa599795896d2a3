/*
 * Feeds a ViewPager with one LiveGridViewFragment per gift group. The page count is the size of
 * the outer list, and each page gets its own inner list plus the shared GiftFragment. Pages are
 * rebuilt rather than reused whenever the pager is told the data changed.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obdario.chat.entity.Gift;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.LiveGridViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播礼物viewPager显示, FragmentStatePagerAdapter保留fragment状态的ViewPager
 */

public class LiveGiftPagerAdapter extends FragmentStatePagerAdapter {

    private List<List<Gift>> giftGroups = new ArrayList<List<Gift>>();
    private Context context;
    private int indexFrom = 0;
    private GiftFragment giftFragment;

    /**
     * Each construction resets the static GiftFragment.giftIndexInPage to 0, so a new adapter
     * starts with that shared index cleared.
     */
    public LiveGiftPagerAdapter(GiftFragment giftFragment, Context context, int indexFrom, FragmentManager fm, List<List<Gift>> giftGroups) {
        super(fm);
        this.giftGroups=giftGroups;
        this.context = context;
        this.indexFrom = indexFrom;
        this.giftFragment=giftFragment;
        GiftFragment.giftIndexInPage=0;
    }

    /**
     * The page arguments hold only indexFrom and the position; the gift list and the GiftFragment
     * are handed over by setters.
     */
    @Override
    public LiveGridViewFragment getItem(int position) {
        Bundle args=new Bundle();
        args.putInt("indexfrom", indexFrom);
        args.putInt("pagerSelected", position);
        LiveGridViewFragment fragment=(LiveGridViewFragment)LiveGridViewFragment.instantiate(context, LiveGridViewFragment.class.getName(), args);
        fragment.setGiftList(giftGroups.get(position));
        fragment.setGiftFragment(giftFragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return giftGroups == null ? 0 :giftGroups.size();
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead
     * of keeping existing ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
