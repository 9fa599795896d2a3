/*
 * Displays the users on or queued for mic seats as numbered rows. Each bind loads the avatar, sets
 * the name with fixed styling, and shows the badge and the age and gender chip when their data
 * allow. It then writes the time description and a 1-based position taken from the row's index in
 * the adapter data. Unlike the apply and manager lists, these rows have no buttons, click handling
 * or bottom-divider logic.
 */
package com.obdario.audioroom.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.common.util.StringUtil2;

import java.util.List;

/**
 *  麦位列表适配器
 */
public class AudioRoomMicListAdapter extends BaseQuickAdapter<CommonAudioRoomUserBean, BaseViewHolder> {

    public AudioRoomMicListAdapter(@Nullable List<CommonAudioRoomUserBean> data) {
        super(R.layout.item_audio_room_mic_list, data);
    }

    /**
     * Each visibility is written both ways on every bind, so recycled holders never keep the
     * previous user's badge or chip.
     */
    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final CommonAudioRoomUserBean item) {
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageView rankIcon = helper.getView(R.id.iv_vip);
        ImageView levelIcon = helper.getView(R.id.iv_level);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvUserAge = helper.getView(R.id.tv_age);
        ImageView ivGender = helper.getView(R.id.iv_gender);
        ImageView ivXingGuang = helper.getView(R.id.iv_xingguang);
        View llAgeArea = helper.getView(R.id.ll_age_area);
        View viewLine = helper.getView(R.id.view_line);
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, item.getAvatar(), ivAvatar, 0);
        // VIP and level icons are always hidden here, and the divider line is always shown.
        rankIcon.setVisibility(View.GONE);
        levelIcon.setVisibility(View.GONE);
        tvName.setText(item.getNickname());
        tvName.setTextColor(Color.parseColor("#333333"));
        viewLine.setVisibility(View.VISIBLE);
        // The badge needs a non-null xingguang whose level is non-empty and not "0". An empty icon
        // clears the badge image.
        if (item.getXingguang() != null && StringUtil2.isNotEmpty(item.getXingguang().getLevel()) && !"0".equals(item.getXingguang().getLevel())) {
            if (StringUtil2.isNotEmpty(item.getXingguang().getIcon())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(ivXingGuang.getContext(), item.getXingguang().getIcon(), ivXingGuang, 0);
            } else {
                ivXingGuang.setImageDrawable(null);
            }
            ivXingGuang.setVisibility(View.VISIBLE);
        } else {
            ivXingGuang.setVisibility(View.GONE);
        }
        // The chip shows only when age is non-empty. Gender "1" or "2" picks the male or female
        // background and icon, and any other value clears them.
        if (StringUtil2.isNotEmpty(item.getAge())) {
            tvUserAge.setText(item.getAge());
            tvUserAge.setVisibility(View.VISIBLE);
            if (StringUtil2.isNotEmpty(item.getAge())) {
                if ("1".equals(item.getGender())) {
                    llAgeArea.setBackgroundResource(R.drawable.usercenter_bg_male);
                    ivGender.setBackgroundResource(R.drawable.icon_gender_male);
                } else if ("2".equals(item.getGender())) {
                    llAgeArea.setBackgroundResource(R.drawable.usercenter_bg_female);
                    ivGender.setBackgroundResource(R.drawable.icon_gender_female);
                } else {
                    llAgeArea.setBackgroundDrawable(null);
                    ivGender.setBackgroundDrawable(null);
                }
            }
            llAgeArea.setVisibility(View.VISIBLE);
        } else {
            llAgeArea.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_time, item.getTime_desc());
        // The position is the item's index plus one, as text: the first item in getData() reads
        // "1" and the fourth reads "4". It follows list order, so reordering the data without
        // rebinding leaves stale numbers.
        helper.setText(R.id.tv_position, (getData().indexOf(item) + 1) + "");
    }

}
