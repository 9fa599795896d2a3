package com.rensavio.obdario.commonlibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化. Times are milliseconds; a value below 10^12 is taken as seconds (as the server
 * sends them).
 */
public class DateUtils2 {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private static long millis(long time) {
        return time < 1000000000000L ? time * 1000L : time;
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis(time)));
    }

    public static String format(long time, String pattern) {
        return formatDate(time, pattern);
    }

    /**
     * How long before now the time was: 刚刚 under a minute, N分钟前, N小时前 the same day, 昨天 HH:mm,
     * MM-dd HH:mm this year, else yyyy-MM-dd.
     */
    public static String formatDateline(long now, long time) {
        long t = millis(time);
        long diff = millis(now) - t;
        if (diff < MINUTE) {
            return "刚刚";
        }
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(millis(now));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(t);
        boolean sameYear = nowCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
        int dayDiff = nowCal.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff == 0) {
            return diff < HOUR ? (diff / MINUTE) + "分钟前" : (diff / HOUR) + "小时前";
        }
        if (sameYear && dayDiff == 1) {
            return "昨天 " + formatDate(t, "HH:mm");
        }
        return sameYear ? formatDate(t, "MM-dd HH:mm") : formatDate(t, "yyyy-MM-dd");
    }

    /**
     * Whether now lies between start and end, each a timestamp or "yyyy-MM-dd HH:mm:ss"; false when
     * either cannot be read.
     */
    public static boolean isNowInRange(String start, String end) {
        long s = parse(start);
        long e = parse(end);
        long now = System.currentTimeMillis();
        return s > 0 && e > 0 && now >= s && now <= e;
    }

    private static long parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return -1;
        }
        String t = text.trim();
        try {
            return millis(Long.parseLong(t));
        } catch (NumberFormatException ignored) {
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(t).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
