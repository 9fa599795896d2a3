package com.obdario.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;

import org.junit.Test;
import org.robolectric.Robolectric;


/**
 * The job "medals": a profile's medal section (勋章, medal_list_user.php) opens the user's medal page
 * (gift/medal_list.php), whose owned medal opens MedalDialogActivity; a medal of gifts received that the
 * user lacks can be lit by the viewer (islitup): its gift (litup_medal_gifts.php) shows in the medal's gift
 * dialog, whose send button sends it (gift_send.php, the price off the viewer's coins), and the page then
 * shows the medal owned: its cell drawn anew, tapped, opens its card, with no price to light it. Two medals lit,
 * on two profiles; the harmless mistake: the owned medal tapped. A medal lacking two gifts (豪礼之星: a car, a castle)
 * opens the one-key dialog (MedalGiftUtils.showMedalGifts); its 一键点亮 (onekey_litup_medal.php) sends both, and
 * once confirmed the page shows the medal owned; the harmless mistake there: the dialog closed first.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the lit medal's picture
public class MedalListJobTest extends BackendTestBase {

    @Test
    public void aProfilesMedalIsLitWithTheGiftsItLacks() throws Exception {
        String[] owner = signedInAccount("收礼人");
        String[] second = signedInAccount("收礼人乙");
        String[] friend = signedInAccount("好友");
        for (String[] lit : java.util.List.of(owner, second)) {   // 初次送礼: owned (the profile's 勋章 shows the medals owned)
            request(lit, "gift/gift_send", "id", "1", "userid", friend[0], "num", "1");
        }
        String[] viewer = signedInAccount("点亮人");
        useSession(viewer);
        com.obdario.user.model.UserInfo me = new com.obdario.user.model.UserInfo();
        me.setUserid(viewer[0]);
        me.setNickname("点亮人");
        com.obdario.control.init.ApplicationBase.userInfo = me;
        // the coins as the login fetches them (IICallReceiver's loadGoldcoinAndJifen keeps them as goldcoin)
        com.obdario.control.init.PreferenceUtils.putString("goldcoin", String.valueOf(request(viewer, "u/userinfo").getInt("gold")));
        // the profile's accost pulse runs without end: its frames come as the clock moves
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            for (String[] lit : java.util.List.of(owner, second)) {   // two medals lit, one on each profile
                com.obdario.nearby.view.UserInfoDetailActivity profile = searchedProfile(viewer, lit[0]).get();   // found from the main screen by the number
                RecyclerView sections = profile.findViewById(R.id.recyclerView);
                View[] medals = new View[1];
                waitUntil(() -> {
                    for (int i = 0; medals[0] == null && sections.getAdapter() != null && i < sections.getAdapter().getItemCount(); i++) {
                        sections.scrollToPosition(i);
                        idle();
                        for (int c = 0; c < sections.getChildCount(); c++) {
                            View row = sections.getChildAt(c);
                            if (ShownTexts.withText(row, "勋章") != null && row.findViewById(R.id.viewgroup) != null) {
                                medals[0] = row.findViewById(R.id.viewgroup);
                            }
                        }
                    }
                    return medals[0] != null;
                }, "the profile's medals");
                Thread.sleep(600);
                ShownTexts.tap(ShownTexts.scrolledTo(medals[0]));
                Intent toPage = waitForStart(GetMedalListNewActivity.class);
                assertEquals(lit[0], toPage.getStringExtra("userid"));
                GetMedalListNewActivity page = Robolectric.buildActivity(GetMedalListNewActivity.class, toPage).setup().get();
                RecyclerView list = page.findViewById(R.id.recycler_medal);
                waitUntil(() -> cell(list, "人气之星") != null && cell(list, "初次送礼") != null, "the medals");

                if (lit == owner) {   // the harmless mistake: the owned medal only shows itself
                    ShownTexts.tap(cell(list, "初次送礼"));
                    assertInside(shownMedal().getWindow().getDecorView(), "送出第一份礼物");
                }

                // the medal the owner lacks: its gift (a rose) offered, sent
                ShownTexts.tap(cell(list, "人气之星"));
                androidx.fragment.app.DialogFragment[] offer = new androidx.fragment.app.DialogFragment[1];
                waitUntil(() -> (offer[0] = (androidx.fragment.app.DialogFragment) page.getSupportFragmentManager()
                        .findFragmentByTag(com.obdario.live.view.OneKeyLightMedalDialog.TAG)) != null && offer[0].getView() != null
                        && inside(offer[0].getView(), "人气之星"), "the medal's gift, laid out");
                assertInside(offer[0].getView(), "人气之星");
                Thread.sleep(600);
                ShownTexts.tap(ShownTexts.scrolledTo(offer[0].getView().findViewById(R.id.btn_send_gift)));
                Intent send = waitForService(com.obdario.chat.asynctask.SendGiftIntentService.class);
                View unlit = cell(list, "人气之星");
                com.obdario.chat.asynctask.SendGiftIntentService service = Robolectric.buildService(com.obdario.chat.asynctask.SendGiftIntentService.class, send)
                        .create().startCommand(0, 1).get();
                waitUntil(() -> shadowOf(service).isStoppedBySelf(), "the gift to be sent");
                // the page asks for the medal again (a second after the send) and draws its cell anew, lit
                waitUntil(() -> unlit.getParent() == null && cell(list, "人气之星") != null, "the medal's cell drawn anew");
                // tapped again, the lit medal shows itself owned, as the page now offers it: its card, no price to light it
                ShownTexts.tap(cell(list, "人气之星"));
                View card = shownMedal().getWindow().getDecorView();
                assertInside(card, "收到第一份礼物");
                com.obdario.me.view.MeTabJobTest.drawn(card, "medal-lit");
                assertTrue(ShownTexts.texts(card).toString(), ShownTexts.texts(card).stream().noneMatch(t -> t.startsWith("点亮所需金币")));
                assertFalse(card.findViewById(R.id.medal_progress_text_view).isShown());   // nor its progress bar
                assertEquals(1, request(viewer, "u/userinfo", "userid", lit[0]).getInt("received_gifts"));
                if (lit == second) {   // a medal lacking two gifts (a car, a castle): its one-key dialog
                    androidx.fragment.app.DialogFragment[] oneKey = new androidx.fragment.app.DialogFragment[1];
                    for (boolean mistake : new boolean[]{true, false}) {
                        ShownTexts.tap(cell(list, "豪礼之星"));
                        waitUntil(() -> (oneKey[0] = (androidx.fragment.app.DialogFragment) page.getSupportFragmentManager()
                                .findFragmentByTag(com.obdario.live.view.OneKeyLightMedalDialog.TAG)) != null && oneKey[0].getView() != null
                                && inside(oneKey[0].getView(), "一键点亮"), "the medal's one-key dialog, laid out");
                        assertInside(oneKey[0].getView(), "豪礼之星");
                        Thread.sleep(600);
                        if (mistake) {   // the harmless mistake: the dialog closed, nothing sent
                            ShownTexts.tap(oneKey[0].getView().findViewById(R.id.iv_close));
                            waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag(com.obdario.live.view.OneKeyLightMedalDialog.TAG) == null, "the dialog closed");
                            assertEquals(980, request(viewer, "u/userinfo").getInt("gold"));
                        }
                    }
                    ShownTexts.tap(ShownTexts.withText(oneKey[0].getView(), "一键点亮"));
                    View[] confirm = new View[1];
                    waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                            && inside(confirm[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认点亮勋章吗?"), "the confirmation");
                    ShownTexts.tapText(confirm[0], "确定");
                    // the page sends the gifts' messages and loads its medals again (its list redrawn, then kept)
                    waitUntil(() -> storedOwned(lit[0], "豪礼之星") && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested()
                            && cell(list, "豪礼之星") != null, "the medals loaded again, laid out");
                    ShownTexts.tap(cell(list, "豪礼之星"));
                    assertInside(shownMedal().getWindow().getDecorView(), "收到跑车和城堡");
                    assertEquals(3, request(viewer, "u/userinfo", "userid", lit[0]).getInt("received_gifts"));   // the rose, the car, the castle
                }
                page.finish();
                profile.finish();
            }
            assertEquals(980 - 99 - 520, request(viewer, "u/userinfo").getInt("gold"));   // two roses, the car and the castle
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /** The list's shown row of the medal named so; null when none shows. */
    private static View cell(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ShownTexts.withText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether the page's medal list, as it keeps it after a load (medal_list), has the medal owned. */
    private static boolean storedOwned(String userId, String name) {
        try {
            org.json.JSONArray data = new org.json.JSONObject(com.rensavio.android.data.db.dao.UserServerDataDao.getInstance().getJsonData(userId, "medal_list")).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                if (name.equals(data.getJSONObject(i).optString("name")) && "1".equals(data.getJSONObject(i).optString("is_own"))) {
                    return true;
                }
            }
        } catch (Exception notYet) {
            return false;
        }
        return false;
    }

    /** The medal's card that the tap opened, owned. */
    private MedalDialogActivity shownMedal() throws InterruptedException {
        Intent card = waitForStart(MedalDialogActivity.class);
        assertEquals("1", ((MedalEntity) card.getSerializableExtra("medal")).getIs_own());
        MedalDialogActivity shown = Robolectric.buildActivity(MedalDialogActivity.class, card).setup().get();
        idle();
        return shown;
    }

    /** The text shown whole inside the window. */
    private static void assertInside(View root, String text) {
        assertTrue(text + " inside the window " + ShownTexts.texts(root), inside(root, text));
    }

    private static boolean inside(View root, String text) {
        View view = ShownTexts.withText(root, text);
        android.graphics.Rect shown = new android.graphics.Rect();
        return view != null && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && shown.height() > 0;
    }

    private Intent waitForService(Class<?> service) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null && service.getName().equals(started[0].getComponent().getClassName()), "the gift service");
        return started[0];
    }

}
