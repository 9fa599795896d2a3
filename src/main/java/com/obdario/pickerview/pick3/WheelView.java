package com.obdario.pickerview.pick3;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.obdario.view.custom.pickerview.adapter.WheelAdapter;

/**
 * One scrolling wheel of a picker: the rows of a WheelAdapter, one of them selected. Built on the
 * platform's NumberPicker, which draws the wheel and handles flings.
 */
public class WheelView extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    /** Row height as a multiple of the text size (pickers set it, some by reflection). */
    private float lineSpacingMultiplier = 1.6F;
    /** Rows shown at once (pickers set it, some by reflection). */
    private int itemsVisible = 7;
    private boolean isOptions;
    private boolean cyclic;
    private String label;
    private int textColorCenter;
    private int textColorOut;
    private int dividerColor;
    private boolean dividerVisible = true;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(newVal);
                }
            }
        });
        setAdapter(null);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = adapter != null ? adapter.getItemsCount() : 0;
        String[] values = new String[Math.max(count, 1)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            String text = adapter.getItemText(i);
            values[i] = label != null && !label.isEmpty() ? text + label : text;
        }
        int current = Math.min(getValue(), values.length - 1);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(Math.max(current, 0));
        setWrapSelectorWheel(cyclic && count > 1);
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    public void setCurrentItem(int index) {
        if (index < getMinValue()) {
            index = getMinValue();
        }
        if (index > getMaxValue()) {
            index = getMaxValue();
        }
        setValue(index);
    }

    public int getCurrentItem() {
        return getItemsCount() == 0 ? 0 : getValue();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic && getItemsCount() > 1);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setTextSize(float size) {
        if (Build.VERSION.SDK_INT >= 29) {
            super.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        }
    }

    public void setIsOptions(boolean isOptions) {
        this.isOptions = isOptions;
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier > 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
        }
    }

    public void setItemsVisibleCount(int count) {
        if (count > 0) {
            this.itemsVisible = count;
        }
    }

    public void setLabel(String label) {
        this.label = label;
        setAdapter(adapter);
    }

    public void setTextColorCenter(int color) {
        this.textColorCenter = color;
        if (color != 0 && Build.VERSION.SDK_INT >= 29) {
            setTextColor(color);
        }
    }

    public void setTextColorOut(int color) {
        this.textColorOut = color;
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        if (color != 0 && dividerVisible && Build.VERSION.SDK_INT >= 29) {
            setSelectionDividerHeight(Math.max(1, getSelectionDividerHeight()));
        }
    }

    public void setDividerVisible(boolean visible) {
        this.dividerVisible = visible;
        if (Build.VERSION.SDK_INT >= 29) {
            setSelectionDividerHeight(visible ? Math.max(1, getSelectionDividerHeight()) : 0);
        }
    }

    public void setBgColor(int color) {
        setBackground(new ColorDrawable(color));
    }
}
