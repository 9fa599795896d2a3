package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.target.ViewTarget;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.standin.BackendServer;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The wallet job "recharge coins": the recharge list hands the chosen product to the pay-method
 * page (ChooseRechargeWayActivity); a tap on Alipay commits an order (payment/order_commit) and
 * hands the order text to the Alipay SDK. The SDK stand-in never pays, so the page says the
 * recharge failed, does not go on to the success page, and the order stays unpaid with the coins
 * unchanged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ApplicationBase.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RechargeJobTest {

    private static final long WAIT_MS = 20000;
    private static BackendServer backend;
    private static int nextMobile = 1;

    private Application app;
    private String me;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0, new File("target/standin"));
        backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString("baseUrl", backend.getBaseDomain());
        PreferenceUtils.putBoolean(backend.getBaseDomain() + "_canUse", true);
        String mobile = String.format("135%08d", nextMobile++);
        me = backend.addAccount(mobile, "secret123", "充值的人", "1");
        String token = signInOnTheServer(mobile);
        SharePreferenceHelp.getInstance(app).setStringValue("userid", me);
        SharePreferenceHelp.getInstance(app).setStringValue("token", token);
        AppSession.getInstance().setUserId(me);
        AppSession.getInstance().setUserToken(token);
    }

    @After
    public void letTheNextStartSetGlidesTagId() throws Exception {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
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

    // ---- helpers ----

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
        page.onClick(page.findViewById(R.id.alipay_layout));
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
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject json(String body) throws Exception {
        assertNotNull(body);
        return new JSONObject(body);
    }

    private JSONObject serverProfile() throws Exception {
        return new JSONObject(ApiRequests.getUserInfo(me).data);
    }

    private static String signInOnTheServer(String mobile) throws Exception {
        String base = "https://u." + backend.getBaseDomain();
        read(base + "/verifycode.php?mobile=" + mobile);
        JSONObject login = new JSONObject(read(base + "/login.php?mobile=" + mobile + "&verifycode=" + backend.codeFor(mobile)));
        assertEquals(login.toString(), 0, login.getInt("errno"));
        return login.getString("token");
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
