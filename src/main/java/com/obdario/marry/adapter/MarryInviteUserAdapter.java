/*
 * Shows the invite list. A bean with an empty userid acts as the "add" entry, and any other bean
 * is an invited friend. Both branches set the visibility of every optional view, so a recycled row
 * that switches roles keeps nothing from before. Clicks on the close icon, avatar and name are
 * registered as child clicks for the adapter's child click listener.
 */
package com.obdario.marry.adapter;

import android.graphics.Color;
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
import com.obdario.marry.bean.MarryUserInfo;

import java.util.List;

public class MarryInviteUserAdapter extends BaseQuickAdapter<MarryUserInfo, BaseViewHolder> {
    public MarryInviteUserAdapter(@Nullable List<MarryUserInfo> data) {
        super(2131494280, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final MarryUserInfo item) {

        ImageView ivAvatar = helper.getView(R.id.avatar);
        ImageView ivClose = helper.getView(R.id.iv_close);
        ImageView ivAdd = helper.getView(R.id.iv_add);
        TextView tvName = helper.getView(2131304936);
        TextView tvStatus = helper.getView(R.id.tv_status);
        ImageView inviteNewTag = helper.getView(2131299120);
        ImageView inviteFlagTag = helper.getView(2131298658);


        // For the add entry, setImageResource(0) clears any friend avatar left on the recycled
        // view before the add background is applied.
        if (StringUtils2.isEmpty(item.getUserid())) {
            //"添加"item
            tvName.setText("添加");
            tvName.setTextColor(Color.parseColor("#EB7D58"));
            ivClose.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
            ivAvatar.setImageResource(0);
            ivAvatar.setBackgroundResource(2131231170);
            inviteNewTag.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
            inviteFlagTag.setVisibility(View.GONE);
        } else {
            //邀请好友列表
            tvName.setText(item.getShowName());
            tvName.setTextColor(Color.parseColor("#F6D898"));
            RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(ivAvatar.getContext(), item.getAvatar(), ivAvatar, 0);
            ivClose.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);

            // The new tag shows only for isNew "1"; any other value, or null, hides it.
            if ("1".equals(item.getIsNew())) {
                inviteNewTag.setVisibility(View.VISIBLE);
            } else {
                inviteNewTag.setVisibility(View.GONE);
            }
            ivAvatar.setBackgroundResource(2131231169);

            //邀请状态：文本状态取后台返回值
            if (StringUtils2.isNotEmpty(item.getInvite_status_desc())) {
                tvStatus.setText(item.getInvite_status_desc());
                tvStatus.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setVisibility(View.GONE);
            }

            // The flag tag shows only when invite_status is "0"; any other value, or null, hides
            // it.
            if ("0".equals(item.getInvite_status())) {
                inviteFlagTag.setVisibility(View.VISIBLE);
            } else {
                inviteFlagTag.setVisibility(View.GONE);
            }
        }

        // These clicks are registered for both roles, so the add entry's avatar and name also
        // deliver clicks, while its close icon stays hidden.
        helper.addOnClickListener(R.id.iv_close)
                .addOnClickListener(R.id.avatar)
                .addOnClickListener(2131304936);
    }


}
