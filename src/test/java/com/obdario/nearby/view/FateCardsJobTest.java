package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.standin.BackendTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    /**
     * The cards' likes: 小兰's card dragged right likes her (friend/addfavorite); she liked me before, so the match view
     * says so (你和 小兰 互相喜欢, inside the window) and its × closes it; the next card shows without a throw. 小竹's
     * card dragged left dislikes her (friend/unfavorite: the like I gave her before is gone, her like of me matches no
     * more). The mistake: the top card dragged a little first and let go, which brings it back home and records nothing.
     * (Other users' cards, on top before them, are dragged left.)
     */
    @Test
    public void aCardDraggedRightLikesItsUserAndOneDraggedLeftDislikes() throws Exception {
        String[] lan = signedInAccount(nextMobile("138"), "小兰", "2");
        String[] zhu = signedInAccount(nextMobile("138"), "小竹", "2");
        assertEquals("0", request(lan, "friend/addfavorite", "userid", me[0]).getString("isfavorited"));
        assertEquals("0", request(me, "friend/addfavorite", "userid", zhu[0]).getString("isfavorited"));
        YinYuan2Activity page = cardsFromTheMainScreen(me);
        YinYuanFragment cards = fragmentOf(page);
        waitUntil(() -> cardUsers(cards).size() >= 2, "the cards");
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the match view's pulse restarts itself: frames go by the clock
        framesByTheClock = true;
        android.view.ViewGroup stack = page.findViewById(com.obdario.R.id.image_slide_panel);
        View screen = page.getWindow().getDecorView();
        View match = page.findViewById(com.obdario.R.id.view_match);
        android.graphics.Rect seen = new android.graphics.Rect();
        List<UserBaseInfo> order = cardUsers(cards);
        com.obdario.standin.ShownTexts.slide(screen);   // frames drawn first: a first finger is then a drag
        // the mistake: the top card dragged a little and let go comes back home, and nothing is recorded
        drag(topCard(stack, order.get(0).getNickname()), stack.getWidth() / 10f);
        assertEquals("the card back home", stack.getPaddingLeft(), topCard(stack, order.get(0).getNickname()).getLeft());
        for (int i = 0; i < order.size(); i++) {
            String name = order.get(i).getNickname();
            String id = order.get(i).getUserid();
            waitUntil(() -> com.obdario.standin.ShownTexts.withText(topCard(stack, null), name) != null, name + "'s card on top");
            if (id.equals(lan[0])) {
                drag(topCard(stack, name), stack.getWidth() / 2f);
                waitUntil(() -> match.isShown() && com.obdario.standin.ShownTexts.withText(match, "你和 小兰 互相喜欢") != null, "the match view");
                View said = com.obdario.standin.ShownTexts.withText(match, "你和 小兰 互相喜欢");
                assertTrue("the match inside the window", said.getGlobalVisibleRect(seen) && seen.height() == said.getHeight() && seen.height() > 0);
                com.obdario.me.view.MeTabJobTest.drawn(screen, "fate-cards-match");
                com.obdario.standin.ShownTexts.press(match.findViewById(com.obdario.R.id.iv_close), 50);
                waitUntil(() -> !match.isShown(), "the match view closed");
                if (i + 1 < order.size()) {
                    String next = order.get(i + 1).getNickname();
                    waitUntil(() -> com.obdario.standin.ShownTexts.withText(topCard(stack, null), next) != null, "the next card, " + next + "'s");
                }
            } else if (id.equals(zhu[0])) {
                assertEquals("the like I gave her holds", "1", request(zhu, "friend/addfavorite", "userid", me[0]).getString("isfavorited"));
                drag(topCard(stack, name), -stack.getWidth() / 2f);
                waitUntil(() -> "0".equals(likesBack(zhu, me[0])), "the like I gave her gone");
            } else {
                drag(topCard(stack, name), -stack.getWidth() / 2f);
            }
        }
        com.obdario.me.view.MeTabJobTest.drawn(screen, "fate-cards-after");
    }

    /**
     * The cards' greeting: a card's 打招呼 (HomeAccostView), pressed by a finger, plays its glow's frame animation
     * (FrameAnimationLoader: the glow shows its frames) and greets the card's user (friend/accost: the greeting in her
     * conversation list); the card then leaves the stack. Two cards so greeted, 小梅's and 小菊's; the mistake: 小梅's card
     * dragged a little first, which brings it back home. (Other users' cards, on top before them, are dragged left.)
     */
    @Test
    public void aCardsGreetingPlaysItsAnimationAndGreets() throws Exception {
        String[] mei = signedInAccount(nextMobile("138"), "小梅", "2");
        String[] ju = signedInAccount(nextMobile("138"), "小菊", "2");
        new com.obdario.live.task.AnimSyncTask(RuntimeEnvironment.getApplication()).executeParallel("0");
        waitUntil(() -> com.obdario.accost.cache.AfterConfigStore.forUser(me[0]).getString("KEY_ACCOST_GIFT").length() > 0, "the greetings of the anim list");
        // the coins as the login fetches them (IICallReceiver keeps them as goldcoin)
        com.obdario.control.init.PreferenceUtils.putString("goldcoin", String.valueOf(request(me, "u/userinfo").getInt("gold")));
        YinYuan2Activity page = cardsFromTheMainScreen(me);
        YinYuanFragment cards = fragmentOf(page);
        waitUntil(() -> cardUsers(cards).size() >= 2, "the cards");
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the match view's pulse restarts itself: frames go by the clock
        framesByTheClock = true;
        android.view.ViewGroup stack = page.findViewById(com.obdario.R.id.image_slide_panel);
        List<UserBaseInfo> order = cardUsers(cards);
        for (int i = 0; i < order.size(); i++) {
            String name = order.get(i).getNickname();
            String id = order.get(i).getUserid();
            waitUntil(() -> com.obdario.standin.ShownTexts.withText(topCard(stack, null), name) != null, name + "'s card on top");
            if (!id.equals(mei[0]) && !id.equals(ju[0])) {
                drag(topCard(stack, name), -stack.getWidth() / 2f);
                continue;
            }
            if (id.equals(mei[0])) {
                drag(topCard(stack, name), stack.getWidth() / 10f);
                assertEquals("her card back home", stack.getPaddingLeft(), topCard(stack, name).getLeft());
            }
            View card = topCard(stack, name);
            View greet = card.findViewById(2131302937);
            android.widget.ImageView glow = card.findViewById(2131298587);
            android.graphics.drawable.Drawable before = glow.getDrawable();
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(com.obdario.standin.ShownTexts.scrolledTo(greet), 50);
            waitUntil(() -> glow.getDrawable() != before && glow.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, "the glow's frames");
            com.obdario.me.view.MeTabJobTest.drawn(page.getWindow().getDecorView(), "fate-cards-greeting");
            String[] her = id.equals(mei[0]) ? mei : ju;
            waitUntil(() -> conversationOf(her).contains(me[0]), "the greeting in her conversation list");
            waitUntil(() -> {
                com.obdario.standin.ShownTexts.slide(stack.getRootView());   // (the card flies off as frames are drawn)
                for (int c = 0; c < stack.getChildCount(); c++) {
                    View one = stack.getChildAt(c);
                    if (one.getVisibility() == View.VISIBLE && one.getLeft() == stack.getPaddingLeft() && com.obdario.standin.ShownTexts.withText(one, name) != null) {
                        return false;
                    }
                }
                return true;
            }, "her card gone");
        }
    }

    /**
     * A card's greeting also likes the card's user (friend/addfavorite, as a card dragged right does): 小梅 liked me
     * before, so greeting her card shows the match view (你和 小梅 互相喜欢, inside the window) and my like of her
     * holds. (Other users' cards, on top before hers, are dragged left.)
     */
    @Test
    public void aCardsGreetingLikesItsUser() throws Exception {
        String[] mei = signedInAccount(nextMobile("138"), "小梅", "2");
        signedInAccount(nextMobile("138"), "小菊", "2");
        assertEquals("0", request(mei, "friend/addfavorite", "userid", me[0]).getString("isfavorited"));
        new com.obdario.live.task.AnimSyncTask(RuntimeEnvironment.getApplication()).executeParallel("0");
        waitUntil(() -> com.obdario.accost.cache.AfterConfigStore.forUser(me[0]).getString("KEY_ACCOST_GIFT").length() > 0, "the greetings of the anim list");
        com.obdario.control.init.PreferenceUtils.putString("goldcoin", String.valueOf(request(me, "u/userinfo").getInt("gold")));
        YinYuan2Activity page = cardsFromTheMainScreen(me);
        YinYuanFragment cards = fragmentOf(page);
        waitUntil(() -> cardUsers(cards).size() >= 2, "the cards");
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the match view's pulse restarts itself: frames go by the clock
        framesByTheClock = true;
        android.view.ViewGroup stack = page.findViewById(com.obdario.R.id.image_slide_panel);
        View match = page.findViewById(com.obdario.R.id.view_match);
        android.graphics.Rect seen = new android.graphics.Rect();
        List<UserBaseInfo> order = cardUsers(cards);
        for (int i = 0; i < order.size(); i++) {
            String name = order.get(i).getNickname();
            waitUntil(() -> com.obdario.standin.ShownTexts.withText(topCard(stack, null), name) != null, name + "'s card on top");
            if (!order.get(i).getUserid().equals(mei[0])) {
                drag(topCard(stack, name), -stack.getWidth() / 2f);
                continue;
            }
            View greet = topCard(stack, name).findViewById(2131302937);
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(com.obdario.standin.ShownTexts.scrolledTo(greet), 50);
            waitUntil(() -> match.isShown() && com.obdario.standin.ShownTexts.withText(match, "你和 小梅 互相喜欢") != null, "the match view");
            View said = com.obdario.standin.ShownTexts.withText(match, "你和 小梅 互相喜欢");
            assertTrue("the match inside the window", said.getGlobalVisibleRect(seen) && seen.height() == said.getHeight() && seen.height() > 0);
            assertEquals("my like of her holds", "1", likesBack(mei, me[0]));
            return;
        }
        throw new AssertionError("no card of 小梅");
    }

    /** The user's conversation list on the server, as text. */
    private static String conversationOf(String[] user) {
        try {
            return request(user, "message/h_config_list").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the user's like of the other (friend/addfavorite) matches one of the other's: isfavorited. */
    private static String likesBack(String[] user, String other) {
        try {
            return request(user, "friend/addfavorite", "userid", other).getString("isfavorited");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The stack's top card (its last child that shows), which must show the name when one is given. */
    private static View topCard(android.view.ViewGroup stack, String name) {
        for (int i = stack.getChildCount() - 1; i >= 0; i--) {
            View card = stack.getChildAt(i);
            if (card.getVisibility() == View.VISIBLE) {
                assertTrue("the top card shows " + name, name == null || com.obdario.standin.ShownTexts.withText(card, name) != null);
                return card;
            }
        }
        throw new AssertionError("no card");
    }

    /** A finger put on the card's middle, moved dx px sideways in steps and lifted; the screen then drawn a second (the card settles). */
    private static void drag(View card, float dx) {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        assertTrue(card + " can't be dragged", card.isShown() && card.getGlobalVisibleRect(onScreen));
        View root = card.getRootView();
        float x = onScreen.exactCenterX();
        float y = onScreen.exactCenterY();
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x + dx * step / 10, y, 0));
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));   // held still, then lifted
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
        com.obdario.standin.ShownTexts.slide(root);
    }

    @org.junit.After
    public void framesAsBefore() {
        framesByTheClock = false;
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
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
