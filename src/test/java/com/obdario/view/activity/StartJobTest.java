package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import android.view.ViewGroup;
import android.view.View;
import android.graphics.Canvas;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.LoginEnterCodeActivity;
import com.obdario.login.activity.LoginEnterPasswordActivity;
import com.obdario.login.activity.LoginQuickActivity;
import com.obdario.login.activity.UserDetailActivity5;
import com.obdario.login.view.VerificationView;
import com.obdario.view.custom.OtherLoginView;
import com.obdario.standin.BackendServer;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.ArrayList;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The job "start": the app starts (ApplicationBase), the start page (AppStartPager) hands over to
 * the login screens, the user signs in with a mobile number and the SMS code that the backend
 * stand-in issued, and the main screen (MainTabActivity) opens. The requests go over HTTPS to
 * BackendServer, which the app reaches through its own "baseUrl" preference; surefire's argLine
 * gives the JVM the stand-in's hosts file and trust store, and Conscrypt is off so that the JVM's
 * TLS reads them.
 *
 * The code's own path: AppStartPager (no stored ad or open-screen image, nobody signed in) goes to
 * LoginQuickActivity (LoginPrefs.fastLoginType is "login_fast_type"), which asks for the agreement;
 * its login button ("其他手机号/账号登录") opens LoginActivity; check_login sends a known number to
 * the password screen and a new one to the code screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobTest extends BackendTestBase {

    private int screens;

    @Before
    public void startSignedOutWithThePermissions() throws Exception {
        // the user lets the app read the phone state and storage when it asks
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a device has an Android id (Robolectric gives none): the app sends it as its udid
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        startSignedOut();
        letARouterStartFromThisApplication();
    }

    /**
     * A number with an account made on another device: the password is right, but this device is
     * new to the account, so the server asks for the SMS code (101); with the code the user is
     * signed in and the main screen opens.
     */
    @Test
    public void startSignInWithMobileAndSmsCodeOpensTheMainScreen() throws Exception {
        String mobile = "13800138001";
        String userId = backend.addAccount(mobile, "secret123", "小明", "1");

        LoginActivity login = startToLoginScreen();
        enterMobileAndGoOn(login, mobile);

        Intent toPassword = waitForStart(LoginEnterPasswordActivity.class);
        assertEquals(mobile, toPassword.getStringExtra("username"));
        assertEquals(1, toPassword.getIntExtra("type_password", 0));
        LoginEnterPasswordActivity passwordScreen = Robolectric.buildActivity(LoginEnterPasswordActivity.class, toPassword).setup().get();
        showScreen(passwordScreen);
        ((EditText) passwordScreen.findViewById(R.id.num)).setText("secret123");
        ShownTexts.tap(passwordScreen.findViewById(R.id.tv_next));

        // 101: the code screen in its "secure login" mode, which asks for an SMS code at once
        Intent toCode = waitForStart(LoginEnterCodeActivity.class);
        assertEquals(3, toCode.getIntExtra("type_code", 0));
        assertEquals("secret123", toCode.getStringExtra("key_password"));
        LoginEnterCodeActivity codeScreen = Robolectric.buildActivity(LoginEnterCodeActivity.class, toCode).setup().get();
        showScreen(codeScreen);
        String code = waitForCode(mobile);
        typeCode(codeScreen, code);

        Intent toMain = waitForStart(MainTabActivity.class);
        // the session the app keeps is the one the server gave out
        assertEquals(userId, AppSession.getInstance().getUserId());
        assertEquals(backend.tokenFor(userId), AppSession.getInstance().getUserToken());
        assertNull("the code is used up", backend.codeFor(mobile));
        assertEquals(0, ApplicationBase.defaultPrefs.getInt("isblank", -1));

        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, toMain).setup();
        idle();
        assertSame(main.get(), MainTabActivity.instance);
        assertFalse(main.get().isFinishing());
        // the bottom tabs that the start configuration names: nearby, messages, discover, me, the live hall, the ranking, short videos
        TabLayout tabs = main.get().findViewById(com.luck.picture.lib.R.id.tabLayout);
        assertEquals(7, tabs.getTabCount());
        showScreen(main.get());

        // each tab tapped (its label) shows its page under the host, in any order
        String[][] pages = {{"message", "RecentChatActivityNew"}, {"my", "MeActivity"}, {"discover", "DiscoverActivity"},
                {"yinyuan_card", "YinYuan2Activity"}, {"message", "RecentChatActivityNew"}};
        String[] labels = {"消息", "我的", "发现", "缘分", "消息"};
        for (int i = 0; i < pages.length; i++) {
            ShownTexts.tapText(tabs, labels[i]);
            idle();
            assertEquals(pages[i][0], main.get().tabHost.getCurrentTabTag());
            Activity page = main.get().getLocalActivityManager().getCurrentActivity();
            assertEquals(pages[i][1], page.getClass().getSimpleName());
            View shown = main.get().tabHost.getCurrentView();
            assertSame(page.getWindow().getDecorView(), shown);
            assertSame(main.get().tabHost.getTabContentView(), shown.getParent());
            assertEquals(View.VISIBLE, shown.getVisibility());
            android.graphics.Rect onScreen = new android.graphics.Rect();
            assertTrue("the page shows above the tabs", shown.getGlobalVisibleRect(onScreen) && onScreen.height() > tabs.getHeight() * 4);
            showScreen(main.get());
        }
        // the invitation red packet over the tabs (its onCreate listens to it) shows, and a tap opens the invitation page
        View invite = main.get().findViewById(2131299216);
        assertTrue(invite.isShown() && invite.getWidth() > 0 && invite.getHeight() > 0);
        Thread.sleep(600);
        ShownTexts.tap(invite);
        waitForStart(com.obdario.live.activity.InviteForRedPaperActivity.class);
    }

    /**
     * Every kind of main tab the code knows (the start configuration names four of them; another
     * configuration may name any), after a sign-in through the screens: each tab chosen shows its
     * page under the host, and the tab chosen again keeps the page it made; the moments tabs
     * "svideo" and "blog" show their lists also when the server's list is empty.
     */
    @Test
    public void everyKindOfMainTabShowsItsPage() throws Exception {
        String mobile = "13800138008";
        backend.addAccount(mobile, "secret123", "小青", "2");
        signInWithPassword(mobile, "secret123");
        typeCode(Robolectric.buildActivity(LoginEnterCodeActivity.class, waitForStart(LoginEnterCodeActivity.class)).setup().get(),
                waitForCode(mobile));
        Intent toMain = waitForStart(MainTabActivity.class);
        String[][] pages = {{"yinyuan", "YinYuan2Activity"}, {"live", "FindActivityNew"},
                {"message", "RecentChatActivityNew"}, {"task", "TaskWebViewActivity"}, {"ranks", "RankingActivity"},
                {"discover", "DiscoverActivity"}, {"live_merge", "MainLiveActivity"},
                {"svideo", "DynamicActivityNew"}, {"blog", "DynamicListActivity"},
                {"my", "MeActivity"}};
        StringBuilder tabs = new StringBuilder();
        for (String[] page : pages) {
            tabs.append(tabs.length() == 0 ? "[" : ",").append("{\"name\":\"").append(page[0]).append("\",\"flag\":\"0\"}");
        }
        PreferenceUtils.putString("button_tabs", tabs.append("]").toString());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, toMain).setup().get();
        TabLayout bar = main.findViewById(com.luck.picture.lib.R.id.tabLayout);
        assertEquals(pages.length, bar.getTabCount());
        Activity first = null;
        for (int i = pages.length - 1; i >= 0; i--) {
            ShownTexts.tap(bar.getTabAt(i).view);
            idle();
            // (the nearby tab's page in the fate cards mode that the start configuration boots in)
            assertEquals(pages[i][0], main.tabHost.getCurrentTabTag().replace("yinyuan_card", "yinyuan"));
            Activity page = main.getLocalActivityManager().getCurrentActivity();
            assertEquals(pages[i][1], page.getClass().getSimpleName());
            assertSame(page.getWindow().getDecorView(), main.tabHost.getCurrentView());
            assertEquals(View.VISIBLE, main.tabHost.getCurrentView().getVisibility());
            assertFalse(page.isFinishing());
            first = i == pages.length - 1 ? page : first;
        }
        ShownTexts.tap(bar.getTabAt(pages.length - 1).view);
        idle();
        assertSame("the page made before is shown again", first, main.getLocalActivityManager().getCurrentActivity());
    }

    /** The task tab's page follows a link to another site's /weblogin.php as it is: the user's login query is not sent there. */
    @Test
    public void theTaskPagesLoginLinkToAnotherSiteGoesWithoutTheLogin() throws Exception {
        Intent open = new Intent(app, com.obdario.task.activity.TaskWebViewActivity.class)
                .putExtra("indexFrom", 1).putExtra("url", com.obdario.app.util.TaskUrlHelper.getTaskUrl());
        Activity task = Robolectric.buildActivity(com.obdario.task.activity.TaskWebViewActivity.class, open).setup().get();
        android.webkit.WebView web = task.findViewById(R.id.my_share_webView);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/weblogin.php?to=1"));
        assertEquals("https://elsewhere.example/weblogin.php?to=1", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * A new number: the code screen (registration mode) asks for a code, register.php checks it and
     * creates the account, login.php signs in with the password it handed back, and the app goes on
     * to the profile steps the start configuration names (register_type "2"): the gender page wants
     * a choice ("您还没有选择性别") and sends the one tapped by its word (男), the nickname page suggests a
     * name (nicknamePage), asks for a nickname when none is typed and sends the one typed, the photo step's avatar, tapped, opens the
     * phone's album and shows the photo chosen, which the server keeps, and the sign-up ends on the main screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")   // a phone's screen
    public void newMobileSignsUpWithTheSmsCode() throws Exception {
        String mobile = "13800138002";
        com.obdario.login.prefs.LoginPrefs.getInstance().clearRegisterInfo();   // a new install: no gender nor name kept yet
        LoginEnterCodeActivity codeScreen = startToCodeScreenForNewNumber(mobile);
        String code = waitForCode(mobile);
        typeCode(codeScreen, code);

        Intent toGender = waitForStart(com.obdario.login.activity.kt.RegistSexSetActivity.class);
        String userId = backend.userIdFor(mobile);
        assertNotNull("register.php created the account", userId);
        assertEquals(userId, AppSession.getInstance().getUserId());
        assertEquals(backend.tokenFor(userId), AppSession.getInstance().getUserToken());
        // the profile is still blank, so the app keeps the user on the registration pages
        assertEquals(1, ApplicationBase.defaultPrefs.getInt("isblank", -1));
        String[] account = {userId, backend.tokenFor(userId)};

        com.obdario.login.activity.kt.RegistSexSetActivity gender = Robolectric.buildActivity(
                com.obdario.login.activity.kt.RegistSexSetActivity.class, toGender).setup().get();
        showScreen(gender);
        ShownTexts.tap(gender.findViewById(R.id.commonButton));
        idle();
        assertEquals("您还没有选择性别", ShadowToast.getTextOfLatestToast());
        assertNull(nextStartOf(com.obdario.login.activity.kt.RegistNickNameActivity.class));
        com.obdario.login.activity.kt.RegistNickNameActivity nickname = nicknamePage(gender, "男");
        assertEquals("1", request(account, "u/userinfo").getString("gender"));
        EditText name = nickname.findViewById(R.id.editText);
        name.setText("");
        ShownTexts.tap(nickname.findViewById(R.id.commonButton));
        idle();
        android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(asked != null && asked.isShowing());
        List<String> texts = new ArrayList<>();
        collectTexts(asked.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("请输入昵称"));
        asked.dismiss();
        name.setText("晴天");
        ShownTexts.tap(nickname.findViewById(R.id.commonButton));
        Intent toPhoto = waitForStart(com.obdario.login.activity.kt.RegistPhotoMainActivity.class);
        assertEquals("晴天", request(account, "u/userinfo").getString("nickname"));

        com.obdario.login.activity.kt.RegistPhotoMainActivity photo = Robolectric.buildActivity(
                com.obdario.login.activity.kt.RegistPhotoMainActivity.class, toPhoto).setup().get();
        android.widget.ImageView head = photo.findViewById(R.id.iv_head);
        ShownTexts.tap(head);
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        File chosen = new File(app.getCacheDir(), "me.jpg");
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff0088ff);
        try (FileOutputStream out = new FileOutputStream(chosen)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(photo).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(chosen)));
        waitUntil(() -> head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, "the photo in the avatar");
        waitUntil(() -> !com.obdario.login.prefs.LoginPrefs.getInstance().getRegisterPhoto().isEmpty(), "the photo uploaded");
        showScreen(photo);
        int[] at = new int[2];
        head.getLocationInWindow(at);
        Bitmap drawn = Bitmap.createBitmap(photo.getWindow().getDecorView().getWidth(), photo.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        photo.getWindow().getDecorView().draw(new Canvas(drawn));
        int middle = drawn.getPixel(at[0] + head.getWidth() / 2, at[1] + head.getHeight() / 2);
        assertTrue("the photo seen in the avatar: " + Integer.toHexString(middle), android.graphics.Color.blue(middle) > 200 && android.graphics.Color.red(middle) < 60);
        ShownTexts.tap(photo.findViewById(R.id.commonButton));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, waitForStart(MainTabActivity.class)).setup().get();
        showScreen(main);
        assertEquals("the server has the photo step done", "3", request(account, "u/userinfo").getString("register_status"));
        assertTrue("the server keeps the photo", request(account, "u/userinfo").getString("avatar").startsWith("https://"));
        assertTrue(ShownTexts.texts(main.getWindow().getDecorView()).contains("发现"));
    }

    /**
     * A woman's sign-up (女 on the gender page): her nickname page suggests a name and another on
     * "get name", and the name shown is the one her profile keeps.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void womanSignsUpWithTheSuggestedNickname() throws Exception {
        String mobile = nextMobile("139");
        com.obdario.login.prefs.LoginPrefs.getInstance().clearRegisterInfo();
        typeCode(startToCodeScreenForNewNumber(mobile), waitForCode(mobile));
        com.obdario.login.activity.kt.RegistNickNameActivity nickname = nicknamePage(Robolectric.buildActivity(
                com.obdario.login.activity.kt.RegistSexSetActivity.class, waitForStart(com.obdario.login.activity.kt.RegistSexSetActivity.class)).setup().get(), "女");
        String shown = ((EditText) nickname.findViewById(R.id.editText)).getText().toString();
        ShownTexts.tap(nickname.findViewById(R.id.commonButton));
        waitForStart(com.obdario.login.activity.kt.RegistPhotoMainActivity.class);
        JSONObject profile = request(new String[]{backend.userIdFor(mobile), AppSession.getInstance().getUserToken()}, "u/userinfo");
        assertEquals("2", profile.getString("gender"));
        assertEquals(shown, profile.getString("nickname"));
    }

    /**
     * A Latin nickname of 15 letters (the field takes 20) typed and sent, the photo step opened over
     * the nickname page and left by back: the nickname page it opens again shows the whole name.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aLongLatinNicknameIsWholeAgainAfterBackFromThePhotoStep() throws Exception {
        String mobile = nextMobile("139");
        com.obdario.login.prefs.LoginPrefs.getInstance().clearRegisterInfo();
        typeCode(startToCodeScreenForNewNumber(mobile), waitForCode(mobile));
        com.obdario.login.activity.kt.RegistNickNameActivity nickname = nicknamePage(Robolectric.buildActivity(
                com.obdario.login.activity.kt.RegistSexSetActivity.class, waitForStart(com.obdario.login.activity.kt.RegistSexSetActivity.class)).setup().get(), "男");
        ((EditText) nickname.findViewById(R.id.editText)).setText("Sunnydayforever");
        ShownTexts.tap(nickname.findViewById(R.id.commonButton));
        com.obdario.login.activity.kt.RegistPhotoMainActivity photo = Robolectric.buildActivity(
                com.obdario.login.activity.kt.RegistPhotoMainActivity.class, waitForStart(com.obdario.login.activity.kt.RegistPhotoMainActivity.class)).setup().get();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(nickname);   // under the photo step
        photo.onBackPressed();
        com.obdario.login.activity.kt.RegistNickNameActivity again = Robolectric.buildActivity(
                com.obdario.login.activity.kt.RegistNickNameActivity.class, waitForStart(com.obdario.login.activity.kt.RegistNickNameActivity.class)).setup().get();
        showScreen(again);
        EditText name = again.findViewById(R.id.editText);
        assertTrue(name.getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals("Sunnydayforever", name.getText().toString());
    }

    /**
     * A nickname at the field's full 20 letters: two letters selected and one typed over them (as the
     * keyboard puts it in) leave the field with the typed letter in place of the two.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aLetterTypedOverASelectionOfAFullNicknameTakesItsPlace() throws Exception {
        String mobile = nextMobile("139");
        com.obdario.login.prefs.LoginPrefs.getInstance().clearRegisterInfo();
        typeCode(startToCodeScreenForNewNumber(mobile), waitForCode(mobile));
        com.obdario.login.activity.kt.RegistNickNameActivity nickname = nicknamePage(Robolectric.buildActivity(
                com.obdario.login.activity.kt.RegistSexSetActivity.class, waitForStart(com.obdario.login.activity.kt.RegistSexSetActivity.class)).setup().get(), "男");
        EditText name = nickname.findViewById(R.id.editText);
        name.setText("Sunnydayforeverabcde");
        name.setSelection(0, 2);
        name.getText().replace(name.getSelectionStart(), name.getSelectionEnd(), "F");
        idle();
        assertTrue(name.getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals("Fnnydayforeverabcde", name.getText().toString());
    }

    /** A code that is not the one sent: the server refuses it, the screen says so, no account is made. */
    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        String mobile = "13800138003";
        LoginEnterCodeActivity codeScreen = startToCodeScreenForNewNumber(mobile);
        String code = waitForCode(mobile);
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
        typeCode(codeScreen, wrong);

        waitForToast("验证码错误");
        assertNull(backend.userIdFor(mobile));
        assertFalse(codeScreen.isFinishing());
    }

    /**
     * No code typed: the boxes report only a complete code, so a tap on them sends nothing and the
     * screen stays; the screen's own guard for an empty code (submitVerifyCode, which the boxes
     * call with what was typed) answers "请输入验证码" without a request.
     */
    @Test
    public void emptySmsCodeAsksForTheCode() throws Exception {
        String mobile = "13800138004";
        LoginEnterCodeActivity codeScreen = startToCodeScreenForNewNumber(mobile);
        waitForCode(mobile);
        waitForTheBoxesFirstCheck();
        VerificationView boxes = codeScreen.findViewById(R.id.vv_code);
        ShownTexts.tap(ShownTexts.scrolledTo(boxes.getChildAt(boxes.getChildCount() - 1)));   // the overlay over the boxes
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        Field verifyCode = LoginEnterCodeActivity.class.getDeclaredField("verifyCode");
        verifyCode.setAccessible(true);
        verifyCode.set(codeScreen, "");
        Method submit = LoginEnterCodeActivity.class.getDeclaredMethod("submitVerifyCode");
        submit.setAccessible(true);
        submit.invoke(codeScreen);
        idle();

        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull("nothing was registered", backend.userIdFor(mobile));
        assertFalse(codeScreen.isFinishing());
    }

    /**
     * The same device signs in again: the first password sign-in from it needs the SMS code (101),
     * the stand-in keeps the device's udid, and the second one (after a wrong password) goes
     * straight to the main screen.
     */
    @Test
    public void secondPasswordLoginFromTheSameDeviceNeedsNoCode() throws Exception {
        String mobile = "13800138005";
        String userId = backend.addAccount(mobile, "secret123", "小红", "2");
        signInWithPassword(mobile, "secret123");
        LoginEnterCodeActivity codeScreen = Robolectric.buildActivity(LoginEnterCodeActivity.class,
                waitForStart(LoginEnterCodeActivity.class)).setup().get();
        typeCode(codeScreen, waitForCode(mobile));
        waitForStart(MainTabActivity.class);
        startSignedOut();
        shadowOf(app).clearNextStartedActivities();

        LoginEnterPasswordActivity again = signInWithPassword(mobile, "wrong-pass");
        waitForToast("账号或密码错误");
        assertNull(nextStartOf(MainTabActivity.class));
        ((EditText) again.findViewById(R.id.num)).setText("secret123");
        ShownTexts.tap(again.findViewById(R.id.tv_next));

        waitForStart(MainTabActivity.class);
        assertNull("no code screen for a known device", nextStartOf(LoginEnterCodeActivity.class));
        assertEquals(userId, AppSession.getInstance().getUserId());
        assertEquals(backend.tokenFor(userId), AppSession.getInstance().getUserToken());
    }

    /**
     * "Forgot password" after the number screen: check_login's show_retrieve_account ("1" for a
     * known number) is kept, and the code screen in its find-password mode offers the account
     * recovery; the code is checked and the reset screen sets the new password (lostpwd).
     */
    @Test
    public void forgottenPasswordIsResetFromTheNumberScreen() throws Exception {
        String mobile = "13800138006";
        backend.addAccount(mobile, "oldpass1", "阿紫", "2");
        LoginActivity login = startToLoginScreen();
        enterMobileAndGoOn(login, mobile);
        LoginEnterPasswordActivity passwordScreen = Robolectric.buildActivity(LoginEnterPasswordActivity.class,
                waitForStart(LoginEnterPasswordActivity.class)).setup().get();
        ShownTexts.tap(passwordScreen.findViewById(R.id.tv_forget_send));

        Intent toCode = waitForStart(LoginEnterCodeActivity.class);
        assertEquals(2, toCode.getIntExtra("type_code", 0));
        LoginEnterCodeActivity codeScreen = Robolectric.buildActivity(LoginEnterCodeActivity.class, toCode).setup().get();
        showScreen(codeScreen);
        assertEquals("the account recovery is offered", View.VISIBLE, codeScreen.findViewById(R.id.tv_no_receive_code).getVisibility());
        typeCode(codeScreen, waitForCode(mobile));

        Intent toReset = waitForStart(LoginEnterPasswordActivity.class);
        assertEquals(2, toReset.getIntExtra("type_password", 0));
        LoginEnterPasswordActivity reset = Robolectric.buildActivity(LoginEnterPasswordActivity.class, toReset).setup().get();
        ((EditText) reset.findViewById(R.id.num)).setText("newpass2");
        ((EditText) reset.findViewById(R.id.num_two)).setText("newpass2");
        ShownTexts.tap(reset.findViewById(R.id.tv_next_two));
        waitForStart(LoginEnterCodeActivity.class);

        // the stand-in took the new password: a sign-in with the old one is refused
        request(null, "u/verifycode", "mobile", mobile);
        assertEquals(0, request(null, "u/login", "mobile", mobile, "verifycode", backend.codeFor(mobile)).getInt("errno"));
        assertEquals(2, new JSONObject(ApiRequests.login("86", mobile, "oldpass1", "", false).data).getInt("errno"));
    }

    /**
     * The discover hub: its main tab shows the entries the server's menu names (discover.php), and
     * each entry opens its screen through its link.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void discoverTabOpensItsEntries() throws Exception {
        useSession(signedInAccount("小蓝"));
        PreferenceUtils.putString("button_tabs", "[{\"name\":\"yinyuan\",\"flag\":\"0\"},{\"name\":\"discover\",\"flag\":\"0\"}]");
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class)).setup().get();
        ShownTexts.tapText(main.findViewById(com.luck.picture.lib.R.id.tabLayout), "发现");
        idle();
        Activity hub = main.getLocalActivityManager().getCurrentActivity();
        assertEquals("DiscoverActivity", hub.getClass().getSimpleName());

        List<View> entries = new ArrayList<>();
        waitUntil(() -> {
            entries.clear();
            collectEntries(hub.getWindow().getDecorView(), entries);
            return entries.size() == 2;
        }, "the hub's entries");
        showScreen(main);
        String[][] expected = {{"动态", "com.obdario.dynamic.view.DynamicListActivity"},
                {"礼物商城", "com.obdario.chat.activity.GiftShopActivity"}};
        for (int i = 0; i < expected.length; i++) {
            int entry = i;   // (the hub's list may be bound again meanwhile: its rows as shown now)
            waitUntil(() -> {
                entries.clear();
                collectEntries(hub.getWindow().getDecorView(), entries);
                return entries.size() == 2 && entries.get(entry).isShown();
            }, "the hub's entry " + expected[i][0]);
            assertEquals(expected[i][0], ((com.obdario.discover.model.bean.DiscoverBean.DiscoverDataBean) entries.get(i).getTag()).getText());
            shadowOf(app).clearNextStartedActivities();
            ShownTexts.tap(ShownTexts.scrolledTo(entries.get(i)));
            idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(expected[i][1], opened.getComponent().getClassName());
            // the screen the entry opens comes up (the moments list, the gift shop)
            Activity screen = Robolectric.buildActivity(Class.forName(expected[i][1]).asSubclass(Activity.class), opened).setup().get();
            idle();
            assertFalse(screen.isFinishing());
            showScreen(screen);
        }
    }

    /**
     * WeChat and QQ sign-in, as far as their SDK stand-ins go: the login screen as a logout opens it
     * (MainTabActivity: LoginActivity with no login type) shows the other-login rows, QQ and WeChat
     * (Weibo's only when the server's start configuration has show_weibo_register_port "1", which
     * the stand-in's has not); a tap on WeChat's hands it to a WXAPI that is not installed and on
     * QQ's to a Tencent login that cancels; nobody is signed in and no main screen opens.
     */
    @Test
    public void weChatAndQqLoginGoAsFarAsTheirStandIns() throws Exception {
        startToLoginScreen();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        showScreen(login);
        OtherLoginView other = findOtherLoginView(login.getWindow().getDecorView());
        androidx.recyclerview.widget.RecyclerView rows = other.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        String[] ways = {"qq", "weixin"};
        for (int i = 0; i < ways.length; i++) {
            Thread.sleep(600);
            ShownTexts.tap(rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_icon));
            idle();
            if (i == 0) {
                // the agreement not yet ticked: the screen asks for it first, and the login goes on once agreed
                android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                assertTrue(asked instanceof com.obdario.common.dialog.AgreementDialog && asked.isShowing());
                assertEquals("", PreferenceUtils.getString("LOGIN_TYPE", ""));
                ShownTexts.tap(asked.findViewById(R.id.tv_agree));
            }
            Thread.sleep(300);
            idle();
            assertEquals("the way chosen is kept for the login that would follow", ways[i], PreferenceUtils.getString("LOGIN_TYPE", ""));
            assertNull(nextStartOf(MainTabActivity.class));
        }
        assertNull(nextStartOf(MainTabActivity.class));
        assertEquals("", String.valueOf(AppSession.getInstance().getUserToken()).replace("null", ""));
    }

    /**
     * The profile's photo step (RegistPhotoMainActivity, after the nickname): a woman without a
     * photo is asked for one ("请上传头像"); a man may go on without, his profile is submitted
     * (setinfo) and the main screen opens.
     */
    @Test
    public void photoStepAsksWomenForAPhotoAndLetsMenGoOn() throws Exception {
        String[] woman = signedInAccount(nextMobile("138"), "", "2");
        useSession(woman);
        com.obdario.login.prefs.LoginPrefs.getInstance().setRegisterPhoto("");
        com.obdario.login.prefs.LoginPrefs.getInstance().setRegisterSex("2");
        com.obdario.login.activity.kt.RegistPhotoMainActivity step = Robolectric.buildActivity(
                com.obdario.login.activity.kt.RegistPhotoMainActivity.class).setup().get();
        showScreen(step);
        shadowOf(app).clearNextStartedActivities();
        ShownTexts.tap(step.findViewById(R.id.commonButton));
        idle();
        android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(asked != null && asked.isShowing());
        List<String> texts = new ArrayList<>();
        collectTexts(asked.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("请上传头像"));
        assertNull(nextStartOf(MainTabActivity.class));

        String[] man = signedInAccount(nextMobile("138"), "", "1");
        useSession(man);
        com.obdario.login.prefs.LoginPrefs.getInstance().setRegisterSex("1");
        step = Robolectric.buildActivity(com.obdario.login.activity.kt.RegistPhotoMainActivity.class).setup().get();
        ShownTexts.tap(step.findViewById(R.id.commonButton));
        waitForStart(MainTabActivity.class);
        assertEquals("the server has the photo step done", "3", request(man, "u/userinfo").getString("register_status"));
    }

    /**
     * The job "recover account": the code screen of the password reset offers the recovery; its
     * page asks for the name and the ID number, the server refuses a malformed number, and a
     * right one starts the face certification (kept with the account), which the face stand-in
     * never completes: the page waits in "正在认证...".
     */
    @Test
    public void accountRecoveryGoesAsFarAsTheFaceCheck() throws Exception {
        String mobile = "13800138007";
        String userId = backend.addAccount(mobile, "oldpass1", "阿青", "2");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        LoginActivity login = startToLoginScreen();
        enterMobileAndGoOn(login, mobile);
        LoginEnterPasswordActivity passwordScreen = Robolectric.buildActivity(LoginEnterPasswordActivity.class,
                waitForStart(LoginEnterPasswordActivity.class)).setup().get();
        ShownTexts.tap(passwordScreen.findViewById(R.id.tv_forget_send));
        LoginEnterCodeActivity codeScreen = Robolectric.buildActivity(LoginEnterCodeActivity.class,
                waitForStart(LoginEnterCodeActivity.class)).setup().get();
        ShownTexts.tap(ShownTexts.scrolledTo(codeScreen.findViewById(R.id.tv_no_receive_code)));
        Intent toRecovery = waitForStart(com.obdario.login.activity.RetrieveAccountActivity.class);
        assertEquals(mobile, toRecovery.getStringExtra("username"));
        com.obdario.login.activity.RetrieveAccountActivity recovery = Robolectric.buildActivity(
                com.obdario.login.activity.RetrieveAccountActivity.class, toRecovery).setup().get();
        showScreen(recovery);
        TextView next = recovery.findViewById(R.id.tv_next);
        EditText name = recovery.findViewById(2131297567);
        EditText idNumber = recovery.findViewById(2131297549);

        ShownTexts.tap(next);
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        name.setText("李青");
        ShownTexts.tap(next);
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        idNumber.setText("11010519");
        ShownTexts.tap(next);
        waitForToast("身份证号码格式不正确");
        assertEquals("下一步", next.getText().toString());

        idNumber.setText("110105 19491231002x");
        ShownTexts.tap(next);
        waitUntil(() -> profileOf(userId).optJSONObject("retrieval") != null, "the certification started");
        JSONObject retrieval = profileOf(userId).getJSONObject("retrieval");
        assertEquals("李青", retrieval.getString("truename"));
        assertEquals("11010519491231002X", retrieval.getString("idnumber"));
        assertEquals("0", retrieval.getString("passed"));
        idle();
        assertEquals("正在认证...", next.getText().toString());
        assertFalse(next.isEnabled());
        assertNull(nextStartOf(com.obdario.login.activity.RetrieveAccountNewPhoneActivity.class));
    }

    /** The user's profile as the server keeps it. */
    private static JSONObject profileOf(String userId) {
        try {
            return request(null, "u/userinfo", "userid", userId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The profile page of register_type "5" (the page a start configuration without a type opens): tapping the avatar opens the
     * picker; a cancelled pick leaves the avatar as it was, a picked (cropped) picture goes to the
     * object storage and its key to upimg.php, which makes it the account's avatar; a second
     * picture replaces it.
     */
    @Test
    public void profilePageUploadsThePickedAvatar() throws Exception {
        String[] account = signedInAccount(nextMobile("138"), "", "1");
        useSession(account);
        UserDetailActivity5 profile = Robolectric.buildActivity(UserDetailActivity5.class,
                new Intent(app, UserDetailActivity5.class).putExtra("KEY_TYPE", "5")).setup().get();
        String before = request(account, "u/userinfo").optString("avatar");
        String last = before;
        for (int pick = 0; pick < 3; pick++) {
            shadowOf(app).clearNextStartedActivities();
            Thread.sleep(600);
            ShownTexts.tap(profile.findViewById(2131298233));
            idle();
            Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
            if (pick == 0) {
                shadowOf(profile).receiveResult(picker, Activity.RESULT_CANCELED, null);
                idle();
                Thread.sleep(1000);
                assertEquals("a cancelled pick leaves the avatar", before, request(account, "u/userinfo").optString("avatar"));
                continue;
            }
            File picture = new File(app.getCacheDir(), "avatar" + pick + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(pick == 1 ? 0xFF3366CC : 0xFFCC6633);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(profile).receiveResult(picker, Activity.RESULT_OK,
                    new Intent().setDataAndType(android.net.Uri.fromFile(picture), "image/jpeg"));
            String previous = last;
            waitUntil(() -> {
                idle();
                try {
                    return !previous.equals(request(account, "u/userinfo").optString("avatar"));
                } catch (Exception e) {
                    return false;
                }
            }, "the server has the new avatar");
            last = request(account, "u/userinfo").optString("avatar");
            String key = last.substring(last.indexOf('/', "https://".length()) + 1);
            assertTrue(last, key.startsWith("avatar_194/l/"));
            assertNotNull("the avatar is the uploaded picture", backend.objects.get(key));
            String shown = last;
            waitUntil(() -> {
                idle();
                return shown.equals(ApplicationBase.getCurrentUserInfo().getAvatar());
            }, "the page keeps the server's avatar");
        }
    }

    /**
     * The job "the login screen's agreements": a finger on the agreement line's 用户协议 and on its 隐私权政策 opens each page
     * (SetHelpActivity) that the stand-in serves under its title (user/policy, user/privacy); a finger on the line's 和
     * opens nothing.
     */
    @Test
    public void theLoginScreensAgreementsOpenTheirPages() throws Exception {
        LoginActivity login = startToLoginScreen();
        TextView line = login.findViewById(R.id.tv_agreement);
        String[] words = {"和", "用户协议", "隐私权政策"};
        for (String word : words) {
            shadowOf(app).clearNextStartedActivities();
            Thread.sleep(600);
            fingerOnWord(line, word);
            if (word.equals("和")) {
                idle();
                assertNull(nextStartOf(SetHelpActivity.class));
                continue;
            }
            SetHelpActivity page = Robolectric.buildActivity(SetHelpActivity.class, waitForStart(SetHelpActivity.class)).setup().get();
            idle();
            String html = com.obdario.more.view.WalletBalanceJobTest.loadedPage(page.getWindow().getDecorView());
            assertTrue(html, html.contains("<title>" + word + "</title>"));
            com.obdario.me.view.MeTabJobTest.drawn(page.getWindow().getDecorView(), "login-" + word);
            page.finish();
        }
    }

    /**
     * The job "start" with a stored open-screen image (show_time 10 s): the user sends the app to the
     * background while the image's countdown runs; the start page waits there and goes on to the
     * login screens only when the user comes back.
     */
    @Test
    public void anOpenScreenImageLeftInTheBackgroundGoesOnOnlyOnTheReturn() throws Exception {
        String key = "common_KEY_OPEN_SCREEN_" + AppSession.getInstance().getUserId();
        String picUrl = "https://img.example.com/open_screen_bg.png";
        File image = new File(com.obdario.common.util.AppStorage.openScreenPath
                + com.rensavio.obdario.commonlibrary.utils.FileUtil.getFileName(picUrl));
        long now = System.currentTimeMillis() / 1000L;
        try {
            // the open-screen image as an earlier start stored it: its picture on disk and its times
            image.getParentFile().mkdirs();
            Bitmap picture = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(image)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            com.rensavio.obdario.commonlibrary.helper.PreferenceManager2.getInstance().saveString(key,
                    new JSONObject().put("pic_url", picUrl).put("start_time", String.valueOf(now - 100))
                            .put("end_time", String.valueOf(now + 3600)).put("show_time", "10").toString());

            ActivityController<AppStartPager> start = Robolectric.buildActivity(AppStartPager.class,
                    new Intent(app, AppStartPager.class)).setup();
            assertFalse("the open-screen image shows", start.get().isFinishing());
            assertEquals(View.VISIBLE, start.get().findViewById(R.id.splash_img).getVisibility());
            // the user goes to the home screen while the countdown runs
            start.pause().stop();
            TextView countdown = start.get().findViewById(R.id.splask_time);
            // the countdown runs on in the background until its last second, and a little more
            waitUntil(() -> "跳过  1s".contentEquals(countdown.getText()), "the countdown's last second");
            long until = System.currentTimeMillis() + 500;
            while (System.currentTimeMillis() < until) {
                idle();
                Thread.sleep(50);
            }
            assertNull("nothing opens while the app is in the background", nextStartOf(LoginQuickActivity.class));
            assertFalse(start.get().isFinishing());
            // back to the app: the start page goes on
            start.restart().start().resume();
            waitForStart(LoginQuickActivity.class);
            assertTrue(start.get().isFinishing());
        } finally {
            com.rensavio.obdario.commonlibrary.helper.PreferenceManager2.getInstance().saveString(key, "");
            image.delete();
        }
    }

    /** A finger put down and lifted on the middle of the word in the text view (its link, if the word is one, takes it). */
    private static void fingerOnWord(TextView view, String word) {
        int at = view.getText().toString().indexOf(word) + word.length() / 2;
        android.text.Layout layout = view.getLayout();
        int line = layout.getLineForOffset(at);
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        float x = origin[0] + view.getTotalPaddingLeft() - view.getScrollX() + layout.getPrimaryHorizontal(at);
        float y = origin[1] + view.getTotalPaddingTop() - view.getScrollY() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        View root = view.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent press = android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(press);
        android.view.MotionEvent lift = android.view.MotionEvent.obtain(down, down + 80, android.view.MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(lift);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // ---- the way through the screens ----

    /**
     * AppStartPager -> LoginQuickActivity -> LoginActivity. LoginQuickActivity itself can't be built
     * here: its onCreate parses text colours whose strings the first commit holds empty
     * (Color.parseColor("")), so the test goes on as its login button "其他手机号/账号登录" does
     * (startLoginActivity: LoginActivity with intent_type_key 2), after the agreement that its
     * dialog records.
     */
    private LoginActivity startToLoginScreen() throws Exception {
        ActivityController<AppStartPager> start = Robolectric.buildActivity(AppStartPager.class,
                new Intent(app, AppStartPager.class)).setup();
        // nothing stored to show (no ad, no open-screen image) and nobody signed in: straight on
        assertTrue(start.get().isFinishing());
        waitForStart(LoginQuickActivity.class);
        PreferenceUtils.putBoolean("agreement_dialog_show", true);
        Intent toLogin = new Intent(app, LoginActivity.class).putExtra("intent_type_key", 2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        showScreen(login);
        return login;
    }

    /** Number screen, then the password screen with that password; the password screen. */
    private LoginEnterPasswordActivity signInWithPassword(String mobile, String password) throws Exception {
        LoginActivity login = startToLoginScreen();
        enterMobileAndGoOn(login, mobile);
        LoginEnterPasswordActivity passwordScreen = Robolectric.buildActivity(LoginEnterPasswordActivity.class,
                waitForStart(LoginEnterPasswordActivity.class)).setup().get();
        ((EditText) passwordScreen.findViewById(R.id.num)).setText(password);
        ShownTexts.tap(passwordScreen.findViewById(R.id.tv_next));
        return passwordScreen;
    }

    /**
     * The gender page's word tapped and 下一步: the nickname page it opens shows a suggested name in its
     * field, and another after a tap on "get name"; that page.
     */
    private com.obdario.login.activity.kt.RegistNickNameActivity nicknamePage(com.obdario.login.activity.kt.RegistSexSetActivity gender, String word) throws Exception {
        showScreen(gender);
        ShownTexts.press(ShownTexts.withText(gender.getWindow().getDecorView(), word), 50);   // a finger on the word (over its choice's picture)
        Thread.sleep(600);
        ShownTexts.tap(gender.findViewById(R.id.commonButton));
        com.obdario.login.activity.kt.RegistNickNameActivity page = Robolectric.buildActivity(com.obdario.login.activity.kt.RegistNickNameActivity.class,
                waitForStart(com.obdario.login.activity.kt.RegistNickNameActivity.class)).setup().get();
        EditText name = page.findViewById(R.id.editText);
        waitUntil(() -> name.length() > 0 && name.getGlobalVisibleRect(new android.graphics.Rect()), "a suggested name shown");
        String first = name.getText().toString();
        showScreen(page);
        ShownTexts.tapText(page.getWindow().getDecorView(), "get name");
        waitUntil(() -> name.length() > 0 && !first.contentEquals(name.getText()), "another name");
        showScreen(page);
        return page;
    }

    private void enterMobileAndGoOn(LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.editText)).setText(mobile);
        ShownTexts.tap(login.findViewById(R.id.tv_next));
    }

    /** A number the server does not know: check_login answers 103 and the code screen opens. */
    private LoginEnterCodeActivity startToCodeScreenForNewNumber(String mobile) throws Exception {
        LoginActivity login = startToLoginScreen();
        enterMobileAndGoOn(login, mobile);
        Intent toCode = waitForStart(LoginEnterCodeActivity.class);
        assertEquals(mobile, toCode.getStringExtra("username"));
        assertEquals(1, toCode.getIntExtra("type_code", 0));
        return Robolectric.buildActivity(LoginEnterCodeActivity.class, toCode).setup().get();
    }

    /** Types the code into the boxes one digit at a time, as the keyboard would. */
    private void typeCode(LoginEnterCodeActivity codeScreen, String code) {
        waitForTheBoxesFirstCheck();
        VerificationView boxes = codeScreen.findViewById(R.id.vv_code);
        assertEquals("one box per digit", code.length(), boxes.getChildCount() - 1);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
        idle();
    }

    /**
     * The boxes check themselves 200 ms after they appear (the first empty one takes the focus);
     * a user types after that.
     */
    private void waitForTheBoxesFirstCheck() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    // ---- what each screen shows ----

    /** Prints the screen's visible texts and saves a picture of it under target/start-screens. */
    private void showScreen(Activity screen) throws Exception {
        idle();
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("[" + screen.getClass().getSimpleName() + "] " + String.join(" | ", texts));
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File folder = new File("target/start-screens");
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, (++screens) + "-" + screen.getClass().getSimpleName() + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static OtherLoginView findOtherLoginView(View view) {
        if (view instanceof OtherLoginView) {
            return (OtherLoginView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                OtherLoginView found = findOtherLoginView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The discover hub's entry rows (ll_item, tagged with their menu entry), in screen order. */
    private static void collectEntries(View view, List<View> into) {
        if (view.getId() == com.luck.picture.lib.R.id.ll_item
                && view.getTag() instanceof com.obdario.discover.model.bean.DiscoverBean.DiscoverDataBean) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEntries(((ViewGroup) view).getChildAt(i), into);
            }
        }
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
}
