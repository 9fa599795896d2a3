/*
 * A Material TabLayout that gives each existing tab a CustomTabItemView and restyles the title
 * text as tabs are selected and unselected. Construction reads sizes, colours and a right margin
 * from XML attributes. It must then call initCustomView before the other init methods, because
 * initCustomView sets the context field they use. A setup call walks the tabs already present,
 * builds item views from the list and records names for selectTabByName. It styles tab 0 as
 * selected and the rest as unselected, and attaches one shared listener that keeps the styling in
 * step with later selection changes.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RensaVioTabLayout extends TabLayout {
    /**
     * Holds the selected title size in pixels once the constructor has run, which always replaces
     * the initializer. It also picks the indicator drawable tier in the init methods and in
     * setHomeIndicator.
     */
    private int selectFontSize = 19;// 字体大小 默认19
    private int unSelectFontSizeValue = 16;// 字体大小 默认16

    private int selectedTextColor;//选中颜色
    private int unSelectedTextColor; //没有选中的颜色
    /**
     * Set by initCustomView and null before it; the init methods, setupTabs and setBottomMargin
     * all use it.
     */
    private Context context;

    /**
     * Created lazily by the first setup call and then reused, so both setup methods hand the same
     * instance to addOnTabSelectedListener.
     */
    private OnTabSelectedListener tabSelectedListener;
    private boolean chatListStyle = false;
    /**
     * Names taken from CustomTabItem in tab order and rebuilt by every setup call; entry i holds
     * the name of the item given to tab i.
     */
    private List<String> tabNames = new ArrayList<String>();

    /**
     * Right margin in pixels applied to each new title view; 0 leaves the layout's own margin
     * untouched.
     */
    private int rightMargin;
    /**
     * True only for one manufacturer and model pair, detected in the constructor. It makes
     * updateTabStyle toggle the paint's fake-bold flag along with the typeface.
     */
    private boolean needFakeBold;

    public RensaVioTabLayout(Context context) {
        this(context, null);
    }

    public RensaVioTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RensaVioTabLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 初始化选中和未选中的字体大小
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.RensaVioTabLayout, defStyle, 0);
        // getDimension yields pixels as a float, so the cast truncates, e.g. 57.75 becomes 57.
        selectFontSize =
                (int) typedArray.getDimension(
                        R.styleable.RensaVioTabLayout_selectedTextSize,
                        getResources().getDimension(R.dimen.common_tablayout_select_font_size));
        // Without its attribute, the unselected size falls back to the unselected dimen.
        unSelectFontSizeValue =
                (int) typedArray.getDimension(
                        R.styleable.RensaVioTabLayout_unSelectedTextSize,
                        getResources().getDimension(R.dimen.common_tablayout_unselect_font_size));
        // Both colours fall back to the same resource colour, so without attributes, and outside
        // chat style, selected and unselected titles differ only in size and weight.
        selectedTextColor =
                typedArray.getColor(R.styleable.RensaVioTabLayout_selectedTextColor, getResources().getColor(R.color.common_c_333333));
        unSelectedTextColor =
                typedArray.getColor(R.styleable.RensaVioTabLayout_unSelectedTextColor, getResources().getColor(R.color.common_c_333333));
        // The default of 0 means new item views keep the right margin from their layout.
        rightMargin = (int) typedArray.getDimension(R.styleable.RensaVioTabLayout_rightMargin, 0);
        // All attribute reads are done above, so the TypedArray can be returned to the pool here.
        typedArray.recycle();

        if ("VIVO".equalsIgnoreCase(Build.MANUFACTURER) && "v2415a".equalsIgnoreCase(Build.MODEL)) {
            needFakeBold = true;
        }

        // Order matters: initCustomView stores the context field that the next two use. Each later
        // call may replace the indicator drawable the earlier one set, so the last applicable one
        // wins.
        initCustomView(context);
        initNormalTabLayout();
        initSelectedIndicatorDrawable();
    }

    /**
     * Works like setupTabs with no bottom margin and no single-tab handling, but each title also
     * gets zero padding on every side. The list must be non-null whenever the layout already holds
     * tabs, since its size is read for each tab.
     */
    public void setupTabsWithoutPadding(List<CustomTabItem> tabNames) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils
                .dp2px(SdkConfig.AppContext, 40));
        this.tabNames.clear();
        // Only tabs already added to the layout are visited. Items beyond the tab count are
        // ignored, and tabs past the list's end keep their current custom view.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tabAt = getTabAt(i);
            if (tabNames.size() > i) {
                CustomTabItemView layoutTitle = new CustomTabItemView(context);
                if (rightMargin != 0) {
                    layoutTitle.setItemRightMargin(rightMargin);
                }
                layoutTitle.setItemBottomMargin(0);
                layoutTitle.getTv_title().setText(tabNames.get(i).getTitle());
                layoutTitle.getTv_title_invisble().setText(tabNames.get(i).getTitle());
                layoutTitle.setItemBottomPadding(0);
                this.tabNames.add(tabNames.get(i).getName());
                tabAt.setCustomView(layoutTitle);
            }
            // Styling goes by index, not by the current selection, so tab 0 gets the selected
            // look. A CustomTabItemView left on a tab past the list's end from an earlier setup is
            // restyled too.
            if (tabAt.getCustomView() instanceof CustomTabItemView) {
                CustomTabItemView itemView = (CustomTabItemView) tabAt.getCustomView();
                if (i == 0) {
                    updateTabStyle(itemView, selectedTextColor, true);
                } else {
                    updateTabStyle(itemView, unSelectedTextColor, false);
                }
            }
        }
        if (tabSelectedListener == null) {
            tabSelectedListener = new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    // Tabs without a custom view are left unstyled.
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView layoutTitle = (CustomTabItemView) tab.getCustomView();
                        updateTabStyle(layoutTitle, selectedTextColor, true);
                    }
                }

                @Override
                public void onTabUnselected(Tab tab) {
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView layoutTitle = (CustomTabItemView) tab.getCustomView();
                        updateTabStyle(layoutTitle, unSelectedTextColor, false);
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
     * Plain setup with no single-tab style and no bottom margin; a one-item list still gets a
     * hidden indicator in setupTabs.
     */
    public void initTabs(List<CustomTabItem> tabNames) {
        setupTabs(tabNames, false, 0);
    }

    /** The same as initTabs, under the name the story list calls. */
    public void setTabs(List<CustomTabItem> tabNames) {
        initTabs(tabNames);
    }

    /**
     * The tabs, centred when isCenter is set, with the tab at position selected.
     */
    public void initTabs(List<CustomTabItem> tabNames, boolean isCenter, int position) {
        // Centring is only switched on here; with isCenter false, the current mode and gravity are
        // kept.
        if (isCenter) {
            setTabMode(MODE_FIXED);
            setTabGravity(GRAVITY_CENTER);
        }
        setupTabs(tabNames, false, 0);
        // Setup has styled tab 0 as selected. Selecting another position fires the listener, which
        // restyles that tab and unstyles the previously selected one. An out-of-range position, or
        // the tab that is already selected (a reselect, which the listener ignores), changes
        // nothing.
        selectTabAt(position);
    }

    /**
     * A non-zero bottomMargin only acts as a switch: setupTabs replaces it with 5dp, thickens the
     * indicator and swaps in the home drawables.
     */
    public void initTabsWithBottomMargin(List<CustomTabItem> tabNames, int bottomMargin) {
        setupTabs(tabNames, false, bottomMargin);
    }

    /** The same as initTabsWithBottomMargin, under the names the family and square pages call. */
    public void setTabsWithMargin(List<CustomTabItem> tabNames, int bottomMargin) {
        initTabsWithBottomMargin(tabNames, bottomMargin);
    }

    /**
     * Another alias of initTabsWithBottomMargin.
     */
    public void setTabItems(List<CustomTabItem> tabNames, int bottomMargin) {
        initTabsWithBottomMargin(tabNames, bottomMargin);
    }

    /**
     * 只有一个tab且needSetIndicator为true时，使用单个tab的样式
     */
    public void setupTabs(List<CustomTabItem> tabNames, boolean needSetIndicator, int bottomMargin) {
        // The caller's value is only tested for zero. For example, 12 and 1 both become dp2px(5)
        // of top padding, and the indicator height becomes dp2px(2) + dp2px(5) through
        // setBottomMargin.
        if (bottomMargin != 0) {
            bottomMargin = DensityUtils.dp2px(context, 5);
            setBottomMargin(DensityUtils.dp2px(context, 2));
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(SdkConfig.AppContext, 68), DensityUtils.dp2px(SdkConfig.AppContext, 40));
        // A one-item list hides the indicator with zero height and a transparent colour, whether
        // or not needSetIndicator is set. This runs after setBottomMargin, so the zero height
        // wins.
        if (CollectionUtils.isNotEmpty(tabNames) && (tabNames.size() == 1)) {
            setSelectedTabIndicatorHeight(0);
            setSelectedTabIndicatorColor(context.getResources().getColor(R.color.transparent));
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        // Zero for a null or empty list; it only decides whether the single-tab style applies.
        int tabNum = 0;
        if (CollectionUtils.isNotEmpty(tabNames)) {
            tabNum = tabNames.size();
        }
        Logger.debugTagged("RensaVioTabLayout", "初始化 WIDTH:" + layoutParams.width + ",HEIGHT:" + layoutParams.height + "，getTab_layout().getTabCount()：" + this.getTabCount());
        this.tabNames.clear();
        for (int i = 0; i < getTabCount(); i++) {
            Tab tabAt = getTabAt(i);
            // The list must be non-null whenever tabs exist, since its size is read here for each
            // tab.
            if (tabNames.size() > i) {
                CustomTabItemView layoutTitle = new CustomTabItemView(context);
                if (rightMargin != 0) {
                    layoutTitle.setItemRightMargin(rightMargin);
                }
                // setItemBottomMargin writes this as top padding, so 0 clears any top padding the
                // layout defined.
                layoutTitle.setItemBottomMargin(bottomMargin);
                Logger.debugTagged("RensaVioTabLayout", "添加一个自定义item");
                layoutTitle.getTv_title().setText(tabNames.get(i).getTitle());
                layoutTitle.getTv_title_invisble().setText(tabNames.get(i).getTitle());
                this.tabNames.add(tabNames.get(i).getName());
                tabAt.setCustomView(layoutTitle);
            }
            if (tabAt.getCustomView() instanceof CustomTabItemView) {
                Logger.debugTagged("RensaVioTabLayout", "默认0 处理 CustomTabItemView:" + i);
                CustomTabItemView itemView = (CustomTabItemView) tabAt.getCustomView();
                if (i == 0) {
                    // With exactly one item and needSetIndicator set, the lone tab gets the fixed
                    // single-tab look instead of the selected or unselected style.
                    if (tabNum == 1 && needSetIndicator) {
                        applySingleTabStyle(itemView);
                    } else {
                        updateTabStyle(itemView, selectedTextColor, true);
                    }
                } else {
                    if (tabNum == 1 && needSetIndicator) {
                        applySingleTabStyle(itemView);
                    } else {
                        updateTabStyle(itemView, unSelectedTextColor, false);
                    }
                }
            }
        }
        if (tabSelectedListener == null) {
            tabSelectedListener = new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView layoutTitle = (CustomTabItemView) tab.getCustomView();
                        updateTabStyle(layoutTitle, selectedTextColor, true);
                    }
                }

                @Override
                public void onTabUnselected(Tab tab) {
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView layoutTitle = (CustomTabItemView) tab.getCustomView();
                        updateTabStyle(layoutTitle, unSelectedTextColor, false);
                    }
                }

                @Override
                public void onTabReselected(Tab tab) {
                }
            };
        }
        addOnTabSelectedListener(tabSelectedListener);
        // Tested after the rewrite above, so any non-zero request ends with the home indicator
        // drawables replacing those set at construction.
        if (bottomMargin != 0) {
            setHomeIndicator();
        }
    }

    /**
     * Centres the title and gives it a fixed 17sp size scaled by ViewHelper's font scale, normal
     * weight and colour #333333, whatever colours were configured. The params cast needs a
     * RelativeLayout parent. Unlike updateTabStyle, the size is given in sp, not px.
     */
    private void applySingleTabStyle(CustomTabItemView customTabItemView) {
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) customTabItemView.getTv_title().getLayoutParams();
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        customTabItemView.getTv_title().setPadding(0, 0, 0, 0);
        customTabItemView.getTv_title().setLayoutParams(relativeLayoutParams);
        customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17 * ViewHelper.getInstance().getFontScale());//根据字体大小适配
        customTabItemView.getTv_title().setIncludeFontPadding(false);
        customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        customTabItemView.getTv_title().setTextColor(Color.parseColor("#333333"));
        ViewHelper.getInstance().adaptTextView(customTabItemView.getTv_title());
    }

    /**
     * Must run before any method that uses the context field, which it sets. The constructor's
     * next call, initNormalTabLayout, then replaces the white background and the indicator applied
     * here.
     */
    public void initCustomView(Context context) {
        this.context = context;
        Logger.debugTagged("RensaVioTabLayout", "initCustomView");
        setBackgroundColor(this.context.getResources().getColor(R.color.common_white));

        setSelectedTabIndicator(R.drawable.common_tablayout_indicator);
        setSelectedTabIndicatorColor(this.context.getResources().getColor(R.color.common_c_333333));

        DeviceHelper.setTabRippleTransparent(this);
    }

    /**
     * Picks one of three indicator drawables by comparing selectFontSize with two dimens. A size
     * at or above the common select size gives the first, at or above the 17 dimen the second, and
     * anything smaller the third. Both sides are pixel ints, so a size equal to a dimen takes that
     * tier.
     */
    public void initNormalTabLayout() {
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        if (selectFontSize >= (int) getResources().getDimension(R.dimen.common_tablayout_select_font_size)) {
            setSelectedTabIndicator(context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple));
        } else if (selectFontSize >= (int) getResources().getDimension(R.dimen.common_tablayout_select_font_size_17)) {
            setSelectedTabIndicator(context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_17_scroll));
        } else {
            setSelectedTabIndicator(context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_16));
        }
        setSelectedTabIndicatorColor(context.getResources().getColor(R.color.tab_purple_index));
        setTabRippleColor(ColorStateList.valueOf(this.getContext().getResources().getColor(R.color.common_transparent)));
        DeviceHelper.setTabRippleTransparent(this);
    }

    /**
     * Uses the same three tiers as initNormalTabLayout, but with the home variants; setupTabs
     * calls it after a non-zero bottom margin.
     */
    public void setHomeIndicator() {
        if (selectFontSize >= (int) getResources().getDimension(R.dimen.common_tablayout_select_font_size)) {
            setSelectedTabIndicator(context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_home));
        } else if (selectFontSize >= (int) getResources().getDimension(R.dimen.common_tablayout_select_font_size_17)) {
            setSelectedTabIndicator(context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_17_scroll_home));
        } else {
            setSelectedTabIndicator(context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_16_home));
        }
    }

    /**
     * Reads the gravity in effect during construction, so a later setTabGravity, such as the
     * centring in initTabs, does not re-run it. The middle tier here uses a different drawable
     * from initNormalTabLayout.
     */
    public void initSelectedIndicatorDrawable() {
        if (getTabGravity() == GRAVITY_FILL) {
            if (selectFontSize >= (int) getResources().getDimension(R.dimen.common_tablayout_select_font_size)) {
                setSelectedTabIndicator(context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple));
            } else if (selectFontSize >= (int) getResources().getDimension(R.dimen.common_tablayout_select_font_size_17)) {
                setSelectedTabIndicator(context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_17));
            } else {
                setSelectedTabIndicator(context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_16));
            }
        }
    }

    public void setBackgroundColorLayout(int color) {
        setBackgroundColor(color);
    }

    /**
     * Zero leaves the indicator height alone; otherwise the height is margin plus dp2px(5) pixels.
     */
    public void setBottomMargin(int margin) {
        if (margin != 0) {
            setSelectedTabIndicatorHeight(margin + DensityUtils.dp2px(context, 5));
        }
    }

    /**
     * The flag only switches updateTabStyle's branch. The rest runs whatever the flag is:
     * transparent background and ripple, chat sizes and colours, and the chat indicator colour.
     * Tabs already styled keep their look until the next selection change or setup.
     */
    public void setChatListStyle(boolean style) {
        chatListStyle = style;
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        setTabRippleColor(ColorStateList.valueOf(this.getContext().getResources().getColor(R.color.common_transparent)));
        selectFontSize = (int) getResources().getDimension(R.dimen.common_tablayout_select_chat);
        unSelectFontSizeValue = (int) getResources().getDimension(R.dimen.common_tablayout_unselect_font_size);
        selectedTextColor = getResources().getColor(R.color.common_c_333333);
        unSelectedTextColor = getResources().getColor(R.color.common_c_808080);
        setSelectedTabIndicatorColor(context.getResources().getColor(R.color.chat_tab_color));
    }

    /**
     * Takes raw pixels, since updateTabStyle uses px units; the indicator drawable is not
     * re-picked.
     */
    public void setSelectFontSize(int size) {
        this.selectFontSize = size;
    }

    /**
     * The float is truncated, e.g. 15.7 becomes 15.
     */
    public void setUnSelectFontSize(float size) {
        this.unSelectFontSizeValue = (int) size;
    }

    /**
     * 选中某个位置的tab
     */
    public void selectTabAt(int position) {
        // Out-of-range positions, including -1, are ignored.
        if (position >= 0
                && position < getTabCount()) {
            getTabAt(position).select();
        }
    }

    /**
     * 按名称选中某个tab
     */
    public void selectTabByName(String name) {
        Logger.debugTagged("RensaVioTabLayout", "NAME:" + name);
        // indexOf uses equals, so with duplicate names the first tab wins, and null matches the
        // first item built without a name; -1 when the name is absent selects nothing.
        int index = tabNames.indexOf(name);
        Logger.debugTagged("RensaVioTabLayout", "index:" + index);
        if (index >= 0 && index < getTabCount()) {
            Logger.debugTagged("RensaVioTabLayout", "select==" + name);
            getTabAt(index).select();
        }
    }

    /**
     * Sets the colour first, then size and weight. In chat style the sizes come from the chat
     * dimens and the weight stays normal. Otherwise selectFontSize or unSelectFontSizeValue in px
     * is multiplied by ViewHelper's font scale, e.g. 57 at scale 1.2 gives 68.4 px, and only the
     * selected title is bold.
     */
    public void updateTabStyle(CustomTabItemView itemView, @ColorInt int color, boolean select) {
        itemView.getTv_title().setTextColor(color);
        if (chatListStyle) {
            if (select) {
                itemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_select_chat) * ViewHelper.getInstance().getFontScale());
                itemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                itemView.getTv_title().setIncludeFontPadding(false);
            } else {
                itemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_unselect_chat) * ViewHelper.getInstance().getFontScale());
                itemView.getTv_title().setIncludeFontPadding(false);
                itemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else {
            if (select) {
                itemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, selectFontSize * ViewHelper.getInstance().getFontScale());
                itemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemView.getTv_title().setIncludeFontPadding(false);
                // The flag is set on select and cleared on unselect, so it does not stay on a tab
                // that loses selection.
                if (needFakeBold) {
                    itemView.getTv_title().getPaint().setFakeBoldText(true);
                }
            } else {
                itemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelectFontSizeValue * ViewHelper.getInstance().getFontScale());
                itemView.getTv_title().setIncludeFontPadding(false);
                itemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (needFakeBold) {
                    itemView.getTv_title().getPaint().setFakeBoldText(false);
                }
            }
        }
        ViewHelper.getInstance().adaptTextView(itemView.getTv_title());
    }

    /** The same as initTabs. */
    public void setCustomTabItems(List<CustomTabItem> tabNames) {
        initTabs(tabNames);
    }

    /** The same as initTabs, under the name the props screen calls. */
    public void bindTabItems(List<CustomTabItem> tabNames) {
        initTabs(tabNames);
    }
}
