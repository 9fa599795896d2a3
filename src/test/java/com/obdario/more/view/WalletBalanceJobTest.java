package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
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
 * refused and the balance stays.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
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

        assertEquals(3, request(me, "gift/gift_send", "id", "3", "userid", friend, "num", "2").getInt("errno"));
        assertEquals("901", balanceShown());
        assertEquals(901, request(me, "payment/credit", "type", "goldcoin").getJSONObject("data").getInt("goldcoin"));
    }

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
