package com.obdario.ring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.standin.ShownTexts;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The ring job: a user gives a ring they bought to another user (SendRingActivity, opened from the
 * 亲密 picker that a ring's page of my rings opens after ring_giving_check's popup). The server stand-in
 * keeps who owns which ring (CoupleArea: ring_buy, ring_giving_check, ring_giving, ring_mine).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class SendRingJobTest extends AudioRoomBackendTestBase {

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void givingARingHandsItToTheReceiverAndOpensMyRings() throws Exception {
        String[] giver = signedInAccount("送戒指的人");
        String[] receiver = signedInAccount("收戒指的人");
        boughtRing(giver);
        friends(giver, receiver);

        SendRingActivity screen = sendScreen(giver, "收戒指的人");
        assertEquals("真爱之戒", ((TextView) screen.findViewById(R.id.tv_ring_name)).getText().toString());
        assertEquals("52金币", ((TextView) screen.findViewById(R.id.tv_price)).getText().toString());
        com.obdario.me.view.MeTabJobTest.drawn(screen.getWindow().getDecorView(), "send-ring");
        Thread.sleep(600);
        ShownTexts.tap(screen.findViewById(R.id.send));

        waitUntil(screen::isFinishing, "the give screen closing");
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MyRingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, rings(giver).length());
        JSONArray received = rings(receiver);
        assertEquals(1, received.length());
        assertEquals(giver[0], received.getJSONObject(0).getString("from_userid"));
        // the receiver's rings, from her me tab, show it
        seenAmong(myRings(receiver), "真爱之戒");
    }

    /** The ring's name shown among the page's rows, whole inside the window. */
    private void seenAmong(android.app.Activity page, String name) throws InterruptedException {
        android.graphics.Rect seen = new android.graphics.Rect();
        waitUntil(() -> {
            View shown = ShownTexts.withText(page.findViewById(R.id.recyclerView), name);
            return shown != null && ShownTexts.scrolledTo(shown).getGlobalVisibleRect(seen) && seen.height() == shown.getHeight() && seen.bottom <= 640;
        }, name + " among the rings, inside the window");
    }

    /** A ring that is no longer the user's (given already) is refused: the screen stays for another try. */
    @Test
    public void aRingGivenAlreadyCannotBeGivenAgain() throws Exception {
        String[] giver = signedInAccount("送戒指的人");
        String[] receiver = signedInAccount("收戒指的人");
        RingInfoBean ring = boughtRing(giver);
        friends(giver, signedInAccount("第三人"));
        SendRingActivity screen = sendScreen(giver, "第三人");
        // meanwhile the ring is given to another (the screen still offers it)
        assertEquals(0, request(giver, "setting/ring_giving", "oid", ring.getOid(), "userid", receiver[0]).getInt("errno"));
        Thread.sleep(600);
        ShownTexts.tap(screen.findViewById(R.id.send));
        Thread.sleep(1000);
        idle();

        assertFalse(screen.isFinishing());
        assertEquals(1, rings(receiver).length());
    }

    /**
     * Another user's rings, from her profile: the ring she wears (the profile's ring_info: a ring given
     * to her, worn) shows in its header; tapped, its page (ring_info) → 她拥有的戒指 → her rings
     * (OtherRingActivity, ring_mine with her as source) show it. A profile of a user wearing none shows no ring.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void herProfilesRingOpensTheRingsSheOwns() throws Exception {
        String[] giver = signedInAccount("送戒指的人");
        String[] her = signedInAccount(nextMobile("138"), "小红", "2");
        String[] nobody = signedInAccount("没有戒指的人");
        RingInfoBean ring = boughtRing(giver);
        String given = request(giver, "setting/ring_giving", "oid", ring.getOid(), "userid", her[0]).getJSONObject("data").getString("oid");
        assertEquals(0, request(her, "setting/ring_wear", "oid", given, "status", "1").getInt("errno"));
        useSession(giver);

        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the profile's accost pulse restarts itself: frames go by the clock
        framesByTheClock = true;
        org.robolectric.android.controller.ActivityController<com.obdario.nearby.view.UserInfoDetailActivity> hers = searchedProfile(giver, her[0]);   // from the main screen by her number
        waitUntil(() -> hers.get().userInfo != null && her[0].equals(hers.get().userInfo.getUserid()), "her profile");
        View worn = hers.get().findViewById(R.id.cp_rank_list_adapter_add_on_click_listener);
        waitUntil(() -> worn.isShown() && worn.getHeight() > 0, "the ring she wears on her profile");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(worn));
        Intent toRing = waitForStart(RingInfoActivity.class);
        hers.pause().stop().destroy();   // left by the back button
        framesByTheClock = false;
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));   // the frame the paused clock still owes
        RingInfoActivity page = Robolectric.buildActivity(RingInfoActivity.class, toRing).setup().get();
        Thread.sleep(600);
        ShownTexts.tapText(page.getWindow().getDecorView(), "她拥有的戒指");
        OtherRingActivity theirs = Robolectric.buildActivity(OtherRingActivity.class, waitForStart(OtherRingActivity.class)).setup().get();
        android.graphics.Rect inside = new android.graphics.Rect();
        waitUntil(() -> ShownTexts.withText(theirs.getWindow().getDecorView(), "真爱之戒") != null
                && ShownTexts.withText(theirs.getWindow().getDecorView(), "真爱之戒").getGlobalVisibleRect(inside), "her ring on her rings' page");
        com.obdario.me.view.MeTabJobTest.drawn(theirs.getWindow().getDecorView(), "other-rings");
        assertEquals(giver[0], rings(her).getJSONObject(0).getString("from_userid"));

        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the profile's pulse
        framesByTheClock = true;
        com.obdario.nearby.view.UserInfoDetailActivity none = searchedProfile(giver, nobody[0]).get();
        waitUntil(() -> none.userInfo != null && nobody[0].equals(none.userInfo.getUserid()), "his profile");
        idle();
        assertFalse(none.findViewById(R.id.cp_rank_list_adapter_add_on_click_listener).isShown());
    }

    /**
     * Her rings' page (OtherRingActivity, as her ring's page opens it) stays open while the giver gives
     * her another ring (my rings → 赠送 → her row → 赠送): the give's refresh (EVENT_CODE_0100) lists
     * both of her rings on her page (ring_mine with her as source).
     */
    @Test
    public void herRingsPageListsARingGivenWhileItIsOpen() throws Exception {
        String[] giver = signedInAccount("送戒指的人");
        String[] her = signedInAccount(nextMobile("138"), "小红", "2");
        String[] other = signedInAccount("另一个送戒指的人");
        RingInfoBean first = boughtRing(other);
        assertEquals(0, request(other, "setting/ring_giving", "oid", first.getOid(), "userid", her[0]).getInt("errno"));
        boughtRing(giver);
        friends(giver, her);
        useSession(giver);
        Intent toHers = new Intent(app, OtherRingActivity.class).putExtra("userId", her[0]).putExtra("nickName", "小红");
        OtherRingActivity theirs = Robolectric.buildActivity(OtherRingActivity.class, toHers).setup().get();
        RecyclerView hers = theirs.findViewById(R.id.ring_list);
        waitUntil(() -> ShownTexts.withText(theirs.getWindow().getDecorView(), "真爱之戒") != null, "her ring on her rings' page");
        assertEquals(1, java.util.Collections.frequency(texts(hers, R.id.r_title_tv), "真爱之戒"));

        SendRingActivity screen = sendScreen(giver, "小红");
        Thread.sleep(600);
        ShownTexts.tap(screen.findViewById(R.id.send));
        waitUntil(screen::isFinishing, "the give screen closing");
        assertEquals(2, rings(her).length());
        waitUntil(() -> java.util.Collections.frequency(texts(hers, R.id.r_title_tv), "真爱之戒") == 2, "both of her rings on her rings' page");
    }

    /**
     * Buying from the store, opened from the me tab's ring row: a ring's page (RingInfoActivity, ring_info) shows its price; its buy
     * button (购买, seen on its face) checks the coins (ring_buy_check), closes and has the store ask before it buys
     * (ring_buy). A ring dearer than the coins left is refused on its page (a popup, errno 111).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void aRingIsBoughtFromItsPageInTheStoreAndADearerOneIsRefused() throws Exception {
        String[] buyer = signedInAccount("买戒指的人");
        RingStoreActivity store = storeFromTheMeTab(buyer);
        RecyclerView onSale = store.findViewById(R.id.rclview);
        waitUntil(() -> texts(onSale, R.id.r_title_tv).contains("星光之戒"), "the rings on sale");

        RingInfoActivity page = openFromStore(store, onSale, "真爱之戒");
        com.obdario.me.view.MeTabJobTest.drawn(page.getWindow().getDecorView(), "ring-buy");
        TextView buy = (TextView) ShownTexts.withText(page.getWindow().getDecorView(), "购买");   // the buy button, by its word
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(buy.getGlobalVisibleRect(seen) && seen.height() == buy.getHeight() && seen.bottom <= 640);
        android.graphics.Bitmap face = android.graphics.Bitmap.createBitmap(buy.getWidth(), buy.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        buy.draw(new android.graphics.Canvas(face));
        assertTrue("the button's dark face", android.graphics.Color.luminance(face.getPixel(buy.getWidth() / 4, buy.getHeight() / 2)) < 0.3f);
        ShownTexts.tap(buy);
        waitUntil(page::isFinishing, "the ring page closing for the store's question");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        Thread.sleep(600);
        ShownTexts.tap(ask.findViewById(R.id.control_customize_dialog_button_ok));
        waitForToast("购买成功");
        assertEquals(480, gold(buyer));
        assertEquals("31", rings(buyer).getJSONObject(0).getString("rid"));

        RingInfoActivity dearer = openFromStore(store, onSale, "星光之戒");
        ShownTexts.tapText(dearer.getWindow().getDecorView(), "购买");
        waitUntil(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing(), "the refusal");
        TextView refusal = ShadowDialog.getLatestDialog().findViewById(R.id.control_customize_dialog_title);
        assertEquals("金币不足", refusal.getText().toString());
        android.graphics.Rect said = new android.graphics.Rect();   // the popup's title, whole inside the window
        assertTrue(refusal.isShown() && refusal.getWidth() > 0 && refusal.getGlobalVisibleRect(said) && said.height() == refusal.getHeight() && said.bottom <= 640);
        assertFalse(dearer.isFinishing());
        assertEquals(1, rings(buyer).length());
        assertEquals(480, gold(buyer));
        // the ring bought, on my rings (the store's title)
        Thread.sleep(600);
        ShownTexts.tapText(store.getWindow().getDecorView(), "my rings");
        seenAmong(Robolectric.buildActivity(MyRingActivity.class, waitForStart(MyRingActivity.class)).setup().get(), "真爱之戒");
    }

    /**
     * Giving a ring of the store: its page's 赠送 (ring_info's give_button) checks the coins and
     * opens the friend picker; a friend's row asks to confirm. Cancelled, nothing is bought; confirmed,
     * the ring is bought for the friend (ring_buy with to_userid), who owns it from the giver.
     */
    @Test
    public void aRingOfTheStoreIsGivenToAFriend() throws Exception {
        String[] giver = signedInAccount("买戒指的人");
        String[] friend = signedInAccount(nextMobile("138"), "小红", "2");
        request(giver, "friend/addfollow", "userid", friend[0]);
        request(friend, "friend/addfollow", "userid", giver[0]);
        RingStoreActivity store = storeFromTheMeTab(giver);
        RecyclerView onSale = store.findViewById(R.id.rclview);
        waitUntil(() -> texts(onSale, R.id.r_title_tv).contains("真爱之戒"), "the rings on sale");
        RingInfoActivity page = openFromStore(store, onSale, "真爱之戒");
        Thread.sleep(600);
        ShownTexts.tap(page.findViewById(R.id.send_btn));
        // the picker's own start (a start of the main screen left open below is passed over)
        Intent picker = waitForStart(com.obdario.me.view.activity.FriendsActivity.class);
        assertEquals(RingInfoActivity.class.getName(), picker.getStringExtra("fromPage"));
        com.obdario.me.view.activity.FriendsActivity friends = Robolectric.buildActivity(com.obdario.me.view.activity.FriendsActivity.class, picker).setup().get();
        waitUntil(() -> friends.findViewById(R.id.rel_item_layout) != null && friends.findViewById(R.id.rel_item_layout).isShown(), "the friends listed");
        assertTrue(ShownTexts.listed(friends.getWindow().getDecorView()).contains("小红"));

        Dialog cancelled = confirmFor(friends);
        ShownTexts.tap(cancelled.findViewById(R.id.rl_btn_1));
        idle();
        assertEquals(0, rings(friend).length());
        Dialog confirmed = confirmFor(friends);
        ShownTexts.tap(confirmed.findViewById(R.id.rl_btn_2));
        waitForToast("赠送成功");
        assertEquals(giver[0], rings(friend).getJSONObject(0).getString("from_userid"));
        assertEquals(480, gold(giver));
    }

    /**
     * The friend's row tapped on the picker; the confirmation it shows (its content the friend's name),
     * looked for among the shown dialogs (a failure names the dialogs shown, the picker's state and the row tapped).
     */
    private Dialog confirmFor(com.obdario.me.view.activity.FriendsActivity friends) throws InterruptedException {
        Thread.sleep(600);
        // the row that shows the friend's name: the picker's lists first show the cached follows, whose
        // rows may be blank (a follow with no cached profile: no name, no user id, a tap does nothing)
        // until the stand-in's page replaces them; the first row found was such a row now and then
        View[] row = new View[1];
        waitUntil(() -> (row[0] = friendsRow(friends.getWindow().getDecorView(), R.id.rel_item_layout, "小红")) != null, "the friend's row");
        ShownTexts.tap(row[0]);
        Dialog[] confirm = new Dialog[1];
        try {
            waitUntil(() -> {
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    if (shown.isShowing() && ShownTexts.listed(shown.getWindow().getDecorView()).contains("小红")) {
                        confirm[0] = shown;
                    }
                }
                return confirm[0] != null;
            }, "the confirmation");
        } catch (AssertionError none) {
            StringBuilder dialogs = new StringBuilder();
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                dialogs.append(' ').append(shown.getClass().getSimpleName()).append(shown.isShowing() ? "(showing)" : "(closed)");
            }
            throw new AssertionError(none.getMessage() + "; dialogs shown:" + dialogs + "; picker finishing "
                    + friends.isFinishing() + " (mode " + friends.getIntent().getIntExtra("FRIEND_MODE", 0) + ", its dialog "
                    + friends.getIntent().getSerializableExtra("CONFIRM_DIALOG") + ", current page " + friends.getIntent().getBooleanExtra("CURRENT_PAGE", false)
                    + "); row tapped " + row[0].getTag(), none);
        }
        return confirm[0];
    }

    /** The picker's row (of that id) on the screen that shows the name; null while none does. */
    private static View friendsRow(View view, int id, String name) {
        if (view.getId() == id && view.getGlobalVisibleRect(new android.graphics.Rect())
                && ShownTexts.texts(view).contains(name)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = friendsRow(((android.view.ViewGroup) view).getChildAt(i), id, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Wearing: a ring tapped on MyRingActivity opens its page with 佩戴 (ring_wear status 1); my
     * rings then show it worn, and its page from there takes it off (status 0). The page of a ring
     * given away meanwhile (the list not yet refreshed) gets no ring from ring_info, and its 佩戴 does nothing.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void aRingIsWornFromMyRingsAndTakenOffAgain() throws Exception {
        String[] owner = signedInAccount("戴戒指的人");
        RingInfoBean ring = boughtRing(owner);
        MyRingActivity mine = myRings(owner);
        TextView worn = mine.findViewById(R.id.tv_wear);
        waitUntil(() -> "未佩戴".equals(worn.getText().toString()), "my rings, none worn");

        RingInfoActivity page = pageOf(firstRow(mine.findViewById(R.id.recyclerView)), mine);
        assertEquals("佩戴", ((TextView) page.findViewById(R.id.wear_btn)).getText().toString());
        View give = ShownTexts.withText(page.getWindow().getDecorView(), "赠送");   // its give button beside 佩戴, with its word
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("赠送 inside the window", give != null && give.getId() == R.id.send_btn && ShownTexts.scrolledTo(give).getGlobalVisibleRect(seen) && seen.height() == give.getHeight());
        com.obdario.me.view.MeTabJobTest.drawn(page.getWindow().getDecorView(), "my-ring-page");
        ShownTexts.tap(page.findViewById(R.id.wear_btn));
        waitForToast("佩戴成功");
        assertTrue(page.isFinishing());
        assertEquals(ring.getOid(), request(owner, "setting/ring_mine").getJSONObject("data").getJSONObject("wear_ring").getString("oid"));
        waitUntil(() -> "佩戴中".equals(worn.getText().toString()), "my rings showing the ring worn");
        assertEquals("真爱之戒", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        com.obdario.me.view.MeTabJobTest.drawn(mine.getWindow().getDecorView(), "my-rings");

        Thread.sleep(600);
        ShownTexts.tap(mine.findViewById(R.id.imageOK));
        RingInfoActivity wornPage = pageOf(null, mine);
        assertEquals("取消佩戴", ((TextView) wornPage.findViewById(R.id.wear_btn)).getText().toString());
        ShownTexts.tap(wornPage.findViewById(R.id.wear_btn));
        waitForToast("已取消佩戴");
        assertFalse(request(owner, "setting/ring_mine").getJSONObject("data").has("wear_ring"));

        String[] friend = signedInAccount("朋友");
        assertEquals(0, request(owner, "setting/ring_giving", "oid", ring.getOid(), "userid", friend[0]).getInt("errno"));
        useSession(owner);
        Thread.sleep(600);
        ShownTexts.tap(firstRow(mine.findViewById(R.id.recyclerView)));
        RingInfoActivity stale = Robolectric.buildActivity(RingInfoActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        Thread.sleep(1000);
        idle();
        ShownTexts.tap(stale.findViewById(R.id.wear_btn));
        Thread.sleep(1000);
        idle();
        assertFalse(stale.isFinishing());
        assertFalse(request(owner, "setting/ring_mine").getJSONObject("data").has("wear_ring"));
        assertFalse(request(friend, "setting/ring_mine").getJSONObject("data").has("wear_ring"));
    }

    /** The me tab of the main screen (the menu the server gives, with its row of type ring) opens the ring store. */
    private RingStoreActivity storeFromTheMeTab(String[] account) throws Exception {
        useSession(account);
        UserInfo profile = new UserInfo();
        profile.setUserid(account[0]);
        profile.setNickname("买戒指的人");
        ApplicationBase.userInfo = profile;
        UserLoginBiz.applyServerConfig();
        AppStatusManager.getInstance().setStatus(1);   // the app started (the main screen and the store's base screen check it)
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle();
        ShownTexts.tap(((TabLayout) main.findViewById(com.luck.picture.lib.R.id.tabLayout)).getTabAt(3).view);
        idle();
        View tab = main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        // the row as it is shown at the tap: the menu's later answers (the wallet's coins) bind its rows again,
        // and a row found before one of them may be recycled off the screen by then
        View[] row = new View[1];
        android.graphics.Rect onScreen = new android.graphics.Rect();
        waitUntil(() -> (row[0] = com.obdario.me.view.MeTabJobTest.meRow(tab, "戒指商城", R.id.rel_me_menu)) != null
                && row[0].isShown() && row[0].getGlobalVisibleRect(onScreen), "the ring row on the me tab");
        ShownTexts.tap(row[0]);
        RingStoreActivity store = Robolectric.buildActivity(RingStoreActivity.class, waitForStart(RingStoreActivity.class)).setup().get();
        View title = ShownTexts.withText(store.getWindow().getDecorView(), "戒指商城");   // the store's title: the row's word
        assertTrue("the store's title inside the window", title != null && title.getGlobalVisibleRect(onScreen) && onScreen.height() == title.getHeight());
        return store;
    }

    private static int gold(String[] account) throws Exception {
        return request(account, "friend/init").getInt("gold");
    }

    /** The tapped view's screen opens a ring page; it is started with that intent and shows the ring's price once ring_info answers. */
    private RingInfoActivity pageOf(View row, android.app.Activity from) throws Exception {
        if (row != null) {
            Thread.sleep(600);
            ShownTexts.tap(row);
        }
        Intent intent = waitForStart(RingInfoActivity.class);
        RingInfoActivity page = Robolectric.buildActivity(RingInfoActivity.class, intent).setup().get();
        TextView price = page.findViewById(R.id.price_txt);
        waitUntil(() -> price.getText().toString().endsWith("金币"), "the ring's page (ring_info)");
        return page;
    }

    private RingInfoActivity openFromStore(RingStoreActivity store, RecyclerView onSale, String name) throws Exception {
        for (int i = 0; i < onSale.getAdapter().getItemCount(); i++) {
            onSale.scrollToPosition(i);   // the user scrolls down the store to the ring
            idle();
            RecyclerView.ViewHolder shown = onSale.findViewHolderForAdapterPosition(i);
            if (shown != null && texts(shown.itemView, R.id.r_title_tv).contains(name)) {
                return pageOf(shown.itemView, store);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private View firstRow(RecyclerView list) {
        idle();
        assertTrue(list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /**
     * The texts of the views of that id under the view, in order; a list gives those of each of its
     * rows, bound by its adapter (its rows fill the screen's height one at a time here).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder row = adapter.createViewHolder((RecyclerView) view, adapter.getItemViewType(i));
                adapter.bindViewHolder(row, i);
                found.addAll(texts(row.itemView, id));
            }
            return found;
        }
        if (view.getId() == id && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The giver buys a ring; the ring as their ring list gives it to the screen (oid, rid, name, price). */
    private static RingInfoBean boughtRing(String[] giver) throws Exception {
        JSONObject bought = request(giver, "setting/ring_buy", "rid", "31");
        assertEquals(bought.toString(), 0, bought.getInt("errno"));
        JSONObject mine = rings(giver).getJSONObject(0);
        return new GsonParser().parse(mine.toString(), RingInfoBean.class);
    }

    private static JSONArray rings(String[] owner) throws Exception {
        return request(owner, "setting/ring_mine").getJSONObject("data").getJSONArray("ring_list");
    }

    /** The two follow each other (an intimate friend of the picker's 亲密 list). */
    private static void friends(String[] one, String[] other) throws Exception {
        request(one, "friend/addfollow", "userid", other[0]);
        request(other, "friend/addfollow", "userid", one[0]);
    }

    /** My rings (MyRingActivity), from the ring store's title (my rings); the store from the me tab. */
    private MyRingActivity myRings(String[] account) throws Exception {
        RingStoreActivity store = storeFromTheMeTab(account);
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        ShownTexts.tapText(store.getWindow().getDecorView(), "my rings");
        return Robolectric.buildActivity(MyRingActivity.class, waitForStart(MyRingActivity.class)).setup().get();
    }

    /**
     * The give screen of the owner's ring for a friend: my rings → the ring's page → 赠送 (ring_giving_check's
     * popup) → 去选择 → the 亲密 picker (FriendsActivity from MyRingActivity) → the friend's row.
     */
    private SendRingActivity sendScreen(String[] owner, String friend) throws Exception {
        MyRingActivity mine = myRings(owner);
        RecyclerView rows = mine.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getChildCount() > 0, "my rings listed");
        RingInfoActivity page = pageOf(firstRow(rows), mine);
        Thread.sleep(600);
        ShownTexts.tap(page.findViewById(R.id.send_btn));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShownTexts.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去选择") != null, "the giving popup");
        ShownTexts.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去选择");
        Intent picker = waitForStart(com.obdario.me.view.activity.FriendsActivity.class);
        assertEquals(MyRingActivity.class.getName(), picker.getStringExtra("fromPage"));
        android.app.Activity friends = Robolectric.buildActivity(com.obdario.me.view.activity.FriendsActivity.class, picker).setup().get();
        Thread.sleep(600);
        View[] row = new View[1];
        waitUntil(() -> (row[0] = friendsRow(friends.getWindow().getDecorView(), R.id.rl_item, friend)) != null, "the friend's row");
        ShownTexts.tap(row[0]);
        return Robolectric.buildActivity(SendRingActivity.class, waitForStart(SendRingActivity.class)).setup().get();
    }
}
