/*
 * Binds grid cells of mall goods: a square image with an optional SVGA animation over it, a title,
 * optional tips text, the current price, a struck-through original price and an optional corner
 * mark. The image size and all dp offsets are computed once in the constructor. The price block's
 * top margin starts at 77dp and shrinks for each part that takes less room, so the price follows
 * whatever is shown above it. The last item gets extra bottom margin. setTitleSingleLine switches
 * the title mode for rows bound afterwards.
 */
package com.obdario.me.view.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.MallItemBean;

import java.util.List;

public class MallItemAdapter extends BaseQuickAdapter<MallItemBean, BaseViewHolder> {

    /**
     * Single-line titles by default; read on every bind, so a change only reaches rows that are
     * bound again.
     */
    private boolean titleSingleLine = true;
    /**
     * Half the screen width after 9dp and 28dp are taken off; at 3px per dp on a 1080px screen,
     * (1080 - 27 - 84) / 2 = 484px. Used for both the image and the SVGA view.
     */
    private int imageSize;
    private int lastItemBottomMargin;
    private int baseTopMargin;
    private int titleMarginGap;
    private int tipsMargin;
    private int titleTopMargin;


    public MallItemAdapter(@Nullable List<MallItemBean> data) {
        super(2131494264, data);

        // 图片大小
        imageSize = (CommonUtils.getScreenWidth2() - DensityUtils.dipToPx(ApplicationBase.instance, 9)
                - DensityUtils.dipToPx(ApplicationBase.instance, 28)) / 2;
        lastItemBottomMargin = DensityUtils.dipToPx(ApplicationBase.instance, 40);

        baseTopMargin = DensityUtils.dipToPx(ApplicationBase.instance, 77);
        titleMarginGap = DensityUtils.dipToPx(ApplicationBase.instance, 20);
        tipsMargin = DensityUtils.dipToPx(ApplicationBase.instance, 21);
        titleTopMargin = DensityUtils.dipToPx(ApplicationBase.instance, 8);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MallItemBean item) {

        // Worked example: a single-line title with no tips gives 77 - 8 - 20 - 21 = 28dp, while a
        // two-line title with tips keeps the full 77dp.
        int priceTopMargin = baseTopMargin; // 价格属性区域相对顶部的边距

        ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
        RensaVioSVGAImageView svgaImageView = helper.getView(R.id.svga_image_view);
        svgaImageView.setInterceptDetachedFromWindow(true);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        imageView.setLayoutParams(layoutParams);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(imageView.getContext(), item.getImg(), imageView, 0);

        // 渲染 svga
        ViewGroup.LayoutParams svgaImageViewLayoutParams = svgaImageView.getLayoutParams();
        svgaImageViewLayoutParams.width = imageSize;
        svgaImageViewLayoutParams.height = imageSize;
        svgaImageView.setLayoutParams(svgaImageViewLayoutParams);
        // The SVGA view is hidden when the item has no animation URL, so a recycled cell does not
        // show the animation view of an earlier item.
        if (StringUtils2.isNotEmpty(item.getImg_svga())) {
            svgaImageView.setVisibility(View.VISIBLE);
            SvgaCacheManager.getInstance().loadSvgaUrl(svgaImageView.getContext(), item.getImg_svga(), svgaImageView);
        } else {
            svgaImageView.setVisibility(View.GONE);
        }


        TextView titleView = (TextView) helper.getView(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        if (titleSingleLine) {
            titleView.setSingleLine(true);
            ViewGroup.MarginLayoutParams titleViewLayoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            titleViewLayoutParams.topMargin = 0;
            titleView.setLayoutParams(titleViewLayoutParams);
            // In single-line mode the title's top margin is zeroed, so its 8dp is also taken out
            // of the price offset.
            priceTopMargin -= titleTopMargin;
        } else {
            titleView.setSingleLine(false);
            titleView.setMaxLines(2);
            ViewGroup.MarginLayoutParams titleViewLayoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            titleViewLayoutParams.topMargin = titleTopMargin;
            titleView.setLayoutParams(titleViewLayoutParams);
        }
        titleView.setText(item.getName());
        if (titleSingleLine) {
            priceTopMargin -= titleMarginGap;
        }

        // 描述
        TextView tipsView = helper.getView(R.id.tv_tips);
        if (StringUtils2.isNotEmpty(item.getCover_desc())) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(item.getCover_desc());
        } else {
            tipsView.setVisibility(View.GONE);
            priceTopMargin -= tipsMargin;
        }


        TextView priceView = (TextView) helper.getView(2131305022);
        priceView.setText(item.getCurrent_price());
        if (StringUtils2.isNotEmpty(item.getJifen_color())) {
            priceView.setTextColor(Color.parseColor(item.getJifen_color()));
        } else {
            // Without an item colour, a fixed default is set, so a recycled cell never keeps
            // another item's price colour.
            priceView.setTextColor(Color.parseColor("#ff872b"));
        }

        // 原价
        TextView originalPriceView = helper.getView(2131305024);
        originalPriceView.setText(item.getOriginal_price());
        originalPriceView.getPaint().setAntiAlias(true);
        // setFlags replaces the paint's flags with exactly these two, so the original price is
        // drawn struck through and anti-aliased.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImageView ivTag = (ImageView) helper.getView(2131299000);
        if (StringUtils2.isNotEmpty(item.getCorner_mark())) {
            ivTag.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(ivTag.getContext(), item.getCorner_mark(), ivTag, 0);
        } else {
            ivTag.setVisibility(View.GONE);
        }

        RelativeLayout priceRootView = (RelativeLayout) helper.getView(2131302926);
        ViewGroup.MarginLayoutParams priceRootViewLayoutParams = (ViewGroup.MarginLayoutParams) priceRootView.getLayoutParams();
        priceRootViewLayoutParams.topMargin = priceTopMargin;
        priceRootView.setLayoutParams(priceRootViewLayoutParams);

        View spaceView = helper.getView(2131302870);
        // INVISIBLE keeps the spacer's room when it is hidden, so hidden and visible cells keep
        // the same height.
        if (item.isHide()) {
            spaceView.setVisibility(View.INVISIBLE);
        } else {
            spaceView.setVisibility(View.VISIBLE);
        }
        if (item.isLast()) {
            ViewGroup.MarginLayoutParams spaceViewLayoutParams = (ViewGroup.MarginLayoutParams) spaceView.getLayoutParams();
            // The margin is written only when it differs, which avoids a setLayoutParams call, and
            // the relayout it requests, on every bind.
            if (spaceViewLayoutParams.bottomMargin == 0) {
                spaceViewLayoutParams.bottomMargin = lastItemBottomMargin;
                spaceView.setLayoutParams(spaceViewLayoutParams);
            }
        } else {
            ViewGroup.MarginLayoutParams spaceViewLayoutParams = (ViewGroup.MarginLayoutParams) spaceView.getLayoutParams();
            // A recycled cell that was last before can still carry the 40dp margin, so the margin
            // is reset to 0 here.
            if (spaceViewLayoutParams.bottomMargin != 0) {
                spaceViewLayoutParams.bottomMargin = 0;
                spaceView.setLayoutParams(spaceViewLayoutParams);
            }
        }

    }

    public void setTitleSingleLine(boolean titleSingleLine) {
        this.titleSingleLine = titleSingleLine;
    }
}
