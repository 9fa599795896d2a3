package com.obdario.family.config;

/**
 * Times kept for the session: airDropCloseTime is the latest close time of the air drops seen so
 * far (0 when none). reset and clear drop it, on a teenager-mode change and on logout.
 */
public class ChatTimeConfig {

    public static long airDropCloseTime = 0L;

    public static void reset() {
        airDropCloseTime = 0L;
    }

    public static void clear() {
        reset();
    }
}
