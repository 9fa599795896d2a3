/*
 * Binds summon price options into selectable cards with a price, a unit and an optional corner
 * tag. The default-selected card shows its check mark and has its click area disabled, so only the
 * other cards respond to clicks. Add-on cards use smaller price text, and a tag gets a gradient
 * background when both colour fields are set. All sizes are multiplied by the shared ViewHelper
 * scale before being applied.
 */
package com.obdario.chat.adapter;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.SummonPriceBean;
import com.obdario.control.init.ApplicationBase;

import java.util.List;

public class SummonPriceAdapter extends BaseQuickAdapter<SummonPriceBean,BaseViewHolder> {

    public SummonPriceAdapter(int layoutResId, @Nullable List<SummonPriceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SummonPriceBean item) {
        // setGone shows iv_select when the item is the default; the same condition disables the
        // layout, so the current choice can't be clicked again.
        helper.setGone(R.id.iv_select,"1".equals(item.getDefault_select()))
                .setText(R.id.tv_price,item.getPrice())
                .setText(R.id.tv_call_tips,item.getUnit())
                .addOnClickListener(R.id.layout)
                .setEnabled(R.id.layout,!"1".equals(item.getDefault_select()));
        View view = helper.getView(R.id.layout);
        View ivSelect = helper.getView(R.id.iv_select);
        TextView tvPrice = helper.getView(R.id.tv_price);
        if ("1".equals(item.getIs_add())) {
            // Text size is given in pixels as dp times the view scale; for example, on a density
            // of 3 with scale 1 this is 45px here and 66px for regular cards.
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.dp2px(ApplicationBase.instance,15)*ViewHelper.getInstance().getScale());
            // Only the exact text "自定义金额 ", with its trailing space, is replaced on add-on cards;
            // any other price text is kept.
            if ("自定义金额 ".equals(item.getPrice())) {
                helper.setText(R.id.tv_price,"光速召唤");
            }
        } else {
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.dp2px(ApplicationBase.instance,22)*ViewHelper.getInstance().getScale());
        }
        //左上角角标
        TextView tvTag = helper.getView(R.id.tv_tag);
        tvTag.setText(item.getCorner_text());
        // 角标
        if (StringUtils2.isNotEmpty(item.getBg_start_color()) && StringUtils2.isNotEmpty(item.getEnd_start_color())) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE); //设置矩形
            int dimension =  DensityUtils.dp2px(mContext,8);
            int dimensionTwo =  DensityUtils.dp2px(mContext,2);
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // giving 8dp, 2dp, 8dp and 2dp corners.
            float[] floats = {dimension, dimension, dimensionTwo, dimensionTwo, dimension, dimension, dimensionTwo, dimensionTwo};
            gradientDrawable.setCornerRadii(floats);
            int[] colorPosition = new int[2];
            colorPosition[0] = ColorUtils2.parseColor(item.getBg_start_color());
            colorPosition[1] = ColorUtils2.parseColor(item.getEnd_start_color());

            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT); //设定渐变色
            gradientDrawable.setColors(colorPosition);
            // Without both colours no background is set here, so the tag keeps whatever background
            // the layout or an earlier bind gave it.
            tvTag.setBackground(gradientDrawable);
        }

        // For corner type "1" the tag appears only on the default card with non-empty corner text;
        // for any other type visibility follows corner_mark, while the text still comes from
        // corner_text.
        if ("1".equals(item.getCorner_type())) {
            if ("1".equals(item.getDefault_select())) {
                if (StringUtils2.isNotEmpty(item.getCorner_text())) {
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setVisibility(View.GONE);
                }
            } else {
                tvTag.setVisibility(View.GONE);
            }
        } else {
            if (StringUtils2.isNotEmpty(item.getCorner_mark())) {
                tvTag.setVisibility(View.VISIBLE);
            } else {
                tvTag.setVisibility(View.GONE);
            }
        }

        ViewHelper.getInstance().applyTextScale(tvPrice,ivSelect);
        ViewHelper.getInstance().applyItemScale(view);

    }
}
