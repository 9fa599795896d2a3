package com.obdario.picker;

import android.view.View;

/** Told the picked rows (o2, o3 are 0 for a wheel not shown) when the picker's confirm is tapped. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
