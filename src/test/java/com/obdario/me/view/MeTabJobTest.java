package com.obdario.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.avatarframe.activity.AvatarFrameMallActivity;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.common.activity.AppFontSettingActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.more.view.FreeEarnCoinActivity;
import com.obdario.more.view.RechargeCoinsActivityNew;
import com.obdario.more.view.WatchNewActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/**
 * The job "the me tab": the main screen's "my" page (MeActivity) shows the menu that the start
 * configuration gives (my_menu_new, with the caller's coins on the wallet row) under its top row
 * (nav), and their entries open their screens.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the pictures of drawn()
public class MeTabJobTest extends BackendTestBase {

    @Test
    public void theMeTabShowsItsMenuAndItsRowsOpenTheirScreens() throws Exception {
        String[] account = signedInAccount(nextMobile("137"), "我的页", "1");
        MainTabActivity main = openMeTab(account, "我的页");
        View tab = meTabOf(main);
        waitUntil(() -> ShownTexts.listed(tab).contains("设置"), "the menu");
        List<String> shown = ShownTexts.listed(tab);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("CP", "守护", "充值", "谁看过我", "我的钱包", "任务中心", "头像框商城", "VIP会员", "认证中心", "道具商城", "靓号商城", "邀请好友", "帮助与反馈", "设置")));
        // the wallet row carries the coins the stand-in keeps for the user
        assertTrue(shown.toString(), shown.contains(request(account, "u/userinfo", "userid", account[0]).getInt("gold") + "金币"));

        shadowOf(app).clearNextStartedActivities();
        ShownTexts.tap(rowOf(tab, "任务中心", R.id.rel_me_menu));
        assertNotNull(waitForStart(FreeEarnCoinActivity.class));
        ShownTexts.tap(rowOf(tab, "头像框商城", R.id.rel_me_menu));
        assertNotNull(waitForStart(AvatarFrameMallActivity.class));
        ShownTexts.tap(rowOf(tab, "字体大小", R.id.rel_me_menu));
        assertNotNull(waitForStart(AppFontSettingActivity.class));
        ShownTexts.tap(rowOf(tab, "帮助与反馈", R.id.rel_me_menu));
        assertNotNull(waitForStart(com.obdario.view.activity.SetFanngkActivity.class));
        // inviting friends: the share page with the user's invitation (FreeEarnCoinJobTest shares it)
        ShownTexts.tap(rowOf(tab, "邀请好友", R.id.rel_me_menu));
        assertNotNull(waitForStart(com.obdario.more.view.ShareUsActivity.class));
        // the top row's guards and recharge
        ShownTexts.tap(rowOf(tab, "守护", R.id.ll_me_nav));
        assertNotNull(waitForStart(WatchNewActivity.class));
        ShownTexts.tap(rowOf(tab, "充值", R.id.ll_me_nav));
        assertNotNull(waitForStart(RechargeCoinsActivityNew.class));

        // the top's profile card opens the user's own profile (its edit button: ProfileEditJobTest)
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        list.scrollToPosition(0);
        idle();
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(list.findViewById(R.id.rel_bg)));
        android.content.Intent ownProfile = waitForStart(com.obdario.nearby.view.UserInfoDetailActivity.class);
        assertEquals(account[0], ownProfile.getStringExtra("userid"));

        // a tap on a group's list beside its rows opens nothing, and the tab stays
        RecyclerView group = (RecyclerView) rowOf(tab, "认证中心", R.id.rel_me_menu).getParent().getParent();
        ShownTexts.tap(group);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("my", main.tabHost.getCurrentTabTag());
        assertTrue(ShownTexts.listed(tab).contains("认证中心"));
    }

    /**
     * The jobs "props" and "super numbers": the me tab's 道具商城 row (obdario://prop_shop) opens the
     * props store (PropsStoreActivity), which shows the rings and avatar frames on sale, a ring
     * opening its page; its 靓号商城 row (obdario://super_name) opens the super numbers
     * (SuperNumberMallActivity), whose box takes a wanted number: an empty box is refused on the
     * screen, two numbers are kept by the stand-in; a number bought by coins (one beyond them refused)
     * shows on the buyer's own profile, still signed in.
     */
    @Test
    public void thePropsAndSuperNumberRowsOpenTheirStores() throws Exception {
        String[] account = signedInAccount(nextMobile("137"), "逛商城", "1");
        com.obdario.view.activity.PropsStoreActivity props = openFromTheMeTab(account, "逛商城", "道具商城", R.id.rel_me_menu,
                com.obdario.view.activity.PropsStoreActivity.class);
        View store = props.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.listed(store).contains("真爱之戒"), "the rings on sale");
        assertTrue(ShownTexts.listed(store).toString(), ShownTexts.listed(store).containsAll(Arrays.asList("戒指", "头像框", "星光头像框", "300金币/7天")));
        RecyclerView sections = props.findViewById(R.id.contentRecycler);
        sections.scrollToPosition(0);   // the rings' section, as a user scrolls back to it
        idle();
        drawn(store, "props-store");
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        ShownTexts.tapText(sections, "真爱之戒");
        assertEquals("31", waitForStart(com.obdario.ring.activity.RingInfoActivity.class).getStringExtra("rid"));

        // the number mall from the me tab's row, the main screen kept (the buyer's session is read on it after the purchase)
        MainTabActivity main = openMeTab(account, "逛商城");
        waitUntil(() -> ShownTexts.listed(meTabOf(main)).contains("靓号商城"), "the me tab's 靓号商城");
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(rowOf(meTabOf(main), "靓号商城", R.id.rel_me_menu)));
        com.obdario.me.view.activity.SuperNumberMallActivity numbers = Robolectric.buildActivity(com.obdario.me.view.activity.SuperNumberMallActivity.class,
                waitForStart(com.obdario.me.view.activity.SuperNumberMallActivity.class)).setup().get();
        View mall = numbers.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.listed(mall).contains("88888"), "the numbers on sale");
        // the box under the numbers (the list's footer)
        RecyclerView modules = numbers.findViewById(R.id.recyclerview_module);
        // a module with no text input shows no box of its own (its row's input group is hidden)
        int moduleRows = 0;
        for (int i = 0; i < modules.getChildCount(); i++) {
            View box = modules.getChildAt(i).findViewById(R.id.et_input_text_2);
            if (box != null) {
                moduleRows++;
                assertTrue(!box.isShown());
            }
        }
        assertTrue(moduleRows > 0);
        modules.scrollToPosition(modules.getAdapter().getItemCount() - 1);
        idle();
        View submit = modules.findViewById(R.id.btn_submit);
        android.widget.EditText wanted = modules.findViewById(R.id.et_input);
        ShownTexts.tap(ShownTexts.scrolledTo(submit));
        waitForToast("请输入靓号");
        for (String number : new String[]{"12345", "7777777"}) {
            ShownTexts.scrolledTo(wanted).requestFocus();
            wanted.setText(number);
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(submit));
            waitForToast("已收到，靓号" + number + "上架后会通知你");
        }
        drawn(mall, "super-numbers");
        org.json.JSONArray wishes = request(account, "u/userinfo", "userid", account[0]).getJSONArray("super_name_wishes");
        assertEquals("[\"12345\",\"7777777\"]", wishes.toString());

        // a listed number opens its page (super_name_detail): the number and its plans; 520520 taken for a month's
        // coins after its popup was closed once by 取消 (nothing paid), then it is no longer on sale; 88888 for 3
        // months (800 coins, 700 left) refused; no answer of the popup opens a main screen
        modules.scrollToPosition(0);
        String[] tiles = {"88888", "520520", "88888"};
        for (int n = 0; n < tiles.length; n++) {
            String number = tiles[n];
            idle();
            shadowOf(app).clearNextStartedActivities();
            Thread.sleep(600);
            View[] tile = new View[1];   // the number's tile in its module's grid (bound again as the mall refreshes)
            waitUntil(() -> {
                for (tile[0] = ShownTexts.withText(mall, number); tile[0] != null && !(tile[0].getParent() instanceof RecyclerView); tile[0] = (View) tile[0].getParent()) {
                }
                return tile[0] != null && ShownTexts.scrolledTo(tile[0]).isShown();
            }, "the number's tile");
            assertTrue(ShownTexts.tap(tile[0]));
            com.obdario.me.view.activity.SuperNumberPayActivity page = Robolectric.buildActivity(com.obdario.me.view.activity.SuperNumberPayActivity.class,
                    waitForStart(com.obdario.me.view.activity.SuperNumberPayActivity.class)).setup().get();
            View shown = page.getWindow().getDecorView();
            waitUntil(() -> ShownTexts.listed(shown).containsAll(Arrays.asList(number, "立即开通", "1个月", "3个月")), "the number's page");
            assertTrue(insideTheWindow(ShownTexts.withText(shown, number)));
            drawn(shown, "super-number-" + number);
            if (n == 0) {
                continue;
            }
            boolean month = n == 1;
            ShownTexts.tapText(shown, month ? "1个月" : "3个月");
            for (String answer : month ? new String[]{"取消", "确定"} : new String[]{"确定"}) {
                Thread.sleep(600);
                assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(ShownTexts.withText(shown, "立即开通"))));
                String asked = month ? "确定花费300金币开通1个月吗？" : "确定花费800金币开通3个月吗？";
                waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                        && ShownTexts.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), asked) != null, "the popup");
                ShownTexts.tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer);
                idle();
                assertNull(answer, nextStartOf(MainTabActivity.class));
            }
            waitForToast(month ? "靓号520520开通成功" : "金币不足");
        }
        assertEquals(700, request(account, "u/userinfo", "userid", account[0]).getInt("gold"));
        assertEquals("520520", request(account, "u/userinfo", "userid", account[0]).getString("username"));
        // the buyer stays signed in: the me tab's profile card opens the own profile, whose 靓号 row shows the number
        // and opens the number mall again, where 520520 is no longer on sale
        RecyclerView meList = meTabOf(main).findViewById(R.id.recyclerView);
        meList.scrollToPosition(0);
        idle();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(meList.findViewById(R.id.rel_bg))));
        android.content.Intent toProfile = waitForStart(com.obdario.nearby.view.UserInfoDetailActivity.class);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // frames by the clock: the profile's accost pulse restarts itself
        framesByTheClock = true;
        org.robolectric.android.controller.ActivityController<com.obdario.nearby.view.UserInfoDetailActivity> profile = Robolectric.buildActivity(
                com.obdario.nearby.view.UserInfoDetailActivity.class, toProfile).setup();
        com.obdario.me.view.activity.SuperNumberMallActivity again;
        try {
            View own = profile.get().getWindow().getDecorView();
            RecyclerView rows = profile.get().findViewById(R.id.recyclerView);
            waitUntil(() -> {
                for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getItemCount(); i++) {
                    rows.scrollToPosition(i);
                    idle();
                    View number = ShownTexts.withText(own, "520520");
                    if (number != null && insideTheWindow(ShownTexts.scrolledTo(number))) {
                        return true;
                    }
                }
                return false;
            }, "the profile's 靓号 row");
            drawn(own, "super-number-profile");
            View row = ShownTexts.withText(own, "520520");
            while (row.getParent() != rows) {
                row = (View) row.getParent();
            }
            Thread.sleep(600);
            assertTrue(ShownTexts.tap(row.findViewById(R.id.click_area)));
            again = Robolectric.buildActivity(com.obdario.me.view.activity.SuperNumberMallActivity.class,
                    waitForStart(com.obdario.me.view.activity.SuperNumberMallActivity.class)).setup().get();
        } finally {
            profile.pause().stop().destroy();
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        }
        waitUntil(() -> ShownTexts.listed(again.getWindow().getDecorView()).contains("88888"), "the numbers on sale");
        assertFalse(ShownTexts.listed(again.getWindow().getDecorView()).contains("520520"));
    }

    /**
     * The job "super number search": the number mall's search (SuperNumberSearchActivity) shows the hot numbers
     * (mall/super_name_hot: the numbers on sale); an empty search is refused; typed digits (888, then 520 on the results'
     * page) find the numbers on sale that hold them (mall/super_name_search), an unknown one finds nothing.
     */
    @Test
    public void theSuperNumberSearchFindsTheNumbersOnSaleByPartOfThem() throws Exception {
        String[] account = signedInAccount(nextMobile("137"), "找靓号", "1");
        com.obdario.me.view.activity.SuperNumberMallActivity mall = openFromTheMeTab(account, "找靓号", "靓号商城", R.id.rel_me_menu,
                com.obdario.me.view.activity.SuperNumberMallActivity.class);
        waitUntil(() -> ShownTexts.listed(mall.getWindow().getDecorView()).contains("88888"), "the numbers on sale");
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(mall.findViewById(R.id.search_view))));
        com.obdario.me.view.activity.SuperNumberSearchActivity search = Robolectric.buildActivity(com.obdario.me.view.activity.SuperNumberSearchActivity.class,
                waitForStart(com.obdario.me.view.activity.SuperNumberSearchActivity.class)).setup().get();
        View searchPage = search.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.listed(searchPage).containsAll(Arrays.asList("热门靓号", "88888", "520520", "666666")), "the hot numbers");
        assertTrue(insideTheWindow(ShownTexts.withText(searchPage, "520520")));
        drawn(searchPage, "super-number-search");
        // an empty search is refused on the page
        android.widget.EditText typed = search.findViewById(R.id.et_search);
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(search.findViewById(R.id.tv_search)));
        waitForToast("请输入搜索内容");
        assertNull(nextStartOf(com.obdario.me.view.activity.SuperNumSearchResultActivity.class));
        typed.setText("888");
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(search.findViewById(R.id.tv_search)));
        com.obdario.me.view.activity.SuperNumSearchResultActivity results = Robolectric.buildActivity(com.obdario.me.view.activity.SuperNumSearchResultActivity.class,
                waitForStart(com.obdario.me.view.activity.SuperNumSearchResultActivity.class)).setup().get();
        View found = results.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.listed(found).contains("88888"), "88888 found");
        assertTrue(insideTheWindow(ShownTexts.withText(found, "88888")));
        assertFalse(ShownTexts.listed(found).contains("520520"));
        drawn(found, "super-number-found-888");
        android.widget.EditText again = results.findViewById(R.id.et_search);
        for (String digits : new String[]{"520", "4321"}) {
            again.setText(digits);
            Thread.sleep(600);
            assertTrue(ShownTexts.tap(results.findViewById(R.id.tv_search)));
            if (digits.equals("520")) {
                waitUntil(() -> ShownTexts.listed(found).contains("520520"), "520520 found");
                assertTrue(insideTheWindow(ShownTexts.withText(found, "520520")));
                assertFalse(ShownTexts.listed(found).contains("88888"));
            } else {
                waitUntil(() -> !ShownTexts.listed(found).contains("520520"), "nothing found");
                // the empty state is in the list's header, attached again once the emptied list lays out
                waitUntil(() -> results.findViewById(R.id.empty_container) != null && results.findViewById(R.id.empty_container).isShown(), "the empty state");
            }
        }
        drawn(found, "super-number-found-nothing");
        // the stand-in's numbers on sale, which the search went through
        assertEquals(3, request(account, "mall/super_name_index").getJSONObject("data").getJSONArray("data_list").getJSONObject(0).getJSONArray("list").length());
    }

    /**
     * The job "搭讪 lists": the me tab's 搭讪 (HeartListActivity) lists whom the user greeted (我搭讪) and who greeted the
     * user (搭讪我), as the stand-in recorded the greetings (friend/accost, then friend/likelist); a tap on the tab already
     * chosen changes nothing.
     */
    @Test
    public void theAccostListsShowWhomOneGreetedAndWhoGreetedOne() throws Exception {
        String[] account = signedInAccount(nextMobile("137"), "搭讪的人", "1");
        String[] rain = signedInAccount(nextMobile("137"), "小雨", "2");
        String[] snow = signedInAccount(nextMobile("137"), "小雪", "2");
        String[] ming = signedInAccount(nextMobile("137"), "阿明", "2");
        for (String[] greeted : new String[][]{rain, snow}) {
            assertEquals(0, request(account, "friend/accost", "userid", greeted[0], "giftid", "1", "msgid", "1").getInt("errno"));
        }
        assertEquals(0, request(ming, "friend/accost", "userid", account[0], "giftid", "1", "msgid", "1").getInt("errno"));
        MainTabActivity main = openMeTab(account, "搭讪的人");
        View tab = meTabOf(main);
        waitUntil(() -> ShownTexts.listed(tab).contains("设置"), "the menu");
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        list.scrollToPosition(0);
        idle();
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(list.findViewById(R.id.accost_ll))));
        com.obdario.me.view.activity.HeartListActivity hearts = Robolectric.buildActivity(com.obdario.me.view.activity.HeartListActivity.class,
                waitForStart(com.obdario.me.view.activity.HeartListActivity.class)).setup().get();
        View page = hearts.getWindow().getDecorView();
        androidx.viewpager.widget.ViewPager pager = hearts.findViewById(R.id.viewpager);
        waitUntil(() -> ShownTexts.listed(page).containsAll(Arrays.asList("小雨", "小雪")), "whom the user greeted");
        assertEquals(0, pager.getCurrentItem());
        assertTrue(insideTheWindow(ShownTexts.withText(page, "小雪")));
        drawn(page, "accost-mine");
        // the tab already chosen: the list stays
        ShownTexts.slide(page);
        Thread.sleep(600);
        ShownTexts.tapText(page, "我搭讪");
        ShownTexts.slide(page);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(insideTheWindow(ShownTexts.withText(page, "小雨")));
        Thread.sleep(600);
        ShownTexts.tapText(page, "搭讪我");
        ShownTexts.slide(page);
        waitUntil(() -> pager.getCurrentItem() == 1 && ShownTexts.withText(page, "阿明") != null && insideTheWindow(ShownTexts.withText(page, "阿明")), "who greeted the user");
        drawn(page, "accost-me");
        org.json.JSONObject mine = request(account, "friend/likelist", "type", "mylike", "limit", "20", "offset", "0");
        assertEquals(2, mine.getJSONArray("data").length());
        assertEquals("1", mine.getString("me_like_sum"));
    }

    /** Whether the view is shown whole inside the window. */
    public static boolean insideTheWindow(View view) {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        return view != null && view.isShown() && view.getGlobalVisibleRect(onScreen) && onScreen.height() == view.getHeight() && onScreen.width() == view.getWidth();
    }

    /** Saves a picture of the screen as drawn (target/screens/job-NAME.png), to be looked at. */
    public static void drawn(View root, String name) throws java.io.IOException {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        java.io.File folder = new java.io.File("target/screens");
        folder.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(folder, "job-" + name + ".png"))) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The main screen as the launcher opens it for the signed-in account (its profile known, the start
     * configuration applied), its "my" tab chosen in the bottom tab strip.
     */
    public static MainTabActivity openMeTab(String[] account, String nickname) {
        useSession(account);
        UserInfo profile = new UserInfo();
        profile.setUserid(account[0]);
        profile.setNickname(nickname);
        profile.setGender("1");
        ApplicationBase.userInfo = profile;
        UserLoginBiz.applyServerConfig();
        // the app was started through its launcher, as the main screen expects
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(com.luck.picture.lib.R.id.tabLayout);
        tabs.getTabAt(3).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The screen that the me tab's row (of the menu or the top row) showing the text opens: the main
     * screen opened on the me tab for the account, the row tapped once the tab shows it, the screen
     * built from the intent that the tap started.
     */
    public static <T extends Activity> T openFromTheMeTab(String[] account, String nickname, String text, int clickable, Class<T> screen)
            throws InterruptedException {
        View tab = meTabOf(openMeTab(account, nickname));
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (!ShownTexts.listed(tab).contains(text)) {
            assertTrue("the me tab's " + text, System.currentTimeMillis() < deadline);
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(rowOf(tab, text, clickable)));
        android.content.Intent started = null;
        while (started == null) {
            assertTrue(screen.getSimpleName() + " started", System.currentTimeMillis() < deadline);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.content.Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                started = next;
            } else if (next == null) {
                Thread.sleep(50);
            }
        }
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The window of the main screen's "my" page (MeActivity). */
    public static View meTabOf(MainTabActivity main) {
        Activity page = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(String.valueOf(page), page instanceof MeActivity);
        return page.getWindow().getDecorView();
    }

    /** The clickable part of the me tab's row that shows the text (see meRow); fails when none shows it. */
    public static View rowOf(View tab, String text, int clickable) {
        View row = meRow(tab, text, clickable);
        if (row == null) {
            throw new AssertionError("no row " + text);
        }
        return row;
    }

    /**
     * The clickable part of the me tab's row (of the menu or the top row) that shows the text, the
     * tab's list scrolled until it is on the screen; null when no row shows it.
     */
    public static View meRow(View tab, String text, int clickable) {
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View found = ShownTexts.withText(list, text);
            if (found != null) {
                while (!(found.getParent() instanceof RecyclerView)) {
                    found = (View) found.getParent();
                }
                return ShownTexts.scrolledTo(found.findViewById(clickable));
            }
        }
        return null;
    }
}
