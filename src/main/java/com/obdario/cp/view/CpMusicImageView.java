/*
 * Image view that reports each change of its window's visibility to an optional TaskCallback,
 * passing 0 and the new visibility value (VISIBLE, INVISIBLE or GONE).
 */
package com.obdario.cp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.obdario.control.task.TaskCallback;

public class CpMusicImageView extends AppCompatImageView {

    public CpMusicImageView(@NonNull Context context) {
        super(context);
    }

    public CpMusicImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CpMusicImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TaskCallback callback;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (callback != null) {
            callback.callback(0, visibility);
        }
    }

    /**
     * Replaces any earlier callback; passing null stops the forwarding.
     */
    public void setFastCallBack(TaskCallback callback) {
        this.callback = callback;
    }

}
