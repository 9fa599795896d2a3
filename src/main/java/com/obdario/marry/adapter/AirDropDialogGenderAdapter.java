/*
 * Binds each gender-limit choice to a single text view, giving checked items one background with
 * white text and unchecked items another background with light grey text.
 */
package com.obdario.marry.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.airdrop.entity.AirDropListBean;

/**
 * 空投弹窗列表适配器
 */
public class AirDropDialogGenderAdapter extends BaseQuickAdapter<AirDropListBean.GenderLimitBean, BaseViewHolder> {

    @Override
    protected void convert(@NonNull BaseViewHolder helper,  AirDropListBean.GenderLimitBean item) {
        TextView tv = helper.getView(R.id.tv);
        tv.setText(item.getText());
        // Both branches set the background and the text color, so a recycled view never keeps the
        // look of the item it showed before.
        if (item.isChecked()){
            tv.setBackgroundResource(2131230989);
            tv.setTextColor(Color.parseColor("#FFFFFFFF"));
        }else {
            tv.setBackgroundResource(2131230988);
            tv.setTextColor(Color.parseColor("#FFC0C0C0"));
        }
    }

    protected AirDropDialogGenderAdapter() {
        super(0);
    }
}
