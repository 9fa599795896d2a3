// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: an item that a
// picker shows by its text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    public String getPickerViewText();
}
