package com.obdario.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.obdario.dynamic.entity.BlogImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a blog in a square grid of at most nine cells: one picture fills the view, two
 * or four go in two columns, any other count in three columns. Cells are square and separated by
 * the spacing; pictures show their thumb (the large one when there is no thumb), cropped.
 */
public class DynamicNineImageView extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private final List<BlogImageEntity> images = new ArrayList<>();
    private int spacing;
    private int columns = 1;

    public DynamicNineImageView(Context context) {
        super(context);
    }

    public DynamicNineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicNineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The gap between cells, in px. */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        requestLayout();
    }

    public void setImages(List<BlogImageEntity> pictures) {
        images.clear();
        if (pictures != null) {
            for (int i = 0; i < pictures.size() && images.size() < MAX_COUNT; i++) {
                if (pictures.get(i) != null) {
                    images.add(pictures.get(i));
                }
            }
        }
        int count = images.size();
        if (count <= 1) {
            columns = 1;
        } else if (count == 2 || count == 4) {
            columns = 2;
        } else {
            columns = 3;
        }
        // Image views are kept and reused between binds; extra ones are removed.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
        }
        for (int i = 0; i < count; i++) {
            BlogImageEntity image = images.get(i);
            String url = StringUtils2.isNotEmpty(image.getThumb()) ? image.getThumb() : image.getLarge();
            ImageView imageView = (ImageView) getChildAt(i);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), url, imageView, 0);
        }
        requestLayout();
    }

    private int cellSize(int width) {
        int inner = width - getPaddingLeft() - getPaddingRight() - spacing * (columns - 1);
        return Math.max(0, inner / columns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        int rows = count == 0 ? 0 : (count + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * spacing;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (cell + spacing);
            int top = getPaddingTop() + row * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
