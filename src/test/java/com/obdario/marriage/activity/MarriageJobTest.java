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
 * then shows the new reply count. The
 * server stand-in keeps the proposals and replies (SocialArea).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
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
