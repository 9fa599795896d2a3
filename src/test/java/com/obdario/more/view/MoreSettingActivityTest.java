package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.login.activity.LoginQuickActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.UserLoginSecureTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The job "logout": on the settings screen "退出登录" asks for confirmation; "退出" ends the
 * session the app keeps, and the main screen gives way to the login screen (the quick login page
 * for an account of the fast login, which is the default login type).
 */
public class MoreSettingActivityTest extends BackendTestBase {

    private final List<BaseBean> delivered = new ArrayList<>();

    @Before
    public void startSignedOutWithThePermissions() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startSignedOut();
        letARouterStartFromThisApplication();
        // in the app a screen is up before the login task runs: BaseActivity's class (it keeps a
        // Handler of the main thread) is loaded there, not on the task's thread
        Class.forName("com.obdario.view.BaseActivity");
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() throws Exception {
        String mobile = "13500135001";
        String userId = backend.addAccount(mobile, "secret123", "阿强", "1");
        signIn(mobile, "secret123");
        assertEquals(userId, AppSession.getInstance().getUserId());

        // the start page marks the app as started (else the main screen starts it over), and the
        // login screens open the main screen
        AppStatusManager.getInstance().setStatus(1);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class)).setup().get();
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class,
                new Intent(app, MoreSettingActivity.class)).setup().get();
        idle();
        shadowOf(app).clearNextStartedActivities();

        // the row's click reaches the screen's onClick (no listener is set in the code: the
        // layout's android:onClick hands it over)
        assertTrue(settings.findViewById(R.id.out_log_layout).performClick());
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("the logout asks first", confirm != null && confirm.isShowing());
        confirm.findViewById(R.id.control_customize_dialog_button_ok).performClick();

        Intent toLogin = waitForStart(LoginQuickActivity.class);
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals("", nullToEmpty(AppSession.getInstance().getUserToken()));
        assertEquals("", nullToEmpty(SharePreferenceHelp.getInstance(app).getStringValue("token")));
        assertEquals(0, toLogin.getIntExtra("KEY_ERROR_NO", -1));
    }

    // ---- helpers ----

    /** As the code screen's secure login does: the SMS code, then the login with it. */
    private void signIn(String mobile, String password) throws Exception {
        AscTaskCallback callback = delivered::add;
        new VerifyCodeTask(callback).execute("", mobile, "4", "1");
        waitUntil(() -> delivered.size() == 1, "the code");
        new UserLoginSecureTask(callback, backend.codeFor(mobile)).execute("", mobile, password);
        waitUntil(() -> delivered.size() == 2, "the login");
        assertEquals(0, delivered.get(1).getErrno());
        assertEquals(backend.tokenFor(backend.userIdFor(mobile)), AppSession.getInstance().getUserToken());
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
