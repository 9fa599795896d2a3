/*
 * Shows level-upgrade reward rows, each with the reward name and its image loaded from the item's
 * URL. The list contents come from the caller.
 */
package com.obdario.cp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.cp.bean.CpLevelRewardListBean;

import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

public class CpLevelUpgradeGiftAdapter extends BaseQuickAdapter<CpLevelRewardListBean, BaseViewHolder> {

    public CpLevelUpgradeGiftAdapter(@Nullable List<CpLevelRewardListBean> data) {
        super(R.layout.cp_level_upgrade_gift_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpLevelRewardListBean item) {
        TextView tvGiftName = helper.getView(R.id.tv_gift_name);
        ImageView ivGift = helper.getView(R.id.iv_gift);
        tvGiftName.setText(item.getName());
        // The last argument 0 is passed as the placeholder argument, so a null or failed URL
        // leaves that default rather than a custom image.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(ivGift.getContext(), item.getUrl(),
                ivGift, 0);
    }
}
