package com.obdario.dynamic.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.callback.DataCallback;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.standin.BackendTestBase;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The moments jobs over the backend stand-in, from the main screen (发现 → 动态): moments published with their photos,
 * the moments page's tabs and notices, a moment's details (like, delete, comments, share). The other users' moments are
 * published as IICallReceiver publishes a queued blog (PublishDynamicTask); the main 动态 tab's are DynamicListFragmentTest's.
 */
// on a phone-size screen (Robolectric's 320x470 default is smaller than any phone)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the picture of drawn()
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class MomentsJobsTest extends BackendTestBase {

    @Before
    public void noOneIsSignedIn() {
        AppSession.getInstance().logout();
    }

    /**
     * Publishing two moments as the app does it, from the main screen (发现 → 动态): the moments page's publish button
     * (its place from the start configuration's blog_publish_position) opens the album, whose photos open the publish
     * screen (DynamicListActivity's picker result, the photos compressed); a text typed and "发布" tapped, the upload
     * queue (IICallReceiver) stores each photo in the object storage (the server's sts_conf names it) and publishes the
     * moment with their addresses; the moments page then shows it with its photos. A photo taken away by mistake (a long press shows
     * its delete mark) leaves nothing to publish: 发布 is refused and the screen stays, and the add button takes photos again.
     * The second moment, two photos picked, opens the album again (the first one's draft went with its publishing).
     */
    @Test
    public void twoMomentsArePublishedWithTheirPhotosAndShownOnTheMomentsPage() throws Exception {
        String[] reader = {signInNewAccount("小北", "1"), null};
        reader[1] = backend.tokenFor(reader[0]);
        String author = signInNewAccount("小美", "2");
        com.obdario.control.init.ApplicationBase.instance.initAppServices();
        com.obdario.dynamic.view.DynamicListActivity moments = momentsPage(author, "小美");
        tapText(moments, "最新");

        // the first: one photo, taken away by mistake, then picked again with the screen's add button
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(moments.findViewById(com.obdario.R.id.rel_btn));
        com.obdario.dynamic.view.Dynamic_PublicActivity screen = publishScreen(moments, android.graphics.Color.RED);
        androidx.recyclerview.widget.RecyclerView shown = screen.findViewById(com.obdario.R.id.rv_dynamic_images);
        waitUntil(() -> photosShown(shown) == 1, "the photo shown");
        // the page under its title bar: the text box, the photo, the place row and 发布 on its first screen
        com.obdario.me.view.MeTabJobTest.drawn(screen.getWindow().getDecorView(), "moment-publish");
        assertSeen(screen, "所在位置");
        assertEquals("the photo inside the window", 1, picturesSeen(shown));
        android.view.View publish = screen.findViewById(com.obdario.R.id.tv_publish);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("发布 inside the window", publish.isShown() && publish.getHeight() > 0 && publish.getGlobalVisibleRect(seen) && seen.height() == publish.getHeight());
        com.obdario.standin.ShownTexts.press(com.obdario.standin.ShownTexts.scrolledTo(shown.getChildAt(0)), 1000);
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(shown.getChildAt(0).findViewById(com.obdario.R.id.delImageView));
        idle();
        waitUntil(() -> photosShown(shown) == 0, "the photo taken away");
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(screen.findViewById(com.obdario.R.id.tv_publish)));
        idle();
        assertEquals("请添加照片或视频", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue("the screen stays", !screen.isFinishing());
        // the add cell (the list's footer), now the only one
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo((android.view.View) shown.findViewById(com.obdario.R.id.iv_alert_upload).getParent()));
        screen = publishScreen(screen, android.graphics.Color.GREEN);
        published(author, moments, screen, "周末去海边", 1);
        // another user comments on it (the comment job is detailsTakeTwoComments')
        request(reader, "blognew/comment_publish", "blog_id", loadListPage(0, 20).get(0).getId(), "content", "真美");

        // the second, with two other photos and a place: the place row opens the places around the device (between
        // 断桥残雪 and 湖滨银泰), the second one tapped, the row names it
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(moments.findViewById(com.obdario.R.id.rel_btn));
        screen = publishScreen(moments, android.graphics.Color.CYAN, android.graphics.Color.MAGENTA);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location device = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        device.setLatitude(30.2593);
        device.setLongitude(120.1574);
        device.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(device);
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(screen.findViewById(com.obdario.R.id.rl_location)));
        org.robolectric.shadows.ShadowActivity.IntentForResult picking = shadowOf(screen).getNextStartedActivityForResult();
        android.app.Activity places = org.robolectric.Robolectric.buildActivity(com.obdario.dynamic.view.DynamicBaiDuLoactionActivity.class, picking.intent).setup().get();
        waitUntil(() -> com.obdario.standin.ShownTexts.listed(places.getWindow().getDecorView()).containsAll(List.of("断桥残雪", "湖滨银泰")), "the places around");
        com.obdario.me.view.MeTabJobTest.drawn(places.getWindow().getDecorView(), "moment-places");
        assertSeen(places, "湖滨银泰");
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap((android.view.View) com.obdario.standin.ShownTexts.withText(places.getWindow().getDecorView(), "湖滨银泰").getParent());
        assertTrue("the place page closes", places.isFinishing());
        shadowOf(screen).receiveResult(picking.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        idle();
        com.obdario.me.view.MeTabJobTest.drawn(screen.getWindow().getDecorView(), "moment-place-chosen");
        assertSeen(screen, "杭州市 • 湖滨银泰");
        published(author, moments, screen, "今天吃火锅", 2);
        // the moment names the place (the row of the moments list binds none)
        JSONObject listed = request(new String[]{author, backend.tokenFor(author)}, "blognew/blog_list", "offset", "0", "limit", "1").getJSONArray("data").getJSONObject(0);
        assertEquals("湖滨银泰 杭州市上城区延安路258号 杭州市 120.1637", listed.getString("district") + " " + listed.getString("addr") + " " + listed.getString("city") + " " + listed.getString("x"));
        com.obdario.me.view.MeTabJobTest.drawn(moments.getWindow().getDecorView(), "moments-published");
        assertEquals("周末去海边", loadListPage(0, 20).get(1).getDescription());
        // the first one's row, on the same page, counts its comment
        android.view.View first = com.obdario.standin.ShownTexts.scrolledTo(scrolledToText(moments.getWindow().getDecorView(), "周末去海边"));
        while (!(first.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            first = (android.view.View) first.getParent();
        }
        assertCommentsSeen(first, "1");
    }

    /** The row's foot (the accost row's when that shows, else the plain one), swiped to: its comment count reads so, its line inside the window. */
    private static void assertCommentsSeen(android.view.View row, String count) {
        android.view.View foot = row.findViewById(com.obdario.R.id.rv_accost_container);
        foot = foot != null && foot.isShown() ? foot : row.findViewById(com.obdario.R.id.fl_bottom_wraper);
        android.widget.TextView shown = (android.widget.TextView) com.obdario.standin.ShownTexts.scrolledTo(foot.findViewById(com.obdario.R.id.tv_comments));
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("the comment count on its row: " + shown.getText() + " " + seen + " of " + shown.getHeight(), count.contentEquals(shown.getText())
                && shown.isShown() && shown.getGlobalVisibleRect(seen) && seen.height() >= shown.getLineHeight());
    }

    /** The album that the screen opened hands back photos of those colours; the publish screen they open. */
    private com.obdario.dynamic.view.Dynamic_PublicActivity publishScreen(android.app.Activity from, int... colors) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(from).getNextStartedActivityForResult();
        // the album that the tap opened (not another screen), which lets the user pick that many
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, album.intent.getAction());
        assertTrue("the album picks several", colors.length == 1 || album.intent.getBooleanExtra(android.content.Intent.EXTRA_ALLOW_MULTIPLE, false));
        android.content.ClipData picked = null;
        for (int color : colors) {
            java.io.File file = new java.io.File(app.getCacheDir(), "photo" + color + ".jpg");
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            if (picked == null) {
                picked = android.content.ClipData.newRawUri("photos", android.net.Uri.fromFile(file));
            } else {
                picked.addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(file)));
            }
        }
        android.content.Intent result = new android.content.Intent().setType("image/jpeg");
        result.setClipData(picked);
        shadowOf(from).receiveResult(album.intent, android.app.Activity.RESULT_OK, result);
        if (from instanceof com.obdario.dynamic.view.Dynamic_PublicActivity) {
            idle();
            return (com.obdario.dynamic.view.Dynamic_PublicActivity) from;
        }
        return org.robolectric.Robolectric.buildActivity(com.obdario.dynamic.view.Dynamic_PublicActivity.class,
                waitForStart(com.obdario.dynamic.view.Dynamic_PublicActivity.class)).setup().get();
    }

    /** The photos the publish screen shows (their pictures loaded, with a size). */
    private static int photosShown(androidx.recyclerview.widget.RecyclerView shown) {
        int pictures = 0;
        for (int i = 0; i < shown.getChildCount(); i++) {
            android.widget.ImageView picture = shown.getChildAt(i).findViewById(com.obdario.R.id.imageView);
            pictures += picture != null && picture.isShown() && picture.getDrawable() != null && picture.getHeight() > 0 ? 1 : 0;
        }
        return pictures;
    }

    /**
     * The text typed and 发布 tapped, once its photos show: the moment is the server's newest, with that many photos
     * stored, and the moments page that opened the publish page shows its text and its photos inside the window on
     * its 最新 tab.
     */
    private void published(String author, com.obdario.dynamic.view.DynamicListActivity moments, com.obdario.dynamic.view.Dynamic_PublicActivity screen,
                           String text, int photos) throws Exception {
        ((android.widget.EditText) screen.findViewById(com.obdario.R.id.et_content)).setText(text);
        androidx.recyclerview.widget.RecyclerView shown = screen.findViewById(com.obdario.R.id.rv_dynamic_images);
        waitUntil(() -> photosShown(shown) == photos, "the photos shown");
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(screen.findViewById(com.obdario.R.id.tv_publish));
        idle();
        assertTrue("the screen closes once the moment is queued", screen.isFinishing());
        waitUntil(() -> {
            try {
                List<BlogEntity> page = loadListPage(0, 20);
                return !page.isEmpty() && text.equals(page.get(0).getDescription());
            } catch (Exception e) {
                return false;
            }
        }, "the moment on the server");
        BlogEntity first = loadListPage(0, 20).get(0);
        assertEquals(photos, first.getPictures().size());
        String prefix = "https://oss." + backend.getBaseDomain() + "/";
        java.util.Set<String> stored = new java.util.HashSet<>();
        for (int i = 0; i < photos; i++) {
            String url = first.getPictures().get(i).large;
            assertTrue(url, url.startsWith(prefix + "blog/"));
            assertNotNull("the photo is stored under its key", backend.objects.get(url.substring(prefix.length())));
            stored.add(url);
        }
        assertEquals("each photo stored once", photos, stored.size());
        waitUntil(() -> listedOnTab(moments).contains(text), "the moment on the moments page");
        com.obdario.standin.ShownTexts.scrolledTo(scrolledToText(moments.getWindow().getDecorView(), text));
        assertSeen(moments, text);
        // its row's photos, swiped to, each inside the window
        android.view.View row = com.obdario.standin.ShownTexts.withText(moments.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        android.view.View grid = com.obdario.standin.ShownTexts.scrolledTo(row.findViewById(com.obdario.R.id.dynamic_list_image));
        waitUntil(() -> picturesSeen(grid) == photos, "the photos on the 最新 tab");
        assertSeen(moments, text);
    }

    /**
     * The moments page as the main screen's discover tab opens it (its 动态 row, obdario://blog): 最新 lists
     * everyone's moments, newest first on the screen; 关注 those of the users one follows, asked for when the
     * tab is first tapped (tapped before one follows anyone, it lists none). A video moment's video tapped opens the
     * video screen. Its notices icon (the start configuration's blog_conf) opens the notices, which list
     * who commented on and liked one's own moment.
     */
    @Test
    public void theMomentsPageListsEveryonesAndTheFollowedMomentsAndItsNotices() throws Exception {
        String hiker = signInNewAccount("小山", "1");
        // a video moment of his (its address and cover), the oldest
        String file = "https://oss." + backend.getBaseDomain() + "/video/sunset";
        String video = request(new String[]{hiker, backend.tokenFor(hiker)}, "blognew/blog_publish", "description", "山顶日落",
                "video_url", file + ".mp4", "video_time", "12", "pic[]", file + ".jpg", "width", "720", "height", "1280").getString("blog_id");
        publish(hiker, "今天去爬山了", null);
        String fisher = signInNewAccount("小水", "2");
        publish(fisher, "周末去钓鱼", null);
        String me = signInNewAccount("小林", "2");
        String mine = publish(me, "我的第一条动态", null).getString("blog_id");
        String[] hikers = {hiker, backend.tokenFor(hiker)};
        request(hikers, "blognew/comment_publish", "blog_id", mine, "content", "真好看");
        request(hikers, "blognew/blog_praises", "blog_id", mine);

        com.obdario.dynamic.view.DynamicListActivity page = momentsPage(me, "小林");
        tapText(page, "最新");
        waitUntil(() -> listedOnTab(page).containsAll(List.of("今天去爬山了", "周末去钓鱼", "我的第一条动态")), "everyone's moments");
        // my moment's row swiped to the list's top: it holds its moment's views (its text once), and the next
        // moment's row begins on the same screen (its text inside the window); its foot, swiped to, counts its one comment
        android.view.View row = com.obdario.standin.ShownTexts.withText(page.getWindow().getDecorView(), "我的第一条动态");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) row.getParent();
        ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(list.getChildAdapterPosition(row), 0);
        idle();
        com.obdario.me.view.MeTabJobTest.drawn(page.getWindow().getDecorView(), "moments");
        assertSeen(page, "我的第一条动态");
        assertSeen(page, "周末去钓鱼");
        row = com.obdario.standin.ShownTexts.withText(page.getWindow().getDecorView(), "我的第一条动态");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        assertEquals("the moment's text shown once", 1, timesSeen(row, "我的第一条动态"));
        assertCommentsSeen(row, "1");
        // the video moment's row, scrolled to: a tap on its video opens the video screen (DynamicScrollActivity, as
        // DynamicVideoJumpHelper opens a video while the start configuration keeps video details off), not the details
        android.view.View videoRow = scrolledToText(currentTab(page).getView(), "山顶日落");
        while (!(videoRow.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            videoRow = (android.view.View) videoRow.getParent();
        }
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(videoRow.findViewById(com.obdario.R.id.fl_picVideo)));
        android.content.Intent played = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("the video screen opened: " + played, played != null
                && com.obdario.dynamic.view.DynamicScrollActivity.class.getName().equals(played.getComponent().getClassName()));
        assertEquals(video, ((BlogEntity) played.getSerializableExtra("blogEntity")).getId());
        android.app.Activity player = org.robolectric.Robolectric.buildActivity(com.obdario.dynamic.view.DynamicScrollActivity.class, played).setup().get();
        android.widget.TextView told = (android.widget.TextView) field(player, "descriptionView");
        waitUntil(() -> "山顶日落".contentEquals(told.getText()), "the video's text on its screen");
        assertSeen(player, "山顶日落");
        player.finish();
        idle();
        // a slip: 关注 tapped before one follows anyone: the tab's answer lists no moment, its empty view shows
        tapText(page, "关注");
        waitUntil(() -> currentTab(page).getView() != null && currentTab(page).getView().findViewById(com.obdario.R.id.rl_empty_layout).isShown(), "the empty 关注 tab");
        assertTrue(java.util.Collections.disjoint(listedOnTab(page), List.of("今天去爬山了", "周末去钓鱼", "我的第一条动态")));
        // 小山 followed (his profile's 关注, SocialGraphJobTest's walk), the moments page opened again: 关注 lists his moment
        request(new String[]{me, backend.tokenFor(me)}, "friend/addfollow", "userid", hiker);
        com.obdario.dynamic.view.DynamicListActivity again = momentsAgain();
        tapText(again, "关注");
        waitUntil(() -> listedOnTab(again).contains("今天去爬山了"), "the followed moments");
        assertTrue(!listedOnTab(again).contains("周末去钓鱼") && !listedOnTab(again).contains("我的第一条动态"));
        assertSeen(again, "今天去爬山了");

        // the notices icon beside the tabs
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(again.findViewById(com.obdario.R.id.iv_right2));
        android.app.Activity notices = org.robolectric.Robolectric.buildActivity(com.obdario.dynamic.view.DynamicNoticeListActivity.class,
                waitForStart(com.obdario.dynamic.view.DynamicNoticeListActivity.class)).setup().get();
        waitUntil(() -> com.obdario.standin.ShownTexts.listed(notices.getWindow().getDecorView()).containsAll(List.of("小山", "真好看")), "the notices");
        assertSeen(notices, "真好看");
        com.obdario.me.view.MeTabJobTest.drawn(notices.getWindow().getDecorView(), "moment-notices");
        // the like notice (the row without the comment) tapped: the server keeps the invitation and its words show; tapped
        // again the same day (the mistake), the app says so itself and asks nothing more
        androidx.recyclerview.widget.RecyclerView rows = notices.findViewById(com.obdario.R.id.recyclerView);
        android.view.View like = null, comment = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> texts = com.obdario.standin.ShownTexts.texts(rows.getChildAt(i));
            if (texts.contains("小山")) {
                if (texts.contains("真好看")) {
                    comment = rows.getChildAt(i);
                } else {
                    like = rows.getChildAt(i);
                }
            }
        }
        assertNotNull("the like notice", like);
        assertNotNull("the comment notice", comment);
        for (int time = 1; time <= 2; time++) {
            org.robolectric.shadows.ShadowToast.reset();
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(com.obdario.standin.ShownTexts.scrolledTo(like.findViewById(com.obdario.R.id.notice_list_adapter_text)), 50);
            waitUntil(() -> "邀请成功，期待Ta的新动态吧".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), "the invitation's words");
            assertEquals(List.of(mine), backend.invitesBy(me));
        }
        // a notice's avatar opens its user's profile, its picture the moment, for each of the two notices
        for (android.view.View notice : new android.view.View[]{comment, like}) {
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(com.obdario.standin.ShownTexts.scrolledTo(notice.findViewById(com.obdario.R.id.image_left)), 50);
            assertEquals(hiker, waitForStart(com.obdario.nearby.view.UserInfoDetailActivity.class).getStringExtra("userid"));
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(com.obdario.standin.ShownTexts.scrolledTo(notice.findViewById(com.obdario.R.id.image_right)), 50);
            assertEquals(mine, ((BlogEntity) waitForStart(com.obdario.dynamic.view.Dynamic_Details_Activity.class).getSerializableExtra("entity")).getId());
        }
    }

    /**
     * The moments' notices as the feed's bell (the moments page's iv_right2) opens them: a like and two comments on one's
     * moment (with its picture), one row to each notice, all three in the first view: each row's name, its comment (the
     * comments' time too) and the moment's picture inside the window. The harmless mistake: the notices closed by
     * their back and opened again by the bell.
     */
    @Test
    public void theNoticesShowEachNoticesNameTextAndPicture() throws Exception {
        String[] hiker = {signInNewAccount("小山", "1"), null};
        String[] fisher = {signInNewAccount("小水", "2"), null};
        String me = signInNewAccount("小林", "2");
        String mine = publish(me, "湖边", "https://oss." + backend.getBaseDomain() + "/photo/lake.jpg").getString("blog_id");
        hiker[1] = backend.tokenFor(hiker[0]);
        fisher[1] = backend.tokenFor(fisher[0]);
        request(hiker, "blognew/blog_praises", "blog_id", mine);
        request(hiker, "blognew/comment_publish", "blog_id", mine, "content", "真好看");
        request(fisher, "blognew/comment_publish", "blog_id", mine, "content", "在哪里拍的");

        com.obdario.dynamic.view.DynamicListActivity page = momentsPage(me, "小林");
        android.app.Activity slip = notices(page);
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(((com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView) slip.findViewById(com.obdario.R.id.titleBar)).getIv_left());
        assertTrue("the notices closed", slip.isFinishing());
        android.app.Activity notices = notices(page);
        androidx.recyclerview.widget.RecyclerView rows = notices.findViewById(com.obdario.R.id.recyclerView);
        waitUntil(() -> com.obdario.standin.ShownTexts.texts(rows).containsAll(List.of("真好看", "在哪里拍的")), "the notices' comments");
        idle();
        com.obdario.me.view.MeTabJobTest.drawn(notices.getWindow().getDecorView(), "moment-notice-rows");
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.View row = rows.getChildAt(i);
            android.widget.TextView name = row.findViewById(com.obdario.R.id.notice_list_adapter_text);
            if (name == null || !row.isShown()) {
                continue;   // (the list's header)
            }
            android.widget.TextView said = row.findViewById(com.obdario.R.id.content_text_view);
            android.widget.TextView time = row.findViewById(com.obdario.R.id.notice_list_adapter_text_2);
            boolean comment = said.isShown();
            assertTrue(name.getText() + "'s name", com.obdario.me.view.MeTabJobTest.insideTheWindow(name));
            assertTrue(name.getText() + "'s moment picture", com.obdario.me.view.MeTabJobTest.insideTheWindow(row.findViewById(com.obdario.R.id.image_right)));
            assertTrue(name.getText() + "'s comment and its time", !comment
                    || com.obdario.me.view.MeTabJobTest.insideTheWindow(said) && com.obdario.me.view.MeTabJobTest.insideTheWindow(time) && time.length() > 0);
            assertTrue(name.getText() + "'s like mark", comment || com.obdario.me.view.MeTabJobTest.insideTheWindow(row.findViewById(com.obdario.R.id.image_like)));
            seen.add(name.getText() + (comment ? ":" + said.getText() : " 赞"));
        }
        java.util.Collections.sort(seen);
        assertEquals(List.of("小山 赞", "小山:真好看", "小水:在哪里拍的"), seen);
        assertEquals(3, request(new String[]{me, backend.tokenFor(me)}, "blognew/blog_noticelist", "offset", "0", "limit", "20").getJSONArray("data").length());
    }

    /** The notices that the moments page's bell (iv_right2) opens. */
    private android.app.Activity notices(com.obdario.dynamic.view.DynamicListActivity page) throws Exception {
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(page.findViewById(com.obdario.R.id.iv_right2));
        return org.robolectric.Robolectric.buildActivity(com.obdario.dynamic.view.DynamicNoticeListActivity.class,
                waitForStart(com.obdario.dynamic.view.DynamicNoticeListActivity.class)).setup().get();
    }

    /**
     * A moment's details as a tap on its row opens them (the page asks blog_detail for the moment): its text on
     * the screen under its title 动态详情; the like counts on the 赞 tab's title (赞 1), and that tab lists the one who liked it, inside the window. One's own moment has a more icon
     * whose 删除 asks first (取消 keeps the moment) and then deletes it (blog_delete): gone from the server, and from the
     * moments page opened again.
     */
    @Test
    public void detailsShowTheMomentTakeALikeAndDeleteOnesOwn() throws Exception {
        String fisher = signInNewAccount("小水", "2");
        String fishing = publish(fisher, "周末去钓鱼", null).getString("blog_id");
        String me = signInNewAccount("小林", "2");
        String mine = publish(me, "我的第一条动态", null).getString("blog_id");
        String[] session = {me, backend.tokenFor(me)};
        com.obdario.dynamic.view.DynamicListActivity page = momentsPage(me, "小林");
        tapText(page, "最新");
        waitUntil(() -> listedOnTab(page).containsAll(List.of("周末去钓鱼", "我的第一条动态")), "everyone's moments");

        com.obdario.dynamic.view.Dynamic_Details_Activity details = openDetails(page, "周末去钓鱼");
        waitUntil(() -> com.obdario.standin.ShownTexts.withText(details.getWindow().getDecorView(), "周末去钓鱼") != null, "the moment's text");
        assertSeen(details, "动态详情");
        com.obdario.standin.ShownTexts.scrolledTo(com.obdario.standin.ShownTexts.withText(details.getWindow().getDecorView(), "周末去钓鱼"));
        assertSeen(details, "周末去钓鱼");
        Thread.sleep(600);
        // the praise button of the bar the page shows (its field: the page has two bars, one hidden)
        java.lang.reflect.Field praise = com.obdario.dynamic.view.Dynamic_Details_Activity.class.getDeclaredField("praiseLayout");
        praise.setAccessible(true);
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo((android.view.View) praise.get(details)));
        waitUntil(() -> "1".equals(serverMoment(session, fishing).optString("praises")), "the like on the server");
        // the tabs' titles count the comments and the like; 赞 1 tapped by its words
        waitUntil(() -> com.obdario.standin.ShownTexts.withText(details.getWindow().getDecorView(), "赞 1") != null, "the 赞 tab's count");
        com.obdario.standin.ShownTexts.scrolledTo(com.obdario.standin.ShownTexts.withText(details.getWindow().getDecorView(), "赞 1"));
        assertSeen(details, "评论 0");
        assertSeen(details, "赞 1");
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(details.getWindow().getDecorView(), "赞 1");
        // the page swiped up to the tabs' list under them (which slides to the tab's page as it shows)
        com.obdario.standin.ShownTexts.scrolledTo(details.findViewById(com.obdario.R.id.view_pager_2));
        com.obdario.standin.ShownTexts.slide(details.getWindow().getDecorView());
        waitUntil(() -> com.obdario.standin.ShownTexts.listed(details.getWindow().getDecorView()).contains("小林"), "the liker on the 赞 tab");
        com.obdario.standin.ShownTexts.scrolledTo(scrolledToText(details.getWindow().getDecorView(), "小林"));
        assertSeen(details, "小林");
        assertNull("the tab's empty words gone", com.obdario.standin.ShownTexts.withText(details.getWindow().getDecorView(), "首个点赞可坐上沙发哟~"));
        details.finish();
        idle();

        com.obdario.dynamic.view.Dynamic_Details_Activity own = openDetails(page, "我的第一条动态");
        android.view.View more = own.findViewById(2131298268);
        waitUntil(more::isShown, "the more icon of one's own moment");
        for (String answer : new String[]{"取消", "确定删除"}) {
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(more));
            idle();
            android.view.View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.tap(popup.findViewById(2131297374));
            idle();
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer);
            idle();
            if ("取消".equals(answer)) {
                Thread.sleep(1000);
                assertEquals(0, serverMoment(session, mine).getInt("errno"));
            }
        }
        waitUntil(() -> serverMoment(session, mine).optInt("errno") != 0, "the moment deleted on the server");
        // the details close; the moments page opened again lists the other moment, not the deleted one
        waitUntil(own::isFinishing, "the details closed");
        com.obdario.dynamic.view.DynamicListActivity again = momentsAgain();
        tapText(again, "最新");
        waitUntil(() -> listedOnTab(again).contains("周末去钓鱼"), "the moments page again");
        assertTrue(!listedOnTab(again).contains("我的第一条动态"));
        assertSeen(again, "周末去钓鱼");
    }

    /**
     * A moment's comments and its share sheet, from the details that a tap on its row opens (main screen → 发现 → 动态):
     * the comment icon opens the keyboard with the comment bar above it; a blank comment is refused, two typed ones
     * are sent, kept by the server and shown under the moment inside the window. The share icon opens the share
     * sheet, whose channels (the server's invitation, shareapi) show with their words.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = ShadowKeyboard.class)
    public void detailsTakeTwoCommentsAndOpenTheShareChannels() throws Exception {
        String author = signInNewAccount("小石", "1");
        String cafe = publish(author, "新开的咖啡店", null).getString("blog_id");
        String me = signInNewAccount("小月", "2");
        // what the login does once the user is signed in: the invitation's channels kept (shareInfo)
        com.obdario.data.repository.AlbumRepository.refreshAlbum();
        waitUntil(() -> SharePreferenceHelp.getInstance(app).getStringValue("shareInfo", "").contains("code=" + me), "the invitation kept");
        com.obdario.dynamic.view.DynamicListActivity page = momentsPage(me, "小月");
        tapText(page, "最新");
        waitUntil(() -> listedOnTab(page).contains("新开的咖啡店"), "the moment");
        com.obdario.dynamic.view.Dynamic_Details_Activity details = openDetails(page, "新开的咖啡店");
        ShadowKeyboard.opensWhenAskedIn(details);
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo((android.view.View) field(details, "commentButtonLayout")));
        idle();
        android.widget.EditText comment = (android.widget.EditText) field(details, "commentEdit");
        android.view.View send = (android.view.View) field(details, "sendText");
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(send);
        assertEquals("请输入评论", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (String text : new String[]{"看起来不错", "地址在哪"}) {
            comment.setText(text);
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.tap(send);
            waitUntil(() -> serverComments(cafe).toString().contains(text), "the comment on the server");
            waitUntil(() -> comment.getText().length() == 0, "the input cleared");
        }
        assertEquals(2, serverComments(cafe).length());
        for (String text : new String[]{"看起来不错", "地址在哪"}) {
            waitUntil(() -> scrolledToText(details.getWindow().getDecorView(), text) != null, text + " under the moment");
            com.obdario.standin.ShownTexts.scrolledTo(scrolledToText(details.getWindow().getDecorView(), text));
            assertSeen(details, text);
            assertCommentRow(com.obdario.standin.ShownTexts.withText(details.getWindow().getDecorView(), text), "小月");
        }
        com.obdario.me.view.MeTabJobTest.drawn(details.getWindow().getDecorView(), "moment-comments");

        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo((android.view.View) field(details, "shareLayout")));
        android.content.Intent shared = waitForStart(com.obdario.dynamic.view.BlogShareView.class);
        assertEquals("blog", shared.getStringExtra("fromView"));
        android.app.Activity sheet = org.robolectric.Robolectric.buildActivity(com.obdario.dynamic.view.BlogShareView.class, shared).setup().get();
        idle();
        com.obdario.me.view.MeTabJobTest.drawn(sheet.getWindow().getDecorView(), "moment-share");
        assertSeen(sheet, "微信");
        assertSeen(sheet, "qq好友");
        // the share counted (the server's count, the details' 转发 count); the sheet closed and 转发 tapped again: one more
        String[] session = {me, backend.tokenFor(me)};
        android.widget.TextView shares = (android.widget.TextView) field(details, "shareCountText");
        for (String count : new String[]{"1", "2"}) {
            if ("2".equals(count)) {
                sheet.finish();
                idle();
                Thread.sleep(600);
                com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo((android.view.View) field(details, "shareLayout")));
                waitForStart(com.obdario.dynamic.view.BlogShareView.class);
            }
            waitUntil(() -> count.equals(serverMoment(session, cafe).optString("shares")), "the share counted");
            waitUntil(() -> count.contentEquals(shares.getText()), "the count on the details");
            android.graphics.Rect seen = new android.graphics.Rect();
            com.obdario.standin.ShownTexts.scrolledTo(shares);
            assertTrue("the count inside the window", shares.isShown() && shares.getGlobalVisibleRect(seen) && seen.height() == shares.getHeight());
        }
    }

    /**
     * One's own comments deleted from a moment's details (main screen → 发现 → 动态 → the moment): a finger held on
     * one's comment, 删除 in its menu (comment_delete): the comment leaves the details and the server, and stays gone when
     * the details open again (the author's comment beside them stays). Two comments so deleted; the mistake: 复制 chosen
     * in the menu first, which deletes nothing.
     */
    @Test
    public void detailsDeleteOnesOwnComments() throws Exception {
        String author = signInNewAccount("小石", "1");
        String shop = publish(author, "新开的书店", null).getString("blog_id");
        assertEquals(0, request(new String[]{author, backend.tokenFor(author)}, "blognew/comment_publish", "blog_id", shop, "content", "欢迎光临").getInt("errno"));
        String me = signInNewAccount("小月", "2");
        for (String text : new String[]{"书很多", "在几楼"}) {
            assertEquals(0, request(new String[]{me, backend.tokenFor(me)}, "blognew/comment_publish", "blog_id", shop, "content", text).getInt("errno"));
        }
        com.obdario.dynamic.view.DynamicListActivity page = momentsPage(me, "小月");
        tapText(page, "最新");
        waitUntil(() -> listedOnTab(page).contains("新开的书店"), "the moment");
        com.obdario.dynamic.view.Dynamic_Details_Activity details = openDetails(page, "新开的书店");
        android.view.View screen = details.getWindow().getDecorView();
        boolean mistaken = false;
        for (String text : new String[]{"书很多", "在几楼"}) {
            waitUntil(() -> scrolledToText(screen, text) != null, text + " under the moment");
            for (String choice : mistaken ? new String[]{"删除"} : new String[]{"复制", "删除"}) {
                android.view.View said = com.obdario.standin.ShownTexts.scrolledTo(scrolledToText(screen, text));
                assertSeen(details, text);
                android.view.View row = said;
                while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                    row = (android.view.View) row.getParent();
                }
                Thread.sleep(600);
                com.obdario.standin.ShownTexts.press(com.obdario.standin.ShownTexts.scrolledTo(row.findViewById(com.obdario.R.id.tvNickName)), 800);   // held on the comment's name: its menu
                android.view.View menu = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
                if (choice.equals("删除")) {
                    com.obdario.me.view.MeTabJobTest.drawn(menu, "comment-menu");
                }
                com.obdario.standin.ShownTexts.tapText(menu, choice);
                idle();
            }
            mistaken = true;
            waitUntil(() -> !serverComments(shop).toString().contains(text), text + " gone from the server");
            waitUntil(() -> scrolledToText(screen, text) == null, text + " gone from the details");
        }
        assertEquals(1, serverComments(shop).length());   // the author's, which one can't delete, stays
        details.finish();
        com.obdario.dynamic.view.Dynamic_Details_Activity again = openDetails(page, "新开的书店");
        android.view.View[] moment = new android.view.View[1];
        waitUntil(() -> (moment[0] = scrolledToText(again.getWindow().getDecorView(), "新开的书店")) != null, "the moment again");
        waitUntil(() -> scrolledToText(again.getWindow().getDecorView(), "欢迎光临") != null, "the author's comment");
        for (String text : new String[]{"书很多", "在几楼"}) {   // (the page's cached comments show until the server's answer)
            waitUntil(() -> scrolledToText(again.getWindow().getDecorView(), text) == null, text + " stays deleted");
        }
        com.obdario.me.view.MeTabJobTest.drawn(again.getWindow().getDecorView(), "moment-comments-deleted");
    }

    /**
     * The details' greeting (main screen → 发现 → 动态 → another's moment): its accost icon (more_accost_icon), pressed,
     * plays its frame animation (FrameAnimationLoader: the icon shows its frames) and greets the author (friend/accost:
     * the greeting in the author's conversation list). For two authors' moments; the mistake: one's own moment's
     * details, which offer no greeting.
     */
    @Test
    public void detailsAccostIconGreetsTheAuthor() throws Exception {
        String[][] authors = {{signInNewAccount("小石", "1"), "新开的面馆"}, {signInNewAccount("小山", "1"), "周末去爬山"}};
        for (String[] author : authors) {
            publish(author[0], author[1], null);
        }
        String me = signInNewAccount("小月", "2");
        publish(me, "我的小花园", null);
        new com.obdario.live.task.AnimSyncTask(app).executeParallel("0");
        waitUntil(() -> com.obdario.accost.cache.AfterConfigStore.forUser(me).getString("KEY_ACCOST_GIFT").length() > 0, "the greetings of the anim list");
        com.obdario.control.init.PreferenceUtils.putString("goldcoin", String.valueOf(request(new String[]{me, backend.tokenFor(me)}, "u/userinfo").getInt("gold")));
        com.obdario.dynamic.view.DynamicListActivity page = momentsPage(me, "小月");
        tapText(page, "最新");
        waitUntil(() -> listedOnTab(page).containsAll(List.of("新开的面馆", "周末去爬山", "我的小花园")), "the moments");
        com.obdario.dynamic.view.Dynamic_Details_Activity own = openDetails(page, "我的小花园");
        assertTrue("no greeting on one's own moment", !own.findViewById(com.obdario.R.id.more_accost_icon).isShown());
        own.finish();
        for (String[] author : authors) {
            com.obdario.dynamic.view.Dynamic_Details_Activity details = openDetails(page, author[1]);
            android.widget.ImageView icon = details.findViewById(com.obdario.R.id.more_accost_icon);
            waitUntil(() -> icon.isShown() && icon.getHeight() > 0, "the accost icon");
            android.graphics.drawable.Drawable before = icon.getDrawable();
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(com.obdario.standin.ShownTexts.scrolledTo(icon), 50);
            waitUntil(() -> icon.getDrawable() != before, "the icon's animation");
            com.obdario.me.view.MeTabJobTest.drawn(details.getWindow().getDecorView(), "moment-accost");
            waitUntil(() -> conversationOf(new String[]{author[0], backend.tokenFor(author[0])}).contains(me), "the greeting in the author's conversation list");
            details.finish();
        }
    }

    /** The user's conversation list on the server, as text. */
    /**
     * The moments page's 最新 list (发现 → 动态) with 12 moments scrolls by a finger: each drag up moves the rows (each
     * moment comes inside the window in turn) and asks nothing, until the list's real end; a drag up at the list's real end loads more
     * (blognew/svideo_list from offset 20, an empty page: still 12 rows); dragged back to the top, a drag down there
     * refreshes (the first page asked again) and shows 第13条动态, published on the server meanwhile, at the top. The harmless
     * mistake: a drag up on the tab strip above the list, which moves no row and asks nothing.
     */
    @Test
    public void theMomentsListScrollsByAFingerAndRefreshesAndLoadsMoreOnlyAtItsEnds() throws Exception {
        String author = signInNewAccount("小山", "1");
        List<String> moments = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            moments.add("第" + i + "条动态");
            publish(author, moments.get(i - 1), null);
        }
        String me = signInNewAccount("小林", "2");
        com.obdario.dynamic.view.DynamicListActivity page = momentsPage(me, "小林");
        tapText(page, "最新");
        androidx.recyclerview.widget.RecyclerView[] found = new androidx.recyclerview.widget.RecyclerView[1];
        waitUntil(() -> currentTab(page).getView() != null
                && shownInside(found[0] = currentTab(page).getView().findViewById(com.obdario.R.id.recycler_view), "第12条动态"), "the newest moment");
        androidx.recyclerview.widget.RecyclerView rows = found[0];
        Thread.sleep(1000);   // (the first page's answer settled)
        idle();
        List<String> asked = backend.asked("blognew/svideo_list", "offset");
        assertTrue("the first page only: " + asked, !asked.isEmpty() && !asked.contains("20"));
        int count = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size();
        assertTrue("第1条动态 below the screen", !shownInside(rows, "第1条动态"));

        android.view.View tab = com.obdario.standin.ShownTexts.withText(page.getWindow().getDecorView(), "最新");
        drag(tab, -tab.getHeight() * 1.5f);   // the mistake: on the tab strip
        assertTrue(shownInside(rows, "第12条动态"));
        assertEquals(asked, backend.asked("blognew/svideo_list", "offset"));
        java.util.Set<String> seen = new java.util.HashSet<>(List.of("第12条动态"));
        // dragged up until a drag asks for more: each drag before it moved the rows (and asked nothing)
        for (int drag = 0; drag < 40 && backend.asked("blognew/svideo_list", "offset").size() == asked.size(); drag++) {
            int before = rows.computeVerticalScrollOffset();
            drag(rows, -rows.getHeight() / 2f);
            Thread.sleep(300);   // (what the drag asked for on its way)
            moments.stream().filter(m -> shownInside(rows, m)).forEach(seen::add);
            if (rows.computeVerticalScrollOffset() <= before) {   // a drag that moves nothing asks for more (its request maybe on its way)
                waitUntil(() -> backend.asked("blognew/svideo_list", "offset").size() > asked.size(), "a drag that asks nothing moves the rows");
            }
        }
        assertEquals("each moment came inside the window as the rows were dragged to their end", new java.util.HashSet<>(moments), seen);
        assertTrue("the rows scrolled", !shownInside(rows, "第12条动态"));
        com.obdario.me.view.MeTabJobTest.drawn(page.getWindow().getDecorView(), "moments-scrolled");
        waitUntil(() -> backend.asked("blognew/svideo_list", "offset").size() == asked.size() + 1, "more moments asked");
        assertEquals("20", backend.asked("blognew/svideo_list", "offset").get(asked.size()));
        Thread.sleep(1000);
        idle();
        assertEquals("nothing past the end", count, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());

        // another client's moment (this app's own publishing would show page one again by itself)
        assertEquals(0, request(new String[]{author, backend.tokenFor(author)}, "blognew/blog_publish", "description", "第13条动态").getInt("errno"));
        // dragged down until a drag refreshes: each drag before it moved the rows (and asked nothing)
        for (int drag = 0; drag < 40 && backend.asked("blognew/svideo_list", "offset").size() == asked.size() + 1; drag++) {
            int before = rows.computeVerticalScrollOffset();
            drag(rows, rows.getHeight() / 2f);
            Thread.sleep(300);
            if (rows.computeVerticalScrollOffset() >= before) {   // a drag that moves nothing refreshes (its request maybe on its way)
                waitUntil(() -> backend.asked("blognew/svideo_list", "offset").size() > asked.size() + 1, "a drag that asks nothing moves the rows");
            }
        }
        waitUntil(() -> backend.asked("blognew/svideo_list", "offset").size() == asked.size() + 2, "the moments asked again");
        assertEquals("the first page again", asked.get(0), backend.asked("blognew/svideo_list", "offset").get(asked.size() + 1));
        waitUntil(() -> shownInside(rows, "第13条动态"), "the new moment at the top");
        assertEquals(count + 1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
    }

    /**
     * A moment's 12 comments (its details, from a tap on its row) scroll by a finger: each drag up moves them, every
     * comment comes inside the window in turn and nothing is asked until their real end; a drag up at their real end asks for more
     * (blognew/comment_list_new from offset 20, an empty page: still 12). The harmless mistake: a drag down on the
     * comments at their top, which asks nothing (the comments have no refresh) and leaves the first one shown.
     */
    @Test
    public void aMomentsCommentsScrollByAFingerAndLoadMoreOnlyAtTheirEnd() throws Exception {
        String author = signInNewAccount("小石", "1");
        String shop = publish(author, "新开的花店", null).getString("blog_id");
        List<String> comments = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            comments.add("第" + i + "条评论");
            assertEquals(0, request(new String[]{author, backend.tokenFor(author)}, "blognew/comment_publish", "blog_id", shop, "content", comments.get(i - 1)).getInt("errno"));
        }
        String me = signInNewAccount("小月", "2");
        com.obdario.dynamic.view.DynamicListActivity page = momentsPage(me, "小月");
        tapText(page, "最新");
        waitUntil(() -> listedOnTab(page).contains("新开的花店"), "the moment");
        com.obdario.dynamic.view.Dynamic_Details_Activity details = openDetails(page, "新开的花店");
        androidx.recyclerview.widget.RecyclerView[] found = new androidx.recyclerview.widget.RecyclerView[1];
        waitUntil(() -> {
            for (androidx.fragment.app.Fragment tab : details.getSupportFragmentManager().getFragments()) {
                if (tab instanceof com.obdario.dynamic.fragment.CommentListFragment && tab.getView() != null) {
                    found[0] = tab.getView().findViewById(com.obdario.R.id.recyclerView);
                }
            }
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() >= 12
                    && com.obdario.standin.ShownTexts.texts(found[0]).stream().anyMatch(comments::contains);
        }, "the comments shown");
        androidx.recyclerview.widget.RecyclerView rows = found[0];
        Thread.sleep(1000);
        idle();
        // the page swiped up to the comments under the moment: several rows read at once, each its name and comment
        com.obdario.standin.ShownTexts.scrolledTo(rows);
        List<String> read = comments.stream().filter(c -> shownInside(rows, c) && wholeInside(rowOf(com.obdario.standin.ShownTexts.withText(rows, c))))
                .collect(java.util.stream.Collectors.toList());
        assertTrue("several comments' rows read at once: " + read, read.size() >= 3);
        for (String c : read) {
            assertCommentRow(com.obdario.standin.ShownTexts.withText(rows, c), "小石");
        }
        List<String> asked = backend.asked("blognew/comment_list_new", "offset");
        // the top row's comment (its text may reach below the window's edge)
        String first = com.obdario.standin.ShownTexts.texts(rows).stream().filter(comments::contains).findFirst().orElseThrow();
        java.util.Set<String> seen = new java.util.HashSet<>();
        comments.stream().filter(c -> shownInside(rows, c)).forEach(seen::add);
        assertTrue("some comments below the screen: " + seen, seen.size() < 12);

        drag(rows, rows.getHeight() / 2f);   // the mistake: down at the top
        assertTrue("still at the top", !rows.canScrollVertically(-1) && com.obdario.standin.ShownTexts.withText(rows, first) != null);
        assertEquals(asked, backend.asked("blognew/comment_list_new", "offset"));
        com.obdario.standin.ShownTexts.scrolledTo(rows);   // (the drag's rest moved the page down to the moment: swiped back)
        // dragged up until a drag asks for more: each drag before it moved the comments (and asked nothing)
        for (int drag = 0; drag < 100 && backend.asked("blognew/comment_list_new", "offset").size() == asked.size(); drag++) {
            int before = rows.computeVerticalScrollOffset();
            drag(rows, -rows.getHeight() * 0.75f);
            Thread.sleep(300);   // (what the drag asked for on its way)
            comments.stream().filter(c -> shownInside(rows, c)).forEach(seen::add);
            if (backend.asked("blognew/comment_list_new", "offset").size() == asked.size()) {
                assertTrue("a drag that asks nothing moves the comments", rows.computeVerticalScrollOffset() > before);
            }
        }
        assertEquals("each comment came inside the window as they were dragged to their end", new java.util.HashSet<>(comments), seen);
        assertTrue("the comments scrolled", com.obdario.standin.ShownTexts.withText(rows, first) == null);
        com.obdario.me.view.MeTabJobTest.drawn(details.getWindow().getDecorView(), "moment-comments-scrolled");
        waitUntil(() -> backend.asked("blognew/comment_list_new", "offset").size() == asked.size() + 1, "more comments asked");
        assertEquals("20", backend.asked("blognew/comment_list_new", "offset").get(asked.size()));
        Thread.sleep(1000);
        idle();
        assertEquals(12, serverComments(shop).length());
        assertEquals(12, comments.stream().filter(c -> com.obdario.standin.ShownTexts.listed(rows).contains(c)).count());
    }

    /**
     * The comment's row (DynamicCommentAdapter's), scrolled to, shows whole inside the window the commenter's avatar, beside it
     * the name at the row's top, the comment and its time, each with a height.
     */
    private static void assertCommentRow(android.view.View said, String name) {
        android.view.View row = com.obdario.standin.ShownTexts.scrolledTo(rowOf(said));
        android.widget.TextView nick = row.findViewById(com.obdario.R.id.tvNickName);
        assertEquals(name, nick.getText().toString());
        android.graphics.Rect rowRect = new android.graphics.Rect();
        row.getGlobalVisibleRect(rowRect);
        for (int id : new int[]{com.obdario.R.id.imgvHead, com.obdario.R.id.tvNickName, com.obdario.R.id.tvContent, com.obdario.R.id.tvTime}) {
            android.view.View v = row.findViewById(id);
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(v + " of " + name + "'s comment inside the window", v.isShown() && v.getHeight() > 0 && v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight());
            if (id == com.obdario.R.id.tvNickName) {
                assertTrue("the name at the row's top: " + seen + " in " + rowRect, seen.top - rowRect.top <= row.getResources().getDisplayMetrics().density * 16);
            }
        }
        assertTrue("the time shown", ((android.widget.TextView) row.findViewById(com.obdario.R.id.tvTime)).length() > 0);
    }

    /** The list's row that holds the view. */
    private static android.view.View rowOf(android.view.View said) {
        android.view.View row = said;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        return row;
    }

    /** A shown view of the list holds the text, whole inside the window. */
    private static boolean shownInside(android.view.View rows, String text) {
        return wholeInside(rows == null ? null : com.obdario.standin.ShownTexts.withText(rows, text));
    }

    private static boolean wholeInside(android.view.View seen) {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        return seen != null && seen.getGlobalVisibleRect(onScreen) && onScreen.height() == seen.getHeight();
    }

    /** A finger put on the middle of the view's shown part, moved by dy px in ten steps and lifted there, through its window (a drag). */
    public static void drag(android.view.View view, float dy) {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        assertTrue(view + " shown", view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(onScreen));
        float x = onScreen.exactCenterX(), y = onScreen.exactCenterY();
        long down = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + step * 50L, action, x, y + Math.min(step, 10) * dy / 10, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    private static String conversationOf(String[] user) {
        try {
            return request(user, "message/h_config_list").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The moment's comments as the server keeps them (comment_list_new). */
    private static org.json.JSONArray serverComments(String blogId) {
        try {
            return request(null, "blognew/comment_list_new", "blog_id", blogId).getJSONArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * A phone's soft keyboard, which Robolectric lacks: when the app asks for it (showSoftInput), it
     * opens over the window's lowest 280 px, so the window's visible frame ends above it and the
     * window is laid out again (as the system does); asked to hide, it closes.
     */
    @org.robolectric.annotation.Implements(className = "com.android.internal.policy.DecorView")
    public static class ShadowKeyboard extends org.robolectric.shadows.ShadowViewGroup {
        static int keyboardPx;

        static void opensWhenAskedIn(android.app.Activity page) {
            shadowOf((android.view.inputmethod.InputMethodManager) page.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                    .setSoftInputVisibilityHandler(shown -> {
                        keyboardPx = shown ? 280 : 0;
                        page.getWindow().getDecorView().requestLayout();
                    });
        }

        @org.robolectric.annotation.Implementation
        protected void getWindowVisibleDisplayFrame(android.graphics.Rect outRect) {
            super.getWindowVisibleDisplayFrame(outRect);
            outRect.bottom -= keyboardPx;
        }
    }

    @org.junit.After
    public void closeTheKeyboard() {
        ShadowKeyboard.keyboardPx = 0;
    }

    /** The moment as the server gives it to the account (blog_detail). */
    private static JSONObject serverMoment(String[] account, String blogId) {
        try {
            return request(account, "blognew/blog_detail", "blog_id", blogId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // ---- the screens as a user reaches them ----

    /** The details that a tap on the row showing the text opens. */
    private com.obdario.dynamic.view.Dynamic_Details_Activity openDetails(com.obdario.dynamic.view.DynamicListActivity page, String text) throws Exception {
        androidx.viewpager.widget.ViewPager pager = page.findViewById(com.obdario.R.id.vp);
        android.view.View tab = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        android.view.View row = scrolledToText(tab, text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(row);
        com.obdario.dynamic.view.Dynamic_Details_Activity details = org.robolectric.Robolectric.buildActivity(com.obdario.dynamic.view.Dynamic_Details_Activity.class,
                waitForStart(com.obdario.dynamic.view.Dynamic_Details_Activity.class)).setup().get();
        idle();
        return details;
    }

    /** The moments page from the main screen (opened as the launcher opens it for the user): its discover tab's 动态 row. */
    private com.obdario.dynamic.view.DynamicListActivity momentsPage(String userId, String nickname) throws Exception {
        signInAs(userId);
        com.obdario.user.model.UserInfo profile = new com.obdario.user.model.UserInfo();
        profile.setUserid(userId);
        profile.setNickname(nickname);
        com.obdario.control.init.ApplicationBase.userInfo = profile;
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        mainScreen = org.robolectric.Robolectric.buildActivity(com.obdario.view.activity.MainTabActivity.class).setup();
        main = mainScreen.get();
        idle();
        com.obdario.standin.ShownTexts.tap(((com.google.android.material.tabs.TabLayout) main.findViewById(com.luck.picture.lib.R.id.tabLayout)).getTabAt(2).view);
        idle();
        return momentsAgain();
    }

    /** The main screen that momentsPage opened. */
    private com.obdario.view.activity.MainTabActivity main;
    private org.robolectric.android.controller.ActivityController<com.obdario.view.activity.MainTabActivity> mainScreen;

    /**
     * The main screen closed as the test ends, as leaving the app closes it: its discover hub's views leave the window
     * now (the hub's ranking row unregisters its screen receiver), not in the next test, whose fresh Robolectric
     * state no longer holds that receiver.
     */
    @org.junit.After
    public void closeTheMainScreen() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
    }

    /** The moments page opened again from the discover tab's 动态 row (the main screen left open). */
    private com.obdario.dynamic.view.DynamicListActivity momentsAgain() throws Exception {
        android.view.View hub = main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        android.view.View[] row = new android.view.View[1];
        waitUntil(() -> (row[0] = scrolledToText(hub, "动态")) != null, "the discover tab's 动态 row");
        Thread.sleep(600);
        idle();
        // (found again once the page has settled: the TV wall, when it comes, fills the list anew)
        waitUntil(() -> (row[0] = scrolledToText(hub, "动态")) != null, "the discover tab's 动态 row");
        while (!(row[0].getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row[0] = (android.view.View) row[0].getParent();
        }
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(row[0].findViewById(com.luck.picture.lib.R.id.ll_item)));
        com.obdario.dynamic.view.DynamicListActivity page = org.robolectric.Robolectric.buildActivity(com.obdario.dynamic.view.DynamicListActivity.class,
                waitForStart(com.obdario.dynamic.view.DynamicListActivity.class)).setup().get();
        idle();
        return page;
    }

    /** The shown view with the text, the screen's lists scrolled row by row until one shows it; null when none does. */
    public static android.view.View scrolledToText(android.view.View screen, String text) {
        android.view.View found = com.obdario.standin.ShownTexts.withText(screen, text);
        java.util.List<androidx.recyclerview.widget.RecyclerView> lists = new ArrayList<>();
        collectLists(screen, lists);
        for (androidx.recyclerview.widget.RecyclerView list : lists) {
            for (int i = 0; found == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                found = com.obdario.standin.ShownTexts.withText(screen, text);
            }
        }
        return found;
    }

    private static void collectLists(android.view.View view, java.util.List<androidx.recyclerview.widget.RecyclerView> into) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.isShown()) {
            into.add((androidx.recyclerview.widget.RecyclerView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectLists(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The moments page's current tab. */
    private static androidx.fragment.app.Fragment currentTab(com.obdario.dynamic.view.DynamicListActivity page) {
        androidx.viewpager.widget.ViewPager pager = page.findViewById(com.obdario.R.id.vp);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** The texts of the moments page's current tab, its list scrolled row by row. */
    private static List<String> listedOnTab(com.obdario.dynamic.view.DynamicListActivity page) {
        androidx.fragment.app.Fragment tab = currentTab(page);
        if (tab.getView() == null) {
            return new ArrayList<>();
        }
        List<String> listed = com.obdario.standin.ShownTexts.listed(tab.getView());
        // back at the list's top, as the page opens
        ((androidx.recyclerview.widget.RecyclerView) tab.getView().findViewById(com.obdario.R.id.recycler_view)).scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return listed;
    }

    /** A tap on the shown text's clickable view (a tab's title), the screen then drawn for a second. */
    private static void tapText(android.app.Activity page, String text) throws InterruptedException {
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(page.getWindow().getDecorView(), text);
        // (a pager moves to a tapped tab as the screen is drawn)
        com.obdario.standin.ShownTexts.slide(page.getWindow().getDecorView());
    }

    /** How many pictures at or under the view show whole inside the window. */
    private static int picturesSeen(android.view.View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        if (view instanceof android.widget.ImageView) {
            return view.isShown() && ((android.widget.ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && view.getHeight() > 0 && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() ? 1 : 0;
        }
        int pictures = 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            pictures += picturesSeen(((android.view.ViewGroup) view).getChildAt(i));
        }
        return pictures;
    }

    /** How many text views at or under the view show the text whole inside the window. */
    private static int timesSeen(android.view.View view, String text) {
        android.graphics.Rect seen = new android.graphics.Rect();
        if (view instanceof android.widget.TextView && view.isShown() && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view.getHeight() > 0 && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() ? 1 : 0;
        }
        int times = 0;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                times += timesSeen(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
        return times;
    }

    /** The text is on the screen: shown, with a size, wholly inside the window. */
    private static void assertSeen(android.app.Activity page, String text) {
        android.view.View view = com.obdario.standin.ShownTexts.withText(page.getWindow().getDecorView(), text);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(text + " on the screen", view != null && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && view.getHeight() > 0);
    }

    // ---- the jobs as the app runs them ----

    /**
     * IICallReceiver.publishDynamic once the uploads are done: the queued blog (a single picture
     * carries its size) and its tasks, each picture a filetype 0 task holding its uploaded address.
     */
    private JSONObject publish(String userId, String text, String pictureUrl) throws Exception {
        signInAs(userId);
        String localId = String.valueOf(System.nanoTime());
        BlogEntity blog = new BlogEntity();
        blog.setLocalid(localId);
        blog.setDescription(text);
        List<TaskEntity> tasks = new ArrayList<>();
        if (pictureUrl != null) {
            blog.setPic_nums(1);
            blog.setPicture_size(new Pic_Size("640", "480"));
            TaskEntity picture = new TaskEntity();
            picture.setTaskType(localId);
            picture.setFiletype(0);
            picture.setNetPath(pictureUrl);
            tasks.add(picture);
        }
        AtomicReference<Object> outcome = new AtomicReference<>();
        new PublishDynamicTask(dataCallback(3, outcome), blog.getTopicType(), 3, blog, tasks, null, "")
                .executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) await(outcome);
        assertTrue("the queued blog comes back with the answer", map.get("blog") == blog && map.get("task") == tasks);
        String resultStr = (String) map.get("resultStr");
        assertTrue("an answer arrived", resultStr != null && !resultStr.isEmpty());
        return new JSONObject(resultStr);
    }

    /**
     * DynamicListFragment.requestBlogList: (userId "", typeName, gender, offset, pageSize, keyword), callback code 0.
     * The request runs beside other tasks, not in the serial queue that the whole test run's tasks share (on CI a task
     * of another test held that queue for longer than the wait).
     */
    private List<BlogEntity> loadListPage(int offset, int pageSize) throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        new DataCacheTask(dataCallback(0, outcome), "7").executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, "", "new", "", String.valueOf(offset),
                String.valueOf(pageSize), "");
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) await(outcome);
        assertEquals("7", map.get("getIndex"));
        String resultStr = (String) map.get("resultStr");
        assertTrue("the list answered", resultStr != null && !resultStr.isEmpty());
        // the fragment's blogListCallback: "data" read with the app's Gson
        List<BlogEntity> page = ImageLoaderConfig.gson.fromJson(new JSONObject(resultStr).optString("data"),
                new TypeToken<List<BlogEntity>>() {}.getType());
        return page == null ? new ArrayList<>() : page;
    }

    private static DataCallback dataCallback(int expectedCode, AtomicReference<Object> outcome) {
        return new DataCallback() {
            @Override
            public void onDataLoaded(int index, Map<String, Object> data) {
                assertEquals(expectedCode, index);
                outcome.set(data);
            }
        };
    }

    private Object await(AtomicReference<Object> outcome) throws InterruptedException {
        waitUntil(() -> outcome.get() != null, "the task's answer");
        return outcome.get();
    }

    // ---- accounts and sessions (the login job is another area's; its requests are made directly) ----

    /** An account made elsewhere, signed in with its SMS code; the app's session becomes it. */
    static String signInNewAccount(String nickname, String gender) throws Exception {
        String mobile = nextMobile("139");
        String userId = signedInAccount(mobile, nickname, gender)[0];
        assertNull("the code was used", backend.codeFor(mobile));
        signInAs(userId);
        return userId;
    }

    /** The session as the login screens keep it (SharePreferenceHelp and AppSession). */
    static void signInAs(String userId) {
        useSession(userId, backend.tokenFor(userId));
    }
}

