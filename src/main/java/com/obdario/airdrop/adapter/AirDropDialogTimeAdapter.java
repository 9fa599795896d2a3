/*
 * Binds each time option to a row with its text and a check image, both styled by the item's
 * checked flag.
 */
package com.obdario.airdrop.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.airdrop.entity.AirDropListBean;

import java.util.List;

public class AirDropDialogTimeAdapter extends BaseQuickAdapter<AirDropListBean.TimeSetBean, BaseViewHolder> {

    public AirDropDialogTimeAdapter(@Nullable List<AirDropListBean.TimeSetBean> data) {
        // The row layout is given as a raw resource id rather than an R constant.
        super(2131494060, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AirDropListBean.TimeSetBean item) {
        TextView tv_time = helper.getView(R.id.tv_time);
        ImageView iv_check= helper.getView(R.id.iv_select);
        tv_time.setText(item.getText());
        if(item.isChecked()){
            iv_check.setImageResource(2131232779);
            tv_time.setTextColor(Color.parseColor(""));
        }else {
            iv_check.setImageResource(2131232854);
            tv_time.setTextColor(Color.parseColor(""));
        }
        // Runs on every bind after the check image is set, so it always acts on the image for the
        // current state.
        ViewHelper.getInstance().applyStyle(iv_check);
    }
}
