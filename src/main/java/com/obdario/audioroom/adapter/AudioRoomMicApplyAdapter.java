/*
 * Binds each pending mic request row: avatar, nickname, age and gender chip, badge, time
 * description and an optional horizontal strip of action buttons. convert writes every view both
 * ways on each bind, shown or hidden and set or cleared, because holders are recycled and a row
 * would otherwise keep the previous user's state. Avatar taps go through the audio room controller
 * to the live activity's content fragment, which opens that user's info.
 */
package com.obdario.audioroom.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.activity.LivePlayActivity;

import java.util.List;

/**
 *  麦位申请列表适配器
 */
public class AudioRoomMicApplyAdapter extends BaseQuickAdapter<CommonAudioRoomUserBean, BaseViewHolder> {

    public AudioRoomMicApplyAdapter(@Nullable List<CommonAudioRoomUserBean> data) {
        super(R.layout.item_audio_room_mic_apply, data);
    }

    /**
     * Fills one row from item. It reads getData() to decide whether this is the last row, so the
     * backing list must already hold item.
     */
    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final CommonAudioRoomUserBean item) {
        RecyclerView buttonList = helper.getView(R.id.rv_list_button);
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageView rankIcon = helper.getView(R.id.iv_vip);
        ImageView levelIcon = helper.getView(R.id.iv_level);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvUserAge = helper.getView(R.id.tv_age);
        ImageView ivGender = helper.getView(R.id.iv_gender);
        View llAgeArea = helper.getView(R.id.ll_age_area);
        View viewLine = helper.getView(R.id.view_line);
        View viewBottomLine = helper.getView(R.id.view_bottom_line);
        TextView otherDesc = helper.getView(R.id.tv_desc);
        // A fresh AudioRoomMicButtonAdapter and horizontal layout manager are attached on every
        // bind, so the nested strip always shows this item's button_list. An empty or absent list
        // hides the strip rather than leaving the last row's buttons.
        if (ListUtils.isNotEmpty(item.getButton_list())) {
            AudioRoomMicButtonAdapter buttonAdapter = new AudioRoomMicButtonAdapter(item.getButton_list());
            buttonList.setAdapter(buttonAdapter);
            buttonList.setLayoutManager(new LinearLayoutManager(buttonList.getContext(), LinearLayoutManager.HORIZONTAL, false));
            buttonList.setVisibility(View.VISIBLE);
        } else {
            buttonList.setVisibility(View.GONE);
        }
        // The whole chip depends on age alone. Without an age it is hidden and gender is never
        // read, so a user with a gender but no age shows no gender icon.
        if (StringUtil2.isNotEmpty(item.getAge())) {
            tvUserAge.setText(item.getAge());
            tvUserAge.setVisibility(View.VISIBLE);
            if (StringUtil2.isNotEmpty(item.getAge())) {
                // Gender "1" takes the male background and icon and "2" the female ones. Any other
                // value, null included, clears both, so a recycled row drops the previous user's
                // colours.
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
        ImageView ivXingGuang = helper.getView(R.id.iv_xingguang);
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
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, item.getAvatar(), ivAvatar, 0);
        // The VIP and level icons are hidden on every row and the name colour is fixed to dark
        // grey, whatever the item holds.
        rankIcon.setVisibility(View.GONE);
        levelIcon.setVisibility(View.GONE);
        tvName.setText(item.getNickname());
        tvName.setTextColor(Color.parseColor("#333333"));
        viewLine.setVisibility(View.VISIBLE);
        otherDesc.setText(item.getTime_desc());
        // Only the last row hides its bottom divider. With 3 items, the one at index 2 matches 3 -
        // 1 and loses it, while indexes 0 and 1 keep it.
        if (getData().indexOf(item) == getData().size() -1)  {
            viewBottomLine.setVisibility(View.GONE);
        } else {
            viewBottomLine.setVisibility(View.VISIBLE);
        }
        // The live activity is looked up at tap time, not at bind time. Both it and its content
        // fragment are null-checked, so a tap after the room is gone does nothing.
        ivAvatar.setOnClickListener(v -> {
            LivePlayActivity livePlayActivity = LiveAudioRoomController.getInstance().getActivity();
            if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                livePlayActivity.getContentFragment().showUserInfo(item.getUserid(), item.getNickname());
            }
        });
    }

}
