/*
 * Binds each expression to a grid cell's image view. The add-button entry, marked by faceId "-1",
 * shows its bundled drawable. Every other entry loads its thumbnail URL through ImageLoadHelper's
 * animated display.
 */
package com.rensavio.obdario.commonlibrary.view.express;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 动画表情适配器
 */

public class AnimationExpressAdapter extends BaseQuickAdapter<ExpressionImageInfo, BaseViewHolder> {

    /**
     * Holds 8dp in pixels once the constructor runs, and is passed unchanged to every thumbnail
     * load.
     */
    private int imageSize = 8;

    public AnimationExpressAdapter(int layoutResId, @Nullable List<ExpressionImageInfo> data) {
        super(layoutResId, data);
        imageSize = DensityUtils.dpToPxInt(SdkConfig.AppContext, 8);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExpressionImageInfo item) {
        ImageView imageView = helper.getView(R.id.imageView);
        // Same literal as ExpressionImageInfo.DEFAULT_ID_ADD; that entry's URLs are empty, so only
        // faceResId can be shown.
        if ("-1".equals(item.faceId)) {
            imageView.setImageResource(item.faceResId);
        } else {
            ImageLoadHelper.getInstance().displayAnimatedFlag(imageView.getContext(), item.faceThumbUrl,imageView, imageSize, false);

        }
    }
}
