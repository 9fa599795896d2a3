/*
 * Renders each section as a titled card that holds a nested RecyclerView of numbers, bound through
 * CpHomeSuperNumChildAdapter. Each bind creates a new child adapter for the section's number list,
 * but the spacing decoration is added only once per nested RecyclerView. The card background is a
 * rounded top-to-bottom gradient, and its two colours swap places between the first position and
 * all later ones.
 */
package com.obdario.cp.adapter;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpHomeSuperNumBean;

import java.util.List;

public class CpHomeSuperNumAdapter extends BaseQuickAdapter<CpHomeSuperNumBean, BaseViewHolder> {

    /**
     * These pixel offsets are worked out once, when the adapter is built, from the application
     * instance. ApplicationBase.instance must already be set by then.
     */
    private int topSpacing = DensityUtils.dp2px(ApplicationBase.instance, 13);
    private int bottomSpacing = DensityUtils.dp2px(ApplicationBase.instance, 10);

    public CpHomeSuperNumAdapter(int layoutResId, @Nullable List<CpHomeSuperNumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpHomeSuperNumBean item) {
        RecyclerView recyclerView = helper.getView(R.id.children_rv);
        // Recycled rows keep their decorations, so this check stops the offsets from piling up on
        // every rebind.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Only the first child gets top spacing, while every child gets bottom
                    // spacing: 13dp above the first number and 10dp below each one.
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.top = topSpacing;
                    } else {
                        outRect.top = 0;
                    }
                    outRect.bottom = bottomSpacing;
                }
            });
        }
        // A new child adapter on every bind replaces whatever the recycled nested list showed
        // before.
        CpHomeSuperNumChildAdapter adapter = new CpHomeSuperNumChildAdapter(R.layout.item_cp_home_super_num_child, item.getNumber_list());
		adapter.bindToRecyclerView(recyclerView);
        helper.setText(2131301710, item.getTitle());

        // 设置背景色
		FrameLayout frameLayout = helper.getView(R.id.parent_fl);
        GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setCornerRadius(DensityUtils.dp2px(mContext, 15));
        int[] colors = new int[2];
        // Position 0 lists the two colours in one order and every other position in the reverse
        // order, so neighbouring cards shade in opposite directions.
        if (helper.getLayoutPosition() == 0) {
            colors[0] = ColorUtils2.parseColor("#FFFFEEEB");
            colors[1] = ColorUtils2.parseColor("#FFFFF0F9");
        } else {
            colors[1] = ColorUtils2.parseColor("#FFFFEEEB");
            colors[0] = ColorUtils2.parseColor("#FFFFF0F9");
        }
	    gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
		gradientDrawable.setColors(colors);
		frameLayout.setBackground(gradientDrawable);
    }
}
