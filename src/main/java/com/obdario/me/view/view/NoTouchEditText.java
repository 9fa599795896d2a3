/*
 * An AppCompatEditText whose touch handling can be switched off. While interceptTouch is set,
 * every touch event is consumed here and the cursor is hidden; clearing the flag restores both.
 */
package com.obdario.me.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class NoTouchEditText extends AppCompatEditText {
    private boolean interceptTouch;

    public NoTouchEditText(Context context) {
        super(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super consumes the event, so none of the EditText's own
        // touch behaviour runs.
        if (interceptTouch){
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setInterceptTouch(boolean interceptTouch){
        this.interceptTouch = interceptTouch;
        if (this.interceptTouch){
            setCursorVisible(false);
        }
        else{
            setCursorVisible(true);
        }
    }

    public NoTouchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
