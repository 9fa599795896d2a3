package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.login.activity.LoginQuickActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetChangePWDActivity;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.UserLoginSecureTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /**
     * The job "change password": the settings row "密码设置" opens the password screen; a wrong old
     * password is refused by the server, the right one changes it (modpwd), and the stand-in then
     * takes only the new one.
     */
    @Test
    public void passwordIsChangedFromTheSettings() throws Exception {
        String mobile = "13500135002";
        backend.addAccount(mobile, "secret123", "阿亮", "1");
        signIn(mobile, "secret123");
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class,
                new Intent(app, MoreSettingActivity.class)).setup().get();
        shadowOf(app).clearNextStartedActivities();
        assertTrue(settings.findViewById(R.id.right_btn1_layout).performClick());
        SetChangePWDActivity screen = Robolectric.buildActivity(SetChangePWDActivity.class,
                waitForStart(SetChangePWDActivity.class)).setup().get();
        View form = screen.findViewById(R.id.modifyPwdView);
        assertEquals(View.VISIBLE, form.getVisibility());

        typePasswords(form, "secret999", "newpass2", "newpass2");
        waitForToast("原密码错误");
        assertFalse(screen.isFinishing());

        typePasswords(form, "secret123", "newpass2", "newpass2");
        waitForToast("密码修改成功");
        waitUntil(screen::isFinishing, "the password screen closes");
        assertEquals("the old password no longer signs in", 2,
                new JSONObject(ApiRequests.login("86", mobile, "secret123", "", false).data).getInt("errno"));
        assertEquals("the new one does", 101,
                new JSONObject(ApiRequests.login("86", mobile, "newpass2", "", false).data).getInt("errno"));
    }

    /**
     * The job "feedback": an empty text is refused on the screen; a text with a contact goes to
     * the server, whose thanks the screen shows before it closes.
     */
    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        String mobile = "13500135003";
        backend.addAccount(mobile, "secret123", "阿华", "1");
        signIn(mobile, "secret123");
        SetFanngkActivity feedback = Robolectric.buildActivity(SetFanngkActivity.class,
                new Intent(app, SetFanngkActivity.class)).setup().get();
        ((EditText) feedback.findViewById(R.id.feedbackEdit)).setText("");
        feedback.findViewById(R.id.submitButton).performClick();
        idle();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.contactEdit)).setText("qq 10001");
        ((EditText) feedback.findViewById(R.id.feedbackEdit)).setText("附近的人加载有点慢");
        feedback.findViewById(R.id.submitButton).performClick();
        waitForToast("感谢您的反馈，我们会尽快处理");
        assertTrue(feedback.isFinishing());
    }

    /**
     * The jobs "about" and "upgrade": the settings row opens the about page; its upgrade check
     * (setting/upgrade) finds nothing newer while the server knows no newer release; once one is
     * out, the upgrade page opens with its version and notes.
     */
    @Test
    public void aboutPageChecksForAnUpgrade() throws Exception {
        String mobile = "13500135005";
        backend.addAccount(mobile, "secret123", "阿飞", "1");
        signIn(mobile, "secret123");
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class,
                new Intent(app, MoreSettingActivity.class)).setup().get();
        shadowOf(app).clearNextStartedActivities();
        assertTrue(settings.findViewById(R.id.about_layout).performClick());
        SetAboutActivity about = Robolectric.buildActivity(SetAboutActivity.class,
                waitForStart(SetAboutActivity.class)).setup().get();
        idle();
        ShadowToast.reset();

        about.findViewById(2131303557).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, "the check's answer");
        // the "up to date" text (string 2131887422; the placeholder resources carry its name)
        assertEquals(app.getString(2131887422), ShadowToast.getTextOfLatestToast());
        assertNull(nextStartOf(VersionUpgradeActivity.class));

        backend.publishRelease("1.1", "修复了一些问题");
        about.findViewById(2131303557).performClick();
        VersionUpgradeActivity upgrade = Robolectric.buildActivity(VersionUpgradeActivity.class,
                waitForStart(VersionUpgradeActivity.class)).setup().get();
        assertEquals("(1.1)", ((TextView) upgrade.findViewById(2131305394)).getText().toString());
        assertEquals("修复了一些问题", ((TextView) upgrade.findViewById(2131305351)).getText().toString());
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

    /** The password form: old, new and again, then its button. */
    private void typePasswords(View form, String old, String next, String again) {
        ((EditText) form.findViewById(R.id.view_pwd_old).findViewById(R.id.et_pwd)).setText(old);
        ((EditText) form.findViewById(R.id.view_pwd_new).findViewById(R.id.et_pwd)).setText(next);
        ((EditText) form.findViewById(R.id.view_pwd_confirm).findViewById(R.id.et_pwd)).setText(again);
        form.findViewById(R.id.commonButton).performClick();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
