/*
 * Converts between integers and the Chinese names of lunar years, months and days, for filling
 * picker lists. Lookups map 1-based days and months onto the name tables and give an empty string
 * out of range. The parse methods reverse those lookups, and a negative number marks a leap month.
 * getLunarMonths inserts a leap month into the 12 month names and caches the 13-name result in a
 * shared static map. Leap-month and month-length queries are passed to ChineseCalendar.
 */
package com.obdario.view.custom.pickerview.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LunarChineseUtils {
    public static final String[] chineseDigits = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    public static final String[] lunarMonthNames = new String[]{"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    public static final String[] lunarDayNames = new String[]{"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    /**
     * Keyed by leap month 1 to 12, and filled by getLunarMonths; every caller asking for the same
     * leap month gets the same array.
     */
    public static HashMap<Integer, String[]> monthsWithLeapCache = new HashMap<Integer, String[]>();


    public static String getLunarDayName(int day) {
        if (day > 0 && day < 31) {
            // Days map 1-based onto the table, so 15 gives index 14, "十五"; 0, negatives and
            // anything above 30 give an empty string.
            return lunarDayNames[day - 1];
        }
        return "";
    }

    public static String getLunarMonthName(int month) {
        if (month > 0 && month < 13) {
            return lunarMonthNames[month - 1];
        }
        return "";
    }


    private static final String[] HEAVENLY_STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] EARTHLY_BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /** The lunar year in Chinese digits, 2023 giving "二零二三". */
    public static String getChineseYear(int year) {
        return toChineseNumber(year);
    }

    /** The stem-branch name of a lunar year, 2023 giving "癸卯" (1984 was 甲子). */
    public static String getGanZhiYear(int year) {
        // Adding 60 before the second modulo keeps the offset in 0..59 for years before 1984: 1983
        // gives -1, then 59, so stem 9 "癸" and branch 11 "亥".
        int offset = ((year - 1984) % 60 + 60) % 60;
        return HEAVENLY_STEMS[offset % 10] + EARTHLY_BRANCHES[offset % 12];
    }

    public static int getLeapMonth(int year) {
        return ChineseCalendar.getMonthLeapByYear(year);
    }

    public static int getDaysInMonth(int year, int month) {
        return ChineseCalendar.daysInChineseMonth(year, month);
    }


    public static List<String> listLunarDays(int startDay, int endDay) {
        List<String> months = new ArrayList<>();
        if (startDay > endDay) {
            return months;
        }
        // Days outside 1..30 become empty entries rather than being skipped, so the list holds
        // endDay - startDay + 1 items.
        for (int i = startDay; i <= endDay; i++) {
            months.add(getLunarDayName(i));
        }
        return months;
    }


    public static List<String> listChineseNumbers(int start, int end) {
        List<String> months = new ArrayList<>();
        if (start > end) {
            return months;
        }
        for (int i = start; i <= end; i++) {
            String n = toChineseNumber(i);
            months.add(n);
        }
        return months;
    }

    public static String toChineseNumber(int n) {
        StringBuilder sb = new StringBuilder();
        // Digits are taken from the right and prepended, so 105 yields "一零五" with no place words;
        // 0 and negatives skip the loop and give an empty string.
        while (n > 0) {
            int digit = n % 10;
            sb.insert(0, chineseDigits[digit]);
            n /= 10;
        }
        return sb.toString();
    }


    public static int parseLunarDay(String day) {
        for (int i = 0; i < lunarDayNames.length; i++) {
            if (day.equals(lunarDayNames[i])) {
                return i + 1;
            }
        }
        return 0;
    }


    public static int parseLunarMonth(String month) {
        int result = 0;
        // The 月 suffix and the 闰 marker are stripped first, so "闰四月" reduces to "四", matches index
        // 3 and returns -4; an unmatched name returns 0.
        month = month.replace("月", "");
        boolean isLeap = false;
        if (month.contains("闰")) {
            isLeap = true;
            month = month.replace("闰", "");
        }
        for (int i = 0; i < lunarMonthNames.length; i++) {
            if (month.equals(lunarMonthNames[i])) {
                result = i + 1;
                break;
            }
        }
        return isLeap ? -result : result;
    }


    public static String[] getLunarMonths(int leapMonth) {
        if (leapMonth == 0) {
            return lunarMonthNames;
        }
        // Only -1..-12 mark a leap month here; 0, positives and smaller values return the shared
        // 12-name table itself.
        if (leapMonth < -12 || leapMonth > 0) {
            return lunarMonthNames;
        }
        leapMonth = Math.abs(leapMonth);
        String[] months = monthsWithLeapCache.get(leapMonth);
        if (months != null && months.length == 13) {
            return months;
        }
        months = new String[13];
        // For -4 the copy keeps 正..四 at 0..3, puts "闰四" at 4 and shifts 五..十二 to 5..12.
        System.arraycopy(lunarMonthNames, 0, months, 0, leapMonth);
        months[leapMonth] = "闰" + getLunarMonthName(leapMonth);
        System.arraycopy(lunarMonthNames, leapMonth, months, leapMonth + 1, lunarMonthNames.length - leapMonth);
        monthsWithLeapCache.put(leapMonth, months);
        return months;
    }
}
