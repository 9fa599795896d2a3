/*
 * A tab item view that inflates the arrow tab layout into itself and keeps references to its
 * title, hidden title, red point, group row, root and arrow image. All three constructors funnel
 * into the last one, which inflates first and only then looks up the children, so a field stays
 * null if the layout lacks that id. The setters adjust paddings and margins of those children in
 * place. Position and customTabItem are plain values stored for callers.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.R;

/**
 * 自定义tab的item
 */
public class CustomArrowTabItemView extends FrameLayout {

    private TextView titleView;
    private TextView invisibleTitleView;
    private ImageView redPointView;
    private RelativeLayout rootLayout;
    private LinearLayout groupLayout;
    private ImageView arrowView;
    private int position;
    private CustomTabItem customTabItem;

    public CustomArrowTabItemView(@NonNull Context context) {
        this(context, null);
    }

    public CustomArrowTabItemView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomArrowTabItemView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_tablayout_item_arrow, this);
        initViews();
    }

    /**
     * Must run after inflation, because findViewById searches only this view's own subtree, which
     * is empty until the layout is inflated into it.
     */
    private void initViews() {
        this.groupLayout = findViewById(R.id.ll_group);
        titleView = findViewById(R.id.tv_title);
        redPointView = findViewById(R.id.iv_red_point);
        invisibleTitleView = findViewById(R.id.tv_title_invisble);
        rootLayout = findViewById(R.id.tabLayoutItemRootView);
        arrowView = findViewById(R.id.iv_tab_arrow);
    }

    public void setSelect(boolean select) {
    }

    public TextView getTv_title() {
        return titleView;
    }

    /**
     * Writes the value as the top padding of both title views and as the red point's top margin;
     * left, right and bottom padding stay as they were. The red point's params are cast to
     * RelativeLayout's, so its parent in the layout must be a RelativeLayout. The null checks skip
     * any child the layout lacks.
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
     * The cast to MarginLayoutParams accepts any parent that uses margin params, unlike the
     * RelativeLayout-only cast in CustomTabItemView.
     */
    public void setItemRightMargin(int itemRightMargin) {
        if (titleView != null) {
            ViewGroup.MarginLayoutParams relativeLayoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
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

    /**
     * Only swaps the reference: the passed view is not added to this layout, yet later
     * setItemBottomMargin calls act on it.
     */
    public void setTv_title_invisble(TextView tv_title_invisble) {
        this.invisibleTitleView = tv_title_invisble;
    }

    public RelativeLayout getLayoutTitle() {
        return rootLayout;
    }

    /**
     * Replaces only the stored reference; the view hierarchy itself is unchanged.
     */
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

    public LinearLayout getLl_group() {
        return groupLayout;
    }

    public ImageView getIv_tab_arrow() {
        return arrowView;
    }
}
