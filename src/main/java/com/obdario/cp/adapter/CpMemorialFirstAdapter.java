/*
 * Binds highlighted memorial entries with the caller's layout. Each row shows a title, an optional
 * corner mark, and at most one of a button label or a day value. The status field picks either the
 * normal icon and title color or the grey icon and a muted color. The divider is styled through
 * ViewHelper on every bind.
 */
package com.obdario.cp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.compat.core.content.ContextColors;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.cp.bean.CpMemorialFirstBean;

import java.util.List;

/**
 * 纪念日重点纪念adapter
 */

public class CpMemorialFirstAdapter extends BaseQuickAdapter<CpMemorialFirstBean, BaseViewHolder> {


    public CpMemorialFirstAdapter(int layoutResId, @Nullable List<CpMemorialFirstBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpMemorialFirstBean item) {
        helper.setText(2131304136, item.getTitle());

        ImageView iconIv = helper.getView(R.id.icon_iv);
        TextView tvCornerMark = helper.getView(R.id.tv_corner_mark);
        // The corner mark is shown only when non-empty; otherwise it is hidden so a recycled row
        // does not keep an old mark.
        if (StringUtils2.isNotEmpty(item.getCorner_mark())) {
            tvCornerMark.setText(item.getCorner_mark());
            tvCornerMark.setVisibility(View.VISIBLE);
        } else {
            tvCornerMark.setVisibility(View.GONE);
        }

        // Both trailing views are hidden first, because setGone's second argument means visible
        // here; at most one is then shown.
        helper.setGone(2131304071, false);
        helper.setGone(R.id.tv_btn_text, false);
        // A button text wins over the day. With botton_text "Go" and day "3", only "Go" shows;
        // with neither, both stay hidden.
        if (StringUtils2.isNotEmpty(item.getBotton_text())) {
            helper.setGone(R.id.tv_btn_text, true);
            helper.setText(R.id.tv_btn_text, item.getBotton_text());
        } else if (StringUtils2.isNotEmpty(item.getDay())) {
            helper.setGone(2131304071, true);
            helper.setText(2131304071, item.getDay());
        }

        // Only status "1" uses the normal icon and dark title color; any other value, including
        // null, gets icon_grey and input_text_color.
        if ("1".equals(item.getStatus())) {
            helper.setTextColor(2131304136, ContextColors.getColor(mContext, tech.sud.gip.SudGIPWrapper.R.color.common_c_333333));
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), iconIv, 0);
        } else {
            helper.setTextColor(2131304136, ContextColors.getColor(mContext, R.color.input_text_color));
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon_grey(), iconIv, 0);
        }

        View dividerLineV = helper.getView(R.id.divide_line_v);
        ViewHelper.getInstance().applyDividerStyle(dividerLineV);
    }


}
