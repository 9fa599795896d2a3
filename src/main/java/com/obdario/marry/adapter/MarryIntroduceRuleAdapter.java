/*
 * Shows a list of plain rule strings; each string becomes the text of one view in the layout the
 * caller supplies.
 */
package com.obdario.marry.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 婚恋-婚恋介绍-游戏规则
 */
public class MarryIntroduceRuleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MarryIntroduceRuleAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(2131303038, item);
    }
}
