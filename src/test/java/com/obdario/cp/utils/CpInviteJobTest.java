package com.obdario.cp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.cp.activity.CPInviteActivity;
import com.obdario.cp.activity.CpBeInviteActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.view.activity.MainTabActivity;
import android.app.Activity;
import com.obdario.cp.activity.CpDissolveRelationshipActivity;
import com.obdario.cp.activity.CpHistoryListActivity;
import com.obdario.cp.activity.CpHomePageActivity;
import com.obdario.cp.activity.CpSettingActivity;
import com.obdario.cp.activity.CpLevelActivity;
import com.obdario.cp.activity.CpAnswersActivity;
import com.obdario.cp.activity.CpAddMemorialDayActivity;
import com.obdario.cp.activity.CpMemorialDayActivity;
import com.obdario.cp.activity.CpRingBoxActivity;
import com.obdario.cp.activity.CpDailyActivity;
import com.obdario.cp.activity.CpDailyEditActivity;
import com.obdario.cp.activity.CpQuestionAnswersActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.obdario.cp.activity.CpInviteSucceedActivity;
import com.obdario.cp.bean.result.CpInviteSucceedResult;
import com.obdario.standin.BackendTestBase;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.obdario.standin.ShownTexts;

import org.json.JSONObject;

import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The job "CP invite": a gift sent as a CP gift (the detail page's CP mode starts
 * SendGiftIntentService with key_from_cp) is followed, once gift_send.php took it, by the CP
 * invitation (CpDialogManager.requestCpInvite, cp_invite_send.php with the gift); its answer opens
 * CpInviteSucceedActivity over the screen in front. A second invitation to the same user while
 * the first is open is refused by the server, and the user is told why.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the pictures of drawn()
public class CpInviteJobTest extends BackendTestBase {

    private static int run;

    private String receiverId;
    private String[] me;
    private String[] receiver;

    @Before
    public void signIn() throws Exception {
        AppStatusManager.getInstance().setStatus(1);
        run++;
        String mobile = "1380000900" + run;
        String userId = backend.addAccount(mobile, "secret123", "小明", "1");
        receiverId = backend.addAccount("1380000800" + run, "secret456", "小红", "2");
        useSession(userId, signInWithTheAppsRequests(mobile, "secret123"));
        me = new String[]{userId, com.rensavio.obdario.commonlibrary.user.AppSession.getInstance().getUserToken()};
        receiver = new String[]{receiverId, signInOnTheServer("1380000800" + run)};
    }

    /** She refuses from her chat card: the page closes, no pair is made, her open chat's card shows 已拒绝, and his CP row leads him to invite again. */
    @Test
    public void theInvitedUserRefusesFromHerChatCard() throws Exception {
        String inviteId = confessToHer();
        CpBeInviteActivity page = fromHerChatCard();
        ShownTexts.tapText(page.getWindow().getDecorView(), "拒绝");

        waitForToast("已拒绝邀请");
        waitUntil(page::isFinishing, "the invitation page closed");
        assertEquals("对方已拒绝邀请", request(me, "cp/cp_inviting", "invite_id", inviteId).getJSONObject("data").getString("invite_desc_2"));
        // her still open chat: the card shows her answer; tapped, it says so
        Thread.sleep(600);
        ShownTexts.tap(theCardShows("已拒绝"));
        waitForToast("您已拒绝此邀请");
        CPInviteActivity invite = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(me, "小明", "CP", R.id.ll_me_nav, CPInviteActivity.class);
        waitUntil(() -> ShownTexts.listed(invite.getWindow().getDecorView()).contains("送出CP礼物即发出邀请"), "his invite page");
    }

    /**
     * A pair's home: its settings button opens the CP settings, whose last row leads to dissolving;
     * confirming dissolves the pair on the server and opens the history on its second tab. The
     * partner's CP entry then leads to the invite page.
     */
    @Test
    public void thePairsSettingsLeadToDissolvingIt() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        waitUntil(() -> "小明&小红".equals(((TextView) home.findViewById(R.id.title_prefix_text)).getText().toString()), "the pair's home");
        ShownTexts.tap(home.findViewById(R.id.cp_setting_button));

        CpSettingActivity settings = Robolectric.buildActivity(CpSettingActivity.class, waitForStart(CpSettingActivity.class)).setup().get();
        RecyclerView rows = settings.findViewById(R.id.recyclerview);
        waitUntil(() -> rows.getChildCount() == 4, "the settings rows");
        assertEquals("解除CP关系", ((TextView) rows.getChildAt(3).findViewById(R.id.tv_name)).getText().toString());
        ShownTexts.tap(rows.getChildAt(3));

        Intent dissolveStart = waitForStart(CpDissolveRelationshipActivity.class);
        assertEquals(cpId, dissolveStart.getStringExtra("cp_id"));
        CpDissolveRelationshipActivity dissolve = Robolectric.buildActivity(CpDissolveRelationshipActivity.class, dissolveStart).setup().get();
        waitUntil(() -> "确定要和小红解除CP关系吗？".equals(((TextView) dissolve.findViewById(R.id.tv_title1)).getText().toString()), "the dissolve page");
        Thread.sleep(600);   // the button drops a tap within 500 ms of the last one anywhere in the app (ClickUtils)
        ShownTexts.tap(dissolve.findViewById(R.id.btnConfirm));

        waitForToast("已解除CP关系");
        Intent history = waitForStart(CpHistoryListActivity.class);
        assertEquals("2", history.getStringExtra("KEY_CP_HISTORY_TYPE"));
        assertEquals("obdario://cp_from_invite", request(me, "cp/cp_entrance", "comefrom", "my").getJSONObject("data").getString("tag"));

        // the dissolved pair's home is gone for the partner too: her me tab's CP row leads to the invite page
        CPInviteActivity invite = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(receiver, "小红", "CP", R.id.ll_me_nav, CPInviteActivity.class);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the invite button's pulse restarts itself: frames go by the clock
        framesByTheClock = true;
        try {
            waitUntil(() -> ShownTexts.listed(invite.getWindow().getDecorView()).contains("送出CP礼物即发出邀请"), "the invite page");
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * The pair's settings' first row opens its level page, which shows the level its CP value
     * reaches and the day's CP tasks, each done or not by what the user did today (his gift to her
     * done; the home's task strip turns the two others); its CP值明细, readable on its dark strip,
     * lists what raised the value: the gifts between the pair, each sender's.
     */
    @Test
    public void thePairsSettingsShowItsLevelAndWhatRaisedItsValue() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        assertEquals(0, request(me, "gift/gift_send", "userid", receiverId, "id", "1", "num", "3").getInt("errno"));
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        assertSeen(home.getWindow().getDecorView(), "今日CP任务 已完成1/3", "每日打卡");
        com.obdario.me.view.MeTabJobTest.drawn(home.getWindow().getDecorView(), "cp-home-tasks");
        assertEquals(null, ShownTexts.withText(home.findViewById(R.id.task_flipper), "送TA一份礼物"));
        assertEquals(0, request(receiver, "gift/gift_send", "userid", me[0], "id", "1", "num", "2").getInt("errno"));
        RecyclerView rows = settingsRows(home);
        assertEquals("CP等级", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        ShownTexts.tap(rows.getChildAt(0));

        CpLevelActivity level = Robolectric.buildActivity(CpLevelActivity.class, waitForStart(CpLevelActivity.class)).setup().get();
        waitUntil(() -> "初见钟情".equals(((TextView) level.findViewById(R.id.tv_level_name)).getText().toString()), "the level page");
        assertEquals("Lv.1", ((TextView) level.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("50", request(me, "cp/cp_home_level", "cp_id", cpId).getJSONObject("data").getJSONObject("level").getJSONObject("level_info").getString("value"));
        View page = level.getWindow().getDecorView();
        assertSeen(page, "CP任务", "今日已完成1/3");
        assertTask(level, "每日打卡", "去完成");
        assertTask(level, "回答今日问答", "去完成");
        assertTask(level, "送TA一份礼物", "已完成");
        assertEquals("", ((TextView) level.findViewById(R.id.tv_level_value)).getText().toString());   // (its paint measures the values)
        TextView valueDetail = level.findViewById(R.id.tv_right);
        assertShown(ShownTexts.scrolledTo(valueDetail), "CP值明细");
        com.obdario.me.view.MeTabJobTest.drawn(page, "cp-level");
        android.graphics.Bitmap strip = android.graphics.Bitmap.createBitmap(valueDetail.getWidth(), valueDetail.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        valueDetail.draw(new android.graphics.Canvas(strip));
        assertTrue("a dark strip behind the white words", android.graphics.Color.luminance(strip.getPixel(1, 1)) < 0.3f);
        ShownTexts.tapText(page, "CP值明细");
        Activity detail = Robolectric.buildActivity(com.obdario.cp.activity.CpValueDetailActivity.class,
                waitForStart(com.obdario.cp.activity.CpValueDetailActivity.class)).setup().get();
        waitUntil(() -> ShownTexts.listed(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("小明送出玫瑰x3", "+30", "小红送出玫瑰x2", "+20")), "the value's detail");
    }

    /**
     * The pair's name, from its settings' CP名称 row: the save button stays off while the name is
     * unchanged, a name longer than 8 letters is not taken, and letters selected and deleted all
     * go; a name saved is kept by the server,
     * and the CP rank (the home's CP榜 row) shows the pair under it with its CP value, fifth of five
     * pairs of more CP value than the others: each pair's names and value readable in the window, each row under the
     * header seen whole.
     */
    @Test
    public void thePairNamesItselfAndShowsOnTheCpRank() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        assertEquals(0, request(me, "gift/gift_send", "userid", receiverId, "id", "1", "num", "6").getInt("errno"));
        String[][] pairs = {{"阿甲", "阿乙", "10"}, {"阿丙", "阿丁", "9"}, {"阿戊", "阿己", "8"}, {"阿庚", "阿辛", "7"}};
        for (String[] pair : pairs) {
            String[] he = signedInAccount(nextMobile("139"), pair[0], "1");
            String[] she = signedInAccount(nextMobile("139"), pair[1], "2");
            String invite = request(he, "cp/cp_invite_send", "to_userid", she[0], "gift_id", "1", "gift_num", "1")
                    .getJSONObject("data").getJSONObject("bottom_desc").getString("tag").replaceAll(".*invite_id=", "");
            assertEquals(0, request(she, "cp/cp_accept", "invite_id", invite).getInt("errno"));
            assertEquals(0, request(he, "gift/gift_send", "userid", she[0], "id", "1", "num", pair[2]).getInt("errno"));
        }
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        RecyclerView rows = settingsRows(home);
        assertEquals("CP名称", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        ShownTexts.tap(rows.getChildAt(1));
        com.obdario.cp.activity.CpSettingTitleActivity naming = Robolectric.buildActivity(com.obdario.cp.activity.CpSettingTitleActivity.class,
                waitForStart(com.obdario.cp.activity.CpSettingTitleActivity.class)).setup().get();
        TextView limit = naming.findViewById(R.id.tv_limit);
        waitUntil(() -> "0/8".equals(limit.getText().toString()), "the name page");
        EditText name = naming.findViewById(R.id.et_nick_name);
        name.setText("我们是最甜的一对小情侣");
        ShownTexts.press(naming.findViewById(R.id.bnt_save), 50);
        idle();
        assertEquals("", name.getText().toString());
        assertEquals("", request(me, "cp/cp_config_name", "cp_id", cpId).getJSONObject("data").getString("cp_name"));

        name.setText("甜甜圈圈圈");
        name.getText().delete(3, 5);   // the last two letters selected and deleted
        assertEquals("甜甜圈", name.getText().toString());
        assertEquals("3/8", limit.getText().toString());
        ShownTexts.press(naming.findViewById(R.id.bnt_save), 50);
        waitForToast("CP名称已修改");
        waitUntil(naming::isFinishing, "the name page closed");
        assertEquals("甜甜圈", request(me, "cp/cp_config_name", "cp_id", cpId).getJSONObject("data").getString("cp_name"));

        openFromHome(home, 6, "CP榜");
        Activity rank = Robolectric.buildActivity(com.obdario.cp.activity.CpRankActivity.class,
                waitForStart(com.obdario.cp.activity.CpRankActivity.class)).setup().get();
        waitUntil(() -> ShownTexts.listed(rank.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("CP值榜", "日榜", "总榜", "小明", "小红", "甜甜圈 · CP值60")), "the CP rank");
        // the five pairs, the first three side by side in the header, the others in the list under it
        com.obdario.me.view.MeTabJobTest.drawn(rank.getWindow().getDecorView(), "cp-rank");
        for (String[] pair : pairs) {
            assertSeen(rank.getWindow().getDecorView(), pair[0], pair[1], "CP值" + pair[2] + "0");
        }
        // the rows under the header (the pair's own first, then the 4th and the 5th): each seen whole in the window, scrolled to
        View ranked = ShownTexts.withText(rank.getWindow().getDecorView(), "CP值60");
        while (!(ranked instanceof RecyclerView)) {
            ranked = (View) ranked.getParent();
        }
        String[][] under = {{"CP值60", "小明", "小红"}, {"CP值70", "阿庚", "阿辛"}, {"甜甜圈 · CP值60", "小明", "小红"}};
        for (int i = 0; i < under.length; i++) {
            ((RecyclerView) ranked).scrollToPosition(i);   // the user scrolls the list to the row
            idle();
            View row = ShownTexts.scrolledTo(((RecyclerView) ranked).getLayoutManager().findViewByPosition(i));
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(under[i][0] + "'s row whole", row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight() && seen.bottom <= 640);
            assertSeen(row, under[i]);
        }
        com.obdario.me.view.MeTabJobTest.drawn(rank.getWindow().getDecorView(), "cp-rank-scrolled");
        assertEquals("阿甲", inTheWindow(rank.getWindow().getDecorView(), R.id.tv_cp_rank_middle_from_name).getText().toString());
        assertEquals("CP值100", inTheWindow(rank.getWindow().getDecorView(), R.id.tv_cp_rank_middle_weather).getText().toString());
    }

    /**
     * The CP rank's two pages, 日榜 and 总榜, as tabs with a line between them: each tab seen whole in the tab row,
     * 总榜 at the row's right end not cut off.
     */
    @Test
    public void theCpRanksTabsEachShowWholeInTheirRow() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        openFromHome(home, 6, "CP榜");
        Activity rank = Robolectric.buildActivity(com.obdario.cp.activity.CpRankActivity.class,
                waitForStart(com.obdario.cp.activity.CpRankActivity.class)).setup().get();
        waitUntil(() -> ShownTexts.listed(rank.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("日榜", "总榜")), "the CP rank's tabs");
        com.obdario.me.view.MeTabJobTest.drawn(rank.getWindow().getDecorView(), "cp-rank-tabs");
        for (String page : new String[]{"日榜", "总榜"}) {
            View tab = ShownTexts.withText(rank.getWindow().getDecorView(), page);
            while (!tab.isClickable()) {
                tab = (View) tab.getParent();
            }
            android.graphics.Rect seen = new android.graphics.Rect();
            boolean shown = tab.getGlobalVisibleRect(seen);
            assertTrue(page + "'s tab whole: " + seen + " of " + tab.getWidth(), shown && seen.width() == tab.getWidth() && tab.getWidth() > 0);
        }
    }

    /**
     * Leaving the CP rank, from the settings' CP排行榜设置 row: switching 出现在CP榜 off asks first;
     * cancelled, the pair stays on the rank; confirmed, the server takes the pair off it.
     */
    @Test
    public void thePairLeavesTheCpRankFromItsSettings() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        assertEquals(0, request(me, "gift/gift_send", "userid", receiverId, "id", "1", "num", "3").getInt("errno"));
        RecyclerView rows = settingsRows(homeFromTheMeTab(me, cpId));
        assertEquals("CP排行榜设置", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        ShownTexts.tap(rows.getChildAt(2));
        Activity settings = Robolectric.buildActivity(com.obdario.cp.activity.CpSettingRankActivity.class,
                waitForStart(com.obdario.cp.activity.CpSettingRankActivity.class)).setup().get();
        RecyclerView switches = settings.findViewById(R.id.rv_cp_rank_setting);
        waitUntil(() -> switches.getChildCount() == 1, "the rank settings");
        assertEquals("出现在CP榜", ((TextView) switches.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        android.widget.CheckBox show = switches.getChildAt(0).findViewById(2131296953);
        assertTrue(show.isChecked());

        ShownTexts.press(show, 50);
        ShownTexts.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        idle();
        assertTrue(show.isChecked());
        assertFalse(request(me, "cp/cp_ranklist", "daytime", "", "type", "cp_value_all").getJSONObject("data").isNull("my"));

        ShownTexts.press(show, 50);
        ShownTexts.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> !((android.widget.CheckBox) switches.getChildAt(0).findViewById(2131296953)).isChecked(), "the switch off");
        assertFalse(((android.widget.CheckBox) switches.getChildAt(0).findViewById(2131296953)).isChecked());
        assertTrue(request(me, "cp/cp_ranklist", "daytime", "", "type", "cp_value_all").getJSONObject("data").isNull("my"));
    }

    /**
     * The karma stone (三生石), from the pair's intimacy page (her profile by her avatar on the pair's home, its 私聊,
     * the chat's intimacy guide): its stone opens the stone, whose button opens the carving page with both names; the own
     * name wiped is refused with the server's words; the two names typed are carved, kept by the
     * server, and the stone shows them.
     */
    @Test
    public void thePairCarvesItsNamesOnTheKarmaStoneFromItsIntimacyPage() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        String[] shan = signedInAccount(nextMobile("139"), "大山", "1");   // another pair carved before them
        assertEquals(0, request(shan, "marriage/karma_stone_publish", "to_userid", signedInAccount(nextMobile("139"), "小溪", "2")[0],
                "type", "1", "from_name", "大山", "to_name", "小溪").getInt("errno"));
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);   // her profile, by her avatar on the pair's home
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(home.findViewById(R.id.partner_tag_view)));
        Intent profileStart = waitForStart(com.obdario.nearby.view.UserInfoDetailActivity.class);
        new com.obdario.common.asynctask.AfterTask(null).executeParallel();   // the configuration after sign-in (the chat's intimacy guide)
        waitUntil(() -> com.obdario.control.init.ApplicationBase.getAfterBean() != null
                && com.obdario.control.init.ApplicationBase.getAfterBean().getChat_show_intimate() != null, "the after configuration");
        Intent chat = tappedOnTheProfile(profileStart, R.id.chatLayout_userinfoBottom, NewChatActivity.class);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the intimacy page's record and the stone's names turn by themselves: frames go by the clock
        framesByTheClock = true;
        try {
            Robolectric.buildActivity(NewChatActivity.class, chat).setup();
            com.obdario.chat.activity.IntimacyChatActivity intimacy = intimacyPage().get();
            assertSeen(intimacy.getWindow().getDecorView(), "三生石");
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(intimacy.findViewById(R.id.karma_stone_svga)));
            Intent opened = waitForStart(com.obdario.threestone.view.ThreeStoneHomeActivity.class);
            Activity stone = Robolectric.buildActivity(com.obdario.threestone.view.ThreeStoneHomeActivity.class, opened).setup().get();
            // the button does nothing until the stone came from the server: the user taps again
            Intent[] carvingStart = new Intent[1];
            waitUntil(() -> stone.findViewById(R.id.right_button).getHeight() > 0 && ShownTexts.tap(stone.findViewById(R.id.right_button))
                    && (carvingStart[0] = nextStartOf(com.obdario.threestone.view.ThreeStoneSubmitActivity.class)) != null, "the carving page started");
            Activity carving = Robolectric.buildActivity(com.obdario.threestone.view.ThreeStoneSubmitActivity.class, carvingStart[0]).setup().get();
            TextView mine = carving.findViewById(R.id.tv_left_name);
            waitUntil(() -> "小明".equals(mine.getText().toString()), "the carving page");
            assertEquals("小红", ((TextView) carving.findViewById(R.id.tv_right_name)).getText().toString());

            assertFalse(carving.findViewById(R.id.tv_edit_left_name).isShown());   // the name's panel shows on the name's tap
            ShownTexts.tap(ShownTexts.scrolledTo(mine));
            assertTrue(carving.findViewById(R.id.tv_edit_left_name).isShown());
            ((EditText) carving.findViewById(R.id.tv_edit_left_name)).setText("");
            ShownTexts.tap(ShownTexts.scrolledTo(carving.findViewById(R.id.btn_cancel)));
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(carving.findViewById(R.id.iv_submit)));
            waitForToast("请填写你的名字");

            ShownTexts.tap(ShownTexts.scrolledTo(mine));
            ((EditText) carving.findViewById(R.id.tv_edit_left_name)).setText("阿明");
            ShownTexts.tap(ShownTexts.scrolledTo(carving.findViewById(R.id.btn_cancel)));
            ShownTexts.tap(ShownTexts.scrolledTo(carving.findViewById(R.id.tv_right_name)));
            ((EditText) carving.findViewById(R.id.et_edit_right_name)).setText("红红");
            ShownTexts.tap(ShownTexts.scrolledTo(carving.findViewById(R.id.btn_cancel2)));
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(carving.findViewById(R.id.iv_submit)));
            waitForToast("已刻上三生石");
            waitUntil(carving::isFinishing, "the carving page closed");
            JSONObject carved = request(me, "marriage/karma_stone", "from_userid", receiverId, "to_userid", me[0]).getJSONObject("data").getJSONArray("list").getJSONObject(0);
            assertEquals("阿明", carved.getString("from_name"));
            assertEquals("红红", carved.getString("to_name"));
            // the stone, back in front, shows the two names carved, whole (each letter a line) inside the window
            // (the user swipes the stone's page to its pairs, below the stone's pictures, which still load)
            waitUntil(() -> ShownTexts.scrolledTo(stone.findViewById(R.id.recycler_view_20)) != null
                    && wholeInTheWindow(stone.getWindow().getDecorView(), "阿明") && wholeInTheWindow(stone.getWindow().getDecorView(), "红红")
                    && wholeInTheWindow(stone.getWindow().getDecorView(), "大山") && wholeInTheWindow(stone.getWindow().getDecorView(), "小溪"),
                    "both pairs' names whole on the stone");
            com.obdario.me.view.MeTabJobTest.drawn(stone.getWindow().getDecorView(), "karma-stone");
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /** Whether a text view under root shows the text whole inside the phone's window, as high as its letters one a line. */
    private static boolean wholeInTheWindow(View root, String text) {
        android.graphics.Rect seen = new android.graphics.Rect();
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root.getGlobalVisibleRect(seen) && seen.height() == root.getHeight() && seen.width() == root.getWidth()
                    && seen.bottom <= 640 && root.getHeight() > ((TextView) root).getLineHeight() * text.length();
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            if (wholeInTheWindow(((android.view.ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The text view of that id shown whole inside the phone's window (640 px), under root; fails when none is. */
    private static TextView inTheWindow(View root, int id) {
        android.graphics.Rect seen = new android.graphics.Rect();
        if (root instanceof TextView && root.getId() == id && root.isShown()
                && root.getGlobalVisibleRect(seen) && seen.height() == root.getHeight() && seen.height() > 0 && seen.bottom <= 640) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            try {
                return inTheWindow(((android.view.ViewGroup) root).getChildAt(i), id);
            } catch (AssertionError notThere) {
                // the next child
            }
        }
        throw new AssertionError(root.getResources().getResourceEntryName(id) + " not shown inside the window");
    }

    /** The settings' rows, from the home's settings button. */
    private RecyclerView settingsRows(CpHomePageActivity home) throws InterruptedException {
        ShownTexts.tap(ShownTexts.scrolledTo(home.findViewById(R.id.cp_setting_button)));
        CpSettingActivity settings = Robolectric.buildActivity(CpSettingActivity.class, waitForStart(CpSettingActivity.class)).setup().get();
        RecyclerView rows = settings.findViewById(R.id.recyclerview);
        waitUntil(() -> rows.getChildCount() == 4, "the settings rows");
        return rows;
    }

    /**
     * The pair's home lists the questions of the day (甜蜜问答) among the things to do together; its
     * page shows both answers, and the caller's row opens the answer page. An empty answer is not
     * sent; an answer is kept by the server and shows on the questions page; once the partner has
     * answered too, the caller sees their answer and rewrites their own on the answer page.
     */
    @Test
    public void thePairAnswersTheQuestionOfTheDayFromItsHome() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        openFromHome(home, 2, "甜蜜问答");

        CpQuestionAnswersActivity questions = Robolectric.buildActivity(CpQuestionAnswersActivity.class,
                waitForStart(CpQuestionAnswersActivity.class)).setup().get();
        RecyclerView rows = questions.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getChildCount() == 2, "both answers");
        String question = request(me, "cp/cp_sweet_qa_index", "cp_id", cpId).getJSONObject("data").getString("question");
        assertEquals(question, ((TextView) questions.findViewById(R.id.title_text_2)).getText().toString());
        assertEquals("TA还没有回答", ((TextView) rows.getChildAt(1).findViewById(R.id.content_tv)).getText().toString());

        CpAnswersActivity answering = openMyAnswer(rows);
        ShownTexts.tap(answering.findViewById(R.id.submit_answer_tv));
        assertEquals("请输入回答", ShadowToast.getTextOfLatestToast());
        assertFalse(answering.isFinishing());
        ((EditText) answering.findViewById(R.id.answer_et)).setText("在图书馆门口");
        ShownTexts.tap(answering.findViewById(R.id.submit_answer_tv));
        waitForToast("回答成功");
        waitUntil(answering::isFinishing, "the answer page closed");
        // the questions page reloads 300 ms after the answer's event
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitUntil(() -> "在图书馆门口".equals(((TextView) rows.getChildAt(0).findViewById(R.id.content_tv)).getText().toString()), "my answer listed");

        // the partner answers from their phone; the caller, who has answered, sees it and rewrites their own
        String questionId = request(me, "cp/cp_sweet_qa_index", "cp_id", cpId).getJSONObject("data").getString("question_id");
        assertEquals(0, request(receiver, "cp/cp_sweet_qa_answer", "cp_id", cpId, "question_id", questionId, "content", "在你的生日会上").getInt("errno"));
        CpAnswersActivity rewriting = openMyAnswer(rows);
        waitUntil(() -> "在你的生日会上".equals(((TextView) rewriting.findViewById(R.id.to_content_tv)).getText().toString()), "the partner's answer");
        EditText answer = rewriting.findViewById(R.id.answer_et);
        assertEquals("在图书馆门口", answer.getText().toString());
        answer.setText("在学校图书馆门口");
        ShownTexts.tap(rewriting.findViewById(R.id.submit_answer_tv));
        waitUntil(rewriting::isFinishing, "the answer page closed");
        JSONObject answers = request(me, "cp/cp_sweet_qa_index", "cp_id", cpId).getJSONObject("data");
        assertEquals("在学校图书馆门口", answers.getJSONArray("answer_list").getJSONObject(0).getString("content"));
        assertEquals("在你的生日会上", answers.getJSONArray("answer_list").getJSONObject(1).getString("content"));
    }

    /**
     * The day's clock-in: each of the pair taps the heart on their home. The first is told to wait
     * for the partner (the heart gives way to the lock); the second completes the day, which the
     * server counts, and which raises the pair's CP value. A second tap the same day, from a home
     * opened before the first, is refused.
     */
    @Test
    public void bothOfThePairClockInOnTheirHome() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        CpHomePageActivity earlier = openHome(me, cpId);
        CpHomePageActivity home = openHome(me, cpId);
        View heart = home.findViewById(R.id.heart_svga_view);
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(heart));
        waitForToast("打卡成功，等TA也来打卡吧");
        // the click animation runs two seconds before the lock shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, home.findViewById(R.id.lock_layout).getVisibility());
        assertEquals("2", request(me, "cp/cp_home", "cp_id", cpId).getJSONObject("data").getJSONObject("lock_info").getString("lock_status"));

        Thread.sleep(600);   // past the heart's double-tap guard
        ShownTexts.tap(ShownTexts.scrolledTo(earlier.findViewById(R.id.heart_svga_view)));
        waitForToast("你今天已经打过卡了");

        CpHomePageActivity partners = openHome(receiver, cpId);
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(partners.findViewById(R.id.heart_svga_view)));
        waitForToast("打卡成功，你们今天都打卡啦");
        JSONObject lock = request(me, "cp/cp_home", "cp_id", cpId).getJSONObject("data").getJSONObject("lock_info");
        assertEquals("1", lock.getString("lock_status"));
        assertEquals("一起打卡1天", lock.getJSONObject("sub_info").getString("text"));
        // a day both clocked in raises the pair's CP value
        assertEquals("10", request(receiver, "cp/cp_home", "cp_id", cpId).getJSONObject("data").getJSONObject("level_info").getString("value"));
    }

    /**
     * The pair's home as the account opens it: the main screen's me tab, its top row's CP entry
     * (cp_entrance answers the pair's cp_home link), once the home shows this pair.
     */
    private CpHomePageActivity homeFromTheMeTab(String[] account, String cpId) throws InterruptedException {
        CpHomePageActivity home = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(account, account == me ? "小明" : "小红", "CP", R.id.ll_me_nav, CpHomePageActivity.class);
        assertEquals(cpId, home.getIntent().getStringExtra("cp_id"));
        waitUntil(() -> ((TextView) home.findViewById(R.id.title_prefix_text)).getText().toString().contains("&"), "the pair's home");
        return home;
    }

    /** The pair's home, once the server's answer is on it and its heart can be tapped. */
    private CpHomePageActivity openHome(String[] account, String cpId) throws InterruptedException {
        CpHomePageActivity home = homeFromTheMeTab(account, cpId);
        waitUntil(() -> home.findViewById(R.id.heart_svga_view).isEnabled(), "the pair's home with its heart");
        return home;
    }

    /**
     * The pair's diary, from its home: the empty diary's button opens the edit page, which sends
     * nothing while the entry is empty; an entry written there is kept by the server and the diary
     * leaves its empty page for its lists; a half-written entry left with 保留, changed and left with
     * 不保留, comes back as it was kept; a second entry, from the diary's write button, shows in
     * the caller's list, both inside the window. The pair's album shows its empty page (its words,
     * one add button) while no entry has a picture. The partner's diary shows both entries on its
     * TA的日记 tab. Her entry and his with a picture, each written from their diary (the edit page's
     * add-picture cell, the system's picker answered with a picture, 发布: it goes to the object
     * store), then show in his album, each photo with its text and time, the empty page gone.
     */
    @Test
    public void thePairWritesItsDiaryFromItsHome() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        openFromHome(home, 0, "CP日记");
        CpDailyActivity diary = Robolectric.buildActivity(CpDailyActivity.class, waitForStart(CpDailyActivity.class)).setup().get();
        waitUntil(() -> "还没有日记，写下你们的第一篇吧".equals(((TextView) diary.findViewById(R.id.tvEmptyText)).getText().toString()), "the empty diary");

        ShownTexts.tap(diary.findViewById(R.id.tvEmptyButton));
        CpDailyEditActivity edit = Robolectric.buildActivity(CpDailyEditActivity.class, waitForStart(CpDailyEditActivity.class)).setup().get();
        ShownTexts.tap(edit.findViewById(R.id.publish_button));
        assertEquals("请输入日记内容", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.content_edit)).setText("今天一起去看了海");
        ShownTexts.tap(edit.findViewById(R.id.publish_button));
        assertTrue(edit.isFinishing());
        waitForToast("日记发布成功");
        waitUntil(() -> diary.findViewById(R.id.ll_empty).getVisibility() == View.GONE, "the diary's lists");
        assertSeen(diary.getWindow().getDecorView(), "今天一起去看了海");

        // a half-written entry kept on leaving (保留), then changed and left with 不保留: the next page shows it as kept
        for (String[] left : new String[][]{{"写了一半", "保留"}, {"写了一半又改了", "不保留"}}) {
            Thread.sleep(600);
            ShownTexts.tap(diary.findViewById(R.id.floatButton));
            CpDailyEditActivity leaving = Robolectric.buildActivity(CpDailyEditActivity.class, waitForStart(CpDailyEditActivity.class)).setup().get();
            ((EditText) leaving.findViewById(R.id.content_edit)).setText(left[0]);
            ShownTexts.tap(leaving.findViewById(R.id.cancel_button));
            idle();
            ShownTexts.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), left[1]);
            assertTrue(leaving.isFinishing());
        }
        Thread.sleep(600);
        ShownTexts.tap(diary.findViewById(R.id.floatButton));
        CpDailyEditActivity second = Robolectric.buildActivity(CpDailyEditActivity.class, waitForStart(CpDailyEditActivity.class)).setup().get();
        assertEquals("写了一半", ((EditText) second.findViewById(R.id.content_edit)).getText().toString());
        ((EditText) second.findViewById(R.id.content_edit)).setText("晚上一起吃了火锅");
        ShownTexts.tap(second.findViewById(R.id.publish_button));
        assertSeen(diary.getWindow().getDecorView(), "晚上一起吃了火锅", "今天一起去看了海");
        com.obdario.me.view.MeTabJobTest.drawn(diary.getWindow().getDecorView(), "cp-diary-mine");
        // the empty list's words went with it
        assertFalse(ShownTexts.listed(diary.getWindow().getDecorView()).contains("你还没有写日记"));

        // the album: the entries without a picture leave it on its empty page, its words and one add button
        openFromHome(home, 3, "CP相册");
        Activity empty = Robolectric.buildActivity(com.obdario.cp.activity.CpAlbumActivity.class,
                waitForStart(com.obdario.cp.activity.CpAlbumActivity.class)).setup().get();
        waitUntil(() -> ShownTexts.listed(empty.getWindow().getDecorView()).contains("还没有照片，在日记里添加图片吧"), "the empty album");
        assertSeen(empty.getWindow().getDecorView(), "还没有照片，在日记里添加图片吧", "add");
        assertEquals(1, java.util.Collections.frequency(ShownTexts.listed(empty.getWindow().getDecorView()), "add"));
        empty.finish();

        // the partner's diary, its second tab (TA的日记), from her home: both entries
        CpHomePageActivity hers = homeFromTheMeTab(receiver, cpId);
        openFromHome(hers, 0, "CP日记");
        CpDailyActivity herDiary = Robolectric.buildActivity(CpDailyActivity.class, waitForStart(CpDailyActivity.class)).setup().get();
        waitUntil(() -> ShownTexts.withText(herDiary.getWindow().getDecorView(), "TA的日记") != null, "her diary's tabs");
        ShownTexts.tapText(herDiary.getWindow().getDecorView(), "TA的日记");
        ShownTexts.slide(herDiary.getWindow().getDecorView());
        assertSeen(herDiary.getWindow().getDecorView(), "晚上一起吃了火锅", "今天一起去看了海");
        com.obdario.me.view.MeTabJobTest.drawn(herDiary.getWindow().getDecorView(), "cp-diary-hers");
        JSONObject theirs = request(receiver, "cp/cp_diary_list", "cp_id", cpId, "p", "1", "type", "to").getJSONObject("data");
        assertEquals("今天一起去看了海", theirs.getJSONArray("list").getJSONObject(1).getString("description"));

        // the pictures of the pair's diary, hers (from her diary's write button) and his (from his): his album (from his home) shows both photos, each entry with its time, and no empty page
        pictureEntry(herDiary, "海边的日落", android.graphics.Color.RED);
        CpHomePageActivity his = homeFromTheMeTab(me, cpId);
        openFromHome(his, 0, "CP日记");
        pictureEntry(Robolectric.buildActivity(CpDailyActivity.class, waitForStart(CpDailyActivity.class)).setup().get(), "山顶的日出", android.graphics.Color.YELLOW);
        openFromHome(his, 3, "CP相册");
        Activity album = Robolectric.buildActivity(com.obdario.cp.activity.CpAlbumActivity.class,
                waitForStart(com.obdario.cp.activity.CpAlbumActivity.class)).setup().get();
        waitUntil(() -> ShownTexts.listed(album.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("山顶的日出", "海边的日落", "我上传", "对方上传")), "the album");
        String time = request(me, "cp/cp_album_timeline", "cp_id", cpId).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("dateline");
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertSeen(album.getWindow().getDecorView(), "山顶的日出", "海边的日落", time);
        waitUntil(() -> photosInTheWindow(album.getWindow().getDecorView(), false) == 2, "both photos inside the window");
        assertFalse(ShownTexts.listed(album.getWindow().getDecorView()).contains("还没有照片，在日记里添加图片吧"));
        assertFalse(ShownTexts.listed(album.getWindow().getDecorView()).contains("add"));
        com.obdario.me.view.MeTabJobTest.drawn(album.getWindow().getDecorView(), "cp-album");
        // the stand-in holds both entries, each with its picture uploaded to its object store
        org.json.JSONArray photos = request(me, "cp/cp_album_photos", "cp_id", cpId).getJSONObject("data").getJSONArray("list");
        assertEquals(2, photos.length());
        for (int i = 0; i < 2; i++) {
            String url = photos.getJSONObject(i).getString("pic_url");
            assertTrue(url, url.startsWith("https://oss." + backend.getBaseDomain() + "/"));
            byte[] stored = backend.objects.get(url.replaceFirst("https://[^/]+/", ""));
            int pixel = android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.length).getPixel(10, 10);
            assertEquals(url, i == 0 ? 255 : 0, Math.round(android.graphics.Color.green(pixel) / 255f) * 255);   // his yellow, her red
        }
    }

    /** The photos (their pictures loaded) that the album's rows show inside the phone's window. */
    private static int photosInTheWindow(View root, boolean inARow) {
        android.graphics.Rect seen = new android.graphics.Rect();
        if (inARow && root instanceof android.widget.ImageView) {
            return root.isShown() && ((android.widget.ImageView) root).getDrawable() != null && root.getGlobalVisibleRect(seen) && seen.bottom <= 640 ? 1 : 0;
        }
        int photos = 0;
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            photos += photosInTheWindow(((android.view.ViewGroup) root).getChildAt(i), inARow || root instanceof com.obdario.cp.view.CpMultiImageView);
        }
        return photos;
    }

    /**
     * An entry with a picture, from the diary's write button: the edit page's add-picture cell
     * opens the system's picker, which hands back a picture of that colour; the page shows it,
     * and 发布 sends the text with it.
     */
    private void pictureEntry(CpDailyActivity diary, String text, int color) throws Exception {
        Thread.sleep(600);
        ShownTexts.tap(diary.findViewById(R.id.floatButton));
        CpDailyEditActivity edit = Robolectric.buildActivity(CpDailyEditActivity.class, waitForStart(CpDailyEditActivity.class)).setup().get();
        ShownTexts.tap(ShownTexts.scrolledTo((View) edit.findViewById(R.id.tv_more).getParent()));
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        java.io.File file = new java.io.File(app.getCacheDir(), "diary" + color + ".jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setType("image/jpeg").setData(android.net.Uri.fromFile(file)));
        idle();
        RecyclerView photos = edit.findViewById(R.id.photo_list);
        waitUntil(() -> photos.getAdapter().getItemCount() == 2, "the picture on the edit page");
        ((EditText) edit.findViewById(R.id.content_edit)).setText(text);
        ShownTexts.tap(edit.findViewById(R.id.publish_button));
        assertTrue(edit.isFinishing());
        waitForToast("日记发布成功");
    }

    /**
     * The pair's album, from its home (CP相册, its 只看照片 tab): a photo of hers opens in the viewer; its ⋯ → 删除, the
     * warning given up once (取消: nothing leaves), then confirmed, takes it from the album, gone when the album opens
     * again; the other photo's ⋯ → 设置为CP空间封面, cropped on the crop screen, becomes the home's cover, seen there.
     */
    @Test
    public void anAlbumPhotoIsDeletedAndAnotherMadeTheHomesCover() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        diaryEntry(receiver, cpId, "海边的日落", android.graphics.Color.RED);
        diaryEntry(receiver, cpId, "湖上的小船", android.graphics.Color.BLUE);
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        Activity album = albumPhotos(home, 2);
        RecyclerView grid = album.findViewById(R.id.recycler_view_19);
        com.obdario.more.view.PhotosActivity viewer = photoOpened(grid);
        assertShown(viewer.findViewById(R.id.pageIndicator), "1/2");
        com.obdario.me.view.MeTabJobTest.drawn(viewer.getWindow().getDecorView(), "cp-album-photo");
        // ⋯ → 下载保存: the saver's watermark asked of the server, the photo written to the camera folder
        letARouterStartFromThisApplication();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File camera = new java.io.File(com.obdario.common.util.AppStorage.cameraPath);
        int files = camera.list() == null ? 0 : camera.list().length;
        ShadowToast.reset();
        photoMenu(viewer, "下载保存");
        waitUntil(() -> ShadowToast.showedToast("保存成功！"), "保存成功！");   // (other pages' toasts may follow it)
        assertEquals(files + 1, camera.list().length);
        assertEquals(java.util.List.of(me[0] + " "), backend.watermarksAskedBy(me[0]));
        photoMenu(viewer, "删除");
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        assertSeen(warning.getWindow().getDecorView(), "删除时间线下唯一照片，将同步删除时间线，确定删除吗？");
        ShownTexts.tapText(warning.getWindow().getDecorView(), "取消");
        idle();
        assertEquals(2, request(me, "cp/cp_album_photos", "cp_id", cpId).getJSONObject("data").getJSONArray("list").length());
        photoMenu(viewer, "删除");
        android.app.Dialog confirmed = ShadowDialog.getLatestDialog();
        assertSeen(confirmed.getWindow().getDecorView(), "确定");
        ShownTexts.tapText(confirmed.getWindow().getDecorView(), "确定");
        waitUntil(viewer::isFinishing, "the viewer closed");
        waitUntil(() -> photosOf(grid) == 1, "the album without it");
        album.finish();

        Activity reopened = albumPhotos(home, 1);
        org.json.JSONArray left = request(me, "cp/cp_album_photos", "cp_id", cpId).getJSONObject("data").getJSONArray("list");
        assertEquals(1, left.length());
        assertTrue(isColour(stored(left.getJSONObject(0).getString("pic_url")), android.graphics.Color.RED));
        com.obdario.me.view.MeTabJobTest.drawn(reopened.getWindow().getDecorView(), "cp-album-photo-deleted");
        com.obdario.more.view.PhotosActivity other = photoOpened(reopened.findViewById(R.id.recycler_view_19));
        photoMenu(other, "设置为CP空间封面");
        org.robolectric.shadows.ShadowActivity.IntentForResult[] crop = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        waitUntil(() -> {   // (Robolectric's list of screens started for a result is the whole app's, plain starts too: the crop's is looked for)
            while ((crop[0] = shadowOf(other).getNextStartedActivityForResult()) != null) {
                if (new android.content.ComponentName(other, com.yalantis.ucrop.UCropChatActivity.class).equals(crop[0].intent.getComponent())) {
                    return true;
                }
            }
            return false;
        }, "the crop screen");
        Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropChatActivity.class, crop[0].intent).setup().get();
        assertEquals("cropped: " + shadowOf(cropper).getResultIntent().getExtras().get("com.yalantis.ucrop.Error"), Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(other).receiveResult(crop[0].intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitUntil(() -> ShadowToast.showedToast("封面设置成功"), "the cover's toast");   // (other pages' toasts may follow it)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));   // the home asks for its page 200 ms after the news
        android.widget.ImageView cover = home.findViewById(R.id.cover_image);
        waitUntil(() -> cover.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && isColour(middleOf(cover), android.graphics.Color.RED), "the cover on the home");
        assertSeen(home.getWindow().getDecorView(), "更换封面");
        ShownTexts.scrolledTo(cover);
        com.obdario.me.view.MeTabJobTest.drawn(home.getWindow().getDecorView(), "cp-home-cover-from-album");
        JSONObject kept = request(me, "cp/cp_home", "cp_id", cpId).getJSONObject("data").getJSONObject("cover_img");
        assertEquals("0", kept.getString("is_default"));
        assertTrue(isColour(stored(kept.getString("img")), android.graphics.Color.RED));
    }

    /**
     * The home's cover strip (its words 设置CP空间封面): a pick given up sends nothing; a photo picked there (cropped by
     * the picker) is uploaded and becomes the cover, seen on the home with 更换封面; a second pick replaces it.
     */
    @Test
    public void aCoverPickedFromTheHomesStripShowsOnIt() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        TextView strip = home.findViewById(R.id.cover_text);
        waitUntil(() -> "设置CP空间封面".equals(strip.getText().toString()), "the home's cover strip");
        assertSeen(home.getWindow().getDecorView(), "设置CP空间封面");
        com.obdario.me.view.MeTabJobTest.drawn(home.getWindow().getDecorView(), "cp-home-cover-none");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(strip));
        org.robolectric.shadows.ShadowActivity.IntentForResult givenUp = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(givenUp.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("1", request(me, "cp/cp_home", "cp_id", cpId).getJSONObject("data").getJSONObject("cover_img").getString("is_default"));

        android.widget.ImageView cover = home.findViewById(R.id.cover_image);
        for (int colour : new int[]{android.graphics.Color.rgb(255, 160, 180), android.graphics.Color.BLUE}) {
            ShadowToast.reset();
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(strip));
            org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
            shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().setDataAndType(android.net.Uri.fromFile(aPicture("cover" + colour + ".png", colour, 180, 390)), "image/png"));
            waitUntil(() -> ShadowToast.showedToast("封面设置成功"), "the cover's toast");   // (other pages' toasts may follow it)
            waitUntil(() -> isColour(middleOf(cover), colour), "the picked cover on the home");
            assertSeen(home.getWindow().getDecorView(), "更换封面");
            assertTrue(isColour(stored(request(me, "cp/cp_home", "cp_id", cpId).getJSONObject("data").getJSONObject("cover_img").getString("img")), colour));
        }
        ShownTexts.scrolledTo(cover);
        com.obdario.me.view.MeTabJobTest.drawn(home.getWindow().getDecorView(), "cp-home-cover-picked");
    }

    /**
     * The album's timeline (CP相册's first tab): her entries show an empty heart, his own none; his tap on one fills
     * it (cp_blog_like); a second tap on the filled heart adds nothing. The album opened again shows it filled, and
     * her other entry, liked there, fills too.
     */
    @Test
    public void thePartnersTimelineEntriesAreLiked() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        diaryEntry(receiver, cpId, "海边的日落", android.graphics.Color.RED);
        diaryEntry(me, cpId, "山顶的日出", android.graphics.Color.YELLOW);
        diaryEntry(receiver, cpId, "湖上的小船", android.graphics.Color.BLUE);
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        openFromHome(home, 3, "CP相册");
        Activity album = Robolectric.buildActivity(com.obdario.cp.activity.CpAlbumActivity.class,
                waitForStart(com.obdario.cp.activity.CpAlbumActivity.class)).setup().get();
        View boat = rowShowing(album, "湖上的小船");
        assertFalse(rowShowing(album, "山顶的日出").findViewById(R.id.iv_like_icon).isShown());
        assertFalse(rowShowing(album, "山顶的日出").findViewById(R.id.iv_history_like).isShown());
        like(boat.findViewById(R.id.iv_like_icon), boat.findViewById(R.id.iv_history_like));
        assertEquals("1", timelineEntry(cpId, "湖上的小船").getString("is_like"));
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(boat.findViewById(R.id.iv_history_like)));   // the filled heart again
        idle();
        assertFilled(boat.findViewById(R.id.iv_history_like));
        assertEquals("0", timelineEntry(cpId, "海边的日落").getString("is_like"));
        album.finish();

        openFromHome(home, 3, "CP相册");
        Activity reopened = Robolectric.buildActivity(com.obdario.cp.activity.CpAlbumActivity.class,
                waitForStart(com.obdario.cp.activity.CpAlbumActivity.class)).setup().get();
        View kept = rowShowing(reopened, "湖上的小船");
        waitUntil(() -> kept.findViewById(R.id.iv_history_like).isShown(), "the liked entry");
        assertFilled(kept.findViewById(R.id.iv_history_like));
        View sunset = rowShowing(reopened, "海边的日落");
        like(sunset.findViewById(R.id.iv_like_icon), sunset.findViewById(R.id.iv_history_like));
        com.obdario.me.view.MeTabJobTest.drawn(reopened.getWindow().getDecorView(), "cp-album-timeline-liked");
        assertEquals("1", timelineEntry(cpId, "海边的日落").getString("is_like"));
        assertEquals("0", timelineEntry(cpId, "山顶的日出").getString("is_like"));
    }

    /**
     * The album's timeline, a page of ten entries at a time: his finger drawing the list up past its tenth entry loads
     * the next page, and her first entry shows there, once.
     */
    @Test
    public void theTimelineLoadsItsNextPage() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        for (int day = 1; day <= 11; day++) {
            diaryEntry(receiver, cpId, "第" + day + "天的海", android.graphics.Color.RED);
        }
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        openFromHome(home, 3, "CP相册");
        Activity album = Robolectric.buildActivity(com.obdario.cp.activity.CpAlbumActivity.class,
                waitForStart(com.obdario.cp.activity.CpAlbumActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) rowShowing(album, "第2天的海").getParent();
        assertEquals(10, list.getAdapter().getItemCount());
        com.obdario.dynamic.asynctask.MomentsJobsTest.drag(list, -list.getHeight() / 2f);
        rowShowing(album, "第1天的海");
        assertEquals(11, list.getAdapter().getItemCount());
    }

    /**
     * The diary (the home's CP日记): on TA的日记 his tap on the empty heart of her entry fills it (cp_diary_like), a tap
     * on the filled heart adds nothing; on 我的日记 a row's delete, given up once (取消), then 确定删除 (cp_diary_delete),
     * takes that entry away and leaves his other. The diary opened again shows both so.
     */
    @Test
    public void aPartnersDiaryEntryIsLikedAndOnesOwnDeleted() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        diaryEntry(receiver, cpId, "今天一起去了公园");
        diaryEntry(receiver, cpId, "晚上一起吃了烤鱼");
        diaryEntry(me, cpId, "周末去爬山");
        diaryEntry(me, cpId, "给她买了花");
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        openFromHome(home, 0, "CP日记");
        CpDailyActivity diary = Robolectric.buildActivity(CpDailyActivity.class, waitForStart(CpDailyActivity.class)).setup().get();
        View page = diary.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.withText(page, "TA的日记") != null, "the diary's tabs");
        ShownTexts.tapText(page, "TA的日记");
        ShownTexts.slide(page);
        View dinner = rowShowing(diary, "晚上一起吃了烤鱼");
        like(dinner.findViewById(R.id.iv_unlike), dinner.findViewById(R.id.iv_like));
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(dinner.findViewById(R.id.iv_like)));   // the filled heart again
        idle();
        assertFilled(dinner.findViewById(R.id.iv_like));
        org.json.JSONArray hers = request(me, "cp/cp_diary_list", "cp_id", cpId, "p", "1", "type", "to").getJSONObject("data").getJSONArray("list");
        assertEquals("1", hers.getJSONObject(0).getString("is_like"));
        assertEquals("0", hers.getJSONObject(1).getString("is_like"));

        ShownTexts.tapText(page, "我的日记");
        ShownTexts.slide(page);
        View flowers = rowShowing(diary, "给她买了花");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(flowers.findViewById(R.id.tv_delete)));
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        assertSeen(asked.getWindow().getDecorView(), "确定要删除此条日记吗？");
        ShownTexts.tapText(asked.getWindow().getDecorView(), "取消");
        idle();
        assertEquals(2, request(me, "cp/cp_diary_list", "cp_id", cpId, "p", "1", "type", "my").getJSONObject("data").getJSONArray("list").length());
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(flowers.findViewById(R.id.tv_delete)));
        android.app.Dialog confirmed = ShadowDialog.getLatestDialog();
        assertSeen(confirmed.getWindow().getDecorView(), "确定删除");
        ShownTexts.tapText(confirmed.getWindow().getDecorView(), "确定删除");
        waitForToast("删除成功");
        waitUntil(() -> !ShownTexts.listed(page).contains("给她买了花"), "the entry gone");
        assertSeen(page, "周末去爬山");
        diary.finish();

        openFromHome(home, 0, "CP日记");
        CpDailyActivity reopened = Robolectric.buildActivity(CpDailyActivity.class, waitForStart(CpDailyActivity.class)).setup().get();
        View again = reopened.getWindow().getDecorView();
        assertSeen(again, "周末去爬山");
        assertFalse(ShownTexts.listed(again).contains("给她买了花"));
        com.obdario.me.view.MeTabJobTest.drawn(again, "cp-diary-deleted");
        ShownTexts.tapText(again, "TA的日记");
        ShownTexts.slide(again);
        View liked = rowShowing(reopened, "晚上一起吃了烤鱼");
        waitUntil(() -> liked.findViewById(R.id.iv_like).isShown(), "her liked entry");
        assertFilled(liked.findViewById(R.id.iv_like));
        assertTrue(rowShowing(reopened, "今天一起去了公园").findViewById(R.id.iv_unlike).isShown());
        com.obdario.me.view.MeTabJobTest.drawn(again, "cp-diary-liked");
        org.json.JSONArray mine = request(me, "cp/cp_diary_list", "cp_id", cpId, "p", "1", "type", "my").getJSONObject("data").getJSONArray("list");
        assertEquals(1, mine.length());
        assertEquals("周末去爬山", mine.getJSONObject(0).getString("description"));
    }

    /**
     * The home's gift icon reminds the partner to clock in: told so; a second reminder the same day is told it was
     * sent already; once she clocked in, a reminder is told she did.
     */
    @Test
    public void theClockInReminderAnswersWithItsToast() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        CpHomePageActivity home = openHome(me, cpId);
        View gift = home.findViewById(R.id.gift_icon);
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(gift));
        waitForToast("已提醒TA打卡");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(gift));
        waitForToast("今天已经提醒过TA了");
        assertEquals(0, request(receiver, "cp/cp_clock_do", "cp_id", cpId).getInt("errno"));   // she clocks in on her phone
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(gift));
        waitForToast("TA今天已经打过卡了");
    }

    /** An entry of the account's diary as the app writes it: its pictures, one of each colour, put on the object store, then the text with their keys. */
    private static void diaryEntry(String[] account, String cpId, String text, int... colours) throws Exception {
        java.util.List<String> params = new java.util.ArrayList<>(java.util.Arrays.asList("cp_id", cpId, "description", text));
        for (int colour : colours) {
            String key = "cp/" + account[0] + "_" + Integer.toHexString(colour) + ".png";
            android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
            picture.eraseColor(colour);
            javax.net.ssl.HttpsURLConnection put = (javax.net.ssl.HttpsURLConnection) new java.net.URL("https://"
                    + com.obdario.standin.ObjectStore.BUCKET + "." + backend.getBaseDomain() + "/" + key).openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, put.getOutputStream());
            assertEquals(200, put.getResponseCode());
            params.addAll(java.util.Arrays.asList("pic[]", key));
        }
        assertEquals(0, request(account, "cp/cp_diary_publish", params.toArray(new String[0])).getInt("errno"));
    }

    /** The album (the home's CP相册) on its 只看照片 tab, once that many photos show there. */
    private Activity albumPhotos(CpHomePageActivity home, int photos) throws InterruptedException {
        openFromHome(home, 3, "CP相册");
        Activity album = Robolectric.buildActivity(com.obdario.cp.activity.CpAlbumActivity.class,
                waitForStart(com.obdario.cp.activity.CpAlbumActivity.class)).setup().get();
        View page = album.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.withText(page, "只看照片") != null, "the album's tabs");
        Thread.sleep(600);
        ShownTexts.tapText(page, "只看照片");
        ShownTexts.slide(page);
        android.graphics.Rect seen = new android.graphics.Rect();
        waitUntil(() -> {
            RecyclerView grid = album.findViewById(R.id.recycler_view_19);
            return grid != null && grid.getAdapter() != null && photosOf(grid) == photos && grid.getChildCount() > 0
                    && grid.getChildAt(0).getGlobalVisibleRect(seen) && seen.height() == grid.getChildAt(0).getHeight();
        }, photos + " photos inside the window");
        return album;
    }

    /** The photos the album's grid lists. */
    private static int photosOf(RecyclerView grid) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size();
    }

    /** The grid's first photo tapped: the viewer it opens. */
    private com.obdario.more.view.PhotosActivity photoOpened(RecyclerView grid) throws InterruptedException {
        Thread.sleep(600);
        ShownTexts.tap(grid.getChildAt(0));
        return Robolectric.buildActivity(com.obdario.more.view.PhotosActivity.class,
                waitForStart(com.obdario.more.view.PhotosActivity.class)).setup().get();
    }

    /** The viewer's ⋯ tapped, then the item of its menu. */
    private void photoMenu(com.obdario.more.view.PhotosActivity viewer, String item) throws InterruptedException {
        Thread.sleep(600);
        ShownTexts.tap(viewer.findViewById(R.id.moreButton));
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        assertSeen(menu.getWindow().getDecorView(), item);
        ShownTexts.tapText(menu.getWindow().getDecorView(), item);
    }

    /** The empty heart tapped: the filled one, once its animation ran, shown in its place. */
    private void like(View empty, View filled) throws InterruptedException {
        assertTrue(ShownTexts.scrolledTo(empty).isShown());
        Thread.sleep(600);
        ShownTexts.tap(empty);
        waitUntil(() -> filled.isShown() && filled.getScaleX() == 1f, "the heart filled");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFilled(filled);
    }

    /** The filled heart, whole, inside the window; the empty one gone. */
    private static void assertFilled(View filled) {
        android.graphics.Rect seen = new android.graphics.Rect();
        ShownTexts.scrolledTo(filled);
        assertTrue("the filled heart inside the window", filled.isShown() && filled.getScaleX() == 1f
                && filled.getGlobalVisibleRect(seen) && seen.height() == filled.getHeight() && seen.bottom <= 640);
    }

    /** The timeline's entry of that text, as the stand-in gives it to him. */
    private JSONObject timelineEntry(String cpId, String text) throws Exception {
        org.json.JSONArray list = request(me, "cp/cp_album_timeline", "cp_id", cpId).getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (text.equals(list.getJSONObject(i).getString("content"))) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError(text);
    }

    /** The colour at the middle of a picture kept on the object store. */
    private static int stored(String url) {
        byte[] bytes = backend.objects.get(url.replaceFirst("https://[^/]+/", ""));
        android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /** Whether a colour is about the one expected. */
    private static boolean isColour(int colour, int expected) {
        return Math.abs(android.graphics.Color.red(colour) - android.graphics.Color.red(expected)) < 16
                && Math.abs(android.graphics.Color.green(colour) - android.graphics.Color.green(expected)) < 16
                && Math.abs(android.graphics.Color.blue(colour) - android.graphics.Color.blue(expected)) < 16;
    }

    /**
     * Memorial days, from the pair's home: its entry opens the list, whose button opens the add
     * page. The add page saves nothing while its title is blank; the date comes from the page's
     * date picker (today, preselected); a saved day closes the page, the server keeps it and the
     * list shows it. A second one, whose title is typed too long, is cut to ten characters by the
     * page and kept so.
     */
    @Test
    public void thePairAddsMemorialDaysFromItsHome() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        openFromHome(home, 1, "纪念日");
        CpMemorialDayActivity list = Robolectric.buildActivity(CpMemorialDayActivity.class, waitForStart(CpMemorialDayActivity.class)).setup().get();
        CpAddMemorialDayActivity page = addFromTheList(list, cpId);
        EditText title = page.findViewById(R.id.contentEdit);
        title.setText("   ");
        String today = pickTheDate(page);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), today);
        assertFalse("no blank title is saved", page.findViewById(R.id.saveButton).isEnabled());
        title.setText("第一次约会");
        assertTrue(page.findViewById(R.id.saveButton).isEnabled());
        ShownTexts.tap(page.findViewById(R.id.saveButton));
        // (a page of an earlier test's pair that the change reloads may toast after it: any toast shown counts)
        waitUntil(() -> ShadowToast.showedToast("纪念日添加成功"), "the toast 纪念日添加成功");
        waitUntil(page::isFinishing, "the add page closed");
        RecyclerView rows = memorialRows(list);
        waitForMemorialRows(rows, 1);

        CpAddMemorialDayActivity second = addFromTheList(list, cpId);
        ((EditText) second.findViewById(R.id.contentEdit)).setText("我们在一起一百天的纪念日");
        assertEquals("10/10", ((TextView) second.findViewById(R.id.text_count)).getText().toString());
        pickTheDate(second);
        ShownTexts.tap(second.findViewById(R.id.saveButton));
        waitUntil(second::isFinishing, "the add page closed");
        waitForMemorialRows(rows, 2);

        org.json.JSONArray days = request(receiver, "cp/cp_commemoration_day", "cp_id", cpId).getJSONObject("data").getJSONArray("list");
        assertEquals(2, days.length());
        assertEquals("第一次约会", days.getJSONObject(0).getString("title"));
        assertEquals(today, days.getJSONObject(0).getString("day"));
        assertEquals("1", days.getJSONObject(0).getString("notice_status"));
        assertEquals("我们在一起一百天的纪", days.getJSONObject(1).getString("title"));
    }

    /**
     * A listed memorial day's row opens its edit page with the day filled in; a new title is kept
     * by the server. The other day's row opens it too, and its title bar's delete, once confirmed,
     * removes it; the list shows what is left.
     */
    @Test
    public void aMemorialDayIsEditedAndDeletedFromTheList() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (String title : new String[]{"第一次约会", "第一次牵手"}) {
            assertEquals(0, request(me, "cp/cp_commemoration_day_action", "cp_id", cpId, "method", "add", "content", title,
                    "daytime", today, "notice_status", "1").getInt("errno"));
        }
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        openFromHome(home, 1, "纪念日");
        CpMemorialDayActivity list = Robolectric.buildActivity(CpMemorialDayActivity.class, waitForStart(CpMemorialDayActivity.class)).setup().get();
        waitForThePairsList(list, cpId);
        RecyclerView rows = memorialRows(list);
        waitForMemorialRows(rows, 2);

        tapMemorialRow(rows, "第一次约会");
        CpAddMemorialDayActivity edit = Robolectric.buildActivity(CpAddMemorialDayActivity.class, waitForStart(CpAddMemorialDayActivity.class)).setup().get();
        EditText title = edit.findViewById(R.id.contentEdit);
        assertEquals("第一次约会", title.getText().toString());
        assertEquals(today, ((TextView) edit.findViewById(R.id.dayText)).getText().toString());
        title.setText("第一次看海");
        Thread.sleep(600);
        ShownTexts.tap(edit.findViewById(R.id.saveButton));
        // (a page of an earlier test's pair that the change reloads may toast after it: any toast shown counts)
        waitUntil(() -> ShadowToast.showedToast("纪念日已修改"), "the toast 纪念日已修改");
        waitUntil(edit::isFinishing, "the edit page closed");

        Thread.sleep(600);
        tapMemorialRow(rows, "第一次牵手");
        CpAddMemorialDayActivity delete = Robolectric.buildActivity(CpAddMemorialDayActivity.class, waitForStart(CpAddMemorialDayActivity.class)).setup().get();
        assertEquals("第一次牵手", ((EditText) delete.findViewById(R.id.contentEdit)).getText().toString());
        tapText(delete.getWindow().getDecorView(), "删除");
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除");
        // (a page of an earlier test's pair that the change reloads may toast after it: any toast shown counts)
        waitUntil(() -> ShadowToast.showedToast("已删除纪念日"), "the toast 已删除纪念日");
        waitUntil(delete::isFinishing, "the edit page closed");
        waitForMemorialRows(rows, 1);

        org.json.JSONArray days = request(receiver, "cp/cp_commemoration_day", "cp_id", cpId).getJSONObject("data").getJSONArray("list");
        assertEquals(1, days.length());
        assertEquals("第一次看海", days.getJSONObject(0).getString("title"));
    }

    /** A memorial day whose title holds an "&": its row hands the whole title to its edit page. */
    @Test
    public void aMemorialDaysTitleWithAnAmpersandGoesWholeToItsEditPage() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(0, request(me, "cp/cp_commemoration_day_action", "cp_id", cpId, "method", "add", "content", "相识&相恋",
                "daytime", today, "notice_status", "1").getInt("errno"));
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        openFromHome(home, 1, "纪念日");
        CpMemorialDayActivity list = Robolectric.buildActivity(CpMemorialDayActivity.class, waitForStart(CpMemorialDayActivity.class)).setup().get();
        waitForThePairsList(list, cpId);
        RecyclerView rows = memorialRows(list);
        waitForMemorialRows(rows, 1);

        tapMemorialRow(rows, "相识&相恋");
        // (the page shows this title until its details come from the server)
        com.obdario.cp.bean.CpMemorialDayBean day = (com.obdario.cp.bean.CpMemorialDayBean)
                waitForStart(CpAddMemorialDayActivity.class).getSerializableExtra("KEY_CP_MEMORIAL_BEAN");
        assertEquals("相识&相恋", day.getTitle());
        assertEquals(today, day.getDay());
    }

    /**
     * The pair's ring box, from the ring section of their home: each gives the other a ring from the
     * ring store (me tab → 戒指商城 → 真爱之戒 → 赠送 → the partner on the friend picker → 确定; his
     * first confirmation cancelled gives nothing); the home counts them and the box shows the counts
     * and its two tabs, on both sides.
     */
    @Test
    public void thePairsRingBoxListsTheRingsTheyGaveEachOther() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        request(me, "friend/addfollow", "userid", receiverId);   // (the picker lists friends: the two follow each other)
        request(receiver, "friend/addfollow", "userid", me[0]);
        com.obdario.me.view.activity.FriendsActivity picker = ringPicker(me, "小明");
        ShownTexts.tap(confirmOn(picker, "小红").findViewById(R.id.rl_btn_1));
        idle();
        assertEquals("你们还没有互送戒指", request(me, "cp/cp_ring_box", "cp_id", cpId).getJSONObject("data").getString("empty_text"));
        ShownTexts.tap(confirmOn(picker, "小红").findViewById(R.id.rl_btn_2));
        waitUntil(() -> ShadowToast.showedToast("赠送成功"), "the toast 赠送成功");
        android.app.Dialog hers = confirmOn(ringPicker(receiver, "小红"), "小明");
        ShadowToast.reset();   // (a page of an earlier test's pair may toast meanwhile: any toast shown counts)
        ShownTexts.tap(hers.findViewById(R.id.rl_btn_2));
        waitUntil(() -> ShadowToast.showedToast("赠送成功"), "the toast 赠送成功");

        for (String[] account : new String[][]{me, receiver}) {
            CpRingBoxActivity box = openRingBox(account, cpId, "送出1枚 收到1枚");
            assertSeen(box.getWindow().getDecorView(), "收到1枚", "送出1枚", "收到(1)", "送出(1)");
            waitUntil(() -> pictureInTheWindow(box.getWindow().getDecorView(), R.id.ring_iv), "the ring received, in the box");
            com.obdario.me.view.MeTabJobTest.drawn(box.getWindow().getDecorView(), "cp-ring-box");
            assertFalse(ShownTexts.listed(box.getWindow().getDecorView()).contains("box ring title"));
        }
        JSONObject received = request(me, "cp/cp_ring_box", "cp_id", cpId).getJSONObject("data").getJSONObject("receive_page");
        assertEquals("真爱之戒", received.getJSONArray("list").getJSONObject(0).getString("name"));
    }

    /** Whether a view of that id under root is shown whole inside the phone's window, with its picture when an image. */
    private static boolean pictureInTheWindow(View root, int id) {
        android.graphics.Rect seen = new android.graphics.Rect();
        if (root.getId() == id && root.isShown() && root.getGlobalVisibleRect(seen) && seen.height() == root.getHeight() && seen.height() > 0 && seen.bottom <= 640) {
            return !(root instanceof android.widget.ImageView) || ((android.widget.ImageView) root).getDrawable() != null;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            if (pictureInTheWindow(((android.view.ViewGroup) root).getChildAt(i), id)) {
                return true;
            }
        }
        return false;
    }

    /** The giver's me tab → 戒指商城 → 真爱之戒 → its 赠送: the friend picker. */
    private com.obdario.me.view.activity.FriendsActivity ringPicker(String[] giver, String name) throws Exception {
        com.obdario.ring.activity.RingStoreActivity store = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(giver, name, "戒指商城",
                R.id.rel_me_menu, com.obdario.ring.activity.RingStoreActivity.class);
        View[] ring = new View[1];
        waitUntil(() -> (ring[0] = ShownTexts.withText(store.findViewById(R.id.rclview), "真爱之戒")) != null, "the rings on sale");
        while (!(ring[0].getParent() instanceof RecyclerView)) {
            ring[0] = (View) ring[0].getParent();
        }
        Thread.sleep(600);
        ShownTexts.tap(ring[0]);
        com.obdario.ring.activity.RingInfoActivity page = Robolectric.buildActivity(com.obdario.ring.activity.RingInfoActivity.class,
                waitForStart(com.obdario.ring.activity.RingInfoActivity.class)).setup().get();
        waitUntil(() -> ((TextView) page.findViewById(R.id.price_txt)).getText().toString().endsWith("金币"), "the ring's page");
        Thread.sleep(600);
        ShownTexts.tap(page.findViewById(R.id.send_btn));
        return Robolectric.buildActivity(com.obdario.me.view.activity.FriendsActivity.class,
                waitForStart(com.obdario.me.view.activity.FriendsActivity.class)).setup().get();
    }

    /** The friend's row, shown inside the picker's window, tapped: the confirmation naming the friend. */
    private android.app.Dialog confirmOn(com.obdario.me.view.activity.FriendsActivity picker, String friend) throws InterruptedException {
        Thread.sleep(600);
        View[] row = new View[1];
        android.graphics.Rect seen = new android.graphics.Rect();
        waitUntil(() -> (row[0] = ShownTexts.withText(picker.getWindow().getDecorView(), friend)) != null && row[0].getGlobalVisibleRect(seen), "the friend's row");
        while (row[0].getId() != R.id.rel_item_layout) {
            row[0] = (View) row[0].getParent();
        }
        ShownTexts.tap(row[0]);
        android.app.Dialog[] confirm = new android.app.Dialog[1];
        waitUntil(() -> (confirm[0] = ShadowDialog.getLatestDialog()) != null && confirm[0].isShowing()
                && ShownTexts.listed(confirm[0].getWindow().getDecorView()).contains(friend), "the confirmation");
        return confirm[0];
    }

    /**
     * The love ranking (the ranking page's 恩爱榜, RankIndexActivity as the live hall's ranking
     * button opens it) ranks the pairs by CP value, the gifts between them: a pair's slot opens
     * its love home (the to_love_home link), which shows the two, their CP value and the gifts
     * they gave each other. Another pair, which dissolved after the ranking was shown, opens its
     * love home from the ranking's row only: the server no longer gives that home.
     */
    @Test
    public void theLoveRankingOpensEachPairsLoveHome() throws Exception {
        request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer());
        assertEquals(0, request(me, "gift/gift_send", "userid", receiverId, "id", "1", "num", "30").getInt("errno"));
        String[] other = signedInAccount(nextMobile("137"), "小刚", "1");
        String[] otherPartner = signedInAccount(nextMobile("138"), "小丽", "2");
        String otherInvite = request(other, "cp/cp_invite_send", "to_userid", otherPartner[0], "gift_id", "1", "gift_num", "1")
                .getJSONObject("data").getJSONObject("bottom_desc").getString("tag").replaceAll(".*invite_id=", "");
        String otherCp = request(otherPartner, "cp/cp_accept", "invite_id", otherInvite).getJSONObject("data").getString("cp_id");
        assertEquals(0, request(other, "gift/gift_send", "userid", otherPartner[0], "id", "1", "num", "20").getInt("errno"));
        com.obdario.ranking.views.RankLoveHeaderView header = loveRankingHeader();
        TextView first = header.findViewById(R.id.tv_description_first);
        TextView second = header.findViewById(R.id.tv_description_second);
        // the page first shows the ranking it kept from its last visit: wait for the server's (a rose is worth 10 coins)
        waitUntil(() -> "CP值300".equals(first.getText().toString()) && "CP值200".equals(second.getText().toString()), "the pairs ranked by CP value");
        assertEquals("小红", ((TextView) header.findViewById(R.id.tv_nickname_first)).getText().toString());
        assertEquals("小丽", ((TextView) header.findViewById(R.id.tv_nickname_second)).getText().toString());

        shadowOf(app).clearNextStartedActivities();
        ShownTexts.tap(header.findViewById(R.id.ll_love_layout_first));
        Intent start = waitForStart(com.obdario.ranking.activity.LoveHomeActivity.class);
        assertEquals(receiverId, start.getStringExtra("receiverUserId"));
        assertEquals(me[0], start.getStringExtra("loveUserId"));
        com.obdario.ranking.activity.LoveHomeActivity home = Robolectric.buildActivity(com.obdario.ranking.activity.LoveHomeActivity.class, start).setup().get();
        waitUntil(() -> "在一起1天".equals(((TextView) home.findViewById(R.id.watchDaysView)).getText().toString()), "the pair's love home");
        assertEquals("300", ((TextView) home.findViewById(R.id.loveIndexView)).getText().toString());
        assertEquals("小红", ((TextView) home.findViewById(R.id.selfNameView)).getText().toString());
        assertEquals("小明", ((TextView) home.findViewById(R.id.friendNameView)).getText().toString());
        // the page scrolls whole: the days together come on the phone's screen with the pair's CP value
        assertShown(ShownTexts.scrolledTo(home.findViewById(R.id.watchDaysView)), "在一起1天");
        assertShown(ShownTexts.scrolledTo(home.findViewById(R.id.loveIndexView)), "300");
        com.obdario.me.view.MeTabJobTest.drawn(home.getWindow().getDecorView(), "love-home");
        // the page reads from its top: the title bar, then the pair; the story section holds no word of its own
        int[] title = new int[2], name = new int[2];
        home.findViewById(R.id.tv_title).getLocationInWindow(title);
        home.findViewById(R.id.selfNameView).getLocationInWindow(name);
        assertTrue(title[1] < name[1]);
        assertFalse(ShownTexts.listed(home.getWindow().getDecorView()).contains("story"));
        // the two names, the page scrolled back up to each
        assertShown(ShownTexts.scrolledTo(home.findViewById(R.id.selfNameView)), "小红");
        assertShown(ShownTexts.scrolledTo(home.findViewById(R.id.friendNameView)), "小明");
        // each one's avatar and name open that one's profile
        int[][] opening = {{R.id.iv_self, 0}, {R.id.selfNameView, 0}, {R.id.iv_friend, 1}, {R.id.friendNameView, 1}};
        Intent profileStart = null;
        for (int[] view : opening) {
            shadowOf(app).clearNextStartedActivities();
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(home.findViewById(view[0])));
            profileStart = waitForStart(com.obdario.nearby.view.UserInfoDetailActivity.class);
            assertEquals(view[1] == 0 ? receiverId : me[0], profileStart.getStringExtra("userid"));
        }
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the profile's accost pulse: its frames by the clock
        framesByTheClock = true;
        try {
            org.robolectric.android.controller.ActivityController<com.obdario.nearby.view.UserInfoDetailActivity> profile =
                    Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class, profileStart).setup();
            waitUntil(() -> profile.get().userInfo != null && me[0].equals(profile.get().userInfo.getUserid()), "his profile");
            com.obdario.me.view.MeTabJobTest.drawn(profile.get().getWindow().getDecorView(), "love-home-profile");
            profile.pause().stop().destroy();
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
        org.json.JSONArray gifts = request(me, "friend/lovehut_gift_list", "userid", receiverId, "userid_friend", me[0], "type", "love_new")
                .getJSONObject("data").getJSONArray("list");
        assertEquals("30", gifts.getJSONObject(0).getString("gift_num"));

        // the other pair dissolves while the ranking still shows it
        assertEquals(0, request(other, "cp/cp_relieve_do", "cp_id", otherCp).getInt("errno"));
        Thread.sleep(600);
        ShownTexts.tap(header.findViewById(R.id.ll_love_layout_second));
        Intent stale = waitForStart(com.obdario.ranking.activity.LoveHomeActivity.class);
        com.obdario.ranking.activity.LoveHomeActivity staleHome = Robolectric.buildActivity(com.obdario.ranking.activity.LoveHomeActivity.class, stale).setup().get();
        assertEquals("你们还不是CP", request(otherPartner, "friend/lovehut", "userid", otherPartner[0], "userid_friend", other[0]).getString("content"));
        idle();
        // the page shows what the ranking's row gave: the two and their CP value, no days together
        assertEquals("小刚", ((TextView) staleHome.findViewById(R.id.friendNameView)).getText().toString());
        assertEquals("小丽", ((TextView) staleHome.findViewById(R.id.selfNameView)).getText().toString());
        assertEquals("200", ((TextView) staleHome.findViewById(R.id.loveIndexView)).getText().toString());
        assertFalse(((TextView) staleHome.findViewById(R.id.watchDaysView)).getText().toString().startsWith("在一起"));
    }

    /** The love ranking's header: the live hall's ranking button (the main screen's 直播 tab) opens the ranking page, its 恩爱榜 tab. */
    private com.obdario.ranking.views.RankLoveHeaderView loveRankingHeader() throws Exception {
        letARouterStartFromThisApplication();
        // the ranking's tabs are written by RankConfigTask through PreferenceUtils (this test's
        // Application) and read through PreferenceManager2, which keeps the Application of the
        // JVM's first test unless it is given one: it reads this test's
        com.rensavio.obdario.commonlibrary.helper.PreferenceManager2.init(app);
        com.obdario.mainlive.activity.MainLiveActivity hall = com.obdario.mainlive.LiveHallJobTest.openTheLiveTab(me, "小明");   // (the session written again)
        Thread.sleep(600);
        ShownTexts.tap(hall.findViewById(R.id.rule_container));
        com.obdario.ranking.activity.RankIndexActivity ranking = Robolectric.buildActivity(com.obdario.ranking.activity.RankIndexActivity.class,
                waitForStart(com.obdario.ranking.activity.RankIndexActivity.class)).setup().get();
        com.google.android.material.tabs.TabLayout tabs = ranking.findViewById(R.id.tabLayout);
        waitUntil(() -> tabs.getTabCount() == 3, "the ranking's tabs");
        assertEquals("恩爱榜", tabs.getTabAt(2).getText().toString());
        Thread.sleep(600);
        ShownTexts.tap(tabs.getTabAt(2).view);
        ShownTexts.slide(ranking.getWindow().getDecorView());
        RecyclerView list = loveRankList(ranking);
        com.obdario.ranking.views.RankLoveHeaderView[] found = new com.obdario.ranking.views.RankLoveHeaderView[1];
        waitUntil(() -> (found[0] = loveHeader(list)) != null, "the love ranking's page");
        return found[0];
    }

    /** The list of the love ranking's page (RankLoveFragment, under the 恩爱榜 tab's page), once it is made. */
    private RecyclerView loveRankList(androidx.fragment.app.FragmentActivity ranking) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            for (androidx.fragment.app.Fragment page : ranking.getSupportFragmentManager().getFragments()) {
                for (androidx.fragment.app.Fragment child : page.getChildFragmentManager().getFragments()) {
                    if (child instanceof com.obdario.ranking.fragment.RankLoveFragment && child.getView() != null) {
                        list[0] = child.getView().findViewById(R.id.recyclerView);
                    }
                }
            }
            return list[0] != null;
        }, "the love ranking's page");
        return list[0];
    }

    /**
     * The love ranking's header (its top three), the list's first row, as the page shows it.
     */
    private static com.obdario.ranking.views.RankLoveHeaderView loveHeader(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof android.view.ViewGroup && ((android.view.ViewGroup) row).getChildCount() > 0
                    && ((android.view.ViewGroup) row).getChildAt(0) instanceof com.obdario.ranking.views.RankLoveHeaderView) {
                return (com.obdario.ranking.views.RankLoveHeaderView) ((android.view.ViewGroup) row).getChildAt(0);
            }
            if (row instanceof com.obdario.ranking.views.RankLoveHeaderView) {
                return (com.obdario.ranking.views.RankLoveHeaderView) row;
            }
        }
        return null;
    }

    /** The pair's home, once its ring section shows these counts; its tap opens the ring box. */
    private CpRingBoxActivity openRingBox(String[] account, String cpId, String counts) throws InterruptedException {
        CpHomePageActivity home = homeFromTheMeTab(account, cpId);
        waitUntil(() -> counts.equals(((TextView) home.findViewById(R.id.ring_sub_text)).getText().toString()), "the home's ring section");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(home.findViewById(R.id.ring_layout)));
        Intent start = waitForStart(CpRingBoxActivity.class);
        assertEquals("cp_id=" + cpId, start.getStringExtra("key_params"));
        return Robolectric.buildActivity(CpRingBoxActivity.class, start).setup().get();
    }

    /** The memorial list's button (its text and link from the server) opens the add page. */
    private CpAddMemorialDayActivity addFromTheList(CpMemorialDayActivity list, String cpId) throws InterruptedException {
        TextView button = waitForThePairsList(list, cpId);
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(button));
        return Robolectric.buildActivity(CpAddMemorialDayActivity.class, waitForStart(CpAddMemorialDayActivity.class)).setup().get();
    }

    /** The list first shows the days it keeps from its last visit (of any pair): waits for this pair's; its button. */
    private TextView waitForThePairsList(CpMemorialDayActivity list, String cpId) throws InterruptedException {
        TextView button = list.findViewById(R.id.tv_bottom_text);
        waitUntil(() -> "添加纪念日".equals(button.getText().toString())
                && ("obdario://cp_commemoration_day_edit?cp_id=" + cpId).equals(button.getTag()), "the pair's list and its button");
        return button;
    }

    /** The rows of the memorial list's first tab. */
    private static RecyclerView memorialRows(CpMemorialDayActivity list) {
        return list.findViewById(R.id.rv_day);
    }

    /** Waits for the list to hold this many days (the server's: the list is refreshed after each change). */
    private void waitForMemorialRows(RecyclerView rows, int count) throws InterruptedException {
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count, count + " days listed");
    }

    /** Taps the row of the memorial list that shows this title, inside the window. */
    private void tapMemorialRow(RecyclerView rows, String title) throws InterruptedException {
        View[] row = new View[1];
        waitUntil(() -> (row[0] = ShownTexts.withText(rows, title)) != null, "the row " + title);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(title + " inside the window", ShownTexts.scrolledTo(row[0]).getGlobalVisibleRect(seen) && seen.height() == row[0].getHeight() && seen.bottom <= 640);
        while (!(row[0].getParent() instanceof RecyclerView)) {
            row[0] = (View) row[0].getParent();
        }
        assertTrue(ShownTexts.tap(row[0]));
    }

    /** Taps the view showing exactly this text. */
    private static void tapText(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                ShownTexts.tap(view);
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Taps the page's date and confirms the picker (its "确定"); the date the page then shows. */
    private static String pickTheDate(CpAddMemorialDayActivity page) {
        ShownTexts.tap(page.findViewById(R.id.dayText));
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        ShownTexts.tap(found.get(0));
        return ((TextView) page.findViewById(R.id.dayText)).getText().toString();
    }

    /** Taps the home's entry among the things the pair does together. */
    private void openFromHome(CpHomePageActivity home, int position, String name) throws InterruptedException {
        RecyclerView interactions = home.findViewById(R.id.interaction_recycler);
        // the home first draws the page it kept from its last visit (of any pair): wait for this pair's
        String link = "cp_id=" + home.getIntent().getStringExtra("cp_id");
        waitUntil(() -> interactions.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) interactions.getAdapter()).getData().size() > position
                && String.valueOf(((com.obdario.cp.bean.CpHomeInteractBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) interactions.getAdapter())
                        .getData().get(position)).getTag()).endsWith(link), "the pair's things to do");
        idle();
        assertEquals(name, ((TextView) interactions.getChildAt(position).findViewById(R.id.interact_name_tv)).getText().toString());
        ShownTexts.tap(ShownTexts.scrolledTo(interactions.getChildAt(position)));
    }

    /** The caller's row on the questions page opens the answer page (the cp_sweet_answer link), once the question is on it. */
    private CpAnswersActivity openMyAnswer(RecyclerView rows) throws InterruptedException {
        ShownTexts.tap(rows.getChildAt(0).findViewById(R.id.rl_container));
        CpAnswersActivity page = Robolectric.buildActivity(CpAnswersActivity.class, waitForStart(CpAnswersActivity.class)).setup().get();
        waitUntil(() -> "50".equals(((TextView) page.findViewById(R.id.count_tv)).getText().toString().replaceAll(".*/", "")), "the answer page");
        return page;
    }

    private String inviteOnTheServer() throws Exception {
        JSONObject sent = request(me, "cp/cp_invite_send", "to_userid", receiverId, "gift_id", "1", "gift_num", "1");
        return sent.getJSONObject("data").getJSONObject("bottom_desc").getString("tag").replaceAll(".*invite_id=", "");
    }

    private NewChatActivity herChat;

    /**
     * She, signed in on this device (registered with the message server, which holds his card for
     * her), opens her chat with him from the 消息 tab and taps his CP card: the invitation's page.
     */
    private CpBeInviteActivity fromHerChatCard() throws Exception {
        MainTabActivity main = com.obdario.me.view.MeTabJobTest.openMeTab(receiver, "小红");
        com.dorrerel.tools.SharePreferenceHelp.getInstance(app).setStringValue("userid", receiverId);
        com.obdario.common.receiver.PushMessageReceiver.mPushMessageReceiver = null;
        com.obdario.control.init.ApplicationBase.initDorrerelSdk();
        com.obdario.control.init.ApplicationBase.instance.initAppServices();
        com.dorrerel.interfaces.DorrerelInterface.loginSip("小红", receiver[1], receiverId);
        waitUntil(com.weilingkeji.sip.SipManager::isUserRegistered, "the registration with the message server");
        View screen = main.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.withText(main.findViewById(com.luck.picture.lib.R.id.tabLayout), "消息") != null, "her main screen's tabs");
        ShownTexts.tapText(main.findViewById(com.luck.picture.lib.R.id.tabLayout), "消息");
        idle();
        ShownTexts.slide(screen);
        waitUntil(() -> ShownTexts.withText(screen, "小明") != null, "his conversation listed");
        ShownTexts.tapText(screen, "小明");
        herChat = Robolectric.buildActivity(NewChatActivity.class, waitForStart(NewChatActivity.class)).setup().get();
        return tapTheCard();
    }

    /** The chat's intimacy guide under its title's heart (offered once a user), tapped: the pair's intimacy page, once the server's came. */
    private org.robolectric.android.controller.ActivityController<com.obdario.chat.activity.IntimacyChatActivity> intimacyPage() throws Exception {
        org.robolectric.shadows.ShadowApplication shadowApp = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        waitUntil(() -> shadowApp.getLatestPopupWindow() != null && shadowApp.getLatestPopupWindow().isShowing()
                && shadowApp.getLatestPopupWindow().getContentView().findViewById(R.id.item) != null
                && shadowApp.getLatestPopupWindow().getContentView().getHeight() > 0, "the chat's intimacy guide");
        View guide = shadowApp.getLatestPopupWindow().getContentView();
        com.obdario.me.view.MeTabJobTest.drawn(guide, "intimacy-guide");
        assertShown(guide.findViewById(R.id.content_tv), "点这里看看你们的亲密印记");
        assertEquals("the guide's only words", java.util.Arrays.asList("点这里看看你们的亲密印记"), ShownTexts.texts(guide));
        Thread.sleep(600);
        ShownTexts.tap(guide.findViewById(R.id.item));
        org.robolectric.android.controller.ActivityController<com.obdario.chat.activity.IntimacyChatActivity> page = Robolectric.buildActivity(com.obdario.chat.activity.IntimacyChatActivity.class,
                waitForStart(com.obdario.chat.activity.IntimacyChatActivity.class)).setup();
        waitUntil(() -> ((TextView) page.get().findViewById(R.id.tv_friendly_title)).getText().length() > 0
                && page.get().findViewById(R.id.karma_stone_title).getWidth() > 0, "the pair's intimacy and its stone laid out");
        // the page's title, the pair's intimacy and level (as the server counts them), its stone and 组CP, inside the window unscrolled
        JSONObject intimacy = request(me, "friend/friendly_detail", "userid", page.get().getIntent().getStringExtra("userid"))
                .getJSONObject("data").getJSONObject("friendly_info");
        com.obdario.me.view.MeTabJobTest.drawn(page.get().getWindow().getDecorView(), "intimacy");
        assertShown(page.get().findViewById(R.id.tv_title), "亲密印记");
        assertShown(page.get().findViewById(R.id.tv_friendly_title), intimacy.getString("title"));
        assertShown(page.get().findViewById(R.id.tv_progress_content), intimacy.getString("level_name"));
        assertShown(page.get().findViewById(R.id.karma_stone_title), "三生石");
        assertShown(page.get().findViewById(R.id.bottom_gift_text), "组CP");
        return page;
    }

    /** His card, the newest row of her chat, inside the window: tapped, the invitation's page once the server's invitation is on it. */
    private CpBeInviteActivity tapTheCard() throws Exception {
        android.widget.ListView list = herChat.findViewById(R.id.msg_lstv);
        waitUntil(() -> list.getCount() > 0, "his card in her chat");
        View card = ShownTexts.row(list, list.getCount() - 1).findViewById(R.id.rl_cp_message);
        assertShown(ShownTexts.withText(card, "小明邀请你成为TA的CP"), "小明邀请你成为TA的CP");
        assertShown(ShownTexts.withText(card, "查看邀请"), "查看邀请");
        Thread.sleep(600);   // ClickUtils drops a tap within 500 ms of the last one
        ShownTexts.tap(card);
        CpBeInviteActivity page = Robolectric.buildActivity(CpBeInviteActivity.class, waitForStart(CpBeInviteActivity.class)).setup().get();
        waitUntil(() -> ((TextView) page.findViewById(R.id.cp_user_name_tv)).getText().toString().equals("小明"), "the invitation");
        return page;
    }

    /** His card, the newest row of her chat still open, inside the window: it shows the text and no longer 查看邀请; the card. */
    private View theCardShows(String text) throws InterruptedException {
        android.widget.ListView list = herChat.findViewById(R.id.msg_lstv);
        waitUntil(() -> ShownTexts.withText(ShownTexts.row(list, list.getCount() - 1), text) != null, text + " on the card");
        View card = ShownTexts.row(list, list.getCount() - 1).findViewById(R.id.rl_cp_message);
        assertShown(ShownTexts.withText(card, text), text);
        assertEquals(null, ShownTexts.withText(card, "查看邀请"));
        return card;
    }

    /** The level page's task row of that title, inside the window, shows its button's words. */
    private void assertTask(CpLevelActivity level, String title, String button) throws InterruptedException {
        RecyclerView tasks = level.findViewById(R.id.rv_task);
        assertSeen(tasks, title);
        View row = ShownTexts.withText(tasks, title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertSeen(row, button);
    }

    /** The text is shown whole inside the window. */
    private static void assertShown(View view, String text) {
        android.graphics.Rect shown = new android.graphics.Rect();
        assertEquals(text, ((TextView) view).getText().toString());
        assertTrue(text + " inside the window", view.isShown() && view.getWidth() > 0 && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
    }

    /** Each text shown whole inside the phone's window (the page scrolled to it, as a user reads on); waits until it is. */
    private void assertSeen(View root, String... texts) throws InterruptedException {
        for (String text : texts) {
            android.graphics.Rect seen = new android.graphics.Rect();
            waitUntil(() -> {
                View view = ShownTexts.withText(root, text);
                return view != null && ShownTexts.scrolledTo(view).getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && seen.bottom <= 640;
            }, text + " inside the window");
        }
    }

    /**
     * Inviting: without a pair, the me tab's CP entry opens the invite page, whose one action (the
     * server's picture) opens the follows to choose someone. For a chosen user (the CP history's
     * cp_from_invite link) the same button opens the confession page: a gift picked and sent as a
     * CP gift carries the invitation, whose page names the user; a second confession while the
     * first is open is refused, and the user is told why. She opens the invitation from his CP card
     * in her chat with him (消息 tab → his chat → 查看邀请), sees who invites her with which gift, and
     * accepts: the pair's home opens with both of them, and his me tab's CP row leads to it too. Her
     * card, in her chat still open, shows the invitation answered (进入CP空间) and leads to the home.
     */
    @Test
    public void theMeTabsCpEntryLeadsToAConfessionThatInvites() throws Exception {
        confessToHer();
        CpBeInviteActivity page = fromHerChatCard();
        assertShown(page.findViewById(R.id.cp_invite_desc_tv), "小明送你跑车x1，邀请你成为TA的CP。等待对方回应");
        ShownTexts.tapText(page.getWindow().getDecorView(), "接受");

        waitForToast("你们已结成CP");
        CpHomePageActivity hers = Robolectric.buildActivity(CpHomePageActivity.class, waitForStart(CpHomePageActivity.class)).setup().get();
        waitUntil(() -> "小红&小明".equals(((TextView) hers.findViewById(R.id.title_prefix_text)).getText().toString()), "the pair's home");
        assertShown(ShownTexts.scrolledTo(hers.findViewById(R.id.title_prefix_text)), "小红&小明");   // (the names below the page's heart)
        String cpId = hers.getIntent().getStringExtra("cp_id");
        assertEquals("obdario://cp_home?cp_id=" + cpId, request(me, "cp/cp_entrance", "comefrom", "my").getJSONObject("data").getString("tag"));

        // her still open chat: the card shows the invitation answered and leads to the pair's home
        Thread.sleep(600);
        ShownTexts.tap(theCardShows("进入CP空间"));
        assertEquals(cpId, waitForStart(CpHomePageActivity.class).getStringExtra("cp_id"));
        CpHomePageActivity mine = homeFromTheMeTab(me, cpId);
        waitUntil(() -> "小明&小红".equals(((TextView) mine.findViewById(R.id.title_prefix_text)).getText().toString()), "his home (not the cached page)");
        assertShown(ShownTexts.scrolledTo(mine.findViewById(R.id.title_prefix_text)), "小明&小红");
    }

    /**
     * He invites her by taps: he follows her (her profile's 关注), his me tab's CP entry, the invite page's button (his
     * follows), her row there, her profile's 私聊,
     * the chat's intimacy guide, the intimacy page's 组CP (her invite page, cp_from_invite?userid), its button,
     * the confession page's 跑车 sent (the invitation page names her); a second confession is refused.
     * The invitation's id.
     */
    private String confessToHer() throws Exception {
        followHer();
        CPInviteActivity page = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(me, "小明", "CP", R.id.ll_me_nav, CPInviteActivity.class);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the invite button's pulse restarts itself: frames go by the clock
        framesByTheClock = true;
        try {
            assertSeen(page.getWindow().getDecorView(), "送出CP礼物即发出邀请", "对方接受后结成CP", "任一方可解除CP关系");
            com.obdario.me.view.MeTabJobTest.drawn(page.getWindow().getDecorView(), "cp-invite");
            waitUntil(() -> page.findViewById(R.id.btn_iv).getHeight() > 0 && "obdario://follow".equals(page.findViewById(R.id.btn_iv).getTag()), "the invite button (the server's, not the cached page's)");
            Thread.sleep(600);
            ShownTexts.tap(page.findViewById(R.id.btn_iv));
            org.robolectric.android.controller.ActivityController<com.obdario.more.view.FocusListActivity> follows = Robolectric
                    .buildActivity(com.obdario.more.view.FocusListActivity.class, waitForStart(com.obdario.more.view.FocusListActivity.class)).setup();
            android.widget.ListView rows = follows.get().findViewById(android.R.id.list);
            View[] name = new View[1];
            android.graphics.Rect seen = new android.graphics.Rect();
            waitUntil(() -> (name[0] = ShownTexts.withText(rows, "小红")) != null && name[0].getGlobalVisibleRect(seen) && seen.height() == name[0].getHeight(), "her row in his follows");
            View row = name[0];
            while (row.getParent() != rows) {
                row = (View) row.getParent();
            }
            ShownTexts.tap(row);
            Intent toHer = waitForStart(com.obdario.nearby.view.UserInfoDetailActivity.class);
            assertEquals(receiverId, toHer.getStringExtra("userid"));   // the row's profile
            follows.pause().stop().destroy();

            new com.obdario.common.asynctask.AfterTask(null).executeParallel();   // the configuration after sign-in (the chat's intimacy guide)
            waitUntil(() -> com.obdario.control.init.ApplicationBase.getAfterBean() != null
                    && com.obdario.control.init.ApplicationBase.getAfterBean().getChat_show_intimate() != null, "the after configuration");
            // her profile, as her row opened it (its accost pulse, like the invite button's, goes by the paused clock): 私聊 → the chat's guide → 组CP
            org.robolectric.android.controller.ActivityController<com.obdario.nearby.view.UserInfoDetailActivity> profile = Robolectric
                    .buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class, toHer).setup();
            waitUntil(() -> profile.get().userInfo != null && receiverId.equals(profile.get().userInfo.getUserid()), "her profile");
            View talk = profile.get().findViewById(R.id.chatLayout_userinfoBottom);
            waitUntil(() -> talk.isShown() && talk.getHeight() > 0, "the profile's 私聊");
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(talk));
            org.robolectric.android.controller.ActivityController<NewChatActivity> chat = Robolectric.buildActivity(NewChatActivity.class, waitForStart(NewChatActivity.class)).setup();
            org.robolectric.android.controller.ActivityController<com.obdario.chat.activity.IntimacyChatActivity> intimacyPage = intimacyPage();
            com.obdario.chat.activity.IntimacyChatActivity intimacy = intimacyPage.get();
            View cpEntry = intimacy.findViewById(R.id.bottom_gift);
            waitUntil(() -> cpEntry.isShown() && cpEntry.getHeight() > 0, "the intimacy page's 组CP");
            assertShown(ShownTexts.scrolledTo(intimacy.findViewById(R.id.bottom_gift_text)), "组CP");
            Thread.sleep(600);
            ShownTexts.tap(cpEntry);
            CPInviteActivity forHer = Robolectric.buildActivity(CPInviteActivity.class, waitForStart(CPInviteActivity.class)).setup().get();
            waitUntil(() -> forHer.findViewById(R.id.btn_iv).getHeight() > 0 && String.valueOf(forHer.findViewById(R.id.btn_iv).getTag()).contains("cp_love_confession?userid=" + receiverId), "her invite button");
            assertSeen(forHer.getWindow().getDecorView(), "送出CP礼物即发出邀请", "对方接受后结成CP", "任一方可解除CP关系");
            profile.pause().stop().destroy();
            chat.pause().stop().destroy();
            intimacyPage.pause().stop().destroy();
            Thread.sleep(600);
            ShownTexts.tap(forHer.findViewById(R.id.btn_iv));
            com.obdario.cp.activity.CpLoveConfessionActivity confession = Robolectric.buildActivity(com.obdario.cp.activity.CpLoveConfessionActivity.class,
                    waitForStart(com.obdario.cp.activity.CpLoveConfessionActivity.class)).setup().get();
            View root = confession.getWindow().getDecorView();
            waitUntil(() -> ShownTexts.listed(root).containsAll(java.util.Arrays.asList("选一份礼物向小红表白，邀请TA成为你的CP", "跑车")), "the confession page");
            ShownTexts.tapText(root, "跑车");
            ShownTexts.tap(confession.findViewById(R.id.cp_confession_gift_send_btn));
            sendStartedGift();
            Intent succeeded = waitForStart(CpInviteSucceedActivity.class);
            CpInviteSucceedActivity sent = Robolectric.buildActivity(CpInviteSucceedActivity.class, succeeded).setup().get();
            waitUntil(() -> sent.findViewById(R.id.invit_desc_tv).getHeight() > 0, "the invitation's page laid out");   // (its frames go by the clock)
            com.obdario.me.view.MeTabJobTest.drawn(sent.getWindow().getDecorView(), "cp-invite-sent");
            assertShown(sent.findViewById(R.id.invit_desc_tv), "已向小红发出CP邀请");
            assertShown(sent.findViewById(R.id.gift_desc), "跑车x1");
            String inviteId = ((CpInviteSucceedResult) succeeded.getSerializableExtra("KEY_INVITE_SUCCEED_DATA")).getData().getBottom_desc().getTag().replaceAll(".*invite_id=", "");
            JSONObject invitation = request(receiver, "cp/cp_to_invite", "invite_id", inviteId).getJSONObject("data");
            assertTrue(invitation.getJSONObject("invite_info").getString("desc").startsWith("小明送你跑车x1"));

            Thread.sleep(600);
            ShownTexts.tap(confession.findViewById(R.id.cp_confession_gift_send_btn));
            sendStartedGift();
            waitForToast("你已邀请过TA，请等待回应");
            assertEquals("no second invitation page", null, nextStartOf(CpInviteSucceedActivity.class));
            return inviteId;
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));   // the frame the paused clock still owes
        }
    }

    /** He follows her as a user does: her profile, found by the main screen's search, its 关注 tapped (the server keeps the follow). */
    private void followHer() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the profile's accost pulse restarts itself: frames go by the clock
        framesByTheClock = true;
        try {
            org.robolectric.android.controller.ActivityController<com.obdario.nearby.view.UserInfoDetailActivity> hers = searchedProfile(me, receiverId);
            TextView focus = hers.get().findViewById(R.id.tv_focus_tip);
            waitUntil(() -> "关注".equals(focus.getText().toString()) && focus.isShown(), "her profile's 关注");
            Thread.sleep(600);
            ShownTexts.tap(hers.get().findViewById(R.id.focusLayout_userinfoBottom));
            waitUntil(() -> "已关注".equals(focus.getText().toString()), "the follow");
            assertEquals(receiverId, request(me, "friend/followlist").getJSONArray("data").getJSONObject(0).getString("userid"));
            hers.pause().stop().destroy();
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));   // the frame the paused clock still owes
        }
    }

    /**
     * The pair's home, from the me tab, shows its sections: the gifts between them (three roses to
     * the partner), the splash, and its things to do. The gift section opens the gift list with the
     * roses counted and listed, the splash its templates and rules, and the achievements row the pair's
     * achievements, reached or not by what they did (one not reached, tapped by mistake, opens nothing); it offers no
     * 表白 row (the invitation, which the server refuses to a pair).
     */
    @Test
    public void theHomesSectionsOpenTheGiftListTheSplashAndTheAchievements() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        assertEquals(0, request(me, "gift/gift_send", "userid", receiverId, "id", "1", "num", "3").getInt("errno"));
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        View page = home.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.listed(page).containsAll(java.util.Arrays.asList("甜蜜礼物", "已送出3件", "定制开屏", "CP相册", "爱情锁", "CP成就", "CP榜")), "the home's sections");
        assertFalse(ShownTexts.listed(page).contains("表白"));

        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(home.findViewById(R.id.gift_layout)));
        Activity gifts = Robolectric.buildActivity(com.obdario.cp.activity.CpGiftListActivity.class,
                waitForStart(com.obdario.cp.activity.CpGiftListActivity.class)).setup().get();
        waitUntil(() -> ShownTexts.listed(gifts.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("送出3件", "收到0件")), "the gift list");
        com.obdario.me.view.MeTabJobTest.drawn(gifts.getWindow().getDecorView(), "cp-gift-list");
        assertSeen(gifts.getWindow().getDecorView(), "送出3件", "收到0件");
        assertSeen(gifts.getWindow().getDecorView(), "玫瑰", "x3");   // the roses, under 送出的礼物 (the tab it shows first)
        assertEquals(null, ShownTexts.withText(gifts.getWindow().getDecorView(), "暂未向对方送出礼物"));   // (its empty words hide)

        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(home.findViewById(R.id.unfold_layout)));
        Activity splash = Robolectric.buildActivity(com.obdario.cp.activity.CpUnfoldScreenIntroduceActivity.class,
                waitForStart(com.obdario.cp.activity.CpUnfoldScreenIntroduceActivity.class)).setup().get();
        waitUntil(() -> ShownTexts.listed(splash.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("粉色心语", "开屏说明")), "the splash page");

        openFromHome(home, 5, "CP成就");
        Activity achievements = Robolectric.buildActivity(com.obdario.cp.activity.CpAchieveActivity.class,
                waitForStart(com.obdario.cp.activity.CpAchieveActivity.class)).setup().get();
        waitUntil(() -> ShownTexts.listed(achievements.getWindow().getDecorView()).contains("你们已相守1天"), "the achievements");
        assertTrue(ShownTexts.listed(achievements.getWindow().getDecorView()).contains("礼尚往来（互送礼物）"));
        assertSeen(achievements.getWindow().getDecorView(), "你们已相守1天");
        // an achievement not reached yet, tapped by mistake: nothing opens, the page stays
        View notYet = ShownTexts.scrolledTo(ShownTexts.withText(achievements.getWindow().getDecorView(), "未达成"));
        while (!notYet.isClickable() && notYet.getParent() instanceof View) {
            notYet = (View) notYet.getParent();
        }
        Thread.sleep(600);
        shadowOf(app).clearNextStartedActivities();
        ShownTexts.tap(notYet);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(achievements.isFinishing());
        org.json.JSONArray reached = request(me, "cp/cp_achieve", "cp_id", cpId).getJSONObject("data").getJSONArray("list");
        assertEquals("已达成", reached.getJSONObject(3).getString("button_text"));
        assertEquals("未达成", reached.getJSONObject(0).getString("button_text"));
    }

    /**
     * A gift from the pair's home: its 送TA礼物 opens the gift panel (scene cp) with his coins; a rose and a castle,
     * each by a finger on the shown 赠送 (btnSend2, the room's send hidden), go to her and are paid (990, 470), the
     * combo seen after each and 赠送 back after its countdown; the gift list counts them. A second castle, beyond the
     * coins, opens the recharge dialog and charges nothing.
     */
    @Test
    public void giftsSentFromTheHomesGiftPanelGoToThePartner() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        // the home first draws the page it kept from its last visit (of any pair, its partner the panel's receiver): wait for this pair's
        waitUntil(() -> String.valueOf(home.findViewById(R.id.gift_layout).getTag()).endsWith("cp_id=" + cpId), "this pair's home");
        assertSeen(home.getWindow().getDecorView(), "送TA礼物");
        Thread.sleep(600);
        ShownTexts.tapText(home.getWindow().getDecorView(), "送TA礼物");
        com.obdario.gift.view.fragment.GiftCommonFragment[] shown = new com.obdario.gift.view.fragment.GiftCommonFragment[1];
        waitUntil(() -> (shown[0] = (com.obdario.gift.view.fragment.GiftCommonFragment) home.getSupportFragmentManager().findFragmentByTag("GiftPanelManager")) != null
                && shown[0].getView() != null && com.obdario.audioroom.manager.RoomGiftJobTest.giftItem(shown[0], "城堡") != null, "the gift panel's gifts");
        View panel = shown[0].getView();
        for (String[] gift : new String[][]{{"玫瑰", "990"}, {"城堡", "470"}, {"城堡", "470"}}) {
            Thread.sleep(600);
            ShownTexts.tap(com.obdario.audioroom.manager.RoomGiftJobTest.giftItem(shown[0], gift[0]));
            View send = ShownTexts.withText(panel, "赠送");
            assertEquals(R.id.btnSend2, send.getId());
            assertFalse(panel.findViewById(R.id.btn_live_send_gift).isShown());
            com.obdario.me.view.MeTabJobTest.drawn(home.getWindow().getDecorView(), "cp-gift-send");
            shadowOf(app).clearStartedServices();
            ShadowDialog.reset();
            boolean beyond = gift[1].equals(String.valueOf(com.obdario.audioroom.manager.RoomGiftJobTest.coinsOf(me)));
            Thread.sleep(600);
            ShownTexts.press(send, 50);   // a finger on 赠送: the view under it takes it
            Intent sent = shadowOf(app).getNextStartedService();
            if (beyond) {   // the second castle: recharging offered, nothing sent
                assertNull(sent);
                waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the recharge dialog");
                assertSeen(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的金币余额不足，充值有惊喜。", "去充值");
                com.obdario.me.view.MeTabJobTest.drawn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "cp-gift-recharge");
                ShadowDialog.getLatestDialog().dismiss();
            } else {
                SendGiftIntentService service = Robolectric.buildService(SendGiftIntentService.class, sent).create().startCommand(0, 1).get();
                waitUntil(() -> shadowOf(service).isStoppedBySelf(), "the " + gift[0] + " sent");
                assertEquals(Integer.parseInt(gift[1]), com.obdario.audioroom.manager.RoomGiftJobTest.coinsOf(me));
                View combo = panel.findViewById(R.id.gift_common_view2);
                waitUntil(() -> combo.isShown() && !send.isShown(), "the combo in 赠送's place");
                com.obdario.me.view.MeTabJobTest.drawn(home.getWindow().getDecorView(), "cp-gift-combo");
                int left = Integer.parseInt(((TextView) panel.findViewById(R.id.tv_balance_view2)).getText().toString());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left * 100L + 500));
                assertTrue("赠送 back", send.isShown() && !combo.isShown());
            }
            assertShown(panel.findViewById(R.id.tv_balance), gift[1]);
        }
        assertEquals(470, com.obdario.audioroom.manager.RoomGiftJobTest.coinsOf(me));
        assertEquals(2, request(receiver, "u/userinfo").getInt("received_gifts"));
        home.onBackPressed();   // the panel closed
        idle();
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(home.findViewById(R.id.gift_layout)));
        Activity gifts = Robolectric.buildActivity(com.obdario.cp.activity.CpGiftListActivity.class,
                waitForStart(com.obdario.cp.activity.CpGiftListActivity.class)).setup().get();
        assertSeen(gifts.getWindow().getDecorView(), "送出2件", "玫瑰", "城堡");
        assertEquals(0, request(me, "cp/cp_relieve_do", "cp_id", cpId).getInt("errno"));   // parted again: the class's love ranking counts the pairs that stand
    }

    /**
     * The splash for the partner, from the pair's home: its 定制开屏 section opens the templates, a
     * template the edit page. 下一步 goes on neither without words (请输入开屏文案) nor without a photo
     * (请上传照片); with the words and the signature typed and a photo picked, the push page offers the
     * days from tomorrow, whose payment, confirmed, uploads the splash: the details page shows it
     * waiting for its day, and the server keeps it, the coins paid. The partner's launch shows it
     * on its day only, his photo in it.
     */
    @Test
    public void thePairMakesASplashForThePartnerFromItsHome() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        int coins = coinsOnTheGiftPanel(home);   // the push page checks the coins the app keeps
        waitUntil(() -> ShownTexts.listed(home.getWindow().getDecorView()).contains("定制开屏"), "the home's splash section");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(home.findViewById(R.id.unfold_layout)));
        Activity introduce = Robolectric.buildActivity(com.obdario.cp.activity.CpUnfoldScreenIntroduceActivity.class,
                waitForStart(com.obdario.cp.activity.CpUnfoldScreenIntroduceActivity.class)).setup().get();
        View templates = introduce.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.withText(templates, "星空告白") != null, "the templates");
        Thread.sleep(600);
        ShownTexts.tapText(templates, "星空告白");
        com.obdario.cp.activity.CpUnfoldScreenEditActivity edit = Robolectric.buildActivity(com.obdario.cp.activity.CpUnfoldScreenEditActivity.class,
                waitForStart(com.obdario.cp.activity.CpUnfoldScreenEditActivity.class)).setup().get();
        View page = edit.getWindow().getDecorView();
        TextView words = edit.findViewById(R.id.tv_content);
        waitUntil(() -> words.isShown() && words.getHeight() > 0 && words.getHint() != null && "点击输入开屏文案".contentEquals(words.getHint()), "the template's words");
        com.obdario.me.view.MeTabJobTest.drawn(page, "cp-splash-edit");

        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(edit.findViewById(R.id.tv_submit)));
        assertEquals("请输入开屏文案", ShadowToast.getTextOfLatestToast());
        ShownTexts.tap(ShownTexts.scrolledTo(words));
        ((EditText) edit.findViewById(R.id.edit_layout)).setText("七夕快乐");
        ShownTexts.tap(ShownTexts.scrolledTo(edit.findViewById(R.id.mTvContentName)));
        ((EditText) edit.findViewById(R.id.edit_layout)).setText("小明");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(edit.findViewById(R.id.tv_submit)));
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
        assertNull(nextStartOf(com.obdario.cp.activity.CpUnfoldScreenPushActivity.class));

        ShownTexts.tap(ShownTexts.scrolledTo(edit.findViewById(R.id.replaceButon)));
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setDataAndType(android.net.Uri.fromFile(aPhoto()), "image/png"));
        waitUntil(() -> isThePhoto(middleOf(edit.findViewById(R.id.boardLayout))), "the photo in the board");   // seen before 下一步
        assertSeen(page, "七夕快乐", "BY:小明");
        ShownTexts.scrolledTo(edit.findViewById(R.id.boardLayout));
        com.obdario.me.view.MeTabJobTest.drawn(page, "cp-splash-edited");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(edit.findViewById(R.id.tv_submit)));
        com.obdario.cp.activity.CpUnfoldScreenPushActivity push = Robolectric.buildActivity(com.obdario.cp.activity.CpUnfoldScreenPushActivity.class,
                waitForStart(com.obdario.cp.activity.CpUnfoldScreenPushActivity.class)).setup().get();
        String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        assertSeen(push.getWindow().getDecorView(), "1天", "3天", tomorrow);
        com.obdario.me.view.MeTabJobTest.drawn(push.getWindow().getDecorView(), "cp-splash-push");
        ShownTexts.tapText(push.getWindow().getDecorView(), "3天");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(push.findViewById(R.id.btn_pay)));
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertSeen(confirm.getWindow().getDecorView(), "确定");
        ShownTexts.tapText(confirm.getWindow().getDecorView(), "确定");

        waitForToast("开屏定制成功");
        com.obdario.cp.activity.CpUnfoldScreenDetailsActivity details = Robolectric.buildActivity(com.obdario.cp.activity.CpUnfoldScreenDetailsActivity.class,
                waitForStart(com.obdario.cp.activity.CpUnfoldScreenDetailsActivity.class)).setup().get();
        assertSeen(details.getWindow().getDecorView(), "当前开屏", tomorrow, "3天", "等待开屏");
        android.widget.ImageView splashPicture = details.findViewById(R.id.pic_image);   // the splash as composed and uploaded
        waitUntil(() -> splashPicture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, "the splash's picture");
        ShownTexts.scrolledTo(splashPicture);
        com.obdario.me.view.MeTabJobTest.drawn(details.getWindow().getDecorView(), "cp-splash-details");
        JSONObject kept = request(me, "cp/cp_unfold_screen_current", "cp_id", cpId).getJSONObject("data").getJSONObject("info");
        assertEquals("七夕快乐", kept.getString("content"));
        assertEquals("小明", kept.getString("sign"));
        assertEquals("2", kept.getString("template_id"));
        assertTrue(backend.objects.get(kept.getString("pic").replaceAll("^https://[^/]+/", "")) != null);
        assertEquals(coins - 25, request(me, "friend/init").getInt("gold"));

        // its record (历史记录): cancelled there before its day, it leaves the record and its coins come back
        ShownTexts.tapText(details.findViewById(com.luck.picture.lib.R.id.tabLayout), "历史记录");
        ShownTexts.slide(details.getWindow().getDecorView());   // the pager slides to the tab's page
        RecyclerView record = details.findViewById(R.id.rv_history);
        waitUntil(() -> ShownTexts.withText(record, "取消开屏") != null, "the record's row");
        assertSeen(record, tomorrow, "3天", "等待开屏");
        assertFalse(ShownTexts.listed(record).contains("0"));   // the row's state in words, not its code
        com.obdario.me.view.MeTabJobTest.drawn(details.getWindow().getDecorView(), "cp-splash-record");

        // her phone: her sign-in keeps his splash (the share configuration) and fetches its picture; launched before
        // its day, the app goes straight on; on its day, its start page shows the splash; after its days, none is kept
        useSession(receiver);
        assertEquals(null, herLaunch(true));
        theSplashStarts(cpId, 0);
        int middle = herLaunch(true);   // his photo, at the splash's middle
        assertTrue(Integer.toHexString(middle), isThePhoto(middle));
        theSplashStarts(cpId, -3);
        assertEquals(null, herLaunch(false));
        useSession(me);

        Thread.sleep(600);
        ShownTexts.tapText(record, "取消开屏");
        assertSeen(details.findViewById(R.id.viewPager), "暂无历史开屏定制记录");
        assertEquals("已取消", request(me, "cp/cp_unfold_screen_history", "cp_id", cpId).getJSONObject("data").getJSONArray("data_list").getJSONObject(0).getString("status"));
        assertEquals(coins, request(me, "friend/init").getInt("gold"));
    }

    /**
     * The partner, signed in on this phone (what her sign-in does: the share configuration kept, the splash's picture
     * fetched, or the one kept dropped), launches the app: the colour at the middle of the splash that its start page
     * shows inside the window; null when it goes straight on to the main screen.
     */
    private Integer herLaunch(boolean kept) throws Exception {
        if (kept) {
            com.rensavio.obdario.commonlibrary.helper.PreferenceManager2.getInstance().saveString("common_KEY_OPEN_SCREEN_" + receiverId, "");
        }
        com.obdario.data.repository.AlbumRepository.refreshAlbum();
        waitUntil(() -> (com.obdario.common.manager.OpenScreenCache.getInstance().loadCachedBean(false) != null) == kept,
                kept ? "the splash kept with its picture" : "the splash dropped");
        org.robolectric.android.controller.ActivityController<com.obdario.view.activity.AppStartPager> start =
                Robolectric.buildActivity(com.obdario.view.activity.AppStartPager.class).setup();
        waitUntil(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> java.util.Arrays.toString(stack).contains("StartupTaskRunner")), "the start's configuration");
        if (start.get().isFinishing()) {
            waitForStart(MainTabActivity.class);
            return null;
        }
        android.widget.ImageView splash = start.get().findViewById(R.id.splash_img);
        waitUntil(() -> splash.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, "the splash's picture");
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("the splash inside the window", splash.isShown() && splash.getGlobalVisibleRect(seen) && seen.width() > 300 && seen.height() > 300);
        com.obdario.me.view.MeTabJobTest.drawn(start.get().getWindow().getDecorView(), "cp-splash-launch");
        int middle = middleOf(splash);
        start.pause().stop().destroy();
        return middle;
    }

    /** The colour at the middle of a view as it draws. */
    private static int middleOf(View view) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }

    /** Whether a colour is that of the photo picked (aPhoto). */
    private static boolean isThePhoto(int colour) {
        return Math.abs(android.graphics.Color.red(colour) - 255) < 12 && Math.abs(android.graphics.Color.green(colour) - 160) < 12
                && Math.abs(android.graphics.Color.blue(colour) - 180) < 12;
    }

    /**
     * The splash's first day moves: the stand-in's record of it starts that many days from today (the app's clock,
     * which the start page reads, can't be set on).
     */
    @SuppressWarnings("unchecked")
    private void theSplashStarts(String cpId, int daysFromToday) throws Exception {
        java.lang.reflect.Method area = backend.getClass().getDeclaredMethod("area", Class.class);
        area.setAccessible(true);
        Object couple = area.invoke(backend, Class.forName("com.obdario.standin.CoupleArea"));
        java.lang.reflect.Field cps = couple.getClass().getDeclaredField("cps");
        cps.setAccessible(true);
        synchronized (backend) {
            JSONObject splash = ((java.util.Map<String, JSONObject>) cps.get(couple)).get(cpId).getJSONArray("splashes").getJSONObject(0);
            splash.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + daysFromToday * 86400000L)));
        }
    }

    /** A picture as the album gives it: a file of the phone. */
    private java.io.File aPhoto() throws java.io.IOException {
        return aPicture("us.png", android.graphics.Color.rgb(255, 160, 180), 180, 390);
    }

    /** A picture of one colour, a file of the phone. */
    private java.io.File aPicture(String name, int colour, int width, int height) throws java.io.IOException {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        java.io.File file = new java.io.File(app.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The love lock, from the pair's home: a place's card on the lock page opens its card, whose
     * button lists the locks sold there; the gold one is hung and its coins paid, and the page
     * counts it. A second gold lock, at the other place, costs more than the coins left: the app
     * opens the recharge page and nothing is paid. (The coins the card checks first are those the home's gift panel read.)
     */
    @Test
    public void aLoveLockIsHungFromTheHome() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        // the lock card checks the coins the app keeps from the last balance it read
        coinsOnTheGiftPanel(home);
        openFromHome(home, 4, "爱情锁");
        com.obdario.cp.activity.CpLockActivity lock = Robolectric.buildActivity(com.obdario.cp.activity.CpLockActivity.class,
                waitForStart(com.obdario.cp.activity.CpLockActivity.class)).setup().get();
        waitUntil(() -> ShownTexts.listed(lock.getWindow().getDecorView()).contains("埃菲尔铁塔"), "the lock's places");
        android.app.Dialog first = goldLockAt(lock, 0);
        waitForToast("挂锁成功");
        assertEquals("金锁", request(me, "cp/cp_love_lock", "cp_id", cpId).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("desc"));
        assertEquals(480, request(me, "friend/init").getInt("gold"));
        waitUntil(() -> ShownTexts.listed(lock.getWindow().getDecorView()).contains("已挂1把爱情锁"), "the page reloaded");
        assertSeen(lock.getWindow().getDecorView(), "已挂1把爱情锁");
        assertFalse(first.isShowing());

        android.app.Dialog second = goldLockAt(lock, 1);
        Intent[] recharge = new Intent[1];   // refused (619): the recharge page opens over the card
        waitUntil(() -> (recharge[0] = shadowOf(app).getNextStartedActivity()) != null && recharge[0].getComponent().getClassName().contains("RechargeCoinsActivity"), "the recharge page");
        assertTrue(second.isShowing());
        assertEquals(480, request(me, "friend/init").getInt("gold"));
        assertEquals("未挂锁", request(me, "cp/cp_love_lock", "cp_id", cpId).getJSONObject("data").getJSONArray("list").getJSONObject(1).getString("desc"));
    }

    /**
     * The home's gift panel (its 送礼物, the pair having no gifts yet) opened and closed by the back key: it reads the
     * balance, shows it and keeps it as the app's cached coins (the splash and lock pages check those); the coins.
     */
    private int coinsOnTheGiftPanel(CpHomePageActivity home) throws Exception {
        View giftButton = home.findViewById(R.id.gift_send_button);
        waitUntil(() -> giftButton != null && giftButton.isShown() && giftButton.getHeight() > 0, "the home's 送礼物");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(giftButton));
        String coins = String.valueOf(request(me, "friend/init").getInt("gold"));
        waitUntil(() -> home.findViewById(R.id.tv_balance) != null && coins.contentEquals(((TextView) home.findViewById(R.id.tv_balance)).getText()), "the gift panel's coins");
        assertSeen(home.findViewById(R.id.gift_container), coins);
        home.onBackPressed();
        idle();
        return Integer.parseInt(coins);
    }

    /**
     * Compatibility, from a profile (the partner's, by the avatar on the pair's home): its 合婚测试
     * row opens the compatibility page of the two. Started without an hour of birth, it asks for
     * one (the hour picker); with the hour picked (子时, the picker's first), it shows the pair's
     * compatibility and its parts, which the server keeps for the profile's row. Back on the profile,
     * the page opened again and measured with the next hour (丑时, the wheel turned by a tap) shows
     * the compatibility of that hour, which the server keeps in place of the first.
     */
    @Test
    public void theCompatibilityOfAProfilesUserIsMeasured() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        CpHomePageActivity home = homeFromTheMeTab(me, cpId);
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(home.findViewById(R.id.partner_tag_view)));
        Intent profileStart = waitForStart(com.obdario.nearby.view.UserInfoDetailActivity.class);
        assertEquals(receiverId, profileStart.getStringExtra("userid"));
        // the profile's accost pulse restarts itself: its frames go by the clock
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            org.robolectric.android.controller.ActivityController<com.obdario.nearby.view.UserInfoDetailActivity> profile =
                    Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class, profileStart).setup();
            waitUntil(() -> profile.get().userInfo != null, "the profile");
            com.obdario.me.view.activity.FitDegreeActivity fit = fitPage(profile);
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(fit.findViewById(R.id.progress_lin)));
            waitForToast("请选择出生时辰");
            android.app.Dialog hours = ShadowDialog.getLatestDialog();
            assertTrue(hours.isShowing());
            ShownTexts.tapText(hours.getWindow().getDecorView(), "确定");
            int first = measured(fit, "子时 23:00-01:00");

            // back on the profile (shown again), the page again: the hour row's picker turned to the next hour
            fit.onBackPressed();
            profile.restart().resume();
            com.obdario.me.view.activity.FitDegreeActivity again = fitPage(profile);
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(again.findViewById(R.id.hour_rel)));
            android.app.Dialog picker = ShadowDialog.getLatestDialog();
            assertTrue(picker != hours && picker.isShowing());
            android.graphics.Rect onScreen = new android.graphics.Rect();
            android.widget.NumberPicker[] wheel = new android.widget.NumberPicker[1];
            waitUntil(() -> {
                java.util.List<android.widget.NumberPicker> shown = com.obdario.marry.activity.MarryProposalJobTest.wheels(picker.getWindow().getDecorView());
                wheel[0] = shown.isEmpty() ? null : shown.get(0);
                return wheel[0] != null && wheel[0].getGlobalVisibleRect(onScreen) && onScreen.height() == wheel[0].getHeight();
            }, "the hour picker's wheel laid out");
            com.obdario.marry.activity.MarryProposalJobTest.tapTheNextValue(wheel[0]);
            ShownTexts.tapText(picker.getWindow().getDecorView(), "确定");
            int second = measured(again, "丑时 01:00-03:00");
            assertTrue(first + " then " + second, first != second);
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * The profile's 合婚测试 row tapped: the compatibility page for the profile's user, once the server's index is on
     * it. The profile, covered, is stopped as a phone stops it (its pulse then asks for no more frames).
     */
    private com.obdario.me.view.activity.FitDegreeActivity fitPage(
            org.robolectric.android.controller.ActivityController<com.obdario.nearby.view.UserInfoDetailActivity> profile) throws Exception {
        View row = rowShowing(profile.get(), "合婚测试");
        Thread.sleep(1100);
        ShownTexts.tap(ShownTexts.scrolledTo(row.findViewById(R.id.layout_container)));
        Intent start = waitForStart(com.obdario.me.view.activity.FitDegreeActivity.class);
        assertEquals("the page for her", receiverId, start.getStringExtra("KEY_CHAT_USER_ID"));
        profile.pause().stop();
        // the page drawn before the server's index comes, as on a phone (the stand-in answers once it is let go): its
        // names, filled then, must show beside a laid-out page
        com.obdario.me.view.activity.FitDegreeActivity fit;
        synchronized (backend) {
            fit = Robolectric.buildActivity(com.obdario.me.view.activity.FitDegreeActivity.class, start).setup().get();
            idle();
        }
        View page = fit.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.listed(page).containsAll(java.util.Arrays.asList("开始测算", "小明", "小红", "请选择出生时辰")), "the compatibility page");
        assertSeen(page, "小明", "小红");
        return fit;
    }

    /** The hour shown on the page; 开始测算 tapped: the pair's compatibility (its headline) and its parts inside the window, the score the server keeps for the profile's row. */
    private int measured(com.obdario.me.view.activity.FitDegreeActivity fit, String hour) throws Exception {
        assertEquals(hour, ((TextView) fit.findViewById(R.id.hour_text)).getText().toString());
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(fit.findViewById(R.id.progress_lin)));
        View page = fit.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.listed(page).containsAll(java.util.Arrays.asList("性格契合", "情感默契")), "the pair's compatibility");
        JSONObject measured = request(me, "u/userinfo", "userid", receiverId).getJSONObject("hehun_info");
        assertEquals("1", measured.getString("status"));
        int score = Integer.parseInt(measured.getString("sub_title").replaceAll("\\D", ""));
        assertSeen(page, "性格契合", "情感默契", String.valueOf(score - 5));
        // the headline counts up to the score measured
        TextView headline = fit.findViewById(R.id.fenzhi_tv);
        waitUntil(() -> (score + ".0").contentEquals(headline.getText()), "the headline " + score);
        assertSeen(page, score + ".0");
        return score;
    }

    /** The row of the screen's lists that shows the text, each list scrolled row by row as its frames come. */
    private View rowShowing(Activity screen, String text) throws InterruptedException {
        View[] found = new View[1];
        waitUntil(() -> {
            for (RecyclerView list : lists(screen.getWindow().getDecorView())) {
                for (int i = 0; found[0] == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    idle();
                    idle();
                    found[0] = ShownTexts.withText(list, text);
                }
            }
            return found[0] != null;
        }, "the row " + text);
        View row = found[0];
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static java.util.List<RecyclerView> lists(View view) {
        java.util.List<RecyclerView> found = new java.util.ArrayList<>();
        if (view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(lists(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** On the lock page, the place's card, its button, the gold lock (the second sold) and 挂锁 tapped; the card. */
    private android.app.Dialog goldLockAt(com.obdario.cp.activity.CpLockActivity lock, int place) throws InterruptedException {
        RecyclerView places = lock.findViewById(R.id.rv);
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(places.getChildAt(place).findViewById(R.id.ll_lock_item)));
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        waitUntil(card::isShowing, "the place's card");
        ShownTexts.tap(card.findViewById(R.id.tv_detail));
        RecyclerView sold = card.findViewById(R.id.rv_pay_time);
        waitUntil(() -> sold.getChildCount() == 2, "the locks sold there");
        ShownTexts.tap(sold.getChildAt(1));
        assertEquals("挂锁520金币", ((TextView) card.findViewById(R.id.tv_pay)).getText().toString());
        // the place's name on the card, above its 挂锁
        TextView title = card.findViewById(R.id.tv_title);
        int[] name = new int[2], pay = new int[2];
        title.getLocationOnScreen(name);
        card.findViewById(R.id.tv_pay).getLocationOnScreen(pay);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(title.length() > 0 && title.getGlobalVisibleRect(seen) && seen.height() == title.getHeight() && name[1] < pay[1]);
        Thread.sleep(600);
        ShownTexts.tap(card.findViewById(R.id.tv_pay));
        return card;
    }

    // ---- the way through ----

    /**
     * The gift the page started the gift service for (Robolectric starts no service by itself):
     * the service runs with the page's intent until it stops, as on a phone.
     */
    private void sendStartedGift() throws InterruptedException {
        idle();
        Intent send = shadowOf(app).getNextStartedService();
        assertEquals(SendGiftIntentService.class.getName(), send.getComponent().getClassName());
        assertTrue(send.getBooleanExtra("key_from_cp", false));
        SendGiftIntentService service = Robolectric.buildService(SendGiftIntentService.class, send).create().startCommand(0, 1).get();
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("the gift was sent", shadowOf(service).isStoppedBySelf());
        idle();
    }
}
