/*
 * Binds tip entries into grid cells, loading an icon and text, and toggles a divider depending on
 * whether the cell closes a row of spanCount columns.
 */
package com.obdario.dating.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.dating.model.result.VideoDatingHomePageResult;

import java.util.List;

public class VideoDatingRecordTipsAdapter extends BaseQuickAdapter<VideoDatingHomePageResult.TipsListBean, BaseViewHolder> {

    /**
     * Must be set before binding: with the default 0, the modulo below throws ArithmeticException
     * for any position other than 0.
     */
    private int spanCount;

    public VideoDatingRecordTipsAdapter(@Nullable List<VideoDatingHomePageResult.TipsListBean> data) {
        super(R.layout.item_video_dating_record_tips_grid, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VideoDatingHomePageResult.TipsListBean item) {
        // A cell closes a row when position + 1 is a multiple of spanCount; with spanCount 3 that
        // is positions 2, 5, 8. Position 0 is excluded, so with spanCount 1 the first cell does
        // not take this branch even though (0 + 1) % 1 is 0.
        if (helper.getAdapterPosition() != 0 && (helper.getAdapterPosition() + 1) % spanCount == 0) {
            helper.setGone(R.id.view_line,false);
        } else {
            helper.setGone(R.id.view_line,true);
        }
        ImageView imageView = helper.getView(R.id.iv_icon);
        ImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), imageView, 0);
        helper.setText(R.id.tv_tips, item.getText());
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}
