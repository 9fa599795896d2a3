package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.match.activity.GirlOnlineAcitivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The job "call prices": the online page's charge button (as the link obdario://callcharge) opens CallChargeSetActivity, which loads the
 * choices through the old client (HttpInterfaceUri: http://setting.chatapp.example/callcharge.php,
 * reaching the stand-in as this JVM's HTTP proxy) and, on leaving, saves the ticked one
 * (setcallcharge.php); the stand-in keeps it on the account and lists it as chosen next time.
 * Nothing the app reaches starts that online page (GirlOnlineAcitivity) or parses that link
 * (ParseJsonData.parseWebViewTag, called only from NearByUserActivity, which nothing starts): a user
 * sets the prices on the call message settings, from the me tab's settings (the last test).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class CallChargeJobTest extends BackendTestBase {

    private String[] account;

    @Before
    public void signIn() throws Exception {
        account = signedInAccount(nextMobile("136"), "定价的人", "2");
        useSession(account);
    }

    @Test
    public void theTickedChargeIsSavedAndShownNextTime() throws Exception {
        CallChargeSetActivity page = openFromTheOnlinePage();
        assertEquals("免费", checkedRow(page));

        choose(page, "30金币/分钟");
        leave(page);
        waitUntil(() -> "2".equals(serverChoice()), "the charge saved on the server");

        CallChargeSetActivity reopened = openFromTheOnlinePage();
        // the rows kept from the last visit may show before the server's answer ticks the saved one
        waitUntil(() -> "30金币/分钟".equals(checkedRow(reopened)), "the saved charge ticked");
        page = reopened;
        choose(page, "10金币/分钟");
        choose(page, "60金币/分钟");
        leave(page);
        waitUntil(() -> "3".equals(serverChoice()), "the last ticked charge saved");
    }

    /** A second tap unticks the charge: leaving with none ticked saves the free one. */
    @Test
    public void untickingTheChargeSavesFree() throws Exception {
        CallChargeSetActivity page = openFromTheOnlinePage();
        choose(page, "10金币/分钟");
        leave(page);
        waitUntil(() -> "1".equals(serverChoice()), "the charge saved on the server");

        CallChargeSetActivity reopened = openFromTheOnlinePage();
        waitUntil(() -> "10金币/分钟".equals(checkedRow(reopened)), "the saved charge ticked");
        choose(reopened, "10金币/分钟");
        leave(reopened);
        waitUntil(() -> "0".equals(serverChoice()), "the free charge saved");
    }

    // ---- helpers ----

    /**
     * The screen as the online page's charge button (btn_charge_set) starts it, once the server's
     * rows show.
     */
    private CallChargeSetActivity openFromTheOnlinePage() throws Exception {
        GirlOnlineAcitivity online = Robolectric.buildActivity(GirlOnlineAcitivity.class).setup().get();
        assertTrue(ShownTexts.tap(online.findViewById(R.id.btn_charge_set)));
        Intent started = waitForStart(CallChargeSetActivity.class);
        ActivityController<CallChargeSetActivity> controller = Robolectric.buildActivity(CallChargeSetActivity.class, started).setup();
        CallChargeSetActivity page = controller.get();
        waitUntil(() -> list(page).getCount() == 4 && "60金币/分钟".equals(rowText(page, 3)), "the four charges");
        return page;
    }

    private static ListView list(CallChargeSetActivity page) {
        return page.findViewById(R.id.lv_call_charge_set);
    }

    /** The text of the row at that position as the screen shows it (the list scrolled to it); null while it is not shown. */
    private String rowText(CallChargeSetActivity page, int position) {
        CheckedTextView row = (CheckedTextView) ShownTexts.row(list(page), position);
        return row == null || !row.isShown() ? null : String.valueOf(row.getText());
    }

    /** The shown row with the tick. */
    private String checkedRow(CallChargeSetActivity page) {
        for (int i = 0; i < list(page).getCount(); i++) {
            CheckedTextView row = (CheckedTextView) ShownTexts.row(list(page), i);
            if (row != null && row.isShown() && row.isChecked()) {
                return String.valueOf(row.getText());
            }
        }
        return null;
    }

    private void choose(CallChargeSetActivity page, String name) throws InterruptedException {
        for (int i = 0; i < list(page).getCount(); i++) {
            if (name.equals(rowText(page, i))) {
                Thread.sleep(600);
                assertTrue(ShownTexts.tap(ShownTexts.row(list(page), i)));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The back button of the title bar: it saves the ticked charge and closes the screen. */
    private void leave(CallChargeSetActivity page) {
        assertTrue(ShownTexts.tap(page.findViewById(R.id.leftButton)));
        assertTrue(page.isFinishing());
    }

    /**
     * The call message settings (ChargeSettingActivity), from the settings page's 收费设置 row (the settings
     * from the me tab's 设置 row):
     * the page shows the user's charge and switches from the server (setting/callcharge_web); the
     * charge row's wheel closed with 取消 keeps the charge, a charge chosen there is kept (act=save)
     * and shown; the 接受视频通话 switch turned off and 免打扰 turned on are kept and shown so on the
     * page opened again.
     */
    @Test
    public void theCallMessageSettingsKeepTheChosenChargeAndSwitch() throws Exception {
        // the me tab's 设置 row (obdario://settings) opens the settings page
        android.view.View tab = com.obdario.me.view.MeTabJobTest.meTabOf(com.obdario.me.view.MeTabJobTest.openMeTab(account, "定价的人"));
        waitUntil(() -> ShownTexts.listed(tab).contains("设置"), "the me tab's menu");
        com.obdario.control.init.ApplicationBase.userInfo = (com.obdario.user.model.UserInfo)
                com.obdario.model.net.entry.UserApiHelper.getUserInfo(account[0]).getTertiary();
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(com.obdario.me.view.MeTabJobTest.rowOf(tab, "设置", R.id.rel_me_menu)));
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class,
                waitForStart(MoreSettingActivity.class)).setup().get();
        idle();
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        ShownTexts.scrolledTo(settings.findViewById(R.id.call_charge_desc));
        ShownTexts.tapText(settings.getWindow().getDecorView(), "收费设置");   // the row's label, in its click view
        ChargeSettingActivity page = Robolectric.buildActivity(ChargeSettingActivity.class,
                waitForStart(ChargeSettingActivity.class)).setup().get();
        android.view.View shown = page.getWindow().getDecorView();
        waitUntil(() -> com.obdario.standin.ShownTexts.listed(shown).contains("别人和你视频通话时每分钟付0金币"), "the server's charge");
        assertTrue(com.obdario.standin.ShownTexts.listed(shown).contains("免费"));

        // the charge row's wheel closed with 取消: the charge stays free
        android.app.Dialog wheel = openTheChargeWheel(shown);
        ShownTexts.tap(wheel.getWindow().getDecorView().findViewWithTag("cancel"));
        idle();
        assertEquals("0", chargeOnServer());

        // 60金币/分钟 chosen: kept and shown
        wheel = openTheChargeWheel(shown);
        java.util.List<com.obdario.pickerview.pick3.WheelView> wheels = new java.util.ArrayList<>();
        collectWheels(wheel.getWindow().getDecorView(), wheels);
        wheels.get(0).setCurrentItem(3);
        ShownTexts.tap(wheel.getWindow().getDecorView().findViewWithTag("submit"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        waitUntil(() -> "3".equals(chargeOnServer()), "the charge kept");
        assertTrue(com.obdario.standin.ShownTexts.listed(shown).contains("60金币/分钟"));

        // video calls turned off
        android.widget.CheckBox video = rowOf(shown, "接受视频通话").findViewById(com.luck.picture.lib.R.id.radioButton);
        assertTrue(video.isChecked());
        Thread.sleep(600);
        ShownTexts.tap(video);
        waitUntil(() -> "0".equals(switchOnServer("video_switch")), "video calls off on the server");
        assertEquals("0", switchOnServer("dndenable"));
        // do not disturb turned on as well
        android.widget.CheckBox dnd = rowOf(shown, "免打扰").findViewById(com.luck.picture.lib.R.id.radioButton);
        Thread.sleep(600);
        ShownTexts.tap(dnd);
        waitUntil(() -> "1".equals(switchOnServer("dndenable")), "do not disturb on the server");
        // the page opened again from the settings row shows both as kept
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.rl_call_charging))));
        ChargeSettingActivity again = Robolectric.buildActivity(ChargeSettingActivity.class,
                waitForStart(ChargeSettingActivity.class)).setup().get();
        android.view.View shownAgain = again.getWindow().getDecorView();
        waitUntil(() -> withText(shownAgain, "免打扰") != null
                && ((android.widget.CheckBox) rowOf(shownAgain, "免打扰").findViewById(com.luck.picture.lib.R.id.radioButton)).isChecked()
                && !((android.widget.CheckBox) rowOf(shownAgain, "接受视频通话").findViewById(com.luck.picture.lib.R.id.radioButton)).isChecked(),
                "the switches as kept");
    }

    private android.app.Dialog openTheChargeWheel(android.view.View shown) throws InterruptedException {
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(rowOf(shown, "视频通话收费")));
        idle();
        android.app.Dialog wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the charges' wheel", wheel != null && wheel.isShowing());
        return wheel;
    }

    private String chargeOnServer() {
        try {
            return request(account, "setting/callcharge_web").getJSONArray("data").getJSONArray(0).getJSONObject(0).getString("value");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void collectWheels(android.view.View view, java.util.List<com.obdario.pickerview.pick3.WheelView> out) {
        if (view instanceof com.obdario.pickerview.pick3.WheelView) {
            out.add((com.obdario.pickerview.pick3.WheelView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectWheels(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private String switchOnServer(String key) {
        try {
            JSONArray switches = request(account, "setting/callcharge_web").getJSONArray("data").getJSONArray(1);
            for (int i = 0; i < switches.length(); i++) {
                if (key.equals(switches.getJSONObject(i).getString("key"))) {
                    return switches.getJSONObject(i).getString("switch_value");
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The list row (the inner list's item) showing the name. */
    private android.view.View rowOf(android.view.View page, String name) {
        android.view.View row = withText(page, name);
        assertTrue("the row " + name, row != null);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        return row;
    }

    private static android.view.View withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String serverChoice() {
        try {
            JSONArray rows = request(account, "setting/callcharge").getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if ("2".equals(row.getString("selected"))) {
                    return row.getString("cid");
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
