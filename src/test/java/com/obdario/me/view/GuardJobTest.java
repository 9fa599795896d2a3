package com.obdario.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.WatchNewActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The job "guard a user": a user guards those they gave gifts to, and the one who gave a user
 * the most is that user's guardian angel. The guard page (WatchNewActivity, as the me tab's
 * "守护" entry opens it) lists those the user guards ("我守护") and those who guard them ("守护我").
 */
public class GuardJobTest extends BackendTestBase {

    @Test
    public void theGuardPageListsWhomTheUserGuardsAndWhoGuardsThem() throws Exception {
        String[] star = signedInAccount(nextMobile("137"), "明星", "2");
        String[] friend = signedInAccount(nextMobile("137"), "好友", "2");
        String[] rival = signedInAccount(nextMobile("137"), "对手", "1");
        String[] me = signedInAccount(nextMobile("137"), "守护者", "1");
        assertEquals(0, request(me, "gift/gift_send", "id", "2", "userid", star[0], "num", "1").getInt("errno"));
        assertEquals(0, request(me, "gift/gift_send", "id", "3", "userid", friend[0], "num", "1").getInt("errno"));
        // a gift beyond the coins left is refused and guards no one
        assertEquals(3, request(me, "gift/gift_send", "id", "3", "userid", friend[0], "num", "1").getInt("errno"));
        assertEquals(0, request(rival, "gift/gift_send", "id", "3", "userid", star[0], "num", "1").getInt("errno"));

        JSONArray mine = request(me, "friend/mywatch").getJSONArray("data");
        assertEquals(2, mine.length());
        assertEquals(friend[0], mine.getJSONObject(0).getString("userid"));
        assertEquals("520", mine.getJSONObject(0).getString("friendly"));

        useSession(me);
        ApplicationBase.userInfo = profile(me[0], "守护者", "1");
        WatchNewActivity page = Robolectric.buildActivity(WatchNewActivity.class, new Intent(app, WatchNewActivity.class)).setup().get();
        waitUntil(() -> texts(page.getWindow().getDecorView()).contains("明星"), "the users guarded");
        List<String> shown = texts(page.getWindow().getDecorView());
        // the friend, whose angel the user is, heads the page with the coins given; the star,
        // whose angel is the rival, is listed below among those the user guards
        assertEquals("520", ((android.widget.TextView) page.findViewById(com.obdario.R.id.friendly_text)).getText().toString());
        assertEquals("守护天使", ((android.widget.TextView) page.findViewById(com.obdario.R.id.honor_text)).getText().toString());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("明星", "99", "守护")));

        JSONObject starsGuards = request(star, "friend/watchme");
        assertEquals(rival[0], starsGuards.getJSONArray("data").getJSONObject(0).getString("userid"));
        assertEquals("1", starsGuards.getJSONArray("data").getJSONObject(0).getString("is_angel"));
        assertEquals("0", starsGuards.getJSONArray("data").getJSONObject(1).getString("is_angel"));
    }

    private static UserInfo profile(String userId, String nickname, String gender) {
        UserInfo profile = new UserInfo();
        profile.setUserid(userId);
        profile.setNickname(nickname);
        profile.setGender(gender);
        return profile;
    }

    private static List<String> texts(android.view.View view) {
        List<String> all = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView && view.isShown()) {
            all.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }
}
