package com.obdario.view.custom.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.obdario.pickerview.pick3.WheelView;
import com.obdario.view.custom.pickerview.adapter.WheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The wheels of a time picker inside a LinearLayout: year, month, day, hour, minute and second,
 * each shown when its flag in types is true. The rows keep within the date range, and the day
 * wheel follows the month's length.
 */
public class WheelTime {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final WheelView[] wheels = new WheelView[6];
    private final boolean[] types;
    private final int[] values = new int[6];
    private final int[] firsts = new int[6];
    private String[] labels = new String[6];
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private Calendar startDate;
    private Calendar endDate;
    private boolean startTabSelected;

    public WheelTime(LinearLayout parent, boolean[] types, int[] textGravity, int gravity, int textSize) {
        this.types = types != null && types.length >= 6 ? types : new boolean[]{true, true, true, true, true, true};
        for (int i = 0; i < 6; i++) {
            WheelView wheel = new WheelView(parent.getContext());
            if (textSize > 0) {
                wheel.setTextSize(textSize);
            }
            wheel.setVisibility(this.types[i] ? View.VISIBLE : View.GONE);
            final int column = i;
            wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    values[column] = firsts[column] + index;
                    refresh(column + 1);
                }
            });
            parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
        }
    }

    public void setPicker(int year, int month, int day) {
        setPicker(year, month, day, 0, 0, 0);
    }

    /** month counts from 0, as Calendar.MONTH. */
    public void setPicker(int year, int month, int day, int hours, int minute, int seconds) {
        values[0] = year;
        values[1] = month + 1;
        values[2] = day;
        values[3] = hours;
        values[4] = minute;
        values[5] = seconds;
        refresh(0);
    }

    /** Rebuilds the wheels from column on, keeping each value within its bounds. */
    private void refresh(int column) {
        for (int i = column; i < 6; i++) {
            int min = lowerBound(i);
            int max = upperBound(i);
            if (max < min) {
                max = min;
            }
            values[i] = Math.max(min, Math.min(max, values[i]));
            List<String> rows = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                rows.add(i == 0 ? String.valueOf(v) : (v < 10 ? "0" + v : String.valueOf(v)));
            }
            firsts[i] = min;
            WheelView wheel = wheels[i];
            wheel.setLabel(labels[i]);
            wheel.setAdapter(new WheelAdapter<>(rows));
            wheel.setCurrentItem(values[i] - min);
        }
    }

    private boolean onLowerEdge(int column) {
        if (startDate == null) {
            return false;
        }
        for (int i = 0; i < column; i++) {
            if (values[i] != part(startDate, i)) {
                return false;
            }
        }
        return true;
    }

    private boolean onUpperEdge(int column) {
        if (endDate == null) {
            return false;
        }
        for (int i = 0; i < column; i++) {
            if (values[i] != part(endDate, i)) {
                return false;
            }
        }
        return true;
    }

    private static int part(Calendar calendar, int column) {
        switch (column) {
            case 0:
                return calendar.get(Calendar.YEAR);
            case 1:
                return calendar.get(Calendar.MONTH) + 1;
            case 2:
                return calendar.get(Calendar.DAY_OF_MONTH);
            case 3:
                return calendar.get(Calendar.HOUR_OF_DAY);
            case 4:
                return calendar.get(Calendar.MINUTE);
            default:
                return calendar.get(Calendar.SECOND);
        }
    }

    private int lowerBound(int column) {
        int min = column == 0 ? startYear : (column <= 2 ? 1 : 0);
        return onLowerEdge(column) ? Math.max(min, part(startDate, column)) : min;
    }

    private int upperBound(int column) {
        int max;
        switch (column) {
            case 0:
                max = endYear;
                break;
            case 1:
                max = 12;
                break;
            case 2:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1] - 1, 1);
                max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
                break;
            case 3:
                max = 23;
                break;
            default:
                max = 59;
                break;
        }
        return onUpperEdge(column) ? Math.min(max, part(endDate, column)) : max;
    }

    /** Either bound may be null. */
    public void setDateRange(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        if (startDate != null) {
            startYear = startDate.get(Calendar.YEAR);
        }
        if (endDate != null) {
            endYear = endDate.get(Calendar.YEAR);
        }
    }

    public void setRangDate(Calendar startDate, Calendar endDate) {
        setDateRange(startDate, endDate);
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public int getStartYear() {
        return startYear;
    }

    public int getEndYear() {
        return endYear;
    }

    /** The selected time as DATE_FORMAT text. */
    public String getTime() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d",
                values[0], values[1], values[2], values[3], values[4], values[5]);
    }

    public Calendar getSelectedCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        return calendar;
    }

    public void setLabels(String year, String month, String day, String hours, String minute, String seconds) {
        labels = new String[]{year, month, day, hours, minute, seconds};
        for (int i = 0; i < 6; i++) {
            wheels[i].setLabel(labels[i]);
        }
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setLineSpacingMultiplier(float multiplier) {
        for (WheelView wheel : wheels) {
            wheel.setLineSpacingMultiplier(multiplier);
        }
    }

    public void setTextColorOut(int color) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorOut(color);
        }
    }

    public void setTextColorCenter(int color) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorCenter(color);
        }
    }

    public void setDividerColor(int color) {
        for (WheelView wheel : wheels) {
            wheel.setDividerColor(color);
        }
    }

    public void setDividerVisible(boolean visible) {
        for (WheelView wheel : wheels) {
            wheel.setDividerVisible(visible);
        }
    }

    public void setWheelEnabled(boolean enabled) {
        for (WheelView wheel : wheels) {
            wheel.setEnabled(enabled);
        }
    }

    /** Widths in pixels of the shown wheels, in column order. */
    public void setItemWidths(int[] widths) {
        int next = 0;
        for (WheelView wheel : wheels) {
            if (wheel.getVisibility() == View.VISIBLE && widths != null && next < widths.length) {
                wheel.setLayoutParams(new LinearLayout.LayoutParams(widths[next++], LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** Which of the two tabs (start/end) the picker is on; the wheels show the same dates for both. */
    public void setStartTabSelected(boolean startTabSelected) {
        this.startTabSelected = startTabSelected;
    }

    public boolean isStartTabSelected() {
        return startTabSelected;
    }
}
