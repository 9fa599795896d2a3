/*
 * Fills each profit row with two texts from AudioRoomEndProfitBean through chained BaseViewHolder
 * setText calls: the value goes to one text view and the name goes to nickname_text.
 */
package com.obdario.audioroom.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.audioroom.model.AudioRoomEndProfitBean;

import java.util.List;

public class AudioRoomEndProfitAdapter extends BaseQuickAdapter<AudioRoomEndProfitBean, BaseViewHolder> {

    public AudioRoomEndProfitAdapter(@Nullable List<AudioRoomEndProfitBean> data) {
        super(2131493215, data);
    }



    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioRoomEndProfitBean item) {
        helper.setText(2131305641, item.getValue())
                .setText(R.id.nickname_text,item.getName());
    }
}
