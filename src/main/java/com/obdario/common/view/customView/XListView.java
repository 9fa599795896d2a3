package com.obdario.common.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

/**
 * The chat's message list whose rows slide left to make room for the send times that ShowTimeView
 * draws beside them. setTimeTransferX adds a horizontal delta (the drag of the finger), the rows
 * follow up to 47dp, the width of the time labels; resetTimeTransferX puts them back.
 */
public class XListView extends ListView {

    /** How far the rows are slid left now, in px, between 0 and the label width. */
    private float timeTransferX = 0;

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds transferX to the slide of the rows, kept between 0 and 47dp. */
    public void setTimeTransferX(float transferX) {
        float max = DensityUtils.dp2px(getContext(), 47);
        timeTransferX = Math.max(0, Math.min(max, timeTransferX + transferX));
        applyTransfer();
    }

    /** Slides every row back to its place. */
    public void resetTimeTransferX() {
        timeTransferX = 0;
        applyTransfer();
    }

    public float getTimeTransferX() {
        return timeTransferX;
    }

    private void applyTransfer() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null) {
                child.setTranslationX(-timeTransferX);
            }
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Rows recycled while the list is slid take the same slide.
        if (timeTransferX != 0) {
            applyTransfer();
        }
    }
}
