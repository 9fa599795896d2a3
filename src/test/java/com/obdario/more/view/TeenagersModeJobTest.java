package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bumptech.glide.request.target.ViewTarget;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.widget.VerifyCodeView;
import com.obdario.standin.ShownTexts;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The settings job "teenager mode": the password page (TeenagersPasswordActivity) asks for a
 * four-digit password and hands it to the confirm page (TeenagersConfirmPasswordActivity), which
 * turns the mode on only when the second entry is the same; with the mode on, the password page
 * turns it off only for the stored password.
 */
@Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class TeenagersModeJobTest extends com.obdario.standin.BackendTestBase {

    private static final String MODE_KEY = "login_KEY_IS_TEENAGES_MODEL";
    private static final String PASSWORD_KEY = "login_KEY_IS_TEENAGES_PASSWORD";

    @Before
    public void startWithTheModeOff() throws Exception {
        PreferenceManager2.getInstance().putBoolean(MODE_KEY, false);
        PreferenceManager2.getInstance().putString(PASSWORD_KEY, "");
        // ARouter keeps the first test's Application; the restart it navigates is seen in this one's
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    /** Robolectric keeps Glide's statics; ApplicationBase.onCreate sets its tag id again next time. */
    @After
    public void letTheNextStartSetGlidesTagId() throws Exception {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    /**
     * From the page the settings' row opens (the settings from the me tab): "开启青少年模式"
     * opens the password page; once confirmed, the mode page comes back saying the mode is on.
     */
    @Test
    public void settingThePasswordTwiceTurnsTheModeOn() throws Exception {
        // the settings' teenager-mode row (the settings from the me tab's 设置 row)
        String[] account = signedInAccount(nextMobile("135"), "少年", "1");
        useSession(account);
        MoreSettingActivity settings = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(account, "少年", "设置", R.id.rel_me_menu, MoreSettingActivity.class);
        idle();
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.opening_teenagers_model_layout))));
        OpenTeenagersActivity mode = Robolectric.buildActivity(OpenTeenagersActivity.class, nextStarted(OpenTeenagersActivity.class)).setup().get();
        assertEquals("青少年模式未开启", ((android.widget.TextView) mode.findViewById(R.id.tv_title)).getText().toString());
        ShownTexts.tap(mode.findViewById(R.id.open_teenages_bt));
        TeenagersPasswordActivity first = Robolectric.buildActivity(TeenagersPasswordActivity.class,
                nextStarted(TeenagersPasswordActivity.class)).setup().get();
        type(first, R.id.vcv_teenagers_password, "2580");
        type(first, R.id.vcv_teenagers_password, "258");
        assertFalse("OK waits for four digits", first.findViewById(R.id.tv_ok).isEnabled());
        type(first, R.id.vcv_teenagers_password, "2580");
        assertTrue(first.findViewById(R.id.tv_ok).isEnabled());
        ShownTexts.tap(first.findViewById(R.id.tv_ok));

        Intent toConfirm = nextStarted(TeenagersConfirmPasswordActivity.class);
        assertEquals("2580", toConfirm.getStringExtra("teenagers_edit_password_key"));
        assertFalse("nothing is stored before the confirmation", PreferenceManager2.getInstance().getBoolean(MODE_KEY, false));

        TeenagersConfirmPasswordActivity confirm = Robolectric.buildActivity(TeenagersConfirmPasswordActivity.class, toConfirm).setup().get();
        type(confirm, R.id.verifyCodeView, "2580");
        ShownTexts.tap(confirm.findViewById(R.id.btnOk));

        assertTrue(PreferenceManager2.getInstance().getBoolean(MODE_KEY, false));
        assertEquals("2580", PreferenceManager2.getInstance().getString(PASSWORD_KEY));
        Intent opened = nextStarted(OpenTeenagersActivity.class);
        assertEquals(1, opened.getIntExtra("open_teenages_type", 0));
        assertTrue(confirm.isFinishing());
        OpenTeenagersActivity on = Robolectric.buildActivity(OpenTeenagersActivity.class, opened).setup().get();
        assertEquals("青少年模式", ((android.widget.TextView) on.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("关闭青少年模式", ((android.widget.TextView) on.findViewById(R.id.open_teenages_bt)).getText().toString());
    }

    @Test
    public void aDifferentConfirmationLeavesTheModeOff() {
        Intent toConfirm = new Intent(app, TeenagersConfirmPasswordActivity.class).putExtra("teenagers_edit_password_key", "2580");
        TeenagersConfirmPasswordActivity confirm = Robolectric.buildActivity(TeenagersConfirmPasswordActivity.class, toConfirm).setup().get();
        type(confirm, R.id.verifyCodeView, "2581");
        ShownTexts.tap(confirm.findViewById(R.id.btnOk));
        idle();

        assertEquals("与第一次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager2.getInstance().getBoolean(MODE_KEY, false));
        assertFalse("the mode page does not open", startedAny(OpenTeenagersActivity.class));
        assertFalse(confirm.isFinishing());
    }

    /**
     * The teenager gate on launch: a signed-in user with the mode on starts (AppStartPager) at the mode page; its
     * "关闭青少年模式" asks for the password: a wrong one keeps the mode on, the stored one turns it off and restarts
     * the app, which then opens the main screen.
     */
    @Test
    public void theLaunchGateTurnsTheModeOffOnlyForTheStoredPassword() throws Exception {
        useSession(signedInAccount(nextMobile("135"), "小少", "1"));
        PreferenceManager2.getInstance().putBoolean(MODE_KEY, true);
        PreferenceManager2.getInstance().putString(PASSWORD_KEY, "2580");
        Robolectric.buildActivity(com.obdario.view.activity.AppStartPager.class).setup();
        waitForTheStartsConfiguration();
        Intent toGate = nextStarted(OpenTeenagersActivity.class);
        assertEquals(1, toGate.getIntExtra("open_teenages_type", 0));
        OpenTeenagersActivity gate = Robolectric.buildActivity(OpenTeenagersActivity.class, toGate).setup().get();
        ShownTexts.tapText(gate.getWindow().getDecorView(), "关闭青少年模式");
        TeenagersPasswordActivity page = Robolectric.buildActivity(TeenagersPasswordActivity.class,
                nextStarted(TeenagersPasswordActivity.class)).setup().get();
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.tv_reset).getVisibility());

        type(page, R.id.vcv_teenagers_password, "1111");
        ShownTexts.tap(page.findViewById(R.id.tv_ok));
        idle();
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceManager2.getInstance().getBoolean(MODE_KEY, false));
        assertFalse(page.isFinishing());

        type(page, R.id.vcv_teenagers_password, "2580");
        ShownTexts.tap(page.findViewById(R.id.tv_ok));
        idle();
        assertFalse(PreferenceManager2.getInstance().getBoolean(MODE_KEY, false));
        Intent restart = nextStarted(com.obdario.view.activity.AppStartPager.class);
        assertTrue(restart.getBooleanExtra("autoLaunch", false));
        assertTrue(page.isFinishing());
        Robolectric.buildActivity(com.obdario.view.activity.AppStartPager.class, restart).setup();
        waitForTheStartsConfiguration();
        assertNotNull(nextStarted(com.obdario.view.activity.MainTabActivity.class));
    }

    // ---- helpers ----

    /** The start page reads the server's configuration on a thread of its own (StartupTaskRunner): it is let finish. */
    private void waitForTheStartsConfiguration() throws InterruptedException {
        waitUntil(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> java.util.Arrays.toString(stack).contains("StartupTaskRunner")), "the start's configuration");
    }

    private void type(Activity screen, int codeViewId, String digits) {
        VerifyCodeView codeView = screen.findViewById(codeViewId);
        codeView.getEditTextView().setText(digits);
        idle();
    }

    private boolean startedAny(Class<? extends Activity> screen) {
        idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private Intent nextStarted(Class<? extends Activity> screen) {
        idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        assertNotNull(screen.getSimpleName() + " was not started", next);
        return null;
    }
}
