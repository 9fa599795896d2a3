package com.obdario.live.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
 * (car_shoping_detail.php), whose buy button goes to the pay page; the pay stand-in leaves it
 * unpaid, so the garage (car_barn.php) stays empty.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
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

        // the blank cell that evens out the noble tab's one car opens nothing
        ShownTexts.tap(cell(noble, 1));
        assertNull(nextStartOf(CarDetailActivity.class));

        ShownTexts.tap(cell(classic, 1));
        Intent toDetail = nextStartOf(CarDetailActivity.class);
        assertEquals("102", toDetail.getStringExtra("carid"));
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, toDetail).setup().get();
        TextView name = detail.findViewById(R.id.tv_name);
        waitUntil(() -> "跑车".equals(name.getText().toString()), "the car's detail");

        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(detail.findViewById(R.id.tv_buy)));
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseRechargeWayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("102", ((LiveCar) pay.getSerializableExtra("carInfo")).getId());
        assertEquals(0, request(me, "live/car_barn", "userid", me[0]).getJSONObject("data").getJSONArray("mycarlist").length());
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
