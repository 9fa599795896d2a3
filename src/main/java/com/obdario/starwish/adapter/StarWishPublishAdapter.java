/*
 * Binds wish-type choices from StarWishInitBean.TypeList. Each row sizes its background square and
 * icon from the screen width, loads icon_url, and uses the selected-style background when defaultX
 * is "1".
 */
package com.obdario.starwish.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.starwish.model.StarWishInitBean;

import java.util.List;

public class StarWishPublishAdapter extends BaseQuickAdapter<StarWishInitBean.TypeList, BaseViewHolder> {
    /**
     * All sizes are fractions of CommonUtils.getScreenWidth2(), computed once per adapter. A value
     * of 1080 gives an icon 264 px high and 198 px wide (3:4) inside a 312 px square.
     */
    private int imageHeight = (int) (CommonUtils.getScreenWidth2() * 0.24444444f);
    private int imageWidth = (int) (CommonUtils.getScreenWidth2() * 0.18333334f);
    private int squareSize = (int) (CommonUtils.getScreenWidth2() * 0.2888889f);

    public StarWishPublishAdapter(@Nullable List<StarWishInitBean.TypeList> data) {
        super(R.layout.item_wishselected, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, StarWishInitBean.TypeList item) {
        final ImageView ivWishPic = holder.getView(R.id.ivWishPic);
        final View vWishPic = holder.getView(R.id.vWishPic);

        // 图标背景尺寸
        ViewGroup.LayoutParams parentParams = vWishPic.getLayoutParams();
        // Layout params are overwritten on every bind, so a recycled view always gets the same
        // fixed sizes.
        parentParams.width = squareSize;
        parentParams.height = squareSize;
        vWishPic.setLayoutParams(parentParams);

        // 心愿图片尺寸
        ViewGroup.LayoutParams params = ivWishPic.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        ivWishPic.setLayoutParams(params);

        // 心愿图片
        RensaVioImageLoader.getInstance().displayWithPlaceholder(ivWishPic.getContext(), item.getIcon_url(), ivWishPic, -1);

        // Any value other than "1", null included, gets the other background, so a recycled row
        // does not keep an earlier highlight.
        if ("1".equals(item.getDefaultX())) {
            vWishPic.setBackgroundResource(R.drawable.shape_wish_gradient_selected);
        } else {
            vWishPic.setBackgroundResource(R.drawable.shape_wish_gradient_selected_21);
        }
    }
}
