package com.obdario.cp.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.cp.bean.CpHomeOpenWindowBean;

import java.util.List;

public class CpUnfoldScreenTemplateAdapter extends BaseQuickAdapter<CpHomeOpenWindowBean, BaseViewHolder> {
    private int itemWidth;
    private int itemHeight;

    public CpUnfoldScreenTemplateAdapter(int layoutResId, @Nullable List<CpHomeOpenWindowBean> data) {
        super(layoutResId, data);
    }

    /**
     * 条目内容绑定
     *
     * @param helper ViewHolder
     * @param item   子条目的JavaBean
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpHomeOpenWindowBean item) {
        ImageView imageView = helper.getView(2131301829);
        TextView textView = helper.getView(2131301621);
        // A width of 0 means setItemWidth was never called, so the layout's own size is kept.
        if (itemWidth != 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            imageView.setLayoutParams(layoutParams);
            textView.setMaxWidth(itemWidth);
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getUrl(), imageView, 0);
        helper.setText(2131301621, item.getText());
        ViewHelper.getInstance().applyItemStyle(helper.getView(2131301621));
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        // Height follows a 9:16 portrait ratio with integer division; for example, width 300 gives
        // 4800 / 9 = 533.
        this.itemHeight = itemWidth * 16 / 9;
    }
}
