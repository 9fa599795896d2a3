/*
 * Shows a row of styled emoji text views, one per string passed to setValue, inside a LinearLayout
 * from an inflated layout. A FaceGifHelper, if set, renders face spans; otherwise plain text is
 * set. Because the text views are built inside setValue, the helper must be set before setValue
 * for it to take effect. Clicks on any item are forwarded to this container's performClick.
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
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

public class RewardInfoTextViewEmoji extends FrameLayout {
    private FaceGifHelper faceGifHelper;

    private List<String> value = new ArrayList<>();
    private LinearLayout itemLayout;

    public RewardInfoTextViewEmoji(Context context) {
        this(context, null);
    }

    public RewardInfoTextViewEmoji(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardInfoTextViewEmoji(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        removeAllViews();
        // Inflated without a parent, so the root's XML layout params are not applied; addView then
        // gives it default FrameLayout params.
        View layout = LayoutInflater.from(getContext()).inflate(2131495329, null);
        itemLayout = layout.findViewById(com.obdario.R.id.itemLayout);
        addView(layout);
    }

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    public View getItemLayout() {
        return itemLayout;
    }

    public List<String> getValue() {
        return value;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    /**
     * Rebuilds the row from scratch on each call, so earlier items never remain. The list is
     * stored by reference, and getValue returns that same list.
     */
    public void setValue(List<String> value) {
        this.value = value;
        itemLayout.removeAllViews();
        if (ListUtils.isNotEmpty(value)) {
            for (String item : value) {
                RensaVioEmojiTextView rensaVioEmojiTextView = new RensaVioEmojiTextView(getContext());
                rensaVioEmojiTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The emoji size is 21 dp times the ViewHelper scale; at density 2 and scale 1.0
                // that is 42 px.
                rensaVioEmojiTextView.setEmojiSize((int) (DensityUtils.dp2px(ApplicationBase.instance, 21) * ViewHelper.getInstance().getScale()));
                rensaVioEmojiTextView.setTypeface(Typeface.DEFAULT_BOLD);
                rensaVioEmojiTextView.setTextColor(getResources().getColor(R.color.common_c_ff5a00));
                rensaVioEmojiTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                // The helper receives both the raw item and its expanded emoji text from
                // CategoryUtils.
                if (null != faceGifHelper) {
                    faceGifHelper.showFaceSpans(item,rensaVioEmojiTextView, CategoryUtils.expandEmojiText(item),  null, null, true);
                } else {
                    rensaVioEmojiTextView.setRensaVioText(item);
                }
                // Forwarding lets one click listener on this container handle taps on any item.
                rensaVioEmojiTextView.setOnClickListener(v -> performClick());
                rensaVioEmojiTextView.setPadding(0, 0, 0, DensityUtils.dp2px(getContext(), 1));
                // The first match wins: an item like "<img_gold>+5" also contains ">+", but it
                // gets the 2 dp side margins here and loses the 1 dp bottom padding.
                if (StringUtils2.isNotEmpty(item) && (item.contains("<img_gold>") || item.contains("<img_red_packet>"))) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 2);
                    layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 2);
                    rensaVioEmojiTextView.setPadding(0, 0, 0, 0);
                    itemLayout.addView(rensaVioEmojiTextView, layoutParams);
                } else if (StringUtils2.isNotEmpty(item) && item.contains(">+")) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 3);
                    itemLayout.addView(rensaVioEmojiTextView, layoutParams);
                } else {
                    // The other items are added with the wrap-content params set on the view
                    // earlier and no margins.
                    itemLayout.addView(rensaVioEmojiTextView);
                }
                ViewHelper.getInstance().adaptTextView(rensaVioEmojiTextView);
            }
        }
    }
}
