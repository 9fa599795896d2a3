// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: time formatting.
package com.luck.picture.lib.tools;

import java.util.Locale;

public final class DateUtils {

    /** Milliseconds as mm:ss, or h:mm:ss past an hour. */
    public static String timeParse(long duration) {
        long seconds = Math.max(0, duration) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds % 3600) / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
