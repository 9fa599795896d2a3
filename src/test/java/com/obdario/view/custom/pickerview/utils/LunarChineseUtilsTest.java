package com.obdario.view.custom.pickerview.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The birthday picker's lunar calendar: leap months, month lengths and the lunar date of a day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LunarChineseUtilsTest {

    @Test
    public void leapMonthsAndMonthLengthsFollowTheLunarYear() {
        // 2023 has a leap second month, 2020 a leap fourth, 2024 none.
        assertEquals(2, LunarChineseUtils.getLeapMonth(2023));
        assertEquals(4, LunarChineseUtils.getLeapMonth(2020));
        assertEquals(0, LunarChineseUtils.getLeapMonth(2024));
        // The leap month is asked for as a negative month, and is shorter than the month before it.
        assertEquals(29, LunarChineseUtils.getDaysInMonth(2023, -2));
        assertEquals(30, LunarChineseUtils.getDaysInMonth(2023, 2));
        // The month list of a year with a leap month has it after its namesake.
        String[] months = LunarChineseUtils.getLunarMonths(-LunarChineseUtils.getLeapMonth(2023));
        assertEquals(13, months.length);
        assertEquals("闰二", months[2]);
    }

    @Test
    public void aDayInALeapMonthReadsAsThatLeapMonth() {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2023, Calendar.MARCH, 25);
        ChineseCalendar lunar = new ChineseCalendar(day.getTime());
        assertEquals(2023, lunar.get(ChineseCalendar.CHINESE_YEAR));
        assertEquals(-2, lunar.get(ChineseCalendar.CHINESE_MONTH));
        assertEquals(4, lunar.get(ChineseCalendar.CHINESE_DATE));
        assertEquals("闰二月", lunar.getChinese(ChineseCalendar.CHINESE_MONTH));
        assertEquals("初四", lunar.getChinese(ChineseCalendar.CHINESE_DATE));
        // The month name parses back to the same negative leap month.
        assertEquals(-2, LunarChineseUtils.parseLunarMonth("闰二"));
    }
}
