// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves, under the shrunk
// name of the app's release build: OnOptionsSelectListener, told the picked rows.
package com.bigkoo.pickerview.a;

import android.view.View;

public interface b extends com.obdario.picker.OnOptionsSelectListener {
    void a(int options1, int options2, int options3, View v);

    @Override
    default void onOptionsSelect(int options1, int options2, int options3, View v) {
        a(options1, options2, options3, v);
    }
}
