/*
 * Shows one emoji animation image per row. Each bind loads the item's URL into the row's image
 * view through RensaVioImageLoader and then makes the view visible.
 */
package com.obdario.audioroom.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;

import java.util.List;

public class AudioRoomEmojiAnimAdapter extends BaseQuickAdapter<AudioRoomEmojiAnimBean, BaseViewHolder> {

    public AudioRoomEmojiAnimAdapter(@Nullable List<AudioRoomEmojiAnimBean> data) {
        super(2131494066, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioRoomEmojiAnimBean item) {
        ImageView ivEmojiIcon = helper.getView(2131298948);

        // Visibility is set after the load call on every bind, so a reused row view ends up
        // visible whatever state it had before.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(ivEmojiIcon.getContext(),
                item.getUrl(),
                ivEmojiIcon,
                0);
        // 显示动画
        ivEmojiIcon.setVisibility(View.VISIBLE);
    }
}
