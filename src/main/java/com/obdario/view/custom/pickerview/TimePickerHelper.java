package com.obdario.view.custom.pickerview;

/** The date picker under the name some callers use: TimePickerHelper.TimePickerBuilder is PickerViews.TimePickerBuilder. */
public class TimePickerHelper extends PickerViews {
}
