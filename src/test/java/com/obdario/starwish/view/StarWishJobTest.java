package com.obdario.starwish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.standin.ShownTexts;
import com.rensavio.android.data.db.dao.AppCacheDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The star-wish jobs: a user hangs a wish on the wish wall (StarWishPublishActivity: the server's
 * init gives the kinds of lamp and the length limits, the user picks a lamp, writes and publishes)
 * and sees it among their wishes (StarWishMyListActivity). The server stand-in keeps the wishes
 * (SocialArea); another client's star_wish_my shows what the app's requests stored.
 */
public class StarWishJobTest extends AudioRoomBackendTestBase {

    private static final String WISH = "希望明年可以和家人一起去看海";

    @Test
    public void publishAWishHangsItOnTheWallAndClosesTheScreen() throws Exception {
        String[] me = signedInAccount("许愿人");
        useSession(me);
        StarWishPublishActivity screen = openPublishScreen();
        RecyclerView lamps = screen.findViewById(R.id.list);

        // the second lamp is picked, then the wish is written and published
        idle();
        ShownTexts.tap(lamps.findViewHolderForAdapterPosition(1).itemView);
        ((EditText) screen.findViewById(R.id.input)).setText(WISH);
        tapPublish(screen);

        waitUntil(screen::isFinishing, "the publish screen closing");
        assertEquals("心愿已挂上心愿墙", ShadowToast.getTextOfLatestToast());
        JSONArray stored = request(me, "marriage/star_wish_my", "offset", "0", "limit", "20").getJSONObject("data").getJSONArray("list");
        assertEquals(1, stored.length());
        assertEquals(WISH, stored.getJSONObject(0).getString("content"));
    }

    /**
     * The screen checks the wish before sending it: with no lamp picked, or with fewer characters
     * than the server's text_min, nothing is sent and the user is told why.
     */
    @Test
    public void aWishWithoutLampOrTooShortIsNotSent() throws Exception {
        String[] me = signedInAccount("许愿人");
        useSession(me);
        StarWishPublishActivity screen = openPublishScreen();
        EditText input = screen.findViewById(R.id.input);

        input.setText(WISH);
        tapPublish(screen);
        assertEquals("请选择心愿灯再进行发布！", ShadowToast.getTextOfLatestToast());

        RecyclerView lamps = screen.findViewById(R.id.list);
        idle();
        ShownTexts.tap(lamps.findViewHolderForAdapterPosition(0).itemView);
        input.setText("去看海");
        tapPublish(screen);
        assertEquals("心愿内容不能少于10个字", ShadowToast.getTextOfLatestToast());

        Thread.sleep(300);
        idle();
        assertFalse(screen.isFinishing());
        assertEquals(0, request(me, "marriage/star_wish_my", "offset", "0", "limit", "20").getJSONObject("data").getJSONArray("list").length());
    }

    /**
     * My wishes from the main screen: the discover tab's 星愿 row opens my wish list with the wish
     * the server keeps; its 发布心愿 button opens the publish page, and a second wish published there
     * is on the list the row opens again.
     */
    @Test
    public void myWishListFromTheDiscoverTabShowsTheWishesAndPublishesMore() throws Exception {
        String[] me = signedInAccount("许愿人");
        JSONObject published = request(me, "marriage/star_wish_publish", "type", "3", "content", WISH);
        assertEquals(published.toString(), 0, published.getInt("errno"));
        AppCacheDao.getInstance().saveJson("KEY_STAR_MY_LIST_CACHE", "");
        android.app.Activity hub = com.obdario.marriage.activity.MarriageJobTest.discoverTab(me, "许愿人");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(com.obdario.marriage.activity.MarriageJobTest.discoverEntry(hub, "星愿")));

        StarWishMyListActivity list = Robolectric.buildActivity(StarWishMyListActivity.class, waitForStart(StarWishMyListActivity.class)).setup().get();
        TextView number = list.findViewById(R.id.sum);
        waitUntil(() -> "1".contentEquals(number.getText()), "the number of wishes");
        assertTrue(ShownTexts.listed(list.getWindow().getDecorView()).contains(WISH));

        Thread.sleep(600);
        ShownTexts.tap(list.findViewById(R.id.btn_publish));
        AppCacheDao.getInstance().saveJson("KEY_STAR_PUBLISH_CACHE", "");
        AppCacheDao.getInstance().saveJson("KEY_STAR_INIT", "");
        StarWishPublishActivity screen = Robolectric.buildActivity(StarWishPublishActivity.class, waitForStart(StarWishPublishActivity.class)).setup().get();
        RecyclerView lamps = screen.findViewById(R.id.list);
        waitUntil(() -> lamps.getAdapter().getItemCount() == 3, "the kinds of lamp");
        ShownTexts.tap(lamps.findViewHolderForAdapterPosition(0).itemView);
        ((EditText) screen.findViewById(R.id.input)).setText("希望家人身体健康，万事顺意");
        tapPublish(screen);
        waitUntil(screen::isFinishing, "the publish screen closing");
        // back on the discover tab, the row opens the list again
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(com.obdario.marriage.activity.MarriageJobTest.discoverEntry(hub, "星愿")));
        StarWishMyListActivity again = Robolectric.buildActivity(StarWishMyListActivity.class, waitForStart(StarWishMyListActivity.class)).setup().get();
        waitUntil(() -> "2".contentEquals(((TextView) again.findViewById(R.id.sum)).getText()), "the second wish counted");
        assertTrue(ShownTexts.listed(again.getWindow().getDecorView()).contains("希望家人身体健康，万事顺意"));
    }

    /**
     * Likes: two other users light my wish (star_wish_praises); lighting it again, or one's own, is
     * refused. My notices (StarWishNoticeActivity, the link star_wish_home?go_notification=1) list both.
     */
    @Test
    public void othersLightMyWishAndMyNoticesListThem() throws Exception {
        String[] me = signedInAccount("许愿人");
        assertEquals(0, request(me, "marriage/star_wish_publish", "type", "1", "content", WISH).getInt("errno"));
        String wishId = request(me, "marriage/star_wish_my").getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");
        String[] first = signedInAccount("小月");
        String[] second = signedInAccount("小星");
        assertEquals("1人点亮", request(first, "marriage/star_wish_praises", "id", wishId).getJSONObject("data").getJSONObject("update_info").getString("praises_desc"));
        assertEquals("2人点亮", request(second, "marriage/star_wish_praises", "id", wishId).getJSONObject("data").getJSONObject("update_info").getString("praises_desc"));
        assertEquals(3, request(first, "marriage/star_wish_praises", "id", wishId).getInt("errno"));
        assertEquals(2, request(me, "marriage/star_wish_praises", "id", wishId).getInt("errno"));
        useSession(me);

        // the wish entries' link when new notices wait (the discover row's, the love stories' go_star_wish)
        com.obdario.common.router.ConfigResponseParser.openLink("obdario://star_wish_home?go_notification=1", Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get());
        StarWishNoticeActivity notices = Robolectric.buildActivity(StarWishNoticeActivity.class, waitForStart(StarWishNoticeActivity.class)).setup().get();
        RecyclerView rows = notices.findViewById(R.id.rv_recycleview);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, "the two notices");
        List<String> shown = ShownTexts.listed(notices.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("小星") && shown.contains("小月"));
        assertTrue("newest first", shown.indexOf("小星") < shown.indexOf("小月"));
    }

    /** The publish button drops a tap that comes within 500 ms of the one before (ClickUtils). */
    private static void tapPublish(StarWishPublishActivity screen) throws InterruptedException {
        Thread.sleep(600);
        ShownTexts.tap(screen.findViewById(R.id.press_publish));
    }

    /** The screen as the wish wall opens it; it is ready once the server's init filled the lamps. */
    private StarWishPublishActivity openPublishScreen() throws InterruptedException {
        AppCacheDao.getInstance().saveJson("KEY_STAR_PUBLISH_CACHE", "");
        AppCacheDao.getInstance().saveJson("KEY_STAR_INIT", "");
        StarWishPublishActivity screen = Robolectric.buildActivity(StarWishPublishActivity.class).setup().get();
        RecyclerView lamps = screen.findViewById(R.id.list);
        waitUntil(() -> lamps.getAdapter().getItemCount() == 3, "the kinds of lamp");
        return screen;
    }
}
