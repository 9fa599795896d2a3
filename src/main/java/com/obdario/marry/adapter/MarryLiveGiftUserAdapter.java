/*
 * Binds the recipients in the gift dialog. Each row shows a label, an age badge, a name, an
 * avatar, and a check image that depends on whether the row's userid equals currentUserId. The
 * setter does not redraw rows, so the caller must notify the adapter after changing it.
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
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.bean.MarryUserInfo;

import java.util.List;

/**
 * 婚恋-直播-直播间-礼物弹窗-发给列表
 */
public class MarryLiveGiftUserAdapter extends BaseQuickAdapter<MarryUserInfo, BaseViewHolder> {

    /**
     * Userid of the current recipient. While it is null, every row gets the second check image.
     */
    private String currentUserId;

    public MarryLiveGiftUserAdapter(@Nullable List<MarryUserInfo> data) {
        super(2131494283, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryUserInfo item) {
        TextView tvDesc = helper.getView(2131304764);
        TextView age = helper.getView(2131305363);
        TextView name = helper.getView(R.id.tv_name);
        ImageView sexResImg = helper.getView(R.id.iv_sex);
        ImageView identityImg = helper.getView(R.id.check_icon);
        ImageView avatar = helper.getView(R.id.avatar);
        View ageLin = helper.getView(2131301240);

        MarryLiveActionManager.getInstance().setGenderTag(tvDesc, item.getLabel_text());

        // Compared with equals on the item's userid, so each bean needs a non-null userid.
        if (item.getUserid().equals(currentUserId)) {
            identityImg.setImageResource(2131237258);
        } else {
            identityImg.setImageResource(2131237447);
        }

        // Gender "1" and gender "2" pick their own badge and icon backgrounds; any other gender
        // clears both, and an empty age hides the whole badge.
        if (StringUtil2.isNotEmpty(item.getAge())) {
            age.setText(item.getAge());
            age.setVisibility(View.VISIBLE);
            if (StringUtil2.isNotEmpty(item.getAge())) {
                if ("1".equals(item.getGender())) {
                    ageLin.setBackgroundResource(2131237161);
                    sexResImg.setBackgroundResource(2131232532);
                }else if("2".equals(item.getGender())) {
                    ageLin.setBackgroundResource(2131237166);
                    sexResImg.setBackgroundResource(2131232531);
                }else {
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

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }
}
