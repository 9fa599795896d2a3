/*
 * Binds recommended rooms for the room-ended screen. Each row loads the room picture using the
 * adapter's mContext, then sets the room name, the people count description and the description
 * through chained setText calls on the holder.
 */
package com.obdario.audioroom.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.audioroom.model.AudioRoomListBean;

import java.util.List;

/**
 * <p> 结束直播间-推荐房间Adapter </p >
 */
public class AudioRoomEndRecommendAdapter extends BaseQuickAdapter<AudioRoomListBean, BaseViewHolder> {

    public AudioRoomEndRecommendAdapter(@Nullable List<AudioRoomListBean> data) {
        super(2131493216, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioRoomListBean item) {
        ImageView ivImage = helper.getView(2131297291);

        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRoom_pic(), ivImage, 0);
        // Each text is set on every bind without a check, so a null value leaves the reused
        // TextView empty instead of keeping an earlier room's text.
        helper.setText(2131300809, item.getRoom_name())
                .setText(2131300784, item.getPeople_num_desc())
                .setText(2131301409, item.getDesc());

    }
}
