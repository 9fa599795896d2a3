/*
 * Formats a count of seconds as zero-padded minutes and seconds; for example, 125 gives "02:05",
 * and 3725 gives "62:05" because minutes are never split into hours.
 */
package com.obdario.common.util;

// 时长显示格式
public class TimeFormatter {

    /** 将秒数格式化为 分:秒 */
    public static String formatDuration(long time) {
        long second = time % 60l;
        long minute = time / 60l;

        StringBuilder sb = new StringBuilder();

        sb.append((minute >= 0 && minute < 10) ? "0" + minute : minute + "");
        sb.append(":");
        sb.append((second >= 0 && second < 10) ? "0" + second : second + "");

        return sb.toString();
    }

}
