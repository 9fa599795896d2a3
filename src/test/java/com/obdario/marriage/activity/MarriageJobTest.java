package com.obdario.marriage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.standin.ShownTexts;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The marriage jobs: a proposal put up on the server (its owner's marriage_publish, as another
 * client sends it) is shown on its info screen (MarriageDetailsActivity), reached from the discover
 * tab's 相亲角, and another user replies to it (MarriageRecordSubmitActivity); the open info screen
 * then shows the new reply count; the corner's search filters the square by the conditions the server gives. The
 * server stand-in keeps the proposals and replies (SocialArea).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the pictures of drawn()
public class MarriageJobTest extends AudioRoomBackendTestBase {

    private static final String VOW = "希望找一个温柔踏实、愿意一起生活的人";

    /**
     * The matchmaking corner from the main screen: the discover tab's 相亲角 row opens the corner,
     * whose square (its tabs 征婚广场 and 我的征婚) lists the proposals the server keeps; a proposal's
     * card opens its info, whose 留言 opens the reply screen: a reply shorter than the server's limit
     * is not sent, a longer one is, and the open info shows the new reply count. A reply to a second
     * proposal counts on that one only.
     */
    @Test
    public void theDiscoverTabsMatchmakingCornerListsTheProposals() throws Exception {
        String marriageId = propose(signedInAccount(nextMobile("138"), "小芳", "2"));
        String otherId = propose(signedInAccount(nextMobile("138"), "小丽", "2"));
        String[] suitor = signedInAccount("小刚");
        android.app.Activity hub = discoverTab(suitor, "小刚");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(discoverEntry(hub, "相亲角")));
        MarriageProposalActivity corner = Robolectric.buildActivity(MarriageProposalActivity.class, waitForStart(MarriageProposalActivity.class)).setup().get();
        android.view.View page = corner.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.listed(page).contains("小芳") && ShownTexts.listed(page).contains("小丽"), "the square's proposals");
        assertTrue(inWindow(ShownTexts.withText(page, "征婚广场")) && inWindow(ShownTexts.withText(page, "我的征婚")));

        MarriageDetailsActivity info = openCard(page, "小芳", marriageId);
        TextView replies = info.findViewById(R.id.tv_reply_text);
        assertEquals("小芳", ((TextView) info.findViewById(R.id.tv_nick)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tv_title_content)).getText().toString().contains(VOW));
        assertEquals("0人已留言", replies.getText().toString());
        MarriageRecordSubmitActivity reply = openReply(info, marriageId);
        assertEquals("给小芳留言", ((TextView) reply.findViewById(R.id.title_view)).getText().toString());
        ((EditText) reply.findViewById(R.id.edit_text)).setText("你好");
        ShownTexts.tap(reply.findViewById(R.id.submit_button));
        assertEquals("留言不能少于5个字", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        idle();
        assertFalse(reply.isFinishing());
        ((EditText) reply.findViewById(R.id.edit_text)).setText("你好，我也喜欢安稳的生活");
        ShownTexts.tap(reply.findViewById(R.id.submit_button));
        waitUntil(reply::isFinishing, "the reply screen closing");
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1人已留言", replies.getText().toString());
        assertTrue(inWindow(replies));

        // the second proposal, from the corner's square again
        MarriageDetailsActivity other = openCard(page, "小丽", otherId);
        MarriageRecordSubmitActivity toOther = openReply(other, otherId);
        ((EditText) toOther.findViewById(R.id.edit_text)).setText("你好，想认识一下");
        ShownTexts.tap(toOther.findViewById(R.id.submit_button));
        waitUntil(toOther::isFinishing, "the reply to the other proposal");
        assertEquals("1人已留言", ((TextView) other.findViewById(R.id.tv_reply_text)).getText().toString());
        // the server kept one reply on each: the suitor may not reply a second time
        JSONObject detail = request(suitor, "marriage/marriage_detail", "marriage_id", marriageId);
        assertEquals("1人已留言", detail.getJSONObject("data").getJSONObject("reply_data").getString("text"));
        assertEquals("0", detail.getJSONObject("data").getString("show_reply_button"));
        assertEquals("1人已留言", request(suitor, "marriage/marriage_detail", "marriage_id", otherId).getJSONObject("data").getJSONObject("reply_data").getString("text"));

        // the corner's search (its filter): 性别 男 finds nobody (its search-empty page), then 女 both proposals again
        search(corner, "男");
        android.view.View nobody = corner.findViewById(R.id.include_square_search_empty);
        waitUntil(() -> nobody.isShown() && !ShownTexts.listed(page).contains("小芳"), "the square empty for 男");
        assertTrue(inWindow(ShownTexts.withText(nobody, "你还没有发布征婚")));
        assertFalse(ShownTexts.listed(page).contains("小丽"));
        search(corner, "女");
        waitUntil(() -> ShownTexts.listed(page).contains("小芳") && ShownTexts.listed(page).contains("小丽"), "the square's proposals for 女");
        assertFalse(nobody.isShown());
        com.obdario.me.view.MeTabJobTest.drawn(page, "marriage-searched");
    }

    /**
     * One's own listed proposal from the corner's 我的征婚 tab (the discover tab's 相亲角): the tab shows it and not its empty
     * tip; its 取消发布 asks first (再想想 changes nothing), then 确定 withdraws it (已取消, off the square); its 删除 asks
     * likewise and deletes it, and the tab shows its empty tip and 去征婚.
     */
    @Test
    public void ownProposalIsWithdrawnThenDeletedFromMyTab() throws Exception {
        String[] me = signedInAccount(nextMobile("138"), "小敏", "2");
        String mine = propose(me);
        propose(signedInAccount(nextMobile("138"), "小慧", "2"));
        useSession(me);
        android.app.Activity hub = discoverTab(me, "小敏");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(discoverEntry(hub, "相亲角")));
        MarriageProposalActivity corner = Robolectric.buildActivity(MarriageProposalActivity.class, waitForStart(MarriageProposalActivity.class)).setup().get();
        android.view.View page = corner.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.withText(page, "我的征婚") != null, "the corner's tabs");
        ShownTexts.slide(page);
        ShownTexts.tapText(page, "我的征婚");
        android.view.View[] tab = new android.view.View[1];   // my tab's page (the square's cards also read 征婚中)
        waitUntil(() -> {
            ShownTexts.slide(page);
            for (androidx.fragment.app.Fragment f : corner.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.obdario.marriage.fragment.MyMarriageProposalFragment && f.getView() != null) {
                    tab[0] = f.getView();
                }
            }
            return tab[0] != null && ShownTexts.withText(tab[0], "取消发布") != null;
        }, "my proposal on my tab");
        android.view.View my = tab[0];
        assertTrue(inWindow(ShownTexts.withText(my, "征婚中")) && inWindow(ShownTexts.withText(my, "取消发布")));
        assertEquals("no empty tip above a listed proposal", null, ShownTexts.withText(my, "你还没有发布征婚"));
        assertEquals(null, ShownTexts.withText(my, "去征婚"));
        com.obdario.me.view.MeTabJobTest.drawn(page, "marriage-my-listed");

        int listed = request(me, "marriage/marriage_list", "page", "1").getJSONObject("data").getJSONArray("list").length();
        confirm(my, "取消发布", "再想想");   // the mistake: nothing changes
        assertEquals("1", request(me, "marriage/marriage_detail", "marriage_id", mine).getJSONObject("data").getString("status"));
        confirm(my, "取消发布", "确定");
        waitUntil(() -> ShownTexts.withText(my, "已取消") != null && ShownTexts.withText(my, "删除") != null, "the proposal withdrawn");
        assertTrue(inWindow(ShownTexts.withText(my, "删除")));
        assertEquals(listed - 1, request(me, "marriage/marriage_list", "page", "1").getJSONObject("data").getJSONArray("list").length());

        confirm(my, "删除", "确定");
        waitUntil(() -> ShownTexts.withText(my, "已取消") == null && ShownTexts.withText(my, "你还没有发布征婚") != null, "the proposal deleted");
        assertTrue(inWindow(ShownTexts.withText(my, "你还没有发布征婚")) && inWindow(ShownTexts.withText(my, "去征婚")));
        com.obdario.me.view.MeTabJobTest.drawn(page, "marriage-my-empty");
        assertEquals(0, request(me, "marriage/marriage_my", "page", "1").getJSONObject("data").getJSONArray("list").length());
    }

    /** The card's button of that word tapped, then the confirmation's button of that word. */
    private void confirm(android.view.View page, String button, String answer) throws InterruptedException {
        Thread.sleep(600);
        ShownTexts.tapText(page, button);
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && ShownTexts.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer) != null, "the confirmation");
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ShownTexts.tapText(ask.getWindow().getDecorView(), answer);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The corner's filter opens the search page (its conditions from the server); 性别's wheel turned to the choice and
     * 确定 show it in its row; 搜索 closes the page and the corner reloads the square with it.
     */
    private void search(MarriageProposalActivity corner, String gender) throws Exception {
        Thread.sleep(600);
        ShownTexts.tap(corner.findViewById(R.id.marriage_filter));
        Intent opened = waitForStart(MarriageSearchActivity.class);
        MarriageSearchActivity search = Robolectric.buildActivity(MarriageSearchActivity.class, opened).setup().get();
        android.view.View screen = search.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.withText(screen, "性别") != null && ShownTexts.withText(screen, "头像") != null, "the search page's conditions");
        com.obdario.me.view.MeTabJobTest.drawn(screen, "marriage-search");
        assertTrue(inWindow(ShownTexts.withText(screen, "性别")));
        ShownTexts.tapText(screen, "性别");
        android.view.View[] picker = new android.view.View[1];
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && ShownTexts.withText(picker[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null, "the picker");
        android.widget.NumberPicker wheel = com.obdario.marry.activity.MarryProposalJobTest.wheels(picker[0]).get(0);
        int wanted = java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(gender);
        while (wheel.getValue() != wanted) {   // a finger's tap on the shown value next to the middle one, towards the choice
            android.graphics.Rect shown = new android.graphics.Rect();
            wheel.getGlobalVisibleRect(shown);
            int value = wheel.getValue();
            float y = shown.top + wheel.getHeight() * (wanted > value ? 5f : 1f) / 6;
            long down = android.os.SystemClock.uptimeMillis();
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                android.view.MotionEvent touch = android.view.MotionEvent.obtain(down, down + 50 * action, action, shown.exactCenterX(), y, 0);
                wheel.getRootView().dispatchTouchEvent(touch);
                touch.recycle();
            }
            ShownTexts.slide(wheel.getRootView());
            assertTrue("the wheel turned", wheel.getValue() != value);
        }
        ShownTexts.tapText(picker[0], "确定");
        waitUntil(() -> inWindow(ShownTexts.withText(screen, gender)), gender + " in its row, inside the window");
        com.obdario.me.view.MeTabJobTest.drawn(screen, "marriage-search-" + gender);
        ShownTexts.tap(search.findViewById(R.id.tv_search));
        assertTrue(search.isFinishing());
        org.robolectric.Shadows.shadowOf(corner).receiveResult(opened, android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(search).getResultIntent());
    }

    /** The square's card of that owner tapped: the info it opens, once the server's proposal is on it. */
    private MarriageDetailsActivity openCard(android.view.View page, String owner, String marriageId) throws InterruptedException {
        Thread.sleep(600);
        android.view.View card = null;
        // the square scrolled row by row until the owner's card shows
        for (androidx.recyclerview.widget.RecyclerView list : lists(page)) {
            for (int i = 0; card == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle();
                card = ShownTexts.withText(list, owner);
            }
        }
        while (!(card.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            card = (android.view.View) card.getParent();
        }
        ShownTexts.tap(ShownTexts.scrolledTo(card));
        Intent opened = waitForStart(MarriageDetailsActivity.class);
        assertEquals(marriageId, opened.getStringExtra("marriage_id"));
        MarriageDetailsActivity info = Robolectric.buildActivity(MarriageDetailsActivity.class, opened).setup().get();
        waitUntil(() -> "征婚中".contentEquals(((TextView) info.findViewById(R.id.tv_status_text)).getText()), "the proposal's info");
        return info;
    }

    /** Shown whole inside the window. */
    private static boolean inWindow(android.view.View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        return view != null && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && seen.width() == view.getWidth();
    }

    /** The main screen as the launcher opens it for the account, on its discover tab; the tab's page. */
    public static android.app.Activity discoverTab(String[] account, String nickname) throws InterruptedException {
        com.obdario.view.activity.MainTabActivity main = com.obdario.me.view.MeTabJobTest.openMeTab(account, nickname);
        ShownTexts.tap(((com.google.android.material.tabs.TabLayout) main.findViewById(com.luck.picture.lib.R.id.tabLayout)).getTabAt(2).view);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** The discover page's row of that entry (its lists scrolled row by row until it shows), once the menu has come. */
    public static android.view.View discoverEntry(android.app.Activity hub, String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            for (androidx.recyclerview.widget.RecyclerView list : lists(hub.getWindow().getDecorView())) {
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                    android.view.View found = entry(list, text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no row " + text + " on the discover tab");
    }

    /** The shown row that the discover page tags with its menu entry of that text. */
    private static android.view.View entry(android.view.View view, String text) {
        if (view.isShown() && view.getTag() instanceof com.obdario.discover.model.bean.DiscoverBean.DiscoverDataBean
                && text.equals(((com.obdario.discover.model.bean.DiscoverBean.DiscoverDataBean) view.getTag()).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = entry(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static java.util.List<androidx.recyclerview.widget.RecyclerView> lists(android.view.View view) {
        java.util.List<androidx.recyclerview.widget.RecyclerView> found = new java.util.ArrayList<>();
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            found.add((androidx.recyclerview.widget.RecyclerView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(lists(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The owner puts up a proposal on the server; its id. */
    private static String propose(String[] owner) throws Exception {
        JSONObject answer = request(owner, "marriage/marriage_publish", "action", "add", "title", "征婚", "content", VOW);
        assertEquals(answer.toString(), 0, answer.getInt("errno"));
        return answer.getJSONObject("data").getString("marriage_id");
    }

    /**
     * The reply screen as the info's reply button opens it: its link (reply_button_tag) runs the
     * app's reply check (MarriageCheckTask), which asks the server whether the user may reply and
     * hands its texts and limits to the screen.
     */
    private MarriageRecordSubmitActivity openReply(MarriageDetailsActivity info, String marriageId) throws InterruptedException {
        waitUntil(() -> ((TextView) info.findViewById(R.id.tv_reply_text)).getText().toString().endsWith("人已留言"), "the info");
        ShownTexts.tap(info.findViewById(R.id.sa_reply_button));
        Intent intent = waitForStart(MarriageRecordSubmitActivity.class);
        assertEquals(marriageId, intent.getStringExtra("marriage_id"));
        return Robolectric.buildActivity(MarriageRecordSubmitActivity.class, intent).setup().get();
    }
}
