/*
 * Hosts a ViewPager with one DynamicListFragment page per sub-rank of the RankingListType passed
 * in the "key_dynamic_type" argument, with a TabPageIndicator for the tabs. Each page receives its
 * type name, and visibility changes from the pager base class are passed on to the current page.
 */
package com.obdario.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import com.obdario.R;

import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class SubDynamicFragment extends BasePagerFragment {

    private List<RankingListType> typeList = new ArrayList<>();
    private ViewPager viewPager;
    private TypePagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, or this call throws. A missing type or an empty sub-rank list
        // leaves typeList empty.
        RankingListType type = (RankingListType) getArguments().getSerializable("key_dynamic_type");
        if (type != null) {
            List<RankingListType> subRanks = type.getSubrank();
            if (subRanks != null && !subRanks.isEmpty()) {
                typeList.addAll(subRanks);
            }
        }
        pagerAdapter = new TypePagerAdapter(getActivity(), getChildFragmentManager());
        pagerAdapter.setTypeList(typeList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131494003, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = view.findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));
        return view;
    }

    @Override
    public void loadData(boolean isFirstLoad, boolean isVisibleToUser) {
        // With no pages there is no current item to look up.
        if (typeList.isEmpty()) {
            return;
        }
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        // Only a resumed page is told about visibility changes, and it is cast to
        // BasePagerFragment because every page is built through newPagerFragment.
        if (fragment.isResumed()) {
            ((BasePagerFragment) fragment).onVisibilityChanged(isVisibleToUser);
        }
    }

    private static class TypePagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        /**
         * Static, so it is shared by all adapters in the process: once any SubDynamicFragment has
         * created a page, the first page of any later one is not flagged to load on creation
         * either.
         */
        private static boolean hasCreatedFragment;

        public TypePagerAdapter(FragmentActivity context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        @Override
        public Fragment createFragment(int position, RankingListType type) {
            Bundle args = new Bundle();
            args.putString("dynamicTypeName", type.getName());

            // only the first page ever created loads its data right away
            boolean callLoadDataOnPageCreated = !hasCreatedFragment;
            hasCreatedFragment = true;

            return BasePagerFragment.newPagerFragment(context, DynamicListFragment.class, args, callLoadDataOnPageCreated);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType item) {
            return item.getTitle();
        }
    }
}
