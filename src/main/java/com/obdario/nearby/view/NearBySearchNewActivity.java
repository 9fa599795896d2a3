/*
 * Builds the same tab-pager search screen as NearBySearchActivity, with a plain tab always present
 * and an advanced tab only when search_enable is nonzero. Here the whole title bar, including its
 * tabs and close icon, is hidden right after lookup. Every page is a SearchFragment, and only the
 * tab name in its bundle tells the pages apart. The advanced tab's red dot still follows the
 * stored preference, which defaults to true, and custom transitions play on open and close.
 */
package com.obdario.nearby.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.prefs.SpHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.CustomTabItem;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.fragment.SearchFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版搜索页面
 */
@Route(path = "/app/NearBySearchNewActivity")
public class NearBySearchNewActivity extends BaseFragmentActivity {


    private CommonTitleView titleView;
    /**
     * The names are compared in getAdvancedRedPoint to find the advanced tab; createFragment does
     * not match on them.
     */
    private String normalSearchName = "搜索";
    private String normalSearchTag = "搜索";
    private String advancedSearchName = "高级搜索";
    private String advancedSearchTag = "高级搜索";
    private ViewPager viewPager;
    private SearchPagerAdapter pagerAdapter;
    private List<RankingListType> typeList = new ArrayList<>();

    @Override
    public void finish() {
        // Closing goes through the base class's doFinish, then the exit transition is replaced;
        // the 0 gives the returning screen no animation.
        doFinish();
        overridePendingTransition(0, 2130771989);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(2130771984, 0);
        super.onCreate(savedInstanceState);
        setContentView(2131494864);
        titleView = (CommonTitleView) findViewById(R.id.titleBar);
        // Hidden before the rest of its setup, so the tabs, close icon and red dot configured
        // below stay out of sight while the bar is GONE.
        titleView.setVisibility(View.GONE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.common_selector_close_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this close icon posts the event before finishing; other ways of closing do
                // not.
                EventMessage eventMessage = new EventMessage("EVENT_CODE_0005", null);
                EventBus2.getInstance().sendEvent(eventMessage);
                finish();
            }
        });
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new SearchPagerAdapter(this);
        typeList.add(new RankingListType(normalSearchName, normalSearchTag));
        // Example: with search_enable 0 the list holds one tab, the indicator is hidden and no red
        // dot is found later.
        if (ApplicationBase.getAppConfig().getSearch_enable() != 0) {
            typeList.add(new RankingListType(advancedSearchName, advancedSearchTag));
        } else {
            titleView.getTab_layout().setSelectedTabIndicatorHeight(0);
        }
        pagerAdapter.setTypeList(typeList);
        viewPager.setAdapter(pagerAdapter);
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        // Tabs are created in adapter order, so a list index in getAdvancedRedPoint is also a tab
        // index.
        titleView.getTab_layout().setupWithViewPager(viewPager);
        titleView.setTabsWithView(typeList, null, true);

        updateRedPoint();

    }

    /**
     * Returns the advanced tab's red dot, or null when the tab is missing, its index exceeds the
     * tab count, or its custom view is not a CustomTabItem.
     */
    private ImageView getAdvancedRedPoint() {
        ImageView imageView = null;
        if (typeList != null && typeList.size() > 0) {
            for (int i = 0; i < typeList.size(); i++) {
                RankingListType listType = typeList.get(i);
                if (advancedSearchName.equals(listType.getName())) {
                    if (titleView.getTab_layout().getTabCount() > i) {
                        TabLayout.Tab tabAt = titleView.getTab_layout().getTabAt(i);
                        if (tabAt.getCustomView() != null && tabAt.getCustomView() instanceof CustomTabItem) {
                            imageView = ((CustomTabItem) tabAt.getCustomView()).getIv_red_point();
                        }
                    }
                }
            }
        }
        return imageView;
    }

    public void updateRedPoint() {
        // The default of true keeps the dot visible until the preference is stored as false.
        boolean isRed = SpHelper.getInstance().getBoolean2("common_key_search_new_first_point", true);
        ImageView imageView = getAdvancedRedPoint();
        if (imageView != null) {
            imageView.setVisibility(isRed ? View.VISIBLE : View.GONE);
        }
    }

    private class SearchPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public SearchPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, RankingListType mTabItemBean) {
            Bundle mBundle = new Bundle();
            String findTypeName = mTabItemBean.getName();
            mBundle.putString("findTypeName", findTypeName);
            Fragment mFragment = BasePagerFragment.newPagerFragment(activity, SearchFragment.class, mBundle, position == 0);
            return mFragment;
        }

        @Override
        public CharSequence getPageTitle(int i, RankingListType mFindType) {
            // Titles come from getTitle, not from the name stored in the bundle.
            return mFindType.getTitle();
        }
    }
}
