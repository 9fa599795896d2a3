package com.obdario.view.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** At start-up the mask is lifted once: when every start-up dialog has closed, or after two seconds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupFixGuardTest {

    private int lifted;
    private StartupFixGuard guard;

    @Before
    public void setUp() {
        guard = StartupFixGuard.getInstance();
        guard.start(() -> lifted++);
    }

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void liftsWhenTheLastDialogClosesAndOnlyOnce() {
        guard.enable();
        assertTrue(guard.tryAcquire());
        assertTrue(guard.tryAcquire());
        guard.release();
        assertEquals(0, lifted);
        guard.release();
        assertEquals(1, lifted);
        wait(3000);
        assertEquals(1, lifted);
        assertFalse(guard.tryAcquire());
    }

    @Test
    public void liftsAfterTwoSecondsWhenADialogStaysOpen() {
        guard.enable();
        guard.tryAcquire();
        wait(1900);
        assertEquals(0, lifted);
        wait(200);
        assertEquals(1, lifted);
    }

    @Test
    public void countingStopsAtSixDialogsAndIsOffUntilEnabled() {
        assertFalse(guard.tryAcquire());
        guard.enable();
        for (int i = 0; i < 8; i++) {
            assertTrue(guard.tryAcquire());
        }
        for (int i = 0; i < 5; i++) {
            guard.release();
        }
        assertEquals(0, lifted);
        guard.release();
        assertEquals(1, lifted);
    }
}
