/*
 * Shows each release description string as a text row.
 */
package com.obdario.marry.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

public class MarryReleaseDescAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MarryReleaseDescAdapter(@Nullable List<String> data) {
        super(2131493345, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // The toggled view is visible whenever the list does not hold exactly one entry. For
        // example, it shows with two or three entries and is hidden with one.
        helper.setText(R.id.tv_title_desc, item)
                .setGone(2131297451, mData.size() != 1);
    }
}
