package com.obdario.more.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The settings job "notification switches": the general settings page (CommonSettingActivity, from
 * the settings' 通用设置 row)
 * lists the switches the server keeps for the user (setting/common_setting) with their state; a
 * touch on a switch sends the new state (setting/setconfig) and the switch follows the server's
 * answer, so the page opened again shows the stored state.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the pictures of drawn()
public class SettingsSwitchesJobTest extends BackendTestBase {

    private String[] account;

    @Before
    public void signIn() throws Exception {
        account = signedInAccount(nextMobile("134"), "设置的人", "1");
        useSession(account);
    }

    @Test
    public void turningOffALiveReminderIsStoredOnTheServer() throws Exception {
        // the settings' 通用设置 row (shown by the configuration the main screen fetches) opens the page
        new com.obdario.common.asynctask.AfterTask(null).executeParallel(new String[0]);
        waitUntil(() -> "1".equals(com.obdario.control.init.ApplicationBase.getAfterBean().getVideo_auto_play()), "the configuration");
        MoreSettingActivity settings = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(account, "设置的人", "设置", R.id.rel_me_menu, MoreSettingActivity.class);
        idle();
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.common_setting_layout))));
        CommonSettingActivity page = Robolectric.buildActivity(CommonSettingActivity.class, waitForStart(CommonSettingActivity.class)).setup().get();
        CheckBox reminder = waitForSwitch(page, "家族开播提醒");
        assertTrue("on for a new account", reminder.isChecked());

        touch(reminder);
        waitUntil(() -> isOff(page, "家族开播提醒"), "the switch turns off");

        // the page opened again from the row reads the state back from the server
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.common_setting_layout))));
        CommonSettingActivity again = Robolectric.buildActivity(CommonSettingActivity.class, waitForStart(CommonSettingActivity.class)).setup().get();
        assertFalse(waitForSwitch(again, "家族开播提醒").isChecked());
    }

    /**
     * The 接受系统招呼 switch turned off (its notice confirmed with 确定) is stored off on the server: the page opened
     * again shows it off.
     */
    @Test
    public void turningOffSystemGreetingsIsStoredOnTheServer() throws Exception {
        MoreSettingActivity settings = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(account, "设置的人", "设置", R.id.rel_me_menu, MoreSettingActivity.class);
        idle();
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.common_setting_layout))));
        CommonSettingActivity page = Robolectric.buildActivity(CommonSettingActivity.class, waitForStart(CommonSettingActivity.class)).setup().get();
        CheckBox greetings = waitForSwitch(page, "接受系统招呼");
        assertTrue("on for a new account", greetings.isChecked());

        Thread.sleep(600);
        touch(greetings);
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the switch asks first", notice != null && notice.isShowing());
        ShownTexts.tapText(notice.getWindow().getDecorView(), "确定");
        idle();
        waitUntil(() -> isOff(page, "接受系统招呼"), "the switch turns off");

        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.common_setting_layout))));
        CommonSettingActivity again = Robolectric.buildActivity(CommonSettingActivity.class, waitForStart(CommonSettingActivity.class)).setup().get();
        assertFalse("kept off on the server", waitForSwitch(again, "接受系统招呼").isChecked());
    }

    /**
     * The job "the settings' pages": the settings' help icon (setting/help), its 个人信息收集与使用清单 and 个人信息第三方共享清单
     * rows, and 关于's 用户协议, 隐私政策, 播币规则 and live agreement rows each open a web page (SetHelpActivity) that the
     * stand-in serves under its title, the website's (m. + the configuration's website_url) among them; a tap on 关于's
     * title bar opens nothing.
     */
    @Test
    public void theSettingsPagesShowTheirTitles() throws Exception {
        MoreSettingActivity settings = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(account, "设置的人", "设置", R.id.rel_me_menu, MoreSettingActivity.class);
        idle();
        assertTrue(titled(settings, R.id.img_help, "帮助中心"));
        assertTrue(titled(settings, R.id.rl_collect, "个人信息收集与使用清单"));
        assertTrue(titled(settings, R.id.rl_share, "个人信息第三方共享清单"));
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.about_layout))));
        com.obdario.view.activity.SetAboutActivity about = Robolectric.buildActivity(com.obdario.view.activity.SetAboutActivity.class,
                waitForStart(com.obdario.view.activity.SetAboutActivity.class)).setup().get();
        idle();
        Thread.sleep(600);
        ShownTexts.tap(about.findViewById(R.id.title_view));
        idle();
        assertFalse(shadowOf(app).getNextStartedActivity() != null);
        int[] rows = {R.id.main_button_third2, R.id.relation_level_tag, R.id.corner_mark_icon, R.id.live_agreement_row, R.id.live_rule_row};
        String[] titles = {"用户协议", "隐私权政策", "播币规则", "直播协议", "直播规范"};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(titles[i], titled(about, rows[i], titles[i]));
        }
    }

    /**
     * Whether the row of the screen, tapped, opens the web page (SetHelpActivity) that the stand-in serves under the title;
     * its picture saved.
     */
    private boolean titled(android.app.Activity screen, int row, String title) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(screen.findViewById(row))));
        com.obdario.view.activity.SetHelpActivity page = Robolectric.buildActivity(com.obdario.view.activity.SetHelpActivity.class,
                waitForStart(com.obdario.view.activity.SetHelpActivity.class)).setup().get();
        idle();
        String html = WalletBalanceJobTest.loadedPage(page.getWindow().getDecorView());
        com.obdario.me.view.MeTabJobTest.drawn(page.getWindow().getDecorView(), "page-" + title);
        page.finish();
        idle();
        return html.contains("<title>" + title + "</title>");
    }

    /** A web page's link to another site's /weblogin.php: the user's login query is not sent there (the page stays). */
    @Test
    public void aLoginLinkToAnotherSiteIsNotGivenTheLogin() throws Exception {
        String url = "https://setting." + com.obdario.network.api.ApiRequests.getBaseDomain() + "/help.php";
        com.obdario.view.activity.SetHelpActivity page = Robolectric.buildActivity(com.obdario.view.activity.SetHelpActivity.class,
                new android.content.Intent(app, com.obdario.view.activity.SetHelpActivity.class).putExtra("url", url)).setup().get();
        idle();
        android.webkit.WebView web = WalletBalanceJobTest.webViewIn(page.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/weblogin.php?to=1");
        org.junit.Assert.assertEquals(url, shadowOf(web).getLastLoadedUrl());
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

    // ---- waiting ----

    /** Each step here runs the main looper's clock 20 ms on, so that what the page posts with a delay comes due. */
    @Override
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
