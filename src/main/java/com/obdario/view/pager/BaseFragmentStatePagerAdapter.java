/*
 * Pager adapter whose pages are fragments built up front, one per data item, by the subclass's
 * createFragment, with titles from the subclass's getPageTitle. setTypeList replaces the data and
 * fragment lists together, keeping count, items and titles aligned by position.
 */
package com.obdario.view.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类FragmentStatePagerAdapter
 */
public abstract class BaseFragmentStatePagerAdapter<DATA> extends FragmentStatePagerAdapter {

    protected FragmentActivity activity;

    private FragmentManager fragmentManager;

    private List<DATA> mDatas;

    private List<Fragment> fragments;

    public BaseFragmentStatePagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
        mDatas = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    public final int getCount() {
        return mDatas.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return getPageTitle(position, mDatas.get(position));
    }

    public abstract CharSequence getPageTitle(int position, DATA data);

    /**
     * Removes each old fragment still added to the manager before dropping it, committing with
     * state loss allowed so the removal goes through even after state is saved. The passed list is
     * kept by reference, so later changes to it alter getCount; a null argument empties the held
     * list in place, which also empties the list passed by an earlier call.
     */
    public void setTypeList(List<DATA> datas) {
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }

        fragments.clear();//清空Fragment集合

        if (datas == null) {
            this.mDatas.clear();
        } else {
            this.mDatas = datas;//赋值集合
            for (int i = 0; i < this.mDatas.size(); i++) {
                fragments.add(createFragment(i, mDatas.get(i)));
            }
        }
    }

    public abstract Fragment createFragment(int position, DATA data);

}
