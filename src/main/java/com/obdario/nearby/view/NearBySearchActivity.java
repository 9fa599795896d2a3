/*
 * Shows the search screen as a tab pager inside the title bar. A plain search tab is always
 * present, and an advanced search tab is added only when the app config's search_enable is
 * nonzero. Each tab's name picks the fragment class its page is built from. The same name is used
 * to find the advanced tab's red dot, whose visibility follows a stored preference that defaults
 * to true. The screen opens and closes with custom transitions, and its close icon posts an event
 * before finishing.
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
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
@Route(path = "/app/NearBySearchActivity")
public class NearBySearchActivity extends BaseFragmentActivity {


    private CommonTitleView titleView;
    /**
     * Tab names double as keys: createFragment and getAdvancedRedPoint match on them, so the two
     * names must stay distinct.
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
        // Closing goes through the base class's doFinish rather than super.finish; the 0 in the
        // next call means no animation for the screen coming back.
        doFinish();
        overridePendingTransition(0, 2130771989);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The 0 means the screen being left gets no exit animation.
        overridePendingTransition(2130771984, 0);
        super.onCreate(savedInstanceState);
        setContentView(2131494864);
        titleView = (CommonTitleView) findViewById(R.id.titleBar);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.common_selector_close_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this close icon posts the event; other ways of finishing the screen do not
                // send it.
                EventMessage eventMessage = new EventMessage("EVENT_CODE_0005", null);
                EventBus2.getInstance().sendEvent(eventMessage);
                finish();
            }
        });
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new SearchPagerAdapter(this);
        typeList.add(new RankingListType(normalSearchName, normalSearchTag));
        // Example: with search_enable 0 only one tab exists, so the tab indicator is hidden and
        // getAdvancedRedPoint later finds nothing.
        if (ApplicationBase.getAppConfig().getSearch_enable() != 0) {
            typeList.add(new RankingListType(advancedSearchName, advancedSearchTag));
        } else {
            titleView.getTab_layout().setSelectedTabIndicatorHeight(0);
        }
        pagerAdapter.setTypeList(typeList);
        viewPager.setAdapter(pagerAdapter);
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        // setupWithViewPager creates tabs in adapter order, which lets getAdvancedRedPoint use a
        // list index as a tab index.
        titleView.getTab_layout().setupWithViewPager(viewPager);
        titleView.setTabsWithView(typeList, null, true);

        // Runs after the tabs are set up because it reads their custom views.
        updateRedPoint();

    }

    /**
     * Returns the red dot of the advanced tab's custom view, or null when that tab is absent, its
     * index is past the tab count, or its custom view is not a CustomTabItem.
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
        // With the default of true, the dot shows until the preference has been stored as false.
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
            Class mFragmentClass = null;
            if (normalSearchName.equals(findTypeName)) {
                mFragmentClass = SearchSampleFragmentNew.class;
            } else if (advancedSearchName.equals(findTypeName)) {
                mFragmentClass = SearchFragment.class;
            }
            if (mFragmentClass != null) {
                Fragment mFragment = BasePagerFragment.newPagerFragment(activity, mFragmentClass, mBundle, position == 0);
                return mFragment;
            } else {
                return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int i, RankingListType mFindType) {
            // The title comes from getTitle, not from the name used for matching.
            return mFindType.getTitle();
        }
    }

}
