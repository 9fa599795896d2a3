package com.obdario.view.custom.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obdario.view.custom.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * The date and time picker's builder and listeners: TimePickerBuilder.create(context, listener,
 * window) ... build() gives a TimePickerView to show.
 */
public class PickerViews {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /** Told when the picker's cancel or confirm is tapped. */
    public interface PickerActionListener {
        void onCancel();

        void onConfirm();
    }

    public static class TimePickerBuilder {
        public final Context context;
        public final OnTimeSelectListener listener;
        public PickerActionListener actionListener;
        public ViewGroup decorView;
        public boolean[] type = new boolean[]{true, true, true, false, false, false};
        public Calendar date;
        public Calendar startDate;
        public Calendar endDate;
        public int startYear;
        public int endYear;
        public String submitText;
        public String cancelText;
        public String titleText;
        public String tips;
        public String[] labels;
        public int submitColor;
        public int cancelColor;
        public int titleColor;
        public int titleBgColor;
        public int bgColor;
        public int textColorCenter;
        public int textColorOut;
        public int dividerColor;
        public int buttonTextSize;
        public int titleSize;
        public int textSize = 18;
        public int layoutRes;
        public float lineSpacingMultiplier = 1.6F;
        public boolean cyclic;
        public boolean cancelable = true;
        public boolean labelCenter;
        public boolean dialog;

        public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public static TimePickerBuilder create(Context context, OnTimeSelectListener listener) {
            return new TimePickerBuilder(context, listener);
        }

        /** The usual date picker (year, month, day) over the window's decor view. */
        public static TimePickerBuilder create(Context context, OnTimeSelectListener listener, Window window) {
            TimePickerBuilder builder = new TimePickerBuilder(context, listener);
            builder.setSubmitText("确定");
            builder.setCancelText("取消");
            builder.setLineSpacingMultiplier(2.8F);
            builder.setContentTextSize(17);
            if (window != null) {
                builder.setDecorView((ViewGroup) window.getDecorView());
            }
            return builder;
        }

        public String label(int column, String fallback) {
            return labels != null && labels.length > column && labels[column] != null ? labels[column] : fallback;
        }

        /** The wheels shown: year, month, day, hours, minutes, seconds. */
        public TimePickerBuilder setType(boolean[] type) {
            if (type != null && type.length >= 6) {
                this.type = type;
            }
            return this;
        }

        /** The time first selected. */
        public TimePickerBuilder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The earliest and latest times that can be picked; either may be null. */
        public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
            return setRangeDate(startDate, endDate);
        }

        public TimePickerBuilder setDateRange(Calendar startDate, Calendar endDate) {
            return setRangeDate(startDate, endDate);
        }

        public TimePickerBuilder setStartYear(int startYear) {
            this.startYear = startYear;
            return this;
        }

        public TimePickerBuilder setEndYear(int endYear) {
            this.endYear = endYear;
            return this;
        }

        public TimePickerBuilder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public TimePickerBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public TimePickerBuilder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** A line shown above the wheels. */
        public TimePickerBuilder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public TimePickerBuilder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public TimePickerBuilder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public TimePickerBuilder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public TimePickerBuilder setTitleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        public TimePickerBuilder setBgColor(int color) {
            this.bgColor = color;
            return this;
        }

        public TimePickerBuilder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        public TimePickerBuilder setTextColorOut(int color) {
            this.textColorOut = color;
            return this;
        }

        public TimePickerBuilder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        public TimePickerBuilder setSubCalSize(int size) {
            this.buttonTextSize = size;
            return this;
        }

        public TimePickerBuilder setTitleSize(int size) {
            this.titleSize = size;
            return this;
        }

        /** The wheels' text size, in sp. */
        public TimePickerBuilder setContentTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public TimePickerBuilder setContentSize(int size) {
            return setContentTextSize(size);
        }

        public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
            this.lineSpacingMultiplier = multiplier;
            return this;
        }

        public TimePickerBuilder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** Whether a label shows only beside the selected row (labels are drawn with the rows here). */
        public TimePickerBuilder setLabelCenter(boolean labelCenter) {
            this.labelCenter = labelCenter;
            return this;
        }

        public TimePickerBuilder setCenterLabel(boolean labelCenter) {
            return setLabelCenter(labelCenter);
        }

        public TimePickerBuilder setTextSize(int size) {
            return setContentTextSize(size);
        }

        /** Whether the picker shows as a centred dialog (it shows at the bottom here). */
        public TimePickerBuilder setDialogMode(boolean dialog) {
            return setDialog(dialog);
        }

        public TimePickerBuilder isCenterLabel(boolean labelCenter) {
            return setLabelCenter(labelCenter);
        }

        /** Whether a tap outside closes the picker. */
        public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public TimePickerBuilder setOutsideCancelable(boolean cancelable) {
            return setOutSideCancelable(cancelable);
        }

        public TimePickerBuilder setCancelable(boolean cancelable) {
            return setOutSideCancelable(cancelable);
        }

        /** A caller's own layout for the picker (the picker draws its standard one). */
        public TimePickerBuilder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public TimePickerBuilder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimePickerBuilder setActionListener(PickerActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public TimePickerBuilder setPickerActionListener(PickerActionListener actionListener) {
            return setActionListener(actionListener);
        }

        /** Whether the picker shows as a centred dialog (it shows at the bottom here). */
        /** Whether rows outside the date range are drawn greyed (they are left out here). */
        public TimePickerBuilder setDrawDisabled(boolean drawDisabled) {
            return this;
        }

        public TimePickerBuilder setDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
