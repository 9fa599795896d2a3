/*
 * Shows one ranking category's sub-rankings as tabs over a ViewPager, with one CpRankChildFragment
 * per page. onCreate reads the category and the name of the child tab to preselect from the
 * arguments. onCreateView inflates the layout only once, links the tab layout and the pager so
 * each follows the other, and then builds the tab items and the adapter. Afterwards, a main-thread
 * event carrying a CpRankTypeRefresh for this category switches the screen between the tabs with
 * the pager and an empty view that shows tip text.
 */
package com.obdario.cp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.rensavio.obdario.commonlibrary.view.tablayout.TabSelectLayout;
import com.luck.picture.lib.R;
import com.obdario.cp.bean.CpRankTypeRefresh;
import com.obdario.cp.view.CpRankEmptyView;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Description: CP榜单
 */
@EventBusEnabled
public class CpRankFragment extends BasePagerFragment {

    /**
     * 其他类型Tab数据
     */
    private List<RankingListType> subRankList;
    /**
     * ViewPage切换二级Tab
     */
    private ViewPager viewPager;
    private TabSelectLayout tabLayout;
    private CpRankEmptyView emptyView;
    /**
     * 默认选中的二级Tab名称
     */
    private String selectedChildTabName;
    /**
     * 默认选中位置
     */
    private int selectedTabIndex;
    /**
     * 榜单类型
     */
    private String rankTypeName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them, or without KEY_RANK_DATA, subRankList and
        // rankTypeName stay null, so no tabs are built and updateTipsForType never matches an
        // event.
        if (getArguments() != null) {
            selectedChildTabName = getArguments().getString("KEY_RANK_TAB_NAME_OF_CHILD");
            RankingListType rankingListType = (RankingListType) getArguments().getSerializable("KEY_RANK_DATA");
            if (rankingListType != null) {
                subRankList = rankingListType.getSubrank();
                rankTypeName = rankingListType.getName();
            }
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and then reused. On later calls it is detached from its
        // previous parent, because a view can have only one parent and adding it again would
        // throw.
        if (mRootView == null) {
            mRootView = inflater.inflate(2131493897, container, false);
            viewPager = mRootView.findViewById(R.id.viewPager);
            initViewTabLayout(mRootView);
            // buildTabItems must run before setupTabs, because it sets the selectedTabIndex that
            // setupTabs reads.
            setupTabs(buildTabItems());
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void loadData(boolean isDataLoaded, boolean needLoadData) {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Only events with this code and a CpRankTypeRefresh payload are handled here; every other
        // event goes only to the superclass.
        if ("cp_EVENT_CODE_010".equals(event.getCode()) && event.getData() instanceof CpRankTypeRefresh) {
            CpRankTypeRefresh object = (CpRankTypeRefresh) event.getData();
            updateTipsForType(object.isShow(), object.getParentType(), object.getTipsContent());
        }
    }

    private void updateTipsForType(boolean show, String type, String tips) {
        // Events for another category are ignored, and a fragment without a category name never
        // reacts. When show is true, the tabs and pager are visible and the empty view is gone;
        // when false, the reverse, with tips as the empty text.
        if (StringUtils2.isNotEmpty(rankTypeName) && rankTypeName.equals(type)) {
            tabLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            emptyView.setEmptyText(tips);
            emptyView.setVisibility(show ? View.GONE : View.VISIBLE);
            viewPager.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void initViewTabLayout(View view) {
        emptyView = view.findViewById(R.id.cp_rank_layout_empty);
        tabLayout = view.findViewById(R.id.cp_rank_layout_tabLayout);
        tabLayout.setLineDrawable(R.drawable.common_line_white_verticle);
        // Choosing a tab moves the pager, and the page listener below moves the tab highlight
        // back, so the two stay in step whichever one the user touches.
        tabLayout.setTabSelectedListener(new TabSelectLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabItemView tabItemView, int position) {
                viewPager.setCurrentItem(position);
            }
        });

        // Keeps up to three pages on each side alive, so switching between nearby sub-rankings
        // does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.updateSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private List<CustomTabItem> buildTabItems() {
        // A null list is replaced with an empty one so the loop below and later checks never see
        // null.
        if (CollectionUtils.isEmpty(subRankList)) {
            subRankList = new ArrayList<>();
        }

        List<CustomTabItem> tabItems = new ArrayList<>();
        for (int i = 0; i < subRankList.size(); i++) {
            CustomTabItem tabItem = new CustomTabItem(subRankList.get(i).getTitle());
            tabItem.setName(subRankList.get(i).getName());
            // If no name matches, selectedTabIndex keeps its earlier value, which starts at 0. If
            // names repeat, the last match wins. Example: names [a, b, c] with "b" preselected
            // give index 1.
            if (TextUtils.equals(selectedChildTabName, subRankList.get(i).getName())) {
                selectedTabIndex = i;
            }
            tabItems.add(tabItem);
        }
        return tabItems;
    }

    private void setupTabs(List<CustomTabItem> tabItems) {
        // With no sub-rankings no adapter is set, so the pager stays empty.
        if (CollectionUtils.isEmpty(tabItems)) {
            return;
        }
        BaseFragmentPagerAdapter<CustomTabItem> adapter = new RankChildPagerAdapter(
                getActivity(), rankTypeName, getChildFragmentManager());
        adapter.setTypeList(tabItems);
        viewPager.setAdapter(adapter);

        tabLayout.setTabItemsWithDividers(tabItems, selectedTabIndex);
        // The pager is moved after the tabs are filled, so the highlighted tab and the shown page
        // start on the same index.
        viewPager.setCurrentItem(selectedTabIndex);
    }

    /**
     * Static, so it holds no reference to the fragment. It keeps only the category name to pass to
     * each page.
     */
    private static class RankChildPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {
        String rankTypeName;

        RankChildPagerAdapter(FragmentActivity fragmentActivity, String rankTypeName, FragmentManager fm) {
            super(fragmentActivity, fm);
            this.rankTypeName = rankTypeName;
        }

        @Override
        public Fragment getItem(int position, CustomTabItem item) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_RANK_TYPE_SUB", item.getName());
            bundle.putString("KEY_RANK_TYPE", rankTypeName);
            // Each page receives its sub-ranking name and the parent category name. The last
            // argument is true only for the first page.
            return BasePagerFragment.newPagerFragment(activity, CpRankChildFragment.class, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, CustomTabItem item) {
            // The tab label is the item's title, while the item's name is the key passed to the
            // page.
            return item.getTitle();
        }
    }
}
