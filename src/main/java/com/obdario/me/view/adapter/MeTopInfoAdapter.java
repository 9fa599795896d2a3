/*
 * Binds a row of number-and-label cells, where a line view is shown only in the first cell and
 * hidden in the rest. setCompactMode switches rows bound afterwards to smaller text, a tighter gap
 * and a font-scale pass over the cell.
 */
package com.obdario.me.view.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.me.model.bean.MeTopShowBean;
import com.obdario.R;

import java.util.List;

public class MeTopInfoAdapter extends BaseQuickAdapter<MeTopShowBean, BaseViewHolder> {

    /**
     * False by default and read on every bind, so set it before the list binds for it to reach
     * every cell.
     */
    private boolean compactMode;

    public MeTopInfoAdapter(int layoutResId, @Nullable List<MeTopShowBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MeTopShowBean item) {
        helper.setGone(2131300712, helper.getAdapterPosition() != 0)
                .setText(2131301709, item.getNum())
                .setText(R.id.nickname_text, item.getName());

        if (compactMode) {
            TextView tvValue = helper.getView(2131301709);
            TextView tvDesc = helper.getView(R.id.nickname_text);
            // Compact text sizes are set in dp before applyFontScale runs over the cell's views.
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // The same 5dp gap is used both for the line's end margin and for the label's end
            // padding.
            int gap = DensityUtils.dipToPx(tvDesc.getContext(), 5);
            View line = helper.getView(2131300712);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line.getLayoutParams();
            layoutParams.setMarginEnd(gap);
            line.setLayoutParams(layoutParams);
            tvDesc.setPadding(0, 0, gap, 0);
            ViewHelper.getInstance().applyFontScale(helper.getConvertView());
        }
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }
}
