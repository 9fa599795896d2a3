/*
 * Loads each HTML image source with Glide, blocking until the drawable is ready, and sizes it to a
 * fixed height while keeping its aspect ratio.
 */
package com.obdario.common.view;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

public class GlideImageGetter implements Html.ImageGetter {

    private TextView textView;
    private int      imageHeight;

    public GlideImageGetter(TextView textView, int imageHeight) {
        this.textView = textView;
        this.imageHeight = imageHeight;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        try {
            drawable = Glide.with(textView.getContext())
                    .asDrawable()
                    .load(source)
                    .submit(Target.SIZE_ORIGINAL, imageHeight)
                    .get();
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            if (w == 0 || h == 0) {
                drawable.setBounds(0, 0, imageHeight, imageHeight);
            } else {
                // Width scales by the same factor as height, e.g. a 200x100 image with imageHeight
                // 50 gives 100x50; zero intrinsic sizes fall back to a square.
                drawable.setBounds(0, 0, (int) (w / (h * 1.0f / imageHeight)), imageHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
