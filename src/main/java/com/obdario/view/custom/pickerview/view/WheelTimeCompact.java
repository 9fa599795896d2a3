package com.obdario.view.custom.pickerview.view;

import android.widget.LinearLayout;

/** The wheels of TimePickerDialogCompact: the same as WheelTime. */
public class WheelTimeCompact extends WheelTime {

    public WheelTimeCompact(LinearLayout parent, boolean[] types, int[] textGravity, int gravity, int textSize) {
        super(parent, types, textGravity, gravity, textSize);
    }
}
