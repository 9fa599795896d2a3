package com.obdario.marry.activity;

import static com.obdario.standin.ShownTexts.scrolledTo;
import static com.obdario.standin.ShownTexts.tap;
import static com.obdario.standin.ShownTexts.tapText;
import static com.obdario.standin.ShownTexts.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marry.view.dialog.MarryStatusConfirmDialog;
import com.obdario.standin.BackendTestBase;
import com.obdario.user.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A proposal to marry: he opens her profile, 私聊, the chat's extras menu 求婚 (the profile's
 * bottom_marry entry) and proposes on the proposal page (MarryIntroduceActivity) with a ring, a
 * declaration and an effect; the page sends her the marry card, which she opens in her chat with
 * him: its popup (MarryStatusConfirmDialog) answers it with 答应 or 拒绝 (CoupleArea, marriage/marry_*).
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // texts measured as drawn
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class MarryProposalJobTest extends BackendTestBase {

    @Test
    public void aProposalIsSentFromTheChatAndAccepted() throws Exception {
        String[] ming = signedInAccount(nextMobile("139"), "小明", "1");
        String[] hong = signedInAccount(nextMobile("139"), "小红", "2");
        propose(ming, "小明", hong, "小红", "嫁给我吧，一辈子对你好", "星空告白");
        assertEquals("the ring (520) and the effect (99) paid", 381, request(ming, "friend/init").getInt("gold"));

        View popup = openTheCard(hong, "小红", "小明", "小明用真爱之戒向你求婚");
        assertNotNull(withText(popup, "嫁给我吧，一辈子对你好"));
        tapText(popup, "答应");
        waitForToast("你答应了TA的求婚，恭喜你们喜结良缘");
        assertEquals("已答应", request(hong, "marriage/marry_apply_popup", "marry_id", marryId).getJSONObject("data").getString("bottom_desc"));
        assertEquals("the ring is hers", "31", request(hong, "setting/ring_mine").getJSONObject("data").getJSONArray("ring_list").getJSONObject(0).getString("rid"));
        theCardsRingOpensItsPage();
        theCardShowsItAnswered("已答应");
    }

    @Test
    public void aProposalWithAnOwnedRingIsRefused() throws Exception {
        String[] ming = signedInAccount(nextMobile("139"), "阿明", "1");
        String[] xue = signedInAccount(nextMobile("139"), "小雪", "2");
        request(ming, "setting/ring_buy", "rid", "31");
        propose(ming, "阿明", xue, "小雪", "我们结婚吧", "浪漫花海");
        assertEquals("the owned ring and the free effect cost nothing more", 480, request(ming, "friend/init").getInt("gold"));

        View popup = openTheCard(xue, "小雪", "阿明", "阿明用真爱之戒向你求婚");
        tapText(popup, "拒绝");
        waitForToast("你拒绝了TA的求婚");
        assertEquals("已拒绝", request(xue, "marriage/marry_apply_popup", "marry_id", marryId).getJSONObject("data").getString("bottom_desc"));
        assertEquals("the ring stays his", 1, request(ming, "setting/ring_mine").getJSONObject("data").getJSONArray("ring_list").length());
        theCardsRingOpensItsPage();
        theCardShowsItAnswered("已拒绝");
    }

    /**
     * Married (his proposal accepted), he books their wedding from her chat's 预约婚礼: the booking
     * page (MarryMakeAppointmentActivity) refuses it without a scene, then without a time (its picker
     * opens: the earliest time); with 教堂婚礼 and that time it is booked, the scene paid, and the
     * booking's to_tag opens the wedding's page (MarryWeddingActivity). Its 开始婚礼 holds it: the
     * wedding's live room (marry_set_live) with the pair on its seats, the witness who accepted on hers. She then opens 我的婚礼 from
     * her chat with him, and its 婚礼结果 the results (MarryWeddingResultActivity).
     */
    @Test
    public void aMarriedPairBooksHoldsAndSeesItsWedding() throws Exception {
        String[] ming = signedInAccount(nextMobile("139"), "大明", "1");
        String[] li = signedInAccount(nextMobile("139"), "小丽", "2");
        String[] qiang = signedInAccount(nextMobile("139"), "阿强", "1");   // an earlier proposal she refused: her records' second row
        request(li, "marriage/marry_refuse", "marry_id", request(qiang, "marriage/marry_edit_content_payment", "userid", li[0], "ring", "31", "declaration", "做我的新娘", "special", "1")
                .getJSONObject("data").getJSONObject("message_info").getJSONObject("marry_info").getString("marry_id"));
        String id = request(ming, "marriage/marry_edit_content_payment", "userid", li[0], "ring", "31", "declaration", "嫁给我", "special", "1")
                .getJSONObject("data").getJSONObject("message_info").getJSONObject("marry_info").getString("marry_id");
        assertEquals(0, request(li, "marriage/marry_accept", "marry_id", id).getInt("errno"));
        MarryMakeAppointmentActivity page = fromTheChatsMenu(ming, "大明", li, "预约婚礼", MarryMakeAppointmentActivity.class);
        View screen = page.getWindow().getDecorView();
        waitUntil(() -> withText(screen, "教堂婚礼") != null && withText(screen, "小丽") != null, "the booking page");
        assertTrue("the coin icon at an icon's size", page.findViewById(R.id.iv_gold_icon).getHeight() <= 48);
        View book = scrolledTo(page.findViewById(R.id.layout_confirm_button));
        tap(book);
        waitForToast("请选择婚礼场景");
        scrolledTo(withText(screen, "教堂婚礼"));
        tapText(screen, "教堂婚礼");
        java.text.SimpleDateFormat minute = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        String before = minute.format(new java.util.Date());
        tap(scrolledTo(book));
        waitForToast("请选择婚礼时间");
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");   // the time picker the page opened: its earliest time, now
        waitForToast("设置成功");
        String time = withText(screen, before) != null ? before : minute.format(new java.util.Date());
        assertInside(scrolledTo(withText(screen, time)));
        tap(scrolledTo(book));
        waitForToast("婚礼预约成功：教堂婚礼，" + time);
        assertEquals("the ring (520) and the scene (299) paid", 1000 - 520 - 299, request(ming, "friend/init").getInt("gold"));
        assertEquals("你们的婚礼已预约", request(ming, "marriage/marry_reserve_payment", "userid", li[0], "scene_id", "2", "hold_time", time).getString("content"));

        MarryWeddingActivity wedding = Robolectric.buildActivity(MarryWeddingActivity.class, waitForStart(MarryWeddingActivity.class)).setup().get();
        View weddingPage = wedding.getWindow().getDecorView();
        waitUntil(() -> withText(weddingPage, "开始婚礼") != null && withText(weddingPage, "教堂婚礼") != null, "the wedding's page");
        com.obdario.me.view.MeTabJobTest.drawn(weddingPage, "wedding-page");
        assertInside(withText(weddingPage, "教堂婚礼"));
        assertInside(withText(weddingPage, time));
        // a friend invited as witness (from the page, as the prepare test does by taps) accepted: her seat in the room
        String[] zhen = signedInAccount(nextMobile("139"), "阿珍", "2");
        assertEquals(0, request(ming, "marriage/update_wedding", "id", id, "key", "witness", "value", zhen[0]).getInt("errno"));
        assertEquals(0, request(zhen, "marriage/marry_reserve_accept", "id", id, "key", "witness").getInt("errno"));
        tapText(weddingPage, "开始婚礼");
        Intent held = waitForStart(com.obdario.live.activity.LivePlayActivity.class);
        assertEquals(id, held.getStringExtra("marryId"));
        com.obdario.live.activity.LivePlayActivity room = Robolectric.buildActivity(com.obdario.live.activity.LivePlayActivity.class, held).setup().get();
        View roomScreen = room.getWindow().getDecorView();
        waitUntil(() -> withText(roomScreen, "小丽") != null, "the pair on the wedding room's seats");
        com.obdario.me.view.MeTabJobTest.drawn(roomScreen, "wedding-room");
        assertInside(withText(roomScreen, "新郎"));
        assertInside(withText(roomScreen, "新娘"));
        assertEquals("each seat's label once", 1, java.util.Collections.frequency(com.obdario.standin.ShownTexts.listed(roomScreen), "新郎"));
        assertInside(withText(roomScreen, "小丽"));
        waitUntil(() -> withText(roomScreen, "阿珍") != null, "the witness on her seat");
        assertInside(withText(roomScreen, "阿珍"));
        assertInside(withText(roomScreen, "证婚人"));
        assertEquals("held: its page offers 进入婚礼", "进入婚礼", request(ming, "marriage/marry_my_wedding", "id", id).getJSONObject("data").getJSONArray("button_list").getJSONObject(0).getString("text"));
        room.finish();

        // his booking's invitation in her chat with him (sent through the message server), its 查看婚礼 her wedding's page
        View herChat = chatWith(li, "小丽", ming).getWindow().getDecorView();
        waitUntil(() -> withText(herChat, "婚礼邀请：大明与小丽的婚礼") != null, "the invitation card in her chat");
        com.obdario.me.view.MeTabJobTest.drawn(herChat, "wedding-invitation");
        assertInside(withText(herChat, "婚礼邀请：大明与小丽的婚礼"));
        assertInside(withText(herChat, "教堂婚礼，" + time));
        tapText(herChat, "查看婚礼");
        MarryWeddingActivity hers = Robolectric.buildActivity(MarryWeddingActivity.class, waitForStart(MarryWeddingActivity.class)).setup().get();
        View herPage = hers.getWindow().getDecorView();
        waitUntil(() -> withText(herPage, "婚礼结果") != null, "her wedding's page, held");
        tapText(herPage, "婚礼结果");
        MarryWeddingResultActivity results = Robolectric.buildActivity(MarryWeddingResultActivity.class, waitForStart(MarryWeddingResultActivity.class)).setup().get();
        View resultPage = results.getWindow().getDecorView();
        waitUntil(() -> withText(resultPage, "大明") != null, "the results");
        com.obdario.me.view.MeTabJobTest.drawn(resultPage, "wedding-results");
        assertInside(scrolledTo(withText(resultPage, "大明")));
        assertInside(scrolledTo(withText(resultPage, "小丽")));
        assertInside(scrolledTo(withText(resultPage, "教堂婚礼")));
        assertInside(scrolledTo(withText(resultPage, "婚礼时间：" + time)));

        // her me tab's 我的婚恋: her current marriage (him, the wedding), its 婚恋记录 both proposals she answered
        View meTab = com.obdario.me.view.MeTabJobTest.meTabOf(com.obdario.me.view.MeTabJobTest.openMeTab(li, "小丽"));
        View[] row = new View[1];   // (the row as shown at the tap: the menu's later answers bind its rows again)
        waitUntil(() -> (row[0] = com.obdario.me.view.MeTabJobTest.meRow(meTab, "我的婚恋", R.id.rel_me_menu)) != null
                && row[0].getGlobalVisibleRect(new android.graphics.Rect()), "the me tab's 我的婚恋");
        tap(row[0]);
        View current = Robolectric.buildActivity(MarryAtPresentActivity.class, waitForStart(MarryAtPresentActivity.class)).setup().get().getWindow().getDecorView();
        waitUntil(() -> withText(current, "婚礼：教堂婚礼，" + time) != null, "her current marriage");
        com.obdario.me.view.MeTabJobTest.drawn(current, "marry-current");
        assertInside(withText(current, "大明"));
        assertInside(withText(current, "已结婚"));
        assertInside(withText(current, "婚礼：教堂婚礼，" + time));
        tapText(current, "婚恋记录");
        View records = Robolectric.buildActivity(MarryHistoryActivity.class, waitForStart(MarryHistoryActivity.class)).setup().get().getWindow().getDecorView();
        waitUntil(() -> withText(records, "阿强") != null, "her records");
        com.obdario.me.view.MeTabJobTest.drawn(records, "marry-history");
        assertInside(withText(records, "大明"));
        assertInside(withText(records, "已结婚，教堂婚礼，" + time));
        assertInside(withText(records, "阿强"));
        assertInside(withText(records, "已拒绝TA的求婚"));
    }

    /**
     * In a wedding's room (the bride's 我的婚礼 from her chat with him, opened from his profile's 私聊; its 开始婚礼), fingers on the room: on the groom's
     * seat and on the witness's his and her cards (LiveUserDialog); on an empty guest seat nothing breaks; 发送 with nothing
     * typed sends nothing (the mistake), with a line sends it; 礼物 opens the gift panel and 菜单 the room's menu.
     */
    @Test
    public void fingersInTheWeddingRoomOpenTheCardsAndTheRoomsButtons() throws Exception {
        String[] hao = signedInAccount(nextMobile("139"), "阿浩", "1");
        String[] yun = signedInAccount(nextMobile("139"), "阿云", "2");
        String[] ling = signedInAccount(nextMobile("139"), "阿玲", "2");
        String id = request(hao, "marriage/marry_edit_content_payment", "userid", yun[0], "ring", "31", "declaration", "嫁给我", "special", "1")
                .getJSONObject("data").getJSONObject("message_info").getJSONObject("marry_info").getString("marry_id");
        assertEquals(0, request(yun, "marriage/marry_accept", "marry_id", id).getInt("errno"));
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        assertEquals(0, request(yun, "marriage/marry_reserve_payment", "userid", hao[0], "scene_id", "2", "hold_time", now).getInt("errno"));
        assertEquals(0, request(hao, "marriage/update_wedding", "id", id, "key", "witness", "value", ling[0]).getInt("errno"));
        assertEquals(0, request(ling, "marriage/marry_reserve_accept", "id", id, "key", "witness").getInt("errno"));
        View weddingPage = fromTheChatsMenu(yun, "阿云", hao, "我的婚礼", MarryWeddingActivity.class).getWindow().getDecorView();
        waitUntil(() -> withText(weddingPage, "开始婚礼") != null, "the wedding's page");
        tapText(weddingPage, "开始婚礼");
        com.obdario.live.activity.LivePlayActivity room = Robolectric.buildActivity(com.obdario.live.activity.LivePlayActivity.class,
                waitForStart(com.obdario.live.activity.LivePlayActivity.class)).setup().get();
        View screen = room.getWindow().getDecorView();
        waitUntil(() -> withText(screen, "阿浩") != null && withText(screen, "阿玲") != null, "the groom and the witness on their seats");
        com.obdario.me.view.MeTabJobTest.drawn(screen, "wedding-room-seats");

        for (String name : new String[]{"阿浩", "阿玲"}) {
            View seat = withText(screen, name);
            while (!(seat instanceof com.obdario.marry.view.BaseMarryLiveView)) {
                seat = (View) seat.getParent();
            }
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(seat, 50);
            androidx.fragment.app.DialogFragment[] card = new androidx.fragment.app.DialogFragment[1];
            waitUntil(() -> (card[0] = (androidx.fragment.app.DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveUserDialog")) != null
                    && card[0].getDialog() != null && card[0].getDialog().isShowing() && withText(card[0].getDialog().getWindow().getDecorView(), name) != null, name + "'s card");
            assertInside(withText(card[0].getDialog().getWindow().getDecorView(), name));
            card[0].getDialog().onBackPressed();
            waitUntil(() -> room.getSupportFragmentManager().findFragmentByTag("LiveUserDialog") == null, "the card closed");
        }
        View empty = room.findViewById(R.id.marryAvatarFrameImageView1);
        assertInside(empty);
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.press(empty, 50);   // an empty guest seat: nothing breaks
        idle();

        android.widget.ListView lines = room.findViewById(R.id.live_content_message_list);
        View say = room.findViewById(R.id.live_content_say);
        int before = lines.getCount();
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.press(say, 50);   // nothing typed: nothing sent
        idle();
        assertEquals(before, lines.getCount());
        ((EditText) room.findViewById(R.id.live_content_input)).setText("新婚快乐");
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.press(say, 50);
        waitUntil(() -> lines.getCount() == before + 1, "the line sent");
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.press(room.findViewById(R.id.live_content_gift), 50);
        com.obdario.gift.view.fragment.GiftCommonFragment[] panel = new com.obdario.gift.view.fragment.GiftCommonFragment[1];
        waitUntil(() -> (panel[0] = (com.obdario.gift.view.fragment.GiftCommonFragment) room.getSupportFragmentManager().findFragmentByTag("GiftFragment")) != null
                && panel[0].isAdded() && panel[0].getView() != null && com.obdario.audioroom.manager.RoomGiftJobTest.giftItem(panel[0], "玫瑰") != null, "the gift panel's gifts");
        assertInside(com.obdario.audioroom.manager.RoomGiftJobTest.giftItem(panel[0], "玫瑰"));
        com.obdario.standin.ShownTexts.slide(screen);   // (its sheet's entrance drawn)
        com.obdario.me.view.MeTabJobTest.drawn(screen, "wedding-room-gifts");
        Thread.sleep(600);
        tap(panel[0].getView().findViewById(R.id.gift_common_fragment_handle_exit_action));   // the room above the panel's sheet closes it
        waitUntil(() -> room.getSupportFragmentManager().findFragmentByTag("GiftFragment") == null, "the gift panel closed");
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.press(room.findViewById(R.id.live_content_menu), 50);
        waitUntil(() -> shownFragment(room, "Menu") != null, "the room's menu");
        com.obdario.standin.ShownTexts.slide(screen);
        com.obdario.me.view.MeTabJobTest.drawn(screen, "wedding-room-menu");
        room.finish();
    }

    /**
     * The wedding's host's menu: the groom, who booked it, holds it from his chat's 我的婚礼 (开始婚礼); the room's 菜单 opens
     * the menu that marry_set_live's set_config gives the pair (LiveMenuFragment), its entries inside the window: 公告 shows
     * the wedding's notice over the room, 分享 opens the live share page for the wedding's room. The harmless mistake:
     * the menu closed by back before a choice, which shows nothing.
     */
    @Test
    public void theWeddingsHostOpensItsMenuAndItsEntriesWork() throws Exception {
        String[] feng = signedInAccount(nextMobile("139"), "阿峰", "1");
        String[] xue = signedInAccount(nextMobile("139"), "阿雪", "2");
        String id = request(feng, "marriage/marry_edit_content_payment", "userid", xue[0], "ring", "31", "declaration", "嫁给我", "special", "1")
                .getJSONObject("data").getJSONObject("message_info").getJSONObject("marry_info").getString("marry_id");
        assertEquals(0, request(xue, "marriage/marry_accept", "marry_id", id).getInt("errno"));
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        assertEquals(0, request(feng, "marriage/marry_reserve_payment", "userid", xue[0], "scene_id", "2", "hold_time", now).getInt("errno"));
        View weddingPage = fromTheChatsMenu(feng, "阿峰", xue, "我的婚礼", MarryWeddingActivity.class).getWindow().getDecorView();
        waitUntil(() -> withText(weddingPage, "开始婚礼") != null, "the wedding's page");
        com.obdario.user.model.UserLoginInfo login = new com.obdario.user.model.UserLoginInfo();   // the signed-in groom as the login keeps it
        login.setUserid(feng[0]);
        com.obdario.user.model.UserLoginInfo loginBefore = ApplicationBase.userLoginInfo;
        ApplicationBase.userLoginInfo = login;
        try {
            tapText(weddingPage, "开始婚礼");
            com.obdario.live.activity.LivePlayActivity room = Robolectric.buildActivity(com.obdario.live.activity.LivePlayActivity.class,
                    waitForStart(com.obdario.live.activity.LivePlayActivity.class)).setup().get();
            View screen = room.getWindow().getDecorView();
            waitUntil(() -> withText(screen, "阿雪") != null, "the pair on their seats");
            String notice = "阿峰与阿雪的婚礼，教堂婚礼";
            androidx.fragment.app.Fragment[] menu = new androidx.fragment.app.Fragment[1];
            for (String entry : new String[]{"", "公告", "分享"}) {
                Thread.sleep(600);
                com.obdario.standin.ShownTexts.press(room.findViewById(R.id.live_content_menu), 50);
                waitUntil(() -> (menu[0] = shownFragment(room, "Menu")) != null && withText(menu[0].getView(), "分享") != null, "the host's menu");
                assertInside(withText(menu[0].getView(), "公告"));
                assertInside(withText(menu[0].getView(), "分享"));
                if (entry.isEmpty()) {   // the harmless mistake: the menu closed by back, nothing shown
                    com.obdario.standin.ShownTexts.slide(screen);
                    com.obdario.me.view.MeTabJobTest.drawn(screen, "wedding-host-menu");
                    room.onBackPressed();
                    waitUntil(() -> shownFragment(room, "Menu") == null, "the menu closed");
                    assertEquals(null, withText(screen, notice));
                    continue;
                }
                Thread.sleep(600);
                com.obdario.standin.ShownTexts.press(withText(menu[0].getView(), entry), 50);   // a finger on the entry
                if (entry.equals("公告")) {
                    waitUntil(() -> withText(screen, notice) != null, "the wedding's notice over the room");
                    assertInside(withText(screen, notice));
                    com.obdario.me.view.MeTabJobTest.drawn(screen, "wedding-host-notice");
                }
            }
            Intent shared = waitForStart(com.obdario.live.activity.LiveShareActivity.class);
            String roomId = request(feng, "marriage/marry_set_live", "id", id).getJSONObject("data").getString("roomid");
            assertEquals(roomId, shared.getStringExtra("share_roomid"));
            assertEquals(feng[0], ((UserInfo) shared.getSerializableExtra("userInfo")).getUserid());
            room.finish();
        } finally {
            ApplicationBase.userLoginInfo = loginBefore;
        }
    }

    /** The room's fragment whose class name holds the word, its view shown, or null. */
    private static androidx.fragment.app.Fragment shownFragment(androidx.fragment.app.FragmentActivity screen, String word) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment in : f.getChildFragmentManager().getFragments()) {
                if (in.getClass().getSimpleName().contains(word) && in.getView() != null && in.getView().isShown()) {
                    return in;
                }
            }
            if (f.getClass().getSimpleName().contains(word) && f.getView() != null && f.getView().isShown()) {
                return f;
            }
        }
        return null;
    }

    /**
     * The wedding prepared on its page: his proposal accepted on its card in her chat (from the 消息 tab) and
     * the wedding booked, she goes back to the 消息 tab, opens her chat with him and its 我的婚礼: the page
     * (MarryWeddingActivity). Its time row opens the time picker: 取消 changes nothing (the mistake); turned a
     * day on (a tap on the day wheel's shown next day) and 确定, the new time is checked and kept
     * (check_update_wedding, update_wedding) and shown in the row; the 公开 row's picker turned to 仅受邀 likewise.
     * Its 主婚人 and 证婚人 rows open the invite page (MarryInviteVipActivity): a follow chosen and confirmed is invited,
     * the page reloads with her (待TA接受), and the app sends her the invitation card (update_wedding's compere_message);
     * from her 消息 tab the compere accepts on the card (接受 again: refused), the witness refuses (拒绝): the bride's page
     * shows 已接受 and 已拒绝 (marry_reserve_accept / _refuse).
     */
    @Test
    public void theWeddingsTimeAndOpennessAreChangedOnItsPage() throws Exception {
        String[] qiang = signedInAccount(nextMobile("139"), "阿强", "1");
        String[] fang = signedInAccount(nextMobile("139"), "阿芳", "2");
        propose(qiang, "阿强", fang, "阿芳", "一起走下去", "浪漫花海");
        tapText(openTheCard(fang, "阿芳", "阿强", "阿强用真爱之戒向你求婚"), "答应");
        waitForToast("你答应了TA的求婚，恭喜你们喜结良缘");
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.add(java.util.Calendar.HOUR_OF_DAY, 1);
        if (at.get(java.util.Calendar.DAY_OF_MONTH) == at.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) {
            at.add(java.util.Calendar.DAY_OF_MONTH, 1);   // a day with a next day in its month on the day wheel
        }
        java.text.SimpleDateFormat minute = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        String booked = minute.format(at.getTime());
        assertEquals(0, request(fang, "marriage/marry_reserve_payment", "userid", qiang[0], "scene_id", "2", "hold_time", booked).getInt("errno"));

        MarryWeddingActivity wedding = fromHerChat(fang, "阿芳", "阿强");
        View page = wedding.getWindow().getDecorView();
        waitUntil(() -> withText(page, booked) != null && withText(page, "公开") != null, "the wedding's page");
        String id = marryId;

        tapText(page, booked);
        tapText(picker(), "取消");
        idle();
        assertInside(withText(page, booked));
        assertEquals("nothing changed", booked, weddingRow(fang, id, "hold_time").getString("default_text"));

        Thread.sleep(600);
        tapText(page, booked);
        View picker = picker();
        android.widget.NumberPicker day = wheels(picker).get(2);   // year, month, day, hour, minute
        at.add(java.util.Calendar.DAY_OF_MONTH, 1);
        tapTheNextValue(day);
        assertEquals(String.format("%02d日", at.get(java.util.Calendar.DAY_OF_MONTH)), day.getDisplayedValues()[day.getValue()]);
        com.obdario.me.view.MeTabJobTest.drawn(picker, "wedding-time-picker");
        tapText(picker, "确定");
        String moved = minute.format(at.getTime());
        waitForToast("婚礼时间已改为" + moved);
        waitUntil(() -> withText(page, moved) != null, "the new time in its row");
        com.obdario.standin.ShownTexts.slide(page);
        assertInside(withText(page, moved));
        assertEquals(moved, weddingRow(fang, id, "hold_time").getString("default_text"));

        Thread.sleep(600);
        scrolledTo(withText(page, "公开"));   // the page scrolled down to its row
        tapText(page, "公开");
        View options = picker();
        tapTheNextValue(wheels(options).get(0));
        tapText(options, "确定");
        waitForToast("婚礼已设为仅受邀");
        waitUntil(() -> withText(page, "仅受邀") != null, "仅受邀 in its row");
        com.obdario.standin.ShownTexts.slide(page);   // the row's change drawn to its end
        assertInside(scrolledTo(withText(page, "仅受邀")));
        com.obdario.me.view.MeTabJobTest.drawn(page, "wedding-prepared");
        assertEquals("仅受邀", weddingRow(fang, id, "open").getString("default_text"));

        // a compere and a witness invited from their rows' invite page; each gets the invitation card in her chat with the bride
        String[] yue = signedInAccount(nextMobile("139"), "小月", "2"), xing = signedInAccount(nextMobile("139"), "小星", "2");
        invite(wedding, fang, yue, "小月", "compere", "主婚人");
        waitUntil(() -> withText(page, "小月") != null, "小月 on the wedding's page");   // the page reloaded behind the invite page
        assertInside(scrolledTo(withText(page, "小月")));
        assertInside(scrolledTo(withText(page, "待TA接受")));
        invite(wedding, fang, xing, "小星", "witness", "证婚人");
        waitUntil(() -> withText(page, "小星") != null, "小星 on the wedding's page");

        // 小月 accepts from her card (the mistake: 接受 again is refused), 小星 refuses; the bride's page shows both answers
        View card = theCard(yue, "小月", "阿芳", "主婚人邀请：阿强与阿芳的婚礼");
        com.obdario.me.view.MeTabJobTest.drawn(card.getRootView(), "wedding-compere-card");
        tapText(card, "接受");
        waitForToast("你已接受邀请，做TA们婚礼的主婚人");
        Thread.sleep(600);
        tapText(card, "接受");
        waitForToast("此邀请已失效");
        tapText(theCard(xing, "小星", "阿芳", "证婚人邀请：阿强与阿芳的婚礼"), "拒绝");
        waitForToast("你已拒绝做TA们婚礼的证婚人");
        assertEquals("已接受", weddingRow(fang, id, "compere").getJSONObject("invite_status").getString("text"));
        assertEquals("已拒绝", weddingRow(fang, id, "witness").getJSONObject("invite_status").getString("text"));
        View again = fromHerChat(fang, "阿芳", "阿强").getWindow().getDecorView();
        waitUntil(() -> withText(again, "已接受") != null, "the answers on her wedding's page");
        assertInside(scrolledTo(withText(again, "已接受")));
        assertInside(scrolledTo(withText(again, "已拒绝")));
        com.obdario.me.view.MeTabJobTest.drawn(again, "wedding-compere-accepted");
    }

    /**
     * The bride invites a follow of hers as compere or witness: the role's row on the wedding's page, its invite page
     * (MarryInviteVipActivity, marry_invitation_vip): 立即邀请 with no one chosen is refused; the follow chosen on the
     * friend picker and confirmed is invited (the stand-in's compere or witness).
     */
    private void invite(MarryWeddingActivity wedding, String[] bride, String[] friend, String name, String key, String role) throws Exception {
        View page = wedding.getWindow().getDecorView();
        request(friend, "friend/addfollow", "userid", bride[0]);
        request(bride, "friend/addfollow", "userid", friend[0]);
        Thread.sleep(600);
        androidx.recyclerview.widget.RecyclerView rows = wedding.findViewById(R.id.recyclerView);
        for (int swipe = 0; swipe < 20 && withText(page, role) == null; swipe++) {
            rows.scrollBy(0, rows.getHeight() / 2);   // the user swipes the page up to its next rows
            idle();
        }
        scrolledTo(withText(page, role));
        tapText(page, role);
        Intent inviting = waitForStart(MarryInviteVipActivity.class);
        org.robolectric.android.controller.ActivityController<MarryInviteVipActivity> invite = Robolectric.buildActivity(MarryInviteVipActivity.class, inviting).setup();
        View invitePage = invite.get().getWindow().getDecorView();
        waitUntil(() -> withText(invitePage, "邀请" + role) != null, "the " + key + "'s invite page");
        com.obdario.me.view.MeTabJobTest.drawn(invitePage, "wedding-invite-" + key);
        tap(scrolledTo(invite.get().findViewById(R.id.rl_marry_wed_confirm_invite)));
        waitForToast("compere".equals(key) ? "你还没有选择主持人" : "你还没有选择见证人");
        Thread.sleep(600);
        tap(scrolledTo(invite.get().findViewById(R.id.empty_host_layout)));
        Intent choosing = waitForStart(com.obdario.me.view.activity.FriendsActivity.class);
        com.obdario.me.view.activity.FriendsActivity friends = Robolectric.buildActivity(com.obdario.me.view.activity.FriendsActivity.class, choosing).setup().get();
        View friendsPage = friends.getWindow().getDecorView();
        waitUntil(() -> withText(friendsPage, "关注") != null, "the friends' tabs");
        tapText(friendsPage, "关注");   // her follows
        com.obdario.standin.ShownTexts.slide(friendsPage);
        View[] row = new View[1];
        waitUntil(() -> (row[0] = withText(friendsPage, name)) != null && row[0].getHeight() > 0, name + " among her follows");
        Thread.sleep(600);
        tapText(friendsPage, name);
        waitUntil(friends::isFinishing, "the friend chosen");
        org.robolectric.Shadows.shadowOf(invite.get()).receiveResult(choosing, android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(friends).getResultIntent());
        waitUntil(() -> withText(invitePage, name) != null, name + " on the invite page");
        Thread.sleep(600);
        tap(scrolledTo(invite.get().findViewById(R.id.rl_marry_wed_confirm_invite)));
        View[] confirm = new View[1];
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && (confirm[0] = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定邀请" + name + "做你们的" + role + "吗？")) != null, "the confirmation");
        assertInside(confirm[0]);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitForToast("已邀请" + name + "做" + role);
        assertInside(scrolledTo(withText(invitePage, name)));
        assertEquals(name, weddingRow(bride, marryId, key).getJSONObject("userinfo").getString("nickname"));
        com.obdario.me.view.MeTabJobTest.drawn(invitePage, "wedding-" + key + "-invited");
        invite.pause().stop().destroy();   // back to the wedding's page
    }

    /** The friend's chat with the bride from her 消息 tab: the invitation card (the chat's last row), its title inside the window. */
    private View theCard(String[] friend, String name, String brideName, String title) throws Exception {
        android.widget.ListView list = chatFromTheMessagesTab(friend, name, brideName).findViewById(R.id.msg_lstv);
        waitUntil(() -> list.getCount() > 0, "the card in her chat");
        View row = rowAt(list, list.getCount() - 1);
        assertInside(withText(row, title));
        return row;
    }

    /** The bride's chat with the groom from her 消息 tab, its extras menu's 我的婚礼: the wedding's page. */
    private MarryWeddingActivity fromHerChat(String[] bride, String name, String groomName) throws Exception {
        NewChatActivity chat = chatFromTheMessagesTab(bride, name, groomName);
        waitUntil(() -> ((UserInfo) ReflectionHelpers.getField(chat, "userInfo")).getBottom_marry() != null, "his profile in the chat");
        tap(chat.findViewById(R.id.iv_plus));
        View menu = chat.getSupportFragmentManager().findFragmentById(R.id.function_layout).getView();
        waitUntil(() -> withText(menu, "我的婚礼") != null, "the extras menu's 我的婚礼");
        tap(entry(menu, "我的婚礼"));
        return Robolectric.buildActivity(MarryWeddingActivity.class, waitForStart(MarryWeddingActivity.class)).setup().get();
    }

    /** The picker the page opened (the latest dialog), once laid out. */
    private View picker() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").getHeight() > 0, "the picker");
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The wedding page's row of that key, as the stand-in gives it to the account. */
    private static org.json.JSONObject weddingRow(String[] account, String id, String key) throws Exception {
        org.json.JSONArray rows = request(account, "marriage/marry_my_wedding", "id", id).getJSONObject("data").getJSONArray("content_list");
        for (int i = 0; i < rows.length(); i++) {
            if (key.equals(rows.getJSONObject(i).getString("key"))) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** The shown wheels of a picker, left to right. */
    public static java.util.List<android.widget.NumberPicker> wheels(View view) {
        java.util.List<android.widget.NumberPicker> found = new java.util.ArrayList<>();
        if (view instanceof android.widget.NumberPicker && view.isShown()) {
            found.add((android.widget.NumberPicker) view);
        }
        for (int i = 0; !(view instanceof android.widget.NumberPicker) && view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found.addAll(wheels(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /**
     * A finger's tap on the wheel's shown next value (the row under its middle one), through the wheel's
     * window; the wheel turns by one as its frames are drawn.
     */
    public static void tapTheNextValue(android.widget.NumberPicker wheel) {
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("the wheel on the screen", wheel.isShown() && wheel.getGlobalVisibleRect(shown) && shown.height() == wheel.getHeight());
        float x = shown.exactCenterX(), y = shown.top + wheel.getHeight() * 5f / 6;
        long down = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(down, down + (action == android.view.MotionEvent.ACTION_UP ? 50 : 0), action, x, y, 0);
            wheel.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        com.obdario.standin.ShownTexts.slide(wheel.getRootView());
    }

    /**
     * Friends (both follow), he proposes from her profile's chat: the proposal page's 立即求婚 without a declaration is
     * refused by its toast; with the declaration typed and the effect chosen the proposal is sent.
     */
    private void propose(String[] him, String hisName, String[] her, String herName, String declaration, String effect) throws Exception {
        request(him, "friend/addfollow", "userid", her[0]);
        request(her, "friend/addfollow", "userid", him[0]);
        MarryIntroduceActivity page = fromTheChatsMenu(him, hisName, her, "求婚", MarryIntroduceActivity.class);
        View screen = page.getWindow().getDecorView();
        waitUntil(() -> withText(screen, "求婚宣言") != null && withText(screen, herName) != null, "the proposal page");
        // the first ring's tile, found again each time: the list binds its rows anew as the page's data comes
        java.util.function.Supplier<android.widget.ImageView> ringPicture = () -> page.findViewById(R.id.play_recycler_view).findViewById(R.id.iv_ring_bg);
        View coin = ReflectionHelpers.getField(page, "goldIcon");
        waitUntil(() -> ringPicture.get() != null && ringPicture.get().getDrawable() != null && ((android.widget.ImageView) coin).getDrawable() != null, "the ring's picture, the coin icon");
        com.obdario.standin.ShownTexts.slide(screen);
        waitUntil(() -> ringPicture.get() != null && inside(com.obdario.standin.ShownTexts.scrolledTo(ringPicture.get())), "the ring's tile swiped into the window");
        assertTrue("the coin icon at an icon's size", coin.getHeight() > 0 && coin.getHeight() <= 48);
        com.obdario.me.view.MeTabJobTest.drawn(screen, "marry-proposal-page");
        View propose = com.obdario.standin.ShownTexts.scrolledTo(page.findViewById(R.id.tv_avatarschat));
        tap(propose);
        waitForToast("请写下求婚宣言");
        EditText words = input(page.findViewById(R.id.play_recycler_view), "对TA说一句求婚宣言");
        com.obdario.standin.ShownTexts.scrolledTo(words);
        words.setText(declaration);
        com.obdario.standin.ShownTexts.scrolledTo(withText(screen, effect));
        tapText(screen, effect);
        com.obdario.standin.ShownTexts.scrolledTo(propose);
        tap(com.obdario.standin.ShownTexts.scrolledTo(propose));
        waitForToast("求婚已发出，等TA答复");
    }

    /** He opens her profile, 私聊, the chat's extras menu and its entry: the page it opens. */
    private <T extends android.app.Activity> T fromTheChatsMenu(String[] him, String hisName, String[] her, String label, Class<T> opened) throws Exception {
        NewChatActivity chat = chatWith(him, hisName, her);
        tap(chat.findViewById(R.id.iv_plus));
        View menu = chat.getSupportFragmentManager().findFragmentById(R.id.function_layout).getView();
        waitUntil(() -> withText(menu, label) != null, "the extras menu's " + label);
        tap(entry(menu, label));
        return Robolectric.buildActivity(opened, waitForStart(opened)).setup().get();
    }

    /** He finds her profile from the main screen (the cards' search, her number) and taps its 私聊: his chat with her. */
    private NewChatActivity chatWith(String[] him, String hisName, String[] her) throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the profile's pulse (see BackendTestBase)
        framesByTheClock = true;
        signIn(him, hisName);
        com.obdario.nearby.view.UserInfoDetailActivity profile = searchedProfile(him, her[0]).get();   // found from the main screen by her number
        waitUntil(() -> profile.userInfo != null && her[0].equals(profile.userInfo.getUserid()), "her profile");
        View privately = profile.findViewById(R.id.chatLayout_userinfoBottom);
        waitUntil(() -> privately.isShown() && privately.getHeight() > 0, "the profile's 私聊");
        tap(privately);
        NewChatActivity chat = shown(waitForStart(NewChatActivity.class));
        waitUntil(() -> ((UserInfo) ReflectionHelpers.getField(chat, "userInfo")).getBottom_marry() != null, "her profile from the server in the chat");
        return chat;
    }

    /**
     * She opens her chat with him from the 消息 tab: the marry card he sent is in a row inside the
     * window; tapped, its popup shows the proposal (the popup's window). marryId: the card's proposal.
     */
    private View openTheCard(String[] her, String herName, String hisName, String cardText) throws Exception {
        NewChatActivity chat = chatFromTheMessagesTab(her, herName, hisName);
        android.widget.ListView list = chat.findViewById(R.id.msg_lstv);
        waitUntil(() -> list.getCount() > 0, "his card in the chat");
        View row = rowAt(list, cardAt = list.getCount() - 1);
        cardChat = chat;
        marryId = ((com.obdario.chat.entity.ChatMessage) list.getItemAtPosition(list.getCount() - 1)).getUserExt().getMarry_info().getMarry_id();
        View body = withText(row, cardText);
        assertInside(body);
        assertInside(withText(row, "查看求婚"));
        tap(row.findViewById(R.id.ll_cancel_btn));
        View[] seen = new View[4];   // the popup, its title and its answers, inside the window once it has laid out
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MarryStatusConfirmDialog
                && inside(seen[1] = withText(seen[0] = ShadowDialog.getLatestDialog().getWindow().getDecorView(), hisName + "的求婚"))
                && inside(seen[2] = withText(seen[0], "拒绝")) && inside(seen[3] = withText(seen[0], "答应")), "the proposal's popup with its answers");
        View popup = seen[0], title = seen[1], refuse = seen[2], agree = seen[3];
        // the answers side by side under the title
        int[] t = new int[2], r = new int[2], a = new int[2];
        title.getLocationOnScreen(t);
        refuse.getLocationOnScreen(r);
        agree.getLocationOnScreen(a);
        assertTrue(t[1] < r[1] && r[1] == a[1] && r[0] < a[0]);
        return popup;
    }

    /** Her chat with him opened from her 消息 tab (her main screen, signed in). */
    private NewChatActivity chatFromTheMessagesTab(String[] her, String herName, String hisName) throws Exception {
        signIn(her, herName);
        com.obdario.view.activity.MainTabActivity main = com.obdario.me.view.MeTabJobTest.openMeTab(her, herName);
        SharePreferenceHelp.getInstance(app).setStringValue("userid", her[0]);
        View tabs = main.findViewById(com.luck.picture.lib.R.id.tabLayout);
        waitUntil(() -> tabs.getHeight() > 0, "the main screen laid out");
        tapText(tabs, "消息");
        idle();
        com.obdario.standin.ShownTexts.slide(main.getWindow().getDecorView());
        waitUntil(() -> withText(main.getWindow().getDecorView(), hisName) != null, "the conversation listed");
        tapText(main.getWindow().getDecorView(), hisName);
        return shown(waitForStart(NewChatActivity.class));
    }

    /**
     * She taps the ring's picture on his card (its ring_tag): the ring's page (RingInfoActivity, ring_info of the
     * proposal's ring) shows the ring's name and price inside the window.
     */
    private void theCardsRingOpensItsPage() throws Exception {
        android.widget.ListView list = cardChat.findViewById(R.id.msg_lstv);
        View picture = rowAt(list, cardAt).findViewById(R.id.img_marry_icon);
        com.obdario.me.view.MeTabJobTest.drawn(cardChat.getWindow().getDecorView(), "marry-card-ring");
        Thread.sleep(600);
        tap(picture);
        com.obdario.ring.activity.RingInfoActivity page = Robolectric.buildActivity(com.obdario.ring.activity.RingInfoActivity.class,
                waitForStart(com.obdario.ring.activity.RingInfoActivity.class)).setup().get();
        waitUntil(() -> withText(page.getWindow().getDecorView(), "520金币") != null, "the ring's page");
        assertInside(withText(page.getWindow().getDecorView(), "真爱之戒"));
        assertInside(withText(page.getWindow().getDecorView(), "520金币"));
        com.obdario.me.view.MeTabJobTest.drawn(page.getWindow().getDecorView(), "ring-page");
    }

    /** She taps the card again: its popup shows the proposal answered, inside the window. */
    private void theCardShowsItAnswered(String answer) throws Exception {
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        Thread.sleep(600);
        tap(rowAt(cardChat.findViewById(R.id.msg_lstv), cardAt).findViewById(R.id.ll_cancel_btn));
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MarryStatusConfirmDialog
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer) != null, "the popup showing " + answer);
        assertInside(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer));
    }

    // ---- helpers ----

    /** The chat that openTheCard opened, and its card's position. */
    private NewChatActivity cardChat;
    private int cardAt;
    private String marryId;

    /** The account signed in on this device (its session, its registration with the message server). */
    private void signIn(String[] account, String name) throws Exception {
        UserInfo mine = new UserInfo();
        mine.setUserid(account[0]);
        mine.setNickname(name);
        ApplicationBase.userInfo = mine;
        useSession(account);
        com.obdario.common.receiver.PushMessageReceiver.mPushMessageReceiver = null;
        ApplicationBase.initDorrerelSdk();
        ApplicationBase.instance.initAppServices();
        com.dorrerel.interfaces.DorrerelInterface.loginSip(name, account[1], account[0]);
        waitUntil(com.weilingkeji.sip.SipManager::isUserRegistered, "the registration with the message server");
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        com.obdario.chat.activity.ChatMessageSender.getInstance().clearQueues(true);
    }

    private NewChatActivity shown(Intent intent) throws Exception {
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, intent).setup().get();
        waitUntil(() -> chat.findViewById(R.id.msg_send_btn).getHeight() > 0, "the chat laid out");
        return chat;
    }

    private View rowAt(android.widget.ListView list, int position) {
        list.setSelection(position);
        for (int frame = 0; frame < 3; frame++) {
            idle();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The text field with that hint that the view holds. */
    private static EditText input(View view, String hint) {
        if (view instanceof EditText && view.isShown() && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((android.view.ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The extras menu's entry of that label (its grid cell). */
    private static View entry(View menu, String label) {
        View text = withText(menu, label);
        while (!(text.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            text = (View) text.getParent();
        }
        return text;
    }

    private static void assertInside(View view) {
        assertTrue(view + " inside the window", inside(view));
    }

    private static boolean inside(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }
}
