/*
 * Shows a tabbed pager whose tabs come from a title menu. A cached or built-in JSON menu is
 * applied at once, and the presenter's result replaces it when its serialized form differs. Each
 * rebuild clears the old tabs and fragments, creates a new MixPagerAdapter, gives every tab a
 * custom title view and selects the tab chosen by the intent's KEY_TYPE and KEY_DATA. typeList
 * mirrors tab order and, together with currentTabIndex, answers isCurrentType, which drives the
 * same_day event and the forwarding of activity results to web tabs. onNewIntent either reloads
 * the menu or jumps to an existing tab.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.me.presenter.MixView;
import com.obdario.me.presenter.MixListPresenter;
import com.obdario.me.presenter.MixListPresenterImpl;
import com.obdario.common.fragment.WebViewFragment;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.me.model.bean.MixBean;
import com.obdario.me.model.bean.MixTitleMenu;
import com.obdario.me.view.adapter.MixPagerAdapter;
import com.obdario.me.view.fragment.BaseMixFragment;
import com.obdario.view.BaseObdaRioActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MixActivity extends BaseObdaRioActivity implements MixView {
    private RensaVioTabLayout tabLayout;
    private ViewPager viewPager;
    private MixPagerAdapter pagerAdapter;
    private View backView;
    /**
     * Opaque white is used for the selected title.
     */
    private int selectedColor = Color.parseColor("#ffffff");
    /**
     * Unselected titles use white with alpha 0xCC, which is 204 of 255 (about 80% opaque).
     */
    private int unselectedColor = Color.parseColor("#ccFFFFFF");
    /**
     * KEY_DATA from the intent; setupMenus uses it as the web URL of the tab whose type equals
     * typeValue.
     */
    private String dataValue;
    private String typeValue;
    /**
     * currentTabIndex and previousTabIndex are updated together in onTabSelected; previousTabIndex
     * keeps only one step of history for selectPreviousTab.
     */
    private int currentTabIndex = 0;
    private int previousTabIndex = 0;
    /**
     * Type of the tab to select after a rebuild; setupTabs fills in the first tab item's name when
     * it is empty.
     */
    public String selectedType;
    /**
     * Menu types in tab order, rebuilt by setupMenus, so index i describes tab i.
     */
    private List<String> typeList = new ArrayList<>();
    /**
     * Serialized form of the last menu applied; showMix compares against it to skip rebuilding an
     * unchanged menu.
     */
    private String lastMenuJson;
    private GsonParser gson = new GsonParser();
    private MixListPresenter presenter;
    /**
     * Created once and reused across rebuilds; clearFragments removes it before setupTabs adds it
     * again, so it is not registered twice.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.toolbar));
        dataValue = getIntent().getStringExtra("KEY_DATA");
        typeValue = getIntent().getStringExtra("KEY_TYPE");
        initView();
        // presenter is assigned only through setPresenter, so that call must have happened by the
        // time initData uses presenter.
        new MixListPresenterImpl(this);
        initData();

    }

    private void initTabLayoutStyle() {
        tabLayout.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.common_tablayout_indicator_rank));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.common_white));
        DeviceHelper.setTabRippleTransparent(tabLayout);
    }

    private void setupMenus(List<MixTitleMenu> menuList) {
        // This local list of tab items shadows the field typeList, which receives only the type
        // strings.
        List<CustomTabItem> typeList = new ArrayList<>();
        this.typeList.clear();
        for (MixTitleMenu item : menuList) {
            CustomTabItem customTabItem = new CustomTabItem(item.getTitle(), item.getType());
            // The item whose type matches typeValue becomes the selected type and gets the
            // intent's KEY_DATA as its URL; every other item uses its own tag.
            if (typeValue != null && typeValue.equals(item.getType())) {
                this.selectedType = item.getType();
                customTabItem.setWeb_url(dataValue);
            } else {
                customTabItem.setWeb_url(item.getTag());
            }
            this.typeList.add(item.getType());
            typeList.add(customTabItem);
            // A tag containing blind-box-dating that starts with dataValue also selects its item.
            // Later matches overwrite selectedType, so the last matching item in the loop wins.
            if (StringUtils2.nullToEmpty(item.getTag()).contains("blind-box-dating") &&
                    dataValue != null && StringUtils2.nullToEmpty(item.getTag()).startsWith(dataValue)) {
                this.selectedType = item.getType();
            }
        }
        // Old tabs, the listener and the old fragments are removed before the new adapter is set.
        clearFragments();
        pagerAdapter = new MixPagerAdapter(this);
        pagerAdapter.setTypeList(typeList);
        viewPager.setAdapter(pagerAdapter);
        // Passing false turns off automatic tab refresh when the adapter changes; setupMenus
        // rebuilds everything itself on each menu change.
        tabLayout.setupWithViewPager(viewPager, false);

        // Recorded before the tabs are styled, so showMix compares against exactly this list.
        lastMenuJson = gson.toJsonString(menuList);
        setupTabs(typeList);
    }

    private void setupTabs(List<CustomTabItem> typeList) {
        int labelMarginBottom = (int) getResources().getDimension(R.dimen.dp_4);
        int labelRightMargin = DensityUtils.dp2px(this, 3);
        List<String> tabs = new ArrayList<>();
        TabLayout.Tab tab;
        // Iterates the tabs created by setupWithViewPager. Only tabs with a matching item get a
        // custom view and an entry in tabs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tab = tabLayout.getTabAt(i);
            if (typeList.size() > i) {
                CustomTabItemView customView = new CustomTabItemView(this);
                customView.getTv_title().setText(typeList.get(i).getTitle());
                customView.setCustomTabItem(typeList.get(i));
                // The title moves from vertical centre to the bottom edge, and the invisible title
                // shares the same params so the two stay aligned.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) customView.getTv_title().getLayoutParams();
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                customView.getTv_title().setLayoutParams(params);
                customView.getTv_title_invisble().setLayoutParams(params);
                customView.getTv_title().setPadding(0, 0, labelRightMargin, labelMarginBottom);
                tab.setCustomView(customView);
                tabs.add(typeList.get(i).getName());
            }

            // Every custom tab starts in the unselected style; the listener restyles whichever tab
            // gets selected below.
            if (tab.getCustomView() instanceof CustomTabItemView) {
                updateTabItemStyle((CustomTabItemView) tab.getCustomView(), unselectedColor, false);
            }
        }

        if (StringUtils2.isEmpty(selectedType)) {
            // With no selected type, the first item's name is used.
            selectedType = typeList.get(0).getName();
        }

        if (null == tabSelectedListener) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        updateTabItemStyle((CustomTabItemView) tab.getCustomView(), selectedColor, true);
                    }
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition(), false);
                    // previousTabIndex takes the old position before currentTabIndex moves, and
                    // currentTabIndex must already point to the new tab when the event below calls
                    // isCurrentType.
                    previousTabIndex = currentTabIndex;
                    currentTabIndex = tab.getPosition();
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        updateTabItemStyle((CustomTabItemView) tab.getCustomView(), selectedColor, true);
                    }

                    // The event carries true when the newly selected tab has type same_day.
                    EventBus2.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0204", isCurrentType("same_day")));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        updateTabItemStyle((CustomTabItemView) tab.getCustomView(), unselectedColor, false);
                    }
                }
            };
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // indexOf gives -1 when selectedType is not among the collected names, and that value is
        // passed to selectTabAt unchanged.
        int selectIndex = tabs.indexOf(selectedType);
        tabLayout.selectTabAt(selectIndex);
    }

    private void updateTabItemStyle(CustomTabItemView itemView, int color, boolean isSelected) {
        itemView.getTv_title().setTextColor(color);
        itemView.setSelect(isSelected);
        if (isSelected) {
            // Both states use the same size, 19 dip times the font scale (a scale of 1.2 gives
            // 22.8). Only colour, weight and the select flag differ.
            itemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19 * ViewHelper.getInstance().getFontScale());
            itemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            itemView.getTv_title().setIncludeFontPadding(false);
        } else {
            itemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19 * ViewHelper.getInstance().getFontScale());
            itemView.getTv_title().setIncludeFontPadding(false);
            itemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    private void loadMixData() {
        // Reads the menu JSON cached by showMix; when none is cached, a built-in three-entry menu
        // is used.
        String dataJson = AppCacheDao.getInstance().getJsonByKey("KEY_MIX_DATA_LIST");
        if (StringUtils2.isEmpty(dataJson)) {
            dataJson = "[{\"type\":\"best_match\",\"title\":\"最佳匹配\",\"tag\":\"mosheng:\\/\\/fit_degree?type=best_index&do_count=1\"},{\"type\":\"spouse_index\",\"title\":\"夫妻相\",\"tag\":\"webview:\\/\\/http:\\/\\/redirect.example\\/index.html\"},{\"type\":\"same_day\",\"title\":\"同生缘\",\"tag\":\"mosheng:\\/\\/same_day?scene=discover\"}]";
        }
        if (StringUtils2.isNotEmpty(dataJson)) {
            Type dataBeans = new TypeToken<List<MixTitleMenu>>() {
            }.getType();
            // The tabs are rebuilt only when the parsed list is non-empty.
            List<MixTitleMenu> titleMenus = (List<MixTitleMenu>) gson.parseType(dataJson, dataBeans);
            if (CollectionUtils.isNotEmpty(titleMenus)) {
                setupMenus(titleMenus);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The SVGA cache is released before super.onDestroy, and the presenter is detached
        // afterwards.
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tablayout);
        backView = findViewById(R.id.ll_back);
        backView.setOnClickListener(v -> finish());

        initTabLayoutStyle();
    }

    private void initData() {
        // The presenter request is started first, then the cached or built-in menu is applied;
        // showMix later replaces it only if its menu differs.
        presenter.loadMixList(dataValue);

        loadMixData();
    }

    public void clearFragments() {
        // There is nothing to clear before the first adapter exists or while it has no pages.
        if (pagerAdapter == null) {
            return;
        }
        if (pagerAdapter.getCount() <= 0) {
            return;
        }
        tabLayout.removeAllTabs();
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        try {
            if (pagerAdapter.getCount() > 0) {
                // Removes every adapter fragment and commits at once, so the removals finish
                // before setupMenus sets a new adapter. Any exception is printed and ignored.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    transaction.remove(pagerAdapter.getItem(i));
                }
                transaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCurrentType(String type) {
        // The index check returns false before any menu has loaded or when the index is out of
        // range.
        if (currentTabIndex < 0 ||
                currentTabIndex >= typeList.size()) {
            return false;
        }
        return type.equals(typeList.get(currentTabIndex));
    }

    public void selectPreviousTab() {
        // Fast repeated clicks are ignored, and only the single tab stored in previousTabIndex can
        // be returned to.
        if (ClickUtils.isFastClick()) {
            return;
        }
        tabLayout.selectTabAt(previousTabIndex);
    }

    @Override
    public void setPresenter(MixListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMix(MixBean mixBean) {
        if (mixBean.getData() != null) {
            // Serialized with the same parser as setupMenus uses, so the two strings are
            // comparable. The cache is written, and tabs rebuilt, only when the menu changed.
            String jsonIdentifier = gson.toJsonString(mixBean.getData().getTitle_menu());
            if (lastMenuJson != null &&
                    lastMenuJson.equals(jsonIdentifier)) {
                return;
            }
            AppCacheDao.getInstance().saveJson("KEY_MIX_DATA_LIST", jsonIdentifier);
            setupMenus(mixBean.getData().getTitle_menu());

        }
    }

    @Override
    public void onMixDataFailed(NetResult netResult) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newType = intent.getStringExtra("KEY_TYPE");
        if (StringUtils2.isNotEmpty(newType)) {
            // A best_match type reloads the menu from cache or fallback with the new intent
            // values, which rebuilds every tab.
            if ("best_match".equals(newType)) {
                dataValue = intent.getStringExtra("KEY_DATA");
                typeValue = intent.getStringExtra("KEY_TYPE");
                loadMixData();
            } else {
                int position = -1;
                // Finds the last index whose type matches; when no type matches, the new intent is
                // ignored.
                for (int i = 0; i < typeList.size(); i++) {
                    if (newType.equals(typeList.get(i))) {
                        position = i;
                    }
                }

                if (position > -1) {
                    dataValue = intent.getStringExtra("KEY_DATA");
                    typeValue = newType;
                    tabLayout.selectTabAt(position);
                    // The new data is passed as a menu item to that tab's fragment, but only when
                    // the fragment is a BaseMixFragment.
                    MixTitleMenu item = new MixTitleMenu();
                    item.setTag(dataValue);
                    item.setType(typeValue);
                    Fragment currentFragment = pagerAdapter.getItem(position);
                    if (currentFragment instanceof BaseMixFragment) {
                        ((BaseMixFragment) currentFragment).showTitleMenu(item);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while a spouse_index or manghe tab is current, and only when
        // its fragment is a WebViewFragment.
        if (isCurrentType("spouse_index") || isCurrentType("manghe")) {
            if (pagerAdapter != null) {
                Fragment currentFragment = pagerAdapter.getItem(currentTabIndex);
                if (currentFragment instanceof WebViewFragment) {
                    ((WebViewFragment) currentFragment).handleActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
