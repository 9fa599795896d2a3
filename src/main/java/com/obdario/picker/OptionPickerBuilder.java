package com.obdario.picker;

import android.content.Context;

/** The options picker as the wedding screens make it: new OptionPickerBuilder.Builder(...).build(). */
public class OptionPickerBuilder<T> extends OptionsPicker<T> {

    public OptionPickerBuilder(Builder builder) {
        super(builder);
    }

    public static class Builder extends OptionsPicker.Builder {
        public Builder(Context context, com.obdario.picker.OnOptionsSelectListener listener) {
            super(context, listener);
        }

        @Override
        public OptionPickerBuilder build() {
            return new OptionPickerBuilder(this);
        }
    }
}
