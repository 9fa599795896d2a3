/*
 * A FrameLayout tab item that inflates the plain tab layout into itself and holds its title,
 * hidden title, red point and root views. RensaVioTabLayout creates one per tab, fills both title
 * views with the same text and sets margins and padding through the setters here. It then restyles
 * the title through getTv_title on each selection change. Position and CustomTabItem are stored
 * values that this class never reads.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.R;

/**
 * 自定义tab的item
 */
public class CustomTabItemView extends FrameLayout {

    /**
     * Tab title view from common_tablayout_item. RensaVioTabLayout styles only this type, through
     * getTv_title().
     */
    private TextView titleView;
    /**
     * In RensaVioTabLayout it receives the same text as the visible title.
     */
    private TextView invisibleTitleView;
    private ImageView redPointView;
    private RelativeLayout rootLayout;
    private int position;
    private CustomTabItem customTabItem;

    public CustomTabItemView(@NonNull Context context) {
        this(context, null);
    }

    public CustomTabItemView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabItemView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_tablayout_item, this);
        initViews();
    }

    /**
     * Runs after inflation so the ids can be found; an id missing from the layout leaves its field
     * null, which the margin and padding setters check for.
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        redPointView = findViewById(R.id.iv_red_point);
        invisibleTitleView = findViewById(R.id.tv_title_invisble);
        rootLayout = findViewById(R.id.tabLayoutItemRootView);
    }

    /**
     * Does nothing; RensaVioTabLayout restyles the title through updateTabStyle instead.
     */
    public void setSelect(boolean select) {
    }

    /**
     * The value becomes the top padding of both titles and the red point's top margin.
     * RensaVioTabLayout passes either 0 or, for any non-zero request, 5dp in pixels.
     */
    public void setItemBottomMargin(final int itemBottomMargin) {
        if (titleView != null) {
            titleView.setPadding(titleView.getPaddingLeft(), itemBottomMargin, titleView.getPaddingRight(), titleView.getPaddingBottom());
        }
        if (invisibleTitleView != null) {
            invisibleTitleView.setPadding(invisibleTitleView.getPaddingLeft(), itemBottomMargin, invisibleTitleView.getPaddingRight(), invisibleTitleView.getPaddingBottom());
        }
        if (redPointView != null) {
            RelativeLayout.LayoutParams redPointLayoutParams = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
            redPointLayoutParams.topMargin = itemBottomMargin;
            redPointView.setLayoutParams(redPointLayoutParams);
        }
    }

    /**
     * Overwrites all four title paddings, including the top padding that setItemBottomMargin set.
     * setupTabsWithoutPadding calls it after that method with 0, leaving the title with no padding
     * at all.
     */
    public void setItemBottomPadding(int padding) {
        if (titleView != null) {
            titleView.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * The cast requires the title's parent to be a RelativeLayout; applySingleTabStyle relies on
     * the same params type to add its centring rule.
     */
    public void setItemRightMargin(int itemRightMargin) {
        if (titleView != null) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            relativeLayoutParams.rightMargin = itemRightMargin;
            titleView.setLayoutParams(relativeLayoutParams);
        }
    }

    public ImageView getIv_red_point() {
        return redPointView;
    }

    public TextView getTv_title_invisble() {
        return invisibleTitleView;
    }

    public void setTv_title_invisble(TextView tv_title_invisble) {
        this.invisibleTitleView = tv_title_invisble;
    }

    public RelativeLayout getLayoutTitle() {
        return rootLayout;
    }

    public void setLayoutTitle(RelativeLayout layoutTitle) {
        this.rootLayout = layoutTitle;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CustomTabItem getCustomTabItem() {
        return customTabItem;
    }

    public void setCustomTabItem(CustomTabItem customTabItem) {
        this.customTabItem = customTabItem;
    }

    public TextView getTv_title() {
        return titleView;
    }
}
