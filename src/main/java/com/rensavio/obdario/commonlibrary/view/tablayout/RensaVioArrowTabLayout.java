/*
 * A Material TabLayout that gives each tab a CustomArrowTabItemView, holding a title, a hidden
 * duplicate title and an optional arrow, and restyles those views as selection changes. The
 * constructor reads text sizes and colors from RensaVioTabLayout attributes, then sets the ripple
 * and indicator drawables. setupTabs must run after tabs are added, because it walks the existing
 * tabs and attaches one reusable listener that calls applyTabStyle on select and unselect.
 * setChatListStyle switches applyTabStyle to a separate chat size and color scheme.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有选项卡箭头
 */

public class RensaVioArrowTabLayout extends TabLayout {

    /**
     * Filled by setupTabs with each item's name in tab order, and cleared on every call.
     */
    private List<String> tabNames = new ArrayList<>();
    private Context context;
    /**
     * These defaults are overwritten in the constructor by attribute or dimen values, all in
     * pixels.
     */
    private int selectedTextSize = 19;
    private int unselectedTextSize = 16;
    private int selectedTextColor;
    private int unselectedTextColor;
    /**
     * When true, applyTabStyle uses the chat dimens and arrow logic instead of selectedTextSize
     * and unselectedTextSize.
     */
    private boolean chatListStyle = false;
    public RensaVioArrowTabLayout(Context context) {
        this(context, null);
    }

    public RensaVioArrowTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RensaVioArrowTabLayout(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RensaVioTabLayout, defStyleAttr,
                0);
        // Each size falls back to its own dimen. The cast truncates fractional pixels.
        selectedTextSize = (int) ta.getDimension(R.styleable.RensaVioTabLayout_selectedTextSize, getResources().getDimension(R.dimen.common_tablayout_select_font_size));
        unselectedTextSize = (int) ta.getDimension(R.styleable.RensaVioTabLayout_unSelectedTextSize, getResources().getDimension(R.dimen.common_tablayout_unselect_font_size));
        selectedTextColor = ta.getColor(R.styleable.RensaVioTabLayout_selectedTextColor,getResources().getColor(R.color.common_c_333333));
        unselectedTextColor = ta.getColor(R.styleable.RensaVioTabLayout_unSelectedTextColor,getResources().getColor(R.color.common_c_333333));
        float mtabRightMargin = ta.getDimension(R.styleable.RensaVioTabLayout_rightMargin,0);
        ta.recycle();
        // initCustomView assigns the context field, so it must run before the two indicator
        // updates, which read context.getResources().
        initCustomView(context);
        updateSelectedIndicator();
        // This runs after updateSelectedIndicator, so in GRAVITY_FILL mode its drawable replaces
        // the scroll variant chosen just before.
        updateFixedIndicator();
    }

    /**
     * The listener is created on the first setupTabs call and reused afterwards. TabLayout skips a
     * listener instance it already holds, so repeated setupTabs calls do not stack listeners.
     */
    private OnTabSelectedListener tabSelectedListener;
    // 初始化tab
    public void setupTabs(List<CustomTabItem> tabTitles, boolean isWorldScreen,int mTabItemMarginBottom) {

        int tavMargin=0;
        // Only zero versus nonzero matters here. Any nonzero value gives items a 5dp bottom margin
        // and, through setBottomMargin, makes the indicator 2dp + 5dp = 7dp tall.
        if(mTabItemMarginBottom!=0){
            tavMargin=DensityUtils.dp2px(context,5);
            setBottomMargin(DensityUtils.dp2px(context,2));
        }
        // 自定义 tab_layout 大小

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(SdkConfig.AppContext,68), DensityUtils.dp2px(SdkConfig.AppContext,40));

        // A single title hides the indicator with zero height and a transparent color, and widens
        // params to MATCH_PARENT.
        if(CollectionUtils.isNotEmpty(tabTitles)&&tabTitles.size()==1){
            setSelectedTabIndicatorHeight(0);
            setSelectedTabIndicatorColor(context.getResources().getColor(R.color.transparent));
            params.width=RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        int tabCount;
        if (CollectionUtils.isNotEmpty(tabTitles)) {
            tabCount = tabTitles.size();
        } else {
            tabCount = 0;
        }

        Logger.debugTagged("RensaVioTabLayout","初始化 WIDTH:"+params.width+",HEIGHT:"+params.height+"，getTab_layout().getTabCount()："+ getTabCount());
        // 定义标签的名称集合
        tabNames.clear();
        // The loop runs over tabs already in the layout, not over tabTitles. With 3 tabs and 2
        // titles, tabs 0 and 1 get new views and tab 2 keeps its current one; extra titles get no
        // tab.
        for (int i = 0; i < getTabCount(); i++) {
            // 普通标签（没有选中）和带色块标签（选中）都 tab
            Tab tab = getTabAt(i);
            if (tabTitles.size() > i) {
                CustomArrowTabItemView tabItemView = new CustomArrowTabItemView(context);
                tabItemView.setItemBottomMargin(tavMargin);
                Logger.debugTagged("RensaVioTabLayout","添加一个自定义item");
                tabItemView.getTv_title().setText(tabTitles.get(i).getTitle());
                // The hidden title gets the same text, and applyTabStyle later copies the visible
                // title's style and width onto it.
                tabItemView.getTv_title_invisble().setText(tabTitles.get(i).getTitle());
                tabNames.add(tabTitles.get(i).getName());
                // Only items with an arrow are stored on the view, and applyTabStyle checks for a
                // stored item before showing the arrow.
                if(tabTitles.get(i).isShowArrow()){
                    tabItemView.setCustomTabItem(tabTitles.get(i));
                }
                tab.setCustomView(tabItemView);
            }
            // Every CustomArrowTabItemView is styled here, including one left from an earlier
            // call. Tab 0 starts in the selected style and all others start unselected.
            if (tab.getCustomView() instanceof CustomArrowTabItemView) {
                Logger.debugTagged("RensaVioTabLayout","默认0 处理 CustomArrowTabItemView:"+i);
                CustomArrowTabItemView tv_title = (CustomArrowTabItemView) tab.getCustomView();
                if (i == 0) {
                    applyTabStyle(tv_title, selectedTextColor, true);
                } else {
                    applyTabStyle(tv_title, unselectedTextColor, false);
                }
            }
        }

        if (tabSelectedListener == null) {
            tabSelectedListener = new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {

                    // 处理tabitem点击事件
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomArrowTabItemView) {
                        applyTabStyle((CustomArrowTabItemView) tab.getCustomView(), selectedTextColor, true);
                    }
                }

                @Override
                public void onTabUnselected(Tab tab) {
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomArrowTabItemView) {
                        applyTabStyle((CustomArrowTabItemView) tab.getCustomView(), unselectedTextColor, false);
                    }
                }

                @Override
                public void onTabReselected(Tab tab) {

                }
            };
        }
        addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * 背景颜色设置一致
     */
    public void setBackgroundColorLayout(int colorBg) {
        setBackgroundColor(colorBg);
    }

    /**
     * 初始化自定义样式
     */
    public void initCustomView(Context context) {
        this.context = context;
        Logger.debugTagged("RensaVioTabLayout","initCustomView");
        // In the constructor, updateSelectedIndicator replaces this drawable and overwrites this
        // gray color with tab_purple_index.
        setSelectedTabIndicator(R.drawable.common_tablayout_indicator);
        setSelectedTabIndicatorColor(this.context.getResources().getColor(R.color.common_c_333333));
        setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.common_transparent)));
        // 设置点击
        DeviceHelper.setTabRippleTransparent(this);
    }

    /**
     * 动态修改下划线 动静下划线滚动下划线
     * scroll 滚动
     */
    public void updateSelectedIndicator() {

        // The dimens are truncated as the stored size is, so a 19.5px dimen stored as 19 still
        // passes the first test.
        if (selectedTextSize >= (int) getResources().getDimension(R.dimen.common_tablayout_select_font_size)) {
            // The drawable is chosen by comparing selectedTextSize with two dimens. At or above
            // the first, it uses the plain purple drawable; between the two, the _17_scroll one;
            // below both, the _16 one.
            setSelectedTabIndicator(context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple));
        } else if (selectedTextSize >= (int) getResources().getDimension(R.dimen.common_tablayout_select_font_size_17)) {
            setSelectedTabIndicator(context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_17_scroll));
        } else {
            setSelectedTabIndicator(context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_16));
        }

        // The indicator color and transparent ripple are applied whichever drawable was picked.
        setSelectedTabIndicatorColor(context.getResources().getColor(R.color.tab_purple_index));
        setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.common_transparent)));
        // 设置点击
        DeviceHelper.setTabRippleTransparent(this);

    }

    /**
     * 动态修改下划线 动静下划线滚动下划线
     */
    public void updateFixedIndicator() {
        // Only GRAVITY_FILL layouts change here, and other gravities keep the drawable from
        // updateSelectedIndicator. The thresholds are the same, but the middle case uses the _17
        // drawable without the scroll suffix.
        if (getTabGravity() == TabLayout.GRAVITY_FILL) {
            if (selectedTextSize >= (int) getResources().getDimension(R.dimen.common_tablayout_select_font_size)) {
                setSelectedTabIndicator(context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple));
            } else if (selectedTextSize >= (int) getResources().getDimension(R.dimen.common_tablayout_select_font_size_17)) {
                setSelectedTabIndicator(context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_17));
            } else {
                setSelectedTabIndicator(context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_16));
            }
        }
    }

    /**
     * 应用标签样式
     */
    public void applyTabStyle(CustomArrowTabItemView customArrowTabItemView, @ColorInt int textColor, boolean isSelected) {
        // 更改普通标签的文本颜色
        customArrowTabItemView.getTv_title().setTextColor(textColor);
        // Chat-style sizes come straight from the chat dimens with a normal typeface, so this
        // branch does not read selectedTextSize or unselectedTextSize.
        if(chatListStyle){
            if (isSelected) {
                customArrowTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_select_chat));
                customArrowTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                customArrowTabItemView.getTv_title().setIncludeFontPadding(false);
                // The arrow shows only on a selected tab whose stored item has isShowArrow, and an
                // unselected chat tab always hides it.
                if(customArrowTabItemView.getCustomTabItem()!=null&&customArrowTabItemView.getCustomTabItem().isShowArrow()){
                    customArrowTabItemView.getIv_tab_arrow().setVisibility(View.VISIBLE);
                }
            } else {
                customArrowTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_unselect_chat));
                customArrowTabItemView.getTv_title().setIncludeFontPadding(false);
                customArrowTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                customArrowTabItemView.getIv_tab_arrow().setVisibility(View.GONE);
            }
        }else{
            // Outside chat style, a selected tab is bold at selectedTextSize and an unselected one
            // is normal at unselectedTextSize, both in pixels. Arrow visibility is left as it is.
            if (isSelected) {
                customArrowTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                customArrowTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                customArrowTabItemView.getTv_title().setIncludeFontPadding(false);
            } else {
                customArrowTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
                customArrowTabItemView.getTv_title().setIncludeFontPadding(false);
                customArrowTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        // After every style change, the hidden title is synced to the visible one in text style
        // and width.
        ViewHelper.getInstance().syncTextStyle(customArrowTabItemView.getTv_title(), customArrowTabItemView.getTv_title_invisble());
        ViewHelper.getInstance().syncTextWidth(customArrowTabItemView.getTv_title(), customArrowTabItemView.getTv_title_invisble());
    }

    /**
     * 设置距离下面的底部高度
     */
    public void setBottomMargin(int bottomMargin) {
        // Zero leaves the indicator height unchanged, and any other value adds 5dp, so 2dp becomes
        // 7dp.
        if (bottomMargin != 0) {
            setSelectedTabIndicatorHeight(bottomMargin + DensityUtils.dp2px(context, 5));
        }
    }

    /**
     * 设置当前对象的样式 是否为聊天列表样式
     */
    public void setChatListStyle(boolean chatListStyle) {
        // Only the stored flag, sizes and colors change here. Tabs already styled keep their look
        // until their next select or unselect, so call this before setupTabs for the initial tabs
        // to get chat styling.
        this.chatListStyle = chatListStyle;
        setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.common_transparent)));

        // selectedTextSize now comes from the chat dimen, which also shifts the drawable choice if
        // updateSelectedIndicator runs again.
        selectedTextSize = (int) getResources().getDimension(R.dimen.common_tablayout_select_chat);
        unselectedTextSize = (int) getResources().getDimension(R.dimen.common_tablayout_unselect_font_size);
        selectedTextColor=getResources().getColor(R.color.common_c_333333);
        unselectedTextColor=getResources().getColor(R.color.common_c_808080);
        setSelectedTabIndicatorColor(context.getResources().getColor(R.color.chat_tab_color));
        // 设置点击
        DeviceHelper.setTabRippleTransparent(this);
    }
}
