/*
 * Binds reward entries in the family task reward dialog: an icon, a name and an optional time
 * description. When a description exists, it is shown and the name's top margin is set to -15dp,
 * which pulls the name upward. Without one, the margin is 1dp. The layout params are cast to
 * LinearLayout.LayoutParams, so the name view's parent in the item layout must be a LinearLayout.
 */
package com.obdario.chatroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chatroom.entity.FamilyTaskRewardBean;

import java.util.List;

public class FamilyTaskRewardDialogAdapter extends BaseQuickAdapter<FamilyTaskRewardBean.RewardListBean, BaseViewHolder> {

    public FamilyTaskRewardDialogAdapter(@Nullable List<FamilyTaskRewardBean.RewardListBean> data) {
        super(R.layout.msparty_item_family_task_reward_dialog, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FamilyTaskRewardBean.RewardListBean item) {
        ImageView ivRewardIcon = helper.getView(R.id.iv_reward_icon);
        ImageManager.getInstance().displayWithPlaceholder(mContext, item.getIcon(), ivRewardIcon, 0);
        helper.setText(R.id.tv_reward_name, item.getName());
        TextView tvRewardName = helper.getView(R.id.tv_reward_name);
        TextView tvTimeDesc = helper.getView(R.id.tv_time_desc);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvRewardName.getLayoutParams();
        if (StringUtils2.isNotEmpty(item.getDesc())) {
            tvTimeDesc.setVisibility(View.VISIBLE);
            tvTimeDesc.setText(item.getDesc());
            params.topMargin = DensityUtils.dp2px(mContext, -15);
        } else {
            params.topMargin = DensityUtils.dp2px(mContext, 1);
        }
        tvRewardName.setLayoutParams(params);
    }
}
