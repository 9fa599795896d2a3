/*
 * Shows a ranking screen whose pages are supplied as a list of tab items in the launching intent:
 * each tab becomes a `BaseRankFragment` page in a `ViewPager`, linked to a custom-styled tab
 * strip. `onCreate` looks up the views, calls `initTabLayout`, and then calls `setupPager`, which
 * binds the adapter, generates tabs from it and finally restyles them in `setTabItems`. Tab
 * styling state lives in the two colour fields and in a Boolean tag on each tab's title view.
 * Scroll-offset events from the bus then fade the title bar and swap those colours, and
 * `refreshTabTextColors` repaints the tabs from the tags.
 */
package com.obdario.ranking.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.ranking.fragment.BaseRankFragment;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 排行榜全部页面
 */
@EventBusEnabled
@Route(path = "/app/RankRoomActivity")
public class RankRoomActivity extends BaseRankActivity {

    private LinearLayout                   backLayout;
    private View                           statusBarView;
    private RelativeLayout                 titleBarLayout;
    private ImageView                      backIcon;
    private ImageView                      menuIcon;
    private RensaVioTabLayout                tabLayout;
    private ViewPager                      viewPager;
    private RankTabPagerAdapter            pagerAdapter;
    /**
     * Its empty click listener consumes taps so they do not reach views stacked underneath.
     */
    private LinearLayout                   touchInterceptLayout; //触摸事件拦截
    /**
     * Read once from the intent and forwarded to every page fragment through `getItem`. It is null
     * when the intent lacks the extra.
     */
    private String                         roomId;
    /**
     * Both colours are rewritten by the scroll event handler, so new tab styling always uses the
     * current palette rather than these initial values.
     */
    private int selectedTextColor   = Color.parseColor("#ffffff");
    private int unselectedTextColor = Color.parseColor("#99FFFFFF");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before `super.onCreate` so that any use of this base-class flag during the parent's
        // setup already sees false.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_rank_room);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTranslucentStatusBar(this);
        roomId = getIntent().getStringExtra("KEY_ROOM_ID");
        statusBarView = findViewById(R.id.statusBar);
        titleBarLayout = findViewById(R.id.titleBar);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // Adds the system status bar height to whatever height the layout gave the placeholder
        // view, so the title bar sits below the translucent status bar.
        layoutParams.height += DeviceUiUtils.getStatusBarHeight();
        statusBarView.setLayoutParams(layoutParams);
        backLayout = findViewById(R.id.layoutBack);
        backIcon = findViewById(R.id.ivBack);
        menuIcon = findViewById(R.id.ivMenu);
        touchInterceptLayout = findViewById(R.id.touchInterceptLayoutView);
        viewPager = findViewById(R.id.viewPager);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        touchInterceptLayout.setOnClickListener(new View.OnClickListener() {//空点击 拦截底层position
            @Override
            public void onClick(View view) {

            }
        });

        // Must run before `setupPager`, because `setupPager` and `setTabItems` dereference the
        // `tabLayout` field assigned here.
        initTabLayout();
        // Unchecked cast of the serialized extra. A missing extra yields null, and `setTabItems`
        // then returns without styling anything.
        List<CustomTabItem> tabs = (List<CustomTabItem>) getIntent().getSerializableExtra("KEY_TABS");
        setupPager(tabs);
    }

    /**
     * 设置Tab Items
     */
    private void setTabItems(List<CustomTabItem> tabItems) {
        // With a null list no tabs are restyled and no listener is attached.
        if (tabItems == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(SdkConfig.AppContext, 68), DensityUtils.dp2px(SdkConfig.AppContext, 40));
        if (CollectionUtils.isNotEmpty(tabItems) && tabItems.size() == 1) {
            tabLayout.setSelectedTabIndicatorHeight(0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // More than three tabs scroll horizontally. Three or fewer share the strip width in fixed
        // mode, which decides below whether each item matches its parent or wraps with a minimum
        // width.
        if (tabItems.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // The default tab is the last item whose `default_select` equals "1". If none matches, the
        // first tab is selected.
        int position = 0;
        for (int i = 0; i < tabItems.size(); i++) {
            if ("1".equals(tabItems.get(i).getDefault_select())) {
                position = i;
            }
        }
        // Minimum width of a scrollable tab is two sevenths of the screen width after subtracting
        // 38dp. The multiply happens before the integer divide; for example, a 1080px screen at
        // density 3 gives (1080 - 114) * 2 / 7 = 276px.
        int width2 = (DensityUtils.getScreenWidth((Activity) RankRoomActivity.this) - DensityUtils.dp2px(RankRoomActivity.this, 38)) * 2 / 7;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab customTab = tabLayout.getTabAt(i);
            if (customTab != null) {
                // Only tabs that have a matching item get the custom view. Any extra tab created
                // by the adapter keeps its default view.
                if (tabItems.size() > i) {
                    customTab.setCustomView(R.layout.item_rensavio_tab_layout);
                    if (customTab.getCustomView() != null) {
                        RelativeLayout tabLayoutItemRootView = customTab.getCustomView().findViewById(R.id.tabLayoutItemRootView);
                        ViewGroup.LayoutParams layoutParams1 = tabLayoutItemRootView.getLayoutParams();
                        if (tabLayout.getTabMode() == TabLayout.MODE_FIXED) {
                            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            tabLayoutItemRootView.setMinimumWidth(width2);
                        }
                        tabLayoutItemRootView.setLayoutParams(layoutParams1);
                        TextView customTitleTextView = customTab.getCustomView().findViewById(R.id.tv_title);
                        customTitleTextView.setText(tabItems.get(i).getTitle());
                    }
                }
                // Initial styling: the chosen default tab is drawn selected and all others
                // unselected. This also writes the tag that `refreshTabTextColors` reads later.
                if (customTab.getCustomView() != null) {
                    if (i == position) {
                        applyTabStyle(customTab.getCustomView(), selectedTextColor, true);
                    } else {
                        applyTabStyle(customTab.getCustomView(), unselectedTextColor, false);
                    }
                }
            }
        }
        // Created once and kept in a field. The listener keeps each custom view's colour, size,
        // weight and tag in step with the selection.
        if (tabSelectedListener == null) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        applyTabStyle(tab.getCustomView(), selectedTextColor, true);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        applyTabStyle(tab.getCustomView(), unselectedTextColor, false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Moving the pager also moves the linked tab selection, so the listener restyles the
        // default tab as selected.
        viewPager.setCurrentItem(position);
    }

    /**
     * TabLayout的适配器
     */
    private class RankTabPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {

        public RankTabPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment getItem(int position, CustomTabItem typeBean) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_TYPE", typeBean.getName());
            bundle.putString("KEY_ROOM_ID", roomId);
            // The last argument is true only for the first page.
            return BasePagerFragment.newPagerFragment(activity, BaseRankFragment.class, bundle, position == 0);
        }


        @Override
        public CharSequence getPageTitle(int position, CustomTabItem typeBean) {
            return typeBean.getTitle();
        }
    }

    /**
     * The adapter must be set before `setupWithViewPager` so tabs are generated from its titles.
     * `setTabItems` then replaces those tabs' views with the custom layout.
     */
    private void setupPager(List<CustomTabItem> typeList) {
        pagerAdapter = new RankTabPagerAdapter(RankRoomActivity.this);
        pagerAdapter.setTypeList(typeList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager, false);
        setTabItems(typeList);
    }

    private void initTabLayout() {
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        tabLayout.setSelectedTabIndicator(R.drawable.common_tablayout_indicator);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.common_white));
        DeviceHelper.adaptTabLayout(tabLayout);
    }

    /**
     * Repaints tab titles from the Boolean tag set by `applyTabStyle`, using the current colour
     * fields. Views with no Boolean tag are treated as unselected.
     */
    private void refreshTabTextColors() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab customTab = tabLayout.getTabAt(i);
            if (customTab != null && customTab.getCustomView() != null) {
                TextView customTitleTextView = customTab.getCustomView().findViewById(R.id.tv_title);
                if (customTitleTextView.getTag() instanceof Boolean && (boolean) customTitleTextView.getTag()) {
                    customTitleTextView.setTextColor(selectedTextColor);
                } else {
                    customTitleTextView.setTextColor(unselectedTextColor);
                }
            }
        }
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * 应用样式
     */
    private void applyTabStyle(View view, int color, boolean selected) {
        TextView textView = view.findViewById(R.id.tv_title);
        textView.setTextColor(color);
        textView.setTag(selected);
        float textScale = ViewHelper.getInstance().getFontScale();
        if (selected) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * textScale);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setIncludeFontPadding(false);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 * textScale);
            textView.setIncludeFontPadding(false);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Delivered on the main thread, so views can be changed directly. Only the one event code
     * below is handled, and its data must be an Integer vertical offset or the cast fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        switch (eventMessage.getCode()) {
            case "EVENT_CODE_0034":
                int verticalOffset = (int) eventMessage.getData();
                // Three bands by absolute offset. At 0 the bar is fully transparent with white tab
                // text. From 1 to 50 the bar fades in with no change to text colours. Above 50 the
                // bar is opaque white with dark grey text.
                if (Math.abs(verticalOffset) <= 0) {//透明度
                    titleBarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    menuIcon.setImageResource(R.mipmap.common_icon_menu_black);
                    selectedTextColor = Color.parseColor("#ffffff");
                    unselectedTextColor = Color.parseColor("#99FFFFFF");
                    refreshTabTextColors();
                    // API 23 is where `SYSTEM_UI_FLAG_LIGHT_STATUS_BAR` exists. Older devices get
                    // a black status bar placeholder instead.
                    if (Build.VERSION.SDK_INT >= 23) {
                        statusBarView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        statusBarView.setBackgroundResource(R.color.black);
                    }
                } else if (Math.abs(verticalOffset) <= 50) {
                    // Alpha grows linearly with the offset; for example, an offset of -25 gives
                    // 255 * 25 / 50 = 127.5, which is truncated to 127.
                    float alpha = 255 * (Math.abs(verticalOffset) / 50F);
                    titleBarLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    backIcon.setImageResource(R.mipmap.common_icon_back_black);
                    menuIcon.setImageResource(R.mipmap.common_icon_menu_black);
                } else {
                    titleBarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    backIcon.setImageResource(R.mipmap.common_icon_back_black);
                    menuIcon.setImageResource(R.mipmap.common_icon_menu_black);
                    selectedTextColor = Color.parseColor("#ff333333");
                    unselectedTextColor = Color.parseColor("#ff333333");
                    refreshTabTextColors();
                    if (Build.VERSION.SDK_INT >= 23) {
                        statusBarView.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        statusBarView.setBackgroundResource(R.color.black);
                    }
                }
                break;
        }
    }
}
