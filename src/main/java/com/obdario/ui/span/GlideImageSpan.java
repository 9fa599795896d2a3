/*
 * Embeds a remotely loaded image inside a TextView's text, loading it when the span is created and
 * redrawing the text once it arrives. Until the load finishes, getDrawable falls back to the
 * parent span's drawable, and size and drawing both use whatever getDrawable returns. The image is
 * vertically centred on the line of text, and the line keeps the paint's own font metrics rather
 * than growing to fit the image.
 */
package com.obdario.ui.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideImageSpan extends ImageSpan {

    private String url;
    private Context context;
    private TextView textView;
    private Drawable drawable;
    /**
     * A width or height of zero asks for automatic sizing from the text size and the image's
     * aspect ratio.
     */
    private int width;
    private int height;

    public GlideImageSpan(Context context, String url, TextView textView, int width, int height) {
        // Resource id 0 is passed because the real drawable comes from the network; the parent is
        // only used as a fallback before loading finishes.
        super(context, 0);
        this.context = context;
        this.url = url;
        this.textView = textView;
        this.width = width;
        this.height = height;
        // The load starts at construction, so the context and text view must already be usable
        // here.
        loadImage();
    }

    private void loadImage() {
        Glide.with(context)
                .load(url)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        drawable = resource;
                        int he = height;
                        int wi = width;
                        // Auto sizing uses 1.5 times the text size as height and keeps the aspect
                        // ratio; for text size 20 and a 100 by 50 image, height is 30 and width is
                        // 60.
                        if (width == 0 || height == 0) {
                            he = (int) (textView.getTextSize() * 1.5);
                            wi = (int) (resource.getIntrinsicWidth() * he / (float) resource.getIntrinsicHeight());
                        }
                        drawable.setBounds(0, 0, wi, he);
                        textView.invalidate();
                        // Setting the same text again makes the view lay out anew, so getSize is
                        // asked again and reports the new drawable width.
                        textView.setText(textView.getText());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }
                });
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            Drawable b = getDrawable();
            if (b == null) return;
            canvas.save();
            FontMetricsInt fm = paint.getFontMetricsInt();
            // Centres the image on the text line: with y 100, ascent -30, descent 8 and image
            // height 30, the midpoint is (108 + 70) / 2 = 89 and the top becomes 89 - 15 = 74.
            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;//算出居中的坐标
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        } catch (Exception e) {

        }
    }

    @Override
    public Drawable getDrawable() {
        // The loaded image takes priority; until it exists the parent's drawable is returned.
        return drawable == null ? super.getDrawable() : drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        try {

            Drawable d = getDrawable();
            // With no drawable the configured width reserves space, which is 0 in auto size mode.
            if (d == null) return width;
            Rect rect = d.getBounds();
            // Copying the paint's metrics keeps the line height set by the text, so a tall image
            // does not push lines apart.
            if (fm != null) {
                FontMetricsInt fmPaint = paint.getFontMetricsInt();
                fm.ascent = fmPaint.ascent;
                fm.descent = fmPaint.descent;
                fm.top = fmPaint.top;
                fm.bottom = fmPaint.bottom;
            }
            // The bounds' right edge equals the width set in onResourceReady, since the left edge
            // is 0.
            return rect.right;
        } catch (Exception e) {
            return width;
        }
    }

}
