/*
 * Binds each gender option to a row showing its text, with the row's background and text color
 * chosen by the item's checked flag.
 */
package com.obdario.airdrop.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.airdrop.entity.AirDropListBean;

import java.util.List;

public class AirDropDialogGenderAdapter extends BaseQuickAdapter<AirDropListBean.GenderLimitBean, BaseViewHolder> {

    public AirDropDialogGenderAdapter(@Nullable List<AirDropListBean.GenderLimitBean> data) {
        super(R.layout.item_air_drop_dialog_gender, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AirDropListBean.GenderLimitBean item) {
        TextView tv_gender = helper.getView(R.id.tv_gender);
        tv_gender.setText(item.getText());
        // Both branches set every styled property, so a recycled row never keeps the look of the
        // option it showed before. A selection change shows only after the bean is updated and the
        // row is rebound.
        if(item.isChecked()){
            tv_gender.setBackgroundResource(R.drawable.shape_bg_18ffffff_stroke_fdd7ff_radius_24);
            tv_gender.setTextColor(Color.parseColor(""));
        }else {
            tv_gender.setBackgroundResource(R.drawable.shape_bg_0dffffff_stroke_1affffff_radius_24);
            tv_gender.setTextColor(Color.parseColor(""));
        }
    }
}
