/*
 * Lists mic-seat info entries. Each row shows the entry's name and loads its icon from the entry's
 * icon URL through the shared image loader.
 */
package com.obdario.audioroom.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomMicInfoBean;

import java.util.List;

/**
 *  麦位信息列表适配器
 */
public class AudioRoomMicInfoAdapter extends BaseQuickAdapter<AudioRoomMicInfoBean, BaseViewHolder> {

    public AudioRoomMicInfoAdapter(@Nullable List<AudioRoomMicInfoBean> data) {
        super(R.layout.item_audio_room_mic_info, data);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final AudioRoomMicInfoBean item) {
        helper.setText(R.id.tv_mic_name, item.getName());
        ImageView icon = helper.getView(R.id.iv_icon);
        // The icon view's own context goes to the loader. A new load on every bind replaces
        // whatever image the recycled view held.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(icon.getContext(), item.getIcon(), icon, 0);
    }

}
