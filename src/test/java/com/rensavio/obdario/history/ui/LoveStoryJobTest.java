package com.rensavio.obdario.history.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.view.activity.LoveSelectListActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.rensavio.obdario.history.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Love stories against the backend stand-in, from where the app starts them: the main screen's discover tab shows
 * the stories in its header (the server's discover menu asks for it: show_lovestory_list); a tap opens the stories
 * page (LoveHistoryListActivity), which loads its page (story_init) and lists; its publish button opens
 * ShareHappinessActivity, whose button opens the second step, where the partner is picked on the select list
 * (LoveSelectListActivity: whom one follows, story_publish_userlist), a stage is picked and "下一步" checks them
 * (check_story_publish); the picture button opens the picker and its photos go to the publish page
 * (LoveHistoryPublishActivity), which uploads them to the object storage and publishes the story (story_publish).
 * The stories page then lists it; its detail (LoveHistoryDetailActivity) shows it and takes comments.
 */
// on a phone-size screen (Robolectric's 320x470 default is smaller than any phone); the select list's SoundManager loads its
// native codecs in a static block (as in FateCardsJobTest)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the picture of drawn()
@org.robolectric.annotation.Config(sdk = 35, application = com.obdario.control.init.ApplicationBase.class, instrumentedPackages = {"app.audio.sound"}, qualifiers = "w360dp-h640dp")
public class LoveStoryJobTest extends BackendTestBase {

    /**
     * Each test signs in as a user of its own: the cache's DAO, which keeps the database of the session it was first
     * used in, is let go, as a login does (AppDataManager.initDatabases); else the discover header of the next test
     * shows this test's cached stories.
     */
    @org.junit.After
    public void letTheNextSessionUseItsOwnCache() {
        com.rensavio.android.data.db.dao.AppCacheDao.reset();
    }

    @Test
    public void aStoryWithTwoPhotosIsPublishedListedAndCommented() throws Exception {
        String[] me = signedInAccount(nextMobile("136"), "小丽", "2");
        String[] partner = signedInAccount(nextMobile("136"), "小明", "1");
        // another couple's story, which the discover tab's header shows (with no story the header is gone)
        String[] earlier = signedInAccount(nextMobile("136"), "小红", "2");
        request(earlier, "blognew/story_publish", "description", "我们订婚了", "story_status", "1",
                "pic[]", "https://oss." + backend.getBaseDomain() + "/story/earlier.jpg");
        request(me, "friend/addfollow", "userid", partner[0]);
        useSession(me);
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        com.obdario.control.init.ApplicationBase.instance.initAppServices();
        // the app has started (as the start screen marks it); otherwise a screen sends one back to the start
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        letARouterStartFromThisApplication();

        LoveHistoryListActivity list = storiesFromTheDiscoverTab("我们订婚了");
        waitUntil(() -> list.findViewById(R.id.rel_btn).isEnabled(), "the stories loaded");
        assertTrue(ShownTexts.texts(list.getWindow().getDecorView()).contains("爱情故事"));
        Thread.sleep(600);
        ShownTexts.tap(list.findViewById(R.id.rel_btn));
        ShareHappinessActivity first = Robolectric.buildActivity(ShareHappinessActivity.class, waitForStart(ShareHappinessActivity.class)).setup().get();
        Thread.sleep(600);
        ShownTexts.tap(first.findViewById(R.id.rel_btn));
        ShareHappinessStep2Activity step2 = Robolectric.buildActivity(ShareHappinessStep2Activity.class, waitForStart(ShareHappinessStep2Activity.class)).setup().get();
        idle();

        // no partner chosen yet
        Thread.sleep(600);
        ShownTexts.tap(step2.findViewById(R.id.next_step));
        assertEquals("请选择脱单对象", ShadowToast.getTextOfLatestToast());
        // the select list: the user she follows, tapped
        Thread.sleep(600);
        ShownTexts.tap(step2.findViewById(R.id.ll_select_title));
        Intent select = shadowOf(step2).getNextStartedActivityForResult().intent;
        LoveSelectListActivity people = Robolectric.buildActivity(LoveSelectListActivity.class, select).setup().get();
        // (its one row, the user she follows, tapped by the name it shows inside the window)
        waitUntil(() -> ShownTexts.withText(people.getWindow().getDecorView(), "小明") != null, "the partner on the select list");
        assertSeen(ShownTexts.withText(people.getWindow().getDecorView(), "小明"), "小明");
        com.obdario.me.view.MeTabJobTest.drawn(people.getWindow().getDecorView(), "love-story-partners");
        Thread.sleep(600);
        ShownTexts.tapText(people.getWindow().getDecorView(), "小明");
        assertTrue(people.isFinishing());
        shadowOf(step2).receiveResult(select, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        idle();
        assertSeen(step2.findViewById(R.id.tv_select_man), "小明");

        RecyclerView stages = step2.findViewById(R.id.recyclerView);
        stages.scrollToPosition(1);
        idle();
        Thread.sleep(600);
        ShownTexts.tap(stages.getLayoutManager().findViewByPosition(1).findViewById(R.id.rel_happiness));
        Thread.sleep(600);
        ShownTexts.tap(step2.findViewById(R.id.next_step));
        Intent checked = waitForStart(LoveHistoryPublishActivity.class);
        assertEquals("2", checked.getStringExtra("LOVE_HISTORY_KEY_LOVE_STORY_STATUS"));

        // published with no picture: refused on the page, nothing reaches the server
        LoveHistoryPublishActivity bare = Robolectric.buildActivity(LoveHistoryPublishActivity.class, checked).setup().get();
        Thread.sleep(600);
        ShownTexts.tap(bare.findViewById(R.id.tv_love_publish_submit));
        assertEquals("请选择图片或视频", ShadowToast.getTextOfLatestToast());
        assertEquals(0, request(me, "blognew/story_list", "type", "mine", "offset", "0", "limit", "20").getJSONArray("data").length());
        bare.finish();

        // the picture button: two photos from the picker
        Thread.sleep(600);
        ShownTexts.tap(step2.findViewById(R.id.rel_btn));
        Intent picker = shadowOf(step2).getNextStartedActivityForResult().intent;
        ClipData photos = null;
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            File file = new File(app.getCacheDir(), "story" + color + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (photos == null) {
                photos = new ClipData("photos", new String[]{"image/jpeg"}, item);
            } else {
                photos.addItem(item);
            }
        }
        Intent picked = new Intent().setType("image/jpeg");
        picked.setClipData(photos);
        shadowOf(step2).receiveResult(picker, Activity.RESULT_OK, picked);
        LoveHistoryPublishActivity publish = Robolectric.buildActivity(LoveHistoryPublishActivity.class, waitForStart(LoveHistoryPublishActivity.class)).setup().get();
        ((EditText) publish.findViewById(R.id.et_love_publish_content)).setText("我们在一起一周年了");
        Thread.sleep(600);
        ShownTexts.tap(publish.findViewById(R.id.tv_love_publish_submit));
        assertTrue(publish.isFinishing());
        waitUntil(() -> {
            try {
                return request(me, "blognew/story_list", "type", "mine", "offset", "0", "limit", "20").getJSONArray("data").length() == 1;
            } catch (Exception e) {
                return false;
            }
        }, "the story published");
        JSONObject story = request(me, "blognew/story_list", "type", "mine", "offset", "0", "limit", "20").getJSONArray("data").getJSONObject(0);
        assertEquals("我们在一起一周年了", story.getString("description"));
        assertEquals(partner[0], story.getString("to_userid"));
        assertEquals("2", story.getString("story_status"));
        JSONArray pictures = story.getJSONArray("pictures");
        assertEquals(2, pictures.length());
        String prefix = "https://oss." + backend.getBaseDomain() + "/";
        for (int i = 0; i < 2; i++) {
            String url = pictures.getJSONObject(i).getString("large");
            assertTrue(url, url.startsWith(prefix));
            assertNotNull("the photo is in the object storage", backend.objects.get(url.substring(prefix.length())));
        }

        // the stories page (from the discover tab again) shows the story as a row; a tap on the row opens its detail
        LoveHistoryListActivity stories = storiesFromTheDiscoverTab("我们在一起一周年了");
        waitUntil(() -> ShownTexts.listed(stories.getWindow().getDecorView()).contains("我们在一起一周年了"), "the story's row");
        android.view.View storyRow = textShown(stories.getWindow().getDecorView(), "我们在一起一周年了");
        while (!(storyRow.getParent() instanceof RecyclerView)) {
            storyRow = (android.view.View) storyRow.getParent();
        }
        Thread.sleep(600);
        ShownTexts.tap(storyRow);
        LoveHistoryDetailActivity detailScreen = Robolectric.buildActivity(LoveHistoryDetailActivity.class,
                waitForStart(LoveHistoryDetailActivity.class)).setup().get();
        // the story's list (the emoji panel's list, added later, carries the same id)
        RecyclerView rows = listOf(detailScreen.getWindow().getDecorView(), detailScreen.getAdapter());
        // the story's text on the detail's first screen, inside the window
        waitUntil(() -> textShown(detailScreen.getWindow().getDecorView(), "我们在一起一周年了") != null, "the story's text");
        assertSeen(textShown(detailScreen.getWindow().getDecorView(), "我们在一起一周年了"), "我们在一起一周年了");
        android.graphics.Rect storyText = new android.graphics.Rect(), titleBar = new android.graphics.Rect();
        assertTrue("the text under the title bar", textShown(detailScreen.getWindow().getDecorView(), "我们在一起一周年了").getGlobalVisibleRect(storyText)
                && detailScreen.findViewById(R.id.titleBar).getGlobalVisibleRect(titleBar) && storyText.top >= titleBar.bottom);
        // the title bar: no generator words; the share guide's lottie plays at the bar's right, in the share icon's place
        assertTrue(!ShownTexts.texts(detailScreen.getWindow().getDecorView()).contains("title"));
        assertTrue(!ShownTexts.texts(detailScreen.getWindow().getDecorView()).contains("right lottie"));
        android.graphics.Rect lottie = new android.graphics.Rect();
        android.graphics.Rect bar = new android.graphics.Rect();
        assertTrue(detailScreen.findViewById(R.id.iv_right_lottie).isShown() && detailScreen.findViewById(R.id.iv_right_lottie).getGlobalVisibleRect(lottie)
                && detailScreen.findViewById(R.id.titleBar).getGlobalVisibleRect(bar) && bar.contains(lottie) && lottie.right == bar.right);
        // a story without comments: the comments' title, no comment row
        waitUntil(() -> detailScreen.getAdapter().getData().size() == 2, "the comments' title");
        assertSeen(textShown(titleRow(rows), "全部评论"), "全部评论");
        com.obdario.me.view.MeTabJobTest.drawn(detailScreen.getWindow().getDecorView(), "love-story-detail-open");

        // the detail's input bar at its foot, the emoji panel closed: an empty comment is refused, two typed ones are
        // sent, kept by the server (newest first) and shown as rows inside the window
        assertTrue(!detailScreen.findViewById(R.id.expressView).isShown());
        EditText input = detailScreen.findViewById(R.id.et_input_text);
        assertSeen(input, "");
        Thread.sleep(600);
        ShownTexts.tap(detailScreen.findViewById(R.id.textSend));
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        for (String text : new String[]{"恭喜恭喜", "祝福你们"}) {
            input.setText(text);
            Thread.sleep(600);
            ShownTexts.tap(detailScreen.findViewById(R.id.textSend));
            waitUntil(() -> commentRow(rows, text) != null, "the row of " + text);
            assertSeen(textShown(ShownTexts.scrolledTo(commentRow(rows, text)), text), text);
        }
        // the comments' title stays over them, no words of a story without comments
        assertTrue(textShown(titleRow(rows), "还没有评论") == null);
        assertSeen(textShown(titleRow(rows), "全部评论"), "全部评论");
        for (String text : new String[]{"恭喜恭喜", "祝福你们"}) {
            assertSeen(textShown(ShownTexts.scrolledTo(commentRow(rows, text)), text), text);
        }
        com.obdario.me.view.MeTabJobTest.drawn(detailScreen.getWindow().getDecorView(), "love-story-detail");
        JSONArray listed = request(partner, "blognew/story_comment_list", "story_id", story.getString("id"), "offset", "0", "limit", "15").getJSONArray("data");
        assertEquals(2, listed.length());
        assertEquals("祝福你们", listed.getJSONObject(0).getString("content"));
        assertEquals(me[0], listed.getJSONObject(0).getString("userid"));

        // the heart of each comment: its count shows 1 and the server keeps the like
        // (story_praises); a second tap on a liked heart only says so
        for (int i = 0; i < 2; i++) {
            String text = listed.getJSONObject(i).getString("content");
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(commentRow(rows, text).findViewById(R.id.rl_zan)));
            waitUntil(() -> commentRow(rows, text) != null && "1".equals(((TextView) commentRow(rows, text).findViewById(R.id.tv_zan)).getText().toString()), "the count of " + text);
        }
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(commentRow(rows, "祝福你们").findViewById(R.id.rl_zan)));
        assertEquals("你已经赞过了", ShadowToast.getTextOfLatestToast());
        JSONArray liked = request(me, "blognew/story_comment_list", "story_id", story.getString("id"), "offset", "0", "limit", "15").getJSONArray("data");
        for (int i = 0; i < 2; i++) {
            assertEquals("1", liked.getJSONObject(i).getString("praises_sum"));
            assertEquals("1", liked.getJSONObject(i).getString("is_praises"));
        }
        assertEquals("0", request(partner, "blognew/story_comment_list", "story_id", story.getString("id"), "offset", "0", "limit", "15")
                .getJSONArray("data").getJSONObject(0).getString("is_praises"));

        // the story's row names the partner on both users' stories pages: hers, then his (his own session, from his discover tab)
        storySeenWithItsPartner(storiesFromTheDiscoverTab("我们在一起一周年了"), "我们在一起一周年了", "小明");
        useSession(partner);
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        storySeenWithItsPartner(storiesFromTheDiscoverTab("我们在一起一周年了"), "我们在一起一周年了", "小明");
    }

    /**
     * A comment sent at once as the detail opens, before the story shows on it: the server keeps it, and a second one
     * sent after the story shows is sent too (the server keeps it, and its row shows inside the window).
     */
    @Test
    public void aCommentSentBeforeTheStoryShowsLeavesTheNextOneSendable() throws Exception {
        String[] me = signedInAccount(nextMobile("136"), "小芳", "2");
        String[] other = signedInAccount(nextMobile("136"), "小刚", "1");
        request(other, "blognew/story_publish", "description", "我们结婚啦", "story_status", "1",
                "pic[]", "https://oss." + backend.getBaseDomain() + "/story/wedding.jpg");
        String storyId = request(other, "blognew/story_list", "type", "mine", "offset", "0", "limit", "20")
                .getJSONArray("data").getJSONObject(0).getString("id");
        useSession(me);
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        com.obdario.control.init.ApplicationBase.instance.initAppServices();
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        letARouterStartFromThisApplication();

        LoveHistoryListActivity stories = storiesFromTheDiscoverTab("我们结婚啦");
        waitUntil(() -> ShownTexts.listed(stories.getWindow().getDecorView()).contains("我们结婚啦"), "the story's row");
        android.view.View storyRow = textShown(stories.getWindow().getDecorView(), "我们结婚啦");
        while (!(storyRow.getParent() instanceof RecyclerView)) {
            storyRow = (android.view.View) storyRow.getParent();
        }
        Thread.sleep(600);
        ShownTexts.tap(storyRow);
        Intent opened = waitForStart(LoveHistoryDetailActivity.class);
        LoveHistoryDetailActivity detailScreen;
        EditText input;
        // a slow server (it answers nothing meanwhile): the detail opens, and at once, the story and its comments'
        // title not shown yet, a comment is typed and sent
        synchronized (backend) {
            detailScreen = Robolectric.buildActivity(LoveHistoryDetailActivity.class, opened).setup().get();
            assertTrue(detailScreen.getAdapter().getData().size() < 2);
            input = detailScreen.findViewById(R.id.et_input_text);
            input.setText("新婚快乐");
            ShownTexts.tap(detailScreen.findViewById(R.id.textSend));
        }
        long deadline = System.currentTimeMillis() + 10000;
        while (commentsOn(storyId) < 1 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(1, commentsOn(storyId));
        Thread.sleep(600);
        RecyclerView rows = listOf(detailScreen.getWindow().getDecorView(), detailScreen.getAdapter());
        waitUntil(() -> textShown(detailScreen.getWindow().getDecorView(), "我们结婚啦") != null, "the story's text");
        waitUntil(() -> commentRow(rows, "新婚快乐") != null, "the row of the first comment");

        // a second comment, sent once the story shows: the server keeps it and its row shows
        input.setText("白头偕老");
        Thread.sleep(600);
        ShownTexts.tap(detailScreen.findViewById(R.id.textSend));
        waitUntil(() -> commentRow(rows, "白头偕老") != null, "the row of the second comment");
        assertSeen(textShown(ShownTexts.scrolledTo(commentRow(rows, "白头偕老")), "白头偕老"), "白头偕老");
        assertEquals(2, commentsOn(storyId));
    }

    /** How many comments the server keeps on the story. */
    private int commentsOn(String storyId) throws Exception {
        return request(null, "blognew/story_comment_list", "story_id", storyId, "offset", "0", "limit", "15").getJSONArray("data").length();
    }

    /** The stories page as it opens: the story's row shows its text and the partner's name inside the window. */
    private void storySeenWithItsPartner(LoveHistoryListActivity stories, String text, String partnerName) throws Exception {
        android.view.View[] row = new android.view.View[1];
        waitUntil(() -> {
            row[0] = textShown(stories.getWindow().getDecorView(), text);
            while (row[0] != null && !(row[0].getParent() instanceof RecyclerView)) {
                row[0] = (android.view.View) row[0].getParent();
            }
            return row[0] != null && textShown(row[0], partnerName) != null;
        }, "the story's row with its partner");
        assertSeen(textShown(ShownTexts.scrolledTo(row[0]), text), text);
        assertSeen(ShownTexts.scrolledTo(textShown(row[0], partnerName)), partnerName);
        com.obdario.me.view.MeTabJobTest.drawn(stories.getWindow().getDecorView(), "love-story-row");
    }

    /**
     * The stories page as the main screen opens it: its discover tab (the stand-in's bottom tabs), whose header
     * shows the stories once it holds the one with that text, tapped.
     */
    private LoveHistoryListActivity storiesFromTheDiscoverTab(String text) throws Exception {
        com.obdario.view.activity.MainTabActivity main = Robolectric.buildActivity(com.obdario.view.activity.MainTabActivity.class,
                new Intent(app, com.obdario.view.activity.MainTabActivity.class)).setup().get();
        idle();
        Thread.sleep(600);
        ShownTexts.tap(((com.google.android.material.tabs.TabLayout) main.findViewById(com.luck.picture.lib.R.id.tabLayout)).getTabAt(2).view);
        idle();
        // the discover fragment's own header (the activity's layout has one of its own behind the fragment)
        androidx.fragment.app.FragmentActivity hubScreen = (androidx.fragment.app.FragmentActivity) main.getLocalActivityManager().getCurrentActivity();
        android.view.View hub = hubScreen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.obdario.discover.view.fragment.DiscoverFragment).findFirst().get().getView();
        com.obdario.discover.view.view.DiscoverTopView[] header = new com.obdario.discover.view.view.DiscoverTopView[1];
        waitUntil(() -> {
            header[0] = topViewOf(hub);
            return header[0] != null && header[0].isShown() && header[0].getBlogTopEntityList().stream().anyMatch(e -> text.equals(e.getCorner_text()));
        }, "the discover tab's love stories header");
        Thread.sleep(600);
        ShownTexts.tap(header[0].getRootView());
        return Robolectric.buildActivity(LoveHistoryListActivity.class, waitForStart(LoveHistoryListActivity.class)).setup().get();
    }

    /** The view shows the text (all of it when given), with a size, wholly inside the window. */
    private static void assertSeen(android.view.View view, String text) {
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(text + " inside the window: " + seen, view != null && view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(seen)
                && seen.height() == view.getHeight() && ((TextView) view).getText().toString().contains(text));
    }

    /** The detail's row of the comment with that text, the list scrolled to it; null while there is none. */
    private android.view.View commentRow(RecyclerView rows, String text) {
        if (rows.getAdapter() == null) {
            return null;
        }
        idle();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            idle();
            android.view.View row = rows.getLayoutManager().findViewByPosition(i);
            if (row != null && row.findViewById(R.id.rl_zan) != null && textShown(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** The detail's row of the comments' title (the slogan row after the story's), the list scrolled to it. */
    private android.view.View titleRow(RecyclerView rows) {
        rows.scrollToPosition(1);
        idle();
        return ShownTexts.scrolledTo(rows.getLayoutManager().findViewByPosition(1));
    }

    /** The list under the view that shows that adapter's rows. */
    private static RecyclerView listOf(android.view.View view, Object adapter) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() == adapter) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = listOf(((android.view.ViewGroup) view).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view with that text, under the view; null when there is none. */
    /** The discover tab's love stories header (DiscoverTopView) under the view, or null. */
    private static com.obdario.discover.view.view.DiscoverTopView topViewOf(android.view.View view) {
        if (view instanceof com.obdario.discover.view.view.DiscoverTopView) {
            return (com.obdario.discover.view.view.DiscoverTopView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                com.obdario.discover.view.view.DiscoverTopView found = topViewOf(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static android.view.View textShown(android.view.View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = textShown(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
