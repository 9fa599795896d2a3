package com.obdario.live.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.live.entity.LiveCar;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The job "cars": the me tab's car row (座驾商城) opens CarStoreActivity, which lists the
 * server's cars by tab (car_shoping_list.php); a tapped car opens its detail page
 * (car_shoping_detail.php: its name and price, its title 购买座驾 on the title bar's backdrop), whose buy button
 * (购买) goes to the pay page (the car and
 * its price); the pay stand-in leaves its order unpaid, so the garage (car_barn.php) stays empty until the pay
 * service notifies the order paid. The shop's 我的座驾 then lists the car, whose 装备 makes it the car shown as its
 * owner enters a room (live/init's mycar).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the pay page's picture
public class CarStoreJobTest extends BackendTestBase {

    @Test
    public void aCarFromTheShopOpensItsDetailAndThePayPage() throws Exception {
        String[] me = signedInAccount("车迷");
        // the me tab's car row (座驾商城, type car) opens the shop
        CarStoreActivity shop = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(me, "车迷", "座驾商城", R.id.rel_me_menu, CarStoreActivity.class);
        SuperGridView classic = shop.findViewById(R.id.first_listview);
        SuperGridView noble = shop.findViewById(R.id.second_listview);
        waitUntil(() -> cells(noble) == 2, "the cars");
        assertEquals(2, cells(classic));

        View window = shop.getWindow().getDecorView();
        assertInside(window, "小绵羊");
        assertInside(window, "南瓜车");

        // the blank cell that evens out the noble tab's one car opens nothing
        ShownTexts.tap(cell(noble, 1));
        assertNull(nextStartOf(CarDetailActivity.class));

        // two cars looked at: each detail shows its name and price; the first is left by its back arrow
        CarDetailActivity detail = null;
        for (int car = 0; car < 2; car++) {
            if (detail != null) {
                ShownTexts.tap(detail.findViewById(R.id.iv_left));
                assertTrue(detail.isFinishing());
            }
            ShownTexts.tap(cell(classic, car));
            Intent toDetail = nextStartOf(CarDetailActivity.class);
            assertEquals(car == 0 ? "101" : "102", toDetail.getStringExtra("carid"));
            detail = Robolectric.buildActivity(CarDetailActivity.class, toDetail).setup().get();
            TextView name = detail.findViewById(R.id.tv_name);
            String wanted = car == 0 ? "小绵羊" : "跑车";
            waitUntil(() -> wanted.equals(name.getText().toString()), "the car's detail");
            assertInside(detail.getWindow().getDecorView(), wanted);
            assertInside(detail.getWindow().getDecorView(), car == 0 ? "300金币" : "1200金币");
            // the title on its bar's backdrop (the bar's container holds it), the buy button's word; no words of ids
            View bar = detail.findViewById(R.id.rel_commontitleView);
            android.graphics.Rect barRect = new android.graphics.Rect();
            android.graphics.Rect titleRect = new android.graphics.Rect();
            assertTrue(bar.getGlobalVisibleRect(barRect) && bar.getBackground() != null
                    && ShownTexts.withText(bar, "购买座驾").getGlobalVisibleRect(titleRect) && barRect.contains(titleRect));
            assertInside(detail.getWindow().getDecorView(), "购买");
            assertNull(ShownTexts.withText(detail.getWindow().getDecorView(), "gift gifts"));
            assertNull(ShownTexts.withText(detail.getWindow().getDecorView(), "buy"));
        }

        Thread.sleep(600);
        ShownTexts.tapText(detail.getWindow().getDecorView(), "购买");   // the buy button, by its word
        Intent toPay = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseRechargeWayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("102", ((LiveCar) toPay.getSerializableExtra("carInfo")).getId());
        // the pay page shows the car and its price; the pay stand-in leaves it unpaid, so the garage stays empty
        ChooseRechargeWayActivity pay = Robolectric.buildActivity(ChooseRechargeWayActivity.class, toPay).setup().get();
        idle();
        assertInside(pay.getWindow().getDecorView(), "跑车");
        assertInside(pay.getWindow().getDecorView(), "1200金币");
        com.obdario.me.view.MeTabJobTest.drawn(pay.getWindow().getDecorView(), "car-pay");
        assertEquals(0, request(me, "live/car_barn", "userid", me[0]).getJSONObject("data").getJSONArray("mycarlist").length());

        // the pay page's 支付宝 commits the car's order, which the pay stand-in leaves unpaid: still no car
        ShownTexts.tap(pay.findViewById(R.id.alipay_layout));
        waitUntil(() -> answer(me, "payment/pay_callback", "product_id", "car102").has("data"), "the car's order");
        String order = answer(me, "payment/pay_callback", "product_id", "car102").getJSONObject("data").getString("order_id");
        assertEquals(0, request(me, "live/car_barn", "userid", me[0]).getJSONObject("data").getJSONArray("mycarlist").length());
        // the pay service's notice that the order is paid (only it sends one: this test's own call)
        assertEquals(0, request(null, "payment/notify", "order_id", order).getInt("errno"));
        // the shop's 我的座驾: the car bought, its 装备 shows it; the car that its owner enters a room with
        Thread.sleep(600);
        ShownTexts.tapText(shop.getWindow().getDecorView(), "我的座驾");
        CarBarnActivity garage = Robolectric.buildActivity(CarBarnActivity.class, waitForStart(CarBarnActivity.class)).setup().get();
        waitUntil(() -> ShownTexts.withText(garage.getWindow().getDecorView(), "跑车") != null, "the car in the garage");
        assertInside(garage.getWindow().getDecorView(), "跑车");
        ShownTexts.tap(ShownTexts.scrolledTo(garage.findViewById(R.id.tv_car_action)));
        waitUntil(() -> answer(me, "live/init").optJSONObject("data").optJSONObject("mycar") != null, "the car shown");
        assertEquals("跑车", answer(me, "live/init").getJSONObject("data").getJSONObject("mycar").getString("carname"));
        waitUntil(() -> ShownTexts.withText(garage.getWindow().getDecorView(), "卸下") != null, "the car in use");   // (its 卸下 takes it off)
        assertInside(garage.getWindow().getDecorView(), "卸下");
        com.obdario.me.view.MeTabJobTest.drawn(garage.getWindow().getDecorView(), "car-garage");
    }

    /** One's own garage, from the shop's 我的座驾: its store entry leads back to the shop. */
    @Test
    public void theOwnGaragesStoreEntryOpensTheShop() throws Exception {
        String[] me = signedInAccount("车库");
        CarStoreActivity shop = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(me, "车库", "座驾商城", R.id.rel_me_menu, CarStoreActivity.class);
        Thread.sleep(600);
        ShownTexts.tapText(shop.getWindow().getDecorView(), "我的座驾");
        CarBarnActivity garage = Robolectric.buildActivity(CarBarnActivity.class, waitForStart(CarBarnActivity.class)).setup().get();
        idle();
        shadowOf(app).clearNextStartedActivities();
        ShownTexts.tap(ShownTexts.scrolledTo(garage.findViewById(R.id.store_tv)));
        waitForStart(CarStoreActivity.class);
        assertTrue(garage.isFinishing());
    }

    /** The stand-in's answer to the account's request. */
    private static org.json.JSONObject answer(String[] account, String endpoint, String... params) {
        try {
            return request(account, endpoint, params);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The text shown whole inside the window, the page scrolled to it. */
    private static void assertInside(View root, String text) {
        View view = ShownTexts.withText(root, text);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(text + " inside the window " + ShownTexts.texts(root), view != null
                && ShownTexts.scrolledTo(view).getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && shown.height() > 0);
    }

    private static int cells(SuperGridView grid) {
        int count = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            count += ((ViewGroup) grid.getChildAt(i)).getChildCount();
        }
        return count;
    }

    private static View cell(SuperGridView grid, int position) {
        ViewGroup row = (ViewGroup) grid.getChildAt(position / 2);
        return row.getChildAt(position % 2);
    }
}
