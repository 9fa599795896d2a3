// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves, under the shrunk
// name of the app's release build: CustomListener, handed the picker's custom layout.
package com.bigkoo.pickerview.c;

import android.view.View;

public interface a {
    void customLayout(View v);
}
