/*
 * Binds reward box cells for family task progress. A box whose status is "1" and which has an SVGA
 * url plays that animation, and its static image is hidden only once loading succeeds. Other boxes
 * show the static icon. currentCount, supplied by the host, colors each threshold number as
 * reached or not reached.
 */
package com.obdario.chatroom.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageManager;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chatroom.entity.FamilyTaskRewardBean;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.util.StringParseUtil;

import java.util.List;

public class FamilyTaskRewardAdapter extends BaseQuickAdapter<FamilyTaskRewardBean, BaseViewHolder> {

    /**
     * Not applied until the rows are rebound, so callers must refresh the list after changing it.
     */
    private int currentCount;

    public FamilyTaskRewardAdapter(@Nullable List<FamilyTaskRewardBean> data) {
        super(R.layout.msparty_item_family_task_reward, data);
    }

    public void setCurrentCount(int count) {
        this.currentCount = count;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, FamilyTaskRewardBean item) {
        ImageView ivBox = helper.getView(R.id.iv_box);
        RensaVioSVGAImageView svgaImageView = helper.getView(R.id.svga_box);
        if ("1".equals(item.getStatus()) && StringUtils2.isNotEmpty(item.getOpen_svga_icon())) {
            svgaImageView.setVisibility(View.VISIBLE);
            svgaImageView.setInterceptDetachedFromWindow(true);
            // Tags the view with the bean it is loading for, because recycled cells can get a new
            // item before the asynchronous load finishes.
            svgaImageView.setTag(R.id.svga_box, item);
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(mContext, item.getOpen_svga_icon(), svgaImageView, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onSuccess() {
                    // A load that finishes after the cell was rebound to another bean, or switched
                    // to the static branch, is ignored and leaves the static image alone.
                    if (svgaImageView.getTag(R.id.svga_box) != item) {
                        return;
                    }
                    ivBox.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            ivBox.setVisibility(View.VISIBLE);
            svgaImageView.setVisibility(View.GONE);
            // Clearing the tag makes any pending animation callback for this cell a no-op.
            svgaImageView.setTag(R.id.svga_box, null);
            ImageManager.getInstance().displayWithPlaceholder(mContext, item.getIcon(), ivBox, 0);
        }
        // BaseViewHolder.setGone(id, true) makes a view visible. So an opened box with text shows
        // the status text in place of the number, and any other box shows the number.
        if ("1".equals(item.getStatus()) && StringUtils2.isNotEmpty(item.getText())) {
            helper.setGone(R.id.tv_number, false)
                    .setText(R.id.tv_status, item.getText())
                    .setGone(R.id.tv_status, true);
        } else {
            helper.setGone(R.id.tv_number, true)
                    .setText(R.id.tv_number, item.getNumber())
                    .setGone(R.id.tv_status, false);
        }
        // A number that cannot be parsed counts as 0, so it always shows as reached when
        // currentCount is not negative. Example: currentCount 30 with number "50" gives grey, and
        // with "20" gives orange.
        int rewardCount = StringParseUtil.parseIntOrZero(item.getNumber());
        if (currentCount >= rewardCount) {
            helper.setTextColor(R.id.tv_number, Color.parseColor("#FF6C02"));
        } else {
            helper.setTextColor(R.id.tv_number, Color.parseColor("#888888"));
        }
    }
}
