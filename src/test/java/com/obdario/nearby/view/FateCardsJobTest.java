package com.obdario.nearby.view;

import static org.junit.Assert.assertTrue;

import android.view.View;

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
 * users friend/nearlist gives for comefrom "card" (the other gender of the viewer's choice), shown as
 * the main screen opens (the start configuration's card_setting boots the nearby tab in card mode).
 */
// SoundManager (the cards' voice player) loads its native codecs in a static block: instrumented,
// Robolectric passes over System.loadLibrary as it does for the SDK's own classes
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the picture of drawn()
@Config(sdk = 35, application = ApplicationBase.class, instrumentedPackages = {"app.audio.sound"}, qualifiers = "w360dp-h640dp")
public class FateCardsJobTest extends BackendTestBase {

    private String[] me;

    @Before
    public void signIn() throws Exception {
        me = signedInAccount(nextMobile("138"), "我", "1");
        useSession(me);
    }

    @Test
    public void theMainScreenOpensOnTheCardsOfTheOtherUsers() throws Exception {
        String lily = backend.addAccount(nextMobile("138"), "secret123", "莉莉", "2");
        String anna = backend.addAccount(nextMobile("138"), "secret123", "安娜", "2");
        YinYuan2Activity page = cardsFromTheMainScreen(me);
        YinYuanFragment cards = fragmentOf(page);
        waitUntil(() -> cardUsers(cards).size() >= 2, "the cards of the two women");
        List<String> ids = new ArrayList<>();
        for (UserBaseInfo user : cardUsers(cards)) {
            ids.add(user.getUserid());
        }
        assertTrue(ids.contains(lily) && ids.contains(anna));
        assertTrue("the viewer gets no card of their own", !ids.contains(me[0]));
        // the card stack's top card shows the first user's name inside the window, over the page's tip
        android.view.ViewGroup stack = page.findViewById(com.obdario.R.id.image_slide_panel);
        String top = cardUsers(cards).get(0).getNickname();
        waitUntil(() -> com.obdario.standin.ShownTexts.withText(stack, top) != null, "the top card's name");
        View name = com.obdario.standin.ShownTexts.withText(stack, top);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("the top card's name inside the window: " + seen, name.getHeight() > 0 && name.getGlobalVisibleRect(seen)
                && seen.height() == name.getHeight() && seen.bottom <= name.getRootView().getHeight());
        com.obdario.me.view.MeTabJobTest.drawn(page.getWindow().getDecorView().getRootView(), "fate-cards");
        View tips = page.findViewById(com.obdario.R.id.ll_tips);
        assertTrue("the tip lies behind the cards", !tips.isShown() || cardOf(stack, tips) < cardOf(stack, name));
    }

    /** The index of the stack's child that holds the view (the later, the higher it is drawn). */
    private static int cardOf(android.view.ViewGroup stack, View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() == stack) {
                return stack.indexOfChild(v);
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * The main screen as the launcher opens it for the signed-in account (the start configuration
     * applied): its first tab, yinyuan, in the fate cards mode the configuration boots in.
     */
    public static YinYuan2Activity cardsFromTheMainScreen(String[] account) {
        useSession(account);
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        com.obdario.view.activity.MainTabActivity main = Robolectric.buildActivity(com.obdario.view.activity.MainTabActivity.class).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Activity page = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(String.valueOf(page), page instanceof YinYuan2Activity);
        return (YinYuan2Activity) page;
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
