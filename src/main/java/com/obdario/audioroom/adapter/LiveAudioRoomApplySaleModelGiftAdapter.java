/*
 * Binds one gift cell for each LiveAudioRoomApplySaleModelTypeBean in a nested list, showing its
 * image, its name, an optional label icon and an optional price. A selected value of "1" picks the
 * selected background, and any other value, null included, picks the unselected one. This adapter
 * never changes that flag itself. It registers fl_gift as a child click target, so whatever
 * item-child click listener its owner sets decides the selection.
 */
package com.obdario.audioroom.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.audioroom.model.LiveAudioRoomApplySaleModelTypeBean;

import java.util.List;

/**
 * 赠礼
 */
public class LiveAudioRoomApplySaleModelGiftAdapter extends BaseQuickAdapter<LiveAudioRoomApplySaleModelTypeBean, BaseViewHolder> {

    /**
     * All cells use one layout, and the data list is handed straight to the base adapter.
     */
    public LiveAudioRoomApplySaleModelGiftAdapter(@Nullable List<LiveAudioRoomApplySaleModelTypeBean> data) {
        super(R.layout.item_live_audio_room_apply_sale_model_gift, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveAudioRoomApplySaleModelTypeBean item) {
        ImageView iv = helper.getView(R.id.iv);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getImage(), iv, 0);
        helper.setText(R.id.tv_name, item.getName())
                .setTextColor(R.id.tv_name, Color.parseColor("1".equals(item.getSelected()) ? "" : ""))
                .addOnClickListener(R.id.fl_gift);
        ViewGroup fl = helper.getView(R.id.fl_gift);
        if ("1".equals(item.getSelected())) {
            fl.setBackgroundResource(R.drawable.bg_live_apply_sale_gift_year_selected);
        } else {
            fl.setBackgroundResource(R.drawable.bg_live_apply_sale_gift_year_not_select);
        }

        // The label icon is shown only when its URL is non-empty and is hidden otherwise. This
        // keeps a recycled cell from showing the previous gift's icon.
        ImageView iv_label = helper.getView(R.id.iv_label);
        if (StringUtils2.isNotEmpty(item.getIcon())) {
            iv_label.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), iv_label, 0);
        } else {
            iv_label.setVisibility(View.GONE);
        }
        // The price string is shown as given, with no parsing. A setGone flag of true makes
        // tv_coins visible.
        if (StringUtils2.isNotEmpty(item.getPrice())) {
            helper.setText(R.id.tv_coins, item.getPrice()).setGone(R.id.tv_coins, true);
        } else {
            helper.setGone(R.id.tv_coins, false);
        }
    }
}
