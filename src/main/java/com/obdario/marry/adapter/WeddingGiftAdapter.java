/*
 * Binds gift rows by loading the gift image into its view and writing the count and the name, each
 * passed through StringUtils2.safeString first.
 */
package com.obdario.marry.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.Gift;

import java.util.List;

/**
 * 类描述：新婚贺礼礼物列表
 */
public class WeddingGiftAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {

    public WeddingGiftAdapter(@Nullable List<Gift> data) {
        super(R.layout.item_wedding_gift, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Gift item) {
        TextView giftNumTv = helper.getView(R.id.gift_num_tv);
        TextView giftNameTv = helper.getView(R.id.gift_name_tv);

        ImageView giftIv = helper.getView(R.id.gift_iv);
        // Takes the context from the image view itself rather than from the adapter's mContext.
        ImageLoader.getInstance().displayWithPlaceholder(giftIv.getContext(),item.getImage(),giftIv,0);
        // Prefixes the count with "x", so a num of "3" is displayed as "x3".
        giftNumTv.setText("x"+ StringUtils2.safeString(item.getNum()));
        giftNameTv.setText(StringUtils2.safeString(item.getName()));
    }
}
