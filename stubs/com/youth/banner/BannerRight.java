// Stand-in for Banner 1.4 (com.youth.banner) as the app's customised copy of it, which no registry
// serves; the app calls it partly by the shrunk names of its release build, which this keeps.
// The banner of the right-hand layout, under its own shrunk names.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.c.b;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.List;

public class BannerRight extends Banner {

    public BannerRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setImageLoader */
    public BannerRight y(ImageLoaderInterface imageLoader) {
        E(imageLoader);
        return this;
    }

    /** setImages */
    public BannerRight z(List<?> images) {
        F(images);
        return this;
    }

    /** setBannerStyle */
    public BannerRight A(int style) {
        z(style);
        return this;
    }

    /** setOnBannerListener */
    public BannerRight B(b listener) {
        G(listener);
        return this;
    }

    /** start */
    public void D() {
        K();
    }

    /** startAutoPlay */
    public void E() {
        y();
    }

    /** stopAutoPlay */
    public void F() {
        N();
    }

    public void setAutoCurrent(boolean autoCurrent) {
    }

    public void setIndicatorWidth(int width) {
    }

    public void setIndicatorHeight(int height) {
    }
}
