/*
 * Draws group titles in a RecyclerView backed by an AZBaseAdapter. The first item of each run
 * sharing a sort letter gets a titleHeight gap above it, filled with a band and that letter.
 * getItemOffsets reserves the gap and onDraw paints into it, and both rely on isGroupHeader to
 * pick the same items. Sizes and colors come from a Config built from the context's display
 * metrics.
 */
package com.obdario.me.view.view.azList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.TextMeasureUtil;
import com.obdario.me.view.adapter.AZBaseAdapter;

public class AZTitleDecoration extends RecyclerView.ItemDecoration {

    private TextPaint textPaint;
    private Paint bgPaint;
    private Config config;

    /**
     * The paints copy size and colors here, so Config fields changed after construction don't
     * reach drawing.
     */
    public AZTitleDecoration(Config config) {
        this.config = config;
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(this.config.titleTextSize);
        textPaint.setColor(this.config.titleTextColor);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(this.config.titleBgColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isGroupHeader(view, parent)) {
            // Only the top inset is set, so header items are pushed down by titleHeight while all
            // other items keep the default offsets.
            outRect.set(0, config.titleHeight, 0, 0);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawing in onDraw, before the children, puts the band behind the items. It stays visible
        // because the offset leaves that area empty.
        super.onDraw(c, parent, state);
        if (parent.getAdapter()==null || !(parent.getAdapter() instanceof AZBaseAdapter))
            return;

        AZBaseAdapter adapter = (AZBaseAdapter) parent.getAdapter();
        if(adapter.getDataList() == null || adapter.getDataList().isEmpty()) {
            return;
        }

        // Only attached children are visited, so titles are drawn just for headers currently on
        // screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);

            if (isGroupHeader(view, parent)) {
                drawTitle(c, parent, view, adapter.getSortLetter(position));
            }
        }
    }

    private void drawTitle(Canvas canvas, RecyclerView parent, View view, String text) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

        // The band spans the padded width and ends at the view's top less its top margin.
        canvas.drawRect(parent.getPaddingLeft(), view.getTop() - lp.topMargin - config.titleHeight, parent.getWidth() - parent.getPaddingRight(), view.getTop() - lp.topMargin, bgPaint);
        // This is the vertical center of the band. With a titleHeight of 69 px it sits 34 px above
        // the band's bottom, by integer division, and TextMeasureUtil turns it into a baseline.
        float y = view.getTop() - lp.topMargin - config.titleHeight/2;
        // The text starts at the parent's left padding plus the item's own left padding plus
        // titleMarginStart.
        canvas.drawText(text, parent.getPaddingLeft() + view.getPaddingLeft() + config.titleMarginStart, TextMeasureUtil.getBaselineOffset(y,textPaint), textPaint);
    }

    /**
     * 判断是否是分组的第一项
     * @param view
     * @param parent
     * @return
     */
    private boolean isGroupHeader(View view, RecyclerView parent) {
        if (parent.getAdapter() == null) {
            return false;
        }
        if (parent.getAdapter() instanceof AZBaseAdapter) {
            AZBaseAdapter adapter = (AZBaseAdapter) parent.getAdapter();
            if(adapter.getDataList() == null || adapter.getDataList().isEmpty()) {
                return false;
            }
            int position = parent.getChildAdapterPosition(view);
            // The first item always opens a group.
            if (position == 0) return true;

            // A lookup that throws, for example for a position outside the list, counts as not a
            // header.
            try {
                if (adapter.getDataList().get(position) == null) {
                    return false;
                }
                // An item opens a group only when its sort letter differs from the previous
                // item's.
                if (adapter.getSortLetter(position).equals(adapter.getSortLetter(position - 1))) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Defaults at density 3 and font scale 1 are a titleHeight of 69 px, a titleMarginStart of 51
     * px and 42 px text.
     */
    public static class Config{
        Context context;
        int titleHeight;
        int titleMarginStart;
        int titleTextSize;
        int titleTextColor;
        int titleBgColor;

        public Config(Context context) {
            this.context = context;
            titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,23,context.getResources().getDisplayMetrics());
            titleMarginStart= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,17,context.getResources().getDisplayMetrics());
            titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,14,context.getResources().getDisplayMetrics());
            titleTextColor = Color.parseColor("#919191");
            // The background has alpha 0, so only the text shows unless titleBgColor is changed.
            titleBgColor = Color.parseColor("#00000000");
        }
    }
}
