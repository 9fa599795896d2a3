/*
 * Draws its text scaled by factor about the view's centre, while the view's measured size stays
 * unchanged.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScaleAbleTextView extends TextView {
    public float factor = 1;

    public ScaleAbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleAbleTextView(Context context) {
        super(context);
    }

    public Matrix scal(Matrix matrix,int width,int height) {
        // setScale overwrites whatever the matrix held, so the result is a pure scale. For
        // example, factor 2 on a 200x100 view pivots at (100, 50), with the halves computed in
        // integer division.
        matrix.setScale(factor, factor, width / 2,height / 2);
        return matrix;
    }

    public float getFactor() {
        return factor;
    }

    public void setFactor(float factor) {
        // No redraw is requested here, so the new factor shows up on the next onDraw.
        this.factor = factor ;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 保存画布状态
        canvas.save();
        // 以控件中心为缩放中心
        Matrix matrix = canvas.getMatrix();
        // Applied before super.onDraw, so the text is drawn scaled.
        canvas.concat(scal(matrix,getWidth(),getHeight()));
        super.onDraw(canvas);
        // 恢复画布状态
        canvas.restore();
        canvas.save();
    }


}
