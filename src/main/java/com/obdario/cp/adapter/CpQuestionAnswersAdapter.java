/*
 * Binds answer rows in the couple question screen with the caller's layout. The gender field picks
 * one of two color sets for the bubble, arrow and avatar border. Each row shows the avatar, answer
 * text and nickname, plus an optional button. Clicks on the button and the bubble are reported
 * through the base adapter's child-click listener.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.CircleBorderImageView;
import com.obdario.cp.bean.CpQuestionAnswersBean;

import java.util.List;

public class CpQuestionAnswersAdapter extends BaseQuickAdapter<CpQuestionAnswersBean, BaseViewHolder> {

    public CpQuestionAnswersAdapter(int layoutResId, @Nullable List<CpQuestionAnswersBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpQuestionAnswersBean item) {
        RelativeLayout rlContainer = helper.getView(R.id.rl_container);
        ImageView arrowIv = (ImageView) helper.getView(R.id.arrow_iv);
        CircleBorderImageView headIv = (CircleBorderImageView) helper.getView(R.id.avatar_view);
        // Only gender "1" gets the male bubble, arrow and border color; any other value, including
        // null, gets the female set.
        if ("1".equals(item.getGender())) {
            rlContainer.setBackgroundResource(R.drawable.shape_cp_answer_male);
            arrowIv.setImageResource(R.drawable.ic_cp_question_male);
            headIv.setBorderColor(Color.parseColor("#FFD9EAFF"));
        } else {
            rlContainer.setBackgroundResource(R.drawable.shape_cp_answer_female);
            arrowIv.setImageResource(R.drawable.ic_cp_question_female);
            headIv.setBorderColor(Color.parseColor("#FFFFD9F0"));
        }

        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), headIv, 0);
        helper.setText(R.id.content_tv, item.getContentX())
                .setText(R.id.user_name_tv, item.getNickname());

        // The button shows only with a non-empty botton_text, and is hidden otherwise, so recycled
        // rows do not keep a stale label.
        if (StringUtils2.isNotEmpty(item.getBotton_text())) {
            helper.setText(R.id.btn_known, item.getBotton_text());
            helper.setGone(R.id.btn_known, true);
        } else {
            helper.setGone(R.id.btn_known, false);
        }

        // Registered on every bind even while the button is hidden; a hidden view receives no
        // clicks, so nothing fires then.
        helper.addOnClickListener(R.id.btn_known);
        helper.addOnClickListener(R.id.rl_container);
    }


}
