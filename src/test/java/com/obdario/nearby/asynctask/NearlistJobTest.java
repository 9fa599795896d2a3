package com.obdario.nearby.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdario.common.callback.DataCallback;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.bean.NearlistRequest;
import com.obdario.nearby.sync.NearbyListSaver;
import com.obdario.parser.ResponseParser;
import com.obdario.standin.BackendTestBase;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.junit.Before;
import org.junit.Test;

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
public class NearlistJobTest extends BackendTestBase {

    @Before
    public void noOneIsSignedIn() {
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
    private List<UserBaseInfo> load(NearlistRequest request) throws Exception {
        AtomicReference<Map<String, Object>> outcome = new AtomicReference<>();
        new NearlistTask(new DataCallback() {
            @Override
            public void onDataLoaded(int index, Map<String, Object> data) {
                assertEquals(1, index);
                outcome.set(data);
            }
        }, 1, request).startTask(new String[0]);
        waitUntil(() -> outcome.get() != null, "nearlist's answer");
        Map<String, Object> data = outcome.get();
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
        return signedInAccount(nextMobile("137"), nickname, gender)[0];
    }

    /** The session as the login screens keep it; NearbyListSaver's tables belong to this user. */
    private static String signIn(String userId) {
        useSession(userId, backend.tokenFor(userId));
        return userId;
    }

    /** The user's own profile edit (u/setinfo), as the profile screen sends it. */
    private static void setAvatar(String userId, String avatar) throws Exception {
        request(new String[]{userId, backend.tokenFor(userId)}, "u/setinfo", "avatar", avatar);
    }

    /**
     * The nearby page as the main screen shows it on its yinyuan tab (NearByActivityNew, from the cards' list icon), for a man
     * signed in: its list shows the women the server lists nearby (friend/nearlist), not
     * the man nor the viewer.
     */
    @Test
    public void theNearbyTabListsTheServersNearbyUsers() throws Exception {
        String[] her = {newAccount("近邻甲", "2"), newAccount("近邻乙", "2")};
        newAccount("近邻丙", "1");
        String[] me = com.obdario.standin.BackendTestBase.signedInAccount(nextMobile("138"), "看附近", "1");
        useSession(me);
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        letARouterStartFromThisApplication();
        // the main screen as the launcher opens it, on its first tab (yinyuan) in the fate cards mode that
        // the start configuration boots in; the cards' list icon switches the tab to the nearby list
        com.obdario.view.activity.MainTabActivity main = org.robolectric.Robolectric.buildActivity(com.obdario.view.activity.MainTabActivity.class).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Activity cards = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(String.valueOf(cards), cards instanceof com.obdario.nearby.view.YinYuan2Activity);
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tap(cards.findViewById(com.obdario.R.id.iv_list));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Activity page = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(String.valueOf(page), page instanceof com.obdario.nearby.view.NearByActivityNew);
        waitUntil(() -> com.obdario.standin.ShownTexts.listed(page.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("近邻甲", "近邻乙")), "the nearby rows");
        java.util.List<String> shown = com.obdario.standin.ShownTexts.listed(page.getWindow().getDecorView());
        assertFalse(shown.contains("近邻丙"));
        assertFalse(shown.contains("看附近"));
        org.json.JSONArray listed = request(me, "friend/nearlist", "gender", "2", "offset", "0", "limit", "20").getJSONArray("data");
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (int i = 0; i < listed.length(); i++) {
            ids.add(listed.getJSONObject(i).getString("userid"));
        }
        assertTrue(ids.containsAll(java.util.Arrays.asList(her)));
    }
}
