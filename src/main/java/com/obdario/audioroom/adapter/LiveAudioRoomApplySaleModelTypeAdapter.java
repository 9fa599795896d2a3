/*
 * Binds one option button per LiveAudioRoomApplySaleModelTypeBean, with the name in tv_type, an
 * optional corner badge and a background chosen by state. tv_type is registered as a child click
 * target, so selection is left to the item-child click listener that the owner sets. The badge
 * takes at most one of two forms: an image corner URL wins over a text label, and both are hidden
 * when both are empty. The unselectable state overrides selected when choosing the style.
 */
package com.obdario.audioroom.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
 * 方式
 */
public class LiveAudioRoomApplySaleModelTypeAdapter extends BaseQuickAdapter<LiveAudioRoomApplySaleModelTypeBean, BaseViewHolder> {

    public LiveAudioRoomApplySaleModelTypeAdapter(@Nullable List<LiveAudioRoomApplySaleModelTypeBean> data) {
        super(R.layout.item_live_audio_room_apply_sale_model_type, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveAudioRoomApplySaleModelTypeBean item) {
        helper.setText(R.id.tv_type, item.getName()).addOnClickListener(R.id.tv_type);

        ImageView iv_label = helper.getView(R.id.iv_corner);
        TextView tv_label = helper.getView(R.id.tv_label);
        // A corner image wins even when a text label is also present, and the other badge view is
        // hidden each time, so recycled cells never show both.
        if (StringUtils2.isNotEmpty(item.getCorner())) {
            //图标角标
            iv_label.setVisibility(View.VISIBLE);
            tv_label.setVisibility(View.GONE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getCorner(), iv_label, 0);
        } else if (StringUtils2.isNotEmpty(item.getLabel())) {
            //文字角标
            tv_label.setVisibility(View.VISIBLE);
            iv_label.setVisibility(View.GONE);
            tv_label.setText(item.getLabel());
        } else {
            iv_label.setVisibility(View.GONE);
            tv_label.setVisibility(View.GONE);
        }

        TextView tvBg = helper.getView(R.id.tv_type);
        // Unselectable is checked first, so an entry flagged both unselectable and selected is
        // drawn as unselectable.
        if ("1".equals(item.getUnselectable())) {
            tvBg.setBackgroundResource(R.drawable.bg_live_apply_sale_model_type_not_selectable);
            tvBg.setTextColor(Color.parseColor(""));
        } else {
            // Among selectable entries, only a selected value of exactly "1" gets the selected
            // background. Null or any other value is drawn as not selected.
            if ("1".equals(item.getSelected())) {
                tvBg.setBackgroundResource(R.drawable.bg_live_apply_sale_gift_year_selected);
                tvBg.setTextColor(Color.parseColor(""));
            } else {
                tvBg.setBackgroundResource(R.drawable.bg_live_apply_sale_gift_year_not_select);
                tvBg.setTextColor(Color.parseColor(""));
            }
        }
    }
}
