/*
 * Binds one purchase-option card: title, price, optional subtitle, optional icon and corner-mark
 * images, and a highlighted or plain style chosen by the item's is_default flag. The layout id is
 * fixed in the constructor, so callers pass only the data list. Selection state lives in the data
 * and this adapter only reads it, so changing the choice means updating the beans and rebinding.
 */
package com.obdario.me.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.me.model.result.SuperNumberPayResult;

import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

public class SuperNumPayListAdapter extends BaseQuickAdapter<SuperNumberPayResult.PayList, BaseViewHolder> {

    public SuperNumPayListAdapter(@Nullable List<SuperNumberPayResult.PayList> data) {
        super(2131494370, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperNumberPayResult.PayList item) {
        View rootView = helper.getView(2131302916);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvPrice = helper.getView(2131305022);
        ImageView ivIcon = helper.getView(2131298953);
        ImageView ivCornerMark = helper.getView(R.id.iv_corner_mark);
        TextView tvSubTitle = helper.getView(2131305243);
        View spaceView = helper.getView(com.luck.picture.lib.R.id.view_space);
        tvTitle.setText(item.getTitle());
        tvSubTitle.setText(item.getSub_title());
        // With no subtitle, the space view is shown in its place to keep the card's spacing; with
        // a subtitle, the space view is removed.
        if (StringUtils2.isNotEmpty(item.getSub_title())) {
            tvSubTitle.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.GONE);
        } else {
            tvSubTitle.setVisibility(View.GONE);
            spaceView.setVisibility(View.VISIBLE);
        }
        tvPrice.setText(item.getValue());
        // Images load only for non-empty URLs. Otherwise the view is GONE, so a recycled holder
        // does not show a stale image.
        if (StringUtils2.isEmpty(item.getImg())) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(mContext, item.getImg(), ivIcon, 0);
        }
        if (StringUtils2.isEmpty(item.getCorner_mark())) {
            ivCornerMark.setVisibility(View.GONE);
        } else {
            ivCornerMark.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(mContext, item.getCorner_mark(), ivCornerMark, 0);
        }
        // Only the exact string "1" gives the highlighted backgrounds, with purple title and price
        // and white subtitle text. Null or any other value gives the plain backgrounds with dark
        // gray text.
        if ("1".equals(item.getIs_default())) {
            // 默认选中
            tvSubTitle.setBackgroundResource(2131231256);
            rootView.setBackgroundResource(2131231254);
            tvTitle.setTextColor(Color.parseColor("#B76CFF"));
            tvPrice.setTextColor(Color.parseColor("#B76CFF"));
            tvSubTitle.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tvSubTitle.setBackgroundResource(2131231255);
            rootView.setBackgroundResource(2131231253);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvPrice.setTextColor(Color.parseColor("#333333"));
            tvSubTitle.setTextColor(Color.parseColor("#333333"));
        }
    }
}
