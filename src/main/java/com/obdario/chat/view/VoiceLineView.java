/*
 * Draws nine bars on each side of a 116dp gap and paints each in one of two shades according to a
 * level set from outside. The rects are built on the first draw, or whenever initRects is called,
 * and reused after that. setLevel stores half its value and redraws, and onDraw chooses each bar's
 * paint from that stored level.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.AppTool;

import java.util.ArrayList;
import java.util.List;

public class VoiceLineView extends View {
    private int level = 0;
    private int barCount = 9;
    private int maxWidth =  AppTool.dip2px(ApplicationBase.instance, 116);
    private int maxHeight = AppTool.dip2px(ApplicationBase.instance, 18);
    private int cornerRadius = AppTool.dip2px(ApplicationBase.instance, 8);
    private int spacing = AppTool.dip2px(ApplicationBase.instance, 3);
    private int barWidth = AppTool.dip2px(ApplicationBase.instance, 2);
    private Paint activePaint;
    private Paint inactivePaint;
    private int activeIndex = 0;
    private List<RectF> rects = new ArrayList<>();

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public void setLevel(int level) {
        // Integer halving, so 10 and 11 both store 5.
        this.level = level / 2;
        invalidate();
    }

    public void initRects() {
        rects.clear();
        int cornerY = maxHeight / 2;
        int centerY = 0;
        int cornerX;
        // Each bar spans cornerRadius above and below the middle of maxHeight; e.g. 2px to 34px at
        // density 2.
        float y = cornerY - cornerRadius;
        for (int i = 0; i < barCount * 2; i++) {
            RectF rectF;
            if(i < barCount) {
                // Left bars step by barWidth plus spacing from x 0, so bar 8 ends at 8·5 + 2 =
                // 42dp.
                cornerX = i * barWidth + i * spacing + centerY;
                rectF = new RectF(cornerX, cornerY + cornerRadius,
                        barWidth * (i + 1) + i * spacing, y);
            } else {
                // Right bars keep the same step but are shifted by maxWidth, so bar 9 starts at
                // 9·5 + 116 = 161dp.
                cornerX = i * barWidth + maxWidth  + i * spacing;
                rectF = new RectF(cornerX, cornerY + cornerRadius, maxWidth + barWidth * (i + 1) + i * spacing, y);
            }
            rects.add(rectF);
        }
    }

    public VoiceLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activePaint = new Paint();
        activePaint.setColor(Color.parseColor("#66000000"));
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setStrokeCap(Paint.Cap.ROUND);
        activePaint.setStrokeJoin(Paint.Join.ROUND);

        inactivePaint = new Paint();
        inactivePaint.setColor(Color.parseColor("#B3000000"));
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setStrokeCap(Paint.Cap.ROUND);
        inactivePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(ListUtils.isEmpty(rects)) {
            initRects();
        }

        for (int i = 0; i < barCount * 2; i++) {
            if(i < barCount) {
                // Left bar i uses activePaint while i ≤ 9 - level; e.g. at level 5, bars 0 to 4
                // use activePaint and the four nearest the gap use inactivePaint.
                activeIndex = barCount - level;
                canvas.drawRoundRect(rects.get(i), rects.get(i).width() + 50, cornerRadius + 50, activeIndex >= i ? activePaint : inactivePaint);
            } else {
                // Right bars count 1 to 9 outward from the gap and use activePaint from level
                // upward, mirroring the left side; at level 0 every bar uses activePaint.
                activeIndex = i - barCount + 1;
                canvas.drawRoundRect(rects.get(i), rects.get(i).width() + 50, cornerRadius + 50, activeIndex >= level? activePaint : inactivePaint);
            }
        }
    }
}
