/*
 * Shows each plain string of a tips section's content list as one text row.
 * MarryLiveRankTipsAdapter creates one of these adapters for each section it binds.
 */
package com.obdario.marry.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

public class MarryLiveRankTipsChildAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MarryLiveRankTipsChildAdapter(@Nullable List<String> data) {
        super(2131493341, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title_desc, item);
    }
}
