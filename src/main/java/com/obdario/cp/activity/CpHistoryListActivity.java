/*
 * Shows a two-page history screen whose tabs come from a fixed list of RankingListType entries.
 * Each page is a CpHistoryFragment that learns its type through the KEY_CP_HISTORY_TYPE bundle
 * key. onCreate reads the intent extras and then runs initView, initTabs and initData in that
 * order, because initTabs needs both the views and the chosen type. The shouldLoad flag is shared
 * state: it starts true only when no type was passed in, and any tab selection clears it. While it
 * is true, requestHistory asks the presenter for the history list and onCancelled jumps to the
 * second page. On finish, a user left with no CP link may be sent on to an invite scheme,
 * depending on where the screen was opened from.
 */
package com.obdario.cp.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.ActivityHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.fragment.CpHistoryFragment;
import com.obdario.cp.presenter.CpCancelView;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * CP历史记录列表
 */
@EventBusEnabled
public class CpHistoryListActivity extends CpBaseActivity implements CpCancelView {

    private TabLayout         tabLayout;
    private ViewPager         viewPager;
    private CpPresenter       presenter;
    /**
     * Type taken from the intent; onCreate replaces an empty one with "1", and "2" makes the
     * second tab the initial one.
     */
    private String            historyType   = "";
    private List<RankingListType> rankingTypes = new ArrayList<>();
    /**
     * Stays true only when the intent named no type and the user has not selected a tab yet; gates
     * requestHistory and onCancelled.
     */
    private boolean           shouldLoad    = true;
    /**
     * Origin extra checked in finish; only "dissolve" and "card" lead to a redirect.
     */
    private String            comeFrom      = "";
    private String            userId        = "";
    /**
     * Kept by onResume and onPause so that finish only redirects while the screen is in the
     * foreground.
     */
    private boolean           isResumed     = false;

    private void initTabs() {
        RankingListType tab1   = new RankingListType("1", "邀请失败");
        RankingListType tab2   = new RankingListType("2", "曾相恋");
        // Example: historyType "2" gives index 1, the second tab; "1" or any other value gives 0.
        int             selectIndex = "2".equals(historyType) ? 1 : 0;
        rankingTypes.add(tab1);
        rankingTypes.add(tab2);
        tabLayout.setSelectedTabIndicator(2131231944);
        tabLayout.setSelectedTabIndicatorColor(
                Color.parseColor("#ffffff"));
        tabLayout.setTabRippleColor(
                ColorStateList.valueOf(getResources().getColor(com.luck.picture.lib.R.color.common_transparent)));
        DeviceHelper.setTabRippleTransparent(tabLayout);
        BaseFragmentPagerAdapter<RankingListType> adapter = new HistoryPagerAdapter(this);
        adapter.setTypeList(rankingTypes);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, so tab indexes match rankingTypes
        // indexes in the loop below.
        tabLayout.setupWithViewPager(this.viewPager, false);
        for (int index = 0; index < tabLayout.getTabCount(); index++) {
            TabLayout.Tab    tab     = tabLayout.getTabAt(index);
            RankingListType rankingType = rankingTypes.get(index);
            if (tab != null) {
                // Replaces the default tab content with a custom layout whose title view carries
                // the entry name as its tag.
                tab.setCustomView(2131494702);
                if (tab.getCustomView() != null) {
                    View view = tab.getCustomView();
                    TextView tvTitle = view.findViewById(R.id.tab_title_text);
                    tvTitle.setTag(rankingType.getName());
                    tvTitle.setText(rankingType.getTitle());
                    // The starting style matches the listener below: 17sp bold for the preselected
                    // tab, 15sp normal for the other.
                    if (selectIndex == index) {
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    View     view     = tab.getCustomView();
                    TextView tvTitle1 = view.findViewById(R.id.tab_title_text);
                    if (tvTitle1 != null) {
                        tvTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                        tvTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }
                // Once any tab is selected, automatic loading and the cancel jump stay off for the
                // rest of this screen's life.
                shouldLoad = false;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    View     view     = tab.getCustomView();
                    TextView tvTitle1 = view.findViewById(R.id.tab_title_text);
                    if (tvTitle1 != null) {
                        tvTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        tvTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Jumps without animation to the tab chosen from historyType, after the tabs and the
        // listener are in place.
        viewPager.setCurrentItem(selectIndex, false);
        tabLayout.setBackgroundColor(getResources().getColor(2131100614));
    }

    private void initData() {
        // Only setPresenter assigns the presenter field; onDestroy checks it for null before
        // releasing it.
        new CpPresenterImpl2(this);
    }

    private void initView() {
        // The back button goes through the overridden finish, so the redirect check there applies
        // to it as well.
        findViewById(R.id.title_back_btn).setOnClickListener(view -> finish());
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        View title_back_btn = findViewById(R.id.title_back_btn);
        View title_text_view = findViewById(R.id.title_text_view);
        ViewHelper.getInstance().adjustTitleViews(title_back_btn, title_text_view);
    }

    @Override
    public void setPresenter(CpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult error) {

    }

    /**
     * Asks the presenter to check the history list, but only while shouldLoad is still true.
     */
    public void requestHistory() {
        if (shouldLoad) {
            presenter.checkHistoryList();
        }
    }

    @Override
    public void finish() {
        // isResumed limits the redirect to a finish made while this screen is in the foreground.
        if (isResumed && StringUtils2.isEmpty(ApplicationBase.getCurrentUserInfo().getCp_user_id())) {
            // 没有CP关系，并且来自解除CP
            if ("dissolve".equals(comeFrom)) {
                ConfigResponseParser.openScheme("obdario://cp_from_invite", this);
            } else if ("card".equals(comeFrom)) { // 没有CP关系，并且来自个人名片
                ConfigResponseParser.openScheme("obdario://cp_from_invite?userid=" + userId, this);
            }
        }
        // The activity always closes, whether or not a scheme was opened.
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492967);
        ActivityHelper.StatusBarUtils.setStatusBarColor(this, 2131100210, false);
        ActivityHelper.StatusBarUtils.setBarHeight(findViewById(R.id.blank_bar));
        historyType = getIntent().getStringExtra("KEY_CP_HISTORY_TYPE");
        // A missing or empty type falls back to the first tab and keeps automatic loading on; an
        // explicit type turns it off.
        if (StringUtils2.isEmpty(historyType)) {
            historyType = "1";
        } else {
            shouldLoad = false;
        }
        comeFrom = getIntent().getStringExtra("KEY_CP_HISTORY_COME_FROM");
        userId = getIntent().getStringExtra("KEY_CP_HISTORY_USERID");
        initView();
        initTabs();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Releases the presenter when the screen is destroyed.
            presenter.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onCancelled() {
        // Moves to the second page without animation, only while no type came in the intent and no
        // tab selection has cleared shouldLoad.
        if (shouldLoad) {
            viewPager.setCurrentItem(1, false);
        }
    }

    /**
     * Builds one CpHistoryFragment per RankingListType and supplies that entry's title as the page
     * title.
     */
    private static class HistoryPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        HistoryPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, RankingListType typeBean) {
            Bundle bundle = new Bundle();
            // The entry name, "1" or "2" here, tells the fragment which history list it shows.
            bundle.putString("KEY_CP_HISTORY_TYPE", typeBean.getName());
            // Only the first page gets true as the last argument.
            return BasePagerFragment.newPagerFragment(this.activity, CpHistoryFragment.class, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType typeBean) {
            // Provides the text for the tabs that setupWithViewPager creates.
            return typeBean.getTitle();
        }
    }
}
