/*
 * Renders reward task cells at a shared width given by setRewardWidth or setItemWidth. Each cell
 * shows optional HTML tip text with an icon, the reward image or a placeholder, a mask over
 * received rewards, and duration text coloured by the receive flag. The last cell may widen itself
 * through right padding to fit its tip. The width defaults to 0, so it must be set before binding.
 */
package com.obdario.dating.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dating.model.result.VideoDatingHomePageResult;

import java.util.List;

public class VideoDatingHomeRewardAdapter extends BaseQuickAdapter<VideoDatingHomePageResult.TaskListBean, BaseViewHolder> {
    /**
     * Pixel width applied to every cell container.
     */
    private int rewardWidth;

    public VideoDatingHomeRewardAdapter(@Nullable List<VideoDatingHomePageResult.TaskListBean> data) {
        super(R.layout.item_video_dating_home_reward, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VideoDatingHomePageResult.TaskListBean item) {
        ViewGroup container = helper.getView(R.id.fl_container);
        TextView rewardTextView = helper.getView(R.id.tv_reward_text);
        ImageView iconImageView = helper.getView(R.id.iv_icon);
        int itemWidth = this.rewardWidth;
        // Padding is reset on each bind because cells are recycled. Without this, the extra right
        // padding given to the last cell would stay on whatever item reuses that view.
        container.setPadding(0,0,0, DensityUtils.dp2px(ApplicationBase.instance, 11));
        if (StringUtils2.isNotEmpty(item.getReward_text_tips())) {
            rewardTextView.setVisibility(View.VISIBLE);
            rewardTextView.setText(Html.fromHtml(item.getReward_text_tips()));
            // the last item widens itself so its tip text fits
            if (getData().indexOf(item) == getData().size() - 1) {
                // Passing 0 for both specs measures with MeasureSpec.UNSPECIFIED, so the result is
                // the text's natural single-pass width, not limited by the cell.
                rewardTextView.measure(0,0);
                int textWidth = rewardTextView.getMeasuredWidth();
                if (textWidth > itemWidth) {
                    // Example: with rewardWidth 200 and text measuring 260, the right padding
                    // becomes 60 and the container width becomes 260.
                    container.setPadding(0,0,textWidth - itemWidth, DensityUtils.dp2px(ApplicationBase.instance, 11));
                    itemWidth = textWidth;
                }
            }
            iconImageView.setVisibility(View.VISIBLE);
        } else {
            rewardTextView.setVisibility(View.GONE);
            iconImageView.setVisibility(View.GONE);
        }
        // The width is applied after both branches, so cells without a tip, and cells that are not
        // last, keep rewardWidth.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = itemWidth;
        container.setLayoutParams(params);

        ImageView rewardImageView = helper.getView(R.id.iv_reward);
        ImageView placeholderView = helper.getView(R.id.iv_reward_placeholder);
        ImageView maskView = helper.getView(R.id.iv_mask);
        if (StringUtils2.isNotEmpty(item.getReward_icon())) {
            rewardImageView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayWithPlaceholder(mContext, item.getReward_icon(), rewardImageView, 0);
            // The mask appears only when a reward icon exists and receive equals "1". The
            // placeholder branch always hides it.
            if ("1".equals(item.getReceive())) {
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.GONE);
            }
        } else {
            rewardImageView.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.GONE);
        }
        TextView durationTextView = helper.getView(R.id.tv_duration);
        durationTextView.setText(item.getDuration_text());
        // Only "0" gives grey. Any other value, including null, gives the pink colour.
        if ("0".equals(item.getReceive())) {
            durationTextView.setTextColor(Color.parseColor("#808080"));
        } else {
            durationTextView.setTextColor(Color.parseColor("#FF5E91"));
        }
    }

    public void setRewardWidth(int rewardWidth) {
        this.rewardWidth = rewardWidth;
    }

    /**
     * Same effect as setRewardWidth.
     */
    public void setItemWidth(int itemWidth) {
        setRewardWidth(itemWidth);
    }
}
