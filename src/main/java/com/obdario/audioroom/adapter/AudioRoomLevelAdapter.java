/*
 * Shows the privileges of a room level, each with an icon, an HTML-formatted name and an optional
 * lock overlay. When lock_status is "1", the lock background, lock icon and lock text are shown
 * together, with lock_label as the text. Otherwise all three are hidden together.
 */
package com.obdario.audioroom.adapter;

import android.text.Html;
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
import com.obdario.audioroom.model.AudioRoomLevelDataBean;

import java.util.List;

/**
 * <p> 房间等级-等级特权列表 </p >
 */
public class AudioRoomLevelAdapter extends BaseQuickAdapter<AudioRoomLevelDataBean.RoomLevelPrivilegeInfoBean.PrivilegeListBean, BaseViewHolder> {

    public AudioRoomLevelAdapter(@Nullable List<AudioRoomLevelDataBean.RoomLevelPrivilegeInfoBean.PrivilegeListBean> data) {
        super(2131494068, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioRoomLevelDataBean.RoomLevelPrivilegeInfoBean.PrivilegeListBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        ImageView ivLockBg = helper.getView(2131299070);
        ImageView ivLock = helper.getView(2131299047);
        TextView tvLockText = helper.getView(2131304764);
        TextView tvName = helper.getView(R.id.tv_name);
        
        // The name goes through nullToEmpty and then Html.fromHtml, so markup in the name appears
        // as styled text rather than raw tags.
        tvName.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getName())));


        // Both branches update all three lock views, so a reused row never shows a lock for an
        // unlocked privilege. Any status other than "1", null included, counts as unlocked.
        if("1".equals(item.getLock_status())){
            ivLockBg.setVisibility(View.VISIBLE);
            ivLock.setVisibility(View.VISIBLE);
            tvLockText.setVisibility(View.VISIBLE);
            tvLockText.setText(item.getLock_label());
        }else {
            ivLockBg.setVisibility(View.GONE);
            ivLock.setVisibility(View.GONE);
            tvLockText.setVisibility(View.GONE);

        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(ivIcon.getContext(), item.getIcon(), ivIcon, 0);

    }
}
