/*
 * Renders the info card's button grid, where each entry shows its value. The gift entry also shows
 * an icon and uses its own text color. The attention entry's text is replaced by a label chosen
 * from a flag the host sets.
 */
package com.obdario.audioroom.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.audioroom.model.AudioRoomInfoCardButtonBean;

import java.util.List;

public class AudioRoomUserInfoCardAdapter extends BaseQuickAdapter<AudioRoomInfoCardButtonBean, BaseViewHolder> {
    
    /**
     * The state that picks the attention entry's label. setAttentionFlag calls
     * notifyDataSetChanged, so every row is rebound and picks up the new value at once.
     */
    private boolean attentionFlag = false;
    
    public AudioRoomUserInfoCardAdapter(@Nullable List<AudioRoomInfoCardButtonBean> results) {
        super(2131494076, results);
    }
    
    public void setAttentionFlag(boolean attentionFlag) {
        this.attentionFlag = attentionFlag;
        notifyDataSetChanged();
    }
    
    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioRoomInfoCardButtonBean item) {
        ImageView ivGiftIcon = helper.getView(R.id.iv_gift_icon);
        TextView tvValue = helper.getView(R.id.tv_value);
        if ("gift".equals(item.getKey())){
            ivGiftIcon.setVisibility(View.VISIBLE);
            tvValue.setTextColor(Color.parseColor(""));
        } else {
            ivGiftIcon.setVisibility(View.GONE);
            tvValue.setTextColor(Color.parseColor(""));
        }
        tvValue.setText(item.getValue());
        // This has to run after the generic setText above. For the attention key it overwrites the
        // bean's value with the flag-based label. With the two steps swapped, the raw value would
        // be shown instead.
        if ("attention".equals(item.getKey())){
            tvValue.setText(attentionFlag ? "" : "");
        }
    }
}
