/*
 * Binds a user ranking list. Each row gets a place marker from its position, badges for level,
 * nobility, wealth and title, a gender badge, and an avatar and name that depend on whether the
 * user hid their contribution. Rows share only one lazily created WealthGrade, which maps wealth
 * levels to image URLs. Most badges are set on both sides of their condition so recycled holders
 * don't keep another user's badges.
 */
package com.obdario.audioroom.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.entity.WealthGrade;

import java.util.List;

public class AudioRoomUserRankChildAdapter extends BaseQuickAdapter<CommonAudioRoomUserBean, BaseViewHolder> {
    
    /**
     * Null until the first row with a qualifying wealth level is bound, and then reused for every
     * later row.
     */
    private WealthGrade wealthGrade;
    
    public AudioRoomUserRankChildAdapter(@Nullable List<CommonAudioRoomUserBean> results) {
        super(2131493232, results);
    }
    
    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommonAudioRoomUserBean item) {
        helper.setText(2131305363, item.getAge())
                .setGone(2131297220, StringUtils2.isNotEmpty(item.getGold_desc()))
                .setText(2131297220, item.getGold_desc());
    
        TextView tvRankName = helper.getView(2131302080);
        ImageView ivRankIcon = helper.getView(R.id.iv_rank_icon);
        // Positions 0, 1 and 2 each show one of three fixed icons and hide the number. From
        // position 3 on, the number shown is the position plus one; for example, position 3 shows
        // "4". In that case the icon is INVISIBLE rather than GONE, so it still takes up its
        // space.
        int adapterPosition = helper.getAdapterPosition();
        if (adapterPosition == 0) {
            tvRankName.setVisibility(View.GONE);
            ivRankIcon.setVisibility(View.VISIBLE);
            ivRankIcon.setImageResource(2131237253);
        } else if (adapterPosition == 1) {
            tvRankName.setVisibility(View.GONE);
            ivRankIcon.setVisibility(View.VISIBLE);
            ivRankIcon.setImageResource(2131237254);
        } else if (adapterPosition == 2) {
            tvRankName.setVisibility(View.GONE);
            ivRankIcon.setVisibility(View.VISIBLE);
            ivRankIcon.setImageResource(2131237255);
        } else {
            tvRankName.setVisibility(View.VISIBLE);
            ivRankIcon.setVisibility(View.INVISIBLE);
            tvRankName.setText(String.valueOf(adapterPosition+1));
        }
        
        ImageView ivXgLevel = helper.getView(R.id.img_xinguang_level);
        
        // The level badge needs a non-null xingguang object whose level is non-empty and not "0".
        // If the level qualifies but there is no icon, the view is still shown but its image is
        // cleared.
        if (item.getXingguang() != null && StringUtil2.isNotEmpty(item.getXingguang().getLevel()) && !"0".equals(item.getXingguang().getLevel())) {
            if (StringUtil2.isNotEmpty(item.getXingguang().getIcon())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(ivXgLevel.getContext(),
                        item.getXingguang().getIcon(), ivXgLevel, 0);
            } else {
                ivXgLevel.setImageDrawable(null);
            }
            ivXgLevel.setVisibility(View.VISIBLE);
        } else {
            ivXgLevel.setVisibility(View.GONE);
        }
    
        TextView tvSvipName = helper.getView(R.id.img_noble);
        // The nobility badge is handed to CommonUtils with the raw level on each bind, and this
        // adapter does not decide its visibility.
        CommonUtils.loadBackgroundImage(mContext, tvSvipName, item.getNobility_level());
    
        ImageView ivTuHaoUrl = helper.getView(R.id.img_tuhao);
        // The wealth badge needs a non-null tuhao object whose level is non-empty and not "0". Its
        // image URL comes from WealthGrade for that level. Otherwise the bitmap is cleared before
        // the view is hidden, so a later reuse starts blank.
        if (item.getTuhao() != null && StringUtils2.isNotEmpty(item.getTuhao().getLevel())
                && !"0".equals(item.getTuhao().getLevel())){
            ivTuHaoUrl.setVisibility(View.VISIBLE);
            if (wealthGrade == null) {
                wealthGrade = new WealthGrade();
            }
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, wealthGrade.getWealthUrl(item.getTuhao().getLevel()), ivTuHaoUrl, 0);
        } else{
            ivTuHaoUrl.setImageBitmap(null);
            ivTuHaoUrl.setVisibility(View.GONE);
        }
    
        ImageView ivTitleTaskIcon = helper.getView(R.id.img_task_icon);
        if (StringUtils2.isNotEmpty(item.getTitle_task_icon())) {
            ivTitleTaskIcon.setVisibility(View.VISIBLE);
            // The stored value is passed through getTitleBgUrl before loading, rather than being
            // loaded directly.
            String url = CommonUtils.getTitleBgUrl(item.getTitle_task_icon());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, url, ivTitleTaskIcon, 0);
        } else{
            ivTitleTaskIcon.setVisibility(View.GONE);
        }
    
        ViewGroup genderCircle = helper.getView(2131301240);
        ImageView ivSex = helper.getView(R.id.iv_sex);
        // The gender badge depends on the age. With no age, it is hidden. Otherwise gender "1" or
        // "2" picks a drawable pair, and any other gender clears both backgrounds.
        if (StringUtil2.isNotEmpty(item.getAge())) {
            if (StringUtil2.isNotEmpty(item.getAge())) {
                if ("1".equals(item.getGender())) {
                    genderCircle.setBackgroundResource(2131237161);
                    ivSex.setBackgroundResource(2131232532);
                } else if ("2".equals(item.getGender())) {
                    genderCircle.setBackgroundResource(2131237166);
                    ivSex.setBackgroundResource(2131232531);
                } else {
                    genderCircle.setBackground(null);
                    ivSex.setBackground(null);
                }
            }
            genderCircle.setVisibility(View.VISIBLE);
        } else {
            genderCircle.setVisibility(View.GONE);
        }
        
        ImageView ivUserAvatar = helper.getView(R.id.user_avatar_iv);
        ViewGroup rlAvatarFrame = helper.getView(2131301005);
        ImageView ivLiveLogo = helper.getView(2131301418);
        // The live logo is hidden first and shown again only for the current user's own
        // hidden-contribution row, so every other path leaves it hidden.
        ivLiveLogo.setVisibility(View.GONE);
        // A contribution_invisible value of "1" hides the identity from everyone except the user
        // themselves. The current user still sees their own avatar frame, avatar, logo and
        // nickname. Other viewers get the frame hidden, a cropped avatar load, the two extra views
        // shown and an empty name. Any other value shows the normal avatar and nickname.
        if ("1".equals(item.getContribution_invisible())) {
            if (CommonUtils.isCurrentUser(item.getUserid())) {
                rlAvatarFrame.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, item.getAvatar(), ivUserAvatar, 0);
                ivLiveLogo.setVisibility(View.VISIBLE);
                helper.setTextColor(R.id.tv_name, Color.parseColor(""))
                        .setGone(2131299072, false).setGone(2131299073, false)
                        .setText(R.id.tv_name, item.getNickname());
            } else{
                rlAvatarFrame.setVisibility(View.GONE);
                RensaVioImageLoader.getInstance().displayCroppedWithPlaceholder(mContext, item.getAvatar(), ivUserAvatar, 25, 0);
                helper.setTextColor(R.id.tv_name, Color.parseColor(""))
                        .setGone(2131299072, true).setGone(2131299073, true)
                        .setText(R.id.tv_name, "");
            }
        } else{
            rlAvatarFrame.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, item.getAvatar(), ivUserAvatar, 0);
            helper.setTextColor(R.id.tv_name, Color.parseColor(""))
                    .setGone(2131299072, false).setGone(2131299073, false)
                    .setText(R.id.tv_name, item.getNickname());
        }
    }
}
