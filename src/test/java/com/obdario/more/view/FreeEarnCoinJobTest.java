package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.R;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.obdario.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.live.activity.InviteForRedPaperActivity;
import com.obdario.view.activity.MainTabActivity;

import java.time.Duration;

/**
 * The job "tasks": the task page (FreeEarnCoinActivity, as the link obdario://tasklist opens it)
 * lists the user's tasks from member/task in two tabs, each row with its own list's button; a done
 * task's button claims its coins (getreward), a task not yet done can't be claimed until it is, and a
 * claimed one not again.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class FreeEarnCoinJobTest extends BackendTestBase {

    @Test
    public void aDoneTaskGivesItsCoinsOnce() throws Exception {
        String[] account = signedInAccount(nextMobile("137"), "做任务", "1");
        String[] friend = signedInAccount(nextMobile("137"), "收礼物", "2");
        // the me tab's 任务中心 row (obdario://tasklist)
        FreeEarnCoinActivity page = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(account, "做任务", "任务中心", R.id.rel_me_menu, FreeEarnCoinActivity.class);
        ListView list = page.findViewById(R.id.lv_free_coin_newbie);
        waitUntil(() -> list.getChildCount() >= 2, "the tasks");
        assertEquals("每日登录", name(list, 0));
        assertEquals("送出一个礼物", name(list, 1));

        // each row shows its list's own button (TaskAdapter's btn_task_action here), which a finger reaches
        // through the other list's (btn_get, out of sight over it): signing in is done, its coins are claimed
        ShownTexts.press(ShownTexts.withText(list, "20金币"), 50);
        waitForToast("成功领取金币");
        assertEquals(1020, gold(account));
        assertFalse(button(list, 0).isEnabled());
        // no gift sent yet: a tap on that task's button gives nothing
        ShownTexts.press(ShownTexts.withText(list, "30金币"), 50);
        assertFalse(button(list, 1).isEnabled());
        assertEquals(1020, gold(account));
        assertEquals("任务未完成", request(account, "member/getreward", "taskid", "d2").getString("content"));

        // the second tab's list (TaskListAdapter, its own btn_get): the bound number's coins
        ShownTexts.tap(page.findViewById(R.id.rl_free_coin_daily));
        ListView newbie = page.findViewById(R.id.lv_free_coin_daily);
        waitUntil(() -> newbie.getChildCount() >= 2, "the second tab's tasks");
        assertEquals("绑定手机", name(newbie, 0));
        ShownTexts.press(ShownTexts.row(newbie, 0).findViewById(R.id.btn_get), 50);
        waitUntil(() -> gold(account) == 1070, "the bound number's coins");
        assertFalse(ShownTexts.row(newbie, 0).findViewById(R.id.btn_get).isEnabled());
        com.obdario.me.view.MeTabJobTest.drawn(page.getWindow().getDecorView(), "tasks");

        // once a gift is sent, the page shown again offers that task's coins too
        assertEquals(0, request(account, "gift/gift_send", "id", "1", "userid", friend[0], "num", "1").getInt("errno"));
        FreeEarnCoinActivity again = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(account, "做任务", "任务中心", R.id.rel_me_menu, FreeEarnCoinActivity.class);
        ListView list2 = again.findViewById(R.id.lv_free_coin_newbie);
        waitUntil(() -> list2.getChildCount() >= 2 && button(list2, 1).isEnabled(), "the gift task done");
        ShownTexts.tap(button(list2, 1));
        waitUntil(() -> gold(account) == 1090, "the gift task's coins");
        assertEquals("奖励已领取", request(account, "member/getreward", "taskid", "d1").getString("content"));
    }

    /**
     * The job "invite friends": the login fetches the user's invitation (shareapi, kept as
     * shareInfo); the task page's share task opens the share page (ShareUsActivity) with its
     * channels; the link copied and the SMS invitation carry the user's invite code, the SMS one is
     * reported (share_log) and makes the day's share task done, a QQ share the user cancels is not.
     */
    @Test
    public void theShareTaskOpensTheInvitationAndAnSmsOneIsReported() throws Exception {
        String[] account = signedInAccount(nextMobile("137"), "邀好友", "2");
        useSession(account);
        UserInfo me = new UserInfo();
        me.setUserid(account[0]);
        me.setNickname("邀好友");
        me.setGender("2");
        ApplicationBase.userInfo = me;
        SharePreferenceHelp.getInstance(app).setStringValue("shareInfo", "");
        // what the login does once the user is signed in
        AlbumRepository.refreshAlbum();
        waitUntil(() -> SharePreferenceHelp.getInstance(app).getStringValue("shareInfo", "").contains("code=" + account[0]), "the invitation kept");
        assertEquals("2", shareTask(account).getString("status"));

        FreeEarnCoinActivity tasks = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(account, "邀好友", "任务中心", R.id.rel_me_menu, FreeEarnCoinActivity.class);
        ListView list = tasks.findViewById(R.id.lv_free_coin_newbie);
        waitUntil(() -> list.getAdapter().getCount() >= 3, "the tasks");
        View row = ShownTexts.row(list, 2);
        assertEquals("分享给好友", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(row.findViewById(R.id.btn_task_action).isEnabled());
        ShownTexts.tap(row);
        ShareUsActivity share = Robolectric.buildActivity(ShareUsActivity.class, waitForStart(ShareUsActivity.class)).setup().get();
        assertEquals("微信", text(share, R.id.tv_item0));
        assertEquals("QQ好友", text(share, R.id.tv_item1));
        assertEquals("短信邀请", text(share, R.id.tv_item2));
        assertEquals("+10金币", text(share, R.id.tv_prize2));
        assertEquals("每天分享一次，得10金币", text(share, R.id.Q_LUCK_TIP_RIGHT));
        String link = "https://share." + com.obdario.network.api.ApiRequests.getBaseDomain() + "/invite.php?code=" + account[0];

        // QQ: the user leaves QQ without sharing; nothing is reported
        Thread.sleep(600);
        ShownTexts.tap(share.findViewById(R.id.rLayout_item1));
        idle();
        // the link copied
        Thread.sleep(600);
        ShownTexts.tap(share.findViewById(R.id.copylinkLayout));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("2", shareTask(account).getString("status"));

        // the SMS invitation: the composer gets the text with the link, and the share is reported
        Thread.sleep(600);
        ShownTexts.tap(share.findViewById(R.id.rLayout_item2));
        Intent sms = org.robolectric.Shadows.shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("我在这里等你，点开链接就能找到我：" + link, sms.getStringExtra("sms_body"));
        waitUntil(() -> {
            try {
                return "1".equals(shareTask(account).getString("status"));
            } catch (Exception e) {
                return false;
            }
        }, "the share task done");
    }

    private static JSONObject shareTask(String[] account) throws Exception {
        JSONArray daily = request(account, "member/task").getJSONObject("data").getJSONArray("daily");
        for (int i = 0; i < daily.length(); i++) {
            if ("d3".equals(daily.getJSONObject(i).getString("tid"))) {
                return daily.getJSONObject(i);
            }
        }
        throw new AssertionError("no share task");
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    private static View button(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.btn_task_action);
    }

    private static int gold(String[] account) {
        try {
            return request(account, "friend/init").getInt("gold");
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The job "red packets": the main screen's red packet icon (inviteRedPacketView) opens the
     * invitation packets (InviteForRedPaperActivity, live/invite_list): each friend who gave the
     * user's invite code on the profile page brings a cash packet. A packet opened and closed
     * unopened stays; each friend's packet opened (receivepackets) adds its cash once, and the
     * page then counts it.
     */
    @Test
    public void theMainScreensRedPacketListsTheInvitedFriendsPacketsGrabbedOnce() throws Exception {
        String[] me = signedInAccount(nextMobile("137"), "发邀请", "1");
        String[] he = signedInAccount(nextMobile("137"), "受邀甲", "1");
        String[] she = signedInAccount(nextMobile("137"), "受邀乙", "2");
        // the two gave the user's invite code on their profile pages (UserDetailActivity5 sends it as inviter)
        // a code that no account holds is refused, and invites no one
        assertEquals("邀请码不存在", request(he, "u/setinfo", "inviter", "99999999", "register_status", "3").getString("content"));
        request(he, "u/setinfo", "inviter", me[0], "register_status", "3");
        request(she, "u/setinfo", "inviter", me[0], "register_status", "3");
        useSession(me);
        UserInfo profile = new UserInfo();
        profile.setUserid(me[0]);
        profile.setNickname("发邀请");
        profile.setGender("1");
        ApplicationBase.userInfo = profile;
        UserLoginBiz.applyServerConfig();
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle();
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(main.findViewById(R.id.main_tab_activity_start_activity_2)));
        InviteForRedPaperActivity page = Robolectric.buildActivity(InviteForRedPaperActivity.class,
                waitForStart(InviteForRedPaperActivity.class)).setup().get();
        View screen = page.getWindow().getDecorView();
        waitUntil(() -> shownFriend(screen, "受邀乙") != null, "the invited friends");
        assertEquals("2", ((TextView) page.findViewById(R.id.inviteCountView)).getText().toString());
        assertEquals("0", ((TextView) page.findViewById(R.id.moneyView)).getText().toString());

        // his packet opened and closed unopened: nothing is grabbed, its button stays
        ShownTexts.tap(grabButtonOf(screen, "受邀甲"));
        Fragment packet = page.getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
        assertTrue(packet != null && packet.isVisible());
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShownTexts.tap(packet.getView().findViewById(R.id.btn_del));
        idle();
        assertEquals("0", request(me, "live/invite_list").getString("moneynum"));
        assertEquals(View.VISIBLE, grabButtonOf(screen, "受邀甲").getVisibility());

        // his packet and hers opened: a yuan each, kept by the server, his row then waits for tomorrow
        assertEquals("1.00", open(me, page, screen, "受邀甲"));
        assertEquals("2.00", open(me, page, screen, "受邀乙"));
        JSONObject onServer = request(me, "live/invite_list");
        assertEquals("2.00", onServer.getString("moneynum"));
        assertEquals("1", onServer.getJSONArray("data").getJSONObject(0).getString("packetsstatus"));
        assertEquals(107, request(me, "live/receivepackets", "userid", he[0]).getInt("errno"));
        // a user's own packets only: the friends' lists are empty
        assertEquals(0, request(he, "live/invite_list").getJSONArray("data").length());

        Thread.sleep(600);   // the main screen's packet button opens the page again
        assertTrue(ShownTexts.tap(main.findViewById(R.id.main_tab_activity_start_activity_2)));
        InviteForRedPaperActivity again = Robolectric.buildActivity(InviteForRedPaperActivity.class,
                waitForStart(InviteForRedPaperActivity.class)).setup().get();
        waitUntil(() -> "2.00".contentEquals(((TextView) again.findViewById(R.id.moneyView)).getText()), "the cash grabbed");
        View shownAgain = again.getWindow().getDecorView();
        waitUntil(() -> shownFriend(shownAgain, "受邀甲") != null, "the rows");
        assertEquals(View.GONE, grabButtonOf(shownAgain, "受邀甲").getVisibility());

        // the income row opens the income page: the server's withdraw page for the user, with the cash grabbed
        // (the login as the app keeps it: the web pages carry its user id)
        com.obdario.user.model.UserLoginInfo loginBefore = ApplicationBase.userLoginInfo;
        com.obdario.user.model.UserLoginInfo login = new com.obdario.user.model.UserLoginInfo();
        login.setUserid(me[0]);
        login.setToken(me[1]);
        ApplicationBase.userLoginInfo = login;
        try {
            Thread.sleep(600);
            assertTrue(ShownTexts.tap(again.findViewById(R.id.incomeLayout)));
            MoreMyIncomeActivity income = Robolectric.buildActivity(MoreMyIncomeActivity.class,
                    waitForStart(MoreMyIncomeActivity.class)).setup().get();
            idle();
            android.webkit.WebView web = income.findViewById(R.id.myWebView);
            String loaded = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
            assertTrue(loaded, loaded.contains("/withdraw_cash.php?userid=" + me[0]));
            // Robolectric draws no web page: the stand-in's page at that address holds the packets' cash
            com.obdario.me.view.MeTabJobTest.drawn(income.getWindow().getDecorView(), "income");
            String withdraw = WalletBalanceJobTest.loadedPage(income.getWindow().getDecorView());
            assertTrue(withdraw, withdraw.contains("<td>可提现</td><td>2.00元</td>"));
            assertTrue(withdraw, withdraw.contains("<td>邀请红包 受邀甲</td><td>+1.00元</td>") && withdraw.contains("<td>邀请红包 受邀乙</td><td>+1.00元</td>"));
        } finally {
            ApplicationBase.userLoginInfo = loginBefore;
        }
    }

    /** The income page's web page asks to close (ui://close, the pages' close link): the income screen closes. */
    @Test
    public void theIncomePagesCloseLinkClosesIt() throws Exception {
        String[] me = signedInAccount("收益页");
        com.obdario.user.model.UserLoginInfo loginBefore = ApplicationBase.userLoginInfo;
        com.obdario.user.model.UserLoginInfo login = new com.obdario.user.model.UserLoginInfo();
        login.setUserid(me[0]);
        login.setToken(me[1]);
        ApplicationBase.userLoginInfo = login;
        try {
            MoreMyIncomeActivity income = Robolectric.buildActivity(MoreMyIncomeActivity.class).setup().get();
            idle();
            android.webkit.WebView web = income.findViewById(R.id.myWebView);
            // Robolectric runs no page script: the page's navigation to the close link, as the web view hands it over
            assertTrue(org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ui://close"));
            assertTrue(income.isFinishing());
        } finally {
            ApplicationBase.userLoginInfo = loginBefore;
        }
    }

    /** Opens the friend's packet and taps it open: the cash it shows, the server's total once it answered. */
    private String open(String[] me, InviteForRedPaperActivity page, View screen, String friend) throws Exception {
        Thread.sleep(600);
        ShownTexts.tap(grabButtonOf(screen, friend));
        Fragment packet = page.getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
        View card = packet.getView();
        ShadowLooper main = org.robolectric.Shadows.shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofMillis(100));
        ShownTexts.tap(ShownTexts.scrolledTo(card.findViewById(R.id.redpacket_rell)));
        main.idleFor(Duration.ofMillis(300));
        TextView amount = card.findViewById(R.id.tv_MoneyResult);
        waitUntil(() -> "1.00".contentEquals(amount.getText()), "the packet's cash");
        String total = request(me, "live/invite_list").getString("moneynum");
        main.idleFor(Duration.ofMillis(3100));
        return total;
    }

    /** The grab button (iv_grab) of the packet row showing the friend's name. */
    private static View grabButtonOf(View screen, String friend) {
        View v = shownFriend(screen, friend);
        while (v != null && v.findViewById(R.id.iv_grab) == null) {
            v = (View) v.getParent();
        }
        assertTrue("the row of " + friend, v != null);
        return v.findViewById(R.id.iv_grab);
    }

    /** The friend's name on the page, the list scrolled (as a user scrolls it) until its row shows. */
    private static View shownFriend(View screen, String friend) {
        View found = ShownTexts.withText(screen, friend);
        android.widget.ListView list = ((com.obdario.common.view.pulltorefresh.library.PullToRefreshListView)
                screen.findViewById(R.id.packetListView)).getRefreshableView();
        for (int i = 0; found == null && i < list.getCount(); i++) {
            list.setSelection(i);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            found = ShownTexts.withText(screen, friend);
        }
        return found;
    }
}
