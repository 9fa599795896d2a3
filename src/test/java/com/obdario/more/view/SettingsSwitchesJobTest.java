package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.ViewTarget;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.standin.BackendServer;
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

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The settings job "notification switches": the general settings page (CommonSettingActivity)
 * lists the switches the server keeps for the user (setting/common_setting) with their state; a
 * touch on a switch sends the new state (setting/setconfig) and the switch follows the server's
 * answer, so the page opened again shows the stored state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ApplicationBase.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsSwitchesJobTest {

    private static final long WAIT_MS = 20000;
    private static BackendServer backend;
    private static int nextMobile = 1;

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
        String mobile = String.format("134%08d", nextMobile++);
        String me = backend.addAccount(mobile, "secret123", "设置的人", "1");
        String token = signInOnTheServer(mobile);
        SharePreferenceHelp.getInstance(app).setStringValue("userid", me);
        SharePreferenceHelp.getInstance(app).setStringValue("token", token);
        AppSession.getInstance().setUserId(me);
        AppSession.getInstance().setUserToken(token);
    }

    @After
    public void letTheNextStartSetGlidesTagId() throws Exception {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    @Test
    public void turningOffALiveReminderIsStoredOnTheServer() throws Exception {
        CommonSettingActivity page = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        CheckBox reminder = waitForSwitch(page, "家族开播提醒");
        assertTrue("on for a new account", reminder.isChecked());

        touch(reminder);
        waitUntil(() -> isOff(page, "家族开播提醒"), "the switch turns off");

        // the page opened again reads the state back from the server
        CommonSettingActivity again = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        assertFalse(waitForSwitch(again, "家族开播提醒").isChecked());
    }

    // ---- the page ----

    /** A finger put down on the switch (the page acts on ACTION_DOWN). */
    private void touch(CheckBox box) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        box.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0);
        box.dispatchTouchEvent(up);
        idle();
    }

    private static boolean isOff(CommonSettingActivity page, String name) {
        CheckBox box = switchOf(page, name);
        return box != null && !box.isChecked();
    }

    private CheckBox waitForSwitch(CommonSettingActivity page, String name) throws InterruptedException {
        waitUntil(() -> switchOf(page, name) != null, "the switch \"" + name + "\" shows");
        return switchOf(page, name);
    }

    /** The switch of the row named so, or null while the list does not show it. */
    private static CheckBox switchOf(CommonSettingActivity page, String name) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (hasText(row, name)) {
                return findCheckBox(row);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && !(view instanceof CheckBox) && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static CheckBox findCheckBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = findCheckBox(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- the server ----

    private static String signInOnTheServer(String mobile) throws Exception {
        String base = "https://u." + backend.getBaseDomain();
        read(base + "/verifycode.php?mobile=" + mobile);
        JSONObject login = new JSONObject(read(base + "/login.php?mobile=" + mobile + "&verifycode=" + backend.codeFor(mobile)));
        assertEquals(login.toString(), 0, login.getInt("errno"));
        return login.getString("token");
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private void waitUntil(BooleanSupplier done, String what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail(what + " did not happen within " + WAIT_MS + " ms");
    }
}
