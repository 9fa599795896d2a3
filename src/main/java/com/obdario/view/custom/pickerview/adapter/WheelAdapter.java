package com.obdario.view.custom.pickerview.adapter;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one wheel. An item shows its getPickerViewText() when it is an IPickerViewData,
 * else its text.
 */
public class WheelAdapter<T> {

    private final List<T> items;
    private final int maxLength;

    public WheelAdapter(List<T> items) {
        this(items, -1);
    }

    /** maxLength: the longest text a row shows (longer texts are cut); -1 for no limit. */
    public WheelAdapter(List<T> items, int maxLength) {
        this.items = items != null ? items : new ArrayList<T>();
        this.maxLength = maxLength;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    public String getItemText(int index) {
        return textOf(getItem(index), maxLength);
    }

    public static String textOf(Object item, int maxLength) {
        String text;
        if (item == null) {
            text = "";
        } else if (item instanceof IPickerViewData) {
            text = ((IPickerViewData) item).getPickerViewText();
        } else {
            text = String.valueOf(item);
        }
        if (text == null) {
            text = "";
        }
        if (maxLength > 0 && text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }
        return text;
    }
}
