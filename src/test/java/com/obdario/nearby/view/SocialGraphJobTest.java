package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.network.api.ApiRequests;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Finding people and the ties between them, against the backend stand-in: the search page
 * (NearBySearchNewActivity's SearchFragment) looks a user up by the number typed (userinfo_base
 * username) and opens that user's profile, which counts as a visit; its "关注" follows the user
 * (friend/addfollow), the fans page lists the fans (friend/funslist); the fate cards' "设置搜索条件" opens
 * the search page, whose filters (friend/get_search_datanew) choose the cards' users (friend/nearlist).
 */
// the fate cards' SoundManager loads its native codecs in a static block (as in FateCardsJobTest)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the picture of drawn()
@org.robolectric.annotation.Config(sdk = 35, application = com.obdario.control.init.ApplicationBase.class, instrumentedPackages = {"app.audio.sound"}, qualifiers = "w360dp-h640dp")
public class SocialGraphJobTest extends BackendTestBase {

    private String[] me;

    @Before
    public void signIn() throws Exception {
        me = signedInAccount(nextMobile("137"), "我", "1");
        useSession(me);
    }

    /**
     * The search with filters as the fate cards page opens it (its filter icon iv_search,
     * YinYuan2Activity.openSearch for a result): on its 高级搜索 page (swiped to) the 性别 and 头像 rows open their wheels (turned by taps on the row below or above the choice), 确定 (tv_confirm)
     * keeps the choice and the cards are fetched again with it. 女 gives the women, 男 the men;
     * 男 with 有头像 matches nobody (no account has an avatar): no cards, the tips ask for other
     * filters. After each search the top card's name, or the tip, shows inside the window. The stand-in keeps the last
     * filters, which the search page reads back.
     */
    @Test
    public void theSearchFiltersChooseTheFateCards() throws Exception {
        String lily = account("莉莉");
        String anna = account("安娜");
        String tom = signedInAccount(nextMobile("137"), "汤姆", "1")[0];
        // a second man: the page shows its card stack only while two cards are left (one left, it shows its retry view)
        String jack = signedInAccount(nextMobile("137"), "杰克", "1")[0];
        YinYuan2Activity cardsPage = cardsWithTheirSearch();
        YinYuanFragment cards = cardsOf(cardsPage);
        waitUntil(() -> cardIds(cards).contains(lily), "the first cards");

        List<String> women = searchWith(cardsPage, cards, 2, 0);
        assertTrue(women.containsAll(List.of(lily, anna)) && !women.contains(tom));
        topCardSeen(cardsPage, cards);
        List<String> men = searchWith(cardsPage, cards, 1, 0);
        assertTrue(men.containsAll(List.of(tom, jack)) && !men.contains(lily) && !men.contains(anna));
        topCardSeen(cardsPage, cards);
        assertEquals(List.of(), searchWith(cardsPage, cards, 1, 1));
        // no card left: the page's tip (the server's words) shows whole inside the window, with its 设置搜索条件
        TextView tip = cardsPage.findViewById(R.id.tv_tips);
        android.graphics.Rect seen = new android.graphics.Rect();
        waitUntil(() -> "没有符合条件的人".contentEquals(tip.getText()) && tip.isShown() && tip.getHeight() > 0 && tip.getGlobalVisibleRect(seen)
                && seen.height() == tip.getHeight() && seen.bottom <= tip.getRootView().getHeight(), "the no-match tip inside the window");
        assertTrue(cardsPage.findViewById(R.id.tv_btn_tips).isShown());
        com.obdario.me.view.MeTabJobTest.drawn(cardsPage.getWindow().getDecorView().getRootView(), "fate-cards-no-match");

        JSONObject kept = request(me, "friend/get_search_datanew").getJSONObject("data").getJSONObject("condition_info");
        assertEquals("1", kept.getString("gender"));
        assertEquals("1", kept.getString("avatar_verify"));
    }

    /** Opens the search from the cards page's filter icon, picks the gender and avatar rows, confirms; the cards' users then. */
    private List<String> searchWith(YinYuan2Activity cardsPage, YinYuanFragment cards, int gender, int avatar) throws Exception {
        Thread.sleep(600);
        ShownTexts.tap(cardsPage.findViewById(R.id.iv_search));
        Intent opened = waitForStart(NearBySearchNewActivity.class);
        NearBySearchNewActivity page = Robolectric.buildActivity(NearBySearchNewActivity.class, opened).setup().get();
        idle();
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.viewPager);
        assertEquals("高级搜索", String.valueOf(pager.getAdapter().getPageTitle(1)));
        // the page hides its title bar with the tabs (NearBySearchNewActivity.onCreate): the pages
        // are swiped, from the first (普通搜索) to the second
        assertTrue(pager.isShown() && pager.getWidth() > 0);
        pager.beginFakeDrag();
        pager.fakeDragBy(-0.7f * pager.getWidth());
        pager.endFakeDrag();
        // the page settles
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        com.obdario.nearby.view.fragment.SearchFragment filters = null;
        for (androidx.fragment.app.Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && "高级搜索".equals(fragment.getArguments().getString("findTypeName"))) {
                filters = (com.obdario.nearby.view.fragment.SearchFragment) fragment;
            }
        }
        android.view.View content = filters.getView();
        androidx.recyclerview.widget.RecyclerView hot = content.findViewById(R.id.recyclerView);
        androidx.recyclerview.widget.RecyclerView other = content.findViewById(R.id.recyclerView2);
        waitUntil(() -> hot.getAdapter().getItemCount() == 2 && other.getAdapter().getItemCount() == 2, "the server's filters");
        // each of the pager's two pages asks for the filters; a later answer renews the page's choices
        Thread.sleep(1500);
        idle();
        pick(hot, gender);
        pick(other, avatar);
        Thread.sleep(600);
        // the page's bars scroll in their own part above the two lists (w360dp-h640dp): the user scrolls to the confirm
        ShownTexts.tap(ShownTexts.scrolledTo(content.findViewById(R.id.tv_confirm)));
        assertTrue(page.isFinishing());
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(page);
        org.robolectric.Shadows.shadowOf(cardsPage).receiveResult(opened, shadow.getResultCode(), shadow.getResultIntent());
        waitUntil(() -> !(Boolean) fieldOf(cards, "loading"), "the cards' answer");
        idle();
        return cardIds(cards);
    }

    /** The top card of the stack (the one drawn last) shows its user's name whole inside the window (the cards laid out after the search). */
    @SuppressWarnings("unchecked")
    private void topCardSeen(YinYuan2Activity cardsPage, YinYuanFragment cards) throws InterruptedException {
        android.view.ViewGroup stack = cardsPage.findViewById(R.id.image_slide_panel);
        String top = ((List<UserBaseInfo>) fieldOf(cards, "userList")).get(0).getNickname();
        android.graphics.Rect seen = new android.graphics.Rect();
        waitUntil(() -> {
            ShownTexts.slide(cardsPage.getWindow().getDecorView());
            android.view.View card = stack.getChildAt(stack.getChildCount() - 1);
            android.view.View name = card.isShown() ? ShownTexts.withText(card, top) : null;
            return name != null && name.getHeight() > 0 && name.getGlobalVisibleRect(seen) && seen.height() == name.getHeight()
                    && seen.bottom <= name.getRootView().getHeight();
        }, "the top card's name " + top + " inside the window");
    }

    /** Taps a filter's row (the list's second, after its header) and turns its wheel to the option with taps on its rows above or below. */
    private void pick(androidx.recyclerview.widget.RecyclerView rows, int option) throws Exception {
        rows.scrollToPosition(1);
        idle();
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(rows.findViewHolderForAdapterPosition(1).itemView));
        android.app.Dialog wheelDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<com.obdario.pickerview.pick3.WheelView> wheels = new ArrayList<>();
        collectWheels(wheelDialog.getWindow().getDecorView(), wheels);
        com.obdario.pickerview.pick3.WheelView wheel = wheels.get(0);
        idle();
        for (int taps = 0; wheel.getCurrentItem() != option && taps < 4; taps++) {
            // the row below the selection (or above it) tapped: the wheel turns by one
            tapAt(wheel, wheel.getCurrentItem() < option ? 0.85f : 0.15f);
            ShownTexts.slide(wheelDialog.getWindow().getDecorView());
        }
        assertEquals(option, wheel.getCurrentItem());
        idle();
        ShownTexts.tap(wheelDialog.getWindow().getDecorView().findViewWithTag("submit"));
        idle();
    }

    /** A finger put down and lifted at once at that height of the shown view (a fraction of it), through its window. */
    private static void tapAt(android.view.View view, float height) {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        assertTrue(view + " shown", view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(onScreen));
        float x = onScreen.exactCenterX();
        float y = onScreen.top + height * onScreen.height();
        long down = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void collectWheels(android.view.View view, List<com.obdario.pickerview.pick3.WheelView> out) {
        if (view instanceof com.obdario.pickerview.pick3.WheelView) {
            out.add((com.obdario.pickerview.pick3.WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static YinYuanFragment cardsOf(YinYuan2Activity page) {
        for (androidx.fragment.app.Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof YinYuanFragment) {
                return (YinYuanFragment) fragment;
            }
        }
        throw new AssertionError("no card page");
    }

    @SuppressWarnings("unchecked")
    private static List<String> cardIds(YinYuanFragment cards) {
        List<String> ids = new ArrayList<>();
        for (UserBaseInfo user : new ArrayList<>((List<UserBaseInfo>) fieldOf(cards, "userList"))) {
            ids.add(user.getUserid());
        }
        return ids;
    }

    private static Object field(YinYuanFragment cards, String name) {
        return fieldOf(cards, name);
    }

    private static Object fieldOf(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A user's profile as the search opens it (the user's id): it shows the user and the user's
     * signature row in the page's list (u/setinfo's signtext), counts as a visit, and its "关注"
     * follows the user (friend/addfollow), once for each of two users. The
     * accost button's pulse restarts itself from its end (UserinfoBottomView3), so the main
     * looper's frames are run only as the clock is moved. On a phone's screen (360x640 dp) the page's list
     * shows the rows under the profile's bars and header, and the bottom bar's "关注" is tapped as shown;
     * tapped again on the second profile ("已关注"), it unfollows that user. A number mistyped first finds nobody.
     */
    @Test
    public void aProfileShowsTheUserAndItsFollowFollows() throws Exception {
        NearBySearchNewActivity search = searchPage();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        UserInfoDetailActivity last = null;
        String[] giver = signedInAccount(nextMobile("137"), "汤姆", "1");
        // a number mistyped first: no such user (the next profile opened is the first user's)
        EditText number = search.findViewById(R.id.et_search);
        number.setText("1");
        number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> "爱聊号不存在".equals(ShadowToast.getTextOfLatestToast()), "爱聊号不存在");
        for (String nickname : new String[]{"莉莉", "安娜"}) {
            String[] user = signedInAccount(nextMobile("137"), nickname, "2");
            request(user, "u/setinfo", "signtext", nickname + "的签名");
            String userId = user[0];
            if (nickname.equals("莉莉")) {   // 莉莉 has received a gift and put two photos in her album, 安娜 neither
                assertEquals(0, request(giver, "gift/gift_send", "id", "1", "userid", userId, "num", "1").getInt("errno"));
                twoPhotosInTheAlbum(user);
            }
            // the user's profile, from the search for the user's number
            UserInfoDetailActivity profile = profileFromSearch(search, userId);
            waitUntil(() -> profile.userInfo != null && userId.equals(profile.userInfo.getUserid()), "the profile's user");
            idle();
            assertTrue(ShownTexts.texts(profile.getWindow().getDecorView()).contains(nickname));
            waitUntil(() -> ShownTexts.texts(profile.getWindow().getDecorView()).contains(nickname + "的签名"), "the signature row");
            // the header's level honors (page style 5: 土豪级 and 魅力级, their levels as icons), scrolled to inside the window; the
            // server's charm counts the coins of the gifts received
            assertEquals(nickname.equals("莉莉"), Integer.parseInt(request(user, "u/userinfo").getString("charm")) > 0);
            waitUntil(() -> ShownTexts.withText(profile.getWindow().getDecorView(), "魅力级") != null, "the honors");
            for (String level : new String[]{"土豪级", "魅力级"}) {
                android.view.View honor = ShownTexts.scrolledTo(ShownTexts.withText(profile.getWindow().getDecorView(), level));
                android.graphics.Rect seenHonor = new android.graphics.Rect();
                assertTrue(level + " inside the window", honor.getGlobalVisibleRect(seenHonor) && seenHonor.height() == honor.getHeight());
            }
            // the page scrolls as one column above the bottom bar, the header and then the list's rows: the
            // signature row read as the page is scrolled to it, whole inside the window
            android.view.View signature = ShownTexts.scrolledTo(ShownTexts.withText(profile.getWindow().getDecorView(), nickname + "的签名"));
            com.obdario.me.view.MeTabJobTest.drawn(profile.getWindow().getDecorView(), "profile");
            android.graphics.Rect row = new android.graphics.Rect();
            assertTrue("the signature inside the window: " + row, signature.getHeight() > 0 && signature.getGlobalVisibleRect(row)
                    && row.height() == signature.getHeight());
            TextView focus = profile.findViewById(R.id.tv_focus_tip);
            assertEquals("关注", focus.getText().toString());
            // the bottom bar at the page's foot, under the list
            assertTrue("the follow button at the foot", focus.getGlobalVisibleRect(row) && row.top > signature.getRootView().getHeight() * 3 / 4);
            // beside it, the chat button's word
            android.view.View chat = ShownTexts.withText(profile.findViewById(R.id.chatLayout_userinfoBottom), "私信");
            assertTrue("私信 at the foot", chat != null && chat.getGlobalVisibleRect(row) && row.height() == chat.getHeight() && row.top > signature.getRootView().getHeight() * 3 / 4);
            // the received gifts' row (my_gift) at the list's end: 莉莉's inside the window, 安娜's list without it
            androidx.recyclerview.widget.RecyclerView rows = profile.findViewById(R.id.recyclerView);
            Thread.sleep(600);
            idle();
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            idle();
            android.view.View gifts = ShownTexts.withText(profile.getWindow().getDecorView(), "收到礼物");
            assertEquals(nickname.equals("莉莉"), gifts != null);
            if (gifts != null) {
                ShownTexts.scrolledTo(gifts);
                assertTrue("收到礼物 inside the window", gifts.getGlobalVisibleRect(row) && row.height() == gifts.getHeight());
            }
            ShownTexts.tap(profile.findViewById(R.id.focusLayout_userinfoBottom));
            waitUntil(() -> "已关注".equals(focus.getText().toString()), "the follow");
            JSONArray visitors = request(new String[]{userId, backend.tokenFor(userId)}, "friend/visitorlist", "type", "visitme").getJSONArray("data");
            assertEquals(me[0], visitors.getJSONObject(0).getString("userid"));
            // the header's photos (album/avatar_list, the user's album on the server), the page scrolled back up to them: 莉莉's two in the banner, its first photo
            // drawn inside the window; 安娜, with none, shows no photo banner
            JSONArray albumOnServer = request(user, "album/avatar_list", "userid", userId).getJSONArray("photos");
            assertEquals(nickname.equals("莉莉") ? 2 : 0, albumOnServer.length());
            android.view.View photos = profile.findViewById(R.id.banner_view_2);
            if (nickname.equals("莉莉")) {
                androidx.viewpager.widget.ViewPager pages = ((com.youth.banner.Banner) photos.findViewById(R.id.banner)).getViewPager();
                waitUntil(() -> photos.isShown() && pages.getAdapter() != null && pages.getAdapter().getCount() == 2 && pages.getChildCount() > 0
                        && ((android.widget.ImageView) pages.getChildAt(0)).getDrawable() != null, "莉莉's two photos");
                android.view.View firstPhoto = ShownTexts.scrolledTo(pages.getChildAt(0));
                android.graphics.Rect seenPhoto = new android.graphics.Rect();
                assertTrue("the photo inside the window", firstPhoto.getGlobalVisibleRect(seenPhoto) && seenPhoto.height() == firstPhoto.getHeight() && firstPhoto.getHeight() > 0);
                com.obdario.me.view.MeTabJobTest.drawn(profile.getWindow().getDecorView(), "profile-photos");
            } else {
                Thread.sleep(1000);
                idle();
                assertTrue("no photos shown", !photos.isShown());
            }
            last = profile;
        }
        assertEquals(2, request(me, "friend/followlist").getJSONArray("data").length());
        // both profiles count as one's visits, the last first
        JSONArray visited = request(me, "friend/visitorlist", "type", "myvisit").getJSONArray("data");
        assertEquals(2, visited.length());
        assertEquals(last.userInfo.getUserid(), visited.getJSONObject(0).getString("userid"));
        // "已关注" tapped again unfollows the user (friend/delfollow): the bar says "关注" and the server keeps one follow
        TextView focus = last.findViewById(R.id.tv_focus_tip);
        Thread.sleep(600);
        ShownTexts.tap(last.findViewById(R.id.focusLayout_userinfoBottom));
        waitUntil(() -> "关注".equals(focus.getText().toString()), "the unfollow");
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(focus.getGlobalVisibleRect(seen) && seen.height() == focus.getHeight() && focus.getHeight() > 0);
        JSONArray followed = request(me, "friend/followlist").getJSONArray("data");
        assertEquals(1, followed.length());
        assertEquals("莉莉", followed.getJSONObject(0).getString("nickname"));
    }

    /**
     * The job "the album's photos": on one's album page (own profile → 个人相册, View_UserAlbumManager) a long press on a
     * photo offers 删除照片, which asks first (取消 keeps the photo) and deletes it (album/photo_delete); a photo dragged onto
     * another changes places with it (album/photo_sort). Of four photos two deleted and the other two swapped stay so when
     * the profile's album is opened again (album/photo_list), as the stand-in keeps the album.
     */
    @Test
    public void photosDeletedAndReorderedStaySo() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // frames by the clock: the profiles' accost pulse restarts itself
        framesByTheClock = true;
        String[] user = signedInAccount(nextMobile("137"), "晒照片", "2");
        useSession(user);
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();   // the start's configuration (the object storage's settings), as the app fetches it
        photosInTheAlbum(user, 4);
        useSession(user);   // signed in as the album's owner, as her login leaves the app
        com.obdario.user.model.UserInfo self = new com.obdario.user.model.UserInfo();
        self.setUserid(user[0]);
        self.setNickname("晒照片");
        self.setGender("2");
        com.obdario.control.init.ApplicationBase.userInfo = self;
        UserInfoDetailActivity own = Robolectric.buildActivity(UserInfoDetailActivity.class, new Intent().putExtra("userid", user[0])).setup().get();
        com.obdario.view.Container_Activity album = ownAlbum(own);
        android.widget.GridView tiles = album.findViewById(R.id.view_me_editphoto_list_gridview);
        waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == 5 && tiles.getChildCount() >= 3, "the four photos");
        int first = ((com.obdario.model.entity.DragUserAlbumInfo) tiles.getItemAtPosition(0)).m_IsAdd ? 1 : 0;   // the add tile leads a full page
        com.obdario.me.view.MeTabJobTest.drawn(album.getWindow().getDecorView(), "album-four");
        List<String> kept = albumOnServer(user);
        for (String answer : new String[]{"取消", "删除", "删除"}) {
            Thread.sleep(600);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the page at rest, its pictures in
            waitUntil(() -> !tiles.isLayoutRequested(), "the album laid out");
            String id = String.valueOf(((com.obdario.model.entity.DragUserAlbumInfo) tiles.getItemAtPosition(first)).m_id);
            java.util.function.BooleanSupplier menu = () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                    && ShownTexts.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除照片") != null;
            // a press that the grid dropped because its rows changed under the finger (a list's long press waits
            // for its rows to stand still) is made again, as a user presses again
            for (int press = 0; press < 3 && !menu.getAsBoolean(); press++) {
                ShownTexts.press(tiles.getChildAt(first), 1000);
                for (long until = System.currentTimeMillis() + 4000; !menu.getAsBoolean() && System.currentTimeMillis() < until; Thread.sleep(50)) {
                    idle();
                }
            }
            waitUntil(menu, "the photo's menu");
            Thread.sleep(600);
            ShownTexts.tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除照片");
            waitUntil(() -> ShownTexts.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定要删除该相片吗？") != null, "the question");
            Thread.sleep(600);
            ShownTexts.tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer);
            if (answer.equals("删除")) {
                kept.remove(id);
            }
            waitUntil(() -> {
                try {
                    return albumOnServer(user).equals(kept) && tiles.getAdapter().getCount() == kept.size() + 1;
                } catch (Exception e) {
                    return false;
                }
            }, "the album after " + answer);
        }
        // the first photo dragged onto the second: they change places
        List<String> swapped = new ArrayList<>();
        for (int position : new int[]{first + 1, first}) {
            swapped.add(String.valueOf(((com.obdario.model.entity.DragUserAlbumInfo) tiles.getItemAtPosition(position)).m_id));
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitUntil(() -> !tiles.isLayoutRequested(), "the album laid out");
        drag(tiles.getChildAt(first), tiles.getChildAt(first + 1));
        if (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()) {
            org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed();   // the long press's menu, put away by the back key
        }
        waitUntil(() -> {
            try {
                return albumOnServer(user).equals(swapped);
            } catch (Exception e) {
                return false;
            }
        }, "the new order on the server");
        album.finish();
        own.finish();
        idle();
        // the profile opened again: its album page shows the two in that order
        UserInfoDetailActivity again = Robolectric.buildActivity(UserInfoDetailActivity.class, new Intent().putExtra("userid", user[0])).setup().get();
        com.obdario.view.Container_Activity reopened = ownAlbum(again);
        android.widget.GridView shown = reopened.findViewById(R.id.view_me_editphoto_list_gridview);
        waitUntil(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 3 && shown.getChildCount() == 3, "the album as kept");
        int lead = ((com.obdario.model.entity.DragUserAlbumInfo) shown.getItemAtPosition(0)).m_IsAdd ? 1 : 0;
        for (int k = 0; k < 2; k++) {
            assertEquals(swapped.get(k), String.valueOf(((com.obdario.model.entity.DragUserAlbumInfo) shown.getItemAtPosition(lead + k)).m_id));
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(shown.getChildAt(lead + k).getGlobalVisibleRect(seen) && seen.height() == shown.getChildAt(lead + k).getHeight());
        }
        com.obdario.me.view.MeTabJobTest.drawn(reopened.getWindow().getDecorView(), "album-kept");
        reopened.finish();
        again.finish();
    }

    /** The ids of the user's album on the server, in its order. */
    private static List<String> albumOnServer(String[] user) throws Exception {
        JSONArray photos = request(user, "album/photo_list", "userid", user[0]).getJSONArray("photos");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < photos.length(); i++) {
            ids.add(photos.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    /** A finger held on the view past a long press, moved onto the other view and lifted there. */
    private static void drag(android.view.View from, android.view.View onto) {
        android.graphics.Rect start = new android.graphics.Rect(), end = new android.graphics.Rect();
        assertTrue(from.getGlobalVisibleRect(start) && onto.getGlobalVisibleRect(end));
        android.view.View root = from.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent press = android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, start.exactCenterX(), start.exactCenterY(), 0);
        root.dispatchTouchEvent(press);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        for (int step = 1; step <= 5; step++) {
            float x = start.exactCenterX() + (end.exactCenterX() - start.exactCenterX()) * step / 5;
            float y = start.exactCenterY() + (end.exactCenterY() - start.exactCenterY()) * step / 5;
            android.view.MotionEvent move = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x, y, 0);
            root.dispatchTouchEvent(move);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        android.view.MotionEvent lift = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, end.exactCenterX(), end.exactCenterY(), 0);
        root.dispatchTouchEvent(lift);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /**
     * The job "praising a voice signature": another user's profile (found by the search) shows her voice signature by its
     * length; a tap on its bubble (rl_duration) praises it (friend/praisesoundsign) and shows the count, a second tap by the
     * same viewer is refused and the count stays; a second viewer's praise makes two, which her profile shows him.
     */
    @Test
    public void aVoiceSignatureIsPraisedOnceByEachViewer() throws Exception {
        String[] singer = signedInAccount(nextMobile("137"), "唱歌的", "2");
        request(singer, "u/setinfo", "signsound", "https://oss." + backend.getBaseDomain() + "/signsound/" + singer[0] + ".aac", "signsoundtime", "8");
        String[] other = signedInAccount(nextMobile("137"), "路人", "1");
        String[][] viewers = {me, other};
        for (int n = 0; n < viewers.length; n++) {
            useSession(viewers[n]);
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            framesByTheClock = true;
            org.robolectric.android.controller.ActivityController<UserInfoDetailActivity> profile = searchedProfile(viewers[n], singer[0]);
            try {
                android.view.View page = profile.get().getWindow().getDecorView();
                androidx.recyclerview.widget.RecyclerView rows = profile.get().findViewById(R.id.recyclerView);
                android.view.View[] bubble = new android.view.View[1];
                waitUntil(() -> {
                    for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getItemCount(); i++) {
                        rows.scrollToPosition(i);
                        idle();
                        bubble[0] = page.findViewById(R.id.rl_duration);
                        if (bubble[0] != null && bubble[0].isShown() && ShownTexts.texts(page).contains("8''")) {
                            return true;
                        }
                    }
                    return false;
                }, "the voice signature's bubble");
                TextView count = page.findViewById(R.id.tv_praise_count);
                for (int tap = 0; tap < (n == 0 ? 2 : 1); tap++) {
                    ShadowToast.reset();
                    Thread.sleep(600);
                    assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(bubble[0])));
                    String praised = "(" + (n + 1) + ")";
                    if (tap == 0) {
                        waitUntil(() -> praised.equals(count.getText().toString()) && count.isShown(), "the praise counted");
                    } else {
                        waitForToast("你已经赞过了");
                        assertEquals(praised, count.getText().toString());
                    }
                }
                android.graphics.Rect seen = new android.graphics.Rect();
                ShownTexts.scrolledTo(count);   // the count under the bubble, as the user scrolls to it
                com.obdario.me.view.MeTabJobTest.drawn(page, "voice-praise-" + (n + 1));
                assertTrue(count.getGlobalVisibleRect(seen) && seen.height() == count.getHeight() && count.getHeight() > 0);
            } finally {
                profile.pause().stop().destroy();
                framesByTheClock = false;
                org.robolectric.shadows.ShadowChoreographer.setPaused(false);
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
            }
        }
        JSONObject seenByHer = request(singer, "u/userinfo");
        assertEquals("2", seenByHer.getString("soundsignpraise"));
        assertEquals("1", request(other, "u/userinfo", "userid", singer[0]).getString("soundsign_praised"));
    }

    /**
     * Another user's profile, from the search for her number: its 最新动态 section (blog_general, asked of blogcdn) holds
     * her two moments, its title inside the window; her photo at its top (her avatar), pressed by a finger, opens the
     * photo viewer (PhotosActivity) on her avatar, and a finger pages on to her album's photos: 莉莉's two (1/3, 2/3, 3/3,
     * each photo drawn over most of the window's height, the count inside the window over it), 安娜's none (1/1). For two
     * users; a number mistyped first finds nobody.
     */
    @Test
    public void aProfileShowsHerMomentsAndOpensHerPhoto() throws Exception {
        NearBySearchNewActivity search = searchPage();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the profile's accost pulse restarts itself: frames go by the clock
        framesByTheClock = true;
        EditText number = search.findViewById(R.id.et_search);
        number.setText("1");
        number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> "爱聊号不存在".equals(ShadowToast.getTextOfLatestToast()), "爱聊号不存在");
        for (String nickname : new String[]{"莉莉", "安娜"}) {
            String[] user = signedInAccount(nextMobile("137"), nickname, "2");
            com.obdario.me.view.GuardJobTest.photo(user, nickname.equals("莉莉") ? 0xFF2E7D32 : 0xFF1565C0);
            if (nickname.equals("莉莉")) {   // 莉莉 puts two photos in her album, 安娜 none
                twoPhotosInTheAlbum(user);
            }
            for (String text : new String[]{nickname + "去爬山", nickname + "去看海"}) {
                assertEquals(0, request(user, "blognew/blog_publish", "description", text).getInt("errno"));
            }
            assertEquals(2, request(me, "blogcdn/blog_general", "userid", user[0], "offset", "0", "limit", "5").getJSONArray("data").length());
            UserInfoDetailActivity profile = profileFromSearch(search, user[0]);
            waitUntil(() -> profile.userInfo != null && user[0].equals(profile.userInfo.getUserid()), "the profile's user");
            androidx.recyclerview.widget.RecyclerView rows = profile.findViewById(R.id.recyclerView);
            android.view.View title = rowShowing(profile, rows, "最新动态");
            android.view.View section = title;
            while (section.getParent() != rows) {
                section = (android.view.View) section.getParent();
            }
            androidx.recyclerview.widget.RecyclerView moments = stripIn(section);
            waitUntil(() -> moments.getAdapter() != null && moments.getAdapter().getItemCount() == 2, "her two moments in the section");
            android.view.View seenTitle = ShownTexts.scrolledTo(title);
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue("最新动态 inside the window", seenTitle.getGlobalVisibleRect(seen) && seen.height() == seenTitle.getHeight() && seen.height() > 0);
            com.obdario.me.view.MeTabJobTest.drawn(profile.getWindow().getDecorView(), "profile-moments");
            // her photo at the top, pressed: the viewer
            android.view.View photo = profile.findViewById(2131298649);
            rows.scrollToPosition(0);
            idle();
            ShownTexts.scrolledTo(photo);
            shadowOf(app).clearNextStartedActivities();
            Thread.sleep(600);
            ShownTexts.press(photo, 50);
            Intent toViewer = waitForStart(com.obdario.more.view.PhotosActivity.class);
            com.obdario.more.view.PhotosActivity viewer = Robolectric.buildActivity(com.obdario.more.view.PhotosActivity.class, toViewer).setup().get();
            idle();
            androidx.viewpager.widget.ViewPager pages = viewer.findViewById(R.id.pager);
            // her avatar first, then her album's photos (莉莉's two, the last put in first), paged to by a finger: each
            // photo inside the window, the counter over it reading its page
            TextView counter = viewer.findViewById(R.id.pageIndicator);
            int photos = nickname.equals("莉莉") ? 3 : 1;
            List<Integer> colours = new ArrayList<>(List.of(nickname.equals("莉莉") ? 0xFF2E7D32 : 0xFF1565C0, 0xff0088ff, 0xffff8800));
            for (int page = 1; page <= photos; page++) {
                int current = page;
                if (page > 1) {
                    swipeLeft(pages);
                }
                waitUntil(() -> (current + "/" + photos).equals(counter.getText().toString()) && pages.getCurrentItem() == current - 1, "page " + current + "/" + photos + ", read " + counter.getText());
                android.widget.ImageView shown = pageShowing(pages, current - 1);
                waitUntil(() -> shown.isShown() && shown.getHeight() > 0 && shown.getDrawable() != null, "her photo in the viewer");
                // the photo takes the page: its visible part covers most of the window's height (it stood in the page's lower third)
                int windowHeight = viewer.getWindow().getDecorView().getHeight();
                assertTrue("the photo over the page, seen " + seen + " of " + windowHeight, shown.getGlobalVisibleRect(seen) && seen.height() > windowHeight * 3 / 4);
                waitUntil(() -> drawsColour(shown, colours.get(current - 1)), "photo " + current + " drawn");
                ShownTexts.slide(viewer.getWindow().getDecorView());
                com.obdario.me.view.MeTabJobTest.drawn(viewer.getWindow().getDecorView(), "profile-photo-viewer-" + (photos == 3 ? "lily-" : "anna-") + current);
                assertTrue("the counter inside the window, over the photo", counter.isShown() && counter.getGlobalVisibleRect(seen) && seen.height() == counter.getHeight()
                        && seen.top >= 0 && seen.bottom <= windowHeight && seen.width() > 0);
            }
            viewer.finish();
        }
        framesByTheClock = false;
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
    }

    /** A finger put on the pager's middle, moved two thirds of its width to the left in steps and lifted; the screen then drawn a second. */
    private static void swipeLeft(androidx.viewpager.widget.ViewPager pager) throws InterruptedException {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        assertTrue(pager.getGlobalVisibleRect(onScreen));
        android.view.View root = pager.getRootView();
        float x = onScreen.exactCenterX() + onScreen.width() / 3f, y = onScreen.exactCenterY(), dx = -onScreen.width() * 2 / 3f;
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x + dx * step / 10, y, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
        ShownTexts.slide(root);
    }

    /** The image of the pager's page at that position (a ViewPager's children are in no order). */
    private static android.widget.ImageView pageShowing(androidx.viewpager.widget.ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0 && child.getWidth() > 0) {
                return child.findViewById(R.id.image);
            }
        }
        throw new AssertionError("no page " + position + " in the window");
    }

    /** The view, drawn, has about that colour at its middle. */
    private static boolean drawsColour(android.view.View view, int colour) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        int middle = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        return Math.abs(android.graphics.Color.red(middle) - android.graphics.Color.red(colour)) + Math.abs(android.graphics.Color.green(middle) - android.graphics.Color.green(colour))
                + Math.abs(android.graphics.Color.blue(middle) - android.graphics.Color.blue(colour)) < 60;
    }

    /** The view that shows the text on the profile, its row list scrolled row by row until one does. */
    private android.view.View rowShowing(android.app.Activity profile, androidx.recyclerview.widget.RecyclerView rows, String text) throws Exception {
        android.view.View[] found = new android.view.View[1];
        waitUntil(() -> {
            for (int i = 0; found[0] == null && rows.getAdapter() != null && i < rows.getAdapter().getItemCount(); i++) {
                rows.scrollToPosition(i);
                idle();
                found[0] = ShownTexts.withText(profile.getWindow().getDecorView(), text);
            }
            return found[0] != null;
        }, "the profile's " + text);
        return found[0];
    }

    /** The section's strip of pictures (the first list inside it). */
    private static androidx.recyclerview.widget.RecyclerView stripIn(android.view.View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            androidx.recyclerview.widget.RecyclerView found = stripIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Blocking from a profile as a user does: its more icon (iv_right), 拉黑 in the menu, and 确认
     * in the question that follows (取消 blocks nobody). Two users blocked so: the server's black
     * list holds both, and the black list page (BlackListActivity) shows both.
     */
    @Test
    public void twoUsersBlockedFromTheirProfilesShowOnTheBlackList() throws Exception {
        NearBySearchNewActivity search = searchPage();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        List<String> blocked = new ArrayList<>();
        for (String nickname : new String[]{"小黑", "小灰"}) {
            String userId = account(nickname);
            // the user's profile, from the search for the user's number
            UserInfoDetailActivity profile = profileFromSearch(search, userId);
            waitUntil(() -> profile.userInfo != null && userId.equals(profile.userInfo.getUserid()), "the profile's user");
            idle();
            for (String answer : new String[]{"取消", "确认"}) {
                Thread.sleep(600);
                ShownTexts.tap(profile.findViewById(R.id.iv_right));
                idle();
                Thread.sleep(600);
                ShownTexts.tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拉黑");
                idle();
                android.app.Dialog question = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                assertTrue(ShownTexts.texts(question.getWindow().getDecorView()).contains("确定要拉黑TA吗?"));
                Thread.sleep(600);
                ShownTexts.tapText(question.getWindow().getDecorView(), answer);
                idle();
                if (answer.equals("取消")) {
                    Thread.sleep(1000);
                    assertEquals(blocked, blackList());
                }
            }
            blocked.add(0, userId);
            waitUntil(() -> ShadowToast.showedToast("拉黑成功"), "拉黑成功");
            assertEquals(blocked, blackList());
            ShadowToast.reset();
        }
        // the black list page, from the settings' 黑名单 row (the profiles' pulses still run: frames go on by the clock)
        com.obdario.more.view.MoreSettingActivity settings = Robolectric.buildActivity(com.obdario.more.view.MoreSettingActivity.class).setup().get();
        idle();
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(R.id.black_list_layout)));
        com.obdario.more.view.BlackListActivity page = Robolectric.buildActivity(com.obdario.more.view.BlackListActivity.class,
                waitForStart(com.obdario.more.view.BlackListActivity.class)).setup().get();
        waitUntil(() -> ShownTexts.listed(page.getWindow().getDecorView()).containsAll(List.of("小黑", "小灰")), "the black list's rows");
        framesByTheClock = false;
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
    }

    /** The fate cards as the main screen opens on them, once the configuration the main tabs fetch (after.php) shows their search icon. */
    private YinYuan2Activity cardsWithTheirSearch() throws Exception {
        YinYuan2Activity cardsPage = FateCardsJobTest.cardsFromTheMainScreen(me);
        waitUntil(() -> cardsPage.findViewById(R.id.iv_search).isShown(), "the cards' search icon");
        return cardsPage;
    }

    /** The search page, from the fate cards page's filter icon (the main screen opened on the cards). */
    private NearBySearchNewActivity searchPage() throws Exception {
        YinYuan2Activity cardsPage = cardsWithTheirSearch();
        Thread.sleep(600);
        ShownTexts.tap(cardsPage.findViewById(R.id.iv_search));
        NearBySearchNewActivity page = Robolectric.buildActivity(NearBySearchNewActivity.class,
                waitForStart(NearBySearchNewActivity.class)).setup().get();
        idle();
        return page;
    }

    /**
     * Two photos put in the user's album by taps, as the user does: the own profile (as the me tab's profile card opens it,
     * MeTabJobTest), its 个人相册 row, the album page's add tile, the photo rules confirmed (the first time only) and the
     * phone's album handing back a photo; each upload (the object storage, then album/photo_upload_file) says 上传成功 and
     * shows on the album page. The app goes back to the viewer's session then.
     */
    private void twoPhotosInTheAlbum(String[] user) throws Exception {
        photosInTheAlbum(user, 2);
    }

    /** The same with that many photos. */
    private void photosInTheAlbum(String[] user, int count) throws Exception {
        com.obdario.user.model.UserInfo viewer = com.obdario.control.init.ApplicationBase.userInfo;   // the viewer's, as a log-in back keeps it
        String viewerId = viewer.getUserid();
        useSession(user);
        com.obdario.user.model.UserInfo owner = new com.obdario.user.model.UserInfo();
        owner.setUserid(user[0]);
        com.obdario.control.init.ApplicationBase.userInfo = owner;   // signed in as the album's owner, as her login leaves the app
        UserInfoDetailActivity own = Robolectric.buildActivity(UserInfoDetailActivity.class, new Intent().putExtra("userid", user[0])).setup().get();
        com.obdario.view.Container_Activity album = ownAlbum(own);
        android.widget.GridView tiles = album.findViewById(R.id.view_me_editphoto_list_gridview);
        for (int photo = 1; photo <= count; photo++) {
            int before = photo;
            waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == before && tiles.getChildCount() == before
                    && tiles.getChildAt(before - 1).getHeight() > 0, "the album's add tile");
            Thread.sleep(600);
            int add = 0;
            while (!((com.obdario.model.entity.DragUserAlbumInfo) tiles.getItemAtPosition(add)).m_IsAdd) {
                add++;
            }
            ShownTexts.tap(tiles.getChildAt(add - tiles.getFirstVisiblePosition()));   // the add tile
            if (photo == 1) {
                com.obdario.common.activity.PictureDialogActivity rules = Robolectric.buildActivity(com.obdario.common.activity.PictureDialogActivity.class,
                        waitForStart(com.obdario.common.activity.PictureDialogActivity.class)).setup().get();
                waitUntil(() -> rules.findViewById(R.id.confirm_layout).getHeight() > 0, "the photo rules' confirm");
                Thread.sleep(600);
                ShownTexts.tap(rules.findViewById(R.id.confirm_layout));
            }
            Intent[] picked = new Intent[1];
            waitUntil(() -> {   // the phone's album (other starts passed over)
                for (Intent next; picked[0] == null && (next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                    picked[0] = Intent.ACTION_GET_CONTENT.equals(next.getAction()) ? next : null;
                }
                return picked[0] != null;
            }, "the phone's album");
            Intent picker = picked[0];
            java.io.File file = new java.io.File(app.getCacheDir(), "album" + photo + ".jpg");
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(new int[]{0xffff8800, 0xff0088ff, 0xff22aa44, 0xffcc22aa}[(photo - 1) % 4]);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            ShadowToast.reset();
            org.robolectric.Shadows.shadowOf(album).receiveResult(picker, android.app.Activity.RESULT_OK,
                    new Intent().setDataAndType(android.net.Uri.fromFile(file), "image/jpeg"));
            waitForToast("上传成功");
        }
        waitUntil(() -> tiles.getAdapter().getCount() == count + 1, "the photos on the album page");
        album.finish();
        own.finish();
        useSession(me);
        viewer.setUserid(viewerId);
        com.obdario.control.init.ApplicationBase.userInfo = viewer;
    }

    /** The album page (View_UserAlbumManager) that the own profile's 个人相册 row opens. */
    private com.obdario.view.Container_Activity ownAlbum(UserInfoDetailActivity own) throws Exception {
        String[] user = {own.getIntent().getStringExtra("userid")};
        waitUntil(() -> own.userInfo != null && user[0].equals(own.userInfo.getUserid()), "the own profile");
        androidx.recyclerview.widget.RecyclerView list = own.findViewById(R.id.recyclerView);
        android.view.View row = rowShowing(own, list, "个人相册");
        while (row.getId() != R.id.click_area_2) {
            row = (android.view.View) row.getParent();
        }
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(row)));
        return Robolectric.buildActivity(com.obdario.view.Container_Activity.class,
                org.robolectric.Shadows.shadowOf(own).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The profile that the search page opens for the user's number typed and its search button tapped. */
    private UserInfoDetailActivity profileFromSearch(NearBySearchNewActivity page, String userId) throws Exception {
        ((EditText) page.findViewById(R.id.et_search)).setText(userId);
        Thread.sleep(600);
        ShownTexts.tapText(page.getWindow().getDecorView(), "搜索");
        org.robolectric.android.controller.ActivityController<UserInfoDetailActivity> profile =
                Robolectric.buildActivity(UserInfoDetailActivity.class, waitForStart(UserInfoDetailActivity.class)).setup();
        openedProfiles.add(profile);
        return profile.get();
    }

    /** The profiles that profileFromSearch opened: closed after each test, so that their accost pulses, which restart themselves, end. */
    private final List<org.robolectric.android.controller.ActivityController<UserInfoDetailActivity>> openedProfiles = new ArrayList<>();

    @org.junit.After
    public void closeTheProfiles() {
        for (org.robolectric.android.controller.ActivityController<UserInfoDetailActivity> profile : openedProfiles) {
            profile.pause().stop().destroy();
        }
        openedProfiles.clear();
    }

    /** The ids of the server's black list of the signed-in user, newest first. */
    private List<String> blackList() throws Exception {
        JSONArray listed = request(me, "friend/blacklist", "offset", "0", "limit", "20").getJSONArray("data");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < listed.length(); i++) {
            ids.add(listed.getJSONObject(i).getString("userid"));
        }
        return ids;
    }



    /**
     * The screens of one's ties, each opened from the me tab: who read one's profile (VisitorRecordActivity's "谁看过我"), one's
     * friends by intimacy (FriendsActivity's first page from the top card's 互粉: users who follow one back), and fans
     * (FansListActivity, the 我的粉丝 row), each listing the users by name. (A row of the generated layouts is taller
     * than Robolectric's screen: the lists are scrolled row by row. On a phone-size screen: the
     * friends' list takes the room left under the page's bars.)
     */
    @Test
    public void visitorsFriendsAndFansScreensListTheUsers() throws Exception {
        String[] lily = signedInAccount(nextMobile("137"), "莉莉", "2");
        String[] anna = signedInAccount(nextMobile("137"), "安娜", "2");
        request(lily, "u/userinfo", "userid", me[0]);
        request(anna, "u/userinfo", "userid", me[0]);
        follow(lily[0]);
        request(lily, "friend/addfollow", "userid", me[0]);
        request(anna, "friend/addfollow", "userid", me[0]);

        // who read one's profile, from the me tab's 谁看过我 row
        com.obdario.view.activity.VisitorRecordActivity visitors = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(me, "我", "谁看过我",
                R.id.rel_me_menu, com.obdario.view.activity.VisitorRecordActivity.class);
        waitUntil(() -> ShownTexts.listed(visitors.getWindow().getDecorView()).containsAll(List.of("莉莉", "安娜")), "the visitors");

        // one's friends, from the me tab's top card (its 互粉 part, beside the name)
        com.obdario.me.view.activity.FriendsActivity friends = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(me, "我", "我",
                R.id.friends_ll, com.obdario.me.view.activity.FriendsActivity.class);
        waitUntil(() -> ShownTexts.listed(friends.getWindow().getDecorView()).contains("莉莉"), "the friends");
        assertTrue(!ShownTexts.listed(friends.getWindow().getDecorView()).contains("安娜"));

        // one's fans, from the me tab's 我的粉丝 row (its link obdario://funs): the title counts them, each is one row,
        // again when the page opens a second time over the fans it cached (after a fan's row tapped by mistake, which
        // opens her profile and leaves the page as it was); a fan who leaves is gone from both
        assertEquals(List.of("安娜", "莉莉"), fanRows("粉丝(2)", false));
        assertEquals(List.of("安娜", "莉莉"), fanRows("粉丝(2)", true));
        request(anna, "friend/delfollow", "userid", me[0]);
        assertEquals(List.of("莉莉"), fanRows("粉丝(1)", false));
        assertEquals(1, request(me, "friend/funslist", "offset", "0", "limit", "20").getInt("count"));
    }

    /**
     * The fans page opened from the me tab, once its title shows the count: the name on each of its rows, inside the
     * window (read after the first row is tapped by mistake, when asked: its fan's profile opens).
     */
    private List<String> fanRows(String title, boolean mistapped) throws Exception {
        com.obdario.more.view.FansListActivity fans = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(me, "我", "我的粉丝",
                R.id.rel_me_menu, com.obdario.more.view.FansListActivity.class);
        android.view.View window = fans.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.withText(window, title) != null, "the title " + title + " among " + ShownTexts.texts(window));
        assertTrue(ShownTexts.withText(window, title).getGlobalVisibleRect(new android.graphics.Rect()));
        android.widget.ListView list = ((com.obdario.common.view.pulltorefresh.library.PullToRefreshListView) fans.findViewById(R.id.lv_nearbyPeople)).getRefreshableView();
        if (mistapped) {
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.row(list, list.getHeaderViewsCount()).findViewById(R.id.rl_content));
            waitForStart(UserInfoDetailActivity.class);
        }
        List<String> names = new ArrayList<>();
        android.graphics.Rect seen = new android.graphics.Rect();
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View name = ShownTexts.row(list, i).findViewById(R.id.item_name_tv);
            if (name != null && name.isShown() && name.getHeight() > 0 && name.getGlobalVisibleRect(seen) && seen.height() == name.getHeight()) {
                names.add(((TextView) name).getText().toString());
            }
        }
        com.obdario.me.view.MeTabJobTest.drawn(window, "fans");
        return names;
    }

    /**
     * The report page as the profile's report menu opens it (CommonUtils: the user, the reason's
     * menu id, the scene): a description is sent with the report; a second report of the same user
     * is refused by the server, a report of another user is taken.
     */
    @Test
    public void reportsAreSentOnceAUser() throws Exception {
        String lily = account("莉莉");
        String anna = account("安娜");
        NearBySearchNewActivity search = searchPage();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            assertEquals("举报成功，我们会尽快处理", report(search, lily, "色情低俗", "发广告骚扰"));
            assertEquals("你已经举报过了，我们会尽快处理", report(search, lily, "性别不符", ""));
            assertEquals("举报成功，我们会尽快处理", report(search, anna, "色情低俗", "头像不雅"));
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * A report as a user sends it: the user's profile (from the search), its more icon (iv_right),
     * 举报 in the menu, the reason in the reasons' list, then the description page's text and button.
     */
    private String report(NearBySearchNewActivity search, String userId, String reason, String description) throws Exception {
        UserInfoDetailActivity profile = profileFromSearch(search, userId);
        waitUntil(() -> profile.userInfo != null && userId.equals(profile.userInfo.getUserid()), "the profile's user");
        idle();
        Thread.sleep(600);
        ShownTexts.tap(profile.findViewById(R.id.iv_right));
        idle();
        Thread.sleep(600);
        ShownTexts.tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报");
        idle();
        Thread.sleep(600);
        ShownTexts.tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), reason);
        idle();
        com.obdario.view.activity.ReportPhotosDescAcivity page = Robolectric.buildActivity(
                com.obdario.view.activity.ReportPhotosDescAcivity.class,
                waitForStart(com.obdario.view.activity.ReportPhotosDescAcivity.class)).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText(description);
        ShadowToast.reset();
        // laid out at its first frames (the frames go on by the clock while the profile is open)
        waitUntil(() -> root.getChildAt(2).getWidth() > 0, "the report page laid out");
        Thread.sleep(600);
        ShownTexts.tap(root.getChildAt(2));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, "the server's answer");
        return ShadowToast.getTextOfLatestToast();
    }

    /** The profile's "关注" (ApiRequests.addFollow). */
    private static void follow(String userId) throws Exception {
        assertEquals(0, new JSONObject(ApiRequests.addFollow(userId).data).getInt("errno"));
    }

    private static String account(String nickname) throws Exception {
        return signedInAccount(nextMobile("137"), nickname, "2")[0];
    }
}
