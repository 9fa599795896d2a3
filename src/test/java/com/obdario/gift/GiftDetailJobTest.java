package com.obdario.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obdario.R;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.more.view.WalletBalanceJobTest;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The job "a gift to a user": the shop (GiftShopActivity, opened for the receiver) lists the
 * server's gifts, a tapped gift opens GiftDetailActivity, whose send button starts
 * SendGiftIntentService (gift_send.php): the price comes off the sender's coins on the server and
 * the receiver counts the gift.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen: the shop's tabs and gifts are on it
public class GiftDetailJobTest extends BackendTestBase {

    private static int run;
    private String[] sender;
    private String receiverId;
    private String receiverMobile;

    @Before
    public void signIn() throws Exception {
        letARouterStartFromThisApplication();
        AppStatusManager.getInstance().setStatus(1);
        String mobile = "1380000" + (1000 + ++run);
        String userId = backend.addAccount(mobile, "secret123", "送礼人", "1");
        receiverMobile = mobile.replace("138", "136");
        receiverId = backend.addAccount(receiverMobile, "secret456", "收礼人", "2");
        sender = new String[]{userId, signInWithTheAppsRequests(mobile, "secret123")};
        useSession(sender);
    }

    /**
     * The job "gift wall": the receiver's profile shows the gifts received (收到礼物, my_gift.php), and a tap on
     * that section's title opens her wall (GiftWallActivity, for the profile's user), which counts each gift
     * received. The discover tab's TV wall shows the castle another user sent her (its page, the last big gifts), not
     * the rose. The sender's coins looked at first in the shop (1000). From her wall, as a user sends: the rose and
     * the castle someone else sent her (我也要送: the detail page for her), each sent once; the mistake: a second
     * castle, beyond the coins left (480), offers recharging (its dialog read) and sends nothing. Her wall, opened
     * again from her profile, counts the four.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the wall's picture
    public void theGiftWallListsTheGiftsReceived() throws Exception {
        String[] giver = signedInAccount("送花人");
        assertEquals(0, request(giver, "gift/gift_send", "id", "1", "userid", receiverId, "num", "1").getInt("errno"));
        assertEquals(0, request(giver, "gift/gift_send", "id", "3", "userid", receiverId, "num", "1").getInt("errno"));
        useSession(sender);
        // the coins looked at in the shop (main screen's 发现 → 礼物商城; the page keeps them for the send's check)
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();   // the start's configuration: the bottom tabs
        com.obdario.view.activity.MainTabActivity main = Robolectric.buildActivity(com.obdario.view.activity.MainTabActivity.class).setup().get();
        ShownTexts.tapText(main.findViewById(com.luck.picture.lib.R.id.tabLayout), "发现");
        idle();
        View hub = main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        waitUntil(() -> ShownTexts.withText(hub, "礼物商城") != null, "the hub's 礼物商城 entry");
        // the hub's TV wall (显示电视墙 on) inside the window: its page, the last big gifts, shows the castle sent to her, not the rose
        android.graphics.Rect wallShown = new android.graphics.Rect();
        waitUntil(() -> WalletBalanceJobTest.webViewIn(hub) != null && shadowOf(WalletBalanceJobTest.webViewIn(hub)).getLastLoadedUrl() != null, "the TV wall");
        View tvWall = WalletBalanceJobTest.webViewIn(hub);
        View wallRow = tvWall;   // (the list's row that holds it: Robolectric lays out no web view)
        while (!(wallRow.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            wallRow = (View) wallRow.getParent();
        }
        com.obdario.me.view.MeTabJobTest.drawn(hub, "discover-tv-wall");
        assertTrue("the TV wall inside the window", tvWall.isShown() && wallRow.getGlobalVisibleRect(wallShown) && wallShown.height() > 0);
        String page = WalletBalanceJobTest.loadedPage(tvWall);
        assertTrue(page, page.contains("<td>送花人 送给 收礼人</td><td>城堡×1</td>") && !page.contains("玫瑰"));
        Thread.sleep(600);
        View entry = ShownTexts.withText(hub, "礼物商城");
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        ShownTexts.tap(ShownTexts.scrolledTo(entry));
        GiftShopActivity shop = Robolectric.buildActivity(GiftShopActivity.class, waitForStart(GiftShopActivity.class)).setup().get();
        android.widget.TextView coins = shop.findViewById(R.id.goldcoinView);
        waitUntil(() -> "1000".equals(coins.getText().toString()), "my coins in the shop");
        android.graphics.Rect onScreen = new android.graphics.Rect();
        assertTrue("my coins inside the window", coins.isShown() && coins.getGlobalVisibleRect(onScreen) && onScreen.height() == coins.getHeight() && onScreen.height() > 0);
        shadowOf(app).clearStartedServices();
        android.app.Activity wall = wallOfTheReceiver();
        for (String gift : new String[]{"玫瑰", "城堡", "城堡"}) {
            waitUntil(() -> ShownTexts.withText(wall.getWindow().getDecorView(), gift) != null, "the " + gift + " on her wall");
            shadowOf(app).clearNextStartedActivities();
            shadowOf(app).clearStartedServices();
            Thread.sleep(600);
            ShownTexts.tapText(wall.getWindow().getDecorView(), gift);
            GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, waitForStart(GiftDetailActivity.class)).setup().get();
            if (request(sender, "u/userinfo").getInt("gold") >= 520 || gift.equals("玫瑰")) {
                send(detail);
                continue;
            }
            ShownTexts.tap(ShownTexts.scrolledTo(detail.findViewById(R.id.primary_button)));   // the second castle
            assertNull("nothing is sent", shadowOf(app).getNextStartedService());
            Intent offered = shadowOf(app).getNextStartedActivity();
            assertEquals(CommonDialogActivity.class.getName(), offered.getComponent().getClassName());
            Robolectric.buildActivity(CommonDialogActivity.class, offered).setup();
            idle();
            waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), "the recharge dialog");
            View asked = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
            idle();
            for (String words : new String[]{"温馨提示", "您的金币余额不足，充值有惊喜。", "去充值"}) {   // the dialog's words, whole inside its window
                View shown = ShownTexts.withText(asked, words);
                android.graphics.Rect rect = new android.graphics.Rect();
                assertTrue(words + " among " + ShownTexts.texts(asked), shown != null && shown.getGlobalVisibleRect(rect) && rect.height() == shown.getHeight());
            }
            com.obdario.me.view.MeTabJobTest.drawn(asked, "gift-recharge");
        }
        assertEquals(470, request(sender, "u/userinfo").getInt("gold"));
        assertEquals(4, request(sender, "u/userinfo", "userid", receiverId).getInt("received_gifts"));

        android.app.Activity again = wallOfTheReceiver();
        View screen = again.getWindow().getDecorView();
        android.graphics.Rect seen = new android.graphics.Rect();
        waitUntil(() -> ShownTexts.withText(screen, "共收到4件礼物") != null, "the wall's count");
        View count = ShownTexts.scrolledTo(ShownTexts.withText(screen, "共收到4件礼物"));   // the user reads the wall's head down to it
        com.obdario.me.view.MeTabJobTest.drawn(screen, "gift-wall");
        assertTrue("the count inside the window", count.getGlobalVisibleRect(seen) && seen.height() == count.getHeight());
    }

    /**
     * The job "a gift from her wall": her wall's 送Ta礼物 opens the gift panel over the wall (scene gift_wall), its
     * balance and 赠送 inside the window; a rose, then a castle, picked and sent by a finger on 赠送 (btnSend2, the
     * panel's send seen) are paid on the server (1000, 990, 470) and counted for her, and her wall counts them.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the panel's picture
    public void giftsSentFromHerWallAreHers() throws Exception {
        String[] giver = signedInAccount("送花人");
        assertEquals(0, request(giver, "gift/gift_send", "id", "1", "userid", receiverId, "num", "1").getInt("errno"));
        useSession(sender);
        android.app.Activity wall = wallOfTheReceiver();
        View screen = wall.getWindow().getDecorView();
        for (String[] gift : new String[][]{{"玫瑰", "1000", "990"}, {"城堡", "990", "470"}}) {
            waitUntil(() -> ShownTexts.withText(screen, "送Ta礼物") != null, "the wall's 送Ta礼物");
            ShownTexts.tap(ShownTexts.scrolledTo(ShownTexts.withText(screen, "送Ta礼物")));
            com.obdario.gift.view.fragment.GiftCommonFragment[] shown = new com.obdario.gift.view.fragment.GiftCommonFragment[1];
            waitUntil(() -> (shown[0] = (com.obdario.gift.view.fragment.GiftCommonFragment) ((androidx.fragment.app.FragmentActivity) wall).getSupportFragmentManager()
                    .findFragmentByTag("GiftPanelManager")) != null && shown[0].getView() != null
                    && com.obdario.audioroom.manager.RoomGiftJobTest.giftItem(shown[0], gift[0]) != null, "the panel's " + gift[0]);
            View panel = shown[0].getView();
            android.widget.TextView balance = panel.findViewById(R.id.tv_balance);
            waitUntil(() -> gift[1].contentEquals(balance.getText()), "my coins on the panel");
            ShownTexts.tap(com.obdario.audioroom.manager.RoomGiftJobTest.giftItem(shown[0], gift[0]));
            View send = ShownTexts.withText(panel, "赠送");   // the panel's one send seen: btnSend2, in its foot
            assertEquals(R.id.btnSend2, send.getId());
            for (View seen : new View[]{balance, send}) {
                android.graphics.Rect rect = new android.graphics.Rect();
                assertTrue(seen + " inside the window", seen.getGlobalVisibleRect(rect) && rect.height() == seen.getHeight() && rect.height() > 0);
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));   // (the rows faded in)
            com.obdario.me.view.MeTabJobTest.drawn(screen, "gift-wall-panel-" + gift[2]);
            shadowOf(app).clearStartedServices();
            ShownTexts.press(send, 50);   // a finger on 赠送: the view under it takes it
            Intent sent = shadowOf(app).getNextStartedService();
            assertNotNull("赠送 starts the gift service", sent);
            SendGiftIntentService service = Robolectric.buildService(SendGiftIntentService.class, sent).create().startCommand(0, 1).get();
            waitUntil(() -> shadowOf(service).isStoppedBySelf(), "the gift to be sent");
            waitUntil(() -> gift[2].contentEquals(balance.getText()), "the coins left on the panel");
            assertEquals(Integer.parseInt(gift[2]), request(sender, "u/userinfo").getInt("gold"));
            ShownTexts.tap(panel.findViewById(R.id.gift_common_fragment_handle_exit_action));   // a tap above the panel closes it
            waitUntil(() -> ((androidx.fragment.app.FragmentActivity) wall).getSupportFragmentManager().findFragmentByTag("GiftPanelManager") == null, "the panel closed");
        }
        assertEquals(3, request(sender, "u/userinfo", "userid", receiverId).getInt("received_gifts"));
        waitUntil(() -> ShownTexts.withText(screen, "共收到3件礼物") != null, "the wall's count");
        View count = ShownTexts.scrolledTo(ShownTexts.withText(screen, "共收到3件礼物"));
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("the count inside the window", count.getGlobalVisibleRect(seen) && seen.height() == count.getHeight());
    }

    /**
     * One's own profile (as the me tab's profile card opens it) → 收到礼物 → a gift: its detail names who sent it
     * (gift/my_gift_source, from the gifts sent to one): the rose's two senders (送礼人 two, 送花人 one), the castle's
     * one (送花人), each name inside the window. The mistake: the rose tapped twice at once opens its detail once.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the detail's picture
    public void aReceivedGiftsDetailNamesItsSenders() throws Exception {
        String[] giver = signedInAccount("送花人");
        assertEquals(0, request(sender, "gift/gift_send", "id", "1", "userid", receiverId, "num", "2").getInt("errno"));
        assertEquals(0, request(giver, "gift/gift_send", "id", "1", "userid", receiverId, "num", "1").getInt("errno"));
        assertEquals(0, request(giver, "gift/gift_send", "id", "3", "userid", receiverId, "num", "1").getInt("errno"));
        String[] her = {receiverId, signInOnTheServer(receiverMobile)};
        useSession(her);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the profile's avatar animations run without end
        framesByTheClock = true;
        com.obdario.nearby.view.UserInfoDetailActivity own = Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class,
                new Intent().putExtra("userid", receiverId)).setup().get();
        for (String[] gift : new String[][]{{"玫瑰", "送礼人", "送花人"}, {"城堡", "送花人"}}) {
            waitUntil(() -> giftsTitle(own) != null && ShownTexts.withText(rowOf(giftsTitle(own)), gift[0]) != null, "the profile's " + gift[0]);
            View item = ShownTexts.scrolledTo(ShownTexts.withText(rowOf(giftsTitle(own)), gift[0]));
            while (!item.isClickable()) {
                item = (View) item.getParent();
            }
            shadowOf(app).clearNextStartedActivities();
            Thread.sleep(600);
            // (frames go by the clock, 16 ms a step: the server answers long before the profile's 500 ms wait for it is up)
            ShownTexts.tap(item);
            if (gift[0].equals("玫瑰")) {
                ShownTexts.tap(item);   // a second tap at once
            }
            Intent toDetail = waitForStart(GiftDetailActivity.class);
            assertNotNull("the detail with its senders", toDetail.getSerializableExtra("source"));
            assertNull("one detail for the two taps", nextStartOf(GiftDetailActivity.class));
            GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, toDetail).setup().get();
            idle();
            androidx.recyclerview.widget.RecyclerView senders = detail.findViewById(2131303654);
            assertEquals(gift.length - 1, request(her, "gift/my_gift_source", "gift_id", gift[0].equals("玫瑰") ? "1" : "3").getJSONArray("list").length());
            for (int i = 1; i < gift.length; i++) {
                String name = gift[i];
                waitUntil(() -> ShownTexts.withText(senders, name) != null, name + " among the senders");
                View shown = ShownTexts.scrolledTo(ShownTexts.withText(senders, name));
                android.graphics.Rect seen = new android.graphics.Rect();
                assertTrue(name + " inside the window", shown.getGlobalVisibleRect(seen) && seen.height() == shown.getHeight() && seen.height() > 0);
            }
            com.obdario.me.view.MeTabJobTest.drawn(detail.getWindow().getDecorView(), "gift-senders-" + gift.length);
            detail.finish();
        }
    }

    /** The profile's row (the list's child) that holds the view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @org.junit.After
    public void framesAsBefore() {
        framesByTheClock = false;
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
    }

    /** The receiver's profile (found from the main screen by her number), its 收到礼物 title tapped: her gift wall. */
    private android.app.Activity wallOfTheReceiver() throws Exception {
        // the profile and the wall play their avatars' animations without end: frames come as the clock moves
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        com.obdario.nearby.view.UserInfoDetailActivity profile = searchedProfile(sender, receiverId).get();
        waitUntil(() -> giftsTitle(profile) != null, "the profile's gifts");
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        waitUntil(() -> giftsTitle(profile) != null, "the profile's gifts, drawn again with the server's answer");
        ShownTexts.tap(ShownTexts.scrolledTo(giftsTitle(profile)));
        Intent toWall = waitForStart(com.obdario.nearby.view.GiftWallActivity.class);
        assertEquals(receiverId, toWall.getStringExtra("KEY_USERID"));
        return Robolectric.buildActivity(com.obdario.nearby.view.GiftWallActivity.class, toWall).setup().get();
    }

    /** The title of the profile's received gifts (收到礼物), scrolled to; null while not shown. */
    private static View giftsTitle(android.app.Activity profile) {
        View title = scrolledToText(profile.getWindow().getDecorView(), "收到礼物");
        while (title != null && title.getId() != R.id.titleView) {
            title = title.getParent() instanceof View ? (View) title.getParent() : null;
        }
        return title != null && title.isShown() ? title : null;
    }

    /** The shown text, each list of the page scrolled row by row until it shows; null when none does. */
    private static View scrolledToText(View page, String text) {
        View found = ShownTexts.withText(page, text);
        for (View list : lists(page)) {
            androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView) list;
            for (int i = 0; found == null && rows.getAdapter() != null && i < rows.getAdapter().getItemCount(); i++) {
                rows.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                found = ShownTexts.withText(rows, text);
            }
        }
        return found;
    }

    private static java.util.List<View> lists(View view) {
        java.util.List<View> lists = new java.util.ArrayList<>();
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.isShown()) {
            lists.add(view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                lists.addAll(lists(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return lists;
    }

    /**
     * A tap on the send button (primary_button; its click reaches the page's onClick through the
     * layout's android:onClick), then the gift service it starts, run to its end.
     */
    private void send(GiftDetailActivity detail) throws Exception {
        ShownTexts.tap(ShownTexts.scrolledTo(detail.findViewById(R.id.primary_button)));
        Intent send = shadowOf(app).getNextStartedService();
        assertNotNull("the send button starts the gift service", send);
        assertEquals(SendGiftIntentService.class.getName(), send.getComponent().getClassName());
        SendGiftIntentService service = Robolectric.buildService(SendGiftIntentService.class, send).create().startCommand(0, 1).get();
        waitUntil(() -> shadowOf(service).isStoppedBySelf(), "the gift to be sent");
        idle();
    }
}
