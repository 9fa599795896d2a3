/*
 * Renders a horizontal row of action buttons, one TextView per AudioRoomButtonList entry, for the
 * mic lists that nest it. Each button shows its entry's text, and a tap hands the entry's tag and
 * the tapped view's context to ConfigResponseParser.parseTag.
 */
package com.obdario.audioroom.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomButtonList;
import com.obdario.common.router.ConfigResponseParser;

import java.util.List;

/**
 *  麦位按钮列表
 */
public class AudioRoomMicButtonAdapter extends BaseQuickAdapter<AudioRoomButtonList, BaseViewHolder> {

    public AudioRoomMicButtonAdapter(@Nullable List<AudioRoomButtonList> data) {
        super(R.layout.item_audio_room_mic_button, data);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final AudioRoomButtonList item) {
        TextView button = helper.getView(R.id.tv_button);
        button.setText(item.getText());
        // The lambda captures item, so a recycled button is rebound to its current entry on every
        // bind.
        button.setOnClickListener(v -> {
            ConfigResponseParser.parseTag(item.getTag(), v.getContext());
        });
    }

}
