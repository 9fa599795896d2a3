package com.obdario.view.custom.pickerview;

import android.view.View;

import java.util.Date;

/** The date picker under the name the registration screen uses (TimePickerBuilder is PickerViews'). */
public class TimePickerPopup extends PickerViews {

    /** A listener told through onTimePicked. */
    public interface OnTimePickedListener extends OnTimeSelectListener {
        void onTimePicked(Date date, View v);

        @Override
        default void onTimeSelect(Date date, View v) {
            onTimePicked(date, v);
        }
    }
}
