package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.request.target.ViewTarget;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.standin.BackendServer;
import com.obdario.view.Container_Activity;
import com.obdario.view.ViewEventTag;
import com.obdario.view.ViewInstance;
import com.rensavio.obdario.commonlibrary.user.AppSession;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The old find-password page (FindPasswodActivity), a page that Container_Activity hosts through
 * ViewInstance: opened the way LoginDirectActivity opens it, it checks the typed number with
 * checkmobile.php and, for a number with an account, offers to send the SMS code and sends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ApplicationBase.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FindPasswodActivityTest {

    private static final long WAIT_MS = 20000;

    private static BackendServer backend;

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
    public void pointTheAppAtTheBackend() {
        app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString("baseUrl", backend.getBaseDomain());
        PreferenceUtils.putBoolean(backend.getBaseDomain() + "_canUse", true);
        SharePreferenceHelp.getInstance(app).setStringValue("token", "");
        SharePreferenceHelp.getInstance(app).setStringValue("userid", "");
        AppSession.getInstance().logout();
    }

    /** ApplicationBase.onCreate sets Glide's view tag id, which Glide refuses once it was used. */
    @After
    public void letTheNextStartSetGlidesTagId() throws Exception {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    /**
     * A number with an account: checkmobile answers 301, the page asks whether to send the code
     * to it, and on "ok" the code is sent and the send button counts down.
     */
    @Test
    public void registeredNumberGetsTheSmsCode() throws Exception {
        String mobile = "13900139001";
        backend.addAccount(mobile, "secret123", "小红", "2");
        Container_Activity page = openFindPasswordPage();
        tapSend(page, mobile);

        CustomDialogView confirm = waitForDialog("提示信息");
        assertTrue(confirm.message.contains("0086" + mobile));
        assertNull("nothing is sent before the user agrees", backend.codeFor(mobile));
        confirm.dialog.findViewById(R.id.control_customize_dialog_button_ok).performClick();

        waitFor(() -> backend.codeFor(mobile) != null, "the code for " + mobile);
        Button send = page.findViewById(R.id.send_btn);
        waitFor(() -> !send.isEnabled(), "the send button counting down");
        assertTrue(send.getText().toString().endsWith("s"));
        assertFalse(page.isFinishing());
    }

    /** A number without an account: the page says so and offers registration; no code is sent. */
    @Test
    public void unregisteredNumberIsOfferedRegistration() throws Exception {
        String mobile = "13900139002";
        Container_Activity page = openFindPasswordPage();
        tapSend(page, mobile);

        CustomDialogView notRegistered = waitForDialog("手机号码未注册");
        assertTrue(notRegistered.message.contains(mobile));
        assertNull(backend.codeFor(mobile));
        assertNull(backend.userIdFor(mobile));
    }

    // ---- helpers ----

    /** As LoginDirectActivity's "forgot password": ViewInstance starts Container_Activity with the page's tag. */
    private Container_Activity openFindPasswordPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ViewInstance.StartActivity(ViewEventTag.FindPasswodActivity, from, new Intent());
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Container_Activity.class.getName(), started.getComponent().getClassName());
        Container_Activity page = Robolectric.buildActivity(Container_Activity.class, started).setup().get();
        assertEquals(ViewEventTag.FindPasswodActivity, page.eventTag);
        return page;
    }

    private void tapSend(Container_Activity page, String mobile) {
        ((EditText) page.findViewById(R.id.account_edit)).setText(mobile);
        page.findViewById(R.id.send_btn).performClick();
    }

    private static class CustomDialogView {
        Dialog dialog;
        String message;
    }

    private CustomDialogView waitForDialog(String title) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                TextView titleView = dialog.findViewById(R.id.control_customize_dialog_title);
                if (titleView != null && title.equals(titleView.getText().toString())) {
                    CustomDialogView found = new CustomDialogView();
                    found.dialog = dialog;
                    found.message = allText(dialog.getWindow().getDecorView());
                    return found;
                }
            }
            Thread.sleep(50);
        }
        fail("no dialog \"" + title + "\" was shown");
        return null;
    }

    private static String allText(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(allText(group.getChildAt(i))).append('\n');
            }
        }
        return text.toString();
    }

    private interface Condition {
        boolean holds();
    }

    private void waitFor(Condition condition, String what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("waited in vain for " + what);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
