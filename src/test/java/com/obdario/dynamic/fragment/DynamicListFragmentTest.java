package com.obdario.dynamic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;


import com.google.gson.reflect.TypeToken;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.dynamic.asynctask.PublishDynamicTask;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.standin.BackendTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The moments list screen (DynamicListFragment, a tab of the find page): shown, it loads the
 * first page of 20 from the server and keeps it as the tab's cache; pulled up at the end, it
 * loads the next page onto the rows; past the last moment nothing more is added.
 */
// on a phone-size screen (Robolectric's 320x470 default is smaller than any phone)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class DynamicListFragmentTest extends BackendTestBase {

    /** A server of its own for each test (the last one stops after the class): the list shows everyone's moments. */
    @Before
    public void startAFreshBackendAndPointTheAppAtIt() throws Exception {
        stopBackend();
        startBackend();
        pointAt(backend.getBaseDomain());
    }

    /**
     * The main screen's 动态 tab (its 最新 page) shows the first 20 moments and keeps them for the next start; the list
     * scrolled to its end loads the next page onto the rows (its last moment then scrolled to, inside the window);
     * at the end again, an empty page adds nothing and the list stops offering to load more.
     */
    @Test
    public void showsTheFirstPageThenLoadsTheNextAtTheEnd() throws Exception {
        signIn("13600000001", "小雨", "2");
        List<String> newestFirst = new ArrayList<>();
        for (int i = 1; i <= 23; i++) {
            newestFirst.add(0, publish("第" + i + "条动态"));
        }
        loginAs(signIn("13600000013", "小晴", "2"));

        DynamicListFragment list = tab(momentsTab(), "new");
        ListAdapter rows = waitForRows(list, 20);
        assertEquals(newestFirst.get(0), ((BlogEntity) rows.getItem(0)).getId());
        assertEquals("第23条动态", ((BlogEntity) rows.getItem(0)).getDescription());
        List<BlogEntity> cached = ImageLoaderConfig.gson.fromJson(PreferenceUtils.getString("dynamiclist_new", ""),
                new TypeToken<List<BlogEntity>>() {}.getType());
        assertEquals("the first page is kept for the next start", newestFirst.subList(0, 20), ids(cached));

        PullToRefreshListView listView = list.getListView();
        ListView shownRows = listView.getRefreshableView();
        // the user scrolls to the list's end and pushes on: the next page is asked for
        Thread.sleep(600);
        shownRows.setSelection(shownRows.getCount() - 1);
        idle();
        dragUp(shownRows);
        rows = waitForRows(list, 23);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            shown.add(((BlogEntity) rows.getItem(i)).getId());
        }
        assertEquals(newestFirst, shown);
        assertEquals("more pages may follow", PullToRefreshBase.Mode.BOTH, listView.getMode());
        android.view.View last = com.obdario.standin.ShownTexts.scrolledTo(com.obdario.standin.ShownTexts.withText(rowShowing(list, "第1条动态"), "第1条动态"));
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("the last moment inside the window", last.getHeight() > 0 && last.getGlobalVisibleRect(seen) && seen.height() == last.getHeight());

        // past the end: an empty page adds nothing and the list stops offering to load more (the list's
        // refresh ends a second after the page came)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Thread.sleep(600);
        shownRows.setSelection(shownRows.getCount() - 1);
        idle();
        dragUp(shownRows);
        waitUntil(() -> listView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START, "the list's end");
        assertEquals(23, adapterOf(list).getCount());
    }

    /** A tap on a row's heart (on the moments page): blog_praises.php for that moment; the row counts the like and the server keeps it. */
    @Test
    public void likeOnARowIsSentAndCounted() throws Exception {
        String author = signIn("13600000002", "小风", "1");
        publish("周末去钓鱼");
        String viewer = signIn("13600000003", "小云", "2");
        // a signed-in user has accepted the agreement, upon which the app starts its services
        // (xutils, which the like goes through, among them) as LoginNewActivity.init does
        ApplicationBase.instance.initAppServices();
        loginAs(viewer);

        // the main screen's 动态 tab (its 最新 page), and the heart of the moment's row
        com.obdario.dynamic.view.DynamicActivityNew page = momentsTab();
        DynamicListFragment list = tab(page, "new");
        ListAdapter rows = waitForRows(list, 1);
        BlogEntity row = (BlogEntity) rows.getItem(0);
        assertEquals(author, row.getUserid());
        assertEquals("0", row.getIs_praise());

        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(rowShowing(list, "周末去钓鱼").findViewById(com.obdario.R.id.praise_layout)));
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (!"1".equals(((BlogEntity) adapterOf(list).getItem(0)).getPraises()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        BlogEntity liked = (BlogEntity) adapterOf(list).getItem(0);
        assertEquals("1", liked.getPraises());
        assertEquals("1", liked.getIs_praise());
        // the row's count, as drawn, inside the window
        android.widget.TextView count = rowShowing(list, "周末去钓鱼").findViewById(com.obdario.R.id.tv_praises);
        com.obdario.standin.ShownTexts.scrolledTo(count);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("the count inside the window: " + seen, count.isShown() && count.getHeight() > 0 && count.getGlobalVisibleRect(seen)
                && seen.height() == count.getHeight() && count.getText().toString().contains("1"));

        // the server keeps the like
        assertEquals("1", serverRow(viewer, row.getId()).optString("praises"));
        assertEquals("1", serverRow(viewer, row.getId()).optString("is_praise"));
    }

    /**
     * The moments page as the main screen opens it (DynamicActivityNew, signed in as the code
     * screen leaves it): its tabs come from the start configuration; 最新 shows both authors'
     * moments, 关注 only those of the author the viewer follows.
     */
    @Test
    public void theMomentsPageShowsTheNewAndTheFollowedMoments() throws Exception {
        String followed = signIn("13600000004", "小山", "1");
        String hiking = publish("今天去爬山了");
        signIn("13600000005", "小水", "2");
        String fishing = publish("周末去钓鱼");
        String me = signIn("13600000006", "小林", "2");
        loginAs(me);
        assertEquals(0, new JSONObject(com.obdario.network.api.ApiRequests.addFollow(followed).data).getInt("errno"));

        com.obdario.dynamic.view.DynamicActivityNew page = momentsTab();
        androidx.viewpager.widget.ViewPager pager = page.findViewById(com.obdario.R.id.pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, "the two tabs");
        assertEquals("最新", String.valueOf(pager.getAdapter().getPageTitle(0)));
        assertEquals("关注", String.valueOf(pager.getAdapter().getPageTitle(1)));

        DynamicListFragment newest = tab(page, "new");
        waitForRows(newest, 2);
        assertEquals(fishing, ((BlogEntity) adapterOf(newest).getItem(0)).getId());
        assertEquals(hiking, ((BlogEntity) adapterOf(newest).getItem(1)).getId());

        // the 关注 tab's title tapped
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(page.findViewById(com.obdario.R.id.indicator), "关注");
        com.obdario.standin.ShownTexts.slide(page.getWindow().getDecorView().getRootView());
        DynamicListFragment following = tab(page, "follow");
        waitForRows(following, 1);
        assertEquals(hiking, ((BlogEntity) adapterOf(following).getItem(0)).getId());
        android.view.View text = com.obdario.standin.ShownTexts.scrolledTo(com.obdario.standin.ShownTexts.withText(rowShowing(following, "今天去爬山了"), "今天去爬山了"));
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("the followed moment inside the window", text.getHeight() > 0 && text.getGlobalVisibleRect(seen) && seen.height() == text.getHeight());
    }

    /**
     * Short videos as the main screen's 动态 tab shows them (DynamicActivityNew's 最新 tab): a video moment's
     * row shows on the screen with its cover, and a tap on the cover opens the short-video player
     * (PLVideoTextureViewActivity with the moment, as VideoPlayerLauncher hands it over). In the
     * player the heart likes the video (blog_praises), for each of two videos; a second tap on a
     * video already liked is refused by the server ("已经赞过了") and the count stays.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its pictures
    public void aVideoMomentOpensThePlayerWhereItIsLiked() throws Exception {
        String author = signIn("13600000009", "小海", "1");
        String sunset = publishVideo(author, "海边日落");
        String waves = publishVideo(author, "浪花");
        String me = signIn("13600000010", "小舟", "2");
        loginAs(me);

        com.obdario.dynamic.view.DynamicActivityNew page = momentsTab();
        DynamicListFragment newest = tab(page, "new");
        waitForRows(newest, 2);
        com.obdario.me.view.MeTabJobTest.drawn(page.getWindow().getDecorView().getRootView(), "moments-tab-videos");
        for (String[] video : new String[][]{{sunset, "海边日落"}, {waves, "浪花"}}) {
            android.view.View row = rowShowing(newest, video[1]);
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.tap(coverOf(row));
            android.content.Intent started = waitForStart(com.obdario.live.player.activity.PLVideoTextureViewActivity.class);
            List<?> videos = (List<?>) started.getSerializableExtra("blogList");
            assertEquals(video[0], ((BlogEntity) videos.get(0)).getId());

            com.obdario.live.player.activity.PLVideoTextureViewActivity player = Robolectric.buildActivity(
                    com.obdario.live.player.activity.PLVideoTextureViewActivity.class, started).setup().get();
            idle();
            com.obdario.live.Fragment.SVideoRoomView room = (com.obdario.live.Fragment.SVideoRoomView) field(player, "currentRoom");
            android.view.View heart = room.findViewById(com.obdario.R.id.camera_praise_zone);
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.tap(heart);
            waitUntil(() -> "1".equals(serverRow(me, video[0]).optString("praises")), "the like on the server");
            waitUntil(() -> room.praiseView.getTv_share_num().getText().toString().equals("1"), "the player's like count");
            android.graphics.Rect seen = new android.graphics.Rect();
            android.widget.TextView count = room.praiseView.getTv_share_num();
            assertTrue("the like count inside the window", count.getHeight() > 0 && count.getGlobalVisibleRect(seen) && seen.height() == count.getHeight());

            if (video[0].equals(waves)) {
                org.robolectric.shadows.ShadowToast.reset();
                Thread.sleep(600);
                com.obdario.standin.ShownTexts.tap(heart);
                waitForToast("已经赞过了");
                assertEquals("1", serverRow(me, video[0]).optString("praises"));
                assertEquals("1", room.praiseView.getTv_share_num().getText().toString());
                com.obdario.me.view.MeTabJobTest.drawn(player.getWindow().getDecorView(), "video-player-liked");
            }
            player.finish();
            idle();
        }
    }

    /**
     * A video moment's text tapped on the moments page's 最新 tab (the row's content_layout) opens
     * the vertical moments screen (DynamicScrollActivity, as DynamicVideoJumpHelper starts it while
     * the start configuration keeps video details off): it shows the moment's text and its counts;
     * its like counts the viewer on the screen and on the server, an empty comment is not sent and a
     * typed one reaches the server.
     */
    @Test
    public void aVideoMomentsTextOpensTheScrollScreenWhereItIsLiked() throws Exception {
        String author = signIn("13600000011", "小河", "1");
        String river = publishVideo(author, "河边散步");
        String me = signIn("13600000012", "小桥", "2");
        // the services that the app's start runs (xUtils, which sends the comment)
        ApplicationBase.instance.initAppServices();
        loginAs(me);

        com.obdario.dynamic.view.DynamicActivityNew page = momentsTab();
        DynamicListFragment newest = tab(page, "new");
        waitForRows(newest, 1);
        android.view.View row = rowShowing(newest, "河边散步");
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(row.findViewById(com.obdario.R.id.content_layout));
        android.content.Intent started = waitForStart(com.obdario.dynamic.view.DynamicScrollActivity.class);
        assertEquals(river, ((BlogEntity) started.getSerializableExtra("blogEntity")).getId());

        com.obdario.dynamic.view.DynamicScrollActivity scroll = Robolectric.buildActivity(
                com.obdario.dynamic.view.DynamicScrollActivity.class, started).setup().get();
        idle();
        android.widget.TextView text = (android.widget.TextView) field(scroll, "descriptionView");
        android.widget.TextView likes = (android.widget.TextView) field(scroll, "countView");
        android.widget.TextView comments = (android.widget.TextView) field(scroll, "commentCountView");
        waitUntil(() -> "河边散步".equals(text.getText().toString()), "the moment's text");
        assertEquals("赞", likes.getText().toString());
        assertEquals("评论", comments.getText().toString());

        // an empty comment is not sent
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo((android.view.View) field(scroll, "sendView")));
        idle();
        assertEquals(0, commentsOf(river).length());

        // the like (the screen's like button)
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(scroll.findViewById(com.obdario.R.id.likeButton)));
        waitUntil(() -> "1".equals(serverRow(me, river).optString("praises")), "the like on the server");
        assertEquals("1", serverRow(me, river).optString("is_praise"));
        waitUntil(() -> "1".equals(likes.getText().toString()), "the like count on the screen");
        android.graphics.Rect seen = new android.graphics.Rect();
        for (android.widget.TextView shown : new android.widget.TextView[]{text, likes}) {
            com.obdario.standin.ShownTexts.scrolledTo(shown);
            assertTrue(shown.getText() + " inside the window", shown.isShown() && shown.getHeight() > 0 && shown.getGlobalVisibleRect(seen) && seen.height() == shown.getHeight());
        }

        // a comment typed and sent reaches the server
        android.widget.EditText comment = (android.widget.EditText) field(scroll, "commentEdit");
        comment.setText("水真清");
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo((android.view.View) field(scroll, "sendView")));
        waitUntil(() -> commentsOf(river).toString().contains("水真清"), "the comment on the server");
        assertEquals(1, commentsOf(river).length());
        // the screen counts the one comment once
        waitUntil(() -> comment.getText().length() == 0, "the input cleared");
        idle();
        assertEquals("1", comments.getText().toString());
    }

    /**
     * A video moment opened as its author's profile opens it (KEY_FROM_USERINFO_IMAGE) while the
     * configuration's blog_conf turns on the profile's video stream (userinfo_media_mix_scroll): the
     * stream opens on the moment and shows its text.
     */
    @Test
    public void aVideoMomentOpenedFromAProfileShowsInTheVideoStream() throws Exception {
        String author = signIn("13600000020", "小山", "1");
        publishVideo(author, "山间溪水");
        String me = signIn("13600000021", "小望", "2");
        ApplicationBase.instance.initAppServices();
        loginAs(me);
        com.obdario.dynamic.view.DynamicActivityNew page = momentsTab();
        DynamicListFragment newest = tab(page, "new");
        waitForRows(newest, 1);
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(rowShowing(newest, "山间溪水").findViewById(com.obdario.R.id.content_layout));
        BlogEntity blog = (BlogEntity) waitForStart(com.obdario.dynamic.view.DynamicScrollActivity.class).getSerializableExtra("blogEntity");
        com.obdario.dynamic.config.DynamicConfigManager config = com.obdario.dynamic.config.DynamicConfigManager.getInstance();
        String before = com.rensavio.obdario.commonlibrary.helper.PreferenceManager2.getInstance().getString("dynamic_KEY_BLOG_CONFIG", "");
        config.saveBlogConfig(new JSONObject(before.isEmpty() ? "{}" : before).put("userinfo_media_mix_scroll", "1").toString());
        try {
            com.obdario.dynamic.util.DynamicVideoJumpHelper.jumpToVideoScroll(page, blog, com.obdario.dynamic.util.DynamicVideoJumpHelper.Scene.PROFILE, null);
            com.obdario.dynamic.view.DynamicScrollActivity stream = Robolectric.buildActivity(com.obdario.dynamic.view.DynamicScrollActivity.class,
                    waitForStart(com.obdario.dynamic.view.DynamicScrollActivity.class)).setup().get();
            idle();
            android.widget.TextView text = (android.widget.TextView) field(stream, "descriptionView");
            waitUntil(() -> "山间溪水".equals(text.getText().toString()), "the moment's text");
            stream.finish();
            idle();
        } finally {
            config.saveBlogConfig(before);
        }
    }

    /**
     * A row's comment count and its 转发 on the main screen's 动态 tab (its 最新 page): a finger on the title bar by
     * mistake leaves the page in place (the title's back group is its own size); the comment count opens the moment's
     * comments (the details on their comment tab), 转发 the share sheet, the server counting the share; for each of two
     * moments' rows.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void aRowsCommentCountOpensItsCommentsAndItsShareTheShareSheet() throws Exception {
        signIn("13600000014", "小溪", "1");
        String[] moments = {publish("溪边野餐"), publish("山里露营")};
        String me = signIn("13600000015", "小岸", "2");
        ApplicationBase.instance.initAppServices();
        loginAs(me);
        com.obdario.dynamic.view.DynamicActivityNew page = momentsTab();
        DynamicListFragment newest = tab(page, "new");
        waitForRows(newest, 2);

        // the mistake: a finger on the title bar's middle
        android.view.View title = page.findViewById(com.obdario.R.id.mTitleLeftButton);
        android.graphics.Rect bar = new android.graphics.Rect();
        assertTrue(title.getGlobalVisibleRect(bar));
        com.obdario.me.view.MeTabJobTest.drawn(page.getWindow().getDecorView().getRootView(), "moments-tab-title");
        Thread.sleep(600);
        fingerAt(page.getWindow().getDecorView().getRootView(), page.getWindow().getDecorView().getWidth() / 2f, bar.exactCenterY());
        assertTrue("the page stays", !page.isFinishing());

        String[] texts = {"山里露营", "溪边野餐"};
        for (int i = 0; i < 2; i++) {
            String blog = moments[1 - i];
            android.view.View row = rowShowing(newest, texts[i]);
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(com.obdario.standin.ShownTexts.scrolledTo(row.findViewById(com.obdario.R.id.comment_layout)), 50);
            android.content.Intent comments = waitForStart(com.obdario.dynamic.view.Dynamic_Details_Activity.class);
            assertEquals(blog, ((BlogEntity) comments.getSerializableExtra("entity")).getId());
            assertEquals(1, comments.getIntExtra("indexOfShow", 0));
            assertNull("no share sheet", shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals("no share counted", "", serverRow(me, blog).optString("shares"));

            row = rowShowing(newest, texts[i]);
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(com.obdario.standin.ShownTexts.scrolledTo(row.findViewById(com.obdario.R.id.share_layout)), 50);
            android.content.Intent sheet = waitForStart(com.obdario.dynamic.view.BlogShareView.class);
            assertEquals("blog", sheet.getStringExtra("fromView"));
            assertNull("no comments page", shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
            waitUntil(() -> "1".equals(serverRow(me, blog).optString("shares")), "the share counted");
        }
        assertTrue(!page.isFinishing());
    }

    /**
     * A moment's pictures saved from the picture viewer that a tap on a row's picture opens (the main screen's 动态 tab):
     * its ⋯ offers 下载保存; without the storage permission (the mistake) the permission page opens and nothing is asked;
     * with it, the saver's watermark is asked of the server (their invite code) and the picture is written to the
     * camera folder, 保存成功！; for each of the moment's two pictures.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void aRowsPicturesAreSavedFromThePictureViewer() throws Exception {
        String author = signIn("13600000016", "小画", "1");
        String[] pictures = {storedPicture("red", android.graphics.Color.RED), storedPicture("blue", android.graphics.Color.BLUE)};
        request(new String[]{author, backend.tokenFor(author)}, "blognew/blog_publish", "description", "两张画",
                "pic[]", pictures[0] + "\n" + pictures[1], "width", "64", "height", "48");
        String me = signIn("13600000017", "小藏", "2");
        ApplicationBase.instance.initAppServices();
        loginAs(me);
        savingAs(me);
        com.obdario.dynamic.view.DynamicActivityNew page = momentsTab();
        DynamicListFragment newest = tab(page, "new");
        waitForRows(newest, 1);

        java.io.File camera = new java.io.File(com.obdario.common.util.AppStorage.cameraPath);
        for (int i = 0; i < 2; i++) {
            android.view.View row = rowShowing(newest, "两张画");
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(com.obdario.standin.ShownTexts.scrolledTo(picturesOf(row).get(i)), 50);
            com.obdario.dynamic.view.Multipic_LookBigImage viewer = Robolectric.buildActivity(com.obdario.dynamic.view.Multipic_LookBigImage.class,
                    waitForStart(com.obdario.dynamic.view.Multipic_LookBigImage.class)).setup().get();
            idle();
            android.view.View more = viewer.findViewById(com.obdario.R.id.btn_back_more);
            com.obdario.me.view.MeTabJobTest.drawn(viewer.getWindow().getDecorView(), "moment-picture-viewer");
            if (i == 0) {
                // the mistake: no storage permission yet
                savedFrom(viewer, more);
                assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        waitForStart(com.obdario.view.activity.PermissionsActivity.class).getStringExtra("KEY_PERMISSION"));
                assertEquals(java.util.List.of(), backend.watermarksAskedBy(me));
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            int files = savedFiles(camera, ".jpg");
            org.robolectric.shadows.ShadowToast.reset();
            savedFrom(viewer, more);
            waitUntil(() -> "保存成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), "保存成功！");
            assertEquals(files + 1, savedFiles(camera, ".jpg"));
            int asked = i + 1;
            waitUntil(() -> watermarksAsked(me).size() == asked, "the watermark asked");
            viewer.finish();
            idle();
        }
        assertEquals(java.util.List.of(me + " ", me + " "), backend.watermarksAskedBy(me));
    }

    /**
     * The video viewer that a video moment's text opens (the main screen's 动态 tab): its back and its ⋯ lie inside
     * the window; ⋯'s 下载保存 without the storage permission (the mistake) opens the permission page and asks
     * nothing; with it, the saver's watermark is asked of the server and the video fetched for the watermark's
     * encoder (a native SDK whose stand-in encodes nothing: 保存失败！, see README); back closes the viewer; for each of
     * two videos.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void theVideoViewersMoreAndBackLieInTheWindow() throws Exception {
        String author = signIn("13600000018", "小影", "1");
        String[] texts = {"湖面晚霞", "林间小路"};
        for (String text : texts) {
            publishVideo(author, text);
            stored("https://oss." + backend.getBaseDomain() + "/video/" + text.hashCode() + ".mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        String me = signIn("13600000019", "小看", "2");
        ApplicationBase.instance.initAppServices();
        loginAs(me);
        savingAs(me);
        com.obdario.dynamic.view.DynamicActivityNew page = momentsTab();
        DynamicListFragment newest = tab(page, "new");
        waitForRows(newest, 2);

        for (int i = 0; i < 2; i++) {
            android.view.View row = rowShowing(newest, texts[i]);
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.tap(row.findViewById(com.obdario.R.id.content_layout));
            com.obdario.dynamic.view.DynamicScrollActivity viewer = Robolectric.buildActivity(com.obdario.dynamic.view.DynamicScrollActivity.class,
                    waitForStart(com.obdario.dynamic.view.DynamicScrollActivity.class)).setup().get();
            android.widget.TextView text = (android.widget.TextView) field(viewer, "descriptionView");
            String shown = texts[i];
            waitUntil(() -> shown.equals(text.getText().toString()), "the moment's text");
            com.obdario.me.view.MeTabJobTest.drawn(viewer.getWindow().getDecorView(), "video-viewer");
            android.view.View back = viewer.findViewById(com.obdario.R.id.imgGoBack);
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue("back inside the window: " + seen, back.isShown() && back.getGlobalVisibleRect(seen) && seen.height() == back.getHeight() && seen.bottom <= 640);
            android.view.View more = viewer.findViewById(com.obdario.R.id.imgDynamicMore);
            if (i == 0) {
                savedFrom(viewer, more);
                assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        waitForStart(com.obdario.view.activity.PermissionsActivity.class).getStringExtra("KEY_PERMISSION"));
                assertEquals(java.util.List.of(), backend.watermarksAskedBy(me));
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            java.io.File camera = new java.io.File(com.obdario.common.util.AppStorage.cameraPath);
            int files = savedFiles(camera, ".mp4");
            org.robolectric.shadows.ShadowToast.reset();
            savedFrom(viewer, more);
            int asked = i + 1;
            waitUntil(() -> watermarksAsked(me).size() == asked, "the watermark asked");
            waitUntil(() -> "保存成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), "保存成功！");
            assertEquals(files + 1, savedFiles(camera, ".mp4"));
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(back, 50);
            assertTrue("back closes the viewer", viewer.isFinishing());
        }
        assertEquals(java.util.List.of(me + " ", me + " "), backend.watermarksAskedBy(me));
    }

    /** The user's profile as the app keeps it once signed in (the saver's watermark is theirs), and the app's router started from this test. */
    private void savingAs(String user) throws Exception {
        com.obdario.user.model.UserInfo profile = new com.obdario.user.model.UserInfo();
        profile.setUserid(user);
        ApplicationBase.userInfo = profile;
        letARouterStartFromThisApplication();
    }

    /** The viewer's ⋯ (a finger on it, inside the window), then 下载保存 in the menu it opens. */
    private static void savedFrom(android.app.Activity viewer, android.view.View more) throws InterruptedException {
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("⋯ inside the window", more.isShown() && more.getGlobalVisibleRect(seen) && seen.height() == more.getHeight() && seen.bottom <= 640);
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.press(more, 50);
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the menu shows", menu != null && menu.isShowing());
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(menu.getWindow().getDecorView(), "下载保存");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The watermarks that the user asked the server for (each "touserid type"). */
    private static List<String> watermarksAsked(String user) {
        try {
            return backend.watermarksAskedBy(user);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The saved files (pictures: jpg, videos: mp4) in the folder. */
    private static int savedFiles(java.io.File folder, String kind) {
        java.io.File[] files = folder.listFiles((dir, name) -> name.endsWith(kind));
        return files == null ? 0 : files.length;
    }

    /** The row's pictures that take taps, in order. */
    private static List<android.view.View> picturesOf(android.view.View row) {
        List<android.view.View> found = new ArrayList<>();
        collectTappable(row.findViewById(com.obdario.R.id.multiimageview), found);
        return found;
    }

    private static void collectTappable(android.view.View view, List<android.view.View> into) {
        if (view instanceof ImageView && view.hasOnClickListeners() && view.isShown()) {
            into.add(view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTappable(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** A picture of that colour put in the server's object store (as another client's upload); its address. */
    private static String storedPicture(String name, int color) throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, bytes);
        return stored("https://oss." + backend.getBaseDomain() + "/blog/" + name + ".jpg", bytes.toByteArray());
    }

    /** The bytes put in the server's object store at that address (as another client's upload); the address. */
    private static String stored(String url, byte[] bytes) throws Exception {
        javax.net.ssl.HttpsURLConnection put = (javax.net.ssl.HttpsURLConnection) new java.net.URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(bytes);
        assertEquals(200, put.getResponseCode());
        return url;
    }

    /** A finger put down and lifted at that point of the window. */
    private static void fingerAt(android.view.View root, float x, float y) {
        long down = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + (action == android.view.MotionEvent.ACTION_UP ? 50 : 0), action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A finger put on the middle of the shown view and moved slowly up by a third of its height, through its window. */
    private static void dragUp(android.view.View view) {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        assertTrue(view + " shown", view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(onScreen));
        float x = onScreen.exactCenterX(), y = onScreen.exactCenterY();
        long down = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + step * 100L, action, x,
                    y - Math.min(step, 10) * onScreen.height() / 30f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A video moment (its address and cover) published by the author as another client; its id. */
    private static String publishVideo(String author, String text) throws Exception {
        String file = "https://oss." + backend.getBaseDomain() + "/video/" + text.hashCode();
        return request(new String[]{author, backend.tokenFor(author)}, "blognew/blog_publish", "description", text,
                "video_url", file + ".mp4", "video_time", "12", "pic[]", file + ".jpg", "width", "720", "height", "1280")
                .getString("blog_id");
    }

    /** The row of the list, as shown, whose texts hold the text. */
    private android.view.View rowShowing(DynamicListFragment list, String text) throws InterruptedException {
        ListView rows = list.getListView().getRefreshableView();
        android.view.View[] found = new android.view.View[1];
        waitUntil(() -> {
            for (int i = 0; i < rows.getCount(); i++) {
                rows.setSelection(i);
                idle();
                for (int c = 0; c < rows.getChildCount(); c++) {
                    if (com.obdario.standin.ShownTexts.texts(rows.getChildAt(c)).contains(text)) {
                        found[0] = rows.getChildAt(c);
                        return true;
                    }
                }
            }
            return false;
        }, "a row showing " + text);
        return found[0];
    }

    /** The picture of a row's MultiImageView that takes taps. */
    private static android.view.View coverOf(android.view.View row) {
        android.view.View pictures = row.findViewById(com.obdario.R.id.multiimageview);
        android.view.View cover = tappable(pictures);
        if (cover == null) {
            throw new AssertionError("the row shows no picture to tap");
        }
        return cover;
    }

    private static android.view.View tappable(android.view.View view) {
        if (view instanceof ImageView && view.hasOnClickListeners() && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = tappable(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static org.json.JSONArray commentsOf(String blogId) {
        try {
            return request(null, "blognew/comment_list_new", "blog_id", blogId).getJSONArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject serverRow(String viewer, String blogId) {
        try {
            org.json.JSONArray rows = request(new String[]{viewer, backend.tokenFor(viewer)}, "blognew/blog_list").getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                if (blogId.equals(rows.getJSONObject(i).getString("id"))) {
                    return rows.getJSONObject(i);
                }
            }
            return new JSONObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private DynamicListFragment tab(androidx.fragment.app.FragmentActivity page, String name) throws InterruptedException {
        AtomicReference<DynamicListFragment> found = new AtomicReference<>();
        waitUntil(() -> {
            for (androidx.fragment.app.Fragment fragment : page.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DynamicListFragment && name.equals(fragment.getArguments().getString("dynamicTypeName"))
                        && ((DynamicListFragment) fragment).getListView() != null) {
                    found.set((DynamicListFragment) fragment);
                }
            }
            return found.get() != null;
        }, "the " + name + " tab");
        return found.get();
    }

    // ---- helpers ----

    private static ListAdapter adapterOf(DynamicListFragment list) {
        PullToRefreshListView listView = list.getListView();
        ListView rows = listView.getRefreshableView();
        ListAdapter adapter = rows.getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    private ListAdapter waitForRows(DynamicListFragment list, int count) throws InterruptedException {
        waitUntil(() -> adapterOf(list) != null && adapterOf(list).getCount() == count, count + " rows in the list");
        return adapterOf(list);
    }

    private static List<String> ids(List<BlogEntity> blogs) {
        List<String> ids = new ArrayList<>();
        for (BlogEntity blog : blogs) {
            ids.add(blog.getId());
        }
        return ids;
    }

    /** A text moment published as IICallReceiver publishes a queued blog; its id. */
    private String publish(String text) throws Exception {
        BlogEntity blog = new BlogEntity();
        blog.setDescription(text);
        AtomicReference<Map<String, Object>> outcome = new AtomicReference<>();
        new PublishDynamicTask(new DataCallback() {
            @Override
            public void onDataLoaded(int index, Map<String, Object> data) {
                outcome.set(data);
            }
        }, "", 3, blog, new ArrayList<>(), null, "")
                .executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        waitUntil(() -> outcome.get() != null, "the publish answer");
        return new JSONObject((String) outcome.get().get("resultStr")).getString("blog_id");
    }

    /** An account made elsewhere, signed in with its SMS code (the login job is another area's). */
    private static String signIn(String mobile, String nickname, String gender) throws Exception {
        String userId = signedInAccount(mobile, nickname, gender)[0];
        assertNull(backend.codeFor(mobile));
        useSession(userId, backend.tokenFor(userId));
        return userId;
    }

    /** The app's session as the login leaves it for that user (a woman's account). */
    private void loginAs(String user) {
        com.obdario.user.model.UserLoginInfo login = new com.obdario.user.model.UserLoginInfo();
        login.setUserid(user);
        login.setToken(backend.tokenFor(user));
        login.setGender("2");
        ApplicationBase.userLoginInfo = login;
    }

    /** The main screen, as the app's start leaves it, and its 动态 tab tapped (the start configuration's "svideo" tab): the moments page. */
    private com.obdario.dynamic.view.DynamicActivityNew momentsTab() throws Exception {
        // the login stored where the main screen's services restore it from, as the app's login leaves it
        com.obdario.user.biz.UserLoginBiz logins = new com.obdario.user.biz.UserLoginBiz();
        if (logins.selectUserLoginInfoById(ApplicationBase.userLoginInfo.getUserid())) {
            logins.updateUserLoginInfo(ApplicationBase.userLoginInfo);
        } else {
            logins.addUserLoginInfo(ApplicationBase.userLoginInfo);
        }
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        com.obdario.view.activity.MainTabActivity main = Robolectric.buildActivity(com.obdario.view.activity.MainTabActivity.class).setup().get();
        idle();
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(main.findViewById(com.luck.picture.lib.R.id.tabLayout), "动态");
        idle();
        waitUntil(() -> main.getLocalActivityManager().getCurrentActivity() instanceof com.obdario.dynamic.view.DynamicActivityNew, "the moments tab");
        return (com.obdario.dynamic.view.DynamicActivityNew) main.getLocalActivityManager().getCurrentActivity();
    }
}
