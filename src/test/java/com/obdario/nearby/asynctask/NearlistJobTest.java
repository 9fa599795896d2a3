package com.obdario.nearby.asynctask;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdario.standin.BackendTestBase;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.junit.Before;
import org.junit.Test;


/**
 * The nearby users list over the backend stand-in (friend/nearlist), as the main screen shows it.
 */
public class NearlistJobTest extends BackendTestBase {

    @Before
    public void noOneIsSignedIn() {
        AppSession.getInstance().logout();
    }

    // ---- accounts (made and signed in directly: the login job is another area's) ----

    private static String newAccount(String nickname, String gender) throws Exception {
        return signedInAccount(nextMobile("137"), nickname, gender)[0];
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
