package com.obdario.game.quickstart;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimestampFormatter {

    /**
     * Shared static formatter. Its pattern ends in a space so the zone text can be appended
     * directly.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd HH:mm:ss.SSS ", Locale.US);

    public static String getTimestampWithZone() {
        Date now = new Date();
        String timestamp = dateFormat.format(now);

        TimeZone tz = TimeZone.getDefault();
        String timeZoneInfo = null;
        if (tz != null) {
            int rawOffset = tz.getOffset(now.getTime());
            // Offset includes any daylight saving in effect now. For example, 19800000 ms gives
            // hours 5 and minutes 30, so the result is "UTC+5:30 ".
            int hours = rawOffset / (60 * 60 * 1000);
            int minutes = Math.abs(rawOffset / (60 * 1000) % 60);
            String sign = hours >= 0 ? "+" : "-";
            timeZoneInfo = "UTC" + sign + Math.abs(hours) + ":" + (minutes < 10 ? "0" : "") + minutes + " ";
        }

        return timestamp + timeZoneInfo;
    }
}
