/*
 * Binds one row of a ranking list: a position badge, the avatar, the nickname and a gift gold
 * amount. The rank is taken from the item's place in the adapter's backing list, not from the
 * holder position. The first three places show icon images and later places show a number. Users
 * flagged invisible get the same masked avatar, overlays and purple label as the other live lists.
 */
package com.obdario.marry.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.marry.bean.MarryUserInfo;

import java.util.List;

public class MarryLiveRankAdapter extends BaseQuickAdapter<MarryUserInfo, BaseViewHolder> {

    public MarryLiveRankAdapter(@Nullable List<MarryUserInfo> data) {
        super(2131493339, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryUserInfo item) {
        TextView tv_rank_num = helper.getView(2131301913);
        ImageView iv_rank_icon = helper.getView(2131302072);

        ImageView iv_user_icon = helper.getView(R.id.avatar_iv);
        ImageView iv_secret_a = helper.getView(2131299072);
        ImageView iv_secret_b = helper.getView(2131299073);
        TextView tv_nickname = helper.getView(R.id.tv_nickname);

        // indexOf finds the first entry equal to the item. For example, the fourth entry gives
        // index 3 and the text "4".
        int index = getData().indexOf(item);
        if (index == 0) {
            tv_rank_num.setVisibility(View.GONE);
            iv_rank_icon.setVisibility(View.VISIBLE);
            iv_rank_icon.setImageResource(2131237253);
        } else if (index == 1) {
            tv_rank_num.setVisibility(View.GONE);
            iv_rank_icon.setVisibility(View.VISIBLE);
            iv_rank_icon.setImageResource(2131237254);
        } else if (index == 2) {
            tv_rank_num.setVisibility(View.GONE);
            iv_rank_icon.setVisibility(View.VISIBLE);
            iv_rank_icon.setImageResource(2131237255);
        } else {
            tv_rank_num.setVisibility(View.VISIBLE);
            iv_rank_icon.setVisibility(View.INVISIBLE);
            tv_rank_num.setText(String.valueOf(index + 1));
        }

        // 是否隐身(1:是 0:否)
        if ("1".equals(item.getRanking_invisible())) {
            // Masked rows load the avatar through the cropped loader and show both secret
            // overlays, with the fixed label in place of the nickname.
            RensaVioImageLoader.getInstance().displayCroppedWithPlaceholder(mContext, item.getAvatar(), iv_user_icon, 25, 0);
            iv_secret_a.setVisibility(View.VISIBLE);
            iv_secret_b.setVisibility(View.VISIBLE);
            tv_nickname.setText("神秘人");
            tv_nickname.setTextColor(Color.parseColor("#b785ea"));
        } else {
            RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, item.getAvatar(), iv_user_icon, 0);
            iv_secret_a.setVisibility(View.GONE);
            iv_secret_b.setVisibility(View.GONE);
            tv_nickname.setText(item.getNickname());
            tv_nickname.setTextColor(Color.parseColor("#333333"));
        }
        // The gift gold string is shown unformatted on every bind, for masked and unmasked users
        // alike.
        helper.setText(2131302069, item.getGiftgold());
    }
}
