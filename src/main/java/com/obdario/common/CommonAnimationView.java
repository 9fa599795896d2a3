/*
 * A FrameLayout subclass with no behaviour of its own; all three constructors chain down to the
 * framework's three-argument constructor.
 */
package com.obdario.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CommonAnimationView extends FrameLayout {


    /**
     * Instances created in code pass no attributes, and a default style attribute of 0, down the
     * chain.
     */
    public CommonAnimationView(@NonNull Context context) {
        this(context,null);
    }

    public CommonAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommonAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
