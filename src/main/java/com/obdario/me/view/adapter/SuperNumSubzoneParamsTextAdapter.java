/*
 * Draws one filter option chip: its name, an optional icon, and a selected or unselected look
 * decided by is_default being "1". A selected chip gets a pill-shaped left-to-right gradient built
 * from the colors passed to setColors when both are non-empty, and a fixed drawable otherwise.
 * Selected text is #333333 and unselected text is #808080. SuperNumSubzoneParamsAdapter calls
 * setColors before binding the adapter to its grid.
 */
package com.obdario.me.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.util.StringParseUtil;
import com.obdario.me.model.bean.SuperSearchParamsBean;

import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * 超号分区-筛选参数-文字 适配器
 */
public class SuperNumSubzoneParamsTextAdapter extends BaseQuickAdapter<SuperSearchParamsBean.ParamsBean, BaseViewHolder> {

    private String startColor;
    private String endColor;

    public SuperNumSubzoneParamsTextAdapter(int layoutResId, @Nullable List<SuperSearchParamsBean.ParamsBean> data) {
        super(layoutResId, data);
    }

    /**
     * The colors are stored as strings and parsed at bind time. The gradient is used only when
     * both are non-empty.
     */
    public void setColors(String startColor, String endColor){
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperSearchParamsBean.ParamsBean item) {
        helper.setText(2131301791, item.getName());
        ImageView imageView = helper.getView(2131301933);
        if (StringParseUtil.isNotEmpty(item.getName_icon())) {
            imageView.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayDefault(mContext, item.getName_icon(), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        LinearLayout par = helper.getView(R.id.item_layout);
        // nullToEmpty makes a missing is_default count as unselected.
        if (StringUtils2.nullToEmpty(item.getIs_default()).equals("1")) {
            if (StringUtil2.isNotEmpty(startColor)&&StringUtil2.isNotEmpty(endColor)){
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                // A 360dp radius is larger than half of any chip's height, and GradientDrawable
                // limits the radius to that half, so both ends become fully round.
                gradientDrawable.setCornerRadius(DensityUtils.dpToPx(mContext, 360));
                int[] colors = {ColorUtils2.parseColor(startColor), ColorUtils2.parseColor(endColor)};
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                gradientDrawable.setColors(colors);
                par.setBackground(gradientDrawable);
            } else {
                par.setBackgroundResource(2131236710);
            }
            helper.setTextColor(2131301791, ContextCompat.getColor(mContext, R.color.common_c_333333));
        } else {
            par.setBackgroundResource(2131236709);
            helper.setTextColor(2131301791, ContextCompat.getColor(mContext, com.luck.picture.lib.R.color.common_c_808080));
        }
        ViewHelper.getInstance().adjustView(helper.itemView);
    }
}
