/*
 * Shows the sub-rankings of one ranking type as tabs over a ViewPager, with one child fragment per
 * sub-ranking. onCreate reads the parent type from the "rankingType" argument, copies its sub-rank
 * list into typeList and hands that list to the pager adapter. onCreateView connects the pager to
 * the tab indicator. loadData passes visibility changes on to the page currently shown. The
 * adapter chooses each page's fragment class from the prefix of the sub-rank's name.
 */
package com.obdario.ranking.views.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.family.fragment.FamilyListFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class SubRankFragment extends BasePagerFragment {
    /**
     * Filled once in onCreate and given to the adapter through setTypeList; it stays empty when
     * the argument has no sub-ranks, and then loadData does nothing.
     */
    private List<RankingListType> typeList = new ArrayList<>();
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private RankingPagerAdapter pagerAdapter;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle, or getArguments() returns null
        // and this line throws; a missing type or an empty sub-rank list only leaves typeList
        // empty.
        RankingListType rankingListType = (RankingListType)this.getArguments().getSerializable("rankingType");
        if (rankingListType != null) {
            List<RankingListType> subrank = rankingListType.getSubrank();
            if (subrank != null && !subrank.isEmpty()) {
                this.typeList.addAll(subrank);
            }
        }

        // Built on the child fragment manager, so the page fragments are managed by this fragment
        // and not by the activity.
        this.pagerAdapter = new RankingPagerAdapter(this.getActivity(), this.getChildFragmentManager());
        this.pagerAdapter.setTypeList(this.typeList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and wired only once and is returned again when the view is
        // recreated; the else branch first detaches it from its old parent, because Android
        // refuses to add a view that already has a parent.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_ranking_sub_list, container, false);
            this.viewPager = this.rootView.findViewById(R.id.viewPager);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.tabIndicator = this.rootView.findViewById(R.id.tabIndicator);
            this.tabIndicator.setViewPager(this.viewPager);
            this.tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(this.pagerAdapter));
        } else {
            ViewGroup parent = (ViewGroup)this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }

        return this.rootView;
    }

    @Override
    public void loadData(boolean isFirstCall, boolean isVisibleToUser) {
        // An empty typeList means the pager has no pages, so getItem is not called; viewPager must
        // already exist, which onCreateView ensures.
        if (!this.typeList.isEmpty()) {
            Fragment fragment = this.pagerAdapter.getItem(this.viewPager.getCurrentItem());
            // Only a resumed page that is itself a BasePagerFragment is told about the change.
            if (fragment instanceof BasePagerFragment && fragment.isResumed()) {
                ((BasePagerFragment)fragment).onVisibilityChanged(isVisibleToUser);
            }
        }

    }

    private static class RankingPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {
        public RankingPagerAdapter(FragmentActivity activity, FragmentManager fm) {
            super(activity, fm);
        }

        @Override
        public Fragment getItem(int position, RankingListType item) {
            Bundle bundle = new Bundle();
            String rankingTypeName = item.getName();
            bundle.putString("rankingTypeName", rankingTypeName);
            Class<? extends Fragment> fragmentClass;
            if (rankingTypeName != null && rankingTypeName.startsWith("love")) {
                fragmentClass = LoveRankingListFragment.class;
            } else if (TextUtils.isEmpty(rankingTypeName) || !rankingTypeName.startsWith("family_list_")) {
                fragmentClass = RankingListFragment.class;
            } else {
                fragmentClass = FamilyListFragment.class;
                bundle.putString("type", rankingTypeName);
                // The family page is created directly, so unlike the other pages it does not go
                // through newPagerFragment and gets no first-page flag.
                return Fragment.instantiate(this.context, fragmentClass.getName(), bundle);
            }

            // The last argument is true only for the page at position 0.
            return newPagerFragment(this.context, fragmentClass, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType item) {
            return item.getTitle();
        }
    }
}
