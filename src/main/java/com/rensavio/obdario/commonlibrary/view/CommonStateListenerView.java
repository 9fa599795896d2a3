/*
 * A FrameLayout that reports each `setVisibility` call to one optional listener, after the
 * platform has applied the new value.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CommonStateListenerView extends FrameLayout {

    private OnVisibilityListener visibilityListener;

    public CommonStateListenerView(@NonNull Context context) {
        super(context);
    }

    public CommonStateListenerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonStateListenerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnVisibilityListener(OnVisibilityListener listener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.visibilityListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Fires on every call, including one that repeats the current visibility; a parent's
        // visibility change does not go through this method.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, visibility);
        }
    }

    public interface OnVisibilityListener {

        void onVisibilityChanged(View view, int v);
    }
}
