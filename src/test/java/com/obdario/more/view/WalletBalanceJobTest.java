package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obdario.R;
import com.obdario.standin.BackendTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The wallet job "my balance": the me tab's 我的钱包 row (obdario://mycredit) opens the recharge
 * page, which shows the coins the server holds for the user (payment/credit.php, type goldcoin).
 * Coins spent on a gift come off the balance shown next time; a gift the user can't afford is
 * refused and the balance stays. The page's 收支记录 opens the server's records page (payment/credit_list.php):
 * the gift and a task's reward, not the gift refused.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class WalletBalanceJobTest extends BackendTestBase {

    private String[] me;
    private String friend;

    @Before
    public void signIn() throws Exception {
        me = signedInAccount(nextMobile("135"), "看钱包的人", "1");
        friend = signedInAccount(nextMobile("135"), "收礼的人", "2")[0];
        useSession(me);
    }

    @Test
    public void theBalanceShownIsTheServersCoins() throws Exception {
        assertEquals("1000", balanceShown());

        assertEquals(0, request(me, "gift/gift_send", "id", "2", "userid", friend, "num", "1").getInt("errno"));
        assertEquals("901", balanceShown());

        assertEquals(502, request(me, "gift/gift_send", "id", "3", "userid", friend, "num", "2").getInt("errno"));
        assertEquals("901", balanceShown());
        assertEquals(901, request(me, "payment/credit", "type", "goldcoin").getJSONObject("data").getInt("goldcoin"));

        // the day's sign-in reward claimed; the page's 收支记录 opens the server's records page (金币清单)
        assertEquals(0, request(me, "member/getreward", "taskid", "d1").getInt("errno"));
        assertEquals("921", balanceShown());
        Thread.sleep(600);
        assertTrue(com.obdario.standin.ShownTexts.tap(shown.findViewById(R.id.tv_right)));
        com.obdario.view.activity.SetHelpActivity records = Robolectric.buildActivity(com.obdario.view.activity.SetHelpActivity.class,
                waitForStart(com.obdario.view.activity.SetHelpActivity.class)).setup().get();
        idle();
        com.obdario.me.view.MeTabJobTest.drawn(records.getWindow().getDecorView(), "wallet-records");
        assertTrue(com.obdario.standin.ShownTexts.listed(records.getWindow().getDecorView()).contains("金币清单"));
        // Robolectric draws no web page: the address loaded, and the stand-in's page there, with the user's records
        String page = loadedPage(records.getWindow().getDecorView());
        assertTrue(page, page.contains("<td>金币余额</td><td>921</td>"));
        assertTrue(page, page.contains("<td>任务奖励 每日登录</td><td>+20</td>"));
        assertTrue(page, page.contains("<td>送出跑车×1 给 收礼的人</td><td>-99</td>"));
        assertFalse(page, page.contains("城堡"));   // the gift refused
    }

    /**
     * The page that the screen's web view loaded (its address, with the headers the app sends), as the
     * stand-in serves it: Robolectric loads and draws no web page.
     */
    public static String loadedPage(android.view.View screen) throws Exception {
        android.webkit.WebView web = webViewIn(screen);
        org.robolectric.shadows.ShadowWebView loaded = org.robolectric.Shadows.shadowOf(web);
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(loaded.getLastLoadedUrl()).openConnection();
        for (java.util.Map.Entry<String, String> header : java.util.Objects.requireNonNullElse(loaded.getLastAdditionalHttpHeaders(),
                java.util.Map.<String, String>of()).entrySet()) {
            page.setRequestProperty(header.getKey(), header.getValue());
        }
        try (java.io.InputStream in = page.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public static android.webkit.WebView webViewIn(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webViewIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The recharge page last opened. */
    private RechargeCoinsActivityNew shown;

    /** The me tab, opened once. */
    private android.view.View tab;

    /** The balance on the page that the me tab's 我的钱包 row (obdario://mycredit) opens, once the server's answer shows. */
    private String balanceShown() throws InterruptedException {
        if (tab == null) {
            tab = com.obdario.me.view.MeTabJobTest.meTabOf(com.obdario.me.view.MeTabJobTest.openMeTab(me, "看钱包的人"));
            waitUntil(() -> com.obdario.standin.ShownTexts.listed(tab).contains("我的钱包"), "the me tab's menu");
        }
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(com.obdario.standin.ShownTexts.tap(com.obdario.me.view.MeTabJobTest.rowOf(tab, "我的钱包", R.id.rel_me_menu)));
        RechargeCoinsActivityNew recharge = Robolectric.buildActivity(RechargeCoinsActivityNew.class,
                waitForStart(RechargeCoinsActivityNew.class)).setup().get();
        shown = recharge;
        TextView coins = recharge.findViewById(R.id.tv_coin_left_value);
        String server = String.valueOf(serverCoins());
        waitUntil(() -> server.equals(coins.getText().toString()), "the server's coins shown");
        return coins.getText().toString();
    }

    private int serverCoins() {
        try {
            return request(me, "payment/credit", "type", "goldcoin").getJSONObject("data").getInt("goldcoin");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
