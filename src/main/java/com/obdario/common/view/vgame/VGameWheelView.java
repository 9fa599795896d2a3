/*
 * Draws a six-sector wheel: each sector is clipped to a pie slice, filled with a rotated bitmap,
 * and labelled along its arc. setData supplies the labels and two alternating bitmaps.
 * setSelectedIndex and setSelectedBitmap mark one sector for a different bitmap and white text.
 * All of these only set fields that onDraw reads on the next redraw.
 */
package com.obdario.common.view.vgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建一个轮子状的View，将扇形区域变为轮子
 */

public class VGameWheelView extends View {
    /**
     * Starts empty, so onDraw returns early until setData is called.
     */
    private List<String> labels = new ArrayList<>();
    private Bitmap       evenBitmap;
    private Bitmap       oddBitmap;
    private Bitmap       selectedBitmap;
    private Paint        bitmapPaint;
    private TextPaint    textPaint;
    /**
     * -1 selects no sector, since the loop index never goes below 0.
     */
    private int          selectedIndex = -1;
    private float        radius;

    public VGameWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Converts density-independent units to pixels, e.g. 11dp at density 2.0 gives 22px.
     */
    private float dpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }


    // 沿扇形弧线绘制文本（超过6字换行）
    private void drawLabel(Canvas canvas, String text, float centerX, float centerY,
                           float radius, float startAngle, float sweepAngle) {
        String line1 = text;
        String line2 = "";

        float textRadius = radius * 0.75f;  // 文本半径
        float lineSpacing = dpToPx(13);     // 行间距

        // 拆分文本（每6字换行）
        if (text.length() > 6) {
            // Splits by UTF-16 chars, e.g. "ABCDEFGHI" becomes "ABCDEF" and "GHI".
            line1 = text.substring(0, 6);
            line2 = text.substring(6);
        }

        // 绘制第一行
        drawArcText(canvas, line1, centerX, centerY, textRadius, startAngle, sweepAngle);

        // 绘制第二行（如果存在）
        if (!line2.isEmpty()) {
            // The second line sits 13dp further inward than the first line's radius of 0.75 ×
            // radius, so it is drawn below it toward the centre.
            float line2Radius = textRadius - lineSpacing;
            drawArcText(canvas, line2, centerX, centerY, line2Radius, startAngle, sweepAngle);
        }


    }

    private void drawArcText(Canvas canvas, String text, float centerX, float centerY,
                             float radius, float startAngle, float sweepAngle) {

        Path textPath = new Path();
        RectF textRect = new RectF(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius
        );

        // Angles are in degrees, clockwise from the 3 o'clock direction, matching the sector's
        // clip arc.
        textPath.addArc(textRect, startAngle, sweepAngle);
        // Zero offsets put the baseline on the arc, and CENTER alignment centres the text along
        // the arc's length.
        canvas.drawTextOnPath(text, textPath, 0, 0, textPaint);

    }




    private void initPaints() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dpToPx(11)); // 使用适配单位
        textPaint.setTypeface(Typeface.DEFAULT_BOLD); // 设置为粗体
        textPaint.setTextAlign(Paint.Align.CENTER);


    }

    public void setData(List<String> labels, Bitmap evenBitmap, Bitmap oddBitmap) {
        this.labels = labels;
        this.evenBitmap = evenBitmap;
        this.oddBitmap = oddBitmap;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before layout or before labels are set.
        if (getWidth() == 0 || labels.isEmpty()) return;

        // Uses the shorter side so the wheel fits as a circle centred in the view.
        radius = Math.min(getWidth(), getHeight()) / 2f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        final int SECTOR_COUNT = 6;
        final float sweepAngleDegrees = 360f / SECTOR_COUNT;

        RectF rectF = new RectF(
                centerX - radius - 0f,
                centerY - radius - 0f,
                centerX + radius + 0f,
                centerY + radius + 0f
        );

        // The count is fixed at six, so labels must hold at least six entries. Each iteration
        // saves the canvas so its clip is undone by the matching restore before the next sector.
        for (int i = 0; i < SECTOR_COUNT; i++) {
                      // 保存画布状态
            canvas.save();

            // Simplifies to -90 + i×60, e.g. sector 0 spans -90° to -30° (starting at 12 o'clock)
            // and sector 1 spans -30° to 30°.
            float startAngle = -120 + (i * sweepAngleDegrees) + 30;
            // 创建裁剪路径
            Path clipPath = new Path();
            clipPath.moveTo(centerX, centerY);
            clipPath.arcTo(rectF, startAngle, sweepAngleDegrees);
            clipPath.close();
            canvas.clipPath(clipPath);

            // The selected bitmap applies only when it is set. Otherwise even indices use
            // evenBitmap and odd ones use oddBitmap.
            Bitmap theme = (i == selectedIndex && selectedBitmap != null)
                    ? selectedBitmap
                    : (i % 2 == 0) ? evenBitmap : oddBitmap;

            if (theme != null) {

                canvas.save();
                canvas.translate(centerX, centerY);
                // The bitmap spins about the centre by i×60 + 30 degrees, e.g. 30° for sector 0,
                // and is drawn over the full wheel square, leaving only the clipped slice visible.
                canvas.rotate((i * sweepAngleDegrees) + 30);
                canvas.drawBitmap(theme, null,

                        new RectF(-radius, -radius, radius, radius),
                        bitmapPaint);
                canvas.restore();
            }

            //绘制文本
            int textColor = (i == selectedIndex)
                    ? Color.WHITE
                    : Color.parseColor((i % 2 != 0) ? "#FF478C" : "#FF4931");

            // The selected sector gets white text even when no selected bitmap is set.
            textPaint.setColor(textColor);
            drawLabel(canvas, labels.get(i), centerX, centerY,
                    radius, startAngle, sweepAngleDegrees);

            // 恢复画布状态
            canvas.restore();


        }

    }

    /**
     * Does not call invalidate, so the change shows only on the next redraw.
     */
    public void setSelectedBitmap(Bitmap selectedBitmap) {
        this.selectedBitmap = selectedBitmap;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        invalidate(); // 更新选中状态
    }
}
