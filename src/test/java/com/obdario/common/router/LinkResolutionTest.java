package com.obdario.common.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.CpMessage;
import com.obdario.chat.view.dialog.ChatVideoInviteInitiateDialog;
import com.obdario.common.activity.AppFontSettingActivity;
import com.obdario.common.activity.CheckNetworkActivity;
import com.obdario.common.activity.CmdDialogActivity;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.cp.activity.CPInviteActivity;
import com.obdario.cp.activity.CpBeInviteActivity;
import com.obdario.cp.activity.CpHistoryListActivity;
import com.obdario.cp.activity.CpHomePageActivity;
import com.obdario.cp.activity.CpInviteSucceedActivity;
import com.obdario.dating.activity.VideoDatingPreviewActivity;
import com.obdario.live.entity.UserExt;
import com.obdario.marry.activity.MarryInviteVipActivity;
import com.obdario.more.view.ChargeSettingActivity;
import com.obdario.more.view.CommonSettingActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The obdario:// links that the app's own screens write out reach their screens (the link's query
 * as extras, and whole under the names the screens read it by) or run their handlers, group by
 * group, from the places that give them: the CP chat cards (whose cp_entrance asks the stand-in
 * where to go) and the CP history, the empty friends list's home tab links, the discover tab's
 * voice room list, the about page's upgrade check, the video invite's call message settings,
 * the recommended users' general settings and the general settings' entry rows; and, as their callers write them, the links whose
 * places can't be run here.
 */
public class LinkResolutionTest extends BackendTestBase {

    private FragmentActivity screen;

    @Before
    public void openAScreen() {
        screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        while (shadowOfApp().getNextStartedActivity() != null) {
            // the start's own screens are passed over
        }
    }

    /**
     * The links whose places can't be run here, each as its caller writes it: the dating home's
     * video preview and the wedding's invitation of a compere or witness.
     */
    @Test
    public void screenLinksOpenTheirScreensWithTheLinksParameters() {
        assertOpens("obdario://video_dating_preview", VideoDatingPreviewActivity.class);
        Intent compere = assertOpens("obdario://marry_invite_compere?type=2&id=55", MarryInviteVipActivity.class);
        assertEquals("type=2&id=55", compere.getStringExtra("key_params"));
        assertEquals("55", compere.getStringExtra("id"));
        // a link nothing resolves still falls back to the home screen
        assertOpens("obdario://no_such_page", MainTabActivity.class);
        // the chat-room scenes' default room list (openRecommendRoom, which nothing calls) is the family home
        assertOpens("obdario://family", com.obdario.family.activity.FamilyActivity.class);
        // a noble user's me-tab row (IICallService, IICallReceiver): the nobility page at the user's level
        assertEquals("3", assertOpens("obdario://noble_buy?level=3", com.obdario.more.view.PrivilegeActivity.class).getStringExtra("toLevel"));
    }

    /**
     * The private chat's extras menu: 赠送贵族 (obdario://noble_buy) opens the nobility page; 家族邀请
     * (obdario://invite_join_family) invites the partner into the user's family (invite_join_family),
     * once; a partner already in a family is refused.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void theChatMenusNobilityAndFamilyInviteEntries() throws Exception {
        String[] head = signedInAccount(nextMobile("137"), "请人家族", "1");
        String[] friend = signedInAccount(nextMobile("137"), "被请的人", "2");
        String[] other = signedInAccount(nextMobile("137"), "有家族的", "2");
        request(other, "family/create_family", "name", "别家" + other[0], "logo", "");
        request(head, "family/create_family", "name", "请人家" + head[0], "logo", "");
        useSession(head);
        String[][] tries = {{friend[0], "邀请已发送"}, {friend[0], "已经邀请过TA了"}, {other[0], "对方已经加入了家族"}};
        for (String[] attempt : tries) {
            com.obdario.chat.activity.NewChatActivity chat = Robolectric.buildActivity(com.obdario.chat.activity.NewChatActivity.class,
                    new Intent(app, com.obdario.chat.activity.NewChatActivity.class).putExtra("userid", attempt[0])).setup().get();
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(chat.findViewById(R.id.iv_plus)));
            idle();
            View panel = chat.findViewById(R.id.function_layout);
            Thread.sleep(600);
            ShownTexts.tap(menuEntry(panel, "家族邀请"));
            waitForToast(attempt[1]);
            if (attempt == tries[0]) {
                com.obdario.me.view.MeTabJobTest.drawn(chat.getWindow().getDecorView(), "chat-extras-menu");
                shadowOfApp().clearNextStartedActivities();
                Thread.sleep(600);
                ShownTexts.tap(menuEntry(panel, "赠送贵族"));
                waitForStart(com.obdario.more.view.PrivilegeActivity.class);
            }
            chat.finish();
        }
    }

    /**
     * The CP cards of a chat: an open invitation opens the sender's waiting page or the receiver's
     * answer page; a cancelled one asks cp_entrance, which leads to the invite page for that user;
     * once the pair is made, the card of the pair opens its home, and a split pair the history.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void cpCardsOpenTheirPagesAndTheEntranceAsksTheServer() throws Exception {
        String[] me = signedInAccount("小明");
        String[] her = signedInAccount(nextMobile("139"), "小红", "2");
        useSession(me);

        Intent waiting = tapCard(card("0", "invite", "701", ""), me[0], her[0]);
        assertEquals(CpInviteSucceedActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("invite_id=701", waiting.getStringExtra("KEY_INTENT_CFG"));
        Intent answering = tapCard(card("0", "invite", "702", ""), her[0], me[0]);
        assertEquals(CpBeInviteActivity.class.getName(), answering.getComponent().getClassName());
        assertEquals("invite_id=702", answering.getStringExtra("KEY_INTENT_CFG"));
        Intent split = tapCard(card("6", "invite", "703", ""), me[0], her[0]);
        assertEquals(CpHistoryListActivity.class.getName(), split.getComponent().getClassName());
        assertEquals("card", split.getStringExtra("KEY_CP_HISTORY_COME_FROM"));
        assertEquals(her[0], split.getStringExtra("KEY_CP_HISTORY_USERID"));
        // the history opened from her card, left while one has no CP, leads to the invite page for her
        Robolectric.buildActivity(CpHistoryListActivity.class, split).setup().get().finish();
        Intent again = waitForStart(CPInviteActivity.class);
        assertEquals(her[0], again.getStringExtra("userid"));

        // a cancelled invitation: cp_entrance answers the invite page for her
        tapCard(card("3", "invite", "704", ""), me[0], her[0]);
        Intent invite = waitForStart(CPInviteActivity.class);
        assertEquals(her[0], invite.getStringExtra("userid"));
        assertEquals("userid=" + her[0], invite.getStringExtra("KEY_INTENT_CFG"));

        // she accepts an invitation on the server; the clock card now leads to the pair's home
        JSONObject sent = request(me, "cp/cp_invite_send", "to_userid", her[0], "gift_id", "1", "gift_num", "1");
        String inviteId = sent.getJSONObject("data").getJSONObject("bottom_desc").getString("tag").replaceAll(".*invite_id=", "");
        String cpId = request(her, "cp/cp_accept", "invite_id", inviteId).getJSONObject("data").getString("cp_id");
        Intent home = tapCard(card("1", "invite", inviteId, cpId), me[0], her[0]);
        assertEquals(CpHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(cpId, home.getStringExtra("cp_id"));
        tapCard(card("", "cp_clock_remind", "", cpId), her[0], me[0]);
        assertEquals(cpId, waitForStart(CpHomePageActivity.class).getStringExtra("cp_id"));
    }

    /**
     * The empty list of one's intimate friends (the first tab, 亲密, of FriendsActivity, which the me
     * tab's top row opens on one's follows or fans): its button takes a man to the home screen's nearby tab (obdario://nearlist) and a
     * woman to its message tab (obdario://messagelist). On a phone-size screen: the list takes the
     * room left under the page's bars.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void theEmptyFriendsListLeadsToTheHomeTabs() throws Exception {
        // (the nearby tab's page in the fate cards mode that the start configuration boots in)
        assertEquals("yinyuan_card", tapTheEmptyFriendsButton(signedInAccount(nextMobile("137"), "阿杰", "1"), "1"));
        assertEquals("message", tapTheEmptyFriendsButton(signedInAccount(nextMobile("139"), "阿兰", "2"), "2"));
    }

    /**
     * The discover tab's voice room entry (its link, obdario://audio_room_list, from the server's
     * discover menu) shows the open rooms: with the voice rooms merged into the home screen's live tab
     * (the start configuration's live_merge), the link switches to that tab's 语音房 page. On a
     * phone-size screen: the menu's list takes the room under the tab's top view.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void theDiscoverTabsVoiceRoomEntryOpensTheAudioRoomList() throws Exception {
        String[] owner = signedInAccount("房主");
        JSONObject opened = request(owner, "groupmessage/create_audio_room", "room_name", "周末夜聊", "room_type", "0", "live_model", "3");
        String roomId = opened.getJSONObject("data").getString("roomid");
        ActivityController<MainTabActivity> home = openHome(signedInAccount("找语音房的人"), "1");
        try {
            home.get().selectTabByName("discover");
            idle();
            View tab = home.get().getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
            waitUntil(() -> ShownTexts.listed(tab).contains("语音房"), "the discover menu");
            shadowOfApp().clearNextStartedActivities();
            Thread.sleep(600);   // ClickUtils drops a tap within 500 ms of the last one
            idle();
            // the row found at the tap: a later answer of the menu binds its rows anew
            ShownTexts.tap(ShownTexts.scrolledTo(rowOf(tab, "语音房").findViewById(com.luck.picture.lib.R.id.ll_item)));

            waitUntil(() -> home.get().getLocalActivityManager().getCurrentActivity() instanceof com.obdario.mainlive.activity.MainLiveActivity, "the live tab");
            com.obdario.mainlive.activity.MainLiveActivity hall = (com.obdario.mainlive.activity.MainLiveActivity) home.get().getLocalActivityManager().getCurrentActivity();
            waitUntil(() -> hall.viewPager.getAdapter() != null && "语音房".contentEquals(hall.viewPager.getAdapter().getPageTitle(hall.viewPager.getCurrentItem())), "the 语音房 page");
            View page = com.obdario.mainlive.LiveHallJobTest.showTab(hall, "语音房");
            waitUntil(() -> ShownTexts.listed(page).contains("周末夜聊"), "the open room on the list");
        } finally {
            home.pause().stop().destroy();
            idle();
            request(owner, "groupmessage/exit_audio_room", "roomid", roomId, "scene", "playend");
        }
    }

    /**
     * The recommended users' page, which the home screen shows on the first start after signing in
     * (the server's recommendations: women for a man), has a settings icon
     * (obdario://common_setting) that opens the general settings with the switches the server keeps
     * for the user.
     */
    @Test
    public void theRecommendedUsersSettingsIconOpensTheGeneralSettings() throws Exception {
        signedInAccount(nextMobile("139"), "小月", "2");
        ApplicationBase.settings.edit().putBoolean("isFirstPop", true).commit();
        ActivityController<MainTabActivity> home = openHome(signedInAccount("看推荐的人"), "1");
        try {
            Intent recommended = waitForStart(NewRecommendAnchorActivity.class);
            NewRecommendAnchorActivity page = Robolectric.buildActivity(NewRecommendAnchorActivity.class, recommended).setup().get();
            idle();
            assertTrue(ShownTexts.listed(page.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("小月", "一键打招呼")));
            Thread.sleep(600);   // ClickUtils drops a tap within 500 ms of the last one
            ShownTexts.tap(page.findViewById(R.id.icon_catrecharge_service));
            // the page's pulse restarts itself until the page closes, and under Robolectric's clock an
            // endless animation keeps the looper from ever going idle: the page is left now
            page.finish();

            CommonSettingActivity settings = Robolectric.buildActivity(CommonSettingActivity.class,
                    waitForStart(CommonSettingActivity.class)).setup().get();
            View shown = settings.getWindow().getDecorView();
            waitUntil(() -> ShownTexts.listed(shown).contains("家族开播提醒"), "the server's switches");
            assertTrue(ShownTexts.listed(shown).contains("通用设置"));
        } finally {
            home.pause().stop().destroy();
            idle();
        }
    }

    /**
     * The general settings (obdario://common_setting, as the recommended users' settings icon opens
     * them) give, below the switches the server keeps,
     * entry rows: the network check (obdario://check_network), the font size
     * (obdario://app_font_setting) and the chat and discover pages' settings
     * (obdario://common_setting?scene=chat, scene=discover), each showing that page's switches in the
     * state the server keeps for the user; a tap on a switch's row opens nothing.
     */
    @Test
    public void theGeneralSettingsEntryRowsOpenTheirPages() throws Exception {
        String[] me = signedInAccount("调设置的人");
        useSession(me);
        request(me, "setting/setconfig", "message_list_clean", "1");
        View general = settingsPage(assertOpens("obdario://common_setting", CommonSettingActivity.class), "发现页管理");
        assertTrue(ShownTexts.listed(general).containsAll(java.util.Arrays.asList("通用设置", "家族开播提醒", "网络检测", "字体大小", "私聊页管理")));

        tapRow(general, "家族开播提醒");
        assertNull(shadowOfApp().getNextStartedActivity());
        tapRow(general, "网络检测");
        assertEquals(CheckNetworkActivity.class.getName(), shadowOfApp().getNextStartedActivity().getComponent().getClassName());
        tapRow(general, "字体大小");
        assertEquals(AppFontSettingActivity.class.getName(), shadowOfApp().getNextStartedActivity().getComponent().getClassName());

        tapRow(general, "私聊页管理");
        Intent chat = waitForStart(CommonSettingActivity.class);
        assertEquals("chat", chat.getStringExtra("scene"));
        View chatPage = settingsPage(chat, "自动清理消息列表");
        assertTrue(ShownTexts.listed(chatPage).containsAll(java.util.Arrays.asList("私聊页管理", "默认不展示下一条消息")));
        assertTrue("as the server keeps it", ((android.widget.CheckBox) rowOf(chatPage, "自动清理消息列表").findViewById(2131296953)).isChecked());
        assertNull(withText(chatPage, "家族开播提醒"));

        tapRow(general, "发现页管理");
        Intent discover = waitForStart(CommonSettingActivity.class);
        assertEquals("discover", discover.getStringExtra("scene"));
        View discoverPage = settingsPage(discover, "发现页展示直播");
        assertTrue(ShownTexts.listed(discoverPage).containsAll(java.util.Arrays.asList("发现页管理", "显示电视墙")));
        assertNull(withText(discoverPage, "自动清理消息列表"));
    }

    /**
     * The about page's upgrade row (obdario://upgrade) runs the upgrade check: nothing newer while
     * the server knows no newer release; once one is out, the upgrade page opens with its version.
     */
    @Test
    public void theAboutPagesUpgradeRowChecksForAnUpgrade() throws Exception {
        useSession(signedInAccount("升级的人"));
        SetAboutActivity about = Robolectric.buildActivity(SetAboutActivity.class).setup().get();
        ShadowToast.reset();
        ShownTexts.tap(ShownTexts.scrolledTo(about.findViewById(2131300468)));
        waitForToast("当前已是最新版本");
        assertNull(nextStartOf(VersionUpgradeActivity.class));

        backend.publishRelease("1.1", "修好了语音房");
        ShownTexts.tap(ShownTexts.scrolledTo(about.findViewById(2131300468)));
        VersionUpgradeActivity upgrade = Robolectric.buildActivity(VersionUpgradeActivity.class,
                waitForStart(VersionUpgradeActivity.class)).setup().get();
        assertEquals("(1.1)", ((TextView) upgrade.findViewById(2131305394)).getText().toString());
        assertEquals("修好了语音房", ((TextView) upgrade.findViewById(2131305351)).getText().toString());
    }

    /**
     * A video invite (the IM command PopupMessageQueue hands to CmdDialogActivity, comefrom 10) shows
     * its settings icon when the command asks for it; the icon opens the call message settings
     * (obdario://call_msg_setting) and leaves the invite up. The page shows the charge the user asks
     * and the switches that the server keeps; the do-not-disturb switch turned on is kept.
     */
    @Test
    public void theVideoInvitesSettingsIconOpensTheCallMessageSettings() throws Exception {
        String[] her = signedInAccount(nextMobile("139"), "小雨", "2");
        String[] me = signedInAccount("接邀请的人");
        request(me, "setting/setcallcharge", "cid", "2");
        useSession(me);
        JSONObject command = new JSONObject().put("userid", her[0]).put("nickname", "小雨").put("desc", "邀请你视频聊天")
                .put("call_text", "接听").put("reject_text", "拒绝").put("show_setting", "1");
        Robolectric.buildActivity(CmdDialogActivity.class, new Intent(app, CmdDialogActivity.class)
                .putExtra("comefrom", 10).putExtra("KEY_DATA", command.toString())).setup();
        idle();
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue("the invite shows", invite instanceof ChatVideoInviteInitiateDialog && invite.isShowing());
        assertEquals("小雨", ((TextView) invite.findViewById(R.id.tv_nickname)).getText().toString());
        View settings = invite.findViewById(R.id.iv_set);
        assertEquals(View.VISIBLE, settings.getVisibility());

        ShownTexts.tap(settings);
        ChargeSettingActivity page = Robolectric.buildActivity(ChargeSettingActivity.class,
                waitForStart(ChargeSettingActivity.class)).setup().get();
        assertTrue(ShownTexts.listed(page.getWindow().getDecorView()).contains("收费设置"));
        assertTrue("the invite stays", invite.isShowing());
        View shown = page.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.listed(shown).contains("30金币/分钟"), "the user's charge");
        assertTrue(ShownTexts.listed(shown).containsAll(java.util.Arrays.asList("视频通话收费", "接受视频通话", "免打扰", "别人和你视频通话时每分钟付30金币")));
        android.widget.CheckBox dnd = rowOf(shown, "免打扰").findViewById(com.luck.picture.lib.R.id.radioButton);
        assertTrue(!dnd.isChecked());
        ShadowToast.reset();
        ShownTexts.tap(dnd);
        waitForToast("设置成功");
        JSONObject switches = request(me, "setting/callcharge_web").getJSONArray("data").getJSONArray(1).getJSONObject(1);
        assertEquals("dndenable", switches.getString("key"));
        assertEquals("1", switches.getString("switch_value"));
    }

    // ---- the way through ----

    /**
     * The home screen on its me tab and, over it, the friends page of the account (a man's "1", a
     * woman's "2") with no friends yet, with the server's empty tips: its button tapped; the home
     * screen's tab then.
     */
    private String tapTheEmptyFriendsButton(String[] account, String gender) throws Exception {
        ActivityController<MainTabActivity> home = openHome(account, gender);
        MainTabActivity main = home.get();
        main.selectTabByName("my");
        idle();
        assertEquals("my", main.tabHost.getCurrentTabTag());
        try {
            FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
            View page = friends.getWindow().getDecorView();
            // the page opens on the follows (a man) or the fans (a woman): the user picks the intimate friends' tab
            idle();
            ShownTexts.tapText(page, "亲密");
            ShownTexts.slide(page);
            waitUntil(() -> page.findViewById(2131304463) != null && page.findViewById(2131304463).isShown(), "the empty list's button");
            assertEquals("还没有好友，互相关注即成为好友", ((TextView) page.findViewById(com.luck.picture.lib.R.id.tv_tips)).getText().toString());
            Thread.sleep(600);   // ClickUtils drops a tap within 500 ms of the last one
            ShownTexts.tap(page.findViewById(2131304463));
            idle();
            return main.tabHost.getCurrentTabTag();
        } finally {
            home.pause().stop().destroy();
            idle();
        }
    }

    /** The home screen of the account (a man's "1", a woman's "2"), as the start opens it once signed in. */
    private ActivityController<MainTabActivity> openHome(String[] account, String gender) {
        useSession(account);
        UserInfo profile = new UserInfo();
        profile.setUserid(account[0]);
        profile.setGender(gender);
        ApplicationBase.userInfo = profile;
        UserLoginBiz.applyServerConfig();
        // the app was started through its launcher, as the home screen expects
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        ActivityController<MainTabActivity> home = Robolectric.buildActivity(MainTabActivity.class).setup();
        idle();
        return home;
    }

    /** The general settings page that the intent opens, once the server's rows (one with that name) show. */
    private View settingsPage(Intent intent, String row) throws InterruptedException {
        View page = Robolectric.buildActivity(CommonSettingActivity.class, intent).setup().get().getWindow().getDecorView();
        waitUntil(() -> ShownTexts.listed(page).contains(row), "the server's rows");
        return page;
    }

    /** The row of the page's lists that shows that name, its list scrolled to it. */
    private View rowOf(View page, String name) {
        View row = withText(page, name);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        for (int i = 0; row == null && list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            row = withText(page, name);
        }
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the row of the settings list that shows that name (MoreSettingBinder's click view, top_divider). */
    private void tapRow(View page, String name) throws InterruptedException {
        shadowOfApp().clearNextStartedActivities();
        Thread.sleep(600);   // ClickUtils drops a tap within 500 ms of the last one
        ShownTexts.tapText(rowOf(page, name), name);   // the row's label, in its click view (MoreSettingBinder's top_divider)
        idle();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private org.robolectric.shadows.ShadowApplication shadowOfApp() {
        return org.robolectric.Shadows.shadowOf(app);
    }

    /** The extras menu's cell (a row of its grid) that shows the title, scrolled into sight. */
    private static View menuEntry(View panel, String title) {
        View cell = ShownTexts.withText(panel, title);
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        return ShownTexts.scrolledTo(cell);
    }

    private Intent assertOpens(String link, Class<?> target) {
        assertTrue(link, ConfigResponseParser.openUrl(link, screen));
        Intent started = shadowOfApp().getNextStartedActivity();
        assertEquals(link, target.getName(), started.getComponent().getClassName());
        return started;
    }

    private static CpMessage card(String status, String type, String inviteId, String cpId) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status).put("type", type).put("invite_id", inviteId).put("cp_id", cpId)
                    .put("expire_time", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return new Gson().fromJson(json.toString(), CpMessage.class);
    }

    /**
     * The CP card from one user to the other, as the chat keeps it once it arrived, shown in the
     * signed-in user's chat with the other (opened as the conversation list opens it) and tapped;
     * the screen it started, if any.
     */
    private Intent tapCard(CpMessage cp, String fromUserId, String toUserId) throws Exception {
        String myId = com.rensavio.obdario.commonlibrary.user.AppSession.getInstance().getUserId();
        boolean sent = fromUserId.equals(myId);
        ChatMessage message = com.obdario.chat.floating.ChatMessageManager.createChatMessageWithRoom(fromUserId, toUserId, "",
                fromUserId + (++cards), "CP邀请", 7, "", 0L, 0, sent ? "send" : "receive");
        message.setServerId(String.valueOf(5000 + cards));   // (the server's id, given to a sent message once the server took it)
        UserExt ext = new UserExt();
        ext.setType("34");
        ext.setCp_info(cp);
        message.setUserExt(ext);
        com.obdario.chat.dao.ChatMessageDao.getInstance(myId).insert(message);
        UserInfo kept = ApplicationBase.userInfo;
        UserInfo mine = new UserInfo();   // the signed-in user's own profile, as the app keeps it: the chat reads its messages by it
        mine.setUserid(myId);
        ApplicationBase.userInfo = mine;
        try {
            com.obdario.chat.activity.NewChatActivity chat = Robolectric.buildActivity(com.obdario.chat.activity.NewChatActivity.class,
                    new Intent(app, com.obdario.chat.activity.NewChatActivity.class).putExtra("userid", sent ? toUserId : fromUserId)).setup().get();
            android.widget.ListView list = chat.findViewById(R.id.msg_lstv);
            java.util.List<ChatMessage> shown = chat.messageAdapter.getMessages();
            assertEquals(message.getMsgID(), shown.get(shown.size() - 1).getMsgID());   // the newest, at the list's end
            View card = ShownTexts.row(list, list.getHeaderViewsCount() + shown.size() - 1).findViewById(R.id.rl_cp_message);
            shadowOfApp().clearNextStartedActivities();
            Thread.sleep(600);   // ClickUtils drops a tap within 500 ms of the last one
            ShownTexts.tap(ShownTexts.scrolledTo(card));
            idle();
            return shadowOfApp().getNextStartedActivity();
        } finally {
            ApplicationBase.userInfo = kept;
        }
    }

    private int cards;
}
