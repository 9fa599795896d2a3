/*
 * Binds each TopImgBean of the recharge page's top tips into one row, loading its image into the
 * icon view and writing its text, with a null text shown as an empty string.
 */
package com.obdario.pay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.pay.model.RechargeData;

import java.util.List;

/**
 * 充值页面-上方提示文字
 */
public class RechargeTopTipsAdapter extends BaseQuickAdapter<RechargeData.TopImgBean, BaseViewHolder> {

    public RechargeTopTipsAdapter(@Nullable List<RechargeData.TopImgBean> data) {
        super(2131494219, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RechargeData.TopImgBean item) {
        ImageView iconView = helper.getView(2131298953);
        // A placeholder of 0 means nothing is shown while the image loads; the img value is passed
        // to the loader as is, even when null or empty.
        ImageLoader.getInstance().displayWithPlaceholder(iconView.getContext(), item.getImg(), iconView, 0);
        TextView nameView = helper.getView(R.id.tv_name);
        nameView.setText(StringUtils2.nullToEmpty(item.getText()));
    }
}
