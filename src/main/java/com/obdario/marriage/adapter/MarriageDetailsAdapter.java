/*
 * Binds MarriagePicBean items to rows with a single ImageView. It sizes the view from the bean's
 * width and height and from imageWidth, then loads the large image into it through
 * ImageLoaderHelper.
 */
package com.obdario.marriage.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.marriage.bean.MarriagePicBean;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.image.ImageLoaderHelper;

import java.util.List;

public class MarriageDetailsAdapter extends BaseQuickAdapter<MarriagePicBean, BaseViewHolder> {

    /**
     * Zero means no width has been set, and rows then fall back to match_parent and wrap_content.
     * Rows bound before setImageWidth is called keep their old size until they are bound again.
     */
    public int imageWidth=0;

    public MarriageDetailsAdapter(int layoutResId, @Nullable List<MarriagePicBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MarriagePicBean item) {
        ImageView imageView = helper.getView(R.id.iv);
        ViewGroup.LayoutParams params=imageView.getLayoutParams();
        if (StringUtils.parseInt(item.getHeight())>0 && StringUtils.parseInt(item.getWidth())>0 && imageWidth!=0) {
            params.width = imageWidth;
            // The height keeps the image's proportions at imageWidth: a height of 1600, a width of
            // 800 and an imageWidth of 540 give 1600 / 800 * 540 = 1080.
            params.height = (int) (StringUtils.parseDecimal(item.getHeight()) / StringUtils.parseDecimal(item.getWidth())*imageWidth);
        }else{
            params.width =ViewGroup.LayoutParams.MATCH_PARENT;
            params.height =ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        imageView.setLayoutParams(params);
        ImageLoaderHelper.getInstance().loadImage(mContext, item.getLarge(), imageView);
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }
}
