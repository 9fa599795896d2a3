package com.obdario.dynamic.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The moments video feed's ticker: a seconds countdown, and a hint shown after idling then dismissed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownTickerTest {

    private final List<String> events = new ArrayList<>();
    private final CountdownTicker.CountdownListener listener = new CountdownTicker.CountdownListener() {
        @Override public void onCountdownTick(int remainingSeconds) { events.add("tick" + remainingSeconds); }
        @Override public void onDismiss() { events.add("dismiss"); }
        @Override public void onIdle() { events.add("idle"); }
    };

    @After
    public void tearDown() {
        CountdownTicker.getInstance().release();
    }

    private static void seconds(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void countdownReportsEachSecondDownToZeroThenStops() {
        CountdownTicker ticker = CountdownTicker.getInstance();
        ticker.start(listener, 8000, 3000);
        ticker.startCountdown(3000);
        shadowOf(Looper.getMainLooper()).idle();
        seconds(10);
        assertEquals("[tick3, tick2, tick1, tick0]", events.toString());
    }

    @Test
    public void pendingTextShowsAfterIdleTimeoutAndIsDismissedAfterItsDuration() {
        CountdownTicker ticker = CountdownTicker.getInstance();
        ticker.start(listener, 3000, 2000);
        ticker.startWithText("hello");
        shadowOf(Looper.getMainLooper()).idle();
        seconds(1);
        assertEquals("[]", events.toString());
        seconds(1);
        assertEquals("[idle]", events.toString());
        seconds(1);
        assertEquals("[idle, dismiss]", events.toString());
        seconds(10);
        assertEquals("[idle, dismiss]", events.toString());
    }

    @Test
    public void pauseFreezesTheIdleClock() {
        CountdownTicker ticker = CountdownTicker.getInstance();
        ticker.start(listener, 2000, 1000);
        ticker.startWithText("hello");
        ticker.pause();
        shadowOf(Looper.getMainLooper()).idle();
        seconds(5);
        assertEquals("[]", events.toString());
        ticker.resume();
        seconds(1);
        assertEquals("[]", events.toString());
        seconds(1);
        assertEquals("[idle, dismiss]", events.toString());
    }
}
