// Stand-in for Android-PickerView.
package com.bigkoo.pickerview.c;

public interface b {
}
