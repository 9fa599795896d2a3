package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.common.activity.AppFontSettingActivity;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.login.activity.LoginQuickActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetChangePWDActivity;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.UserLoginSecureTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;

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
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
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
        MoreSettingActivity settings = settingsFromTheMeTab();
        MainTabActivity main = meTabMain;
        idle();
        shadowOf(app).clearNextStartedActivities();

        // the row's click reaches the screen's onClick (no listener is set in the code: the
        // layout's android:onClick hands it over)
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.out_log_layout))));
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("the logout asks first", confirm != null && confirm.isShowing());
        ShownTexts.tap(confirm.findViewById(R.id.control_customize_dialog_button_ok));

        Intent toLogin = waitForStart(LoginQuickActivity.class);
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals("", nullToEmpty(AppSession.getInstance().getUserToken()));
        assertEquals("", nullToEmpty(SharePreferenceHelp.getInstance(app).getStringValue("token")));
        assertEquals(0, toLogin.getIntExtra("KEY_ERROR_NO", -1));
    }

    /**
     * The settings' entries: each row shown opens its screen, which comes up; the cache row asks
     * first, and its "取消" leaves the page as it was. Rows the server's settings leave out stay
     * hidden (the call float row without a float item, the pat row without pat_conf). The rows whose links are web pages (collect, share, and the
     * call row of a user with a number) open nothing: ConfigResponseParser resolves "webview://"
     * to android.webkit.WebView, which is no screen.
     */
    @Test
    public void settingsEntriesOpenTheirScreens() throws Exception {
        String mobile = "13500135013";
        String userId = backend.addAccount(mobile, "secret123", "阿远", "1");
        signIn(mobile, "secret123");
        ApplicationBase.userInfo = (com.obdario.user.model.UserInfo)
                com.obdario.model.net.entry.UserApiHelper.getUserInfo(userId).getTertiary();
        MoreSettingActivity settings = settingsFromTheMeTab();
        idle();
        Object[][] rows = {{R.id.img_help, "com.obdario.view.activity.SetHelpActivity"},
                {R.id.white_inside_layout, "com.obdario.view.activity.SetNotDisturbActivity"},
                {R.id.system_setting_layout, "com.obdario.view.activity.SystemSettingsActivity"},
                {R.id.black_list_layout, "com.obdario.more.view.BlackListActivity"},
                {R.id.inside_setting_layout, "com.obdario.more.view.InsideMoreSetActivity"},
                {R.id.rl_call_charging, "com.obdario.more.view.ChargeSettingActivity"},
                {R.id.more_set_customer_service_layout, "com.obdario.chat.activity.NewChatActivity"},
                {R.id.more_set_renew_layout, "com.obdario.more.view.RenewSettingActivity"},
                {R.id.opening_teenagers_model_layout, "com.obdario.more.view.OpenTeenagersActivity"},
                {R.id.rl_beauty, "com.obdario.view.activity.PermissionsActivity"}};
        for (Object[] row : rows) {
            View entry = settings.findViewById((Integer) row[0]);
            assertTrue(row[1].toString(), entry.isShown());
            shadowOf(app).clearNextStartedActivities();
            Thread.sleep(600);   // ClickUtils drops a tap within 500 ms of the last
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(entry)));
            idle();
            Intent opened = nextStartOf(Class.forName((String) row[1]));
            assertTrue(row[1] + " was not started", opened != null);
            Activity screen = Robolectric.buildActivity(Class.forName((String) row[1]).asSubclass(Activity.class), opened).setup().get();
            idle();
            assertFalse(row[1].toString(), screen.isFinishing());
        }
        // the collect and share rows' webview:// links open the app's web page screen on the server's page
        Object[][] pages = {{R.id.rl_collect, "/user_collect_list.php?show_web_error=0"},
                {R.id.rl_share, "/user_share_list.php?show_web_error=0"}};
        for (Object[] page : pages) {
            shadowOf(app).clearNextStartedActivities();
            Thread.sleep(600);
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById((Integer) page[0]))));
            idle();
            Intent opened = nextStartOf(com.obdario.view.activity.SetHelpActivity.class);
            String url = "https://user." + ApiRequests.getBaseDomain() + page[1];
            assertEquals(url, opened.getStringExtra("url"));
            Activity web = Robolectric.buildActivity(com.obdario.view.activity.SetHelpActivity.class, opened).setup().get();
            idle();
            assertEquals(url, shadowOf(((com.obdario.web.RensaVioWebView) web.findViewById(R.id.webView)).getAndroidWebView()).getLastLoadedUrl());
            android.graphics.Rect onScreen = new android.graphics.Rect();
            assertTrue("the page fills the screen under its title", web.findViewById(R.id.webView).getGlobalVisibleRect(onScreen)
                    && onScreen.height() > web.getWindow().getDecorView().getHeight() * 3 / 4);
        }
        for (int hidden : new int[]{R.id.call_setting_layout, R.id.pat}) {
            assertFalse(settings.findViewById(hidden).isShown());
        }

        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.rl_clear_cache)));
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("the cache row asks first", ask != null && ask.isShowing());
        ShownTexts.tap(ask.findViewById(R.id.control_customize_dialog_button_cancel));
        idle();
        assertFalse(ask.isShowing());
        assertFalse(settings.isFinishing());
    }

    /**
     * The job "change password": the settings show the safety row in place of their own password
     * row (me_MORE_SETTING_SAFE_SET, "1" unless stored otherwise), and the safety page's "修改密码"
     * opens the password screen, its three fields (old, new, again) inside the window and the set form hidden;
     * a wrong old password is refused by the server, a mismatch on the screen, the right one
     * changes it (modpwd), and the stand-in then takes only the new one.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void passwordIsChangedFromTheSettings() throws Exception {
        String mobile = "13500135002";
        backend.addAccount(mobile, "secret123", "阿亮", "1");
        signIn(mobile, "secret123");
        MoreSettingActivity settings = settingsFromTheMeTab();
        shadowOf(app).clearNextStartedActivities();
        assertFalse(settings.findViewById(R.id.right_btn1_layout).isShown());
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.rl_safe_mode_set))));
        SafeSettingActivity safety = Robolectric.buildActivity(SafeSettingActivity.class,
                waitForStart(SafeSettingActivity.class)).setup().get();
        assertTrue(ShownTexts.tap(safety.findViewById(R.id.pwd_layout)));
        Intent toPassword = waitForStart(SetChangePWDActivity.class);
        assertEquals(1, toPassword.getIntExtra("KEY_NEEDGOLOGIN", 0));
        SetChangePWDActivity screen = Robolectric.buildActivity(SetChangePWDActivity.class, toPassword).setup().get();
        View form = screen.findViewById(R.id.modifyPwdView);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertFalse(screen.findViewById(R.id.createPwdView).isShown());
        com.obdario.me.view.MeTabJobTest.drawn(screen.getWindow().getDecorView(), "change-password");

        typePasswords(form, "secret999", "newpass2", "newpass2");
        waitForToast("原密码错误");
        typePasswords(form, "secret123", "newpass2", "newpass3");
        waitForToast("两次输入密码不一致，请重新输入");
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
     * The job "feedback", from the me tab's menu entry "帮助与反馈" (its link obdario://feedback in
     * the start configuration): an empty text is refused on the screen; a text with a contact and
     * one without go to the server, which keeps them with the account; its thanks show and the
     * page closes.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void feedbackIsSentToTheServer() throws Exception {
        String mobile = "13500135003";
        String userId = backend.addAccount(mobile, "secret123", "阿华", "1");
        signIn(mobile, "secret123");
        String[][] sent = {{"qq 10001", "附近的人加载有点慢"}, {"", "希望增加夜间模式"}};
        for (String[] one : sent) {
            shadowOf(app).clearNextStartedActivities();
            com.obdario.common.router.ConfigResponseParser.navigate("obdario://feedback", app);   // as MeMenuBinder's row does (MeTabJobTest taps it)
            SetFanngkActivity feedback = Robolectric.buildActivity(SetFanngkActivity.class,
                    waitForStart(SetFanngkActivity.class)).setup().get();
            ((EditText) feedback.findViewById(R.id.feedbackEdit)).setText("");
            com.obdario.me.view.MeTabJobTest.drawn(feedback.getWindow().getDecorView(), "feedback");
            ShownTexts.tapText(feedback.getWindow().getDecorView(), "submit");
            idle();
            assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
            assertFalse(feedback.isFinishing());

            ((EditText) feedback.findViewById(R.id.contactEdit)).setText(one[0]);
            ((EditText) feedback.findViewById(R.id.feedbackEdit)).setText(one[1]);
            Thread.sleep(600);
            ShownTexts.tapText(feedback.getWindow().getDecorView(), "submit");
            waitForToast("感谢您的反馈，我们会尽快处理");
            assertTrue(feedback.isFinishing());
            ShadowToast.reset();
        }
        org.json.JSONArray kept = request(null, "u/userinfo", "userid", userId).getJSONArray("feedback");
        assertEquals(2, kept.length());
        for (int i = 0; i < sent.length; i++) {
            assertEquals(sent[i][0], kept.getJSONObject(i).getString("contact"));
            assertEquals(sent[i][1], kept.getJSONObject(i).getString("content"));
        }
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
        MoreSettingActivity settings = settingsFromTheMeTab();
        shadowOf(app).clearNextStartedActivities();
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.about_layout))));
        SetAboutActivity about = Robolectric.buildActivity(SetAboutActivity.class,
                waitForStart(SetAboutActivity.class)).setup().get();
        idle();
        ShadowToast.reset();

        ShownTexts.tap(ShownTexts.scrolledTo(about.findViewById(2131303557)));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, "the check's answer");
        // the "up to date" text (string 2131887422; the placeholder resources carry its name)
        assertEquals(app.getString(2131887422), ShadowToast.getTextOfLatestToast());
        assertNull(nextStartOf(VersionUpgradeActivity.class));

        backend.publishRelease("1.1", "修复了一些问题");
        ShownTexts.tap(ShownTexts.scrolledTo(about.findViewById(2131303557)));
        VersionUpgradeActivity upgrade = Robolectric.buildActivity(VersionUpgradeActivity.class,
                waitForStart(VersionUpgradeActivity.class)).setup().get();
        assertEquals("(1.1)", ((TextView) upgrade.findViewById(2131305394)).getText().toString());
        assertEquals("修复了一些问题", ((TextView) upgrade.findViewById(2131305351)).getText().toString());
    }


    /**
     * The job "privacy": once signed in, the user info the app loaded carries the privacy switches
     * (invisible_list), so the settings show the privacy row; its page lists them, and a switch
     * turned on is sent when the page closes (setconfig) and kept by the server.
     */
    @Test
    public void privacySwitchIsStoredOnTheServer() throws Exception {
        String mobile = "13500135006";
        String userId = backend.addAccount(mobile, "secret123", "阿雪", "2");
        signIn(mobile, "secret123");
        // what the start does for a signed-in user (IICallReceiver's command 1): the user info
        ApplicationBase.userInfo = (com.obdario.user.model.UserInfo)
                com.obdario.model.net.entry.UserApiHelper.getUserInfo(userId).getTertiary();
        MoreSettingActivity settings = settingsFromTheMeTab();
        idle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.set_privacy_layout).getVisibility());
        shadowOf(app).clearNextStartedActivities();
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.set_privacy_layout))));
        org.robolectric.android.controller.ActivityController<SetPrivacyActivity> privacy =
                Robolectric.buildActivity(SetPrivacyActivity.class, waitForStart(SetPrivacyActivity.class)).setup();
        idle();
        // the rows as the list shows them, each scrolled to in turn
        ListView list = privacy.get().findViewById(R.id.listview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            titles.add(((TextView) ShownTexts.row(list, i).findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals("[排行榜隐身, 隐藏守护天使, 隐藏守护者, 隐藏礼物墙]", titles.toString());
        // the gift wall hidden; the ranking switch touched twice (on, then off again)
        assertFalse(((CompoundButton) ShownTexts.row(list, 3).findViewById(R.id.tc_switch)).isChecked());
        ShownTexts.tap(ShownTexts.row(list, 0).findViewById(R.id.tc_switch));
        ShownTexts.tap(ShownTexts.row(list, 0).findViewById(R.id.tc_switch));
        ShownTexts.tap(ShownTexts.row(list, 3).findViewById(R.id.tc_switch));
        privacy.pause().stop().destroy();
        waitUntil(() -> statusOf(userId, "user_gift_invisible").equals("1"), "the server keeps the gift wall hidden");
        assertEquals("0", statusOf(userId, "ranking_invisible"));
    }

    /**
     * The job "font size": the me tab's 字体大小 row (the start configuration's menu) opens the font
     * page that the configuration enables; the
     * size left as it was closes the page with nothing sent, a larger one is confirmed in the
     * restart question and kept by the server (set_font_size) and the app.
     */
    @Test
    public void fontSizeIsChosenFromTheMeTab() throws Exception {
        String mobile = "13500135007";
        String userId = backend.addAccount(mobile, "secret123", "阿秋", "1");
        signIn(mobile, "secret123");
        // the me tab's 字体大小 row (its link obdario://app_font_setting)
        View tab = com.obdario.me.view.MeTabJobTest.meTabOf(com.obdario.me.view.MeTabJobTest.openMeTab(
                new String[]{userId, AppSession.getInstance().getUserToken()}, "阿秋"));
        waitUntil(() -> ShownTexts.listed(tab).contains("字体大小"), "the me tab's menu");
        AppFontSettingActivity page = fontPageFromTheMeTab(tab);
        assertFalse("the configuration enables the page", page.isFinishing());
        ShownTexts.tap(page.findViewById(R.id.iv_right));
        idle();
        assertTrue("an unchanged size just closes", page.isFinishing());
        assertEquals("", request(null, "u/userinfo", "userid", userId).optString("font_size"));

        page = fontPageFromTheMeTab(tab);
        com.obdario.common.view.FontResizeView slider = page.findViewById(R.id.view_font_size);
        float x = slider.gradeX(3);
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals("大", ((TextView) page.findViewById(R.id.tv_preview_text)).getText().toString());
        ShownTexts.tap(page.findViewById(R.id.iv_right));
        idle();
        Dialog restart = ShadowDialog.getLatestDialog();
        assertTrue("the restart question", restart != null && restart.isShowing());
        ShownTexts.tap(restart.findViewById(R.id.control_customize_dialog_button_ok));
        waitUntil(() -> ViewHelper.getInstance().getFontSize() == 18, "the app keeps the size");
        assertEquals("18", request(null, "u/userinfo", "userid", userId).optString("font_size"));
    }

    /**
     * The job "network check": the settings the server gives (getconfig) carry the check's
     * configuration; the page, opened by the general settings' 网络检测 row (the settings' 通用设置
     * row, then obdario://check_network), runs the probes with their progress (one check at a time;
     * leaving while it runs is asked first, and "取消" stays), and the result goes to the server by
     * itself and again when the user uploads it; then back leaves at once.
     */
    @Test
    public void networkCheckReportsItsResult() throws Exception {
        String mobile = "13500135008";
        String userId = backend.addAccount(mobile, "secret123", "阿木", "1");
        signIn(mobile, "secret123");
        // what the start's user-settings command does (IICallReceiver.userSetListener)
        assertTrue((Boolean) com.obdario.model.net.entry.UserSetApi.fetchUserSet().getPrimary());
        // and the configuration the main screen fetches (AfterTask): it shows the 通用设置 row
        new com.obdario.common.asynctask.AfterTask(null).executeParallel(new String[0]);
        waitUntil(() -> "1".equals(ApplicationBase.getAfterBean().getVideo_auto_play()), "the configuration");
        AppStatusManager.getInstance().setStatus(1);
        MoreSettingActivity settings = settingsFromTheMeTab();
        idle();
        shadowOf(app).clearNextStartedActivities();
        ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.common_setting_layout)));
        View general = Robolectric.buildActivity(CommonSettingActivity.class, waitForStart(CommonSettingActivity.class))
                .setup().get().getWindow().getDecorView();
        waitUntil(() -> com.obdario.standin.ShownTexts.listed(general).contains("网络检测"), "the general settings' rows");
        androidx.recyclerview.widget.RecyclerView list = general.findViewById(R.id.recyclerView);
        View row = null;
        for (int i = 0; row == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            row = shown(general, "网络检测");
        }
        ShownTexts.tapText(general, "网络检测");   // the row's label, in its click view (MoreSettingBinder's top_divider)
        org.robolectric.android.controller.ActivityController<com.obdario.common.activity.CheckNetworkActivity> check =
                Robolectric.buildActivity(com.obdario.common.activity.CheckNetworkActivity.class,
                        waitForStart(com.obdario.common.activity.CheckNetworkActivity.class)).setup();
        Activity page = check.get();
        assertEquals("网络连不上时，可以诊断网络，并把诊断结果发给我们", ((TextView) page.findViewById(R.id.tv_tips)).getText().toString());

        ShownTexts.tap(page.findViewById(R.id.btn_start_check));
        assertFalse("one check at a time", page.findViewById(R.id.btn_start_check).isEnabled());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_progress).getVisibility());
        page.onBackPressed();
        idle();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue("leaving a running check asks first", leave != null && leave.isShowing());
        List<String> asked = new ArrayList<>();
        collectTexts(leave.getWindow().getDecorView(), asked);
        assertTrue(asked.toString(), asked.contains("网络诊断还未完成，确定要退出吗？"));
        ShownTexts.tap(leave.findViewById(R.id.control_customize_dialog_button_ok));   // labelled "取消"
        assertFalse(leave.isShowing());
        assertFalse(page.isFinishing());
        waitUntil(() -> page.findViewById(R.id.view_intro).getVisibility() == View.GONE, "the check's result");
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_check_result).getVisibility());
        waitUntil(() -> reports(userId).length() == 1, "the result reported by itself");
        org.json.JSONObject auto = reports(userId).getJSONObject(0);
        assertEquals("网络诊断", auto.getString("errtype"));
        assertTrue(auto.getString("errmsg"), auto.getString("errmsg").startsWith("自动上报"));
        assertTrue(auto.getString("errcontent"), auto.getString("errcontent").contains("curl-https://friend." + backend.getBaseDomain()));

        ShownTexts.tap(page.findViewById(R.id.btn_upload_result));
        waitForToast("已上传诊断报告");
        assertTrue(reports(userId).getJSONObject(1).getString("errmsg").startsWith("手动上报"));
        page.onBackPressed();
        assertTrue("a finished check leaves without asking", page.isFinishing());
    }

    /**
     * A crash while signed in (the app's crash handler, which the start installs): the report is on
     * the server before the earlier default handler, which ends the process, is called.
     */
    @Test
    public void aCrashIsReportedBeforeTheProcessEnds() throws Exception {
        String[] account = signedInAccount(nextMobile("136"), "阿珍", "2");
        useSession(account);
        int[] reportsAtTheEnd = {-1};
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reportsAtTheEnd[0] = reports(account[0]).length());
        try {
            com.obdario.crashcatch.CrashHandler.getInstance().install();
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            crashing.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(1, reportsAtTheEnd[0]);
        assertEquals("java.lang.IllegalStateException: boom", reports(account[0]).getJSONObject(0).getString("errmsg"));
    }

    /**
     * The job "change phone": the safety settings show the row the server's settings give
     * (getconfig's change_mobile); its link checks the change (change_mobile_check) and opens the
     * page that sends a code to the current number; a wrong code is refused, the right one leads
     * to the new number's page, which wants a number, sends the new number a code and changes the
     * account's number (change_mobile).
     */
    @Test
    public void phoneNumberIsChangedFromTheSafetySettings() throws Exception {
        String mobile = "13500135009";
        String next = "13500135010";
        String userId = backend.addAccount(mobile, "secret123", "阿川", "1");
        signIn(mobile, "secret123");
        assertTrue((Boolean) com.obdario.model.net.entry.UserSetApi.fetchUserSet().getPrimary());
        MoreSettingActivity settings = settingsFromTheMeTab();
        shadowOf(app).clearNextStartedActivities();
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.rl_safe_mode_set))));
        SafeSettingActivity safety = Robolectric.buildActivity(SafeSettingActivity.class,
                waitForStart(SafeSettingActivity.class)).setup().get();
        assertEquals(View.VISIBLE, safety.findViewById(R.id.modify_phone_layout).getVisibility());
        ShownTexts.tap(ShownTexts.scrolledTo(safety.findViewById(R.id.modify_phone_layout)));

        Intent toCheck = waitForStart(com.obdario.view.activity.SetChangePhoneActivity.class);
        com.obdario.view.activity.SetChangePhoneActivity check = Robolectric.buildActivity(
                com.obdario.view.activity.SetChangePhoneActivity.class, toCheck).setup().get();
        assertEquals("更换手机号", ((TextView) check.findViewById(R.id.txt_title_text)).getText().toString());
        String code = waitForCode(mobile);
        typeCode(check.findViewById(R.id.codeBack), String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        waitForToast("验证码错误");
        assertFalse(check.isFinishing());
        typeCode(check.findViewById(R.id.codeBack), code);

        com.obdario.view.activity.SetNewPhoneActivity newPhone = Robolectric.buildActivity(com.obdario.view.activity.SetNewPhoneActivity.class,
                waitForStart(com.obdario.view.activity.SetNewPhoneActivity.class)).setup().get();
        assertTrue(check.isFinishing());
        ShownTexts.tap(newPhone.findViewById(R.id.tv_code));
        idle();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) newPhone.findViewById(R.id.et_phone)).setText(next);
        aMomentLater();   // the page ignores a tap within 500 ms of the last
        ShownTexts.tap(newPhone.findViewById(R.id.tv_code));
        ((EditText) newPhone.findViewById(R.id.et_code)).setText(waitForCode(next));
        aMomentLater();
        ShownTexts.tap(newPhone.findViewById(R.id.tv_next));
        waitForToast("更换成功");
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("手机号已更换为" + next, ((TextView) done.findViewById(R.id.tv_tips)).getText().toString());
        ShownTexts.tap(done.findViewById(R.id.iv_close));
        assertTrue(newPhone.isFinishing());
        assertEquals(userId, backend.userIdFor(next));
        assertNull(backend.userIdFor(mobile));
    }

    /**
     * The job "bind phone", as far as a user gets: the settings' call row reads the number in the
     * user's own info (the server gives an account its own number) and sends only a user without
     * one to the bind page; every account here was made with its number, so the row opens no bind
     * page. (The bind page itself is reached by no tap here, so no test opens it by hand; its number
     * field's length filter encodes with a charset name that the first commit hides, getBytes(""),
     * which the rules leave alone.)
     */
    @Test
    public void bindPhoneRowOpensNoBindPageForAnAccountWithANumber() throws Exception {
        String mobile = "13500135011";
        String userId = backend.addAccount(mobile, "secret123", "阿岩", "1");
        signIn(mobile, "secret123");
        ApplicationBase.userInfo = (com.obdario.user.model.UserInfo)
                com.obdario.model.net.entry.UserApiHelper.getUserInfo(userId).getTertiary();
        assertEquals(mobile, ApplicationBase.userInfo.getMobile());
        MoreSettingActivity settings = settingsFromTheMeTab();
        shadowOf(app).clearNextStartedActivities();
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.voip_layout))));
        idle();
        assertNull(nextStartOf(com.obdario.view.activity.BindMobileActivity.class));
        assertTrue(com.obdario.control.init.PreferenceUtils.getBoolean("voip_clicked", false));
        assertEquals(userId, backend.userIdFor(mobile));
    }

    // ---- helpers ----

    /** The shown text view with that text in the view, else null. */
    private static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A second later, on the wall clock and on Robolectric's (which moves only when told). */
    private static void aMomentLater() throws InterruptedException {
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Clears the boxes (as deleting does) and types the code one digit at a time, as the keyboard would. */
    private void typeCode(com.obdario.login.view.VerificationView boxes, String code) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        boxes.clearAll();
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
        idle();
    }

    /** The error reports the server keeps from the user's app, oldest first. */
    private static org.json.JSONArray reports(String userId) {
        try {
            org.json.JSONArray kept = request(null, "u/userinfo", "userid", userId).optJSONArray("client_errors");
            return kept == null ? new org.json.JSONArray() : kept;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The status the server keeps for the user's privacy switch. */
    private static String statusOf(String userId, String id) {
        try {
            org.json.JSONArray list = request(null, "u/userinfo", "userid", userId).getJSONArray("invisible_list");
            for (int i = 0; i < list.length(); i++) {
                if (id.equals(list.getJSONObject(i).getString("id"))) {
                    return list.getJSONObject(i).getString("status");
                }
            }
            return "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The main screen that settingsFromTheMeTab opened. */
    private MainTabActivity meTabMain;

    /**
     * The settings page as the me tab's 设置 row (obdario://settings) opens it for the signed-in user
     * (the main screen opened on the me tab; the user's profile as the test set it).
     */
    private MoreSettingActivity settingsFromTheMeTab() throws Exception {
        String userId = AppSession.getInstance().getUserId();
        com.obdario.user.model.UserInfo kept = ApplicationBase.userInfo;
        meTabMain = com.obdario.me.view.MeTabJobTest.openMeTab(new String[]{userId, AppSession.getInstance().getUserToken()}, "设置的人");
        if (kept != null && userId.equals(kept.getUserid())) {
            ApplicationBase.userInfo = kept;
        }
        View tab = com.obdario.me.view.MeTabJobTest.meTabOf(meTabMain);
        waitUntil(() -> ShownTexts.listed(tab).contains("设置"), "the me tab's menu");
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(com.obdario.me.view.MeTabJobTest.rowOf(tab, "设置", R.id.rel_me_menu)));
        return Robolectric.buildActivity(MoreSettingActivity.class, waitForStart(MoreSettingActivity.class)).setup().get();
    }

    /** The font size page as the me tab's 字体大小 row opens it. */
    private AppFontSettingActivity fontPageFromTheMeTab(View tab) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(com.obdario.me.view.MeTabJobTest.rowOf(tab, "字体大小", R.id.rel_me_menu)));
        return Robolectric.buildActivity(AppFontSettingActivity.class, waitForStart(AppFontSettingActivity.class)).setup().get();
    }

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

    /** The password form: old, new and again typed into its fields, each inside the window below the one before, then its button. */
    private void typePasswords(View form, String... typed) {
        int[] fields = {R.id.view_pwd_old, R.id.view_pwd_new, R.id.view_pwd_confirm};
        android.graphics.Rect above = new android.graphics.Rect(), onScreen = new android.graphics.Rect();
        for (int i = 0; i < fields.length; i++) {
            EditText field = form.findViewById(fields[i]).findViewById(R.id.et_pwd);
            assertTrue(field.getHint() + " inside the window", com.obdario.me.view.MeTabJobTest.insideTheWindow(field)
                    && field.getGlobalVisibleRect(onScreen) && onScreen.top >= above.bottom);
            field.setText(typed[i]);
            above.set(onScreen);
        }
        ShownTexts.tap(form.findViewById(R.id.commonButton));
    }

    private static void collectTexts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
