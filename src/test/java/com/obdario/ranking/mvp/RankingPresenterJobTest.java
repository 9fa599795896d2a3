package com.obdario.ranking.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.standin.BackendTestBase;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The job "ranking list", from the main screen (its 排行 tab, and the voice rooms' ranking icon): the rank pages
 * show the server's ranks (ranklist.php), the gifts each user received through gift_send.php ("charm").
 */
// on a phone-size screen (Robolectric's 320x470 default is smaller than any phone)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class RankingPresenterJobTest extends BackendTestBase {

    private static final String[] NAMES = {"甲", "乙", "丙", "丁"};

    private static int run;

    private String prefix;

    /** The main screen the ranking tab is shown in. */
    private com.obdario.view.activity.MainTabActivity main;

    /** The sender of the roses, signed in: {userId, token}. */
    private String[] sender;

    /** A new sender, signed in with the app's own requests, gives roses to four new users. */
    @Before
    public void signInAndGiveRoses() throws Exception {
        run++;
        prefix = "R" + run;
        String mobile = "1360000000" + run;
        String userId = backend.addAccount(mobile, "secret123", prefix + "送礼人", "1");
        String token = signInWithTheAppsRequests(mobile, "secret123");
        sender = new String[]{userId, token};
        useSession(sender);

        int[] roses = {2, 7, 1, 4};
        for (int i = 0; i < roses.length; i++) {
            String receiver = backend.addAccount("135000" + run + "000" + i, "secret", prefix + NAMES[i], "2");
            HttpClient.ApiResponse sent = ApiRequests.giftSend(receiver, "1", String.valueOf(roses[i]), "", "", "0", "", "");
            assertEquals(sent.data, 0, new JSONObject(sent.data).getInt("errno"));
        }
    }

    /**
     * The ranking page from the main screen's 排行 tab (the start configuration's "ranks" tab: RankingActivity, no
     * extras): its tabs come from the start configuration; 魅力榜 lists the users by the roses received, and a
     * tap on 财富榜 lists the senders by the coins spent. A tap on a row opens that user's profile;
     * a user who turned on 排行榜隐身 shows as "神秘人", and a tap on that row opens nothing.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void theRankingTabListsTheServersUsersOnEachRank() throws Exception {
        String[] hidden = signedInAccount(nextMobile("139"), prefix + "戊", "2");
        request(hidden, "setting/setconfig", "ranking_invisible", "1");
        String[] bigSpender = signedInAccount(nextMobile("139"), prefix + "大款", "1");
        assertEquals(0, request(bigSpender, "gift/gift_send", "userid", hidden[0], "id", "1", "num", "20").getInt("errno"));
        useSession(sender);
        com.obdario.control.init.ApplicationBase.userLoginInfo.setUserid(sender[0]);

        android.app.Activity page = rankingTab();
        waitUntil(() -> namesOn(page, "charm").equals(List.of("神秘人", prefix + "乙", prefix + "丁", prefix + "甲", prefix + "丙")), "the charm rank's rows");
        // the page's reload prompt is gone once the ranks are there
        assertNull(com.obdario.standin.ShownTexts.withText(page.getWindow().getDecorView(), app.getString(com.obdario.R.string.network_error_tips)));

        tapText(page, "财富榜");
        waitUntil(() -> namesOnTab(page, "rich").equals(namesOf(prefix, "大款", "送礼人")), "the rich rank's rows");
        com.obdario.me.view.MeTabJobTest.drawn(main.getWindow().getDecorView(), "ranking-tab");

        tapText(page, "魅力榜");
        android.widget.ListView rows = listOf(page, "charm");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Thread.sleep(600);
        tapRow(rows, prefix + "乙");
        android.content.Intent profile = waitForStart(com.obdario.nearby.view.UserInfoDetailActivity.class);
        assertEquals(namesOf(prefix, "乙").get(0), ((com.obdario.nearby.entity.UserBaseInfo) profile.getSerializableExtra("userInfo")).getNickname());

        Thread.sleep(600);
        tapRow(rows, "神秘人");
        idle();
        assertNull(nextStartOf(com.obdario.nearby.view.UserInfoDetailActivity.class));
    }

    /**
     * The ranking page as the voice rooms' page opens it (its ranking icon, shown when the start configuration's
     * rank_list_site_audioroom is "1"; the live tab's 语音房 page, from the main screen's discover tab): RankIndexActivity shows a tab for each rank of the
     * configuration and, in each, a page for each of its subranks (BaseRankIndexFragment, then
     * RankNormalFragment asking ranklist.php with the subrank's name). 魅力榜 shows the top three
     * in its header and the others as rows, in the server's order; 财富榜 lists the senders; a
     * tap on a row opens that user's profile; 恩爱榜 tapped by the way, with no pair, shows "暂无数据".
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void theVoiceRoomListsRankIconOpensTheRanksWithTheServersRows() throws Exception {
        android.app.Activity page = rankIconOfTheVoiceRooms();

        // the server's first page of each rank, best first
        List<String> charm = firstPage("charm");
        waitUntil(() -> shownOnRank(page, "charm").equals(charm), "the charm rank's header and rows " + charm);
        assertTrue(charm.contains(prefix + "乙"));
        // each user's row below the header as tall as its content: its name whole inside it
        androidx.recyclerview.widget.RecyclerView ranked = rankList(page, "charm");
        for (int i = 1; i < ranked.getAdapter().getItemCount(); i++) {
            ranked.scrollToPosition(i);
            idle();
            View row = ranked.getLayoutManager().findViewByPosition(i);
            View name = row == null ? null : row.findViewById(com.obdario.R.id.textViewName);
            android.graphics.Rect whole = new android.graphics.Rect(), shown = new android.graphics.Rect();
            assertTrue("row " + i, name == null || row.getGlobalVisibleRect(whole) && name.getGlobalVisibleRect(shown) && whole.contains(shown)
                    && shown.height() == name.getHeight() && name.getHeight() > 0);
        }

        tapTab(page, "财富榜");
        List<String> rich = firstPage("rich");
        waitUntil(() -> shownOnRank(page, "rich").equals(rich), "the rich rank's header and rows " + rich);
        assertTrue(rich.contains(prefix + "送礼人"));
        // the tab titles, white, are drawn on the selected rank's picture (the frame behind the tab strip)
        android.graphics.Rect title = new android.graphics.Rect(), picture = new android.graphics.Rect();
        View frame = page.findViewById(com.obdario.R.id.fl_topBack);
        assertTrue(findText(page.getWindow().getDecorView(), "财富榜").getGlobalVisibleRect(title) && frame.getGlobalVisibleRect(picture)
                && picture.contains(title) && frame.getBackground() != null);
        // the rank's 总榜 tab: its white word inside the window on a dark face, as drawn (the pixel beside the word)
        View all = findText(((View) rankPage(page, "rich").getParent().getParent()).findViewById(com.obdario.R.id.slidingLayout), "总榜");
        assertTrue(insideTheWindow(all) && ((android.widget.TextView) all).getCurrentTextColor() == android.graphics.Color.WHITE);
        View decor = page.getWindow().getDecorView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(drawn));
        int[] at = new int[2];
        ((View) all.getParent()).getLocationInWindow(at);
        int face = drawn.getPixel(at[0] + 2, at[1] + 2);
        assertTrue(Integer.toHexString(face), android.graphics.Color.red(face) + android.graphics.Color.green(face) + android.graphics.Color.blue(face) < 3 * 160);
        com.obdario.me.view.MeTabJobTest.drawn(decor, "rank-index");

        // a slip: 恩爱榜 tapped, where no pair is together yet: the page says so, and 魅力榜 tapped again shows its rows
        tapTab(page, "恩爱榜");
        waitUntil(() -> rankPage(page, "love_new") != null
                && com.obdario.standin.ShownTexts.texts(rankPage(page, "love_new")).contains("暂无数据"), "the empty love rank");
        assertTrue("暂无数据 inside the window", insideTheWindow(com.obdario.standin.ShownTexts.withText(rankPage(page, "love_new"), "暂无数据")));

        // a row (below the header's three) opens its user's profile
        tapTab(page, "魅力榜");
        waitUntil(() -> shownOnRank(page, "charm").equals(charm), "the charm rank again");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        androidx.recyclerview.widget.RecyclerView rows = rankList(page, "charm");
        rows.scrollToPosition(1);
        idle();
        View row = rows.getLayoutManager().findViewByPosition(1);
        String name = ((android.widget.TextView) row.findViewById(com.obdario.R.id.textViewName)).getText().toString();
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(row);
        android.content.Intent profile = waitForStart(com.obdario.nearby.view.UserInfoDetailActivity.class);
        assertEquals(name, users(request(sender, "friend/ranklist", "type", "charm", "offset", "0", "limit", "20").getJSONArray("data")).get(profile.getStringExtra("userid")));
    }

    /**
     * The voice rooms' ranking icon asks for the rank audio_room, which the configuration's ranks (charm, rich,
     * love_new) lack: the page opens on its first rank, 魅力榜, shown as chosen (its title bold, the rank's
     * picture behind the tab strip) before any tap.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // (its rows are laid out as drawn)
    public void theVoiceRoomsRankIconWithoutItsRankOpensOnTheFirstRank() throws Exception {
        android.app.Activity page = rankIconOfTheVoiceRooms();
        List<String> charm = firstPage("charm");
        waitUntil(() -> shownOnRank(page, "charm").equals(charm), "the charm rank's header and rows " + charm);
        android.widget.TextView title = (android.widget.TextView) findText(page.getWindow().getDecorView(), "魅力榜");
        assertTrue("魅力榜 shown as chosen", title != null && title.getTypeface() != null && title.getTypeface().isBold());
        assertTrue("the rank's picture behind the tabs", page.findViewById(com.obdario.R.id.fl_topBack).getBackground() != null);
    }

    /**
     * The discover hub's ranking row (main screen → 发现; the hub's menu names it, ranklist_top3 fills it): it shows the
     * first rank, 魅力榜, with its first three (the users with the most roses, as the rank lists them), each avatar inside
     * the window; a second rose sender's gifts (to 甲, who then leads) show when the hub is opened again, the 发现 tab
     * tapped twice by the way. The row tapped opens the ranking page on the rank it shows, 魅力榜, its users in the rank's order.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void theDiscoverHubsRankingRowShowsTheTop3() throws Exception {
        for (int round = 1; round <= 2; round++) {
            if (round == 2) {
                String[] second = signedInAccount(nextMobile("139"), prefix + "追求者", "1");
                assertEquals(0, request(second, "gift/gift_send", "userid", receiverOf("甲"), "id", "1", "num", "30").getInt("errno"));
                useSession(sender);
            }
            android.app.Activity hub = discoverHub(round);
            android.view.View[] title = new android.view.View[1];
            waitUntil(() -> (title[0] = com.obdario.dynamic.asynctask.MomentsJobsTest.scrolledToText(hub.getWindow().getDecorView(), "魅力榜")) != null, "the ranking row's 魅力榜");
            com.obdario.standin.ShownTexts.scrolledTo(title[0]);
            android.view.View rankItem = title[0];
            while (rankItem.findViewById(com.obdario.R.id.rank_view) == null) {
                rankItem = (View) rankItem.getParent();
            }
            android.view.ViewGroup avatars = (android.view.ViewGroup) rankItem.findViewById(com.obdario.R.id.rank_view).findViewById(2131301154);
            waitUntil(() -> avatars.getChildCount() == 3, "the row's three avatars");
            com.obdario.me.view.MeTabJobTest.drawn(main.getWindow().getDecorView(), "discover-ranking-row-" + round);
            assertTrue("魅力榜 inside the window", insideTheWindow(title[0]));
            for (int i = 0; i < 3; i++) {
                assertTrue("an avatar inside the window", insideTheWindow(avatars.getChildAt(i)));
            }
            org.json.JSONArray top = request(sender, "friend/ranklist_top3").getJSONArray("data").getJSONObject(0).getJSONArray("data");
            org.json.JSONArray ranked = request(sender, "friend/ranklist", "type", "charm", "offset", "0", "limit", "3").getJSONArray("data");
            for (int i = 0; i < 3; i++) {
                assertEquals(ranked.getJSONObject(i).getString("userid"), top.getJSONObject(i).getString("userid"));
            }
            assertEquals(round == 2, receiverOf("甲").equals(top.getJSONObject(0).getString("userid")));

            // the row tapped (its link obdario://ranks with the rank it shows, curShowName): the ranking page opens on that
            // rank, 魅力榜, its users inside the window in the order the roses give (甲 first, the second time)
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(title[0], 50);   // a finger on the row's 魅力榜
            android.content.Intent ranking = waitForStart(com.obdario.view.activity.RankingActivity.class);
            assertEquals("charm", ranking.getStringExtra("curShowName"));
            android.app.Activity page = org.robolectric.Robolectric.buildActivity(com.obdario.view.activity.RankingActivity.class, ranking).setup().get();
            List<String> expected = round == 1 ? namesOf(prefix, "乙", "丁", "甲", "丙") : namesOf(prefix, "甲", "乙", "丁", "丙");
            waitUntil(() -> {
                com.obdario.standin.ShownTexts.slide(page.getWindow().getDecorView());
                List<String> listed = namesOn(page, "charm");
                listed.retainAll(expected);   // (another test's 神秘人 ranks too)
                return listed.equals(expected);
            }, "魅力榜's users on the ranking page");
            com.obdario.me.view.MeTabJobTest.drawn(page.getWindow().getDecorView(), "discover-ranking-page-" + round);
            page.finish();
        }
    }

    /** The 排行 tab's info icon tapped without network: the message shows and the main screen stays open on the tab. */
    @Test
    public void theInfoIconWithoutNetworkKeepsTheRankingOpen() throws Exception {
        signedInAsTheAppLeavesIt(sender);
        android.app.Activity ranking = rankingTab();
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        try {
            org.robolectric.shadows.ShadowToast.reset();
            Thread.sleep(600);
            assertTrue(com.obdario.standin.ShownTexts.tap(((com.obdario.common.view.CommonTitleView) ranking.findViewById(com.obdario.R.id.rl_title)).getIv_right()));
            idle();
            assertEquals("网络异常，请检查网络", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertTrue("the ranking stays", !ranking.isFinishing() && !main.isFinishing());
        } finally {
            shadowOf(net).setActiveNetworkInfo(online);
        }
    }

    /** The main screen as the app's start leaves it, its 发现 tab tapped (the second time tapped twice): the discover hub. */
    private android.app.Activity discoverHub(int taps) throws Exception {
        mainScreen();
        for (int tap = 0; tap < taps; tap++) {
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.tap(((com.google.android.material.tabs.TabLayout) main.findViewById(com.luck.picture.lib.R.id.tabLayout)).getTabAt(2).view);
            idle();
        }
        waitUntil(() -> main.getLocalActivityManager().getCurrentActivity() != null
                && main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView().findViewById(com.obdario.R.id.recyclerView) != null, "the discover hub");
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** The main screen, as the app's start leaves it, and its 排行 tab tapped: the ranking page shown under the tabs. */
    private android.app.Activity rankingTab() throws Exception {
        mainScreen();
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(main.findViewById(com.luck.picture.lib.R.id.tabLayout), "排行");
        idle();
        waitUntil(() -> main.getLocalActivityManager().getCurrentActivity() instanceof com.obdario.view.activity.RankingActivity, "the ranking tab");
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** The main screen, as the app's start leaves it (main). */
    private void mainScreen() throws Exception {
        // signed in as the app's login leaves it: the login stored where the main screen's services restore it from
        com.obdario.user.model.UserLoginInfo login = new com.obdario.user.model.UserLoginInfo();
        login.setUserid(AppSession.getInstance().getUserId());
        login.setToken(AppSession.getInstance().getUserToken());
        com.obdario.user.biz.UserLoginBiz logins = new com.obdario.user.biz.UserLoginBiz();
        if (logins.selectUserLoginInfoById(login.getUserid())) {
            logins.updateUserLoginInfo(login);
        } else {
            logins.addUserLoginInfo(login);
        }
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        main = org.robolectric.Robolectric.buildActivity(com.obdario.view.activity.MainTabActivity.class).setup().get();
        idle();
    }

    /** The voice rooms' page (main screen → 发现 → 语音房) and its ranking icon tapped: the ranking page it opens. */
    private android.app.Activity rankIconOfTheVoiceRooms() throws Exception {
        // PreferenceManager2 keeps the first Application of this JVM (Robolectric makes one a test)
        com.rensavio.obdario.commonlibrary.helper.PreferenceManager2.init(app);
        useSession(sender);
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        letARouterStartFromThisApplication();
        // the main screen's discover tab, its 语音房 row (the live tab's 语音房 page), and that page's ranking icon
        com.obdario.view.activity.MainTabActivity main =
                org.robolectric.Robolectric.buildActivity(com.obdario.view.activity.MainTabActivity.class).setup().get();
        idle();
        com.obdario.standin.ShownTexts.tap(((com.google.android.material.tabs.TabLayout) main.findViewById(com.luck.picture.lib.R.id.tabLayout)).getTabAt(2).view);
        idle();
        View hub = main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        View[] entry = new View[1];
        Thread.sleep(600);
        // (the row as shown now: the discover list may rebind its rows after its answers, leaving a row found before off the screen)
        waitUntil(() -> {
            entry[0] = com.obdario.dynamic.asynctask.MomentsJobsTest.scrolledToText(hub, "语音房");
            while (entry[0] != null && !(entry[0].getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                entry[0] = (View) entry[0].getParent();
            }
            return entry[0] != null && entry[0].findViewById(com.luck.picture.lib.R.id.ll_item).isShown();
        }, "the discover tab's 语音房 row");
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(entry[0].findViewById(com.luck.picture.lib.R.id.ll_item)));
        // (the voice rooms merged into the main screen's live tab, live_merge: the row switches to its 语音房 page)
        waitUntil(() -> main.getLocalActivityManager().getCurrentActivity() instanceof com.obdario.mainlive.activity.MainLiveActivity, "the live tab");
        com.obdario.mainlive.activity.MainLiveActivity rooms = (com.obdario.mainlive.activity.MainLiveActivity) main.getLocalActivityManager().getCurrentActivity();
        waitUntil(() -> rooms.viewPager.getAdapter() != null && "语音房".contentEquals(rooms.viewPager.getAdapter().getPageTitle(rooms.viewPager.getCurrentItem())), "the 语音房 page");
        idle();
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(rooms.findViewById(com.obdario.R.id.rule_container));
        android.content.Intent opened = waitForStart(com.obdario.ranking.activity.RankIndexActivity.class);
        android.app.Activity page = org.robolectric.Robolectric.buildActivity(
                com.obdario.ranking.activity.RankIndexActivity.class, opened).setup().get();
        return page;
    }

    /** A tap on the tab (the clickable view around its title) that shows the text, and the screen a second later. */
    private static void tapTab(android.app.Activity page, String text) throws InterruptedException {
        Thread.sleep(600);
        View view = findText(page.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        if (view == null) {
            fail("no tab shows " + text);
        }
        com.obdario.standin.ShownTexts.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
        // (the pager slides to the tapped tab's page only while the screen is drawn)
        com.obdario.standin.ShownTexts.slide(page.getWindow().getDecorView());
    }

    /** The rank page (RankNormalFragment and its kind, inside RankIndexActivity's tab) of that subrank: its list. */
    private static androidx.recyclerview.widget.RecyclerView rankList(android.app.Activity page, String subrank) {
        View rank = rankPage(page, subrank);
        return rank == null ? null : rank.findViewById(com.obdario.R.id.recyclerView);
    }

    /** The view of the rank page of that subrank. */
    private static View rankPage(android.app.Activity page, String subrank) {
        for (androidx.fragment.app.Fragment tab : ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (!tab.isAdded()) {
                continue;
            }
            for (androidx.fragment.app.Fragment sub : tab.getChildFragmentManager().getFragments()) {
                if (sub.getArguments() != null && subrank.equals(sub.getArguments().getString("KEY_TYPE"))
                        && subrank.equals(sub.getArguments().getString("KEY_PARENT_TYPE")) && sub.getView() != null) {
                    return sub.getView();
                }
            }
        }
        return null;
    }

    /** The names a rank page shows: its header's first, second and third, then its rows, each scrolled in and shown whole inside the window. */
    private List<String> shownOnRank(android.app.Activity page, String subrank) {
        List<String> names = new ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = rankList(page, subrank);
        if (list == null || list.getAdapter() == null) {
            return names;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View child = list.getLayoutManager().findViewByPosition(i);
            if (child == null || !child.isShown() || child.getHeight() == 0) {
                continue;
            }
            if (child.findViewById(com.obdario.R.id.tv_from_nickname_first) != null) {
                // the header (RankNormalHeaderView, in the adapter's header group)
                for (int id : new int[]{com.obdario.R.id.tv_from_nickname_first, com.obdario.R.id.tv_from_nickname_second, com.obdario.R.id.tv_from_nickname_third}) {
                    String text = ((android.widget.TextView) child.findViewById(id)).getText().toString();
                    if (!"虚位以待".equals(text) && insideTheWindow(child.findViewById(id))) {
                        names.add(text);
                    }
                }
            } else if (child.findViewById(com.obdario.R.id.textViewName) != null && insideTheWindow(child.findViewById(com.obdario.R.id.textViewName))) {
                names.add(((android.widget.TextView) child.findViewById(com.obdario.R.id.textViewName)).getText().toString());
            }
        }
        return names;
    }

    /** Whether the whole of the shown view lies inside the window. */
    private static boolean insideTheWindow(View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight()
                && seen.bottom <= view.getRootView().getHeight();
    }

    /** The names of the server's first page of that rank (ranklist.php), as the app shows them. */
    private List<String> firstPage(String type) throws Exception {
        List<String> names = new ArrayList<>();
        org.json.JSONArray ranked = request(sender, "friend/ranklist", "type", type, "offset", "0", "limit", "20").getJSONArray("data");
        for (int i = 0; i < ranked.length(); i++) {
            names.add(ranked.getJSONObject(i).getString("nickname"));
        }
        return names;
    }

    private static java.util.Map<String, String> users(org.json.JSONArray ranked) throws org.json.JSONException {
        java.util.Map<String, String> names = new java.util.HashMap<>();
        for (int i = 0; i < ranked.length(); i++) {
            names.put(ranked.getJSONObject(i).getString("userid"), ranked.getJSONObject(i).getString("nickname"));
        }
        return names;
    }

    /**
     * One's own level, from the ranking (the main screen's 排行 tab): a tap on one's own row of 财富榜 opens one's profile
     * (MyInfoActivity), and a tap on its level row opens LevelActivity with the level and the
     * experience the server gives the account (the coins of the gifts it sent: 140 from the
     * roses); after a gift of 520 coins, back on the ranking, the page shows 660 and the next
     * level's threshold. An account that sent nothing (a receiver, on 魅力榜, signed in on the
     * same phone) sees level 0 with no badge and 0 of the first threshold.
     */
    @Test
    public void oneOwnRowOpensTheProfileAndItsLevelPage() throws Exception {
        signedInAsTheAppLeavesIt(sender);
        android.app.Activity ranking = rankingTab();
        waitUntil(() -> listOf(ranking, "charm") != null, "the charm rank");
        tapText(ranking, "财富榜");
        android.app.Activity level = ownLevelPage(ranking, "rich", prefix + "送礼人");
        assertEquals("140", textOf(level, com.obdario.R.id.tv_num1));
        assertEquals("500", textOf(level, com.obdario.R.id.tv_num2));
        assertEquals("每日可向20人打招呼", textOf(level, com.obdario.R.id.txt));
        assertEquals("2", request(sender, "user/getinfo").getString("level"));

        HttpClient.ApiResponse sent = ApiRequests.giftSend(receiverOf("甲"), "3", "1", "", "", "0", "", "");
        assertEquals(sent.data, 0, new JSONObject(sent.data).getInt("errno"));
        level = ownLevelPage(ranking, "rich", prefix + "送礼人");
        assertEquals("660", textOf(level, com.obdario.R.id.tv_num1));
        assertEquals("2000", textOf(level, com.obdario.R.id.tv_num2));
        assertEquals("3", request(sender, "user/getinfo").getString("level"));

        String[] receiver = {receiverOf("甲"), signInWithTheAppsRequests("135000" + run + "0000", "secret")};
        signedInAsTheAppLeavesIt(receiver);
        tapText(ranking, "魅力榜");
        level = ownLevelPage(ranking, "charm", prefix + "甲");
        assertEquals("0", textOf(level, com.obdario.R.id.tv_num1));
        assertEquals("10", textOf(level, com.obdario.R.id.tv_num2));
        assertEquals(View.GONE, level.findViewById(com.obdario.R.id.user_level).getVisibility());
        assertEquals("0", request(receiver, "user/getinfo").getString("experience"));
    }

    /**
     * The session of the account, and its profile stored as the sign-in stores it (IICallService's
     * login listener reads it with UserApiHelper.getUserInfo, which keeps it in the user's database).
     */
    private static void signedInAsTheAppLeavesIt(String[] account) {
        useSession(account);
        com.obdario.control.init.ApplicationBase.userLoginInfo.setUserid(account[0]);
        assertEquals(Boolean.TRUE, com.obdario.model.net.entry.UserApiHelper.getUserInfo(account[0]).getPrimary());
    }

    /** The user id of this run's receiver of that name. */
    private String receiverOf(String name) throws Exception {
        return backend.userIdFor("135000" + run + "000" + java.util.Arrays.asList(NAMES).indexOf(name));
    }

    /**
     * On the ranking's page of that rank, a tap on one's own row (the name given), MyInfoActivity
     * started from it with the server's profile, and a tap on its level row: the LevelActivity shown.
     */
    private android.app.Activity ownLevelPage(android.app.Activity page, String type, String name) throws Exception {
        waitUntil(() -> namesOnTab(page, type).contains(name), "the own row on " + type);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Thread.sleep(600);
        tapRow(listOf(page, type), name);
        android.content.Intent own = waitForStart(com.obdario.more.view.MyInfoActivity.class);
        org.robolectric.android.controller.ActivityController<com.obdario.more.view.MyInfoActivity> profile =
                org.robolectric.Robolectric.buildActivity(com.obdario.more.view.MyInfoActivity.class, own).setup();
        String experience = request(new String[]{own.getStringExtra("userid"), AppSession.getInstance().getUserToken()}, "user/getinfo").getString("experience");
        waitUntil(() -> {
            com.obdario.user.model.UserInfo stored = new com.obdario.user.biz.UserBiz().selectUserInfo(own.getStringExtra("userid"));
            return stored != null && experience.equals(stored.getExperience());
        }, "the profile stored with its experience");
        idle();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(profile.get().findViewById(com.obdario.R.id.level_layout));
        idle();
        return org.robolectric.Robolectric.buildActivity(com.obdario.nearby.view.LevelActivity.class,
                waitForStart(com.obdario.nearby.view.LevelActivity.class)).setup().get();
    }

    private static String textOf(android.app.Activity page, int id) {
        return ((android.widget.TextView) page.findViewById(id)).getText().toString();
    }

    // ---- helpers ----

    private static List<String> namesOf(String prefix, String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(prefix + name);
        }
        return list;
    }

    /** The rank page (RankingListFragment, in the SubRankFragment of its rank's tab) of that rank type on the screen. */
    private static android.widget.ListView listOf(android.app.Activity page, String type) {
        return listOf(((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager(), type);
    }

    private static android.widget.ListView listOf(androidx.fragment.app.FragmentManager fragments, String type) {
        for (androidx.fragment.app.Fragment fragment : fragments.getFragments()) {
            // (the page on the screen: the pages of the tabs before the configuration's answer rebuilt them stay behind, off the window)
            if (fragment.getArguments() != null && type.equals(fragment.getArguments().getString("rankingTypeName")) && fragment.getView() != null
                    && fragment.getView().isAttachedToWindow()) {
                return ((com.obdario.common.view.pulltorefresh.library.PullToRefreshListView) fragment.getView().findViewById(2131302005)).getRefreshableView();
            }
            if (fragment.isAdded()) {
                android.widget.ListView list = listOf(fragment.getChildFragmentManager(), type);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * The names that rank's page shows inside the window; none shown, its tab is tapped (again): when the ranks'
     * configuration answers, the page rebuilds its tabs and shows the first rank, as a user sees it.
     */
    private List<String> namesOnTab(android.app.Activity page, String type) {
        List<String> names = namesOn(page, type);
        if (names.isEmpty()) {
            com.obdario.standin.ShownTexts.tapText(page.getWindow().getDecorView(), "rich".equals(type) ? "财富榜" : "魅力榜");
            // (the pager slides to the tapped tab's page only while the screen is drawn)
            com.obdario.standin.ShownTexts.slide(page.getWindow().getDecorView());
        }
        return names;
    }

    /** The names the rows of that rank page show inside the window (this run's users and the hidden ones), top first. */
    private List<String> namesOn(android.app.Activity page, String type) {
        List<String> names = new ArrayList<>();
        android.widget.ListView list = listOf(page, type);
        if (list == null) {
            return names;
        }
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rowAt(list, i);
            if (row == null) {
                continue;
            }
            for (String text : com.obdario.standin.ShownTexts.texts(row)) {
                View name = com.obdario.standin.ShownTexts.withText(row, text);
                android.graphics.Rect seen = new android.graphics.Rect();
                // (a name counts when the whole of it lies inside the window)
                if ((text.startsWith(prefix) || text.equals("神秘人"))
                        && name.getGlobalVisibleRect(seen) && seen.height() == name.getHeight()) {
                    names.add(text);
                }
            }
        }
        return names;
    }

    private static View rowAt(android.widget.ListView list, int position) {
        int child = position - list.getFirstVisiblePosition();
        return child >= 0 && child < list.getChildCount() ? list.getChildAt(child) : null;
    }

    /** A tap on the row that shows the text. */
    private static void tapRow(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = com.obdario.standin.ShownTexts.row(list, i);
            if (row != null && com.obdario.standin.ShownTexts.texts(row).contains(text)) {
                com.obdario.standin.ShownTexts.tap(row);
                return;
            }
        }
        fail("no row shows " + text);
    }

    /** A tap on the shown view with that text, and the screen a second later. */
    private static void tapText(android.app.Activity page, String text) throws InterruptedException {
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(page.getWindow().getDecorView(), text);
        // (a tab's page slides in while the screen is drawn)
        com.obdario.standin.ShownTexts.slide(page.getWindow().getDecorView());
    }

    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
