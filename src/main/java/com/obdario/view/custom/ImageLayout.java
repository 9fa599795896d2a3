/*
 * A FrameLayout that holds one inflated image view and loads an image path into it through the
 * image loader. It keeps the path so getPath() returns whatever was last set.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.obdario.R;

import com.rensavio.android.sdk.image.RensaVioImageLoader;

/**
 * @Description 图片布局
 */
public class ImageLayout extends FrameLayout {

    private ImageView imageView;
    private String path;

    public ImageLayout(@NonNull Context context) {
        this(context, null);
    }

    public ImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Clearing first ensures the layout holds only the freshly inflated child.
        removeAllViews();
        // Inflating with a null parent returns the root unattached, and addView then gives it
        // default FrameLayout params.
        addView(LayoutInflater.from(getContext()).inflate(2131494037, null));
        imageView = findViewById(R.id.image_iv);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        // initViews runs in the constructor, so imageView is normally set by now. The path is
        // stored either way.
        if (imageView != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), path, imageView, -1);
        }
    }
}
