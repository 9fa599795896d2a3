/*
 * Binds a plain list of strings, setting each one as the text of a single view in the row layout
 * passed to the constructor.
 */
package com.obdario.cp.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CpUnfoldScreenRuleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CpUnfoldScreenRuleAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(2131303040, item);
    }
}
