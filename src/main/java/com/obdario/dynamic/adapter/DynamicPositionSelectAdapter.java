/*
 * Binds each selectable location row with its name and address text.
 */
package com.obdario.dynamic.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.dynamic.entity.DynamicPositionEntity;

import java.util.List;

/**
 * 展示可选位置列表的Adapter
 */
public class DynamicPositionSelectAdapter extends BaseQuickAdapter<DynamicPositionEntity, BaseViewHolder> {

    public DynamicPositionSelectAdapter(int layoutResId, @Nullable List<DynamicPositionEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Both texts are set on every bind, so a recycled row never keeps the previous location's
     * values.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, DynamicPositionEntity item) {
        helper.setText(R.id.textViewName, item.getName());
        helper.setText(R.id.tvAddress, item.getAddr());
    }

}
