package com.obdario.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A voice or video length in seconds is shown as minutes:seconds. */
public class TimeFormatterTest {

    @Test
    public void secondsShowAsZeroPaddedMinutesAndSeconds() {
        assertEquals("00:00", TimeFormatter.formatDuration(0));
        assertEquals("02:05", TimeFormatter.formatDuration(125));
        assertEquals("10:59", TimeFormatter.formatDuration(659));
        // minutes never roll into hours
        assertEquals("61:40", TimeFormatter.formatDuration(3700));
    }
}
