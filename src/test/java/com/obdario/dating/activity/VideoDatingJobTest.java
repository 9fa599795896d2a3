package com.obdario.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.request.target.ViewTarget;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.standin.BackendServer;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The job "dating entry": the video dating page (VideoDatingHomeActivity, opened without a page in
 * its KEY_DATA extra) loads video_dating_index.php and shows the user's switch; a touch on the
 * switch asks video_dating_setting.php to turn it on, and the switch follows the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ApplicationBase.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VideoDatingJobTest {

    private static final long WAIT_MS = 20000;
    private static final int TITLE = 2131304136;
    private static final int SWITCH = 2131297028;
    private static final int SWITCH_DESC = 2131304192;

    private static BackendServer backend;
    private static int run;

    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0, new File("target/standin"));
        backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString("baseUrl", backend.getBaseDomain());
        PreferenceUtils.putBoolean(backend.getBaseDomain() + "_canUse", true);
        AppStatusManager.getInstance().setStatus(1);
        run++;
        String mobile = "1330000700" + run;
        String userId = backend.addAccount(mobile, "secret123", "小美", "2");
        assertTrue(ApiRequests.getVerifyCode("86", mobile, "1", "1").success);
        JSONObject login = new JSONObject(ApiRequests.login("86", mobile, "secret123", backend.codeFor(mobile), false).data);
        assertEquals(login.toString(), 0, login.getInt("errno"));
        AppSession.getInstance().setUserId(userId);
        AppSession.getInstance().setUserToken(login.getString("token"));
        SharePreferenceHelp.getInstance(app).setStringValue("userid", userId);
        SharePreferenceHelp.getInstance(app).setStringValue("token", login.getString("token"));
    }

    @After
    public void letTheNextStartSetGlidesTagId() throws Exception {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    /** The page shows the switch off; a touch turns it on, and the page opened again shows it on. */
    @Test
    public void datingPageTurnsTheSwitchOnAndTheServerKeepsIt() throws Exception {
        VideoDatingHomeActivity page = openPage();
        CheckBox dating = page.findViewById(SWITCH);
        assertFalse(dating.isChecked());
        assertEquals("开启后，有人约你时会通知你", ((TextView) page.findViewById(SWITCH_DESC)).getText().toString());

        touch(dating);
        waitFor("the switch to turn on", dating::isChecked);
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
        waitFor("the dating page", () -> "视频约会".equals(title.getText().toString()));
        return page;
    }

    /** A finger on the switch: the page acts on the touch going down. */
    private void touch(CheckBox view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    private void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail(what + " did not show within " + WAIT_MS + " ms (toast: " + ShadowToast.getTextOfLatestToast() + ")");
    }
}
