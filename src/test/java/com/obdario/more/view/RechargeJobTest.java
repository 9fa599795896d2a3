package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.R;
import com.obdario.network.api.ApiRequests;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet job "recharge coins": the recharge list hands the chosen product to the pay-method
 * page (ChooseRechargeWayActivity); a tap on Alipay commits an order (payment/order_commit) and
 * hands the order text to the Alipay SDK. The SDK stand-in never pays, so the page says the
 * recharge failed, does not go on to the success page, and the order stays unpaid with the coins
 * unchanged.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class RechargeJobTest extends BackendTestBase {

    private String me;
    private String[] account;

    @Before
    public void signIn() throws Exception {
        account = signedInAccount(nextMobile("135"), "充值的人", "1");
        me = account[0];
        useSession(account);
    }

    @Test
    public void anAlipayRechargeThatIsNotPaidAddsNoCoins() throws Exception {
        int coinsBefore = serverProfile().getInt("gold");
        ChooseRechargeWayActivity page = openPayPage("1");
        tapAlipay(page);

        assertEquals("充值失败，请稍后再试", waitForPageToast());
        assertFalse("no success page", startedAny(ChargeSuccessActivity.class));
        assertFalse(page.isFinishing());
        JSONObject order = json(ApiRequests.payCallback("1").data);
        assertEquals("an order was committed", 0, order.getInt("errno"));
        assertEquals("the order is not marked paid", "0", order.getJSONObject("data").getString("paid"));
        assertEquals(coinsBefore, serverProfile().getInt("gold"));
    }

    /** A product the server does not sell: no order, the server's reason is shown, nothing is paid. */
    @Test
    public void aProductTheServerRefusesShowsItsReason() throws Exception {
        ChooseRechargeWayActivity page = openPayPage("99");
        tapAlipay(page);

        assertEquals("商品不存在", waitForPageToast());
        assertFalse(startedAny(ChargeSuccessActivity.class));
        assertEquals(1, json(ApiRequests.payCallback("99").data).getInt("errno"));
    }

    /**
     * The recharge page that the me tab's 充值 (its link obdario://payment) opens lists the server's
     * products (product_list) with their coins and prices; a product chosen and the page's pay button
     * (Alipay, the server's selected_pay) commit an order that the pay stand-in leaves unpaid.
     */
    @Test
    public void theRechargePageListsTheServersProducts() throws Exception {
        RechargeCoinsActivityNew page = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(account, "充值的人", "充值", R.id.ll_me_nav,
                RechargeCoinsActivityNew.class);
        waitUntil(() -> texts(page.getWindow().getDecorView()).contains("980金币"), "the products listed");
        String rows = texts(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("60金币") && rows.contains("300金币"));
        assertTrue(rows, rows.contains("¥6|") && rows.contains("¥98|"));

        // the 300 coins chosen, then the page's pay button: an Alipay order that the pay stand-in leaves unpaid
        int coinsBefore = serverProfile().getInt("gold");
        android.view.View product = productRow(page.getWindow().getDecorView(), "300金币");
        Thread.sleep(600);
        assertTrue(com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(product)));
        Thread.sleep(600);
        assertTrue(com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(page.findViewById(R.id.tv_ensure))));
        waitUntil(() -> ApiRequests.payCallback("2").data.contains("\"errno\":0"), "the order committed");
        assertEquals("0", json(ApiRequests.payCallback("2").data).getJSONObject("data").getString("paid"));
        assertEquals(coinsBefore, serverProfile().getInt("gold"));
    }

    // ---- helpers ----

    private static String texts(android.view.View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The pay-method page as the recharge list opens it for a product. */
    private ChooseRechargeWayActivity openPayPage(String productId) {
        Intent intent = new Intent(app, ChooseRechargeWayActivity.class)
                .putExtra("goldcoin", "60金币")
                .putExtra("money", "6元")
                .putExtra("id", productId)
                .putExtra("pay_type", "alipay,wxpay");
        ChooseRechargeWayActivity page = Robolectric.buildActivity(ChooseRechargeWayActivity.class, intent).setup().get();
        ShadowToast.reset();
        return page;
    }

    /**
     * The Alipay row: the page sets no listener on it in code, its layout names the page's public
     * onClick(View) for the tap (android:onClick), so the tap arrives there.
     */
    private void tapAlipay(ChooseRechargeWayActivity page) {
        assertTrue(ShownTexts.tap(page.findViewById(R.id.alipay_layout)));
    }

    /** The text of the page's own toast (a custom view with tv_msg), once it shows. */
    private String waitForPageToast() throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Toast toast : shadowOf(app).getShownToasts()) {
                if (toast.getView() != null && toast.getView().findViewById(R.id.tv_msg) != null) {
                    return String.valueOf(((TextView) toast.getView().findViewById(R.id.tv_msg)).getText());
                }
            }
            Thread.sleep(50);
        }
        fail("the page showed no toast within " + WAIT_MS + " ms");
        return null;
    }

    private boolean startedAny(Class<?> screen) {
        return nextStartOf(screen) != null;
    }

    /**
     * The clickable part (layoutParent) of the product row that shows the text. (The generated row lays
     * layoutParent as a 48dp block beside the row's texts, not around them: a layout to mend.)
     */
    private static android.view.View productRow(android.view.View page, String text) {
        android.view.View row = com.obdario.standin.ShownTexts.withText(page, text);
        while (row != null && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        return row == null ? null : row.findViewById(R.id.layoutParent);
    }

    private static JSONObject json(String body) throws Exception {
        assertNotNull(body);
        return new JSONObject(body);
    }

    private JSONObject serverProfile() throws Exception {
        return new JSONObject(ApiRequests.getUserInfo(me).data);
    }
}
