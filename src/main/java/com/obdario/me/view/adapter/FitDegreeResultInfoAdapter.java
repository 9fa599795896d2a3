/*
 * Binds the title and value rows of a measurement result, drawing both texts through a
 * FaceGifHelper so that emoji codes are expanded into face spans. A text that contains the
 * <img_xing_icon> marker gets the adapter's click listener, and any other text gets none. When the
 * app font scale is above 1, a divider's height and top margin are scaled from the sizes it had on
 * its first bind.
 */
package com.obdario.me.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.me.model.bean.FitDegreeMeasureBean;

import java.util.List;

public class FitDegreeResultInfoAdapter extends BaseQuickAdapter<FitDegreeMeasureBean.ShowListBean, BaseViewHolder> {

    /**
     * Given at construction; when it is null, the title and value views are not filled at all.
     */
    private FaceGifHelper faceHelper;
    /**
     * Set through setClickListener or setOnLockClickListener and read in convert, so rows bound
     * before it is set carry no marker listener.
     */
    private View.OnClickListener clickListener;


    public FitDegreeResultInfoAdapter(@Nullable List<FitDegreeMeasureBean.ShowListBean> data, FaceGifHelper faceHelper) {
        super(2131493281, data);
        this.faceHelper = faceHelper;
    }

    /**
     * Clears the listener on texts without the marker, because row views are recycled and could
     * otherwise keep a listener from an earlier row.
     */
    private void setXingClick(String text, TextView view) {
        if (StringUtils2.isNotEmpty(text) && text.contains("<img_xing_icon>")) {
            view.setOnClickListener(clickListener);
        } else {
            view.setOnClickListener(null);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FitDegreeMeasureBean.ShowListBean item) {
        TextView titleView = (TextView) helper.getView(2131302484);
        if (faceHelper != null) {
            faceHelper.showFaceSpans(StringUtils2.nullToEmpty(item.getTitle()),
                    titleView, CategoryUtils.expandEmojiText(StringUtils2.nullToEmpty(item.getTitle())), null, null, true);
        }
        TextView valView = (TextView) helper.getView(2131302485);
        if (faceHelper != null) {
            faceHelper.showFaceSpans(StringUtils2.nullToEmpty(item.getVal()),
                    valView, CategoryUtils.expandEmojiText(StringUtils2.nullToEmpty(item.getVal())), null, null, true);
        }

        if (clickListener != null) {
            setXingClick(item.getTitle(), titleView);
            setXingClick(item.getVal(), valView);
        }

        float scaledFontSize = ViewHelper.getInstance().getFontScale();
        if (scaledFontSize > 1.0f) {
            View lineView = helper.getView(R.id.line_view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
            // The unscaled height and top margin are cached in the view's tag on the first bind,
            // so later binds scale from the base sizes and not from already scaled ones; for
            // example, a base height of 2 with scale 1.5 gives 3 on every bind, instead of 3 and
            // then 4.
            if (lineView.getTag(R.id.line_view) == null) {
                lineView.setTag(R.id.line_view, new int[]{layoutParams.height, layoutParams.topMargin});
            }
            int[] baseSize = (int[]) lineView.getTag(R.id.line_view);
            layoutParams.height = (int) (baseSize[0] * scaledFontSize);
            layoutParams.topMargin = (int) (baseSize[1] * scaledFontSize);
            lineView.setLayoutParams(layoutParams);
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
