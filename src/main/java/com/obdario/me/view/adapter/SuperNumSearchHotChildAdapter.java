/*
 * Binds one ranked entry in a hot-search grid: its text, a rank number, and an optional round
 * colored badge behind that number.
 */
package com.obdario.me.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.StringUtil2;
import com.obdario.me.model.result.SuperNumHotInitResult;

import java.util.List;

public class SuperNumSearchHotChildAdapter extends BaseQuickAdapter<SuperNumHotInitResult.ListBean, BaseViewHolder> {
    public SuperNumSearchHotChildAdapter(int layoutResId, @Nullable List<SuperNumHotInitResult.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperNumHotInitResult.ListBean item) {
        helper.setText(2131301709, item.getValue());
        TextView tvOrder = helper.getView(2131303546);
        // The rank comes from the adapter position, so the first entry shows 1; it follows list
        // order, not any field of the bean.
        tvOrder.setText(String.valueOf(helper.getAdapterPosition() + 1)); // 排名
        // The oval background is built only when bg_color is given; otherwise the view's existing
        // background stays as it is.
        if (StringUtil2.isNotEmpty(item.getBg_color())) {
            // 背景
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(ColorUtils2.parseColor(item.getBg_color()));
            tvOrder.setBackground(drawable);
        }
        ViewHelper.getInstance().applyStyle(helper.itemView);
    }
}
