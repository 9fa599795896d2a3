/*
 * Binds each candy duration option to a text and a check image. An is_checked value of "1" picks
 * the selected image with red text, and any other value picks the unselected image with grey text.
 */
package com.obdario.marry.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.marry.bean.MarryCandyListBean;

import java.util.List;

/**
 * 糖果时间列表适配器
 */
public class MarryCandyDialogTimeAdapter extends BaseQuickAdapter<MarryCandyListBean.CandyTimeConf, BaseViewHolder> {

    public MarryCandyDialogTimeAdapter(@Nullable List<MarryCandyListBean.CandyTimeConf> data) {
        super(2131494278, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder help, MarryCandyListBean.CandyTimeConf item) {
        TextView tv_time = help.getView(R.id.tv_time);
        ImageView iv_select = help.getView(R.id.iv_select);
        tv_time.setText(item.getText());
        if ("1".equals(item.getIs_checked())) {
            //选中状态
            iv_select.setImageResource(2131237258);
            tv_time.setTextColor(Color.parseColor("#F72541"));
        } else {
            //未选中状态
            iv_select.setImageResource(2131237447);
            tv_time.setTextColor(Color.parseColor("#808080"));
        }
        // The view filter is applied on every bind, after the image resource changes, so both the
        // selected and the unselected image pass through it.
        ViewHelper.getInstance().applyViewFilter(iv_select);
    }
}
