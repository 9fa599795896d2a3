/*
 * Base for view pager adapters that build one fragment per data entry. setTypeList removes the old
 * fragments from the fragment manager, adopts the new data list and fills a parallel fragments
 * list through the createFragment chain. getCount reads dataList while getItem reads fragments, so
 * the two lists must keep the same length. Subclasses supply page titles through getPageTitle(int,
 * DATA). setTypeList does not notify the pager itself.
 */
package com.obdario.view.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentPagerAdapter<DATA> extends FragmentPagerAdapter {
    public List<DATA>           dataList;
    public FragmentActivity     activity;
    /** The same activity, under the names some adapters use. */
    public FragmentActivity     context;
    public FragmentActivity     mContext;
    public FragmentManager      fragmentManager;
    protected List<Fragment>    fragments;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public int                  autoLoadPosition;
    /**
     * The page for one entry. Adapters override this, getItem(int, DATA), generateFragment
     * (int, DATA) or getFragment(int, DATA); each hands on to the next.
     */
    public Fragment    createFragment(int position, DATA data) {
        return getItem(position, data);
    }

    public Fragment getItem(int position, DATA data) {
        return generateFragment(position, data);
    }

    public Fragment generateFragment(int position, DATA data) {
        return getFragment(position, data);
    }

    public Fragment getFragment(int position, DATA data) {
        // The default yields null, so an adapter that overrides none of the chain fills the pager
        // with null fragments.
        return null;
    }
    public abstract CharSequence getPageTitle(int position, DATA data);

    public BaseFragmentPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.context = activity;
        this.mContext = activity;
        this.fragmentManager=activity.getSupportFragmentManager();
        dataList = new ArrayList<DATA>();
        fragments = new ArrayList<Fragment>();
    }

    /**
     * Unlike getItem, returns null when position is past the end; a negative position still
     * throws.
     */
    public Fragment getFragment(int position){
        if(position<fragments.size()){
            return fragments.get(position);
        }
        return null;
    }
    public int getAutoLoadPosition() {
        return autoLoadPosition;
    }
    @Override
    public final int getCount() {
        // Final, so the count always follows dataList rather than fragments.
        return dataList.size();
    }
    public DATA getData(int position){
        return dataList.get(position);
    }
    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }
    @Override
    public final CharSequence getPageTitle(int position) {
        return getPageTitle(position, dataList.get(position));
    }
    public void setAutoLoadPosition(int autoLoadPosition) {
        this.autoLoadPosition = autoLoadPosition;
    }

    /**
     * Removal uses commitAllowingStateLoss so that it does not throw after the activity has saved
     * its state.
     */
    public void setTypeList(List<DATA> dataList) {
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        fragments.clear();
        // A null list clears the current list in place. A non-null list is kept by reference, so
        // the caller's later changes alter getCount without new fragments being built.
        if (dataList == null) {
            this.dataList.clear();
        } else {
            this.dataList = dataList;
            Fragment fragment;
            for (int i = 0; i < this.dataList.size(); i++) {
                fragment = createFragment(i, this.dataList.get(i));
                fragments.add(fragment);
            }
        }
    }

    /**
     * fm goes both to the superclass and to fragmentManager, so removals in setTypeList act on the
     * same manager the pager uses.
     */
    public BaseFragmentPagerAdapter(FragmentActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.context = activity;
        this.mContext = activity;
        this.fragmentManager=fm;
        dataList = new ArrayList<DATA>();
        fragments = new ArrayList<Fragment>();
    }
}
