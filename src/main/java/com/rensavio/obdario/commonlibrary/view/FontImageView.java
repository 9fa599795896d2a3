/*
 * An image view that, when the `font_view_mode` attribute is non-zero, enlarges its layout width
 * and height by 1.2 on the first measure pass and then measures normally.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.rensavio.obdario.commonlibrary.R;

public class FontImageView extends AppCompatImageView {

    //非0时放大布局尺寸
    private int fontViewMode = 0;

    private boolean scaled = false;

    public FontImageView(@NonNull Context context) {
        this(context, null);
    }

    public FontImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    //首次测量时把布局宽高放大1.2倍（只放大一次）
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fontViewMode != 0 && !scaled) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                // `int *= float` truncates: 50 becomes 60 and 45 becomes 54, while MATCH_PARENT
                // (-1) and WRAP_CONTENT (-2) stay -1 and -2, because -1.2 and -2.4 truncate toward
                // zero.
                layoutParams.width *= 1.2f;
                layoutParams.height *= 1.2f;
            }
            // Set even when there are no layout params, so no later pass retries and the view is
            // never enlarged twice.
            scaled = true;
            if (layoutParams != null) {
                // `setLayoutParams` requests a new layout pass that uses the enlarged size.
                setLayoutParams(layoutParams);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FontImageView);
        fontViewMode = ta.getInteger(R.styleable.FontImageView_font_view_mode, 0);
        ta.recycle();
    }

}
