// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves, under the shrunk
// name of the app's release build: OnDismissListener, told when a picker closes.
package com.bigkoo.pickerview.c;

public interface b {
    void a(Object picker);
}
