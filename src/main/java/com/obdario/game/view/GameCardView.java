/*
 * CardView that calls performClick whenever an ACTION_UP passes through dispatchTouchEvent, then
 * dispatches the event normally to itself and its children.
 */
package com.obdario.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

public class GameCardView extends CardView {

    public GameCardView(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This fires on every up event reaching the card, even one ending a drag or landing on a
        // child; normal dispatch still follows, so a child can also handle the click.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return super.dispatchTouchEvent(ev);
    }

    public GameCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
