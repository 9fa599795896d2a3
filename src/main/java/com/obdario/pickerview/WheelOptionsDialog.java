package com.obdario.pickerview;

import com.obdario.picker.OptionsPicker;

/** The options picker under the name the search screen uses (see OptionsPickerView). */
public class WheelOptionsDialog<T> extends OptionsPicker<T> {

    public WheelOptionsDialog(OptionsPicker.Builder builder) {
        super(builder);
    }
}
