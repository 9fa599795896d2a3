package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.chat.asynctask.GetGiftListIntentService;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The job "gift shop": GiftShopActivity opens for a receiver, asks the server for the signed-in
 * user's coins (credit.php) and starts GetGiftListIntentService, which stores the server's gift
 * tabs and lists (gift_list.php) and tells the shop; the shop then shows one tab per gift type and
 * the gifts of the tab in view, and its search finds gifts by name across the tabs.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class GiftShopJobTest extends BackendTestBase {

    private static int run;

    private String receiverId;
    private GetGiftListIntentService listService;

    @Before
    public void signIn() throws Exception {
        letARouterStartFromThisApplication();
        // the app was started through its start page (AppStartPager sets the status to 1); a
        // screen that sees -1 was restored in a new process and goes back to the start instead
        AppStatusManager.getInstance().setStatus(1);

        String mobile = "1390000" + (1000 + ++run);
        String userId = backend.addAccount(mobile, "secret123", "送礼人", "1");
        receiverId = backend.addAccount(mobile.replace("139", "137"), "secret456", "收礼人", "2");
        useSession(userId, signInWithTheAppsRequests(mobile, "secret123"));
    }

    /** The shop shows the user's coins, the server's gift tabs and the first tab's gifts. */
    @Test
    public void giftShopShowsCoinsTabsAndGiftsFromTheServer() throws Exception {
        GiftShopActivity shop = openShopFromTheDiscoverTab();
        TextView coins = shop.findViewById(R.id.goldcoinView);
        waitUntil(() -> "1000".equals(coins.getText().toString()), "the coins");

        ViewPager pager = shop.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, "the gift tabs");
        assertEquals("热门", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("浪漫", pager.getAdapter().getPageTitle(1).toString());

        GridView grid = pager.findViewById(R.id.gv_gift);
        assertNotNull("the first tab shows its grid", grid);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, "the first tab's gifts");
        Gift rose = (Gift) grid.getAdapter().getItem(0);
        assertEquals("玫瑰", rose.getName());
        assertEquals("10", rose.getPrice());

        // a tap on a gift opens its detail page; the hub's shop was opened for no receiver
        tapGift(grid, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertNull(detail.getStringExtra("receiver_id"));
        assertEquals("1", ((Gift) detail.getSerializableExtra("gift")).getId());
    }

    /**
     * The gift page as the discover tab's 礼物商城 opens it: its tab strip (热门, 浪漫) lies inside the window, above the
     * gifts; a finger on 浪漫 shows that tab's gifts (跑车, 城堡, the server's tab 2) inside the window, on 热门 its 玫瑰.
     * The harmless mistake: 热门 tapped first, while its page shows.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the page's picture
    public void theGiftPagesTabsShowTheirGifts() throws Exception {
        GiftShopActivity shop = openShopFromTheDiscoverTab();
        ViewPager pager = shop.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, "the gift tabs");
        idle();
        View strip = shop.findViewById(R.id.tabIndicator);
        for (String tab : new String[]{"热门", "浪漫"}) {
            assertTrue(tab + " inside the window", com.obdario.me.view.MeTabJobTest.insideTheWindow(ShownTexts.withText(strip, tab)));
        }
        assertGiftsShownAfterTapping(shop, "热门", "玫瑰");
        assertGiftsShownAfterTapping(shop, "浪漫", "跑车", "城堡");
        com.obdario.me.view.MeTabJobTest.drawn(shop.getWindow().getDecorView(), "gift-shop-tab");
        assertGiftsShownAfterTapping(shop, "热门", "玫瑰");
        org.json.JSONArray romantic = request(null, "gift/gift_list").getJSONObject("data").getJSONArray("2");
        assertEquals("跑车", romantic.getJSONObject(0).getString("name"));
        assertEquals("城堡", romantic.getJSONObject(1).getString("name"));
    }

    /** A finger on the tab's title in the strip; its page slid in, each named gift shown inside the window. */
    private void assertGiftsShownAfterTapping(GiftShopActivity shop, String tab, String... gifts) throws Exception {
        Thread.sleep(600);
        ShownTexts.press(ShownTexts.withText(shop.findViewById(R.id.tabIndicator), tab), 50);
        ShownTexts.slide(shop.getWindow().getDecorView());
        idle();
        for (String gift : gifts) {
            waitUntil(() -> com.obdario.me.view.MeTabJobTest.insideTheWindow(ShownTexts.withText(shop.findViewById(R.id.viewPager), gift)), gift + " on " + tab);
        }
    }

    /** The search finds gifts of every tab by part of the name, and says so when none matches. */
    @Test
    public void giftSearchFindsGiftsOfAllTabsByName() throws Exception {
        GiftShopActivity shop = openShop();
        ViewPager pager = shop.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, "the gift tabs");
        // the service tells the shop of the search data (EVENT_CODE_0230) as its last step
        waitUntil(() -> shadowOf(listService).isStoppedBySelf(), "the gift list service to end");
        idle();

        tap(shop.findViewById(R.id.searchIcon));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.searchContainer).getVisibility());
        EditText input = shop.findViewById(R.id.searchInput);
        TextView count = shop.findViewById(R.id.resultCountView);
        RecyclerView results = shop.findViewById(R.id.searchResultList);

        input.setText("车");
        idle();
        assertEquals("找到1个相关礼物", count.getText().toString());
        assertEquals(1, results.getAdapter().getItemCount());

        input.setText("飞机");
        idle();
        assertEquals("没有找到相关礼物", count.getText().toString());
        assertEquals(0, results.getAdapter().getItemCount());
    }

    /**
     * The job "send a gift": the gift chosen in the shop goes to SendGiftIntentService with the
     * extras the detail page's send button gives it (GiftDetailActivity itself can't be built here:
     * its generated layout root is no AutoHeightLayout); gift_send.php takes the price off the
     * sender's coins on the server, and the app's cached balance goes down by the same amount.
     */
    @Test
    public void sendingAGiftFromTheShopTakesItsPriceOffTheCoins() throws Exception {
        GiftShopActivity shop = openShopAndWaitForCoins();
        Intent toDetail = openDetailOf(shop, "城堡");

        sendAsTheDetailPageDoes(toDetail);
        assertEquals("480", serverCoins());
        assertEquals("480", PreferenceUtils.getString("goldcoin", ""));
    }

    /**
     * A send the server refuses (too few coins left for a second castle, 502): the app offers
     * recharging (CommonDialogActivity) and keeps its cached balance; the server keeps the coins.
     */
    @Test
    public void aGiftTheServerRefusesLeavesTheCoins() throws Exception {
        GiftShopActivity shop = openShopAndWaitForCoins();
        Intent toDetail = openDetailOf(shop, "城堡");
        sendAsTheDetailPageDoes(toDetail);
        assertEquals("480", serverCoins());

        shadowOf(app).clearNextStartedActivities();
        sendAsTheDetailPageDoes(toDetail);
        assertEquals(com.obdario.common.activity.CommonDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("480", serverCoins());
        assertEquals("480", PreferenceUtils.getString("goldcoin", ""));
    }

    // ---- the way the app opens the shop ----

    /** A user's tap on a shown view (ClickUtils drops a tap within 500 ms of the last one). */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        // scrolled onto the screen first where it lies in a scrolling part (the screen's bars)
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.obdario.standin.ShownTexts.tap(view);
    }

    /** A tap on the gift's cell as the grid shows it: the grid takes it as its item's click. */
    private void tapGift(GridView grid, int position) throws InterruptedException {
        idle();
        View cell = com.obdario.standin.ShownTexts.row(grid, position);
        assertNotNull("the gift's cell shown", cell);
        tap(cell);   // the grid takes the cell's tap as its item's click
    }

    private GiftShopActivity openShopAndWaitForCoins() throws InterruptedException {
        GiftShopActivity shop = openShop();
        TextView coins = shop.findViewById(R.id.goldcoinView);
        waitUntil(() -> "1000".equals(coins.getText().toString()), "the coins");
        return shop;
    }

    /** Finds the gift on the shop's tabs and taps it: the Intent of the detail page it opens. */
    private Intent openDetailOf(GiftShopActivity shop, String name) throws InterruptedException {
        ViewPager pager = shop.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, "the gift tabs");
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // the tab's title tapped: its page scrolls in
            View title = com.obdario.standin.ShownTexts.withText(shop.findViewById(R.id.tabIndicator), pager.getAdapter().getPageTitle(page).toString());
            tap((View) title.getParent().getParent());   // its tab (CustomTabItem)
            int current = page;
            waitUntil(() -> pager.getCurrentItem() == current, "the tab's page");
            // the page's scroll drawn to its end (here no frames draw the screen)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            pager.computeScroll();
            pager.computeScroll();
            idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                GridView grid = pager.getChildAt(i).findViewById(R.id.gv_gift);
                for (int position = 0; grid != null && grid.getGlobalVisibleRect(new android.graphics.Rect()) && grid.getAdapter() != null && position < grid.getAdapter().getCount(); position++) {
                    if (name.equals(((Gift) grid.getAdapter().getItem(position)).getName())) {
                        grid.setSelection(position);   // the grid scrolled to the gift
                        tapGift(grid, position);
                        Intent detail = shadowOf(app).getNextStartedActivity();
                        assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
                        return detail;
                    }
                }
            }
        }
        fail("the shop shows no gift named " + name);
        return null;
    }

    /**
     * What GiftDetailActivity.sendGift starts for a gift from the shop (no room): the gift, the
     * receiver, the number (the last one sent, 1 at first) and scene "2"; the service is run until
     * it has ended.
     */
    private void sendAsTheDetailPageDoes(Intent toDetail) throws InterruptedException {
        Gift gift = (Gift) toDetail.getSerializableExtra("gift");
        gift.setIndexFrom(1);
        Intent send = new Intent(app, SendGiftIntentService.class).putExtra("gift", gift)
                .putExtra("userId", toDetail.getStringExtra("receiver_id"))
                .putExtra("mBlog_id", toDetail.getStringExtra("blog_id")).putExtra("key_from_scene", "2")
                .putExtra("gift_number", String.valueOf(PreferenceUtils.getInt("last_sended_gift_number", 1)))
                .putExtra("key_from_cp", false);
        SendGiftIntentService service = Robolectric.buildService(SendGiftIntentService.class, send).create().startCommand(0, 1).get();
        waitUntil(() -> shadowOf(service).isStoppedBySelf(), "the gift to be sent");
        idle();
    }

    /** The coins the server holds for the signed-in user (credit.php, as the shop asks for them). */
    private String serverCoins() throws Exception {
        HttpClient.ApiResponse credit = ApiRequests.getCredit("goldcoin");
        return new JSONObject(credit.data).getJSONObject("data").getString("goldcoin");
    }

    /** The shop as the main screen's 发现 tab's entry 礼物商城 opens it (no receiver). */
    private GiftShopActivity openShopFromTheDiscoverTab() throws InterruptedException {
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();   // the start's configuration: the bottom tabs
        com.obdario.view.activity.MainTabActivity main = Robolectric.buildActivity(com.obdario.view.activity.MainTabActivity.class).setup().get();
        ShownTexts.tapText(main.findViewById(com.luck.picture.lib.R.id.tabLayout), "发现");
        idle();
        View hub = main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        waitUntil(() -> ShownTexts.withText(hub, "礼物商城") != null, "the hub's 礼物商城 entry");
        shadowOf(app).clearStartedServices();
        View entry = ShownTexts.withText(hub, "礼物商城");
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        ShownTexts.tap(ShownTexts.scrolledTo(entry));
        return openShop(waitForStart(GiftShopActivity.class));
    }

    private GiftShopActivity openShop() throws InterruptedException {
        return openShop(new Intent(app, GiftShopActivity.class).putExtra("userId", receiverId));
    }

    private GiftShopActivity openShop(Intent intent) throws InterruptedException {
        GiftShopActivity shop = Robolectric.buildActivity(GiftShopActivity.class, intent).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("the shop asks for the gift list", service);
        assertEquals(GetGiftListIntentService.class.getName(), service.getComponent().getClassName());
        listService = Robolectric.buildService(GetGiftListIntentService.class, service).create().startCommand(0, 1).get();
        return shop;
    }
}
