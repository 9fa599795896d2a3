package com.obdario.audioroom.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.audioroom.AudioRoomBackendTestBase;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.standin.ShownTexts;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/**
 * The job "sending a gift in a room", from the room's gift icon: the room's gift panel sends the gift as the
 * room's gift message (GiftSender, set up by the room and fed by the panel), which the message server charges
 * as gift_send does (the price off the sender's coins, the gift counted for its receiver, RoomsArea.chargeRoomGift),
 * and the room plays it on its gift frame (the sender over 送 and the receiver). The backend stand-in prices the
 * rose at 10 coins, the car at 99 and the castle at 520; a new account has 1000 coins.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class RoomGiftJobTest extends AudioRoomBackendTestBase {

    /**
     * The job "send a gift in a voice room" from the room's gift icon (ContentFragment's
     * live_content_gift): the panel (GiftCommonFragment, scene live, on the mic) lists the room's
     * compere, the owner; sent with nobody chosen, the panel asks for a receiver and nothing is
     * charged; with the compere chosen, a gift picked and sent (赠送, btn_live_send_gift) goes out as
     * the room's gift message, which the message server charges (10, then 99 coins) and counts for the
     * receiver it names (the owner's received gifts), and the room's gift frame shows it (送礼人 over
     * 送 房主); the panel closed by a tap on the room above it, the room's message list shows the gift's
     * line (送礼人：给房主送了1个玫瑰).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the banner's texts measured as drawn
    public void theVoiceRoomsGiftIconSendsAGiftToTheCompere() throws Exception {
        String[] owner = signedInAccount("房主");
        String roomId = openRoom(owner, "深夜电台", "hot");
        String[] me = signedInAccount("送礼人");
        ActivityController<LivePlayActivity> screen = null;
        try {
            registerWithTheMessageServer(me, "送礼人");
            // the room tapped in the main screen's live tab, its 语音房 page (a name of its own: the rooms of the tests before stay listed)
            letARouterStartFromThisApplication();
            View rooms = com.obdario.mainlive.LiveHallJobTest.showTab(com.obdario.mainlive.LiveHallJobTest.openTheLiveTab(me, "送礼人"), "语音房");
            waitUntil(() -> ShownTexts.listed(rooms).contains("深夜电台"), "the room on the 语音房 page");
            View row = ShownTexts.withText(rooms, "深夜电台");
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            ShownTexts.tap(ShownTexts.scrolledTo(row));
            Intent entered = waitForStart(LivePlayActivity.class);
            assertTrue(entered.getBooleanExtra("isAudioRoomMode", false));
            assertEquals(roomId, entered.getStringExtra("liveRoomId"));
            screen = Robolectric.buildActivity(LivePlayActivity.class, entered).setup();
            LivePlayActivity room = screen.get();
            waitUntil(() -> LiveAudioRoomController.getInstance().getRoomInfo() != null, "the room's seats");
            ContentFragment content = room.getContentFragment();
            GiftCommonFragment panel = openGiftPanel(room, content);
            RecyclerView members = panel.getView().findViewById(R.id.recyclerView_header);
            waitUntil(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 1, "the compere among the receivers");

            // nobody chosen (the compere unchosen if the panel chose it): the panel asks for a receiver
            if (((GiftUsersMember) ((MultiTypeAdapter) members.getAdapter()).getItems().get(0)).isSelected()) {
                tapMember(members);
            }
            send(panel, "玫瑰");
            waitForToast("请先选择送礼对象");
            assertEquals(1000, coinsOf(me));

            tapMember(members);
            sendShowingTheBanner(panel, "玫瑰", content, "送礼人", "送 房主", "job-voice-room-gift-banner");
            waitUntil(() -> coinsOf(me) == 990, "the rose paid for");
            // the panel closed by a tap on the room above its sheet; the gift's line in the room's messages, uncovered
            View around = panel.getView().findViewById(R.id.gift_common_fragment_handle_exit_action);
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(around.getGlobalVisibleRect(seen) && !covered(around, seen.centerX(), seen.top + 1));
            Thread.sleep(600);
            ShownTexts.tap(around);
            waitUntil(() -> room.getSupportFragmentManager().findFragmentByTag("GiftFragment") == null, "the gift panel closed");
            android.widget.ListView lines = content.getView().findViewById(R.id.live_content_message_list);
            waitUntil(() -> ShownTexts.listed(lines).stream().anyMatch(t -> t.contains("送礼人：给房主送了1个玫瑰")), "the gift's line");
            View line = ShownTexts.scrolledTo(com.obdario.mainlive.LiveHallJobTest.lineSaying(lines, "送礼人：给房主送了1个玫瑰"));
            assertTrue("the gift's line inside the window", line.isShown() && line.getGlobalVisibleRect(seen) && seen.height() == line.getHeight()
                    && seen.height() > 0 && !covered(line, seen.centerX(), seen.centerY()));
            picture(room, "job-voice-room-gift-line");
            assertEquals(1, request(owner, "u/userinfo").getInt("received_gifts"));

            // opened again, the panel has the compere chosen
            GiftCommonFragment again = openGiftPanel(room, content);
            assertCoinsShown(again, "990");
            RecyclerView chosen = again.getView().findViewById(R.id.recyclerView_header);
            waitUntil(() -> chosen.getAdapter() != null && chosen.getAdapter().getItemCount() == 1
                    && ((GiftUsersMember) ((MultiTypeAdapter) chosen.getAdapter()).getItems().get(0)).isSelected(), "the compere chosen");
            send(again, "跑车");
            waitUntil(() -> coinsOf(me) == 891, "the car paid for");
            assertEquals(2, request(owner, "u/userinfo").getInt("received_gifts"));
        } finally {
            LiveAudioRoomController.getInstance().exitRoom();
            if (screen != null) {
                screen.pause().stop().destroy();
            }
            request(owner, "groupmessage/exit_audio_room", "roomid", roomId, "scene", "playend");
        }
    }

    /**
     * The job "send a gift in a video live room" from the room's gift icon (the viewer's room page
     * while the stream comes): the panel's receiver is the host; a castle sent costs 520 of the
     * viewer's coins and plays on the room's gift frame (送 and the host's name); a second castle, beyond the coins left, is refused
     * (502): recharging is offered, no line of it stays, the panel reads 480; then a car costs 99 more. The room is entered from the live tab.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the banner's texts measured as drawn
    public void theLiveRoomsGiftIconSendsAGiftToTheHost() throws Exception {
        String[] host = signedInAccount("主播");
        String roomId = request(host, "live/createroom", "userid", host[0], "roomname", "一起聊天").getJSONObject("data").getString("roomid");
        String[] me = signedInAccount("观众");
        ActivityController<LivePlayActivity> screen = null;
        try {
            registerWithTheMessageServer(me, "观众");
            // the room tapped in the main screen's live tab
            letARouterStartFromThisApplication();
            View live = com.obdario.mainlive.LiveHallJobTest.showTab(com.obdario.mainlive.LiveHallJobTest.openTheLiveTab(me, "观众"), "直播");
            waitUntil(() -> ShownTexts.listed(live).contains("主播"), "the host's room");
            ShownTexts.tap(com.obdario.mainlive.LiveHallJobTest.coverOf(live, "主播"));
            screen = Robolectric.buildActivity(LivePlayActivity.class, waitForStart(LivePlayActivity.class)).setup();
            LivePlayActivity room = screen.get();
            ContentFragment[] shown = new ContentFragment[1];
            waitUntil(() -> (shown[0] = shownContent(room)) != null, "the room's page");
            GiftCommonFragment panel = openGiftPanel(room, shown[0]);

            // the banner: the viewer over 送 and the host
            sendShowingTheBanner(panel, "城堡", shown[0], "观众", "送 主播", "job-live-room-gift-banner");
            waitUntil(() -> coinsOf(me) == 480, "the castle paid for");
            assertEquals(1, request(host, "u/userinfo").getInt("received_gifts"));

            // a second castle is more than is left: the message server refuses it (502), which offers recharging (its
            // dialog read); the refused castle leaves no line in the room, and the panel reads the coins kept
            GiftCommonFragment again = openGiftPanel(room, shown[0]);
            assertCoinsShown(again, "480");
            org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
            send(again, "城堡");
            Intent offered = waitForStart(com.obdario.common.activity.CommonDialogActivity.class);
            Robolectric.buildActivity(com.obdario.common.activity.CommonDialogActivity.class, offered).setup();
            waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), "the recharge dialog");
            View asked = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
            idle();
            for (String words : new String[]{"您的金币余额不足，充值有惊喜。", "去充值"}) {
                android.graphics.Rect rect = new android.graphics.Rect();
                View shownWords = ShownTexts.withText(asked, words);
                assertTrue(words, shownWords != null && shownWords.getGlobalVisibleRect(rect) && rect.height() == shownWords.getHeight() && rect.height() > 0);
            }
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
            assertCoinsShown(again, "480");
            android.widget.ListView lines = shown[0].getView().findViewById(R.id.live_content_message_list);
            int castles = 0;
            for (int i = 0; i < lines.getCount(); i++) {
                castles += ((TextView) ShownTexts.row(lines, i).findViewById(R.id.live_text)).getText().toString().contains("观众：大方地给主播送出1个城堡") ? 1 : 0;
            }
            assertEquals("the castle's line, the refused one's gone", 1, castles);
            assertEquals(480, coinsOf(me));
            send(openGiftPanel(room, shown[0]), "跑车");
            waitUntil(() -> coinsOf(me) == 381, "the car paid for");
            assertEquals(2, request(host, "u/userinfo").getInt("received_gifts"));
        } finally {
            if (screen != null) {
                screen.pause().stop().destroy();
            }
            request(host, "live/playend", "roomid", roomId);
        }
    }

    /**
     * The job "see who gave the host most" from the room's gift panel: its 贡献榜 (the view that calls back 125 with
     * the receiver, the host) opens the host's contributors over the room (UserOrderFragment, 日榜 first:
     * contributionlist.php), the first of them (No.1) above the list's rows. Two senders, a castle (520) and a rose (99):
     * the castle's sender first, the rose's in the list, each with the coins given, inside the window. The harmless
     * mistake: 贡献榜 opened before any gift, which lists nobody.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the contributors' picture
    public void theGiftPanelsContributorsListTheHostsSenders() throws Exception {
        String[] host = signedInAccount("主播辰");
        String roomId = request(host, "live/createroom", "userid", host[0], "roomname", "一起聊天").getJSONObject("data").getString("roomid");
        String[] first = signedInAccount("送礼甲");
        String[] second = signedInAccount("送礼乙");
        String[] me = signedInAccount("观众");
        ActivityController<LivePlayActivity> screen = null;
        try {
            useSession(me);
            letARouterStartFromThisApplication();
            View live = com.obdario.mainlive.LiveHallJobTest.showTab(com.obdario.mainlive.LiveHallJobTest.openTheLiveTab(me, "观众"), "直播");
            waitUntil(() -> ShownTexts.listed(live).contains("主播辰"), "the host's room");
            ShownTexts.tap(com.obdario.mainlive.LiveHallJobTest.coverOf(live, "主播辰"));
            screen = Robolectric.buildActivity(LivePlayActivity.class, waitForStart(LivePlayActivity.class)).setup();
            LivePlayActivity room = screen.get();
            ContentFragment[] shown = new ContentFragment[1];
            waitUntil(() -> (shown[0] = shownContent(room)) != null, "the room's page");

            // the mistake: 贡献榜 before any gift: nobody listed, no first
            View empty = openContributors(room, shown[0]);
            Thread.sleep(1500);
            idle();
            assertEquals(null, ShownTexts.withText(empty, "送礼甲"));
            assertTrue(!empty.findViewById(R.id.live_userorder_first).isShown());

            request(first, "gift/gift_send", "id", "3", "userid", host[0], "num", "1");   // (the senders, on their phones)
            request(second, "gift/gift_send", "id", "2", "userid", host[0], "num", "1");
            View contributors = openContributors(room, shown[0]);
            waitUntil(() -> inside(contributors, "No.1 送礼甲  贡献值: 520") && inside(contributors, "送礼乙") && inside(contributors, "贡献值: 99"),
                    "the two senders, the castle's first");
            // the tabs and the values read light on the page's dark backdrop
            for (String text : java.util.List.of("日榜", "周榜", "月榜", "贡献值: 99")) {
                assertTrue(text, inside(contributors, text) && light(ShownTexts.withText(contributors, text)));
            }
            picture(room, "job-live-room-contributors");
            org.json.JSONArray listed = request(me, "live/contributionlist", "userid", host[0], "Type", "day", "offset", "0", "limit", "20").getJSONArray("data");
            assertEquals(2, listed.length());
            assertEquals(first[0], listed.getJSONObject(0).getString("userid"));
            assertEquals("99", listed.getJSONObject(1).getString("giftgold"));

            // the list's top strip tapped closes it (its notice, index 15): the room again, its host's name inside the window
            Thread.sleep(600);
            ShownTexts.tap(contributors.findViewById(R.id.live_userorder_layout));
            waitUntil(() -> room.getSupportFragmentManager().findFragmentByTag("UserOrderFragment") == null && !contributors.isShown(), "the contributors' page closed");
            idle();
            assertTrue("the room's host name inside the window", inside(shown[0].getView(), "主播辰"));
        } finally {
            if (screen != null) {
                screen.pause().stop().destroy();
            }
            request(host, "live/playend", "roomid", roomId);
        }
    }

    /** The gift panel opened, its 贡献榜 scrolled to and tapped: the contributors' page over the room. */
    private View openContributors(LivePlayActivity room, ContentFragment content) throws Exception {
        Fragment before = room.getSupportFragmentManager().findFragmentByTag("UserOrderFragment");
        GiftCommonFragment panel = openGiftPanel(room, content);
        Thread.sleep(600);
        ShownTexts.scrolledTo(ShownTexts.withText(panel.getView(), "贡献榜"));
        ShownTexts.tapText(panel.getView(), "贡献榜");   // (the button that holds the word)
        Fragment[] page = new Fragment[1];
        waitUntil(() -> (page[0] = room.getSupportFragmentManager().findFragmentByTag("UserOrderFragment")) != null && page[0] != before && page[0].getView() != null
                && page[0].getView().isShown(), "the contributors' page");
        return page[0].getView();
    }

    /** A light text colour (its brightest channel above the middle), as on the contributors' dark page. */
    private static boolean light(View text) {
        int color = ((android.widget.TextView) text).getCurrentTextColor();
        return Math.max(android.graphics.Color.red(color), Math.max(android.graphics.Color.green(color), android.graphics.Color.blue(color))) > 0x99;
    }

    /** The text shown whole inside the window, the page scrolled to it. */
    private static boolean inside(View page, String text) {
        View view = ShownTexts.withText(page, text);
        android.graphics.Rect seen = new android.graphics.Rect();
        return view != null && ShownTexts.scrolledTo(view).getGlobalVisibleRect(seen) && seen.height() == view.getHeight();
    }

    /**
     * The gift sent, and the room's first gift frame playing its banner: the sender over 送 and the receiver, and the
     * gift's picture, shown with a size whole inside the window, read while it plays (frames come as the clock moves
     * in small steps); pictured.
     */
    private void sendShowingTheBanner(GiftCommonFragment panel, String gift, ContentFragment content, String sender, String receiver,
                                      String picture) throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            send(panel, gift);
            long deadline = System.currentTimeMillis() + 20000;
            while (!bannerRead(content.giftFrame1, sender, receiver)) {
                assertTrue("the banner (" + shownIn(content.giftFrame1) + ")", System.currentTimeMillis() < deadline);
                Thread.sleep(20);
                idle();
            }
            picture(content.getActivity(), picture);
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
            // the frame that the paused clock still owes, and the banner's end
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        }
    }

    /**
     * The sender, 送 and the receiver (the line whole), and the gift's picture, each whole in the window, the picture on
     * neither text, and each uncovered at its centre (the open panel's sheet is drawn after the room's views).
     */
    private static boolean bannerRead(View frame, String sender, String receiver) {
        TextView to = frame.findViewById(R.id.receiverText);
        View[] banner = {ShownTexts.withText(frame, sender), receiver.contentEquals(to.getText()) ? to : null, frame.findViewById(R.id.giftImage)};
        android.graphics.Rect[] seen = new android.graphics.Rect[3];
        for (int i = 0; i < 3; i++) {
            seen[i] = new android.graphics.Rect();
            if (banner[i] == null || !banner[i].isShown() || !banner[i].getGlobalVisibleRect(seen[i]) || seen[i].height() != banner[i].getHeight()
                    || seen[i].width() != banner[i].getWidth() || seen[i].height() == 0 || covered(banner[i], seen[i].centerX(), seen[i].centerY())) {
                return false;
            }
        }
        return !android.graphics.Rect.intersects(seen[2], seen[0]) && !android.graphics.Rect.intersects(seen[2], seen[1]);
    }

    /** Whether a view drawn after this one (a later sibling of it or of a group holding it, or within that), shown and opaque, lies over the point. */
    private static boolean covered(View view, int x, int y) {
        for (View v = view; v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
            ViewGroup group = (ViewGroup) v.getParent();
            for (int i = group.indexOfChild(v) + 1; i < group.getChildCount(); i++) {
                if (opaqueAt(group.getChildAt(i), x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean opaqueAt(View view, int x, int y) {
        android.graphics.Rect seen = new android.graphics.Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(seen) || !seen.contains(x, y)) {
            return false;
        }
        if (view.getBackground() != null && view.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (opaqueAt(((ViewGroup) view).getChildAt(i), x, y)) {
                return true;
            }
        }
        return false;
    }

    /** The account's registration with the message server, as its login makes it. */
    private void registerWithTheMessageServer(String[] account, String name) throws Exception {
        useSession(account);
        com.obdario.common.receiver.PushMessageReceiver.mPushMessageReceiver = null;
        com.obdario.control.init.ApplicationBase.initDorrerelSdk();
        com.obdario.control.init.ApplicationBase.instance.initAppServices();
        com.dorrerel.interfaces.DorrerelInterface.loginSip(name, account[1], account[0]);
        waitUntil(com.weilingkeji.sip.SipManager::isUserRegistered, "the registration with the message server");
    }

    /** The room page's gift icon tapped by its word (unless the panel is open): the gift panel, its gift pages made. */
    private GiftCommonFragment openGiftPanel(LivePlayActivity room, ContentFragment content) throws Exception {
        idle();
        Thread.sleep(600);
        GiftCommonFragment shownPanel = (GiftCommonFragment) room.getSupportFragmentManager().findFragmentByTag("GiftFragment");
        if (shownPanel == null || !shownPanel.isAdded()) {
            ShownTexts.scrolledTo(content.getView().findViewById(R.id.live_content_gift));
            ShownTexts.tapText(content.getView(), "gift");   // the icon's word
        }
        GiftCommonFragment[] panel = new GiftCommonFragment[1];
        waitUntil(() -> (panel[0] = (GiftCommonFragment) room.getSupportFragmentManager().findFragmentByTag("GiftFragment")) != null
                && panel[0].isAdded() && panel[0].getView() != null && giftItem(panel[0], "玫瑰") != null, "the gift panel's gifts");
        return panel[0];
    }

    /** The gift tapped in the panel's pages, then the panel's send button. */
    private void send(GiftCommonFragment panel, String gift) throws Exception {
        Thread.sleep(600);
        ShownTexts.tap(giftItem(panel, gift));
        idle();
        tapSend(panel);
    }

    /**
     * The panel's send button (赠送, btn_live_send_gift), scrolled to in the panel and tapped.
     */
    private void tapSend(GiftCommonFragment panel) throws Exception {
        Thread.sleep(600);
        idle();
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(panel.getView().findViewById(R.id.btn_live_send_gift))));
        // the room's gift sender sends its queue 200 ms apart (the main looper's clock)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
    }

    /** The gift's cell (layoutGiftItem) in the panel's pages, laid out as the screen shows them. */
    public static View giftItem(GiftCommonFragment panel, String name) {
        for (Fragment page : panel.getChildFragmentManager().getFragments()) {
            RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.recyclerview);
            if (list != null) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (shownIn(list.getChildAt(i)).contains(name)) {
                        return list.getChildAt(i).findViewById(R.id.layoutGiftItem);
                    }
                }
            }
        }
        return null;
    }

    /** Taps the first member's avatar in the panel's member row (chooses or unchooses it). */
    private void tapMember(RecyclerView members) throws Exception {
        idle();
        Thread.sleep(600);
        ShownTexts.tap(members.getChildAt(0).findViewById(R.id.iv_avatar));
        idle();
    }

    /** The content page the viewer sees (the page shown while the stream comes). */
    private static ContentFragment shownContent(LivePlayActivity room) {
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContentFragment && fragment.getView() != null && fragment.getView().isShown()) {
                return (ContentFragment) fragment;
            }
        }
        return null;
    }

    /** The texts shown in the view and its children. */
    private static String shownIn(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(shownIn(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** The panel's balance (tv_balance), the panel scrolled to it, reads the coins left whole inside the window. */
    private void assertCoinsShown(GiftCommonFragment panel, String coins) throws InterruptedException {
        TextView balance = panel.getView().findViewById(R.id.tv_balance);
        waitUntil(() -> coins.contentEquals(balance.getText()), "the coins left on the panel");
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("the coins left inside the window", ShownTexts.scrolledTo(balance).isShown()
                && balance.getGlobalVisibleRect(seen) && seen.height() == balance.getHeight() && seen.height() > 0);
    }

    public static int coinsOf(String[] account) {
        try {
            return request(account, "u/userinfo").getInt("gold");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
