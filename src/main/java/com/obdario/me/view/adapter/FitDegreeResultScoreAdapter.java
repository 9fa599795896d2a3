/*
 * Binds the score cells of a measurement result: a title, a value drawn through FaceGifHelper, and
 * a separate unit label for bold values that end in 分 or %. Colour, text size and boldness strings
 * from each bean then style the value and unit views. The size is multiplied by the app font scale
 * unless fixedTextSize was set at construction. A value containing the <img_xing_icon> marker
 * receives the click listener.
 */
package com.obdario.me.view.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.FitDegreeMeasureBean;

import java.util.List;

public class FitDegreeResultScoreAdapter extends BaseQuickAdapter<FitDegreeMeasureBean.ScoreBean, BaseViewHolder> {

    /**
     * When true, the bean's text size is used as is, in dp; when false, it is multiplied by the
     * app font scale.
     */
    private boolean fixedTextSize;
    private FaceGifHelper faceHelper;
    private View.OnClickListener clickListener;


    /**
     * Defaults fixedTextSize to false, so text sizes follow the font scale.
     */
    public FitDegreeResultScoreAdapter(int layoutResId, @Nullable List<FitDegreeMeasureBean.ScoreBean> data, FaceGifHelper faceHelper) {
        this(layoutResId, data, faceHelper, false);
    }

    public FitDegreeResultScoreAdapter(int layoutResId, @Nullable List<FitDegreeMeasureBean.ScoreBean> data, FaceGifHelper faceHelper, boolean fixedTextSize) {
        super(layoutResId, data);
        this.faceHelper = faceHelper;
        this.fixedTextSize  = fixedTextSize;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FitDegreeMeasureBean.ScoreBean item) {
        helper.setText(2131303125, item.getTitle());

        TextView valueText = helper.getView(2131303126);
        TextView unitText = helper.getView(2131303127);
        String textSize = item.getValue_text_size();

        String text = StringUtils2.nullToEmpty(item.getValue());
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) valueText.getLayoutParams();
        // A unit is split off only when the value is bold ("1"). For example, a bold "85分" shows
        // 85 in the value view and 分 in the unit view, while a non-bold "85分" stays whole and the
        // unit view is hidden.
        if (text.endsWith("分") && "1".equals(item.getValue_is_bold())) {
            // replaceAll removes every 分 in the text, not only the trailing one.
            String strVal = text.replaceAll("分", "");
            if (faceHelper != null) {
                faceHelper.showFaceSpans(StringUtils2.nullToEmpty(strVal),
                        valueText, CategoryUtils.expandEmojiText(StringUtils2.nullToEmpty(strVal)), null, null, true);
            }
            unitText.setText("分");
            unitText.setVisibility(View.VISIBLE);
        } else if (text.endsWith("%") && "1".equals(item.getValue_is_bold())) {
            String strVal = text.replaceAll("%", "");
            if (faceHelper != null) {
                faceHelper.showFaceSpans(StringUtils2.nullToEmpty(strVal),
                        valueText, CategoryUtils.expandEmojiText(StringUtils2.nullToEmpty(strVal)), null, null, true);
            }
            unitText.setText("%");
            unitText.setVisibility(View.VISIBLE);
        } else {
            if (faceHelper != null) {
                faceHelper.showFaceSpans(StringUtils2.nullToEmpty(text),
                        valueText, CategoryUtils.expandEmojiText(StringUtils2.nullToEmpty(text)), null, null, true);
            }
            unitText.setVisibility(View.GONE);
        }

        if (clickListener != null) {
            // The marker check uses the raw value, so a value whose unit was split off still
            // matches.
            if (StringUtils2.isNotEmpty(item.getValue()) && item.getValue().contains("<img_xing_icon>")) {
                valueText.setOnClickListener(clickListener);
            } else {
                valueText.setOnClickListener(null);
            }
        }

        // Color.parseColor throws on a malformed colour string. The catch then ends the styling,
        // so every step after the failing one is skipped, including text size, typeface and
        // margin.
        try {
            if (StringUtils2.isNotEmpty(item.getValue_text_color())) {
                valueText.setTextColor(Color.parseColor(item.getValue_text_color()));
            }
            if (StringUtils2.isNotEmpty(item.getValue_text_color())) {
                unitText.setTextColor(Color.parseColor(item.getValue_text_color()));
            }
            if (StringUtils2.isNotEmpty(textSize)) {
                // For example, a text size of "20" with font scale 1.2 draws the value at 24dp;
                // with fixedTextSize set, it stays at 20dp.
                float fontSize = StringUtil2.parseFloat(textSize);
                if (!fixedTextSize) {
                    fontSize = fontSize * ViewHelper.getInstance().getFontScale();
                }
                valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            }
            if ("1".equals(item.getValue_is_bold())) {
                valueText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The top margin is written on every bind, 0 for bold values and 3dp otherwise, so
                // a recycled cell never keeps the margin of its previous row.
                marginLayoutParams.topMargin = 0;
            } else {
                valueText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                marginLayoutParams.topMargin = DensityUtils.dipToPx(ApplicationBase.instance, 3);
            }
            valueText.setLayoutParams(marginLayoutParams);
            if ("1".equals(item.getValue_is_bold())) {
                unitText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                unitText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } catch (Exception e) {

        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** A click on a locked row; the screens set it under this name. */
    public void setOnLockClickListener(View.OnClickListener clickListener) {
        setClickListener(clickListener);
    }
}
