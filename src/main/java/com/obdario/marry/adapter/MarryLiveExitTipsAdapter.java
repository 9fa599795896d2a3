/*
 * Binds the tips in the exit prompt, one icon and name per item, and aligns each item horizontally
 * according to how many items the adapter holds.
 */
package com.obdario.marry.adapter;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.marry.bean.MarryPopupBean;
import com.obdario.R;

import java.util.List;

/**
 * 婚恋-直播-直播间-退出直播间-提示列表
 */
public class MarryLiveExitTipsAdapter extends BaseQuickAdapter<MarryPopupBean.ContentBean, BaseViewHolder> {
    public MarryLiveExitTipsAdapter(@Nullable List<MarryPopupBean.ContentBean> data) {
        super(2131493337, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryPopupBean.ContentBean item) {

        ImageView ivTipsIcon = helper.getView(2131302536);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), ivTipsIcon, 0);
        helper.setText(2131302547, item.getName());

        //针对只有两个item的情况做特殊处理
        LinearLayout rootView = helper.getView(R.id.item_layout);
        // Example: with exactly two items, the first aligns to the start and the second to the
        // end, pushing them to opposite sides. One item or three or more are each centered.
        int count = getItemCount();
        if (count == 2) {
            if (helper.getAdapterPosition() == 0) {
                //靠左
                rootView.setGravity(Gravity.START);
            } else {
                //靠右
                rootView.setGravity(Gravity.END);
            }
        } else {
            //默认水平居中
            rootView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

}
