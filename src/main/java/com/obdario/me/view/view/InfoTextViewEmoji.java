/*
 * Shows a list of strings as a row of bold, coloured text views that can render emoji, inside an
 * inflated container. setValue stores the list, clears the container and adds one
 * RensaVioEmojiTextView per string. Each one is rendered through faceGifHelper when one has been
 * set, and through setRensaVioText otherwise. The helper must be set before setValue for it to
 * apply, because views already built are not rebuilt.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

public class InfoTextViewEmoji extends FrameLayout {

    private List<String> values = new ArrayList<>();
    private LinearLayout emojiContainer;
    private FaceGifHelper faceGifHelper;

    public InfoTextViewEmoji(Context context) {
        this(context, null);
    }

    public InfoTextViewEmoji(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoTextViewEmoji(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated with a null root and then added, so the layout root gets FrameLayout's default
        // params instead of its own.
        this.removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(2131495271, null);
        emojiContainer = view.findViewById(2131300373);
        this.addView(view);
    }

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    /**
     * Returns the stored list itself, the same reference that setValue received.
     */
    public List<String> getValue() {
        return values;
    }

    /**
     * An empty list leaves the container empty after the clear. Each call rebuilds every child, so
     * repeated calls never pile up old entries.
     */
    public void setValue(List<String> values) {
        this.values = values;
        emojiContainer.removeAllViews();
        if (ListUtils.isNotEmpty(values)) {
            for (String str : values) {
                RensaVioEmojiTextView emojiTextView = new RensaVioEmojiTextView(this.getContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                emojiTextView.setLayoutParams(layoutParams);
                // The emoji size is 21dp times the shared scale rate. Example: density 3 and rate
                // 1.0 give 63px.
                emojiTextView.setEmojiSize((int)(DensityUtils.dp2px(ApplicationBase.instance,21)*ViewHelper.getInstance().getScaleRate()));
                emojiTextView.setTypeface(Typeface.DEFAULT_BOLD);     //设置字体为粗体
                emojiTextView.setTextColor(getResources().getColor(R.color.common_c_ff5a00)); //修改文本颜色
                emojiTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                if (faceGifHelper != null) {
                    // The expanded emoji text goes along with the raw string so the helper can
                    // draw face spans in place of the plain text.
                    faceGifHelper.showFaceSpans(str, emojiTextView, CategoryUtils.expandEmojiText(str), null, null, true);
                } else {
                    emojiTextView.setRensaVioText(str);
                }
                // Each child forwards its click to this view's performClick, so a single listener
                // on this view handles taps on any entry.
                emojiTextView.setOnClickListener(v -> performClick());
                emojiContainer.addView(emojiTextView);
                ViewHelper.getInstance().applyScale(emojiTextView);
            }
        }
    }
}
