/*
 * Shows one ranking category as a row of tabs above a ViewPager, with one page for each
 * sub-ranking passed in the fragment arguments. onCreate reads the outer type, the name of the
 * child tab to open first and the sub-ranking list. onCreateView inflates the layout only once,
 * links the tabs and the pager so each follows the other, then builds the tab items and hands them
 * to the nested adapter. The adapter makes each page fragment and picks its class from the outer
 * type. Each time the fragment becomes visible it posts a "rank_004" event that carries the outer
 * type.
 */
package com.obdario.ranking.fragment;

import android.graphics.Color;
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
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.rensavio.obdario.commonlibrary.view.tablayout.TabSelectLayout;
import com.luck.picture.lib.R;
import com.obdario.ranking.bean.RankTypeMessageBean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@EventBusEnabled
public class BaseRankIndexFragment extends BasePagerFragment {
    private TabSelectLayout tabLayout;
    private ViewPager       pager;
    private String rankType; //最外层的KEY_TYPE
    /**
     * Sub-rankings from the "KEY_DATA" argument; buildTabItems replaces a null or empty value with
     * a new empty list, so later loops never meet null.
     */
    private List<RankingListType> subRanks;
    private TabPagerAdapter adapter;
    /**
     * Index of the tab and page shown first; it stays 0 unless a sub-ranking name equals
     * childTabName.
     */
    private int selectedIndex;
    /**
     * Name of the sub-ranking to open first, from "KEY_TAB_NAME_OF_CHILD"; when null,
     * TextUtils.equals matches only a sub-ranking whose name is also null.
     */
    private String childTabName;

    /**
     * 构建Tab的item
     */
    private List<CustomTabItem> buildTabItems() {
        if (CollectionUtils.isEmpty(subRanks)){
            subRanks = new ArrayList<>();
        }

        List<CustomTabItem> tabItems = new ArrayList<>();
        // Each tab shows the sub-ranking title and keeps its name as the key; if several names
        // match, the last one wins, e.g. names [day, week, month] with childTabName "week" give
        // selectedIndex 1.
        for (int i = 0; i < subRanks.size(); i++) {
            CustomTabItem root = new CustomTabItem(subRanks.get(i).getTitle());
            root.setName(subRanks.get(i).getName());
            if (TextUtils.equals(childTabName,subRanks.get(i).getName())){
                selectedIndex = i;
            }
            tabItems.add(root);
        }

        return tabItems;
    }

    /**
     * 初始化Tabs
     */
    private void setupTabs(List<CustomTabItem> items) {
        // With no items, neither the adapter nor the pager is set up, so adapter stays null and
        // the page area stays empty.
        if(CollectionUtils.isEmpty(items)){
            return;
        }
        adapter = new TabPagerAdapter(getActivity(), getChildFragmentManager());
        adapter.setTypeList(items);
        pager.setAdapter(adapter);
        tabLayout.setSkipTextScale(true);
        // The same selectedIndex goes to both the tab layout and the pager; setCurrentItem comes
        // after setAdapter so the pager has pages to move to.
        tabLayout.setTabItemsWithDividers(items,selectedIndex);
        pager.setCurrentItem(selectedIndex);
    }

    /**
     * 初始化TabLayout
     */
    private void initViewTabLayout(View v) {
        tabLayout = (TabSelectLayout) v.findViewById(R.id.slidingLayout);
        tabLayout.setLineDrawable(R.drawable.common_line_white_verticle);
        // Tapping a tab moves the pager; together with the page listener below, this keeps the
        // tabs and the pages in step in both directions.
        tabLayout.setTabSelectedListener(new TabSelectLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabItemView view, int position) {
                pager.setCurrentItem(position);
            }
        });
        // pager must already be assigned before this runs, which is why onCreateView finds it
        // before it calls initViewTabLayout.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.debugTagged(TAG, "POSITION:" + position);
                tabLayout.updateSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 构造页面
     */
    public BaseRankIndexFragment() {
        Color.parseColor("#ffffff");
        Color.parseColor("#99FFFFFF");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankType = getArguments().getString("KEY_TYPE");
            childTabName = getArguments().getString("KEY_TAB_NAME_OF_CHILD");
            RankingListType rank = (RankingListType) getArguments().getSerializable("KEY_DATA");
            if (rank != null) {
                subRanks = rank.getSubrank();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and reused; on reuse it is only detached from its old parent,
        // because a view cannot be added to a second parent, and the tabs and adapter are not
        // rebuilt.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.pager_fragment, container, false);
            pager = (ViewPager) mRootView.findViewById(R.id.viewPager);
            initViewTabLayout(mRootView);
            // buildTabItems must run before setupTabs, since it computes the selectedIndex that
            // setupTabs reads.
            setupTabs(buildTabItems());
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Subscribe
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        String action = message.getType();

        if ("rank_003".equals(action)) {
            RankTypeMessageBean rankType = (RankTypeMessageBean) message.getData();
            Logger.log(TAG, "刷新图片", "type:" + this.rankType);
            if (this.rankType.equals(rankType.parentType)) {

            }

        }
    }


    @Override
    public void loadData(boolean refresh, boolean fromMore) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log(TAG, "刷新图片", "setUserVisibleHint type:" + this.rankType + ",isVisibleToUser:" + isVisibleToUser);
        // The event is sent only when the fragment becomes visible and the outer type is
        // non-empty.
        if (isVisibleToUser) {
            if (StringUtils2.isNotEmpty(this.rankType)) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("rank_004", this.rankType));
            }
        }
    }

    private class TabPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {


        public TabPagerAdapter(FragmentActivity activity, FragmentManager fm) {
            super(activity, fm);
        }

        @Override
        public Fragment createFragment(int pagerId, CustomTabItem item) {
            Bundle bundle = null;
            bundle = new Bundle();
            bundle.putString("KEY_TYPE", item.getName());
            bundle.putString("KEY_PARENT_TYPE", rankType);
            // The page's own type is the tab name, and its parent is set to this fragment's outer
            // type, so the page knows both levels.
            RankingListType rankingListType = new RankingListType(item.getName(), "");
            rankingListType.setParentName(rankType);
            bundle.putSerializable("KEY_RANK", rankingListType);

            // RankNormalFragment is the default; only the four outer types listed below switch the
            // page to a specialised fragment class.
            Class c = RankNormalFragment.class;
            if ("family_list".equals(rankType)) {
                c = RankFamilyFragment.class;
            } else if ("love_new".equals(rankType)) {
                c = RankLoveFragment.class;
            } else if ("relation".equals(rankType)) {
                c = RankRelationFragment.class;
            } else if ("audio_room".equals(rankType)) {
                c = RankAudioRoomFragment.class;
            }
            // pagerId == 0 is true only for the first page, and that flag is passed on to
            // newPagerFragment.
            return newPagerFragment(activity, c, bundle, pagerId == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, CustomTabItem item) {
            // Page titles come straight from the tab items, so the pager and the tabs show the
            // same text.
            return item.getTitle();
        }
    }
}
