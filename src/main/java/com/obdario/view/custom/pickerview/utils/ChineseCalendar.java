package com.obdario.view.custom.pickerview.utils;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A Gregorian calendar that also reads the Chinese lunar date of its time: get(CHINESE_YEAR),
 * get(CHINESE_MONTH) (1-12, negative for a leap month) and get(CHINESE_DATE). The lunar dates
 * come from the platform's ICU Chinese calendar.
 */
public class ChineseCalendar extends GregorianCalendar {

    public static final int CHINESE_YEAR = 801;
    public static final int CHINESE_MONTH = 802;
    public static final int CHINESE_DATE = 803;

    /** ICU's extended year less this is the Gregorian number of the lunar year. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;

    public ChineseCalendar() {
        super();
    }

    public ChineseCalendar(Date date) {
        super();
        setTime(date);
    }

    @Override
    public int get(int field) {
        if (field < CHINESE_YEAR || field > CHINESE_DATE) {
            return super.get(field);
        }
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
        lunar.setTimeInMillis(getTimeInMillis());
        switch (field) {
            case CHINESE_YEAR:
                return lunar.get(android.icu.util.ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
            case CHINESE_MONTH:
                int month = lunar.get(android.icu.util.ChineseCalendar.MONTH) + 1;
                return lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? -month : month;
            default:
                return lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        }
    }

    /**
     * The lunar field as text: the year in Chinese digits, the month as "正月" or "闰二月", the day
     * as "初六".
     */
    public String getChinese(int field) {
        switch (field) {
            case CHINESE_YEAR:
                return LunarChineseUtils.getChineseYear(get(CHINESE_YEAR));
            case CHINESE_MONTH:
                int month = get(CHINESE_MONTH);
                return (month < 0 ? "闰" : "") + LunarChineseUtils.getLunarMonthName(Math.abs(month)) + "月";
            case CHINESE_DATE:
                return LunarChineseUtils.getLunarDayName(get(CHINESE_DATE));
            default:
                return String.valueOf(get(field));
        }
    }

    private static android.icu.util.ChineseCalendar lunarMonth(int chineseYear, int month, boolean leap) {
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
        lunar.clear();
        lunar.set(android.icu.util.ChineseCalendar.EXTENDED_YEAR, chineseYear + EXTENDED_YEAR_OFFSET);
        lunar.set(android.icu.util.ChineseCalendar.MONTH, month - 1);
        lunar.set(android.icu.util.ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
        lunar.set(android.icu.util.ChineseCalendar.DAY_OF_MONTH, 1);
        return lunar;
    }

    /** The leap month of a lunar year (1-12), 0 when the year has none. */
    public static int getMonthLeapByYear(int chineseYear) {
        android.icu.util.ChineseCalendar lunar = lunarMonth(chineseYear, 1, false);
        int extendedYear = lunar.get(android.icu.util.ChineseCalendar.EXTENDED_YEAR);
        for (int i = 0; i < 13; i++) {
            if (lunar.get(android.icu.util.ChineseCalendar.EXTENDED_YEAR) != extendedYear) {
                break;
            }
            if (lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1) {
                return lunar.get(android.icu.util.ChineseCalendar.MONTH) + 1;
            }
            lunar.add(android.icu.util.ChineseCalendar.MONTH, 1);
        }
        return 0;
    }

    /** Days (29 or 30) of a lunar month; a negative month is the leap month of that number. */
    public static int daysInChineseMonth(int chineseYear, int month) {
        android.icu.util.ChineseCalendar lunar = lunarMonth(chineseYear, Math.abs(month), month < 0);
        return lunar.getActualMaximum(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
    }
}
