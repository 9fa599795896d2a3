/*
 * Binds the user's dress-up items into cards. Each card has two background images and an optional
 * corner-mark image. data_type then chooses between an animated SVGA preview with a static icon
 * and a single static icon. The name, the worn badge and a type label in its own colour are set
 * last through the holder's chained setters.
 */
package com.obdario.view.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.view.model.bean.MorePropsListBean;

import java.util.List;

/**
 * 我的装扮
 */
public class MyMorePropsAdapter extends BaseQuickAdapter<MorePropsListBean, BaseViewHolder> {

    public MyMorePropsAdapter(@Nullable List<MorePropsListBean> data) {
        super(2131493357, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MorePropsListBean morePropsListBean) {
        ImageView bgBottomIv = helper.getView(2131296566);
        ImageView bgHeadIv = helper.getView(2131297288);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, morePropsListBean.getImage_bg_bottom(), bgBottomIv, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, morePropsListBean.getImage_background(), bgHeadIv, 0);

        RensaVioSVGAImageView svgaIv = helper.getView(R.id.svga_iv);
        ImageView localPropIv = helper.getView(R.id.avatar_iv);
        ImageView iconIv = helper.getView(2131301623);
        svgaIv.setInterceptDetachedFromWindow(true);

        // 角标
        ImageView cornerMarkIv = helper.getView(R.id.user_avatar_iv);
        // The corner mark shows only when its URL has text; otherwise it is hidden so a recycled
        // card drops an old mark.
        if (StringUtils2.hasText(morePropsListBean.getList_corner_mark())) {
            cornerMarkIv.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, morePropsListBean.getList_corner_mark(), cornerMarkIv, 0);
        } else {
            cornerMarkIv.setVisibility(View.GONE);
        }

        // data_type: 1-svga
        if ("1".equals(morePropsListBean.getData_type())) {//展示svga
            svgaIv.setVisibility(View.VISIBLE);
            localPropIv.setVisibility(View.VISIBLE);
            iconIv.setVisibility(View.GONE);

            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, morePropsListBean.getIcon(), localPropIv, 0);
            // The animation is loaded into svgaIv through the SvgaCacheManager singleton, keyed by
            // the item's SVGA URL.
            SvgaCacheManager.getInstance().loadSvgaUrl(mContext, morePropsListBean.getSvga_icon(), svgaIv);
        } else {//展示静态图
            svgaIv.setVisibility(View.GONE);
            localPropIv.setVisibility(View.GONE);
            iconIv.setVisibility(View.VISIBLE);

            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, morePropsListBean.getIcon(), iconIv, 0);
        }
        // In this holder, setGone shows the view when the flag is true and hides it otherwise, so
        // the worn badge appears only when wear_status is "1".
        helper.setText(2131301984, morePropsListBean.getName())
                .setGone(2131301266, "1".equals(morePropsListBean.getWear_status()))
                .setText(2131297280, morePropsListBean.getData_type_txt())
                .setTextColor(2131297280, ColorUtils2.parseColor(morePropsListBean.getCorner_text_color()));
    }
}
