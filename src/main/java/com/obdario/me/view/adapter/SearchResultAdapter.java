/*
 * Binds one search-result row, whose layout id the caller supplies. It shows an HTML number, the
 * price and its icon, an optional mark label with a coloured background rounded on two corners,
 * and an optional number icon. The number's width is capped to fit half of the screen width.
 */
package com.obdario.me.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.me.model.bean.SuperSearchResultBean;
import com.obdario.R;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<SuperSearchResultBean, BaseViewHolder> {

    public SearchResultAdapter(int layoutResId, @Nullable List<SuperSearchResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperSearchResultBean item) {
        TextView tv_super_search_num = helper.getView(2131301709);
        if (StringParseUtil.isNotEmpty(item.getNumber())) {
            // The number may hold HTML markup. The empty branch writes "" so a recycled row drops
            // the previous number.
            tv_super_search_num.setText(Html.fromHtml(item.getNumber()));
        } else {
            tv_super_search_num.setText("");
        }
        helper.setText(R.id.tv_count, item.getPrice());
        ImageView iv_price_luxury = helper.getView(2131301932);
        ImageLoader.getInstance().displayDefault(mContext, item.getPrice_icon(), iv_price_luxury);
        TextView tv_luxury = helper.getView(2131301401);
        if (StringUtil2.isNotEmpty(item.getMark_text())) {
            tv_luxury.setVisibility(View.VISIBLE);
            tv_luxury.setText(Html.fromHtml(item.getMark_text()));

            // Without mark_bg, the label keeps whatever background the view already had.
            if (StringUtil2.isNotEmpty(item.getMark_bg())) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                // The radii are (x, y) pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the top-right and bottom-left corners are rounded, at 10dp.
                float[] radii = {0, 0, DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10), 0, 0, DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10)};

                gradientDrawable.setColor(ColorUtils2.parseColor(item.getMark_bg()));// 设置圆角背景颜色
                gradientDrawable.setCornerRadii(radii);// 设置圆角半径
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                tv_luxury.setBackground(gradientDrawable);
            }

        } else {
            tv_luxury.setVisibility(View.GONE);
        }
        ImageView iv_super_search_lock = helper.getView(2131301704);
        if (StringParseUtil.isNotEmpty(item.getNumber_icon())) {
            iv_super_search_lock.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayDefault(mContext,item.getNumber_icon(),iv_super_search_lock);
        } else {
            iv_super_search_lock.setVisibility(View.GONE);
        }
        // Half of the screen width after 44dp is taken off. For example, on a 1080px screen at
        // density 3, (1080 - 132) / 2 = 474px.
        int numberWidth = (ApplicationBase.screenWidth - DensityUtils.dp2px(ApplicationBase.instance, 44)) / 2;
        // When numberWidth is not positive, the max width is left unchanged. This unbraced if
        // governs the whole if/else below.
        if (numberWidth > 0)
            if (StringParseUtil.isNotEmpty(item.getNumber_icon())) {
                // With an icon, 25dp plus 30dp scaled by the helper's scale is reserved. At
                // density 3 and scale 1 that gives 474 - 75 - 90 = 309px; without the icon the
                // result is 399px.
                tv_super_search_num.setMaxWidth((int) (numberWidth - DensityUtils.dp2px(ApplicationBase.instance, 25) - DensityUtils.dp2px(ApplicationBase.instance, 30) * ViewHelper.getInstance().getScale()));
            } else {
                tv_super_search_num.setMaxWidth(numberWidth - DensityUtils.dp2px(ApplicationBase.instance, 25));
            }
        // Runs after the max width is set.
        ViewHelper.getInstance().adjustTextView(tv_super_search_num);
        ViewHelper.getInstance().adjustView(helper.itemView);
    }


}
