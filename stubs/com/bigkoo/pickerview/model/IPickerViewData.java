// Stand-in for Android-PickerView.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    public String getPickerViewText();
}
