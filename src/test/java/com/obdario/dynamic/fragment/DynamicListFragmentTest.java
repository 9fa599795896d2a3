package com.obdario.dynamic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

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
import com.obdario.view.pager.BasePagerFragment;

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
public class DynamicListFragmentTest extends BackendTestBase {

    /** A server of its own for each test (the last one stops after the class): the list shows everyone's moments. */
    @Before
    public void startAFreshBackendAndPointTheAppAtIt() throws Exception {
        stopBackend();
        startBackend();
        pointAt(backend.getBaseDomain());
    }

    @Test
    public void showsTheFirstPageThenLoadsTheNextOnPullUp() throws Exception {
        signIn("13600000001", "小雨", "2");
        List<String> newestFirst = new ArrayList<>();
        for (int i = 1; i <= 23; i++) {
            newestFirst.add(0, publish("第" + i + "条动态"));
        }

        DynamicListFragment list = openList();
        ListAdapter rows = waitForRows(list, 20);
        assertEquals(newestFirst.get(0), ((BlogEntity) rows.getItem(0)).getId());
        assertEquals("第23条动态", ((BlogEntity) rows.getItem(0)).getDescription());
        List<BlogEntity> cached = ImageLoaderConfig.gson.fromJson(PreferenceUtils.getString("dynamiclist_new", ""),
                new TypeToken<List<BlogEntity>>() {}.getType());
        assertEquals("the first page is kept for the next start", newestFirst.subList(0, 20), ids(cached));

        PullToRefreshListView listView = list.getListView();
        list.onPullUpToRefresh(listView);
        rows = waitForRows(list, 23);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            shown.add(((BlogEntity) rows.getItem(i)).getId());
        }
        assertEquals(newestFirst, shown);

        assertEquals("more pages may follow", PullToRefreshBase.Mode.BOTH, listView.getMode());

        // past the end: an empty page adds nothing and the list stops offering to load more
        list.onPullUpToRefresh(listView);
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (listView.getMode() != PullToRefreshBase.Mode.PULL_FROM_START && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, listView.getMode());
        assertEquals(23, adapterOf(list).getCount());
    }

    /** A tap on a row's heart: blog_praises.php for that moment; the row counts the like and the server keeps it. */
    @Test
    public void likeOnARowIsSentAndCounted() throws Exception {
        String author = signIn("13600000002", "小风", "1");
        publish("周末去钓鱼");
        signIn("13600000003", "小云", "2");
        // a signed-in user has accepted the agreement, upon which the app starts its services
        // (xutils, which the like goes through, among them) as LoginNewActivity.init does
        ApplicationBase.instance.initAppServices();

        DynamicListFragment list = openList();
        ListAdapter rows = waitForRows(list, 1);
        BlogEntity row = (BlogEntity) rows.getItem(0);
        assertEquals(author, row.getUserid());
        assertEquals("0", row.getIs_praise());

        list.blogItemCallback.callback(101, row, 0, new ImageView(list.getActivity()));
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (!"1".equals(((BlogEntity) adapterOf(list).getItem(0)).getPraises()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        BlogEntity liked = (BlogEntity) adapterOf(list).getItem(0);
        assertEquals("1", liked.getPraises());
        assertEquals("1", liked.getIs_praise());

        // pulled down, the list reads the like back from the server
        list.onPullDownToRefresh(list.getListView());
        deadline = System.currentTimeMillis() + WAIT_MS;
        while (adapterOf(list).getItem(0) == liked && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        BlogEntity reloaded = (BlogEntity) adapterOf(list).getItem(0);
        assertTrue("the list was read again", reloaded != liked);
        assertEquals(row.getId(), reloaded.getId());
        assertEquals("1", reloaded.getPraises());
        assertEquals("1", reloaded.getIs_praise());
    }

    // ---- helpers ----

    /**
     * The "new" tab as the find page's pager creates it (first tab: loads when shown). The host is
     * not made visible: the rows are not laid out (the generated item_blog layout has no
     * MultiImageView for BlogListAdapter to bind); the adapter holds what the list shows.
     */
    private static DynamicListFragment openList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        Bundle args = new Bundle();
        args.putString("dynamicTypeName", "new");
        DynamicListFragment list = (DynamicListFragment) BasePagerFragment.newPagerFragment(host, DynamicListFragment.class, args, true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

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
}
