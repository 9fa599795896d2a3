/*
 * Binds each auction entry from AudioRoomSaleAuctionResult into one row. The gift image is loaded
 * through RensaVioImageLoader, and three text views receive the entry's getNun_desc, getDesc and
 * getPrice values. The list goes to BaseQuickAdapter in the constructor, and convert runs for
 * every bound row, so each reused row view is overwritten on every bind.
 */
package com.obdario.audioroom.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.result.AudioRoomSaleAuctionResult;

import java.util.List;

public class AudioRoomBidderMiddleButtonAdapter extends BaseQuickAdapter<AudioRoomSaleAuctionResult.ListBean, BaseViewHolder> {

    public AudioRoomBidderMiddleButtonAdapter(@Nullable List<AudioRoomSaleAuctionResult.ListBean> data) {
        super(2131494064, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioRoomSaleAuctionResult.ListBean item) {
        ImageView ivImage = helper.getView(R.id.iv_image);
        TextView tvTitle = helper.getView(2131304344);
        TextView tvSubtitle = helper.getView(R.id.tv_subtitle);
        TextView tvBid = helper.getView(2131305022);

        // The image view's own context is used for the load, so this step does not depend on any
        // adapter field.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(ivImage.getContext(), item.getGift_image(), ivImage, 0);
        tvTitle.setText(item.getNun_desc());
        tvSubtitle.setText(item.getDesc());
        tvBid.setText(item.getPrice());

    }
}
