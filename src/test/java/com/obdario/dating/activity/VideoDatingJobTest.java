package com.obdario.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdario.standin.BackendTestBase;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The job "dating entry": the video dating page (VideoDatingHomeActivity, opened without a page in
 * its KEY_DATA extra) loads video_dating_index.php and shows the user's switch; a touch on the
 * switch asks video_dating_setting.php to turn it on, and the switch follows the server's answer.
 */
public class VideoDatingJobTest extends BackendTestBase {

    private static final int TITLE = 2131304136;
    private static final int SWITCH = 2131297028;
    private static final int SWITCH_DESC = 2131304192;

    private static int run;

    @Before
    public void signIn() throws Exception {
        AppStatusManager.getInstance().setStatus(1);
        run++;
        String mobile = "1330000700" + run;
        String userId = backend.addAccount(mobile, "secret123", "小美", "2");
        useSession(userId, signInWithTheAppsRequests(mobile, "secret123"));
    }

    /** The page shows the switch off; a touch turns it on, and the page opened again shows it on. */
    @Test
    public void datingPageTurnsTheSwitchOnAndTheServerKeepsIt() throws Exception {
        VideoDatingHomeActivity page = openPage();
        CheckBox dating = page.findViewById(SWITCH);
        assertFalse(dating.isChecked());
        assertEquals("开启后，有人约你时会通知你", ((TextView) page.findViewById(SWITCH_DESC)).getText().toString());

        touch(dating);
        waitUntil(dating::isChecked, "the switch to turn on");
        assertEquals("已开启视频约会", ShadowToast.getTextOfLatestToast());
        assertEquals("已开启，有人约你时会通知你", ((TextView) page.findViewById(SWITCH_DESC)).getText().toString());

        VideoDatingHomeActivity again = openPage();
        assertTrue("the server kept the switch on", ((CheckBox) again.findViewById(SWITCH)).isChecked());
    }

    // ---- the way through ----

    private VideoDatingHomeActivity openPage() throws InterruptedException {
        VideoDatingHomeActivity page = Robolectric.buildActivity(VideoDatingHomeActivity.class,
                new Intent(app, VideoDatingHomeActivity.class)).setup().get();
        TextView title = page.findViewById(TITLE);
        waitUntil(() -> "视频约会".equals(title.getText().toString()), "the dating page");
        return page;
    }

    /** A finger on the switch: the page acts on the touch going down. */
    private void touch(CheckBox view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }
}
