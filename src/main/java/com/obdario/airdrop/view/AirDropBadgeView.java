/*
 * Draws a corner ribbon badge: a gradient-filled shape above the view's diagonal, plus up to two
 * characters of text turned 45 degrees. The constructor reads colors, text size, corner radius and
 * one size value from styled attributes. initPaints then builds the paints from those values, so
 * the paints stay fixed after construction. draw rebuilds the outline on every pass. setText only
 * stores the text, which appears on the next draw.
 */
package com.obdario.airdrop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.obdario.R;

public class AirDropBadgeView extends View {

    private String text = "";

    private Paint textPaint;
    private Paint fillPaint;

    private int cornerRadius; //圆角半径
    private int startColor; //渐变色 开始颜色
    private int endColor; //渐变色 结束颜色
    private int textColor; //文字颜色
    private int textSize; //文字大小
    private float badgeHeight; //高度
    private float badgeWidth; //宽度

    private Path badgePath;

    public AirDropBadgeView(Context context) {
        this(context, null);
    }

    public AirDropBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index in the styleable array: 0 end color, 1 start color, 2
        // corner radius, 3 text color, 4 text size, 5 width.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AirDropBadgeView);
        textColor = array.getColor(3, 0xFFFFFFFF);
        textSize = array.getDimensionPixelSize(4, 30);
        cornerRadius = array.getDimensionPixelSize(2, 30);
        startColor = array.getColor(1, Color.parseColor("#FFFFB685"));
        endColor = array.getColor(0, Color.parseColor("#FFF75FAA"));
        badgeWidth = array.getDimensionPixelSize(5, 100);
        // The badge is square: height always equals the width attribute (default 100 px), whatever
        // size the view is laid out at.
        badgeHeight = badgeWidth;
        array.recycle();
        initPaints();
    }


    private void initPaints() {
        fillPaint = new Paint();
        badgePath = new Path();
        fillPaint.setAntiAlias(true);
        // The gradient runs from the top-right corner (width, 0) to the centre (width/2,
        // height/2); with the default width of 100 that is (100,0) to (50,50), and CLAMP extends
        // the edge colors past both ends.
        fillPaint.setShader(new LinearGradient(badgeWidth,0,badgeWidth/2, badgeHeight/2, startColor, endColor, Shader.TileMode.CLAMP));
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The same Path object is reused every frame, so it must be reset first or segments from
        // earlier passes would pile up.
        badgePath.reset();
        // The outline is the upper-right triangle above the diagonal from (0,0) to (width,height),
        // with the top-right corner shaped by an arc built from cornerRadius.
        badgePath.moveTo(0,0);
        badgePath.lineTo(badgeWidth,badgeHeight);
        badgePath.lineTo(badgeWidth,cornerRadius);
        badgePath.arcTo(new RectF(getWidth() -  cornerRadius*2,0,badgeWidth,  cornerRadius*2),-90,90);
        badgePath.lineTo(badgeWidth - cornerRadius,0);
        badgePath.lineTo(0,0);
        badgePath.close();
        canvas.drawPath(badgePath,fillPaint);

        // The rotation pivots on the same point the text is drawn at, so the text turns 45 degrees
        // in place; with width 100 and text size 30 that point is (75-15, 25+15) = (60, 40). No
        // save/restore wraps it, so anything drawn after it here would also be rotated.
        canvas.rotate(45,(badgeWidth/4*3)-textSize/2.0F,(badgeHeight/4)+textSize/2.0F);
        canvas.drawText(text,badgeWidth/4*3-textSize/2.0F,(badgeHeight/4)+textSize/2.0F,textPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Keeps at most the first two characters, so "ABC" becomes "AB"; input that fails the
     * non-empty check leaves the previous text as it was.
     */
    public void setText(String  text){
        if(StringUtils2.isNotEmpty(text)){
            if(text.length()>2){
                this.text = text.substring(0,2);
            }else{
                this.text  = text;
            }
        }
    }
}
