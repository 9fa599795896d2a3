/*
 * Binds one answer row inside a question history entry: an avatar whose border colour depends on
 * gender, the answer text, the nickname and an optional button. The row only registers the button
 * and the content area as child-click targets. CpQuestionAnswersHistoryAdapter attaches the
 * listener that acts on those taps and reads the answer from this adapter's data.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.CircleBorderImageView;
import com.obdario.cp.bean.CpQuestionAnswersHistoryBean;

import java.util.List;

public class CpQuestionHistoryAnswersAdapter extends BaseQuickAdapter<CpQuestionAnswersHistoryBean.AnswerListBean, BaseViewHolder> {

    public CpQuestionHistoryAnswersAdapter(int layoutResId, @Nullable List<CpQuestionAnswersHistoryBean.AnswerListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpQuestionAnswersHistoryBean.AnswerListBean item) {
        CircleBorderImageView mImageView = helper.getView(R.id.user_avatar_iv);
        LinearLayout answer_content_ll = helper.getView(R.id.rl_container);
        // Gender "1" gets one border colour and background; any other value, including null, gets
        // the other pair.
        if ("1".equals(item.getGender())) {
            mImageView.setBorderColor(Color.parseColor("#FFD9EAFF"));
            answer_content_ll.setBackgroundResource(2131236436);
        } else {
            mImageView.setBorderColor(Color.parseColor("#FFFFD9F0"));
            answer_content_ll.setBackgroundResource(2131236438);
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), mImageView, 0);
        helper.setText(R.id.hint_text, item.getContentX())
                .setText(R.id.tv_nickname, item.getNickname());
        //按钮
        if (ListUtils.isNotEmpty(item.getBotton_text())) {
            helper.setText(R.id.bt_tv, item.getBotton_text());
            helper.setGone(R.id.bt_tv, true);
            answer_content_ll.setPadding(DensityUtils.dp2px(mContext, 14), DensityUtils.dp2px(mContext, 8), DensityUtils.dp2px(mContext, 9), DensityUtils.dp2px(mContext, 8));
        } else {
            helper.setGone(R.id.bt_tv, false);
            answer_content_ll.setPadding(DensityUtils.dp2px(mContext, 14), DensityUtils.dp2px(mContext, 12), DensityUtils.dp2px(mContext, 18), DensityUtils.dp2px(mContext, 15));
        }
        // Both ids are registered on every bind, even when the button is gone; a gone view cannot
        // receive taps.
        helper.addOnClickListener(R.id.bt_tv)
                .addOnClickListener(R.id.rl_container);
        ViewHelper.getInstance().applyViewStyle(helper.getView(R.id.bt_tv));
    }

}
