package com.obdario.nearby.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.common.callback.DataCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.bean.NearlistRequest;
import com.obdario.nearby.sync.NearbyListSaver;
import com.obdario.parser.ResponseParser;
import com.obdario.standin.BackendServer;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The nearby users list and its filter over the backend stand-in: NearlistTask sends the
 * NearlistRequest that NearByUserFragment.requestNearbyUsers builds (sex from the filter, with -1
 * "any" sent as 0; avatarstatus and onecity as text, "0" meaning no filter), the answer is read
 * with the fragment's ResponseParser.parseUserList and the first page is kept by NearbyListSaver
 * under the list's tag, which the fragment reads back on its next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ApplicationBase.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NearlistJobTest {

    private static final long WAIT_MS = 20000;
    private static BackendServer backend;
    private static int nextMobile = 1;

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
    public void pointTheAppAtTheBackend() {
        PreferenceUtils.putString("baseUrl", backend.getBaseDomain());
        PreferenceUtils.putBoolean(backend.getBaseDomain() + "_canUse", true);
        AppSession.getInstance().logout();
    }

    /** The women filter lists the other users who are women (not the viewer), and the first page is stored under the tag. */
    @Test
    public void genderFilterListsOtherWomenAndStoresTheFirstPage() throws Exception {
        String lily = newAccount("莉莉", "2");
        String anna = newAccount("安娜", "2");
        String tom = newAccount("汤姆", "1");
        String me = signIn(newAccount("我", "2"));

        List<UserBaseInfo> women = load(request(2, "0", 0, 20));
        List<String> ids = ids(women);
        assertTrue(ids.contains(lily) && ids.contains(anna));
        assertFalse("a man is filtered out", ids.contains(tom));
        assertFalse("the viewer is not among the nearby users", ids.contains(me));
        for (UserBaseInfo user : women) {
            assertEquals("2", user.getGender());
        }

        new NearbyListSaver().saveNearbyUsers(0, women, "nearby");
        List<UserBaseInfo> stored = new NearbyListSaver().loadNearbyUsers("nearby");
        assertEquals(ids, ids(stored));
        assertEquals("莉莉", stored.get(ids.indexOf(lily)).getNickname());

        // "any" (-1 on the filter screen, sent as 0) lists both
        List<String> everyone = ids(load(request(0, "0", 0, 20)));
        assertTrue(everyone.contains(tom) && everyone.contains(lily));
    }

    /** avatarstatus "1" keeps only users with an avatar; "0" is no filter, so the app leaves it out. */
    @Test
    public void avatarFilterKeepsUsersWithAnAvatarOnly() throws Exception {
        String withAvatar = newAccount("有头像", "1");
        setAvatar(withAvatar, "https://albumcdn.obdario.test/a.jpg");
        String without = newAccount("没头像", "1");
        signIn(newAccount("看的人", "2"));

        List<String> filtered = ids(load(request(1, "1", 0, 20)));
        assertTrue(filtered.contains(withAvatar));
        assertFalse(filtered.contains(without));

        List<String> unfiltered = ids(load(request(1, "0", 0, 20)));
        assertTrue(unfiltered.contains(withAvatar) && unfiltered.contains(without));
    }

    /** The next page starts at offset: no user twice, and a stored first page is not replaced by a later one. */
    @Test
    public void laterPagesFollowTheOffsetAndLeaveTheStoredFirstPage() throws Exception {
        newAccount("甲", "1");
        newAccount("乙", "1");
        newAccount("丙", "1");
        signIn(newAccount("翻页的人", "2"));

        List<UserBaseInfo> first = load(request(1, "0", 0, 2));
        List<UserBaseInfo> second = load(request(1, "0", 2, 2));
        assertEquals(2, first.size());
        assertFalse(second.isEmpty());
        for (String id : ids(second)) {
            assertFalse("user " + id + " came twice", ids(first).contains(id));
        }

        new NearbyListSaver().saveNearbyUsers(0, first, "nearby_men");
        new NearbyListSaver().saveNearbyUsers(2, second, "nearby_men");
        assertEquals(ids(first), ids(new NearbyListSaver().loadNearbyUsers("nearby_men")));
    }

    // ---- the job as NearByUserFragment runs it ----

    /** NearByUserFragment.requestNearbyUsers' request, for the filter values the test names. */
    private static NearlistRequest request(int sex, String avatarstatus, int offset, int pageSize) {
        NearlistRequest request = new NearlistRequest();
        request.setCity("");
        request.setSex(sex);
        request.setLongitude(116.40);
        request.setLatitude(39.90);
        request.setOffset(offset);
        request.setLimit(pageSize);
        request.setTimeStamp("");
        request.setOnecity("0");
        request.setAvatarstatus(avatarstatus);
        request.setTag("nearby");
        request.setComefrom("list");
        return request;
    }

    /** NearlistTask (callback code 1, "resultStr" and the page's "offset") and the fragment's parser. */
    private static List<UserBaseInfo> load(NearlistRequest request) throws Exception {
        AtomicReference<Map<String, Object>> outcome = new AtomicReference<>();
        new NearlistTask(new DataCallback() {
            @Override
            public void onDataLoaded(int index, Map<String, Object> data) {
                assertEquals(1, index);
                outcome.set(data);
            }
        }, 1, request).startTask(new String[0]);
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (outcome.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Map<String, Object> data = outcome.get();
        if (data == null) {
            fail("nearlist did not answer within " + WAIT_MS + " ms");
        }
        assertEquals("the page answered is the one asked for", request.getOffset(), data.get("offset"));
        String resultStr = (String) data.get("resultStr");
        assertFalse("the list answered", resultStr.isEmpty());
        return new ResponseParser().parseUserList(resultStr);
    }

    private static List<String> ids(List<UserBaseInfo> users) {
        List<String> ids = new ArrayList<>();
        for (UserBaseInfo user : users) {
            ids.add(user.getUserid());
        }
        return ids;
    }

    // ---- accounts (made and signed in directly: the login job is another area's) ----

    private static String newAccount(String nickname, String gender) throws Exception {
        String mobile = String.format("137%08d", nextMobile++);
        String userId = backend.addAccount(mobile, "secret123", nickname, gender);
        call("u", "verifycode.php?mobile=" + mobile, null);
        call("u", "login.php?mobile=" + mobile + "&verifycode=" + backend.codeFor(mobile), null);
        return userId;
    }

    /** The session as the login screens keep it; NearbyListSaver's tables belong to this user. */
    private static String signIn(String userId) {
        SharePreferenceHelp.getInstance(RuntimeEnvironment.getApplication()).setStringValue("userid", userId);
        SharePreferenceHelp.getInstance(RuntimeEnvironment.getApplication()).setStringValue("token", backend.tokenFor(userId));
        AppSession.getInstance().setUserId(userId);
        AppSession.getInstance().setUserToken(backend.tokenFor(userId));
        return userId;
    }

    /** The user's own profile edit (u/setinfo), as the profile screen sends it. */
    private static void setAvatar(String userId, String avatar) throws Exception {
        call("u", "setinfo.php?avatar=" + URLEncoder.encode(avatar, "UTF-8"), userId);
    }

    private static String call(String service, String path, String asUser) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://" + service + "." + backend.getBaseDomain() + "/" + path).openConnection();
        if (asUser != null) {
            connection.setRequestProperty("X-API-USERID", asUser);
            connection.setRequestProperty("X-API-TOKEN", backend.tokenFor(asUser));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
