/*
 * Reorders this layout's five child views by string key. Children are mapped once to the keys
 * info, accost, like, comment and boom_light in their inflated order. setSortViews then removes
 * them and re-adds them in the order of a given five-key list, and restores the accost icon's
 * default look.
 */
package com.obdario.dynamic.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * 类描述：对点赞、评论、打招呼等子视图排序
 */
public class DynamicLinearLayout extends LinearLayout {
    private SVGAImageView sortAccostView;
    /**
     * Set once the key map is built, so the map keeps the inflated order and is never rebuilt from
     * a later sorted one.
     */
    private boolean childrenCached;
    /**
     * Current key order; starts as the default and is what cacheChildViews pairs with child
     * indexes, so the cache must be built before this is first replaced.
     */
    private List<String> sortOrder=new ArrayList<>();
    private final Map<String, View> childViewMap = new HashMap<>();

    public DynamicLinearLayout(Context context) {
        super(context);
        initDefaultOrder();
    }

    public DynamicLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDefaultOrder();
    }

    public DynamicLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaultOrder();
    }

    private void initDefaultOrder() {
        sortOrder.add("info");
        sortOrder.add("accost");
        sortOrder.add("like");
        sortOrder.add("comment");
        sortOrder.add("boom_light");
    }

    /**
     * Child i gets key sortOrder.get(i); with no children yet it returns without setting the flag,
     * so a later call tries again. Children after the fifth get no key.
     */
    private void cacheChildViews() {
        if (childrenCached) return;
        int childCount = getChildCount();
        if (childCount <= 0) return;
        for (int i = 0; i < childCount && i < sortOrder.size(); i++) {
            childViewMap.put(sortOrder.get(i), getChildAt(i));
        }
        childrenCached = true;
    }


    private void reorderChildren(List<String> newSortViews) {
        // Needs exactly five keys and all five children mapped. Example: [like, info, accost,
        // comment, boom_light] puts the like view first. An unknown key is skipped; a repeated key
        // makes addView throw for a child that already has a parent, and the catch ends the loop
        // with the views added so far.
        if (newSortViews == null || newSortViews.size() != 5) return;

        cacheChildViews();

        // 避免重复排序
        if (sortOrder.equals(newSortViews) && getChildCount() == newSortViews.size()) {
            // 已经排序正确，无需重新排序
            return;
        }

        if (childViewMap.size()<5){
            return;
        }

        sortOrder = new ArrayList<>(newSortViews);
        removeAllViews();

        try {
            for (String key : sortOrder) {
                View child = childViewMap.get(key);
                if (child != null) {
                    addView(child);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        resetAccostIcon();
    }

    /**
     * Sets the accost view back to visible, unscaled and showing the default icon resource after a
     * reorder.
     */
    public void resetAccostIcon(){
        ImageView ivSortAccost = getIv_sort_accost();
        if (ivSortAccost == null)return;
        ivSortAccost.setVisibility(View.VISIBLE);
        ivSortAccost.setScaleX(1.0f);
        ivSortAccost.setScaleY(1.0f);
        ivSortAccost.setImageResource(R.mipmap.icon_message_position);
    }

    /**
     * Looked up by id on first use and cached; null if the layout has no such view.
     */
    public SVGAImageView getIv_sort_accost(){
        if (sortAccostView==null){
            sortAccostView = (SVGAImageView) findViewById(R.id.ll_sort_accost);
        }
        return sortAccostView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Builds the key map as soon as the inflated children exist, before any setSortViews call
        // can change sortOrder.
        cacheChildViews();
        sortAccostView = (SVGAImageView) findViewById(R.id.ll_sort_accost);
    }

    public void setSortViews(List<String> sortViews) {
        if (sortViews==null||sortViews.size()!=5){
            return;
        }
        cacheChildViews();
        reorderChildren(sortViews);
    }
}
