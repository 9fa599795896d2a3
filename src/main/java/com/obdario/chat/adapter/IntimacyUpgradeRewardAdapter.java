/*
 * Shows each intimacy upgrade reward as an icon, loaded with placeholder 0, plus its name, in the
 * item_intimacy_upgrade_reward row layout.
 */
package com.obdario.chat.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.model.bean.IntimacyDetailsBean;

import java.util.List;

public class IntimacyUpgradeRewardAdapter extends BaseQuickAdapter<IntimacyDetailsBean.RewardListBean, BaseViewHolder> {

    public IntimacyUpgradeRewardAdapter(@Nullable List<IntimacyDetailsBean.RewardListBean> data) {
        super(R.layout.item_intimacy_upgrade_reward, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, IntimacyDetailsBean.RewardListBean item) {
        ImageView iv_icon = holder.getView(2131302535);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), iv_icon,0);
        // Both the icon and the name are overwritten on every bind, so a recycled row keeps
        // nothing from its previous item.
        holder.setText(R.id.tv_name, item.getName());
    }
}
