package com.obdario.starwish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.marriage.activity.MarriageJobTest;
import com.obdario.standin.ShownTexts;
import com.rensavio.android.data.db.dao.AppCacheDao;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The star-wish jobs: a user hangs wishes on the wish wall (StarWishPublishActivity: the server's
 * init gives the kinds of lamp and the length limits, the user picks a lamp, writes and publishes)
 * and sees them among their wishes (StarWishMyListActivity), with the lights other users gave them.
 * The server stand-in keeps the wishes (CoupleArea).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class StarWishJobTest extends AudioRoomBackendTestBase {

    private static final String WISH = "希望明年可以和家人一起去看海";
    private static final String SECOND = "希望家人身体健康，万事顺意";

    /**
     * From the main screen: the discover tab's 星愿 row opens my wishes; its 发布心愿 button opens the
     * publish page, where a wish with no words is refused, then a wish is hung; a second one the same
     * way. Two other users light the first (their clients' star_wish_praises: the wish wall they light
     * it on is not in the tree); the row opens my wishes again with both wishes and the two lights.
     * There the second wish is deleted (删除), the first stays.
     * Each light comes as a star-wish card in her chat with its giver (消息 tab): the card, tapped twice in
     * a hurry, opens the wish notices once, which show who lit which wish.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its pictures
    public void myWishListFromTheDiscoverTabPublishesWishesAndCountsTheirLights() throws Exception {
        String[] me = signedInAccount("许愿人");
        AppCacheDao.getInstance().saveJson("KEY_STAR_MY_LIST_CACHE", "");
        android.app.Activity hub = MarriageJobTest.discoverTab(me, "许愿人");
        StarWishMyListActivity list = openMyWishes(hub);

        StarWishPublishActivity screen = openPublish(list);
        tapPublish(screen);
        assertEquals("请输入心愿内容再进行发布！", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        idle();
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.input)).setText(WISH);
        tapPublish(screen);
        waitUntil(screen::isFinishing, "the publish screen closing");
        assertEquals("心愿已挂上心愿墙", ShadowToast.getTextOfLatestToast());

        StarWishPublishActivity second = openPublish(list);
        ((EditText) second.findViewById(R.id.input)).setText(SECOND);
        tapPublish(second);
        waitUntil(second::isFinishing, "the second wish published");

        JSONArray stored = request(me, "marriage/star_wish_my", "offset", "0", "limit", "20").getJSONObject("data").getJSONArray("list");
        assertEquals(2, stored.length());
        assertEquals(SECOND, stored.getJSONObject(0).getString("content"));
        String first = stored.getJSONObject(1).getString("id");
        assertEquals(0, request(signedInAccount("小月"), "marriage/star_wish_praises", "id", first).getInt("errno"));
        assertEquals(0, request(signedInAccount("小星"), "marriage/star_wish_praises", "id", first).getInt("errno"));
        useSession(me);

        // back on the discover tab, the row opens my wishes again
        StarWishMyListActivity again = openMyWishes(hub);
        TextView lights = again.findViewById(R.id.num);
        waitUntil(() -> "2".contentEquals(((TextView) again.findViewById(R.id.sum)).getText()) && "2".contentEquals(lights.getText()), "the wishes and their lights counted");
        assertTrue(inWindow(lights) && inWindow(again.findViewById(R.id.sum)));
        java.util.List<String> shown = ShownTexts.listed(again.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(WISH) && shown.contains(SECOND));

        // 删除 on the second wish (the stand-in gives show_delete 1 and no delete popup): the list reloads with the first alone
        RecyclerView wishRows = again.findViewById(R.id.rv_recycleview);
        android.view.View secondText = null;
        for (int i = 0; secondText == null && i < wishRows.getAdapter().getItemCount(); i++) {   // the list scrolled row by row to it
            wishRows.scrollToPosition(i);
            idle();
            secondText = ShownTexts.withText(wishRows, SECOND);
        }
        android.view.View secondRow = wishRows.findContainingItemView(secondText);
        Thread.sleep(600);
        ShownTexts.tap(secondRow.findViewById(R.id.tv_delete));
        waitUntil(() -> "1".contentEquals(((TextView) again.findViewById(R.id.sum)).getText()) && ShownTexts.withText(wishRows, SECOND) == null, "the second wish gone");
        assertTrue(inWindow(ShownTexts.withText(wishRows, WISH)));
        com.obdario.me.view.MeTabJobTest.drawn(again.getWindow().getDecorView(), "star-wish-deleted");
        assertEquals(1, request(me, "marriage/star_wish_my", "offset", "0", "limit", "20").getJSONObject("data").getJSONArray("list").length());

        // each light came as a star-wish card in her chat with its giver: 小月's card (消息 tab), tapped twice in a hurry,
        // opens the wish notices once; they show who lit which wish
        android.widget.ListView chat = chatFromTheMessagesTab(me, "许愿人", "小月");
        waitUntil(() -> chat.getCount() > 0 && ShownTexts.withText(ShownTexts.row(chat, chat.getCount() - 1), "小月点亮了你的心愿") != null, "小月's card in the chat");
        android.view.View card = ShownTexts.row(chat, chat.getCount() - 1).findViewById(R.id.star_wish_message_root);
        com.obdario.me.view.MeTabJobTest.drawn(chat.getRootView(), "star-wish-card");
        assertTrue(inWindow(ShownTexts.withText(card, "小月点亮了你的心愿")) && inWindow(ShownTexts.withText(card, "心愿通知")));
        Thread.sleep(600);
        ShownTexts.tap(card);
        ShownTexts.tap(card);
        StarWishNoticeActivity notices = Robolectric.buildActivity(StarWishNoticeActivity.class, waitForStart(StarWishNoticeActivity.class)).setup().get();
        assertEquals("the second tap opened nothing", null, nextStartOf(StarWishNoticeActivity.class));
        RecyclerView rows = notices.findViewById(R.id.rv_recycleview);
        waitUntil(() -> rows.getChildCount() == 2, "the two notices");
        for (String who : new String[]{"小星", "小月"}) {
            android.view.View name = ShownTexts.withText(rows, who);
            assertTrue(who, inWindow(name));
            android.view.View row = (android.view.View) name.getParent();
            assertTrue(inWindow(ShownTexts.withText(row, "点亮了你的心愿")) && inWindow(ShownTexts.withText(row, WISH)));
        }
        // the empty page's words (its empty group, hidden while there are notices) do not show above them
        assertEquals(null, ShownTexts.withText(notices.getWindow().getDecorView(), "将你的心愿写在心愿墙上~"));
        assertEquals(null, ShownTexts.withText(notices.getWindow().getDecorView(), "发布心愿"));
        com.obdario.me.view.MeTabJobTest.drawn(notices.getWindow().getDecorView(), "star-wish-notices");
        JSONArray told = request(me, "marriage/star_wish_notice", "offset", "0", "limit", "20").getJSONObject("data").getJSONArray("list");
        assertEquals(2, told.length());
        assertEquals("小星", told.getJSONObject(0).getString("nickname"));
    }

    /** Signed in to the message server (its held messages come), the main screen's 消息 tab, the conversation with that user: its list. */
    private android.widget.ListView chatFromTheMessagesTab(String[] me, String myName, String with) throws Exception {
        com.obdario.view.activity.MainTabActivity main = com.obdario.me.view.MeTabJobTest.openMeTab(me, myName);
        com.dorrerel.tools.SharePreferenceHelp.getInstance(app).setStringValue("userid", me[0]);
        com.obdario.common.receiver.PushMessageReceiver.mPushMessageReceiver = null;
        com.obdario.control.init.ApplicationBase.initDorrerelSdk();
        com.obdario.control.init.ApplicationBase.instance.initAppServices();
        com.dorrerel.interfaces.DorrerelInterface.loginSip(myName, me[1], me[0]);
        waitUntil(com.weilingkeji.sip.SipManager::isUserRegistered, "the registration with the message server");
        android.view.View screen = main.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.withText(main.findViewById(com.luck.picture.lib.R.id.tabLayout), "消息") != null, "the main screen's tabs");
        ShownTexts.tapText(main.findViewById(com.luck.picture.lib.R.id.tabLayout), "消息");
        idle();
        ShownTexts.slide(screen);
        waitUntil(() -> ShownTexts.withText(screen, with) != null, "the conversation with " + with);
        ShownTexts.tapText(screen, with);
        com.obdario.chat.activity.NewChatActivity chat = Robolectric.buildActivity(com.obdario.chat.activity.NewChatActivity.class,
                waitForStart(com.obdario.chat.activity.NewChatActivity.class)).setup().get();
        return chat.findViewById(R.id.msg_lstv);
    }

    /** The discover tab's 星愿 row tapped: my wishes, as it opens them. */
    private StarWishMyListActivity openMyWishes(android.app.Activity hub) throws InterruptedException {
        Thread.sleep(600);
        // (the discover page's polling may rebind its rows meanwhile: the row found again once it shows)
        android.view.View row = ShownTexts.scrolledTo(MarriageJobTest.discoverEntry(hub, "星愿"));
        for (int i = 0; i < 20 && !row.isShown(); i++) {
            row = ShownTexts.scrolledTo(MarriageJobTest.discoverEntry(hub, "星愿"));
        }
        ShownTexts.tap(row);
        return Robolectric.buildActivity(StarWishMyListActivity.class, waitForStart(StarWishMyListActivity.class)).setup().get();
    }

    /** My wishes' 发布心愿 tapped: the publish page, once the server's init filled the lamps, the first lamp picked. */
    private StarWishPublishActivity openPublish(StarWishMyListActivity list) throws InterruptedException {
        Thread.sleep(600);
        ShownTexts.tap(list.findViewById(R.id.btn_publish));
        AppCacheDao.getInstance().saveJson("KEY_STAR_PUBLISH_CACHE", "");
        AppCacheDao.getInstance().saveJson("KEY_STAR_INIT", "");
        StarWishPublishActivity screen = Robolectric.buildActivity(StarWishPublishActivity.class, waitForStart(StarWishPublishActivity.class)).setup().get();
        RecyclerView lamps = screen.findViewById(R.id.list);
        waitUntil(() -> lamps.getAdapter().getItemCount() == 3, "the kinds of lamp");
        ShownTexts.tap(lamps.findViewHolderForAdapterPosition(0).itemView);
        return screen;
    }

    /** The publish button drops a tap that comes within 500 ms of the one before (ClickUtils). */
    private static void tapPublish(StarWishPublishActivity screen) throws InterruptedException {
        Thread.sleep(600);
        ShownTexts.tap(screen.findViewById(R.id.press_publish));
    }

    /** Shown whole inside the window. */
    private static boolean inWindow(android.view.View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        return view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && seen.width() == view.getWidth();
    }
}
