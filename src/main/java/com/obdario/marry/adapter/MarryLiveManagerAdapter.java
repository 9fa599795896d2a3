/*
 * Binds each permission entry of a live-room manager menu to a row that shows the entry's name,
 * with the text colored by the entry's key. BaseQuickAdapter calls convert each time a row is
 * bound. Every branch sets a color, so a recycled row never keeps the previous entry's color.
 */
package com.obdario.marry.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.marry.bean.MarryLiveUserPermissionBean;

import java.util.List;

public class MarryLiveManagerAdapter extends BaseQuickAdapter<MarryLiveUserPermissionBean.PermissionList, BaseViewHolder> {

    public MarryLiveManagerAdapter(@Nullable List<MarryLiveUserPermissionBean.PermissionList> data) {
        super(2131494284, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryLiveUserPermissionBean.PermissionList item) {
        TextView tvName = helper.getView(R.id.tv_name_2);
        tvName.setText(item.getName());
        // Keys are compared exactly and case-sensitively. Any other key, including null, falls
        // through to the dark default color.
        if ("kick_out".equals(item.getKey())) {
            tvName.setTextColor(Color.parseColor("#FF3667"));
        } else if ("close".equals(item.getKey())) {
            tvName.setTextColor(Color.parseColor("#808080"));
        } else {
            tvName.setTextColor(Color.parseColor("#333333"));
        }
    }
}
