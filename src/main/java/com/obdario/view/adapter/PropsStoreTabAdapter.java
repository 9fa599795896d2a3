/*
 * Lays out the props-store tab entries in two styles chosen by item type. Type 0 is a slider tab
 * sized so three fit across the screen, with a gradient or default background. Type 1 is a plain
 * content tab whose width is the screen divided by the number of entries. Both styles load the
 * entry's icon, show its font_text and route by the entry's tag when tapped: through the whole
 * item for sliders and through the mask_split view for content tabs.
 */
package com.obdario.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.view.model.bean.PropsStoneBean;

import java.util.List;

/**
 * 道具中心-Tab适配器
 */
public class PropsStoreTabAdapter extends BaseMultiItemQuickAdapter<PropsStoneBean.DataBean.TabBean,BaseViewHolder> {

    public PropsStoreTabAdapter(List<PropsStoneBean.DataBean.TabBean> data) {
        super(data);
        addItemType(0, R.layout.adapter_props_store_slider_item);
        addItemType(1, R.layout.adapter_props_store_content_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PropsStoneBean.DataBean.TabBean item) {
        // Counts every entry in the adapter, of both view types; it decides which slider is last
        // and sets the content-tab width.
        int size = mData.size();
        LinearLayout linearLayout = helper.getView(R.id.mask);
        if (helper.getItemViewType() == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            //重新适配Tab的宽度
            if(helper.getLayoutPosition() == 0){
                // The first slider gets 15dp on its left and the others 9dp; below, the last gets
                // 15dp on its right and the others 9dp.
                params.leftMargin = DensityUtils.dpToPxInt(mContext,15);
            }else{
                params.leftMargin = DensityUtils.dpToPxInt(mContext,9);
            }
            if(helper.getLayoutPosition() == (size - 1)){
                params.rightMargin = DensityUtils.dpToPxInt(mContext,15);
            }else {
                params.rightMargin = DensityUtils.dpToPxInt(mContext,9);
            }
            // With three sliders the margins add up to 15+9+9+9+9+15 = 66dp, so each width is a
            // third of what remains: on a 1080px screen at density 3, (1080 - 198) / 3 = 294px.
            params.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dpToPxInt(mContext,66)) / 3;
            linearLayout.setLayoutParams(params);

            ImageView icon = helper.getView(com.kwad.sdk.R.id.icon);
            TextView tv_name = helper.getView(com.luck.picture.lib.R.id.tv_name);

            RensaVioImageLoader.getInstance()
                    .displayWithPlaceholder(icon.getContext(),
                            item.getIcon(), icon, 0);
            tv_name.setText(item.getFont_text());
            // font_color is parsed by ColorUtils2, separately from the gradient colours below.
            tv_name.setTextColor(ColorUtils2.parseColor(item.getFont_color()));//Tab颜色
            String startColor = item.getBg_color_left();
            String endColor = item.getBg_color_right();
            // A gradient is drawn only when both colour strings are present; Color.parseColor
            // throws IllegalArgumentException on a malformed string, and the catch then sets the
            // default background instead.
            if(StringUtils2.isNotEmpty(startColor) && StringUtils2.isNotEmpty(endColor)){
                try{
                    int start = Color.parseColor(startColor);
                    int end = Color.parseColor(endColor);
                    GradientDrawable gd = new GradientDrawable();
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    // The 100dp radius rounds the ends into a pill shape, and the gradient runs
                    // from the left colour to the right.
                    gd.setCornerRadius(DeviceUiUtils.dipToPx(mContext,100.0f));
                    gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gd.setColors(new int[]{start,end});
                    linearLayout.setBackground(gd);
                }catch (Exception e){
                    linearLayout.setBackgroundResource(R.drawable.bg_props_store_slider_default);
                }
            }else{
                //默认背景
                linearLayout.setBackgroundResource(R.drawable.bg_props_store_slider_default);
            }

            helper.itemView.setOnClickListener(v->{
                ConfigResponseParser.jumpByTag(item.getTag(),v.getContext());
            });
            ViewHelper.getInstance().adaptViews(icon,tv_name);
        } else {
            ImageView icon = helper.getView(com.kwad.sdk.R.id.icon);
            RensaVioImageLoader.getInstance()
                    .displayWithPlaceholder(icon.getContext(),
                            item.getIcon(), icon, 0);
            helper.setText(com.luck.picture.lib.R.id.tv_name, item.getFont_text());
            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
            // For example, four entries on a 1080px screen give each content tab 270px; integer
            // division drops any remainder.
            params.width = DensityUtils.getScreenWidth(mContext) / size;
            linearLayout.setLayoutParams(params);
            View viewSplit = helper.getView(R.id.mask_split);
            viewSplit.setOnClickListener(v->{
                ConfigResponseParser.jumpByTag(item.getTag(),v.getContext());
            });
            ViewHelper.getInstance().adaptViews(icon,helper.getView(com.luck.picture.lib.R.id.tv_name));
        }
    }

}
