/*
 * Draws an image inside text so that it sits vertically centred on its line. getSize widens the
 * line's ascent and descent to fit the drawable's height, and draw translates the canvas so the
 * drawable's bounds sit midway between the line's top and bottom.
 */
package com.obdario.chat.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 使图片和文字居中对齐
 */
public class CenteredImageSpan extends ImageSpan{  
    public CenteredImageSpan(Drawable b) {  
            super(b);  
    }  
        
    @Override  
    public void draw(@NonNull Canvas canvas, CharSequence text, int start,  
                     int end, float x, int top, int y, int bottom, @NonNull Paint paint) {  
        Drawable b = getDrawable();  
        // Saving and restoring the canvas keeps the translation from shifting text drawn after
        // this span.
        canvas.save();  
  
        int transY = 0;  
            
        // Offset that centres the drawable in the line box: with top 0, bottom 60 and a
        // 40-pixel-high drawable, (60 - 40) / 2 + 0 = 10.
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;  
        canvas.translate(x, transY);  
        b.draw(canvas);  
        canvas.restore();  
            
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int halfDrHeight = (rect.bottom - rect.top) / 2;
                int quarterFontHeight = fontHeight / 4;
                
                // With a 40-pixel drawable and a 48-pixel font, ascent is -(20 + 12) = -32 and
                // descent is 20 - 12 = 8, so the line spans the drawable's height, raised by a
                // quarter of the font height.
                fm.ascent = -(halfDrHeight + quarterFontHeight);
                fm.descent = halfDrHeight - quarterFontHeight;
                fm.top = fm.ascent ;
                fm.bottom = halfDrHeight - quarterFontHeight;
            }       
            return rect.right;
    }
}
