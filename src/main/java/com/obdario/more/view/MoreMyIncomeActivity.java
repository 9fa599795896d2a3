/*
 * Hosts the income screen as a ViewPager of fragments under a CommonTitleView with tabs. The first
 * page is always MoreMyIncomeFragment; a second SetHelpFragment page is added only when the
 * current user has a guild name. The right-hand title text opens a list, first offering the click
 * to the income fragment and otherwise starting SetHelpActivity, and it is visible only while the
 * first tab is selected. onCreate runs initTitle before initView because initView and setupTabs
 * both use titleView.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.android.material.tabs.TabLayout;
import com.obdario.common.fragment.SetHelpFragment;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.more.adapter.BasePagerAdapter;
import com.obdario.more.view.fragment.MoreMyIncomeFragment;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetHelpActivity;

import java.util.ArrayList;
import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

/**
 *我的收益
 */

public class MoreMyIncomeActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleView titleView;
    private ViewPager viewPager;
    private BasePagerAdapter pagerAdapter;
    /**
     * Kept parallel with tabTitles: index i of each list describes the same page, and both go to
     * BasePagerAdapter in that order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    /**
     * The right text starts visible because the first page is selected at launch; the tab listener
     * only changes it on later tab switches.
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.tub_icon_back);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("清单");
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPointList();
            }
        });
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        //"我的收益", "开播记录"
        fragments.add(new MoreMyIncomeFragment());
        // A blank or null-text guild name yields a single income page; otherwise a second page is
        // added with its title in the same position.
        if (StringParseUtil.isBlankOrNullText(ApplicationBase.getCurrentUserInfo().getGuildname())) {
            tabTitles.add("我的收益");
        } else {
            tabTitles.add("我的收益");
            //开播记录
            Bundle bundle = new Bundle();
            bundle.putString("helpName","guild");
            // The fragment is created through Fragment.instantiate with the bundle as its
            // arguments, so the "guild" helpName reaches it.
            fragments.add(Fragment.instantiate(MoreMyIncomeActivity.this, SetHelpFragment.class.getName(), bundle));
            tabTitles.add("开播记录");
        }
        // With only one page, a zero indicator height hides the underline under the lone tab.
        if (fragments.size() == 1) {
            titleView.getTab_layout().setSelectedTabIndicatorHeight(0);
        }
        pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Linking tabs to the pager comes before setupTabs, which then sets the tab views from
        // tabTitles.
        titleView.getTab_layout().setupWithViewPager(viewPager);
        setupTabs();
    }

    /**
     * 打开积分清单
     */
    private void openPointList() {
        // Does nothing unless the first page is showing; when the income fragment's
        // handleListClick returns true it has handled the click and no activity is started.
        if (viewPager.getCurrentItem() == 0) {
            if (ListUtils.isNotEmpty(fragments) && fragments.get(0) != null && fragments.get(0) instanceof MoreMyIncomeFragment && ((MoreMyIncomeFragment) fragments.get(0)).handleListClick()) {
                return;
            }
            Intent intent = new Intent(this, SetHelpActivity.class);
            intent.putExtra("helpName", "PointList");
            startActivity(intent);
        }

    }

    private void setupTabs() {
        // Each title becomes a LiveRankingListType with the same string for both values, in the
        // page order.
        List tabEntityBList = new ArrayList<>();
        for (String tabStr : tabTitles) {
            tabEntityBList.add(new LiveRankingListType(tabStr, tabStr));
        }
        titleView.setTabsWithView(tabEntityBList, null, true);
        titleView.getTab_layout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the first title matches this text, so the right-hand list text is hidden on
                // the second page.
                if (("我的收益").equals(tab.getText())) {
                    titleView.getTv_right().setVisibility(View.VISIBLE);
                } else {
                    titleView.getTv_right().setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes iv_left and tv_right to the same actions the title listeners set in initTitle:
        // closing and opening the list.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                openPointList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_more_my_income);
        initTitle();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
