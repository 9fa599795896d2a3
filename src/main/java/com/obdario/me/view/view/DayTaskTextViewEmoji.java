/*
 * Renders task descriptions as bold emoji text views of one color, added to a LinearLayout
 * container. fillTasks makes one view per string, setTextValue makes a single view from normalized
 * text, and each of them clears the container first. Text containing the gold or red-packet
 * markers gets a larger emoji size or a small top padding. If a FaceGifHelper has been set, text
 * goes through it to get face spans; otherwise it is set as plain emoji text, so the helper has to
 * be set before filling.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.view.GlideImageGetter;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务描述文案
 */
public class DayTaskTextViewEmoji extends FrameLayout {

    /**
     * 表情帮助类
     */
    private FaceGifHelper faceGifHelper;
    private LinearLayout  container;

    /**
     * Holds the list last passed to fillTasks, by reference and not as a copy; setTextValue does
     * not change it.
     */
    private List<String> value = new ArrayList<>();

    public DayTaskTextViewEmoji(Context context) {
        this(context, null);
    }

    public DayTaskTextViewEmoji(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayTaskTextViewEmoji(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent and then added, so this FrameLayout ends up with
        // that one child.
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(2131495258, null);
        container = view.findViewById(2131300373);
        addView(view);
    }

    public void fillTasks(List<String> tags, boolean isUserInfoPage) {
        value = tags;
        container.removeAllViews();
        if (ListUtils.isNotEmpty(tags)) {
            for (String tag : tags) {
                RensaVioEmojiTextView textView = new RensaVioEmojiTextView(getContext());
                if (tag.contains("<task_img_gold>")) {
                    // Gold-marker text uses 18 dp for emoji and all other text 15 dp; the dip2px
                    // result is multiplied by ViewHelper's scale and truncated to int.
                    int size = (int) (DensityUtils.dip2px(ApplicationBase.instance, 18) * ViewHelper.getInstance().getScale());
                    textView.setEmojiSize(size);
                } else {
                    int size = (int) (DensityUtils.dip2px(ApplicationBase.instance, 15) * ViewHelper.getInstance().getScale());
                    textView.setEmojiSize(size);
                }
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(getResources().getColor(R.color.common_c_ff424c));
                // The user info page gets 13 dp text, other screens get 12 dp.
                if (isUserInfoPage) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
                // Both marker kinds get a 2 dp top padding, and all other text gets its padding
                // set to zero.
                if (tag.contains("<task_img_red_packet>") || tag.contains("<task_img_gold>")) {
                    textView.setPadding(0, DensityUtils.dip2pxFloat(getContext(), 2.0F), 0, 0);
                } else {
                    textView.setPadding(0, 0, 0, 0);
                }
                if (faceGifHelper != null) {
                    // The helper receives both the raw tag and its form after
                    // CategoryUtils.expandEmojiText.
                    faceGifHelper.showFaceSpans(tag, textView, CategoryUtils.expandEmojiText(tag), null, null, true);
                } else {
                    textView.setRensaVioText(tag);
                }
                // Each child forwards its tap to this view's performClick, so a single listener on
                // this view handles taps on any line.
                textView.setOnClickListener(v -> performClick());
                container.addView(textView);
            }
        }
    }

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    public List<String> getValue() {
        return value;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    public void setTextValue(String text) {
        // The container is cleared before the empty check, so text that is empty after normalizing
        // leaves the view blank.
        container.removeAllViews();
        String nomalText = StringUtils2.normalize(text);
        if (StringUtils2.isEmpty(nomalText)) {
            return;
        }
        RensaVioEmojiTextView textView = new RensaVioEmojiTextView(getContext());
        if (nomalText.contains("<task_img_gold>")) {
            int size = (int) (DensityUtils.dip2px(ApplicationBase.instance, 18) * ViewHelper.getInstance().getScale());
            textView.setEmojiSize(size);
        } else {
            int size = (int) (DensityUtils.dip2px(ApplicationBase.instance, 15) * ViewHelper.getInstance().getScale());
            textView.setEmojiSize(size);
        }
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(getResources().getColor(R.color.common_c_ff424c));
        // Unlike fillTasks, the text size here is always 13 dp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        if (nomalText.contains("<task_img_red_packet>") || nomalText.contains("<task_img_gold>")) {
            textView.setPadding(0, DensityUtils.dip2pxFloat(getContext(), 2.0F), 0, 0);
        } else {
            textView.setPadding(0, 0, 0, 0);
        }
        if (faceGifHelper != null) {
            // On this path the helper loads faces asynchronously through a GlideImageGetter sized
            // to 14 dp.
            faceGifHelper.showFaceAsync(textView, StringUtils2.normalize(nomalText), new GlideImageGetter(textView, DensityUtils.dip2px(getContext(), 14)));
        } else {
            textView.setRensaVioText(nomalText);
        }
        textView.setOnClickListener(v -> performClick());
        container.addView(textView);
    }

    public void setValue(List<String> values) {
        // Treats the values as user info page tasks, which gives 13 dp text.
        fillTasks(values, true);
    }
}
