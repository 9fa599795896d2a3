/*
 * Binds each audio-room user to one list row: age badge tinted by gender, gold text, star and
 * wealth level icons, nobility background, a visibility marker, avatar, nickname and title-task
 * icon. Rows are recycled by the adapter, so each badge sets its visibility on every bind rather
 * than relying on the row's previous state. One lazily created WealthGrade is shared across all
 * rows to turn a wealth level into an icon URL.
 */
package com.obdario.audioroom.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.entity.WealthGrade;

import java.util.List;

public class LiveAudioRoomUserListAdapter extends BaseQuickAdapter<CommonAudioRoomUserBean, BaseViewHolder> {
    /**
     * Created on the first row whose wealth level is non-zero and reused for every later row; only
     * getWealthUrl is used on it.
     */
    private WealthGrade wealthGrade;

    public LiveAudioRoomUserListAdapter(@Nullable List<CommonAudioRoomUserBean> data) {
        super(R.layout.live_audio_room_user_list_item_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CommonAudioRoomUserBean item) {
        // In this adapter library the setGone flag means "visible", so the gold text appears only
        // when its description is non-empty.
        holder.setText(R.id.age_tv, item.getAge())
               .setGone(R.id.gold_tv, StringUtils2.isNotEmpty(item.getGold_desc()))
               .setText(R.id.gold_tv, item.getGold_desc());
        // 星光等级
        ImageView xingguang = holder.getView(R.id.xingguang_iv);
        // Hidden when there is no star data, the level is empty, or the level is "0"; for example
        // level "3" with an empty icon still shows the view but with its bitmap cleared.
        if (item.getXingguang() == null || !StringUtil2.isNotEmpty(item.getXingguang().getLevel()) || "0".equals(item.getXingguang().getLevel())) {
            xingguang.setVisibility(View.GONE);
        } else {
            if (StringUtil2.isNotEmpty(item.getXingguang().getIcon())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(xingguang.getContext(), item.getXingguang().getIcon(), xingguang, 0);
            } else {
                // Clears any icon left from the user this recycled row showed before.
                xingguang.setImageBitmap(null);
            }
            xingguang.setVisibility(View.VISIBLE);
        }
        // 贵族等级
        TextView nobility_level = holder.getView(R.id.nobility_level_tv);
        CommonUtils.loadBackgroundImage(mContext, nobility_level, item.getNobility_level());
        // 财富等级
        ImageView tuhao_iv = holder.getView(R.id.tuhao_iv);
        // Same hiding rule as the star level: missing data, empty level or level "0".
        if (item.getTuhao() == null || !StringUtils2.isNotEmpty(item.getTuhao().getLevel()) || "0".equals(item.getTuhao().getLevel())) {
            // Clearing before hiding keeps a stale wealth icon from reappearing if the view is
            // later shown without a new load.
            tuhao_iv.setImageBitmap(null);
            tuhao_iv.setVisibility(View.GONE);
        } else {
            tuhao_iv.setVisibility(View.VISIBLE);
            if (wealthGrade == null) {
                wealthGrade = new WealthGrade();
            }
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, wealthGrade.getWealthUrl(item.getTuhao().getLevel()), tuhao_iv, 0);
        }
        ViewGroup age_area_ll = holder.getView(R.id.age_area_ll);
        ImageView age_icon_iv = holder.getView(R.id.age_icon_iv);
        // The age area shows only with a non-empty age; gender "1" and "2" pick their own
        // backgrounds, and any other value removes both backgrounds.
        if (StringUtil2.isNotEmpty(item.getAge())) {
            if (StringUtil2.isNotEmpty(item.getAge())) {
                if ("1".equals(item.getGender())) {         //男性
                    age_area_ll.setBackgroundResource(R.drawable.me_male_bg);
                    age_icon_iv.setBackgroundResource(R.drawable.home_single_male);
                } else if ("2".equals(item.getGender())) {   //女性
                    age_area_ll.setBackgroundResource(R.drawable.me_female_bg);
                    age_icon_iv.setBackgroundResource(R.drawable.home_single_female);
                } else {
                    //未填写性别时不显示性别背景
                    age_area_ll.setBackground(null);
                    age_icon_iv.setBackground(null);
                }
            }
            age_area_ll.setVisibility(View.VISIBLE);
        } else {
            age_area_ll.setVisibility(View.GONE);
        }
        // 可见性
        holder.setGone(R.id.iv_uservisibility, "1".equals(item.getAudioroom_invisible()));
        //用户头像
        ImageView avatar = holder.getView(R.id.user_avatar_iv);
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, item.getAvatar(), avatar, 0);
        holder.setText(R.id.tv_name, item.getNickname());
        // 头衔任务
        ImageView title_task_icon_iv = holder.getView(R.id.title_task_icon_iv);
        if (StringUtils2.isNotEmpty(item.getTitle_task_icon())) {
            title_task_icon_iv.setVisibility(View.VISIBLE);
            // The stored value is converted to a full image URL before loading.
            String roomTagImageUrl = CommonUtils.getTitleBgUrl(item.getTitle_task_icon());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, roomTagImageUrl, title_task_icon_iv, 0);
        } else {
            title_task_icon_iv.setVisibility(View.GONE);
        }
        // Applied after every child is bound, so it sees the row's final state.
        ViewHelper.getInstance().applyToView(holder.itemView);
    }
}
