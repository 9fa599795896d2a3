package com.obdario.pickerview.builder;

import android.content.Context;
import android.view.Window;

import com.obdario.picker.OnOptionsSelectListener;
import com.obdario.picker.OptionsPicker;
import com.obdario.pickerview.WheelOptionsDialog;

/** The options picker's builder under the name the search screen uses. */
public class WheelOptionsBuilder extends OptionsPicker.Builder {

    public WheelOptionsBuilder(Context context, OnOptionsSelectListener listener) {
        super(context, listener);
    }

    public static WheelOptionsBuilder create(Context context, OnOptionsSelectListener listener) {
        return new WheelOptionsBuilder(context, listener);
    }

    public static WheelOptionsBuilder create(Context context, OnOptionsSelectListener listener, Window window) {
        WheelOptionsBuilder builder = new WheelOptionsBuilder(context, listener);
        builder.setWindow(window);
        return builder;
    }

    @Override
    public WheelOptionsDialog build() {
        return new WheelOptionsDialog(this);
    }
}
