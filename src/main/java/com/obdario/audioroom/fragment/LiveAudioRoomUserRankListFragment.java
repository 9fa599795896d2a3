/*
 * Hosts the user ranking as a tab strip over a ViewPager, with one
 * LiveAudioRoomUserRankChildFragment per sub-tab. setKeyId, setParentType and setSubTabs must run
 * before the view is created, because initViews builds the tabs from subTabs and each page gets
 * keyId, parentType and its tab's name as arguments. Tapping a tab moves the pager and swiping the
 * pager updates the tab selection, so the two stay in step. The sub-tab marked as checked is the
 * page shown first.
 */
package com.obdario.audioroom.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.rensavio.obdario.commonlibrary.view.tablayout.TabSelectLayout;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.result.LiveAudioRoomRankTabResult;
import com.obdario.view.BaseFragment;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户排行榜
 */
public class LiveAudioRoomUserRankListFragment extends BaseFragment {

    private String keyId;
    private String parentType;

    private TabSelectLayout tvTab;
    private ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;

    /**
     * Index of the sub-tab whose checked flag is "1"; stays 0 when none is, and the last checked
     * tab wins when several are.
     */
    private int selectIndex;

    private List<LiveAudioRoomRankTabResult.SubTabBean> subTabs;

    private void setupTabs(List<CustomTabItem> tabList){
        // Nothing is built, not even the pager adapter, for an empty or null list.
        if (CollectionUtils.isEmpty(tabList)) {
            return;
        }
        pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager());
        pagerAdapter.setTypeList(tabList);
        viewPager.setAdapter(pagerAdapter);

        // The tab strip and the pager are both set to selectIndex so they start on the same page.
        tvTab.setTabItems(tabList, selectIndex);

        // 直接ViewPager切换界面
        viewPager.setCurrentItem(selectIndex);
    }

    private void initViews() {
        tvTab = mRootView.findViewById(R.id.tv_tab);
        viewPager = mRootView.findViewById(R.id.viewPager);

        tvTab.getTabLayout().setBackgroundResource(R.drawable.live_audio_user_rank_tab_bg);
        tvTab.getTabLayout().setPadding(0, 0, 0, 0);
        tvTab.setSelectResource(R.drawable.live_audio_user_rank_tab_selected);
        tvTab.setUnSelectTextColor(Color.parseColor("#B9A0FF"));

        tvTab.setTabSelectedListener(new TabSelectLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabItemView view, int position) {
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvTab.updateSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (CollectionUtils.isNotEmpty(subTabs)) {
            ViewGroup.LayoutParams lp = tvTab.getLayoutParams();
            // The strip is 80 dp per tab: three sub-tabs give 240 dp, converted to pixels for the
            // screen density.
            lp.width = DensityUtils.dp2px(tvTab.getContext(), subTabs.size() * 80);
            tvTab.setLayoutParams(lp);

            List<CustomTabItem> list = new ArrayList<>();
            for (LiveAudioRoomRankTabResult.SubTabBean tab : subTabs) {
                // Each tab keeps the sub-tab's name and key; the page built for it later passes
                // the item's name as KEY_TYPE.
                CustomTabItem customTabItem = new CustomTabItem(tab.getName(), tab.getKey());
                list.add(customTabItem);
                if ("1".equals(tab.getChecked())) {
                    selectIndex = subTabs.indexOf(tab);
                }
            }

            setupTabs(list);
        }
    }

    private class TabPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {

        public TabPagerAdapter(FragmentActivity activity, FragmentManager fm) {
            super(activity, fm);
        }

        @Override
        public Fragment createFragment(int position, CustomTabItem item) {
            Bundle bundle = new Bundle();
            // These three values become the child fragment's request parameters and the parts of
            // its cache key.
            bundle.putString("KEY_TYPE", item.getName());
            bundle.putString("KEY_PARENT_TYPE", parentType);
            bundle.putString("key_id", keyId);

            // Only the first page is created with the last flag set to true.
            return BasePagerFragment.newPagerFragment(
                    activity, LiveAudioRoomUserRankChildFragment.class, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, CustomTabItem item) {
            return item.getTitle();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.live_audio_room_contribution_list_frag, container, false);

        initViews();

        return mRootView;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public void setSubTabs(List<LiveAudioRoomRankTabResult.SubTabBean> subTabs) {
        this.subTabs = subTabs;
    }

}
