package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.network.api.ApiRequests;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;

import com.obdario.me.view.MeTabJobTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The job "VIP": the me tab's "VIP会员" row carries the link obdario://viplist, which opens the VIP
 * centre (VipActivity); it shows the server's tiers (vipnew_info) with their products and rights; a
 * product's buy button opens the pay-method page for that product, and paying with Alipay commits
 * an order that the pay SDK stand-in leaves unpaid. (Nobility: AvatarFrameMallJobTest.)
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class VipJobTest extends BackendTestBase {

    @Test
    public void theMeTabsVipRowShowsTheTiersAndABuyStaysUnpaid() throws Exception {
        String[] account = signedInAccount(nextMobile("138"), "想当会员", "1");
        VipActivity page = MeTabJobTest.openFromTheMeTab(account, "想当会员", "VIP会员", R.id.rel_me_menu, VipActivity.class);
        waitUntil(() -> texts(page.getWindow().getDecorView()).contains("SVIP"), "the tiers");
        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("VIP", "1个月VIP", "¥30", "3个月VIP", "¥88", "昵称旁显示VIP标识")));

        View buy = findButtonWithText(page.getWindow().getDecorView(), "¥88");
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(buy)));
        Intent pay = waitForStart(ChooseRechargeWayActivity.class);
        assertEquals("12", pay.getStringExtra("id"));
        assertEquals("¥88", pay.getStringExtra("money"));

        ChooseRechargeWayActivity payPage = Robolectric.buildActivity(ChooseRechargeWayActivity.class, pay).setup().get();
        assertTrue(ShownTexts.tap(payPage.findViewById(R.id.alipay_layout)));
        waitUntil(() -> {
            JSONObject order = json(ApiRequests.payCallback("12").data);
            return order.optInt("errno", -1) == 0;
        }, "the VIP order committed");
        assertEquals("0", json(ApiRequests.payCallback("12").data).getJSONObject("data").getString("paid"));
    }

    /** The tiers' pages keep the buy buttons of the products: the one that shows the price. */
    private static View findButtonWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButtonWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    private static JSONObject json(String body) {
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
