/*
 * Binds sale auction rows with two text fields and a rounded content container, then applies a
 * shared style to the whole item view.
 */
package com.obdario.audioroom.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.audioroom.model.result.AudioRoomSaleAuctionResult;
import com.obdario.R;

import java.util.List;

public class AudioRoomSaleAuctionAdapter extends BaseQuickAdapter<AudioRoomSaleAuctionResult.ListBean, BaseViewHolder> {
    
    public AudioRoomSaleAuctionAdapter(@Nullable List<AudioRoomSaleAuctionResult.ListBean> results) {
        super(2131493228, results);
    }
    
    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioRoomSaleAuctionResult.ListBean item) {
        helper.setText(2131301709, item.getNun_desc()).setText(2131305641, item.getDesc());
        CommonRoundFrameLayout flRoot = helper.getView(R.id.content_layout);
        // The radius is converted with dp2px and reapplied on each bind, so a recycled holder
        // always carries the same rounding.
        flRoot.setRadius(DensityUtils.dp2px(mContext, 8));
        // The style is applied last, after the texts and radius are set, and it covers the whole
        // item view rather than one child.
        ViewHelper.getInstance().applyStyle(helper.itemView);
    }
}
