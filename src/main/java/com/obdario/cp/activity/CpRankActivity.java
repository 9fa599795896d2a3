/*
 * Shows ranking lists as tabs for one chosen date. onCreate takes the date from the intent, or
 * today in yyyyMMdd form, and creates the presenter. It then builds the views, binds any tab types
 * cached in preferences and asks the presenter for fresh types for that date. When the presenter
 * answers through showRankType, the response is cached and the tabs are rebuilt only when the tab
 * list differs from the cached one. Each tab page is a CpRankFragment that gets its type and the
 * optional child tab name. rankDate, selectedTabName and earliestDate are shared by the binding,
 * tab styling and date picker code.
 */
package com.obdario.cp.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.obdario.common.util.ActivityHelper;
import com.obdario.cp.bean.CpRankTypeDataBean;
import com.obdario.cp.bean.result.CpRankTypeResult;
import com.obdario.cp.fragment.CpRankFragment;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.cp.presenter.CpRankTypeView;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.custom.pickerview.TimePickerHelper;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@EventBusEnabled
public class CpRankActivity extends CpBaseActivity implements CpRankTypeView {
    /**
     * Always held in yyyyMMdd form: it is sent to the presenter, parsed by showSelectedDate and
     * rewritten by the date picker.
     */
    public String rankDate;
    /**
     * Name of a sub-ranking to preselect, taken from the intent; it is passed into every adapter
     * and page bundle and used in bindRankTypes to find its parent tab.
     */
    public String childTabName;
    private View datePickerView;
    private TextView dateText;
    private LoadingDataView loadingView;
    private CpPresenter presenter;

    private FrameLayout containerLayout;
    private RensaVioTabLayout tabLayout;
    private ViewPager viewPager;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private RankPagerAdapter pagerAdapter;
    /**
     * Name of the tab to select after binding. It is set to the parent of childTabName, falls back
     * to the first type, and is overwritten by updateTabStyle whenever a tab is styled as
     * selected, so a rebind keeps the tab the user is on if that name still exists.
     */
    private String selectedTabName;
    private int selectedTabColor = Color.parseColor("#ffffff");
    /**
     * White with 0x99 alpha, so unselected titles are dimmer than the selected one.
     */
    private int unselectedTabColor = Color.parseColor("#99FFFFFF");
    /**
     * Maps each top-level type name to its sub-rank list, which may be null or empty; it is
     * cleared and refilled on every bind.
     */
    public Map<String, List<RankingListType>> rankingSubTypes = new HashMap();

    /**
     * Lower bound for the date picker in yyyyMMdd form, replaced by the cached or server value; if
     * that value is null, parsing it in showDatePicker throws and no picker is shown.
     */
    private String earliestDate = "20230806";

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyyMMdd");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is in place when the base class's onCreate runs.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_rank_activity);

        // the presenter registers itself through setPresenter
        new CpPresenterImpl2(this);

        enableSwipeBack = false;

        rankDate = getIntent().getStringExtra("KEY_RANK_DATE");
        childTabName = getIntent().getStringExtra("KEY_RANK_TAB_NAME_OF_CHILD");

        // No date in the intent means today's date is used, formatted with the same yyyyMMdd
        // pattern the rest of the class expects.
        if (StringUtils2.isEmpty(rankDate)) {
            Date currentDate = new Date(System.currentTimeMillis());
            rankDate = apiDateFormat.format(currentDate);
        }

        // The root does not fit system windows, so the status bar placeholder view is sized to the
        // bar height instead.
        setRootViewFitsSystemWindows(false);
        ActivityHelper.StatusBarUtils.applyStatusBarStyle(this);
        BarHeightUtils.setBarHeight(findViewById(R.id.statusBar));

        // initView must run first: the cached bind in initData needs tabLayout, viewPager and
        // loadingView to exist.
        initView();
        initData();

        // Runs after initView so that datePickerView is already found.
        ViewHelper.getInstance().applyStyle(datePickerView);
    }

    protected void initView() {
        datePickerView = findViewById(R.id.linear_select_date);
        dateText = (TextView) findViewById(R.id.text_select_date);
        loadingView = findViewById(R.id.loadingView);
        containerLayout = (FrameLayout) findViewById(R.id.fl_container);
        LinearLayout backAction = (LinearLayout) findViewById(R.id.back_action);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        backAction.setOnClickListener(v -> {
            finish();
        });

        // Reload resets the loading view state and requests the types again for the current
        // rankDate.
        loadingView.getReloadAction().setOnClickListener(v -> {
            loadingView.setLoadState(0);
            presenter.loadRankTypes(rankDate);
        });

        // The tab layout is configured before any bind, because bindRankTypes calls
        // setupWithViewPager on it.
        initTabLayout();

        //日期选择框
        datePickerView.setOnClickListener(v -> {
            showDatePicker();
        });
    }

    /**
     * JSON of the tab list last bound from the cache. It is only set in loadCachedRankTypes, and
     * showRankType compares against it to skip an identical rebuild.
     */
    private String rankTypesJson = "";

    private GsonParser jsonHelper = new GsonParser();

    private void initData() {

        // Cached tabs come first so they appear and hide the loading view before the network
        // answer; then the request is made and the date label is filled.
        loadCachedRankTypes();
        loadRankData();
        showSelectedDate();
    }

    /**
     * Reads the full data bean that showRankType stores. Nothing happens when the string is empty
     * or the parser yields null; earliestDate is taken even when the cached tab list is empty.
     */
    private void loadCachedRankTypes() {
        String cachedTypesData = PreferenceManager2.getInstance().getString("cp_KEY_RANK_TITLE", "");
        if (StringUtils2.isNotEmpty(cachedTypesData)) {
            CpRankTypeDataBean rankTypeData = jsonHelper.parse(cachedTypesData, CpRankTypeDataBean.class);
            if (null != rankTypeData) {
                if (CollectionUtils.isNotEmpty(rankTypeData.getTab())) {
                    List<RankingListType> rankTypes = rankTypeData.getTab();
                    this.rankTypesJson = jsonHelper.toJsonString(rankTypes);
                    bindRankTypes(rankTypes);
                }

                this.earliestDate = rankTypeData.getEarliest();
                loadingView.hideLoading();
            }
        }
    }

    /**
     * Builds one tab item per top-level type, records sub-ranks, replaces the pager adapter and
     * then styles the tabs. Both callers pass only non-empty lists, which setupTabs relies on for
     * its first-item fallback.
     */
    private void bindRankTypes(List<RankingListType> rankTypes) {
        List<CustomTabItem> tabList = new ArrayList<>();
        rankingSubTypes.clear();
        for (int i = 0; i < rankTypes.size(); i++) {
            RankingListType type = rankTypes.get(i);
            CustomTabItem tabItem = new CustomTabItem(type.getTitle());
            tabItem.setName(type.getName());

            //有榜单有子榜单，优先定位子榜单
            if (StringUtils2.isNotEmpty(childTabName)) {
                if (CollectionUtils.isNotEmpty(type.getSubrank())) {
                    for (RankingListType typeChild : type.getSubrank()) {
                        if (childTabName.equals(typeChild.getName())) {
                            //已找到子榜单，记录父榜单名称，用于定位父榜单tab
                            selectedTabName = type.getName();
                            break;
                        }
                    }
                }
            }

            tabList.add(tabItem);

            rankingSubTypes.put(type.getName(), type.getSubrank());
        }

        // Both branches create a new adapter. The else branch also clears the old tabs and
        // detaches the old listener so setupTabs can re-add the same listener without a duplicate
        // registration.
        if (pagerAdapter == null) {
            pagerAdapter = new RankPagerAdapter(CpRankActivity.this, rankTypes, childTabName);
            pagerAdapter.setTypeList(tabList);
            viewPager.setAdapter(pagerAdapter);
            // With autoRefresh false, the tabs are created from the adapter once here and are not
            // rebuilt on adapter changes.
            tabLayout.setupWithViewPager(viewPager, false);
        } else {
            tabLayout.removeAllTabs();
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
            pagerAdapter = new RankPagerAdapter(CpRankActivity.this, rankTypes, childTabName);
            pagerAdapter.setTypeList(tabList);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager, false);
        }

        //设置tabLayout
        setupTabs(tabList);
    }

    private void setupTabs(List<CustomTabItem> typeList) {

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(SdkConfig.AppContext, 68), DensityUtils.dp2px(SdkConfig.AppContext, 40));
        if (CollectionUtils.isNotEmpty(typeList) && typeList.size() == 1) {
            // With a single tab the selection indicator is hidden by giving it zero height.
            tabLayout.setSelectedTabIndicatorHeight(0);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        getResources().getDimension(R.dimen.common_space_140_from_750);

        // Names of the tabs that got a custom view, in tab order; used below to turn
        // selectedTabName into a position.
        List<String> tabNameList = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Tabs beyond the item list keep whatever view they had and add no name, so
                // positions in tabNameList match tab indexes only while both lists are aligned.
                if (typeList.size() > i) {
                    CustomTabItemView customTabItemView = new CustomTabItemView(this);
                    customTabItemView.getTv_title().setText(typeList.get(i).getTitle());
                    customTabItemView.setCustomTabItem(typeList.get(i));
                    // The title is re-anchored to the vertical centre, and the same params object
                    // is given to the invisible title so both keep the same alignment.
                    RelativeLayout.LayoutParams centitlp = (RelativeLayout.LayoutParams) customTabItemView.getTv_title().getLayoutParams();
                    centitlp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    centitlp.addRule(RelativeLayout.CENTER_VERTICAL);
                    customTabItemView.getTv_title().setLayoutParams(centitlp);
                    customTabItemView.getTv_title_invisble().setLayoutParams(centitlp);
                    customTabItemView.getTv_title().setPadding(0, 0, 0, 0);

                    tab.setCustomView(customTabItemView);
                    tabNameList.add(typeList.get(i).getName());

                }

                // Every custom tab starts in the unselected style; the selected style comes
                // through the listener once selectTabAt runs.
                if (tab.getCustomView() instanceof CustomTabItemView) {
                    updateTabStyle((CustomTabItemView) tab.getCustomView(), unselectedTabColor, false);
                }
            }
        }

        if (StringUtils2.isEmpty(selectedTabName)) {
            selectedTabName = typeList.get(0).getName();
        }

        // Created once and reused, so that removeOnTabSelectedListener in bindRankTypes detaches
        // exactly the instance added here.
        if (tabSelectedListener == null) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselecting applies the selected style again, which also re-records
                    // selectedTabName.
                    if (null != tab.getCustomView()) {
                        if (tab.getCustomView() instanceof CustomTabItemView) {
                            updateTabStyle((CustomTabItemView) tab.getCustomView(), selectedTabColor, true);
                        }
                    }
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (null != tab.getCustomView()) {
                        if (tab.getCustomView() instanceof CustomTabItemView) {
                            updateTabStyle((CustomTabItemView) tab.getCustomView(), selectedTabColor, true);
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (null != tab.getCustomView()) {
                        if (tab.getCustomView() instanceof CustomTabItemView) {
                            updateTabStyle((CustomTabItemView) tab.getCustomView(), unselectedTabColor, false);
                        }
                    }
                }
            };
        }


        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // indexOf gives -1 when the remembered name is not among the current tabs.
        int selectedTabPosition = tabNameList.indexOf(selectedTabName);
        tabLayout.selectTabAt(selectedTabPosition);
    }

    /**
     * Selected titles get 20dp bold text, unselected ones 15dp normal text, with font padding off
     * in both cases. Only the selected branch writes selectedTabName.
     */
    private void updateTabStyle(CustomTabItemView customTabItemView, int color, boolean isSelected) {
        customTabItemView.getTv_title().setTextColor(color);
        customTabItemView.setSelect(isSelected);

        if (isSelected) {
            customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            customTabItemView.getTv_title().setIncludeFontPadding(false);
            selectedTabName = customTabItemView.getCustomTabItem().getName();
        } else {
            customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            customTabItemView.getTv_title().setIncludeFontPadding(false);
            customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Transparent background with a white custom indicator; the ripple is made transparent through
     * DeviceHelper.
     */
    private void initTabLayout() {
        tabLayout = (RensaVioTabLayout) findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.common_tablayout_indicator_rank_new));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.common_white));
        DeviceHelper.setTabRippleTransparent(tabLayout);
    }

    private void loadRankData() {
        presenter.loadRankTypes(rankDate);
    }

    /**
     * Makes one CpRankFragment per top-level type. Positions match the tab items because both come
     * from the same list in bindRankTypes.
     */
    private static class RankPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {

        private List<RankingListType> rankTypes;
        private String childTabName;

        RankPagerAdapter(FragmentActivity activity, List<RankingListType> rankTypes, String childTabName) {
            super(activity);

            this.rankTypes = rankTypes;
            this.childTabName = childTabName;
        }

        @Override
        public Fragment createFragment(int position, CustomTabItem t) {
            Bundle bundle = new Bundle();
            // The child name is added only when present, so pages opened without it get no such
            // key.
            if(StringUtils2.isNotEmpty(childTabName)){
                bundle.putString("KEY_RANK_TAB_NAME_OF_CHILD", childTabName);
            }
            bundle.putSerializable("KEY_RANK_DATA", rankTypes.get(position));

            // True is passed only for the first page.
            return BasePagerFragment.newInstance(activity, CpRankFragment.class, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, CustomTabItem t) {
            return t.getTitle();
        }
    }

    /**
     * Reads the starting date from the label in yyyy.MM.dd form, so showSelectedDate must have
     * filled it first. The range runs from earliestDate up to now, and any parse failure is
     * caught, leaving no picker shown.
     */
    @SuppressLint("SimpleDateFormat")
    private void showDatePicker() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
            Date currentDate = dateFormat.parse(dateText.getText().toString());

            SimpleDateFormat teamDateFormat = new SimpleDateFormat("yyyyMMdd");
            Date earliestDate = teamDateFormat.parse(this.earliestDate);

            if (currentDate != null && earliestDate != null) {
                TimePickerHelper.TimePickerBuilder builder = TimePickerHelper.TimePickerBuilder.create(this, (date, v) -> {
                    // Date.getYear counts from 1900 and getMonth is zero-based; for example,
                    // getMonth 2 becomes "03" and a day of 5 becomes "05" through the zero-padding
                    // below.
                    String year = date.getYear() + 1900 + "";
                    int month1 = date.getMonth() + 1;
                    String month;
                    if (month1 < 10) {
                        month = "0" + month1;
                    } else {
                        month = month1 + "";
                    }

                    int day = date.getDate();
                    String dayStr;
                    if (day < 10) {
                        dayStr = "0" + day;
                    } else {
                        dayStr = day + "";
                    }

                    String dateStr = year + "." + month + "." + dayStr;
                    // rankDate keeps the yyyyMMdd form without dots, while the label uses dots.
                    rankDate = year + "" + month + "" + dayStr;

                    dateText.setText(dateStr);

                    // The activity does not reload the types for the new date here; it only posts
                    // this event code on the bus.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_009"));
                }, getWindow());

                Calendar defaultSelect = Calendar.getInstance();
                defaultSelect.setTime(currentDate);
                builder.setDate(defaultSelect);

                Calendar startDate = Calendar.getInstance();
                startDate.setTime(earliestDate);

                Calendar endDate = Calendar.getInstance();
                // The upper bound is the current moment, so future dates cannot be picked.
                endDate.setTimeInMillis(System.currentTimeMillis());
                builder.setRangeDate(startDate, endDate);

                builder.build().show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(CpPresenter presenter) {
        // Called from the presenter's constructor in onCreate, before initData uses the presenter.
        this.presenter = presenter;
    }

    @Override
    public void showRankType(CpRankTypeResult result) {
        // The loading view is hidden even when the result or its data is null.
        loadingView.hideLoading();

        if (null != result) {
            if (null != result.getData()) {
                //保存接口返回的原始数据
                if (CollectionUtils.isNotEmpty(result.getData().getTab())) {
                    List<RankingListType> rankTypes = result.getData().getTab();
                    // The whole data bean, tabs and earliest date, is stored, which is the shape
                    // loadCachedRankTypes parses back.
                    PreferenceManager2.getInstance().putString("cp_KEY_RANK_TITLE", jsonHelper.toJsonString(result.getData()));

                    // 类型赋值、配置和刷新
                    if (StringUtils2.isNotEmpty(rankTypesJson) && rankTypesJson.equals(jsonHelper.toJsonString(rankTypes))) {
                        //没有变化不用刷新
                    } else {
                        bindRankTypes(rankTypes);
                    }
                }

                // The earliest date is updated even when the tab list came back empty.
                this.earliestDate = result.getData().getEarliest();
            }
        }
    }

    @Override
    public void showRequestError(NetResult result) {
    }

    /**
     * Turns rankDate from yyyyMMdd into yyyy.MM.dd for the label; if rankDate cannot be parsed,
     * the exception is swallowed and the label stays unchanged.
     */
    private void showSelectedDate() {
        try {
            Date currentDate = apiDateFormat.parse(rankDate);

            if (currentDate != null) {
                dateText.setText(displayDateFormat.format(currentDate));
            }

        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached after the base teardown, and only if it was ever set.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
