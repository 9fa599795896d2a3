/*
 * Binds the list of users who praised a post: avatar or default background, verified badge, name,
 * time, and a line shown only on the row at position praiseCount − 1. setPraiseCount parses that
 * count from text, and the caller keeps it in step with the list. Avatar taps go to the item-child
 * click listener.
 */
package com.obdario.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.dynamic.entity.CommentsInfo;

import java.util.List;

/**
 * 点赞列表
 */

public class DynamicPraiseAdapter extends BaseQuickAdapter<CommentsInfo, BaseViewHolder> {

    public DynamicPraiseAdapter(int layoutResId, @Nullable List<CommentsInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Expected row count. With praiseCount 3, only position 2 shows line1. A count of 0 gives −1,
     * which no row position matches, so line1 stays hidden everywhere.
     */
    public int praiseCount;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentsInfo item) {

        //头像
        ImageView ivHead = helper.getView(R.id.item_iv_head);
        // A blank avatar clears the image and paints the default drawable as the background
        // instead.
        if (!StringUtil2.isBlank(item.getAvatar())) {
            RensaVioImageLoader.getInstance().displayDefault(mContext, item.getAvatar(), ivHead);
        } else {
            ivHead.setImageDrawable(null);
            ivHead.setBackgroundResource(R.drawable.obdario_dynamic_default);
        }

        //是否认证
        if ("1".equals(item.getAvatar_verify())) {
            helper.setGone(R.id.iv_head_attestation, true);
            helper.setBackgroundRes(R.id.iv_head_attestation, R.drawable.obdario_dy_ios_offical_logo);
        } else {
            helper.setGone(R.id.iv_head_attestation, false);
        }

        //用户名、时间等
        helper.setText(R.id.item_tv_name, item.getRemarkAndNickName())
                .setText(R.id.item_tv_time, StringUtil2.nullToEmpty(item.getDateline()))
                .setGone(R.id.line1, helper.getAdapterPosition() == praiseCount - 1)
                .addOnClickListener(R.id.item_iv_head);

        View itemRoot = helper.getView(R.id.constraintLayout);
        //根据缩放比例，设置子View
        ViewHelper.getInstance().applyScale(itemRoot);
    }


    /**
     * Stores the parsed count. Call it before rows bind, because convert reads it on every bind.
     */
    public void setPraiseCount(String praiseCount) {
        this.praiseCount = StringUtil2.parseIntOrZero(praiseCount);
    }
}
