package com.obdario.chat.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header pinned over the top of a grouped list. StickyItemDecoration tells it which group
 * header it shows (the DataCallback fills it) and pushes it up when the next group comes.
 */
public class StickyHeadContainer extends FrameLayout {

    public interface DataCallback {
        void onDataChange(int position);
    }

    private DataCallback dataCallback;
    private int shownPosition = -1;

    public StickyHeadContainer(Context context) {
        super(context);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /** Shows the group header at this adapter position. */
    void showHeader(int position) {
        if (position != shownPosition) {
            shownPosition = position;
            if (dataCallback != null) {
                dataCallback.onDataChange(position);
            }
        }
        setVisibility(VISIBLE);
    }

    void hideHeader() {
        shownPosition = -1;
        setVisibility(GONE);
    }

    /** Moves the header up by offset pixels (0 or less). */
    void scrollHeader(int offset) {
        setTranslationY(offset);
    }
}
