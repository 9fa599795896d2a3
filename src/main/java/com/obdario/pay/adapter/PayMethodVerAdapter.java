/*
 * Vertical list adapter for pay methods that draws each item's icon, name, check mark and optional
 * reduction text. The checked row is the one whose pay_mode equals selectedPayMode, which starts
 * as "wxpay". Callers change the selection through the public field or the setter; the setter does
 * not notify, so the list only redraws when the adapter is refreshed.
 */
package com.obdario.pay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader;
import com.misalia.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.entity.RechargePayTypeItemBean;

import java.util.List;

/**
 * 功能：支付方式
 */
public class PayMethodVerAdapter extends BaseQuickAdapter<RechargePayTypeItemBean, BaseViewHolder> {

    /**
     * 当前选中的支付方式标志
     */
    public String  selectedPayMode = "wxpay";

    public PayMethodVerAdapter(@Nullable List<RechargePayTypeItemBean> data) {
        super(R.layout.ms_dynamic_pay_way_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RechargePayTypeItemBean item) {

        ImageView ivIcon = holder.getView(R.id.iv_icon);
        TextView textReduction = holder.getView(R.id.textReduction);
        // Hidden first so that a recycled row does not keep an old reduction label.
        textReduction.setVisibility(View.GONE);

        // A remote icon is loaded with the local resource as its placeholder; without a URL, only
        // the local resource is shown.
        if (!StringUtils2.isEmpty(item.getResUrl())) {
            ImageLoader.getInstance().displayWithPlaceholder(
                    ivIcon.getContext(),
                    StringUtils2.nullToEmpty(item.getResUrl()),
                    ivIcon,
                    item.getResId());
        } else {
            ivIcon.setImageResource(item.getResId());
        }

        ((TextView) holder.getView(R.id.tv_name)).setText(item.getText());
        ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check);
        // A null selection matches no row, so every row shows the unchecked image.
        if (selectedPayMode != null && selectedPayMode.equals(item.getPay_mode())) {
            ivCheck.setImageResource(R.drawable.ms_dynamic_photo_choice);
        } else {
            ivCheck.setImageResource(R.drawable.ms_dynamic_photo_choice_1);
        }

        if (StringUtils2.isNotEmpty(item.getImmediate_reduction())) {
            textReduction.setVisibility(View.VISIBLE);
            textReduction.setText(item.getImmediate_reduction());
        } else {
            textReduction.setVisibility(View.GONE);
        }
    }

    public void setSelectedPayMode(String selectedPayMode) {
        this.selectedPayMode = selectedPayMode;
    }
}
