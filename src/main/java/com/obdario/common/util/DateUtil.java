package com.obdario.common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期字符串工具：日期为 "yyyy-MM-dd"，月份为 "yyyy-MM"，"dot" 格式为 "yyyy.MM.dd"
 */
public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final String MONTH = "yyyy-MM";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getCurrentDateString(String pattern) {
        return format(pattern, new Date());
    }

    /** 按 pattern 解析时间，得到毫秒数；无法解析时为 0 */
    public static long getTimeLong(String pattern, String time) {
        Date date = parse(pattern, time);
        return date == null ? 0L : date.getTime();
    }

    /** 毫秒数转为日期 "yyyy-MM-dd" */
    public static String longToStringTime(long millis) {
        return format(DAY, new Date(millis));
    }

    /** 毫秒数转为月份 "yyyy-MM" */
    public static String longCoverToTime(long millis) {
        return format(MONTH, new Date(millis));
    }

    /** 日期（"yyyy-MM-dd" 开头）是否是今天 */
    public static boolean isToDay(String date) {
        return date != null && date.startsWith(getCurrentDateString(DAY));
    }

    /** "yyyy.MM.dd" 格式的日期是否是今天 */
    public static boolean checkDotTimeToday(String dotDate) {
        return isToDay(dotCoverBar(dotDate));
    }

    /** "yyyy.MM.dd" 转为 "yyyy-MM-dd" */
    public static String dotCoverBar(String dotDate) {
        return dotDate == null ? "" : dotDate.replace('.', '-');
    }

    private static String addMonths(String month, int delta) {
        Date date = parse(MONTH, month);
        if (date == null) {
            return month;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, delta);
        return format(MONTH, calendar.getTime());
    }

    /** 上一个月 */
    public static String getLastTime(String month) {
        return addMonths(month, -1);
    }

    /** 下一个月 */
    public static String getNextTime(String month) {
        return addMonths(month, 1);
    }

    /**
     * 比较两个月份（"yyyy-MM"）：first 晚于 second 为 1，早于为 2，相同为 0
     */
    public static int compareYearAndMonth(String first, String second) {
        long a = getTimeLong(MONTH, first);
        long b = getTimeLong(MONTH, second);
        return a > b ? 1 : (a < b ? 2 : 0);
    }

    /**
     * 比较两个日期（"yyyy-MM-dd"）：first 早于 second 为 "1"，晚于为 "2"，相同为 "3"
     */
    public static String compareTwoDate(String first, String second) {
        long a = getTimeLong(DAY, first);
        long b = getTimeLong(DAY, second);
        return a < b ? "1" : (a > b ? "2" : "3");
    }
}
