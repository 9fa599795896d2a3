/*
 * Shows template images with a caption, sized from a width passed to setItemWidth, which also
 * derives the height. While the width is 0, the image keeps the size from its layout file.
 */
package com.obdario.cp.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.cp.bean.CpHomeOpenWindowBean;
import com.obdario.R;

import java.util.List;

public class CpUnfoldScreenTemplateAdapter extends BaseQuickAdapter<CpHomeOpenWindowBean, BaseViewHolder> {
    private int itemWidth;
    private int itemHeight;

    public CpUnfoldScreenTemplateAdapter(int layoutResId, @Nullable List<CpHomeOpenWindowBean> data) {
        super(layoutResId, data);
    }

    /**
     * 条目内容绑定
     *
     * @param helper ViewHolder
     * @param item   子条目的JavaBean
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpHomeOpenWindowBean item) {
        ImageView imageView = helper.getView(R.id.pic);
        TextView textView = helper.getView(R.id.nickname_text);
        // A width of 0 (the default) skips resizing; the caption's max width is also limited to
        // the image width only in that branch.
        if (itemWidth != 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            imageView.setLayoutParams(layoutParams);
            textView.setMaxWidth(itemWidth);
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getUrl(), imageView, 0);
        helper.setText(R.id.nickname_text, item.getText());
        ViewHelper.getInstance().applyItemStyle(helper.getView(R.id.nickname_text));
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        // The height uses a 16:9 ratio with integer division. For example, width 270 gives 270 *
        // 16 / 9 = 480, and width 100 gives 1600 / 9 = 177. Nothing is rebound, so call this
        // before rows are bound.
        this.itemHeight = itemWidth * 16 / 9;
    }
}
