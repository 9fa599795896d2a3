/*
 * Lists rooms that can be challenged to PK, grouped under title rows. Type 0 rows show a styled
 * section title. Every other type shows a room with avatar, name, participant count, rank icon and
 * an action button whose clicks reach the adapter's child-click listener, and the button's text
 * and enabled state follow the item's countdown.
 */
package com.obdario.audioroom.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomPkInitiateBean;

import java.util.List;

/**
 * 房间PK发起列表
 */
public class AudioRoomPkInitiateListAdapter extends BaseMultiItemQuickAdapter<AudioRoomPkInitiateBean, BaseViewHolder> {

    public AudioRoomPkInitiateListAdapter(List<AudioRoomPkInitiateBean> data) {
        super(data);
        addItemType(0, R.layout.item_audio_room_pk_initiate_list_title);
        addItemType(1, R.layout.item_audio_room_pk_initiate_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final AudioRoomPkInitiateBean item) {
        if (helper.getItemViewType() == 0) {
            helper.setText(R.id.tv_title, item.getTypeName());
            TextView titleTv = helper.getView(R.id.tv_title);
            ViewHelper.getInstance().applyStyle(titleTv);
        } else {
            ImageView ivAvatar = helper.getView(R.id.user_avatar_iv);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), ivAvatar, 0);
            helper.setText(R.id.tv_user_name, item.getNickname()).setText(R.id.tv_join_num, item.getRoom_people_num());
            ImageView ivRankIcon = helper.getView(R.id.iv_rank_icon);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), ivRankIcon, 0);
            // The holder's adapter position is stored as the button's tag, and the button is
            // registered as a clickable child, so the adapter's listener can tell which row was
            // tapped.
            helper.setTag(R.id.btn_pk_action, helper.getAdapterPosition());
            helper.addOnClickListener(R.id.btn_pk_action);
            // A countdown of 0 or more shows as seconds and disables the button, so 5 gives a
            // disabled "5s". A value of -1 or lower restores button_text and enables it, and each
            // new value shows only after the row is rebound.
            if (item.getCountdown_time() > -1) {
                helper.setText(R.id.btn_pk_action, item.getCountdown_time() + "s");
                helper.setEnabled(R.id.btn_pk_action, false);
            } else {
                helper.setText(R.id.btn_pk_action, item.getButton_text());
                helper.setEnabled(R.id.btn_pk_action, true);
            }
            ViewGroup itemParent = helper.getView(R.id.rl_root);
            ViewHelper.getInstance().applyStyle(itemParent);
        }
    }
}
