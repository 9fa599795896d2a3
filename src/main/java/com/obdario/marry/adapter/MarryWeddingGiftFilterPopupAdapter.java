/*
 * Binds each filter entry's name into a popup list row and hides the separator line on the last
 * entry, so lines appear only between rows.
 */
package com.obdario.marry.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.marry.bean.result.MarryWeddingResultPageResult;

import java.util.List;

/**
 * 类描述： 新婚贺礼小红点筛选界面的列表适配
 */
public class MarryWeddingGiftFilterPopupAdapter extends BaseQuickAdapter<MarryWeddingResultPageResult.FilterListBean, BaseViewHolder> {
    public MarryWeddingGiftFilterPopupAdapter(@Nullable List<MarryWeddingResultPageResult.FilterListBean> data) {
        super(R.layout.item_marry_wedding_gift_filter_popup_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryWeddingResultPageResult.FilterListBean item) {
        // item 点击的文字设置
        helper.setText(2131296373,item.getName());
        View line = helper.getView(R.id.line_view);
        // Compares against the data size, so with three entries position 2 hides the line and
        // positions 0 and 1 show it. The else branch restores visibility on recycled views.
        if (helper.getAdapterPosition() == mData.size() - 1){
            line.setVisibility(View.GONE);
        }else {
            line.setVisibility(View.VISIBLE);
        }
    }
}
