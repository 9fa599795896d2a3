package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.target.ViewTarget;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.parser.ResponseParser;
import com.obdario.standin.BackendServer;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The settings job "black list": BlackListActivity loads the signed-in user's black list from the
 * server (friend/blacklist) and shows each blocked user; a long press offers "取消拉黑", which asks
 * the server to unblock (friend/revertblack) and takes the user off the list. Users are blocked
 * beforehand the way the profile page does it (ApiRequests.addBlack).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ApplicationBase.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BlackListJobTest {

    private static final long WAIT_MS = 20000;
    private static BackendServer backend;
    private static int nextMobile = 1;

    private Application app;
    private String me;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0, new File("target/standin"));
        backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString("baseUrl", backend.getBaseDomain());
        PreferenceUtils.putBoolean(backend.getBaseDomain() + "_canUse", true);
        String mobile = String.format("137%08d", nextMobile++);
        me = backend.addAccount(mobile, "secret123", "我", "1");
        String token = signInOnTheServer(mobile);
        SharePreferenceHelp.getInstance(app).setStringValue("userid", me);
        SharePreferenceHelp.getInstance(app).setStringValue("token", token);
        AppSession.getInstance().setUserId(me);
        AppSession.getInstance().setUserToken(token);
    }

    @After
    public void letTheNextStartSetGlidesTagId() throws Exception {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    /** The list shows the blocked users, newest first; unblocking the last one empties the page. */
    @Test
    public void blockedUsersAreListedAndCanBeUnblocked() throws Exception {
        String first = account("小黑");
        String second = account("小灰");
        block(first);
        block(second);

        BlackListActivity page = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = page.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 2, "the two blocked users are listed");

        assertEquals("小灰", ((UserBaseInfo) list.getItemAtPosition(0)).getNickname());
        assertEquals("小黑", ((UserBaseInfo) list.getItemAtPosition(1)).getNickname());

        unblockFromTheList(list, 0);
        waitUntil(() -> list.getAdapter().getCount() == 1, "the unblocked user leaves the list");
        assertEquals(first, ((UserBaseInfo) list.getItemAtPosition(0)).getUserid());
        assertEquals(1, serverBlacklist().size());

        unblockFromTheList(list, 0);
        waitUntil(() -> page.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE, "the empty page shows");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, serverBlacklist().size());
    }

    /** The server refuses to unblock (the user was unblocked elsewhere meanwhile): the row stays. */
    @Test
    public void aRefusedUnblockKeepsTheRow() throws Exception {
        String blocked = account("小白");
        block(blocked);
        BlackListActivity page = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = page.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 1, "the blocked user is listed");

        assertTrue(new ResponseParser().isSuccess(ApiRequests.revertBlack(blocked).data));
        unblockFromTheList(list, 0);
        // the answer has come when the screen's "正在取消..." progress is gone
        waitUntil(() -> loadingOf(page) == null, "the server's answer");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.empty_view).getVisibility());
        assertEquals(blocked, ((UserBaseInfo) list.getItemAtPosition(0)).getUserid());
    }

    // ---- the way through the screen ----

    /** A long press on the row and "取消拉黑" in the menu that opens. */
    private void unblockFromTheList(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue("the menu shows", menu != null && menu.isShowing());
        // the menu's rows are a RecyclerView's; the row of the first item is made and bound as
        // the list would show it, and tapped
        androidx.recyclerview.widget.RecyclerView rows = menu.getWindow().getDecorView().findViewById(R.id.recyclerView);
        if (rows.getLayoutManager() == null) {
            // common_list_dialog names its layout manager in the layout (app:layoutManager)
            rows.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(menu.getContext()));
        }
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = rows.getAdapter();
        assertEquals("one entry in the menu", 1, adapter.getItemCount());
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertEquals("取消拉黑", String.valueOf(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText()));
        View item = holder.itemView.findViewById(R.id.rel_root);
        item.performClick();
        idle();
    }

    private static Object loadingOf(BlackListActivity page) {
        try {
            Field loading = BlackListActivity.class.getDeclaredField("loadingDialog");
            loading.setAccessible(true);
            return loading.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // ---- the server ----

    private String account(String nickname) throws Exception {
        return backend.addAccount(String.format("137%08d", nextMobile++), "secret123", nickname, "2");
    }

    /** Blocks the user as the profile page's menu does. */
    private void block(String userId) {
        HttpClient.ApiResponse response = ApiRequests.addBlack(Long.parseLong(userId), "userinfo");
        assertTrue(response.data, new ResponseParser().isSuccess(response.data));
    }

    private List<UserBaseInfo> serverBlacklist() {
        return new ResponseParser().parseUserBaseInfoList(ApiRequests.getBlacklist("0", "20").data);
    }

    /** A session for the account: an SMS code is asked for and login.php is given it. */
    private static String signInOnTheServer(String mobile) throws Exception {
        String base = "https://u." + backend.getBaseDomain();
        read(base + "/verifycode.php?mobile=" + mobile);
        JSONObject login = new JSONObject(read(base + "/login.php?mobile=" + mobile + "&verifycode=" + backend.codeFor(mobile)));
        assertEquals(login.toString(), 0, login.getInt("errno"));
        return login.getString("token");
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitUntil(BooleanSupplier done, String what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail(what + " did not happen within " + WAIT_MS + " ms");
    }
}
