/*
 * Shows a row of images in a drag-capable adapter. Each entity's local source is loaded with
 * displayDefault when cornerRadius is 0, or with displayAnimated and the radius otherwise. A
 * delete icon is shown or hidden per item, and taps on it go to the adapter's item-child click
 * listener.
 */
package com.obdario.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.dynamic.entity.DynamicImageEntity;

import java.util.List;

/**
 * 展示多张图片的Adapter
 */

public class DynamicMultilImageAdapter extends BaseItemDraggableAdapter<DynamicImageEntity, BaseViewHolder> {

    /**
     * A value of 0 selects displayDefault; any other value, negative included, is passed to
     * displayAnimated.
     */
    private int cornerRadius = 0;

    public DynamicMultilImageAdapter(int layoutResId, @Nullable List<DynamicImageEntity> data) {
        super(layoutResId, data);
    }

    public DynamicMultilImageAdapter(int layoutResId, @Nullable List<DynamicImageEntity> data, int cornerRadius) {
        super(layoutResId, data);
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DynamicImageEntity item) {

        ImageView picIAV = helper.getView(R.id.imageView);
        ImageView imageViewTop = helper.getView(R.id.imageView_top);
        ImageView ivDel = helper.getView(R.id.delImageView);
        if (cornerRadius == 0) {
            RensaVioImageLoader.getInstance().displayDefault(mContext, item.getLocal(), picIAV);
        } else {
            RensaVioImageLoader.getInstance().displayAnimated(mContext, item.getLocal(), picIAV, cornerRadius);
        }

        // The click is registered on every bind, even when the icon ends up hidden below; a GONE
        // view receives no taps.
        helper.addOnClickListener(R.id.delImageView);
        // isShowDel decides per item, so each image can show or hide its own delete icon.
        if (item.isShowDel()) {
            ivDel.setVisibility(View.VISIBLE);
        } else {
            ivDel.setVisibility(View.GONE);
        }
    }

}
