/*
 * Shows users who can be invited to a mic seat and highlights one of them. The selection lives in
 * selectedUserId, and convert compares it with each row's user id to pick the background and check
 * icon, so a row shows the selection as it stood when that row was last bound. Rows also show the
 * avatar, name, age and gender chip, description, an optional role label, and a bottom divider on
 * every row but the last.
 */
package com.obdario.audioroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.common.util.StringUtil2;

import java.util.List;

/**
 *  房间邀请用户适配器
 */
public class AudioRoomMicInviteListAdapter extends BaseQuickAdapter<CommonAudioRoomUserBean, BaseViewHolder> {

    /**
     * Id of the highlighted user. convert compares it with equals against each item's userid, and
     * only rows whose id equals it are highlighted.
     */
    private String selectedUserId = "";

    public AudioRoomMicInviteListAdapter(@Nullable List<CommonAudioRoomUserBean> data) {
        super(R.layout.item_audio_room_mic_invite_user, data);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final CommonAudioRoomUserBean item) {
        View bg = helper.getView(R.id.cl_item_layout);
        ImageView selectIcon = helper.getView(R.id.iv_select);
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        TextView tvRoleName = helper.getView(R.id.tv_role_name);
        TextView tvName = helper.getView(R.id.tv_name);
        helper.getView(R.id.view_line);

        View llAgeArea = helper.getView(R.id.ll_age_area);
        ImageView ivGender = helper.getView(R.id.iv_gender);
        TextView tvUserAge = helper.getView(R.id.tv_age);
        TextView otherDesc = helper.getView(R.id.tv_desc);

        View viewBottomLine = helper.getView(R.id.view_bottom_line);

        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, item.getAvatar(), ivAvatar, 0);
        tvName.setText(item.getNickname());

        // Gender styling is applied only when an age is present: "1" selects male, "2" female, and
        // any other value clears both backgrounds.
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
        otherDesc.setText(item.getDesc());
        // The role label shows only when present and is hidden otherwise, so a recycled row cannot
        // keep another user's role.
        if (StringUtils2.isNotEmpty(item.getRolename())) {
            tvRoleName.setText(item.getRolename());
            tvRoleName.setVisibility(View.VISIBLE);
        } else {
            tvRoleName.setVisibility(View.GONE);
        }
        if (getData().indexOf(item) == getData().size() -1)  {
            viewBottomLine.setVisibility(View.GONE);
        } else {
            viewBottomLine.setVisibility(View.VISIBLE);
        }
        // Both branches set the background and the icon. setImageResource(0) clears the check mark
        // that a recycled row may still hold.
        if (selectedUserId.equals(item.getUserid())) {
            bg.setBackgroundResource(R.drawable.bg_rounded_invite);
            selectIcon.setImageResource(R.drawable.icon_select);
        } else {
            bg.setBackgroundResource(R.drawable.bg_rounded_invite_default);
            selectIcon.setImageResource(0);
        }
    }

    public String getSelectedUserId() {
        return selectedUserId;
    }

    /**
     * Only stores the id. Rows already on screen keep their old highlight until the caller has the
     * adapter rebind them, for example with notifyDataSetChanged.
     */
    public void setSelectedUserId(String selectedUserId) {
        this.selectedUserId = selectedUserId;
    }

}
