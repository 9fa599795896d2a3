/*
 * Shows a list of text options with one selected position. setSelectedPosition stores the
 * position, rebinds all rows and reports it to the listener. convert gives the row whose adapter
 * position matches white bold text on one background, and every other row grey regular text on
 * another.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.color.compat.ColorCompat;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwad.sdk.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.cp.bean.CpUnfoldScreenPushCycleListBean;

import java.util.List;

public class CpUnfoldScreenPushTimeAdapter extends BaseQuickAdapter<CpUnfoldScreenPushCycleListBean, BaseViewHolder> {
    private ResultCallback listener;

    /**
     * -1 means no option is selected, so every row gets the unselected style.
     */
    private int selectedPosition = -1;

    public CpUnfoldScreenPushTimeAdapter(int layoutResId, @Nullable List<CpUnfoldScreenPushCycleListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpUnfoldScreenPushCycleListBean item) {
        TextView textView = helper.getView(2131304071);
        helper.setText(2131304071, item.getText());
        // Both branches set the colour, background and bold flag, so a recycled row never keeps
        // the other state.
        if (selectedPosition == helper.getAdapterPosition()) {
            textView.setTextColor(ColorCompat.getColor(mContext, R.color.white));
            textView.setBackgroundResource(2131236725);
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.setTextColor(Color.parseColor("#91939B"));
            textView.setBackgroundResource(2131236726);
            textView.getPaint().setFakeBoldText(false);
        }
        ViewHelper.getInstance().applyItemStyle(helper.getView(R.id.item_layout));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The whole list is rebound because both the previously selected row and the newly
        // selected row must change style.
        notifyDataSetChanged();
        if (listener != null) {
            listener.callback(0, selectedPosition);
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }
}
