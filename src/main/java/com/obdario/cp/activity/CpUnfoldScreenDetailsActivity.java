/*
 * Shows one cp_id's two pages in a swipeable pager with a custom tab row, and opens a rule dialog.
 * onCreate reads the page type and cp_id from the intent, then builds views in initView and the
 * tabs and adapter in setupTabs. A pager listener keeps one of two indicator images visible, and a
 * tab listener swaps the tab text colour. selectPage, reached from onNewIntent or public callers,
 * switches pages and tells the fragments to refresh or scroll. setRuleBean supplies the rule data
 * that the rule layout needs before its click does anything.
 */
package com.obdario.cp.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.android.material.tabs.TabLayout;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.cp.bean.CpUnfoldScreenRuleBean;
import com.obdario.cp.dialog.CpUnfoldScreenRuleDialog;
import com.obdario.cp.fragment.CpUnfoldScreenDetailsFragment;
import com.obdario.cp.fragment.CpUnfoldScreenHistoryFragment;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;
import theme.support.content.res.ThemeColors;

@EventBusEnabled
public class CpUnfoldScreenDetailsActivity extends CpBaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView detailsIndicator;
    private ImageView historyIndicator;
    private LinearLayout ruleLayout;
    /**
     * Tab name to open first; "record" selects the second page and anything else falls back to the
     * first.
     */
    private String pageType = "";
    /**
     * Pager order: index 0 is the "details" type and index 1 the "record" type. setupTabs fills
     * it, and selectPage walks it to find a page by name.
     */
    private List<RankingListType> typeList = new ArrayList<>();
    private String cpId;
    /**
     * Stays null until setRuleBean gets a non-null bean; until then the rule layout's click
     * returns early.
     */
    private CpUnfoldScreenRuleBean ruleBean;

    
    /**
     * Needs initView to have bound the views and cpId to be set, because the adapter copies cpId
     * when it is built.
     */
    private void setupTabs() {
        RankingListType details = new RankingListType("details", "当前开屏");
        RankingListType history = new RankingListType("record", "历史记录");

        // For example, pageType "record" gives position 1; "details" or the defaulted value gives
        // 0.
        int position = "record".equals(pageType) ? 1 : 0;
        typeList.add(details);
        typeList.add(history);

        // Hides TabLayout's own underline and ripple, because the two ImageView indicators mark
        // the selected page instead.
        tabLayout.setSelectedTabIndicatorColor(ThemeColors.getColor(this, R.color.transparent));
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(com.luck.picture.lib.R.color.common_transparent)));
        DeviceHelper.setTabRippleTransparent(tabLayout);

        BaseFragmentPagerAdapter<RankingListType> adapter = new DetailsHistoryPagerAdapter(this, cpId);
        adapter.setTypeList(typeList);
        viewPager.setAdapter(adapter);
        // Passing false as the second argument stops the tabs being rebuilt from the adapter
        // later, which would throw away the custom views set below.
        tabLayout.setupWithViewPager(viewPager, false);

        // Gives each tab the shared text layout and its type's title. The selected tab gets opaque
        // pink and the others the same pink at half alpha (0x80).
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabView = tabLayout.getTabAt(i);
            RankingListType typeBean = typeList.get(i);
            if (tabView != null) {
                tabView.setCustomView(R.layout.ranking_list_tab_text_view);
                if (tabView.getCustomView() != null) {
                    TextView textView = tabView.getCustomView().findViewById(R.id.text);
                    textView.setText(typeBean.getTitle());
                    if (position == i) {
                        textView.setTextColor(Color.parseColor("#FFFF1779"));
                    } else {
                        textView.setTextColor(Color.parseColor("#80FF1779"));
                    }
                    // Depends only on position and not on i, so each pass sets the same indicator
                    // state.
                    if (position == 0) {
                        detailsIndicator.setVisibility(View.VISIBLE);
                        historyIndicator.setVisibility(View.GONE);
                    } else {
                        detailsIndicator.setVisibility(View.GONE);
                        historyIndicator.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Only onPageSelected matters here: it shows the details indicator for page 0 and the
        // history indicator for any other page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    detailsIndicator.setVisibility(View.VISIBLE);
                    historyIndicator.setVisibility(View.GONE);
                } else {
                    detailsIndicator.setVisibility(View.GONE);
                    historyIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Recolours only the text; the indicator images follow the pager listener above.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView textView = tab.getCustomView().findViewById(R.id.text);
                    if (textView != null) {
                        textView.setTextColor(Color.parseColor("#FFFF1779"));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView textView = tab.getCustomView().findViewById(R.id.text);
                    if (textView != null) {
                        textView.setTextColor(Color.parseColor("#80FF1779"));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs after both listeners are attached, so a start on page 1 goes through them; without
        // animation the history page shows at once.
        viewPager.setCurrentItem(position, false);
        tabLayout.setBackgroundColor(getResources().getColor(2131100614));
    }

    /**
     * Must run before setupTabs, which uses viewPager, tabLayout and both indicators.
     */
    private void initView() {
        findViewById(R.id.tv_back).setOnClickListener(view -> {
            finish();
        });
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(com.luck.picture.lib.R.id.tabLayout);
        detailsIndicator = (ImageView) findViewById(R.id.details_indicator);
        historyIndicator = findViewById(R.id.history_indicator);
        ruleLayout = findViewById(R.id.ll_rule);
        ruleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any rule arrives through setRuleBean are ignored instead of opening
                // an empty dialog.
                if (ruleBean == null) {
                    return;
                }
                CpUnfoldScreenRuleDialog dialog = new CpUnfoldScreenRuleDialog(CpUnfoldScreenDetailsActivity.this);
                dialog.setRuleBean(ruleBean);
                dialog.showDialog();
            }
        });
        ViewHelper.getInstance().adaptTitleViews(
                findViewById(R.id.tv_title),
                findViewById(R.id.tv_back),
                findViewById(R.id.iv_right)
        );
    }

    private void initData(){
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before StatusBarUtils and initView look views up in it.
        setContentView(R.layout.cp_activity_unfold_screen_details);
        StatusBarUtils.setStatusBarColor(this, R.color.cp_bg_e1e1e1, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.tool_bar));
        pageType = getIntent().getStringExtra("KEY_PAGE_TYPE");
        cpId = getIntent().getStringExtra("cp_id");

        // A missing or empty extra opens the details page.
        if (StringUtils2.isEmpty(pageType)) {
            pageType = "details";
        }

        initView();
        initData();
        setupTabs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newer one.
        setIntent(intent);
        String page = intent.getStringExtra("KEY_PAGE_TYPE");
        if (StringUtils2.isEmpty(page)) {
            page = "details";
        }
        // Refresh code "0" asks both fragments to update: the history page refreshes and the
        // details page scrolls to the top.
        selectPage(page, "0");
    }

    /**
     * Creates one fragment per RankingListType and passes cp_id to each as an argument.
     */
    private static class DetailsHistoryPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {
        private String cpId;
        DetailsHistoryPagerAdapter(FragmentActivity activity,String cpId) {
            super(activity);
            this.cpId = cpId;
        }
        @Override
        public Fragment createFragment(int position, RankingListType type) {
            Bundle args = new Bundle();
            Class<?> fragment;
            // Any name other than "details", such as "record", gets the history fragment.
            if ("details".equals(type.getName())) {
                fragment = CpUnfoldScreenDetailsFragment.class;
            } else {
                fragment = CpUnfoldScreenHistoryFragment.class;
            }
            args.putString("cp_id", cpId);
            return BasePagerFragment.newPagerFragment(activity, fragment, args, position == 0);
        }
        @Override
        public CharSequence getPageTitle(int position, RankingListType type) {
            return type.getTitle();
        }
    }


    /**
     * refresh picks which fragments react: "0" both, "1" only the details fragment's scrollToTop,
     * "2" only the history fragment's refreshIfNeeded; other values switch pages only. For
     * example, selectPage("record", "2") refreshes history and moves to index 1. Before setupTabs
     * has set viewPager, the call does nothing.
     */
    public void selectPage(String page, String refresh){
        if(viewPager != null){
            for (int i = 0; i < typeList.size(); i++) {
                RankingListType rankingListType = typeList.get(i); // 获取当前的排行榜类型
                if(viewPager.getAdapter() instanceof CpUnfoldScreenDetailsActivity.DetailsHistoryPagerAdapter){
                    DetailsHistoryPagerAdapter adapter = (DetailsHistoryPagerAdapter) viewPager.getAdapter();
                    // The instanceof checks let each fragment act on its own code whatever its
                    // index in the adapter.
                    if(adapter.getItem(i) instanceof CpUnfoldScreenHistoryFragment && ("0".equals(refresh)||"2".equals(refresh))){
                        ((CpUnfoldScreenHistoryFragment)adapter.getItem(i)).refreshIfNeeded();
                    }
                    if(adapter.getItem(i) instanceof CpUnfoldScreenDetailsFragment && ("0".equals(refresh) || "1".equals(refresh))){
                        ((CpUnfoldScreenDetailsFragment)adapter.getItem(i)).scrollToTop();
                    }
                }
                // 检查当前排行榜类型是否与目标页面匹配，如果是则切换到该页面
                if (StringUtils2.emptyIfNull(page).equals(rankingListType.getName())) {
                    // Animated switch, unlike the instant jump made in setupTabs.
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }


    /**
     * A null bean keeps the rule already held. The rule layout is shown the first time a non-null
     * bean arrives, and this method never hides it again.
     */
    public void setRuleBean(CpUnfoldScreenRuleBean bean){
        if(bean != null){
            ruleBean = bean;
        }
        if(ruleLayout != null && ruleLayout.getVisibility()!= View.VISIBLE){
            if(bean != null) {
                ruleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /** The rule read with the history (setRuleBean): a null rule keeps the previous one. */
    public void setRuleDesc(CpUnfoldScreenRuleBean bean) {
        setRuleBean(bean);
    }
}
