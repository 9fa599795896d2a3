/*
 * Shows a list of strings, one per row, each in the tv_content text view of cp_level_upgrade_item.
 */
package com.obdario.cp.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

public class CpLevelUpgradeContentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CpLevelUpgradeContentAdapter(@Nullable List<String> data) {
        super(R.layout.cp_level_upgrade_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // The row view is reused, so each bind overwrites the text with the current string.
        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(item);
    }
}
