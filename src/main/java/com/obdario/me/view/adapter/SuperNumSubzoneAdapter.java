/*
 * Binds each search result to a grid cell: price text and price icon, an optional HTML mark badge,
 * and then one of two number layouts chosen by the type field. When type is "3" the cell shows a
 * background image, a love icon and up to two numbers from the item's love_numbers list. Any other
 * type shows the item's own single number with an optional icon. In both layouts a number with an
 * explicit color is shown as plain text in that color, while a number without a color is rendered
 * as HTML in #333333. Maximum text widths derived from the screen width keep the icon and the
 * number inside half a screen.
 */
package com.obdario.me.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.me.model.bean.SuperSearchResultBean;
import com.obdario.R;

import java.util.List;

/**
 * 超号分区列表 适配器
 */
public class SuperNumSubzoneAdapter extends BaseQuickAdapter<SuperSearchResultBean, BaseViewHolder> {

    /**
     * Selects the layout branch in convert. Only the exact string "3" picks the love-number
     * layout; null or any other value uses the single-number layout.
     */
    private String type;

    public SuperNumSubzoneAdapter(int layoutResId, @Nullable List<SuperSearchResultBean> data) {
        super(layoutResId, data);
    }

    /**
     * convert reads the type when each row is bound, so a change only affects rows bound after it
     * unless the adapter is refreshed.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperSearchResultBean item) {
        helper.setText(R.id.tv_count, item.getPrice());
        ImageView iconIv = helper.getView(2131301932);
        // This is the same view id that receives the first number text below, so width capping and
        // the final adjustTextView call act on the number view.
        TextView textView = helper.getView(2131301709);
        RensaVioImageLoader.getInstance().displayDefault(mContext, item.getPrice_icon(), iconIv);
        // Half of the screen width after 44dp is removed; it is used only outside type "3". For
        // example, on a 1080 px screen where 44dp converts to 132 px, this gives (1080 - 132) / 2
        // = 474.
        int width = (ApplicationBase.screenWidth - DensityUtils.dpToPx(ApplicationBase.instance, 44)) / 2;
        // Width used only in the type "3" branch. It removes 32dp and 35dp times the ViewHelper
        // scale, then halves the result in float before truncating it to an int.
        int maxWidth = (int) ((ApplicationBase.screenWidth - DensityUtils.dpToPx(ApplicationBase.instance, 32) - DensityUtils.dpToPx(ApplicationBase.instance, 35) * ViewHelper.getInstance().getScale()) / 2.0f);
        TextView markTv = helper.getView(2131301401);
        // An empty mark text hides the badge. A non-empty one is parsed as HTML, and the badge
        // background is replaced only when mark_bg is also given.
        if (StringUtil2.isNotEmpty(item.getMark_text())) {
            markTv.setVisibility(View.VISIBLE);
            markTv.setText(Html.fromHtml(item.getMark_text()));
            if (StringUtil2.isNotEmpty(item.getMark_bg())) {
                GradientDrawable drawable4 = new GradientDrawable();
                drawable4.setShape(GradientDrawable.RECTANGLE);
                // GradientDrawable takes radii as x/y pairs in the order top-left, top-right,
                // bottom-right, bottom-left. This rounds the top-right and bottom-left corners by
                // 10dp and leaves the other two square.
                float[] radius = {0f, 0f, DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 10), 0f, 0f, DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 10)};
                drawable4.setColor(ColorUtils2.parseColor(item.getMark_bg()));
                drawable4.setCornerRadii(radius);
                drawable4.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                markTv.setBackground(drawable4);
            }
        } else {
            markTv.setVisibility(View.GONE);
        }
        if ("3".equals(type)) {

            ImageView loveIv = helper.getView(2131301350);

            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getLove_icon(), loveIv, 0);

            ImageView bg = helper.getView(R.id.item_bg);

            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getBg_url(), bg, 0);


            // Both number slots are cleared and both icons hidden before the list is read. A list
            // with one entry, or none, therefore leaves the unused slot blank instead of showing
            // content from a recycled row.
            helper.setText(2131301709, "");
            helper.setText(2131297313, "");
            helper.getView(2131301704).setVisibility(View.GONE);
            helper.getView(2131297312).setVisibility(View.GONE);
            // Only indexes 0 and 1 are drawn. Any further entries are iterated but change nothing.
            if (ListUtils.isNotEmpty(item.getLove_numbers())) {
                for (int i = 0; i < item.getLove_numbers().size(); i++) {
                    SuperSearchResultBean.LoveNumbersBean loveNumbersBean = item.getLove_numbers().get(i);
                    if (i == 0) {
                        // With a color, the number is shown as plain text (null becomes empty).
                        // Without one, it is HTML in #333333, and an empty number keeps the blank
                        // text set above.
                        if (StringUtils2.isNotEmpty(loveNumbersBean.getNumber_color())) {
                            helper.setTextColor(2131301709, ColorUtils2.parseColor(loveNumbersBean.getNumber_color()));
                            helper.setText(2131301709, StringUtils2.nullToEmpty(loveNumbersBean.getNumber()));
                        } else {
                            helper.setTextColor(2131301709, ColorUtils2.parseColor("#333333"));
                            if (StringParseUtil.isNotEmpty(loveNumbersBean.getNumber())){
                                helper.setText(2131301709, Html.fromHtml(loveNumbersBean.getNumber()));
                            }
                        }
                        ImageView numberIconIv = helper.getView(2131301704);
                        if (StringParseUtil.isNotEmpty(loveNumbersBean.getNumber_icon())) {
                            numberIconIv.setVisibility(View.VISIBLE);
                            RensaVioImageLoader.getInstance().displayDefault(mContext, loveNumbersBean.getNumber_icon(), numberIconIv);
                        } else {
                            numberIconIv.setVisibility(View.GONE);
                        }
                        // When an icon is shown, the cap reserves 25dp plus 30dp scaled by the
                        // ViewHelper scale. Without an icon it reserves only 20dp.
                        TextView superNumTv = helper.getView(2131301709);
                        if (StringParseUtil.isNotEmpty(loveNumbersBean.getNumber_icon())) {
                            superNumTv.setMaxWidth((int) (maxWidth - DensityUtils.dpToPx(ApplicationBase.instance, 25) - DensityUtils.dpToPx(ApplicationBase.instance, 30) * ViewHelper.getInstance().getScale()));
                        } else {
                            superNumTv.setMaxWidth(maxWidth - DensityUtils.dpToPx(ApplicationBase.instance, 20));
                        }
                    } else if (i == 1) {
                        if (StringUtils2.isNotEmpty(loveNumbersBean.getNumber_color())) {
                            helper.setTextColor(2131297313, ColorUtils2.parseColor(loveNumbersBean.getNumber_color()));
                            helper.setText(2131297313, StringUtils2.nullToEmpty(loveNumbersBean.getNumber()));
                        } else {
                            helper.setTextColor(2131297313, ColorUtils2.parseColor("#333333"));
                            if (StringParseUtil.isNotEmpty(loveNumbersBean.getNumber())){
                                helper.setText(2131297313, Html.fromHtml(loveNumbersBean.getNumber()));
                            }
                        }
                        ImageView numberIconIv = helper.getView(2131297312);
                        if (StringParseUtil.isNotEmpty(loveNumbersBean.getNumber_icon())) {
                            numberIconIv.setVisibility(View.VISIBLE);
                            RensaVioImageLoader.getInstance().displayDefault(mContext, loveNumbersBean.getNumber_icon(), numberIconIv);
                        } else {
                            numberIconIv.setVisibility(View.GONE);
                        }
                        TextView superNumTv = helper.getView(2131297313);
                        if (StringParseUtil.isNotEmpty(loveNumbersBean.getNumber_icon())) {
                            superNumTv.setMaxWidth((int) (maxWidth - DensityUtils.dpToPx(ApplicationBase.instance, 25) - DensityUtils.dpToPx(ApplicationBase.instance, 30) * ViewHelper.getInstance().getScale()));
                        } else {
                            superNumTv.setMaxWidth(maxWidth - DensityUtils.dpToPx(ApplicationBase.instance, 20));
                        }
                    }
                }
            }
        } else {

            // Same color and HTML rule as the love numbers, applied to the item's own number. The
            // text is blanked first so that an empty number shows nothing.
            if (StringUtils2.isNotEmpty(item.getNumber_color())) {
                helper.setTextColor(2131301709, ColorUtils2.parseColor(item.getNumber_color()));
                helper.setText(2131301709, StringUtils2.nullToEmpty(item.getNumber()));
            } else {
                helper.setTextColor(2131301709, ColorUtils2.parseColor("#333333"));
                helper.setText(2131301709, "");
                if (StringParseUtil.isNotEmpty(item.getNumber())){
                    helper.setText(2131301709, Html.fromHtml(item.getNumber()));
                }
            }
            ImageView numberIconIv = helper.getView(2131301704);
            if (StringParseUtil.isNotEmpty(item.getNumber_icon())) {
                numberIconIv.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayDefault(mContext, item.getNumber_icon(), numberIconIv);
            } else {
                numberIconIv.setVisibility(View.GONE);
            }
            // The cap is applied only when the computed width is positive and the view was found.
            // An icon reserves 25dp plus 30dp times the scale; no icon reserves 20dp.
            if (width > 0 && textView != null) {
                if (StringParseUtil.isNotEmpty(item.getNumber_icon())) {
                    textView.setMaxWidth((int) (width - DensityUtils.dpToPx(ApplicationBase.instance, 25) - DensityUtils.dpToPx(ApplicationBase.instance, 30) * ViewHelper.getInstance().getScale()));
                } else {
                    textView.setMaxWidth(width - DensityUtils.dpToPx(ApplicationBase.instance, 20));
                }
            }
        }
        // These adjustments run last, after every text, visibility and max width has been set for
        // the row.
        ViewHelper.getInstance().adjustTextView(textView);
        ViewHelper.getInstance().adjustView(helper.itemView);
    }
}
