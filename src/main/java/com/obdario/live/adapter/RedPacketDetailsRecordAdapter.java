/*
 * Lists who received a red packet: avatar, nickname, the optimal marker when optimal is "1", and
 * the amount followed by a unit picked from currencyType.
 */
package com.obdario.live.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.AppImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.R;

import java.util.List;

public class RedPacketDetailsRecordAdapter extends BaseQuickAdapter<LiveUsersEntity, BaseViewHolder> {
    /**
     * Defaults to 0, and only the value 1 selects the 元 unit, so until setCurrencyType(1) is
     * called every amount reads in 金币.
     */
    private int currencyType;

    public RedPacketDetailsRecordAdapter(@LayoutRes int layoutResId, @Nullable List<LiveUsersEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveUsersEntity item) {
        ImageView icon = helper.getView(2131300833);
        AppImageLoader.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), icon, 0);
        String txt = "元";
        if (currencyType != 1) {
            txt = "金币";
        }
        helper.setText(2131305374, item.getNickname())
                .setGone(R.id.img_optimal, "1".equals(item.getOptimal()))
                .setText(2131304667, item.getGoldnum() + txt);
    }

    /**
     * The change affects rows bound afterwards; rows already shown keep their old unit until the
     * adapter rebinds them.
     */
    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }
}
