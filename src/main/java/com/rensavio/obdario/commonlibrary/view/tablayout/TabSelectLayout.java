/*
 * Builds a row of tabs inside the layout inflated from common_tab_select_view and styles the tab
 * whose position matches the chosen one as selected and every other tab as unselected. setTabItems
 * and setTabItemsWithDividers clear the row and split the view's width among the items. If that
 * width is still 0, they defer the build to a global layout callback that records the size first.
 * Each tab goes through createTabItem, which sizes, styles and adds a CustomTabItemView and wires
 * a click to updateSelection and then to the OnTabSelectedListener. Style setters are read only
 * when a tab is styled, so they affect tabs built or restyled after the call.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;

import java.util.List;

public class TabSelectLayout extends LinearLayout {

    private Drawable tabDrawable;
    private Drawable lineDrawable;
    /**
     * Drawable resource for a selected tab's title background; 0 means none was set, and a fixed
     * color is used instead.
     */
    private int selectResource;
    private List<CustomTabItem> tabItems;
    private CustomTabItem selectTabView;
    private View rootView;
    private Context context;
    private OnTabSelectedListener tabSelectedListener;
    private LinearLayout itemContainer;
    private ViewTreeObserver treeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Stays 0 until a deferred build in setTabItems or setTabItemsWithDividers copies the view's
     * size here; after that, later calls build tabs at once from these cached values.
     */
    private int layoutWidth;
    private int layoutHeight;
    private ViewGroup tabItemLayout;
    /**
     * When false, createTabItem also passes each title and its size to ViewHelper.adjustTextSize
     * after setting the size.
     */
    private boolean skipTextScale =false;
    /**
     * 0 means unset, so a color value of 0 also falls back to the default unselected color.
     */
    private int unSelectTextColor;

    private void initViews() {
        rootView = View.inflate(context, R.layout.common_tab_select_view, this);
        itemContainer = rootView.findViewById(R.id.rootView);
        tabItemLayout = rootView.findViewById(R.id.tab_item_layout);
        treeObserver = this.getViewTreeObserver();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutWidth = TabSelectLayout.this.getWidth();
                layoutHeight = TabSelectLayout.this.getHeight();
                treeObserver.removeOnGlobalLayoutListener(layoutListener);
            }
        };
    }

    public TabSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public TabSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public TabSelectLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void addSubView(View view) {
        itemContainer.addView(view);
    }

    public Drawable getDrawable() {
        return tabDrawable;
    }

    public CustomTabItem getSelectTabView() {
        return selectTabView;
    }

    public View getTabLayout() {
        return tabItemLayout;
    }

    public OnTabSelectedListener getTabSelectedListener() {
        return tabSelectedListener;
    }

    public void setDrawable(@DrawableRes int drawable) {

    }

    /**
     * Uses text size 14 in dip units.
     */
    public void addTabItem(final CustomTabItem item, int width, int height, final int position, final int selectPosition) {
        createTabItem(item, width, height, position, selectPosition, 14);
    }

    /**
     * position is stored on the view and later compared by updateSelection; width and height go
     * straight into the tab's layout params.
     */
    public void createTabItem(final CustomTabItem item, int width, int height, final int position, final int selectPosition, int textSize) {
        final CustomTabItemView tabItemView = new CustomTabItemView(context);
        tabItemView.getTv_title().setText(item.getTitle());
        if(skipTextScale){
            tabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }else{
            tabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            ViewHelper.getInstance().adjustTextSize(tabItemView.getTv_title(), textSize);
        }
        // Size 12 is the size setTabItems uses, and only that size forces a normal (non-bold)
        // typeface.
        if(textSize == 12){
            tabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        tabItemView.getTv_title().setGravity(Gravity.CENTER);
        // 清除Font默认的padding值
        tabItemView.getTv_title().setIncludeFontPadding(false);
        tabItemView.getTv_title().setPadding(0, 0, 0, 0);
        // The title wraps its text horizontally, takes the full tab height and is centered inside
        // the tab.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tabItemView.getTv_title().setLayoutParams(params);
        // LayoutParams here is LinearLayout.LayoutParams, since the class extends LinearLayout,
        // giving the tab a fixed width and height in the row.
        LayoutParams tabItemParams = new LayoutParams(width, height);
        tabItemView.setLayoutParams(tabItemParams);
        tabItemView.setPosition(position);
        if (position == selectPosition) {
            applySelectedStyle(tabItemView);
        } else {
            applyUnselectedStyle(tabItemView);
        }
        addSubView(tabItemView);
        tabItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debugTagged("TabSelectLayout", "点击:" + position);
                // Restyles the whole row before the listener runs, so a listener that reads tab
                // styles sees the new selection.
                updateSelection(position);
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabSelected(tabItemView, position);
                }
            }
        });
    }

    public void updateSelection(int selectedPosition) {
        // Views from addSubView, including divider TextViews, share the container, so only
        // CustomTabItemView children are restyled.
        if (itemContainer.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            if (itemContainer.getChildAt(i) instanceof CustomTabItemView) {
                CustomTabItemView tabItemView = (CustomTabItemView) itemContainer.getChildAt(i);
                // Matches on the stored position, not the child index; with dividers, child index
                // 2 holds the tab with position 1.
                if (selectedPosition == tabItemView.getPosition()) {
                    applySelectedStyle(tabItemView);
                } else {
                    applyUnselectedStyle(tabItemView);
                }
            }
        }
    }

    private void applySelectedStyle(CustomTabItemView tabItemView) {
        if (selectResource == 0) {
            tabItemView.getLayoutTitle().setBackgroundColor(context.getResources().getColor(R.color.common_white_40));
        } else {
            tabItemView.getLayoutTitle().setBackgroundResource(selectResource);
        }
        tabItemView.getTv_title().setTextColor(context.getResources().getColor(R.color.common_white));
    }

    private void applyUnselectedStyle(CustomTabItemView tabItemView) {
        // Every unselected tab gets a transparent title background, regardless of selectResource.
        tabItemView.getLayoutTitle().setBackgroundColor(context.getResources().getColor(R.color.common_transparent));
        if (unSelectTextColor != 0) {
            tabItemView.getTv_title().setTextColor(unSelectTextColor);
        } else {
            tabItemView.getTv_title().setTextColor(context.getResources().getColor(R.color.common_white_60));
        }
    }

    public void setSelectResource(int resource) {
        this.selectResource = resource;
    }

    public void setSelectTabView(int selectTab) {
    }

    public interface OnTabSelectedListener {
        void onTabSelected(CustomTabItemView view, int position);
    }

    /**
     * Any existing tabs are removed right away. While the view's width is unknown, new tabs are
     * created in the first layout pass after this call; once it is known they are created right
     * away. An empty list only clears the row.
     */
    public void setTabItems(List<CustomTabItem> tabItems, final int selectedPosition) {
        // The deferred callback reads this field, not the argument, so it builds from whatever
        // list is stored when layout happens.
        this.tabItems = tabItems;
        itemContainer.removeAllViews();
        if (CollectionUtils.isNotEmpty(this.tabItems) && layoutWidth != 0) {
            // Integer division: 1080 pixels over 3 items gives 360 each; with 1080 over 7, each
            // gets 154 and the leftover 2 pixels stay empty.
            int viewWidth = layoutWidth / this.tabItems.size();
            for (int i = 0; i < this.tabItems.size(); i++) {
                createTabItem(this.tabItems.get(i), viewWidth, layoutHeight, i, selectedPosition, 12);
            }
        }
        if (CollectionUtils.isNotEmpty(this.tabItems) && layoutWidth == 0) {
            // A ViewTreeObserver that is no longer alive throws on use, so a fresh one is fetched
            // from the view.
            if (null == treeObserver || !treeObserver.isAlive()) {
                treeObserver = this.getViewTreeObserver();
            }
            treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Later layout passes return here once the size is recorded, so the tabs are
                    // built only once.
                    if(layoutWidth != 0 || !CollectionUtils.isNotEmpty(TabSelectLayout.this.tabItems)){
                        return;
                    }
                    layoutWidth = TabSelectLayout.this.getWidth();
                    layoutHeight = TabSelectLayout.this.getHeight();
                    int width =layoutWidth;
                    int height = TabSelectLayout.this.getHeight();
                    int viewWidth = width / TabSelectLayout.this.tabItems.size();
                    for (int i = 0; i < TabSelectLayout.this.tabItems.size(); i++) {
                        final CustomTabItem item = TabSelectLayout.this.tabItems.get(i);
                        createTabItem(item, viewWidth, height, i, selectedPosition,12);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置tab样式
     *
     * @param tabItems
     */
    public void setTabItemsWithDividers(List<CustomTabItem> tabItems,final int selectedPosition) {
        // Same flow as setTabItems, but a 2-pixel divider follows each tab except the last, and
        // titles use size 14.
        this.tabItems = tabItems;
        itemContainer.removeAllViews();
        if (CollectionUtils.isNotEmpty(this.tabItems) && layoutWidth != 0) {
            // n tabs get n-1 dividers of 2 pixels each: for 1080 pixels and 3 tabs, (1080 - 4) / 3
            // = 358, so the row fills 1078 pixels.
            int viewWidth = (layoutWidth - 2 * (this.tabItems.size() - 1)) / this.tabItems.size();
            for (int i = 0; i < this.tabItems.size(); i++) {
                createTabItem(this.tabItems.get(i), viewWidth, layoutHeight, i, selectedPosition, 14);
                if (i < this.tabItems.size() - 1) {
                    TextView textView = new TextView(context);
                    if (null != lineDrawable) {
                        textView.setBackground(lineDrawable);
                    }
                    // The divider spans the layout height, and the 1-pixel top and bottom margins
                    // inset it slightly.
                    LayoutParams lineParams = new LayoutParams(2, layoutHeight);
                    lineParams.setMargins(0, 1, 0, 1);
                    textView.setLayoutParams(lineParams);
                    addSubView(textView);
                }
            }
        }
        if (CollectionUtils.isNotEmpty(this.tabItems) && layoutWidth == 0) {
            if (null == treeObserver || !treeObserver.isAlive()) {
                treeObserver = this.getViewTreeObserver();
            }
            treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(layoutWidth != 0 || !CollectionUtils.isNotEmpty(TabSelectLayout.this.tabItems)){
                        return;
                    }
                    layoutWidth = TabSelectLayout.this.getWidth();
                    layoutHeight = TabSelectLayout.this.getHeight();
                    int width =layoutWidth;
                    int height = TabSelectLayout.this.getHeight();
                    Logger.debugTagged("TabSelectLayout", "width:" + width + ",height:" + height);
                    // Same arithmetic as the immediate path, using the height just measured.
                    int viewWidth = (width - 2 * (TabSelectLayout.this.tabItems.size() - 1)) / TabSelectLayout.this.tabItems.size();
                    for (int i = 0; i < TabSelectLayout.this.tabItems.size(); i++) {
                        final CustomTabItem item = TabSelectLayout.this.tabItems.get(i);

                        // No divider after the last tab, matching the n-1 subtracted from the
                        // width.
                        boolean hasLine = i < TabSelectLayout.this.tabItems.size() - 1;
                        createTabItem(item, viewWidth, height, i, selectedPosition,14);
                        if (hasLine) {
                            TextView textView = new TextView(context);
                            if (null != lineDrawable) {
                                textView.setBackground(lineDrawable);
                            }
                            LayoutParams lineParams = new LayoutParams(2, height);
                            lineParams.setMargins(0, 1, 0, 1);
                            textView.setLayoutParams(lineParams);
                            addSubView(textView);
                        }
                    }
                    Logger.debugTagged("TabSelectLayout", String.format("getViewTreeObserver width = %d,height=%d", TabSelectLayout.this.getWidth(), getHeight()));
                }
            });
        }
    }

    public void setTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public void setLineDrawable(@DrawableRes int lineDrawable) {
        // Only tabs built after this call get the divider; without it, dividers still take 2
        // pixels but have no background.
        this.lineDrawable = context.getResources().getDrawable(lineDrawable);
    }

    public void setSkipTextScale(boolean skipTextScale) {
        this.skipTextScale = skipTextScale;
    }

    public void setUnSelectTextColor(@ColorInt int color) {
        this.unSelectTextColor = color;
    }
}
