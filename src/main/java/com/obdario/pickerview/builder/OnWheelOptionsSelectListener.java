package com.obdario.pickerview.builder;

import android.view.View;

import com.obdario.picker.OnOptionsSelectListener;

/** A picker listener told through onSelected. */
public interface OnWheelOptionsSelectListener extends OnOptionsSelectListener {
    void onSelected(int options1, int options2, int options3, View v);

    @Override
    default void onOptionsSelect(int options1, int options2, int options3, View v) {
        onSelected(options1, options2, options3, v);
    }
}
