/*
 * Binds privilege-card items: bottom and head background images, the card image, the name, a
 * coloured corner label and a count.
 */
package com.obdario.view.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.view.model.bean.PropCardListBean;
import com.obdario.R;

import java.util.List;

/**
 * 特权卡
 */
public class MyPropCardAdapter extends BaseQuickAdapter<PropCardListBean, BaseViewHolder> {

    public MyPropCardAdapter(@Nullable List<PropCardListBean> data) {
        super(2131493354, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PropCardListBean item) {
        ImageView bgBottomIv = helper.getView(2131296566);
        ImageView bgHeadIv = helper.getView(2131297288);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getImage_bg_bottom(), bgBottomIv, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getImage_bg(), bgHeadIv, 0);

        ImageView iconIv = helper.getView(R.id.card_iv);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getImage(), iconIv, 0);
        // The corner label is visible only when its text is non-empty; its colour is parsed from
        // the item's colour string.
        helper.setText(2131301984, item.getName())
        .setText(2131297280, item.getCorner_text())
                .setTextColor(2131297280, ColorUtils2.parseColor(item.getCorner_text_color()))
                .setGone(2131297280, StringUtils2.hasText(item.getCorner_text()));

        // The count gets an "x" prefix, so num "3" shows "x3"; an empty or null count clears the
        // text so a recycled card drops the old value.
        if (StringUtils2.hasText(item.getNum())) {
            helper.setText(R.id.card_num_tv, "x"+item.getNum());
        } else {
            helper.setText(R.id.card_num_tv, "");
        }
    }
}
