package com.obdario.cp.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.obdario.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A CP's home page counts the time since the couple met, on the server's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpMeetingTimeViewTest {

    private final CpMeetingTimeView view = new CpMeetingTimeView(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        view.onDetachedFromWindow();
    }

    private String shown() {
        return ((TextView) view.findViewById(R.id.tv_meeting_time)).getText().toString();
    }

    @Test
    public void elapsedTimeShowsAsDaysHoursMinutesSecondsOnTheServersClock() {
        long now = System.currentTimeMillis();
        view.setSystemTime(String.valueOf(now));
        view.setMeetingTime(now - 93784000L);
        assertEquals("01天02时03分04秒", shown());

        // server clock an hour behind this phone: met one minute ago by the server
        view.setSystemTime(String.valueOf(now - 3600000L));
        view.setMeetingTime(now - 3600000L - 60000L);
        assertEquals("00天00时01分00秒", shown());
    }

    @Test
    public void aMeetingJustNowShowsOneSecondAndNoTimeShowsNothing() {
        String before = shown();
        view.setMeetingTime(0);
        assertEquals(before, shown());
        long now = System.currentTimeMillis();
        view.setSystemTime(String.valueOf(now));
        view.setMeetingTime(now + 5000);
        assertEquals("00天00时00分01秒", shown());
    }
}
