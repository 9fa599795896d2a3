/*
 * Binds one user row in the live room's connect list: a description, an optional level icon, an
 * age badge styled by gender, a name and an avatar. The delete button is registered as a child
 * click for the adapter's child click listener.
 */
package com.obdario.marry.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.marry.bean.MarryUserInfo;

import java.util.List;

/**
 * 婚恋-直播-直播间-连线弹窗连线数据列表
 */
public class MarryLiveConnectListAdapter extends BaseQuickAdapter<MarryUserInfo, BaseViewHolder> {
    public MarryLiveConnectListAdapter(@Nullable List<MarryUserInfo> data) {
        super(2131494282, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryUserInfo item) {
        TextView tvDesc = helper.getView(R.id.tv_desc_2);
        TextView age = helper.getView(2131305363);
        TextView name = helper.getView(R.id.tv_name);
        ImageView sexResImg = helper.getView(R.id.iv_sex);
        ImageView stariconImg = helper.getView(R.id.img_xinguang_level);
        ImageView avatar = helper.getView(R.id.avatar);
        View ageLin = helper.getView(2131301240);

        helper.addOnClickListener(R.id.tv_delete);

        tvDesc.setText(item.getDesc());

        // The level icon is hidden when the level object is missing, its level is empty, or its
        // level is "0". For example, level "3" shows it.
        if (item.getXingguang() == null ||
                !StringUtil2.isNotEmpty(item.getXingguang().getLevel())
                || "0".equals(item.getXingguang().getLevel())) {
            stariconImg.setVisibility(View.GONE);
        } else {
            // A new icon is loaded only when a URL is present, else the old one is cleared; the view is still shown.
            if (StringUtil2.isNotEmpty(item.getXingguang().getIcon())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(stariconImg.getContext(), item.getXingguang().getIcon(), stariconImg, 0);
            } else {
                stariconImg.setImageDrawable(null);
            }
            stariconImg.setVisibility(View.VISIBLE);
        }

        // The age badge shows only for a non-empty age. Gender "1" and gender "2" each pick their
        // own badge and icon backgrounds; any other gender clears both backgrounds but still shows
        // the age.
        if (StringUtil2.isNotEmpty(item.getAge())) {
            age.setText(item.getAge());
            age.setVisibility(View.VISIBLE);
            if (StringUtil2.isNotEmpty(item.getAge())) {
                if ("1".equals(item.getGender())) {
                    ageLin.setBackgroundResource(2131237161);
                    sexResImg.setBackgroundResource(2131232532);
                } else if ("2".equals(item.getGender())) {
                    ageLin.setBackgroundResource(2131237166);
                    sexResImg.setBackgroundResource(2131232531);
                } else {
                    ageLin.setBackgroundDrawable(null);
                    sexResImg.setBackgroundDrawable(null);
                }
            }

            ageLin.setVisibility(View.VISIBLE);
        } else {
            ageLin.setVisibility(View.GONE);
        }

        name.setText(item.getShowName());
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(avatar.getContext(), item.getAvatar(), avatar, 0);
    }

}
