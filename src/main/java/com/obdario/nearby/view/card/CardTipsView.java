package com.obdario.nearby.view.card;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdario.nearby.model.bean.CardTipsData;

/**
 * The hint laid over a card of the card page: model A (the first card) tells how to use the
 * cards, model B (a later card) that a right swipe accosts. It shows only when the card page has
 * its card_tips config.
 */
public class CardTipsView extends FrameLayout {

    public static final String TIP_MODEL_A = "A";
    public static final String TIP_MODEL_B = "B";

    private final TextView tipText;
    private String model = "";

    public CardTipsView(Context context) {
        this(context, null);
    }

    public CardTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#99000000"));
        tipText = new TextView(context);
        tipText.setTextColor(Color.WHITE);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tipText.setGravity(Gravity.CENTER);
        addView(tipText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTipData(String model, CardTipsData data) {
        this.model = model == null ? "" : model;
        if (TIP_MODEL_A.equals(this.model)) {
            tipText.setText("左滑跳过，右滑搭讪\n点击照片查看更多");
        } else {
            tipText.setText("右滑即可搭讪");
        }
    }

    public String getModel() {
        return model;
    }
}
