/*
 * Binds the header strip above the post list. Each item's image is given a width of one third of
 * the screen width less 46dp, and a height of that width times a fixed factor. Its ad picture is
 * then loaded into it.
 */
package com.obdario.dynamic.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;

import java.util.List;

/**
 * 帖子列表顶部Adapter
 */
public class BlogPosterTopAdapter extends BaseQuickAdapter<BlogTopEntity, BaseViewHolder> {

    public BlogPosterTopAdapter(int layoutResId, @Nullable List<BlogTopEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlogTopEntity item) {
        // The view is looked up by a numeric resource id, which has to match the generated id of
        // the image view in the item layout.
        ImageView imageView = helper.getView(2131299159);

        //item的宽
        float measuredWidth = (CommonUtils.getScreenWidth2() - DeviceUiUtils.dipToPx(ApplicationBase.instance, 46f)) / 3f;
        Logger.debugTagged("BlogPosterTopAdapter","measuredWidth==" + measuredWidth);
        // With a 1080px screen at density 3, 46dp is 138px. The width is then (1080 − 138) / 3 =
        // 314px, and the height below is 314 × 0.7155963 ≈ 224.7, truncated to 224.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        //高宽比
        layoutParams1.height = (int) (measuredWidth * 0.7155963f);
        imageView.setLayoutParams(layoutParams1);
        // Passes 5dp converted to pixels as the last argument, the slot DynamicMultilImageAdapter
        // fills with its corner radius. Only the height was set above, so the width still comes
        // from the layout.
        RensaVioImageLoader.getInstance().displayAnimated(ApplicationBase.instance, item.getAdpic(), imageView, DeviceUiUtils.dipToPx(ApplicationBase.instance, 5f));

    }

}
