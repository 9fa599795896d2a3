package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.standin.BackendTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The fate cards (the 缘分 tab, YinYuan2Activity with its YinYuanFragment): the cards are the
 * users friend/nearlist gives for comefrom "card" (the other gender of the viewer's choice), and the
 * tips under them ("设置搜索条件", ll_tips with the near_search link) open the search page.
 */
// SoundManager (the cards' voice player) loads its native codecs in a static block: instrumented,
// Robolectric passes over System.loadLibrary as it does for the SDK's own classes
@Config(sdk = 35, application = ApplicationBase.class, instrumentedPackages = {"app.audio.sound"}, qualifiers = "w360dp-h640dp")
public class FateCardsJobTest extends BackendTestBase {

    private String[] me;

    @Before
    public void signIn() throws Exception {
        me = signedInAccount(nextMobile("138"), "我", "1");
        useSession(me);
    }

    @Test
    public void cardsShowTheOtherUsersAndTheTipsOpenTheSearch() throws Exception {
        String lily = backend.addAccount(nextMobile("138"), "secret123", "莉莉", "2");
        String anna = backend.addAccount(nextMobile("138"), "secret123", "安娜", "2");
        YinYuan2Activity page = Robolectric.buildActivity(YinYuan2Activity.class).setup().get();
        idle();
        YinYuanFragment cards = fragmentOf(page);
        waitUntil(() -> cardUsers(cards).size() >= 2, "the cards of the two women");
        List<String> ids = new ArrayList<>();
        for (UserBaseInfo user : cardUsers(cards)) {
            ids.add(user.getUserid());
        }
        assertTrue(ids.contains(lily) && ids.contains(anna));
        assertTrue("the viewer gets no card of their own", !ids.contains(me[0]));

        // the tips under the cards (fragment_new_yinyuan's ll_tips, the box the fragment listens on)
        View tips = (View) field(cards, "tipsLayout");
        com.obdario.standin.ShownTexts.scrolledTo(tips);
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(tips, "设置搜索条件");
        Intent search = waitForStart(NearBySearchNewActivity.class);
        assertEquals("0", search.getStringExtra("isNear"));
    }

    private static YinYuanFragment fragmentOf(YinYuan2Activity page) {
        for (androidx.fragment.app.Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof YinYuanFragment) {
                return (YinYuanFragment) fragment;
            }
        }
        throw new AssertionError("no card page");
    }

    @SuppressWarnings("unchecked")
    private static List<UserBaseInfo> cardUsers(YinYuanFragment cards) {
        List<UserBaseInfo> list = (List<UserBaseInfo>) field(cards, "userList");
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private static Object field(YinYuanFragment cards, String name) {
        try {
            Field field = YinYuanFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(cards);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
