package com.obdario.dynamic.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.callback.DataCallback;
import com.obdario.dynamic.bean.DynamicCommentResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.dynamic.entity.PublishCommentResult;
import com.obdario.standin.BackendTestBase;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The moments jobs over the backend stand-in: a moment is published (PublishDynamicTask, as
 * IICallReceiver starts it for a blog of the upload queue once its files are uploaded) and shows in the list (DataCacheTask
 * with the arguments DynamicListFragment gives it, read as its callback reads "data"; the screen's
 * paging and likes are DynamicListFragmentTest's), and a moment is commented on (PublishCommentTask
 * as DynamicPresenter.onCommentPosted starts it; DynamicReplyTask reads the comments back).
 */
// on a phone-size screen (Robolectric's 320x470 default is smaller than any phone)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class MomentsJobsTest extends BackendTestBase {

    @Before
    public void noOneIsSignedIn() {
        AppSession.getInstance().logout();
    }

    /**
     * A queued moment (its text and one picture already uploaded) goes out as blog_publish with the
     * text, the picture's address and its size; the list then shows it first, as its author's.
     */
    @Test
    public void publishedMomentHeadsTheList() throws Exception {
        String author = signInNewAccount("小红", "2");
        String other = signInNewAccount("小刚", "1");
        publish(other, "早上好", null);
        signInAs(author);

        JSONObject answer = publish(author, "今天去爬山了", "https://albumcdn.obdario.test/u/" + author + "/1.jpg");
        assertEquals(0, answer.getInt("errno"));
        String blogId = answer.getString("blog_id");

        List<BlogEntity> page = loadListPage(0, 20);
        BlogEntity first = page.get(0);
        assertEquals(blogId, first.getId());
        assertEquals(author, first.getUserid());
        assertEquals("小红", first.getNickname());
        assertEquals("今天去爬山了", first.getDescription());
        assertEquals(1, first.getPictures().size());
        assertEquals("https://albumcdn.obdario.test/u/" + author + "/1.jpg", first.getPictures().get(0).large);
        assertEquals("640", first.getPictures().get(0).picture_size.getWidth());
        assertEquals("480", first.getPictures().get(0).picture_size.getHeight());
        assertEquals("早上好", page.get(1).getDescription());
    }

    /**
     * Publishing a moment with two photos as the app does it: the publish screen opened with the
     * photos as the album picker hands them over (CommonDialogActivity's "userPhotos"), a text
     * typed and "发布" tapped; the upload queue (IICallReceiver) stores each photo in the object
     * storage (the server's sts_conf names it) and publishes the moment with their addresses. With
     * nothing to publish (no photo, no text) the screen says so and stays.
     */
    @Test
    public void momentWithTwoPhotosIsUploadedAndPublished() throws Exception {
        String author = signInNewAccount("小美", "2");
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        com.obdario.control.init.ApplicationBase.instance.initAppServices();
        // nothing to publish (no photo, no text): refused on the screen, which stays
        com.obdario.user.model.UserPhotos none = new com.obdario.user.model.UserPhotos();
        none.setAlbumInfos(new java.util.ArrayList<>());
        com.obdario.dynamic.view.Dynamic_PublicActivity empty = org.robolectric.Robolectric.buildActivity(com.obdario.dynamic.view.Dynamic_PublicActivity.class,
                new android.content.Intent(app, com.obdario.dynamic.view.Dynamic_PublicActivity.class).putExtra("userPhotos", none)).setup().get();
        idle();
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(empty.findViewById(com.obdario.R.id.tv_publish)));
        idle();
        assertEquals("请添加照片或视频", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!empty.isFinishing());
        empty.finish();
        idle();
        Thread.sleep(600);

        java.util.ArrayList<com.obdario.model.entity.DragUserAlbumInfo> photos = new java.util.ArrayList<>();
        for (int color : new int[]{android.graphics.Color.RED, android.graphics.Color.BLUE}) {
            java.io.File file = new java.io.File(app.getCacheDir(), "photo" + color + ".jpg");
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            com.obdario.model.entity.DragUserAlbumInfo info = new com.obdario.model.entity.DragUserAlbumInfo();
            info.m_saveName = file.getPath();
            photos.add(info);
        }
        com.obdario.user.model.UserPhotos userPhotos = new com.obdario.user.model.UserPhotos();
        userPhotos.setAlbumInfos(photos);
        android.content.Intent intent = new android.content.Intent(app, com.obdario.dynamic.view.Dynamic_PublicActivity.class)
                .putExtra("userPhotos", userPhotos);
        com.obdario.dynamic.view.Dynamic_PublicActivity screen = org.robolectric.Robolectric
                .buildActivity(com.obdario.dynamic.view.Dynamic_PublicActivity.class, intent).setup().get();
        ((android.widget.EditText) screen.findViewById(com.obdario.R.id.et_content)).setText("周末去海边");
        // the two photos show (their pictures load one by one, the page growing), then 发布 at the page's end is swiped to
        androidx.recyclerview.widget.RecyclerView shown = screen.findViewById(com.obdario.R.id.rv_dynamic_images);
        waitUntil(() -> {
            int pictures = 0;
            for (int i = 0; i < shown.getChildCount(); i++) {
                android.widget.ImageView picture = shown.getChildAt(i).findViewById(com.obdario.R.id.imageView);
                pictures += picture.getDrawable() != null && picture.getHeight() > 0 ? 1 : 0;
            }
            return pictures == 2;
        }, "the two photos shown");
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(screen.findViewById(com.obdario.R.id.tv_publish)));
        idle();
        assertTrue("the screen closes once the moment is queued", screen.isFinishing());

        waitUntil(() -> {
            try {
                List<BlogEntity> page = loadListPage(0, 20);
                return !page.isEmpty() && "周末去海边".equals(page.get(0).getDescription());
            } catch (Exception e) {
                return false;
            }
        }, "the moment in the list");
        BlogEntity first = loadListPage(0, 20).get(0);
        assertEquals(author, first.getUserid());
        assertEquals("the moment carries its two photos", 2, first.getPictures().size());
        for (int i = 0; i < first.getPictures().size(); i++) {
            String url = first.getPictures().get(i).large;
            String prefix = "https://oss." + backend.getBaseDomain() + "/";
            assertTrue(url, url.startsWith(prefix + "blog/"));
            assertNotNull("the photo is stored under its key", backend.objects.get(url.substring(prefix.length())));
        }
        assertTrue("two photos, two uploads", !first.getPictures().get(0).large.equals(first.getPictures().get(1).large));
    }

    /** A comment goes out with the moment's id and text; the moment's comment list then holds it, by the commenter. */
    @Test
    public void commentIsPublishedAndListedUnderTheMoment() throws Exception {
        String author = signInNewAccount("老王", "1");
        String blogId = publish(author, "新家装好了", null).getString("blog_id");
        String commenter = signInNewAccount("小张", "2");

        AtomicReference<Object> outcome = new AtomicReference<>();
        new PublishCommentTask(callback(outcome), blogId, "", author, "", "真漂亮").execute();
        Object result = await(outcome);
        assertTrue("published: " + result, result instanceof PublishCommentResult);
        PublishCommentResult published = (PublishCommentResult) result;
        assertEquals(0, published.getErrno());
        assertNotNull(published.getComment_id());

        AtomicReference<Object> listed = new AtomicReference<>();
        new DynamicReplyTask(callback(listed), blogId, "0", "20").execute();
        DynamicCommentResult comments = (DynamicCommentResult) await(listed);
        assertEquals("1", comments.getCount());
        assertEquals(published.getComment_id(), comments.getData().get(0).comment_id);
        assertEquals("真漂亮", comments.getData().get(0).content);
        assertEquals(commenter, comments.getData().get(0).userid);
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

    private static <T> AsyncTaskCallback<T> callback(AtomicReference<Object> outcome) {
        return new AsyncTaskCallback<T>() {
            @Override
            public void doAfterAscTaskSuccess(T result) {
                outcome.set(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                outcome.set(error);
            }
        };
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
