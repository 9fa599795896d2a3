/*
 * Binds one number row: a main number, an optional HTML mark badge and an optional second number
 * taken from cp_number. Both numbers follow the same rule: with an explicit color they are plain
 * text in that color, and without one they are HTML in #333333. The badge is hidden when mark_text
 * is empty, and its background is replaced only when mark_bg is also given.
 */
package com.obdario.me.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.Html;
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
import com.obdario.common.util.StringUtil2;
import com.obdario.me.model.bean.SuperNumTextBean;

import java.util.List;

/**
 * 超号文字列表 适配器
 */
public class SuperNumTextAdapter extends BaseQuickAdapter<SuperNumTextBean, BaseViewHolder> {

    public SuperNumTextAdapter(int layoutResId, @Nullable List<SuperNumTextBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperNumTextBean item) {
        // A colored number is set as plain text (null becomes empty). Otherwise a non-empty number
        // is HTML and an empty one clears the view, so no recycled text remains.
        if (StringUtils2.isNotEmpty(item.getNumber_color())) {
            helper.setTextColor(2131301709, ColorUtils2.parseColor(item.getNumber_color()));
            helper.setText(2131301709, StringUtils2.nullToEmpty(item.getNumber()));
        } else {
            helper.setTextColor(2131301709, ColorUtils2.parseColor("#333333"));
            if (StringUtil2.isNotEmpty(item.getNumber())) {
                helper.setText(2131301709, Html.fromHtml(item.getNumber()));
            } else {
                helper.setText(2131301709, "");
            }
        }
        TextView markTv = helper.getView(2131301401);
        if (StringUtil2.isNotEmpty(item.getMark_text())) {
            markTv.setVisibility(View.VISIBLE);
            markTv.setText(Html.fromHtml(item.getMark_text()));
            if (StringUtil2.isNotEmpty(item.getMark_bg())) {
                GradientDrawable drawable4 = new GradientDrawable();
                drawable4.setShape(GradientDrawable.RECTANGLE);
                // Radii pairs in GradientDrawable corner order (top-left, top-right, bottom-right,
                // bottom-left). This rounds the top-right and bottom-left corners by 6dp.
                float[] radius = {0f, 0f, DensityUtils.dpToPx(mContext, 6), DensityUtils.dpToPx(mContext, 6), 0f, 0f, DensityUtils.dpToPx(mContext, 6), DensityUtils.dpToPx(mContext, 6)};
                drawable4.setColor(ColorUtils2.parseColor(item.getMark_bg()));
                drawable4.setCornerRadii(radius);
                drawable4.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                markTv.setBackground(drawable4);
            }
        } else {
            markTv.setVisibility(View.GONE);
        }
        if (StringUtil2.isNotEmpty(item.getCp_number())) {
            // In BaseViewHolder.setGone the flag means visible: true shows the second-number view
            // here, and false in the else branch hides it.
            helper.setGone(2131297313, true);
            if (StringUtils2.isNotEmpty(item.getCp_number_color())) {
                helper.setTextColor(2131297313, ColorUtils2.parseColor(item.getCp_number_color()));
                helper.setText(2131297313, StringUtils2.nullToEmpty(item.getCp_number()));
            } else {
                helper.setTextColor(2131297313, ColorUtils2.parseColor("#333333"));
                // No empty check is needed before the HTML parse, because the enclosing condition
                // already ensures cp_number is non-empty.
                helper.setText(2131297313, Html.fromHtml(item.getCp_number()));
            }
        } else {
            helper.setGone(2131297313, false);
        }
        ViewHelper.getInstance().adjustView(helper.itemView);
    }
}
