/*
 * Binds each family ranking entry to a list row, showing the rank number, name, introduction, a
 * prestige label, the family logo, the level icon and a position-dependent background. The
 * constructor calls `loadMedalIconMap` on a new `ResponseParser` each time an adapter is created.
 */
package com.obdario.ranking.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.parser.ResponseParser;
import com.obdario.ranking.entity.RankFamilyUser;

import java.util.List;

/**
 * 排行榜 家族列表布局
 */

public class RankFamilyUserListAdapter extends BaseQuickAdapter<RankFamilyUser, BaseViewHolder> {

    public RankFamilyUserListAdapter(int layoutResId, @Nullable List<RankFamilyUser> data) {
        super(layoutResId, data);
        new ResponseParser().loadMedalIconMap();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankFamilyUser item) {
        int position = helper.getAdapterPosition();
        //设置排名序号
        helper.setText(R.id.textViewPosition, String.valueOf(position + 3));
        //设置名字
        helper.setText(R.id.textViewName, item.getName());
        helper.setText(R.id.textViewProfile, item.getIntroduce());
        // The prestige value is appended to a fixed label, so a null value is rendered as the text
        // "null".
        helper.setText(R.id.textViewPrestige, "威望值：" + item.getPrestige());
        final ImageView imageView = helper.getView(R.id.imageView);
        final ImageView iconImgv = helper.getView(R.id.iconImgv);
        RensaVioImageLoader.getInstance().displayImage(item.getLogo(), imageView);
        RensaVioImageLoader.getInstance().displayImage(item.getLevel_icon(), iconImgv);

        RelativeLayout rootView = helper.getView(R.id.rootView);
        // Only position 1 gets the highlighted background. Setting it in both branches resets
        // recycled rows.
        if (position == 1) {
            rootView.setBackgroundResource(R.drawable.shape_user_item_first);
        } else {
            rootView.setBackgroundResource(R.drawable.shape_user_item_others);
        }
        ViewHelper.getInstance().applyFontScale(helper.itemView);
    }

}
