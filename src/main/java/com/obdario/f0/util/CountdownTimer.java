/*
 * Holds two kinds of helper. Static formatters turn counts of seconds or milliseconds into clock
 * or Chinese duration strings and format dates with SimpleDateFormat in the default locale and
 * time zone. An instance count-up timer advances by one second on each tick call and returns
 * "mm:ss", or "hh:mm:ss" once hours appear. Its counters live per instance, but totalSeconds is
 * static, so the most recent tick of any instance overwrites it.
 */
package com.obdario.f0.util;

import com.misalia.StringUtils2;
import com.obdario.common.util.StringUtil2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 计时器
 */
public class CountdownTimer {

    /**
     * Elapsed time counters. tick advances seconds and carries into minutes and then hours.
     */
    public int hours = 0, minutes = 0, seconds = 0;
    /**
     * Shared by all instances and rewritten on every tick call, paused or not.
     */
    public static long totalSeconds = 0;
    /**
     * The padded display texts are rebuilt only on unpaused ticks.
     */
    private String hoursText = "";
    private String minutesText = "";
    private String secondsText = "";

    /**
     * Calendar 转成 Date
     */
    public static Date toDate(Calendar calendar) {
        return calendar.getTime();
    }

    /**
     * Calendar 转 型式化日期字符串
     * @param pattern "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatCalendar(Calendar calnedar, String pattern) {
        // A null calendar means now, and a null or empty pattern means "yyyy-MM-dd HH:mm:ss".
        if (calnedar == null) {
            calnedar = Calendar.getInstance();
        }
        if (pattern == null || pattern.equals("")) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(calnedar.getTime());
    }

    /**
     * 转换成分钟秒字符串
     */
    public static String formatMinutesSeconds(long seconds) {
        // For example, 125 gives "2分5秒" and 45 gives "45秒". Minutes are not padded and are not
        // capped at 60.
        long mi = seconds / 60;
        long se = seconds % 60;
        if (mi > 0) {
            return mi + "分" + se + "秒";
        } else {
            return se + "秒";
        }
    }

    /**
     * 指定格式格式化日期
     */
    public static String formatTime(long date, String formate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formate);
        return simpleDateFormat.format(new Date(date));
    }

    /**
     * 转时分秒字符串 如： 00:03:56
     */
    public static String formatHms(long duration) {
        if (duration > 0) {
            // For example, 3836 gives 1 hour, 236 / 60 = 3 minutes and 56 seconds, so "01:03:56".
            // Hours are not capped, and zero or negative input gives "00:00:00".
            long hours = duration / 3600;
            long minute = (duration - hours * 3600) / 60;
            long second = (duration - hours * 3600) % 60;
            return (hours < 10 ? "0" + hours : hours) + ":" + (minute < 10 ? "0" + minute : minute)
                    + ":" + (second < 10 ? "0" + second : second);
        }
        return "00:00:00";
    }

    public static String formatHmsMillis(long duration) {
        if (duration > 0) {
            // The input is in milliseconds: 3723450 gives 3723 s, so "01:02:03", and (450) / 100 =
            // 4 adds ".4". Only the tenths digit is kept.
            long second = duration / 1000;
            long hours = second / 3600;
            long minute = (second - hours * 3600) / 60;
            second = (second - hours * 3600) % 60;
            long mills = (duration % 1000) / 100;
            return (hours < 10 ? "0" + hours : hours) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second) + "." + mills;
        } else {
            return "00:00:00.0";
        }
    }

    /**
     * 获取时分秒字符串
     */
    public static String formatChineseDuration(long duration) {
        // No zero padding is applied. 3605 gives "1小时0分5秒", 65 gives "1分5秒" and 5 gives "5秒".
        // Minutes appear whenever hours do, even when they are 0.
        if (duration > 0) {
            String time = "";
            long hours;
            long minute;
            long second;
            hours = duration / 3600;
            minute = (duration - hours * 3600) / 60;
            second = (duration - hours * 3600) % 60;

            if (hours > 0) {
                time += (hours < 10 ? "" + hours : hours) + "小时";
            }
            if (minute > 0 || hours > 0) {
                time += (minute < 10 ? "" + minute : minute) + "分";
            }
            time += (second < 10 ? "" + second : second) + "秒";
            return time;
        }
        return  "0小时0分0秒";
    }

    public static String formatHmsShort(long duration) {
        if (duration > 0) {
            long hours = duration / 3600;
            long minute = (duration - hours * 3600) / 60;
            long second = (duration - hours * 3600) % 60;
            // The hour field is dropped under an hour: 236 gives "03:56" and 3836 gives
            // "01:03:56".
            if (hours > 0) {
                return (hours < 10 ? "0" + hours : hours) + ":"
                        + (minute < 10 ? "0" + minute : minute) + ":"
                        + (second < 10 ? "0" + second : second);
            } else {
                return (minute < 10 ? "0" + minute : minute) + ":"
                        + (second < 10 ? "0" + second : second);
            }
        }
        return "00:00";
    }

    // 秒数字符串转成 00:00 或 00:00:00 格式
    public static String formatDurationString(String durationString) {
        // A seconds count given as text is parsed and shown through formatHmsShort, so "236" gives
        // "03:56".
        long duration = StringUtil2.parseLongOrZero(durationString);
        return formatHmsShort(duration);
    }

    /**
     * 分:秒
     * @param duration 秒
     * @return 12:50
     */
    public static String formatMinSec(long duration) {
        if (duration > 0) {
            // Minutes are not capped at 60, so 3700 gives "61:40".
            long min = duration / 60;
            long sec = (duration - min * 60) % 60;
            return (min < 10 ? "0" + min : min) + ":"
                    + (sec < 10 ? "0" + sec : sec);
        } else {
            return "00:00";
        }
    }

    /**
     * 毫秒格式化
     *
     * @param duration 毫秒
     * @return 01:10:500 : 500 毫秒
     */
    public static String formatMillis(long duration) {
        if (duration > 0) {
            // For example, 70500 gives 1 minute, 10 seconds and 500 ms, so "01:10:500".
            // Milliseconds are padded to three digits, so 5 gives "005".
            long min = (duration / 1000) / 60;
            long sec = (duration / 1000) % 60;
            long mills = (duration % 1000);
            return (min < 10 ? "0" + min : min) + ":"
                    + (sec < 10 ? "0" + sec : sec) + ":"
                    + (mills < 100 ?( mills < 10 ? "00"+mills : "0" + mills) :mills);
        } else {
            return "00:00:000";
        }
    }

    /**
     * 转换成当前的时分字符串 如: 09-05 11:08
     */
    public static String currentTimeText() {
        Calendar calendar = Calendar.getInstance();
        return formatCalendar(calendar, "MM-dd HH:mm");
    }

    /**
     * 判断是不是今天
     */
    public static boolean isToday(long time) {
        // Both times are reduced to local calendar-date strings and compared, so the time of day
        // is ignored.
        String strDate = formatTime(time, "yyyy-MM-dd");
        String currentDay = formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        if (StringUtils2.normalize(strDate).equals(currentDay)) { //如果是今天
            return true;
        }
        return false;
    }

    /**
     * 默认日期格式 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate(long timeMillis, String format) {
        // Zero gives an empty string, while a negative time is still formatted.
        if (timeMillis == 0) {
            return "";
        }

        String defaultFormat = "yyyy-MM-dd HH:mm:ss";
        if (format == null || format.isEmpty()) {
            format = defaultFormat;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date(timeMillis));
    }

    /**
     * 计时器
     * @param isPause 是否暂停
     */
    public String tick(boolean isPause) {

        // When paused the counters stay put, yet totalSeconds and the returned text are still
        // produced from them.
        if (!isPause) {
            seconds++;
            // The seconds carry happens first, so 59:59 becomes 00:00 with one more hour on the
            // next tick, giving "01:00:00".
            if (seconds >= 60) {
                seconds = 0;
                minutes++;
            }
            if (seconds < 10) {
                secondsText = 0 + "" + seconds;
            } else {
                secondsText = "" + seconds;
            }
            if (minutes >= 60) {
                minutes = 0;
                hours++;
            }
            if (minutes < 10) {
                minutesText = 0 + "" + minutes;
            } else {
                minutesText = "" + minutes;
            }
            if (hours < 10) {
                hoursText = 0 + "" + hours;
            } else {
                hoursText = "" + hours;
            }
        }

        // The value is computed in int from the three counters and then stored in the static long.
        totalSeconds = hours * 60 * 60 + minutes * 60 + seconds;

        // The hour field is shown only once hours reach 1, so the string grows from "mm:ss" to
        // "hh:mm:ss".
        if (hoursText.equals("00")) {
            return minutesText + ":" + secondsText;
        } else {
            return hoursText + ":" + minutesText + ":" + secondsText;
        }
    }
}
