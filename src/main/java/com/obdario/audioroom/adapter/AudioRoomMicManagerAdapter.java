/*
 * Renders the mic management list in room settings. Each user row has an avatar, name, age and
 * gender chip, badge, a strip of action buttons, and optional labels for seat position, field
 * control, host, guest and intimate seat. A self tag appears on the row whose user id equals the
 * logged-in session's id. convert resets every view both ways on each bind because holders are
 * recycled, and avatar taps open the user's info through the live activity's content fragment,
 * looked up at tap time.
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

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.user.AppSession;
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
 *  房间设置管理麦位適配器
 */
public class AudioRoomMicManagerAdapter extends BaseQuickAdapter<CommonAudioRoomUserBean, BaseViewHolder> {

    /**
     * Rows use item_audio_room_common_mic, which holds all the label views that convert looks up.
     */
    public AudioRoomMicManagerAdapter(@Nullable List<CommonAudioRoomUserBean> data) {
        super(R.layout.item_audio_room_common_mic, data);
    }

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
        TextView tvPosition = helper.getView(R.id.tv_position);
        TextView tvHost = helper.getView(R.id.tv_host);
        TextView tvSelf = helper.getView(R.id.tv_self);
        TextView tvSilent = helper.getView(R.id.tv_silent);
        TextView tvGuest = helper.getView(R.id.tv_guest);
        TextView tvIntimate = helper.getView(R.id.tv_intimate_mike);

        // Each bind builds a new AudioRoomMicButtonAdapter over this item's button_list, with a
        // horizontal LinearLayoutManager. With no buttons the strip is hidden instead of showing
        // the previous row's buttons.
        if (ListUtils.isNotEmpty(item.getButton_list())) {
            AudioRoomMicButtonAdapter buttonAdapter = new AudioRoomMicButtonAdapter(item.getButton_list());
            buttonList.setAdapter(buttonAdapter);
            buttonList.setLayoutManager(new LinearLayoutManager(buttonList.getContext(), LinearLayoutManager.HORIZONTAL, false));
            buttonList.setVisibility(View.VISIBLE);
        } else {
            buttonList.setVisibility(View.GONE);
        }
        // The age chip, and with it the gender styling, appears only when age is non-empty. "1"
        // selects the male drawables, "2" the female ones, and any other gender clears both
        // backgrounds.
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
        // VIP and level icons are hidden on every row, and the name colour is fixed whatever the
        // item holds.
        rankIcon.setVisibility(View.GONE);
        levelIcon.setVisibility(View.GONE);
        tvName.setText(item.getNickname());
        tvName.setTextColor(Color.parseColor("#333333"));
        // The session's id is the receiver of equals, so an item whose user id is null simply gets
        // no self tag. The tag marks the current user's own row.
        if (AppSession.getInstance().getUserId().equals(item.getUserid())) {
            tvSelf.setVisibility(View.VISIBLE);
        } else {
            tvSelf.setVisibility(View.GONE);
        }
        // Each of the five labels below follows one rule: non-empty text is shown in its own
        // TextView and anything else hides it. Any mix of position, field control, host, guest and
        // intimate labels can therefore appear together.
        if (StringUtils2.isNotEmpty(item.getMike_position_label())) {
            tvPosition.setText(item.getMike_position_label());
            tvPosition.setVisibility(View.VISIBLE);
        } else {
            tvPosition.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(item.getField_control_label())) {
            tvSilent.setText(item.getField_control_label());
            tvSilent.setVisibility(View.VISIBLE);
        } else {
            tvSilent.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(item.getCompere_label())) {
            tvHost.setText(item.getCompere_label());
            tvHost.setVisibility(View.VISIBLE);
        } else {
            tvHost.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(item.getGuest_label())) {
            tvGuest.setText(item.getGuest_label());
            tvGuest.setVisibility(View.VISIBLE);
        } else {
            tvGuest.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(item.getIntimate_mike_label())) {
            tvIntimate.setText(item.getIntimate_mike_label());
            tvIntimate.setVisibility(View.VISIBLE);
        } else {
            tvIntimate.setVisibility(View.GONE);
        }
        // setGone's flag means visible, and the expression is false only for the last index. With
        // 4 rows, the one at index 3 hides its bottom line and indexes 0 to 2 show it.
        helper.setGone(R.id.view_bottom_line, getData().indexOf(item) == getData().size() -1 ? false : true);
        // The listener captures item, so a tap opens info for the user this holder was last bound
        // to. Nothing happens if the activity or its content fragment is gone.
        ivAvatar.setOnClickListener(v -> {
            LivePlayActivity livePlayActivity = LiveAudioRoomController.getInstance().getActivity();
            if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                livePlayActivity.getContentFragment().showUserInfo(item.getUserid(), item.getNickname());
            }
        });
    }

}
