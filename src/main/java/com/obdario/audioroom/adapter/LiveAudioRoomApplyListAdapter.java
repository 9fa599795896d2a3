/*
 * Binds each applicant row in a list: avatar, name, description and age, a gender-coloured age
 * badge, and up to two action buttons taken from the row's button list. Clicks on the avatar and
 * on each shown button go to the adapter's item-child click listener, and each button view carries
 * its button's tag for that listener to read. Every view is set or reset on each bind, because
 * rows are recycled.
 */
package com.obdario.audioroom.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomButtonList;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.common.util.StringUtil2;

import java.util.List;

public class LiveAudioRoomApplyListAdapter extends BaseQuickAdapter<CommonAudioRoomUserBean, BaseViewHolder> {
    public LiveAudioRoomApplyListAdapter(@Nullable List<CommonAudioRoomUserBean> data) {
        super(R.layout.item_live_audio_room_apply_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommonAudioRoomUserBean item) {
        ImageView userAvatar = helper.getView(R.id.user_avatar_iv);
        // The last argument 0 is passed as the placeholder for the avatar while it loads.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), userAvatar, 0);

        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_desc, item.getDesc())
                .setText(R.id.tv_age, item.getAge())
                .addOnClickListener(R.id.user_avatar_iv);

        ViewGroup viewGroup = helper.getView(R.id.ll_gender_age);
        ImageView ivGender = helper.getView(R.id.iv_gender);
        // The badge shows only when an age is present. Gender "1" and "2" choose the man and woman
        // drawables. Any other value clears both backgrounds, so a recycled row never keeps the
        // last row's colour.
        if (StringUtil2.isNotEmpty(item.getAge())) {
            if (StringUtil2.isNotEmpty(item.getAge())) {
                if ("1".equals(item.getGender())) {
                    viewGroup.setBackgroundResource(R.drawable.audio_room_man_bg);
                    ivGender.setBackgroundResource(R.drawable.icon_man);
                } else if ("2".equals(item.getGender())) {
                    viewGroup.setBackgroundResource(R.drawable.audio_room_woman_bg);
                    ivGender.setBackgroundResource(R.drawable.icon_woman);
                } else {
                    viewGroup.setBackground(null);
                    ivGender.setBackground(null);
                }
            }
            viewGroup.setVisibility(View.VISIBLE);
        } else {
            viewGroup.setVisibility(View.GONE);
        }


        ViewGroup btnViewGroup = helper.getView(R.id.ll_right_btn_container);

        // An empty button list hides the whole container and ends the bind early, so the button
        // views below are left as they were.
        if (ListUtils.isNotEmpty(item.getButton_list())) {
            btnViewGroup.setVisibility(View.VISIBLE);
        } else {
            btnViewGroup.setVisibility(View.GONE);
            return;
        }

        ViewGroup leftButton = helper.getView(R.id.ll_left_btn);
        ViewGroup rightButton = helper.getView(R.id.ll_right_btn);
        // Both buttons are hidden first and then shown by count. For example, a list of one shows
        // only the left button, even if this recycled row last showed two.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        if (item.getButton_list().size() > 0) {
            leftButton.setVisibility(View.VISIBLE);
            AudioRoomButtonList button = item.getButton_list().get(0);
            ImageView btnIcon = helper.getView(R.id.btn_apply_list_item_left_icon);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, button.getIcon(), btnIcon, 0);

            // The button's tag is stored on the clickable view, so the click handler can tell
            // which action was tapped.
            helper.setText(R.id.btn_apply_list_item_left_tv, button.getText())
                    .setTag(R.id.ll_left_btn, button.getTag())
                    .addOnClickListener(R.id.ll_left_btn);
        }

        // Only the first two entries are drawn. Any further buttons in the list are ignored.
        if (item.getButton_list().size() > 1) {
            rightButton.setVisibility(View.VISIBLE);
            AudioRoomButtonList button = item.getButton_list().get(1);
            ImageView btnIcon = helper.getView(R.id.btn_apply_list_item_right_icon);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, button.getIcon(), btnIcon, 0);

            helper.setText(R.id.btn_apply_list_item_right_tv, button.getText())
                    .setTag(R.id.ll_right_btn, button.getTag())
                    .addOnClickListener(R.id.ll_right_btn);
        }
    }
}
