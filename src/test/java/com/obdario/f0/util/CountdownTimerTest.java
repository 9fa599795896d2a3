package com.obdario.f0.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The call and room timers: a ticking clock, and durations shown as h:m:s text. */
public class CountdownTimerTest {

    @Test
    public void tickingClockRollsSecondsIntoMinutesAndHours() {
        CountdownTimer timer = new CountdownTimer();
        String shown = "";
        for (int i = 0; i < 59; i++) {
            shown = timer.tick(false);
        }
        assertEquals("00:59", shown);
        assertEquals("01:00", timer.tick(false));
        assertEquals("01:00", timer.tick(true));
        assertEquals(60, CountdownTimer.totalSeconds);
        for (int i = 0; i < 3540; i++) {
            shown = timer.tick(false);
        }
        assertEquals("01:00:00", shown);
        assertEquals(3600, CountdownTimer.totalSeconds);
    }

    @Test
    public void durationsPadEachField() {
        assertEquals("02:05", CountdownTimer.formatHmsShort(125));
        assertEquals("01:02:05", CountdownTimer.formatHmsShort(3725));
        assertEquals("00:00", CountdownTimer.formatHmsShort(-5));
        assertEquals("00:02:05", CountdownTimer.formatHms(125));
        assertEquals("01:02:05.5", CountdownTimer.formatHmsMillis(3725500));
        assertEquals("01:05:007", CountdownTimer.formatMillis(65007));
        assertEquals("2分5秒", CountdownTimer.formatMinutesSeconds(125));
        assertEquals("02:05", CountdownTimer.formatDurationString("125"));
        assertEquals("00:00", CountdownTimer.formatDurationString("x"));
    }

    @Test
    public void unsetDateIsEmptyAndTodayIsRecognised() {
        assertEquals("", CountdownTimer.formatDate(0, null));
        assertEquals(19, CountdownTimer.formatDate(System.currentTimeMillis(), "").length());
        assertTrue(CountdownTimer.isToday(System.currentTimeMillis()));
        assertFalse(CountdownTimer.isToday(System.currentTimeMillis() - 2L * 24 * 3600 * 1000));
    }
}
