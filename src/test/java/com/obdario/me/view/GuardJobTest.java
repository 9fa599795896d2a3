package com.obdario.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.WatchNewActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The job "guard a user": a user guards those they gave gifts to, and the one who gave a user
 * the most is that user's guardian angel. The guard page (WatchNewActivity, opened from the me tab's
 * "守护" entry) lists those the user guards ("我守护") and those who guard them ("守护我").
 */
public class GuardJobTest extends BackendTestBase {

    @Test
    public void theGuardPageListsWhomTheUserGuardsAndWhoGuardsThem() throws Exception {
        String[] star = signedInAccount(nextMobile("137"), "明星", "2");
        String[] friend = signedInAccount(nextMobile("137"), "好友", "2");
        String[] rival = signedInAccount(nextMobile("137"), "对手", "1");
        String[] me = signedInAccount(nextMobile("137"), "守护者", "1");
        assertEquals(0, request(me, "gift/gift_send", "id", "2", "userid", star[0], "num", "1").getInt("errno"));
        assertEquals(0, request(me, "gift/gift_send", "id", "3", "userid", friend[0], "num", "1").getInt("errno"));
        // a gift beyond the coins left is refused and guards no one
        assertEquals(502, request(me, "gift/gift_send", "id", "3", "userid", friend[0], "num", "1").getInt("errno"));
        assertEquals(0, request(rival, "gift/gift_send", "id", "3", "userid", star[0], "num", "1").getInt("errno"));

        JSONArray mine = request(me, "friend/mywatch").getJSONArray("data");
        assertEquals(2, mine.length());
        assertEquals(friend[0], mine.getJSONObject(0).getString("userid"));
        assertEquals("520", mine.getJSONObject(0).getString("friendly"));

        // the me tab's top row: 守护
        WatchNewActivity page = MeTabJobTest.openFromTheMeTab(me, "守护者", "守护", com.obdario.R.id.ll_me_nav, WatchNewActivity.class);
        waitUntil(() -> texts(page.getWindow().getDecorView()).contains("明星"), "the users guarded");
        List<String> shown = texts(page.getWindow().getDecorView());
        // the friend, whose angel the user is, heads the page with the coins given; the star,
        // whose angel is the rival, is listed below among those the user guards
        assertEquals("520", ((android.widget.TextView) page.findViewById(com.obdario.R.id.friendly_text)).getText().toString());
        assertEquals("守护天使", ((android.widget.TextView) page.findViewById(com.obdario.R.id.honor_text)).getText().toString());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("明星", "99", "守护")));
        // whom the user guards is named: the header (the friend, whose angel the user is) and the star's row
        for (String named : new String[]{"你是好友的守护天使", "你在守护明星"}) {
            android.view.View seen = com.obdario.standin.ShownTexts.withText(page.getWindow().getDecorView(), named);
            assertTrue(named + " in " + shown, seen != null && MeTabJobTest.insideTheWindow(com.obdario.standin.ShownTexts.scrolledTo(seen)));
        }

        JSONObject starsGuards = request(star, "friend/watchme");
        assertEquals(rival[0], starsGuards.getJSONArray("data").getJSONObject(0).getString("userid"));
        assertEquals("1", starsGuards.getJSONArray("data").getJSONObject(0).getString("is_angel"));
        assertEquals("0", starsGuards.getJSONArray("data").getJSONObject(1).getString("is_angel"));
    }

    /**
     * A profile shows its user's guardian angel (the start configuration's angel_enable, the
     * profile's watch_angle); a tap on it opens the guard page (GuardDetailActivity) for that
     * user, whose guards the stand-in lists (friend/watchlist) under the angel. A profile without
     * an angel opens the guard dialog, whose button makes the viewer the angel for the price it shows; a guard beyond
     * the coins offers recharging, whose 去充值 opens the recharge page.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the dialog's picture
    public void aProfilesGuardianAngelOpensItsGuardPage() throws Exception {
        String[] star = signedInAccount(nextMobile("137"), "被守护", "2");
        String[] fan = signedInAccount(nextMobile("137"), "大粉丝", "1");
        String[] other = signedInAccount(nextMobile("137"), "小粉丝", "1");
        String[] viewer = signedInAccount(nextMobile("137"), "路人甲", "1");
        String[] she = signedInAccount(nextMobile("137"), "小姐姐", "2");
        assertEquals(0, request(fan, "gift/gift_send", "id", "3", "userid", star[0], "num", "1").getInt("errno"));
        assertEquals(0, request(other, "gift/gift_send", "id", "2", "userid", star[0], "num", "1").getInt("errno"));
        assertEquals(0, request(other, "gift/gift_send", "id", "3", "userid", fan[0], "num", "1").getInt("errno"));
        photo(other, 0xFFCC6633);   // the fan's angel has a photo
        photo(star, 0xFF3366CC);   // the profiles' own users too: the header's large photo above the angel
        photo(fan, 0xFF3366CC);
        useSession(viewer);
        ApplicationBase.userInfo = profile(viewer[0], "路人甲", "1");
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            // the star's angel is the fan, the fan's is the other one
            for (String[][] pair : new String[][][]{{star, fan}, {fan, other}}) {
                String angelName = nickname(pair[1]);
                com.obdario.nearby.view.UserInfoDetailActivity page = openProfile(pair[0][0]);
                android.view.View angel = page.findViewById(com.obdario.R.id.guard_angel_view);
                // the slot shows the angel (its avatar under 守护天使) that the profile carries
                waitUntil(() -> angel.isShown() && texts(angel).contains("守护天使") && page.userInfo.getWatch_angle() != null
                        && angelName.equals(page.userInfo.getWatch_angle().getNickname()), "the angel on the profile");
                // the angel's avatar (its photo, when it has one) and 守护天使 inside the window, under the user's large photo once loaded
                android.widget.ImageView large = page.findViewById(com.obdario.R.id.avatar_large_view);
                waitUntil(() -> large.getDrawable() != null && large.getHeight() > 0 && drawsColour(large, 0xFF3366CC), "the profile's large photo");
                android.view.View face = angel.findViewById(com.obdario.R.id.avatar_image_4);
                waitUntil(() -> pair[1] != other || drawsColour(face, 0xFFCC6633), "the angel's photo in its avatar");
                for (android.view.View part : new android.view.View[]{face, com.obdario.standin.ShownTexts.withText(angel, "守护天使")}) {
                    assertTrue(part + " inside the window", MeTabJobTest.insideTheWindow(com.obdario.standin.ShownTexts.scrolledTo(part)));
                }
                MeTabJobTest.drawn(page.getWindow().getDecorView(), "guard-angel-" + angelName);
                org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
                Thread.sleep(600);
                assertTrue(com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(angel.findViewById(com.obdario.R.id.container_layout))));
                Intent opened = waitForStart(com.obdario.view.activity.GuardDetailActivity.class);
                assertEquals(pair[0][0], opened.getStringExtra("userid"));
                assertEquals(pair[0][0], ((UserInfo) opened.getSerializableExtra("userinfo")).getUserid());
                // the guard page names the angel, from friend/watchlist's angel_info
                android.app.Activity guard = org.robolectric.Robolectric.buildActivity(
                        com.obdario.view.activity.GuardDetailActivity.class, opened).setup().get();
                waitUntil(() -> texts(guard.getWindow().getDecorView()).contains(angelName), "the angel on the guard page");
            }
            assertEquals(fan[0], request(viewer, "friend/watchlist", "userid", star[0], "offset", "0", "limit", "20")
                    .getJSONObject("angel_info").getString("userid"));
            assertEquals(2, request(viewer, "friend/watchlist", "userid", star[0], "offset", "0", "limit", "20")
                    .getJSONArray("data").length());

            // users without an angel: the profile's slot shows 守护她 (a woman's) or 守护他 (a man's) beside its square; the tap on it
            // opens the guard dialog (get_userinfo_guard) with the price; closed on hers, on his its button makes the viewer his angel (watch_user)
            com.obdario.common.activity.ShowGuardDialogActivity dialog = null;
            for (int round = 0; round < 2; round++) {
                String prompt = round == 0 ? "守护她" : "守护他";
                android.view.View empty = openProfile((round == 0 ? she : other)[0]).findViewById(com.obdario.R.id.guard_angel_view);
                waitUntil(() -> com.obdario.standin.ShownTexts.withText(empty, prompt) != null, prompt + " in the slot");
                assertTrue(MeTabJobTest.insideTheWindow(com.obdario.standin.ShownTexts.scrolledTo(com.obdario.standin.ShownTexts.withText(empty, prompt))));
                MeTabJobTest.drawn(empty.getRootView(), "guard-empty-" + round);
                org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
                Thread.sleep(600);
                com.obdario.standin.ShownTexts.tapText(empty, prompt);
                Intent asked = waitForStart(com.obdario.common.activity.ShowGuardDialogActivity.class);
                dialog = Robolectric.buildActivity(com.obdario.common.activity.ShowGuardDialogActivity.class, asked).setup().get();
                if (round == 0) {
                    dialog.onBackPressed();   // closed without guarding: nothing paid
                    idle();
                    assertEquals(1000, request(viewer, "u/userinfo", "userid", viewer[0]).getInt("gold"));
                }
            }
            android.view.View shown = dialog.getWindow().getDecorView();
            waitUntil(() -> shown.getHeight() > 0, "the dialog laid out");
            assertTrue(texts(shown).toString(), texts(shown).containsAll(java.util.Arrays.asList("TA还没有守护天使，送出100金币即可守护TA", "守护TA", "(100金币)")));
            com.obdario.me.view.MeTabJobTest.drawn(shown, "guard-dialog");
            Thread.sleep(1100);
            assertTrue(com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(dialog.findViewById(com.obdario.R.id.button_layout))));
            waitForToast("守护成功，你已成为小粉丝的守护天使");
            assertEquals(viewer[0], request(viewer, "u/userinfo", "userid", other[0]).getJSONObject("watch_angle").getString("userid"));
            assertEquals(900, request(viewer, "u/userinfo", "userid", viewer[0]).getInt("gold"));

            // the mistake: her guard (100) beyond the coins left after gifts (83) offers recharging, nothing charged
            assertEquals(0, request(viewer, "gift/gift_send", "id", "3", "userid", other[0], "num", "1").getInt("errno"));
            assertEquals(0, request(viewer, "gift/gift_send", "id", "2", "userid", other[0], "num", "3").getInt("errno"));
            android.view.View hers = openProfile(she[0]).findViewById(com.obdario.R.id.guard_angel_view);
            waitUntil(() -> com.obdario.standin.ShownTexts.withText(hers, "守护她") != null, "守护她 in the slot");
            assertTrue(MeTabJobTest.insideTheWindow(com.obdario.standin.ShownTexts.scrolledTo(com.obdario.standin.ShownTexts.withText(hers, "守护她"))));
            org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.tapText(hers, "守护她");
            com.obdario.common.activity.ShowGuardDialogActivity poor = Robolectric.buildActivity(com.obdario.common.activity.ShowGuardDialogActivity.class,
                    waitForStart(com.obdario.common.activity.ShowGuardDialogActivity.class)).setup().get();
            waitUntil(() -> poor.getWindow().getDecorView().getHeight() > 0, "the dialog laid out");
            Thread.sleep(1100);
            org.robolectric.shadows.ShadowDialog.reset();
            assertTrue(com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(poor.findViewById(com.obdario.R.id.button_layout))));
            waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), "the recharge popup");
            android.view.View asked = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
            idle();
            for (String words : new String[]{"您的金币余额不足，充值有惊喜。", "去充值"}) {
                assertTrue(words + " among " + texts(asked), MeTabJobTest.insideTheWindow(com.obdario.standin.ShownTexts.withText(asked, words)));
            }
            MeTabJobTest.drawn(asked, "guard-recharge");
            assertEquals(83, request(viewer, "u/userinfo", "userid", viewer[0]).getInt("gold"));
            org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
            Thread.sleep(600);
            assertTrue(com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.withText(asked, "去充值")));   // the popup's 去充值: the recharge page
            waitForStart(com.obdario.more.view.RechargeCoinsActivityNew.class);
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * The job "put out one's angel": her profile's angel opens her guard page (GuardDetailActivity), whose 我要守护 opens
     * the guard dialog; its 踢除守护, confirmed, asks friend/reject_watch for the angel, and she has no angel then: his
     * view of her slot offers 守护她 again, his 守护 page lists only the other one he guards. Two angels are put out one
     * after the other; the harmless mistake: the first confirmation cancelled (取消), which leaves the angel.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the dialog's picture
    public void theGuardedUserPutsOutHerAngel() throws Exception {
        String[] she = signedInAccount(nextMobile("137"), "小芳", "2");
        String[] first = signedInAccount(nextMobile("137"), "前守护", "1");
        String[] second = signedInAccount(nextMobile("137"), "后守护", "1");
        String[] other = signedInAccount(nextMobile("137"), "别人", "2");
        assertEquals(0, request(first, "user/watch_user", "userid", she[0]).getInt("errno"));
        assertEquals(0, request(first, "gift/gift_send", "id", "2", "userid", other[0], "num", "1").getInt("errno"));
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            signedInAs(she, "小芳", "2");
            for (String[] angel : new String[][]{first, second}) {
                if (angel == second) {
                    assertEquals(0, request(second, "user/watch_user", "userid", she[0]).getInt("errno"));
                }
                com.obdario.common.activity.ShowGuardDialogActivity dialog = guardDialogOf(guardPageFromTheProfile(she[0], nickname(angel)));
                android.view.View remove = dialog.findViewById(com.obdario.R.id.remove_layout);
                assertEquals("踢除守护", ((android.widget.TextView) dialog.findViewById(com.obdario.R.id.remove_text)).getText().toString());
                assertTrue(MeTabJobTest.insideTheWindow(remove));
                MeTabJobTest.drawn(dialog.getWindow().getDecorView(), "guard-put-out-" + nickname(angel));
                org.robolectric.shadows.ShadowToast.reset();   // the first round's toast gone
                for (String answer : angel == first ? new String[]{"取消", "确认"} : new String[]{"确认"}) {
                    answered(remove, answer);
                    if (answer.equals("取消")) {
                        assertEquals(angel[0], angelOf(she));
                    }
                }
                waitForToast("已踢除守护");
                assertTrue(dialog.isFinishing());
                assertEquals(null, angelOf(she));
            }
            assertEquals(other[0], request(first, "friend/mywatch").getJSONArray("data").getJSONObject(0).getString("userid"));
            assertEquals(1, request(first, "friend/mywatch").getJSONArray("data").length());
            assertEquals(0, request(second, "friend/mywatch").getJSONArray("data").length());
            // his view of her slot: 守护她 again
            signedInAs(first, "前守护", "1");
            android.view.View slot = openProfile(she[0]).findViewById(com.obdario.R.id.guard_angel_view);
            waitUntil(() -> com.obdario.standin.ShownTexts.withText(slot, "守护她") != null, "守护她 in her slot");
            assertTrue(MeTabJobTest.insideTheWindow(com.obdario.standin.ShownTexts.scrolledTo(com.obdario.standin.ShownTexts.withText(slot, "守护她"))));
        } finally {
            for (org.robolectric.android.controller.ActivityController<?> screen : opened) {
                screen.pause().stop().destroy();   // the profiles' accost pulses end
            }
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
            // the frame that the paused clock still owes (its traversal holds back the looper's other messages)
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        }
        // his 守护 page: the other one he guards, not her
        WatchNewActivity page = MeTabJobTest.openFromTheMeTab(first, "前守护", "守护", com.obdario.R.id.ll_me_nav, WatchNewActivity.class);
        waitUntil(() -> texts(page.getWindow().getDecorView()).contains("你是别人的守护天使"), "the users he guards");
        MeTabJobTest.drawn(page.getWindow().getDecorView(), "guard-put-out-his-page");
        assertTrue(texts(page.getWindow().getDecorView()).toString(), !texts(page.getWindow().getDecorView()).toString().contains("小芳"));
    }

    /**
     * The job "the angel's own guard dialog", from her profile's angel (his own), its guard page's 我要守护: the
     * dialog offers 匿名守护 (friend/dissolve_watch type 1), after which others see the angel masked and the dialog
     * offers 取消匿名守护 (type 2, undone); its 提升亲密度 opens the gift page for her, whose rose reaches her; its
     * 解除守护 (dissolve_watch without type) ends the guard. The harmless mistake: 解除守护's confirmation cancelled first.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the dialog's picture
    public void theAngelHidesRaisesTheIntimacyAndEndsHisGuard() throws Exception {
        String[] she = signedInAccount(nextMobile("137"), "心上人", "2");
        String[] he = signedInAccount(nextMobile("137"), "守护神", "1");
        String[] viewer = signedInAccount(nextMobile("137"), "旁观者", "1");
        assertEquals(0, request(he, "user/watch_user", "userid", she[0]).getInt("errno"));
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            signedInAs(he, "守护神", "1");
            com.obdario.view.activity.GuardDetailActivity guardPage = guardPageFromTheProfile(she[0], "守护神");
            for (String[] step : new String[][]{{"匿名守护", "已匿名守护", "1"}, {"取消匿名守护", "已取消匿名守护", "0"}}) {
                com.obdario.common.activity.ShowGuardDialogActivity dialog = guardDialogOf(guardPage);
                android.widget.TextView anonymity = dialog.findViewById(com.obdario.R.id.anonymity_text);
                assertEquals(step[0], anonymity.getText().toString());
                assertEquals("提升亲密度", ((android.widget.TextView) dialog.findViewById(com.obdario.R.id.button_text)).getText().toString());
                assertTrue(MeTabJobTest.insideTheWindow(anonymity));
                MeTabJobTest.drawn(dialog.getWindow().getDecorView(), "guard-own-" + step[2]);
                answered(dialog.findViewById(com.obdario.R.id.anonymity_layout), "确认");
                waitForToast(step[1]);
                assertEquals(step[2], request(viewer, "u/userinfo", "userid", she[0]).getJSONObject("watch_angle").getString("anonymity"));
                waitUntil(() -> step[2].equals(((com.obdario.nearby.view.userinfoview.UserinfoGuardAngelView3) guardPage.findViewById(com.obdario.R.id.guardAngelView))
                        .getUserGuardInfo().getAnonymity()), "the guard page reloaded");
                if (step[2].equals("1")) {   // others see the anonymous angel on her profile: its mask and mark over its avatar
                    signedInAs(viewer, "旁观者", "1");
                    android.view.View slot = openProfile(she[0]).findViewById(com.obdario.R.id.guard_angel_view);
                    waitUntil(() -> slot.findViewById(com.obdario.R.id.anonymous_mask).isShown(), "the anonymous angel");
                    for (int part : new int[]{com.obdario.R.id.anonymous_mask, com.obdario.R.id.anonymous_icon}) {
                        assertTrue(MeTabJobTest.insideTheWindow(com.obdario.standin.ShownTexts.scrolledTo(slot.findViewById(part))));
                    }
                    MeTabJobTest.drawn(slot.getRootView(), "guard-anonymous");
                    signedInAs(he, "守护神", "1");
                }
            }
            // 提升亲密度: the gift page for her, whose rose (its first gift) reaches her
            com.obdario.common.activity.ShowGuardDialogActivity dialog = guardDialogOf(guardPage);
            org.robolectric.Shadows.shadowOf(app).clearStartedServices();
            Thread.sleep(1100);
            assertTrue(com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(dialog.findViewById(com.obdario.R.id.button_layout))));
            Intent shopStart = waitForStart(com.obdario.chat.activity.GiftShopActivity.class);
            assertEquals(she[0], shopStart.getStringExtra("userId"));
            com.obdario.chat.activity.GiftShopActivity shop = Robolectric.buildActivity(com.obdario.chat.activity.GiftShopActivity.class, shopStart).setup().get();
            Robolectric.buildService(com.obdario.chat.asynctask.GetGiftListIntentService.class, org.robolectric.Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            android.widget.GridView[] grid = new android.widget.GridView[1];
            waitUntil(() -> (grid[0] = shop.findViewById(com.obdario.R.id.viewPager).findViewById(com.obdario.R.id.gv_gift)) != null
                    && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0 && com.obdario.standin.ShownTexts.row(grid[0], 0) != null, "the gift page's gifts");
            MeTabJobTest.drawn(shop.getWindow().getDecorView(), "guard-gift-page");
            Thread.sleep(600);
            assertTrue(com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.row(grid[0], 0)));
            com.obdario.chat.activity.GiftDetailActivity detail = Robolectric.buildActivity(com.obdario.chat.activity.GiftDetailActivity.class,
                    waitForStart(com.obdario.chat.activity.GiftDetailActivity.class)).setup().get();
            org.robolectric.Shadows.shadowOf(app).clearStartedServices();
            Thread.sleep(600);
            assertTrue(com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(detail.findViewById(com.obdario.R.id.primary_button))));
            Robolectric.buildService(com.obdario.chat.asynctask.SendGiftIntentService.class, org.robolectric.Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            waitUntil(() -> {
                try {
                    return request(she, "u/userinfo").optInt("received_gifts") == 1;   // (no field before her first gift)
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }, "the rose with her");
            assertEquals("110", request(he, "friend/mywatch").getJSONArray("data").getJSONObject(0).getString("friendly"));

            // 解除守护: the mistake (取消) leaves the guard, 确认 ends it
            dialog = guardDialogOf(guardPageFromTheProfile(she[0], "守护神"));
            android.view.View remove = dialog.findViewById(com.obdario.R.id.remove_layout);
            assertEquals("解除守护", ((android.widget.TextView) dialog.findViewById(com.obdario.R.id.remove_text)).getText().toString());
            assertTrue(MeTabJobTest.insideTheWindow(remove));
            answered(remove, "取消");
            assertEquals(he[0], angelOf(she));
            answered(remove, "确认");
            waitForToast("已解除守护");
            assertEquals(null, angelOf(she));
            assertEquals(0, request(he, "friend/mywatch").getJSONArray("data").length());
            android.view.View slot = openProfile(she[0]).findViewById(com.obdario.R.id.guard_angel_view);
            waitUntil(() -> com.obdario.standin.ShownTexts.withText(slot, "守护她") != null, "守护她 in her slot");
            assertTrue(MeTabJobTest.insideTheWindow(com.obdario.standin.ShownTexts.scrolledTo(com.obdario.standin.ShownTexts.withText(slot, "守护她"))));
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /** Signed in as the account, as the login leaves the app: its session, its user and its login kept. */
    private static void signedInAs(String[] account, String nickname, String gender) {
        useSession(account);
        ApplicationBase.userInfo = profile(account[0], nickname, gender);
        com.obdario.user.model.UserLoginInfo login = new com.obdario.user.model.UserLoginInfo();
        login.setUserid(account[0]);
        login.setToken(account[1]);
        ApplicationBase.userLoginInfo = login;
    }

    /** The user's angel on the server (her profile's watch_angle), or null. */
    private static String angelOf(String[] account) throws Exception {
        JSONObject profile = request(account, "u/userinfo", "userid", account[0]);
        return profile.has("watch_angle") ? profile.getJSONObject("watch_angle").getString("userid") : null;
    }

    /** Her guard page (GuardDetailActivity), from her profile's angel (of that name) tapped. */
    private com.obdario.view.activity.GuardDetailActivity guardPageFromTheProfile(String userId, String angelName) throws Exception {
        com.obdario.nearby.view.UserInfoDetailActivity page = openProfile(userId);
        android.view.View angel = page.findViewById(com.obdario.R.id.guard_angel_view);
        waitUntil(() -> angel.isShown() && page.userInfo.getWatch_angle() != null && angelName.equals(page.userInfo.getWatch_angle().getNickname()), "the angel on the profile");
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(angel.findViewById(com.obdario.R.id.container_layout))));
        opened.add(Robolectric.buildActivity(com.obdario.view.activity.GuardDetailActivity.class,
                waitForStart(com.obdario.view.activity.GuardDetailActivity.class)).setup());
        return (com.obdario.view.activity.GuardDetailActivity) opened.get(opened.size() - 1).get();
    }

    /** The guard dialog from the guard page's 我要守护. */
    private com.obdario.common.activity.ShowGuardDialogActivity guardDialogOf(com.obdario.view.activity.GuardDetailActivity guardPage) throws Exception {
        android.widget.TextView button = guardPage.findViewById(com.obdario.R.id.tv_guard_other);
        waitUntil(() -> "我要守护".contentEquals(button.getText()) && MeTabJobTest.insideTheWindow(button), "我要守护 on the guard page");
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        Thread.sleep(1100);
        assertTrue(com.obdario.standin.ShownTexts.tap(button));
        com.obdario.common.activity.ShowGuardDialogActivity dialog = Robolectric.buildActivity(com.obdario.common.activity.ShowGuardDialogActivity.class,
                waitForStart(com.obdario.common.activity.ShowGuardDialogActivity.class)).setup().get();
        waitUntil(() -> dialog.getWindow().getDecorView().getHeight() > 0, "the dialog laid out");
        return dialog;
    }

    /** The dialog's button tapped, and its confirmation answered (确认 or 取消) by a tap. */
    private void answered(android.view.View button, String answer) throws Exception {
        org.robolectric.shadows.ShadowDialog.reset();
        Thread.sleep(1100);
        assertTrue(com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(button)));
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), "the confirmation");
        android.view.View asked = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        idle();
        android.view.View choice = com.obdario.standin.ShownTexts.withText(asked, answer);
        assertTrue(answer + " among " + texts(asked), choice != null && MeTabJobTest.insideTheWindow(choice));
        Thread.sleep(600);
        assertTrue(com.obdario.standin.ShownTexts.tap(choice));
        idle();
    }

    /** The account's photo as the app uploads it: the picture put on the object storage, its key given to upimg.php. */
    public static void photo(String[] account, int colour) throws Exception {
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        String key = "avatar/" + account[0] + ".jpg";
        javax.net.ssl.HttpsURLConnection put = (javax.net.ssl.HttpsURLConnection) new java.net.URL("https://"
                + com.obdario.standin.ObjectStore.BUCKET + "." + backend.getBaseDomain() + "/" + key).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, put.getOutputStream());
        assertEquals(200, put.getResponseCode());
        assertEquals(0, request(account, "user/upimg", "avatar_url", key).getInt("errno"));
    }

    /** The view, drawn, has about that colour at its middle. */
    private static boolean drawsColour(android.view.View view, int colour) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        int middle = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        return Math.abs(android.graphics.Color.red(middle) - android.graphics.Color.red(colour)) + Math.abs(android.graphics.Color.blue(middle) - android.graphics.Color.blue(colour)) < 30;
    }

    private static String nickname(String[] account) throws Exception {
        return request(account, "u/userinfo", "userid", account[0]).getString("nickname");
    }

    /** The screens opened by the jobs' taps, closed at their end. */
    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    private com.obdario.nearby.view.UserInfoDetailActivity openProfile(String userId) throws Exception {
        org.robolectric.android.controller.ActivityController<com.obdario.nearby.view.UserInfoDetailActivity> screen = Robolectric.buildActivity(
                com.obdario.nearby.view.UserInfoDetailActivity.class, new Intent().putExtra("userid", userId)).setup();
        opened.add(screen);
        com.obdario.nearby.view.UserInfoDetailActivity profile = screen.get();
        waitUntil(() -> profile.userInfo != null && userId.equals(profile.userInfo.getUserid()), "the profile's user");
        return profile;
    }


    private static UserInfo profile(String userId, String nickname, String gender) {
        UserInfo profile = new UserInfo();
        profile.setUserid(userId);
        profile.setNickname(nickname);
        profile.setGender(gender);
        return profile;
    }

    private static List<String> texts(android.view.View view) {
        List<String> all = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView && view.isShown()) {
            all.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }
}
