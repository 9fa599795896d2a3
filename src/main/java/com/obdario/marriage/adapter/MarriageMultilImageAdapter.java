/*
 * Binds each DynamicImageEntity in a drag-reorderable list to a cell that shows its local image
 * and, per item, a delete icon. Taps on the delete icon go to the adapter's child-click listener,
 * so the hosting screen does the removal.
 */
package com.obdario.marriage.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.dynamic.entity.DynamicImageEntity;

import java.util.List;

public class MarriageMultilImageAdapter extends BaseItemDraggableAdapter<DynamicImageEntity, BaseViewHolder> {
    private int  imageSize  = 0;    //图片尺寸，0 时按默认方式加载
    public MarriageMultilImageAdapter(@LayoutRes int layoutResId, @Nullable List<DynamicImageEntity> data, int imageSize) {
        super(layoutResId, data);
        this.imageSize = imageSize;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, DynamicImageEntity item) {
        ImageView imageView = helper.getView(R.id.imageView);
        ImageView imageDrag = helper.getView(R.id.imageViewDefault);
        ImageView imageDel = helper.getView(R.id.imageDel);
        // A zero size uses the default load; any other value is passed to the animated load as the
        // target size.
        if (imageSize == 0) {
            ImageLoaderManager.getInstance().displayDefault(mContext, item.getLocal(), imageView);
        } else {
            ImageLoaderManager.getInstance().displayAnimated(mContext, item.getLocal(), imageView, imageSize);
        }
        // This is registered on every bind so that taps on the delete icon reach the adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.imageDel);

        // Both branches set visibility because a recycled holder keeps the previous item's state;
        // GONE also removes the icon from layout.
        if (item.isShowDel()){
            imageDel.setVisibility(View.VISIBLE);
        }else {
            imageDel.setVisibility(View.GONE);
        }
    }
}
