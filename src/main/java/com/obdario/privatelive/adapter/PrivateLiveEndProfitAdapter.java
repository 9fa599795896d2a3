/*
 * Shows one row per PrivateLiveEndProfitBean, putting its value into the money text view and its
 * name into the flag text view. BaseQuickAdapter inflates the row layout and calls convert for
 * each position.
 */
package com.obdario.privatelive.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.privatelive.model.PrivateLiveEndProfitBean;

import java.util.List;

public class PrivateLiveEndProfitAdapter extends BaseQuickAdapter<PrivateLiveEndProfitBean, BaseViewHolder> {

    public PrivateLiveEndProfitAdapter(@Nullable List<PrivateLiveEndProfitBean> data) {
        super(R.layout.layout_private_live_end_profit_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PrivateLiveEndProfitBean item) {
        helper.setText(R.id.money_tv, item.getValue())
                .setText(R.id.flag_tv, item.getName());
    }
}
