package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The conversation list (the "消息" tab of RecentChatActivityNew, RecentMsgFragment): the
 * conversations stored for the signed-in user, newest first, each row with the partner's name,
 * the latest message and its unread count; a tap opens the private chat with the extras
 * NewChatActivity reads and clears the unread count.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class RecentChatJobTest extends BackendTestBase {

    private String me;
    private String[] session;

    @Before
    public void signIn() throws Exception {
        session = signedInAccount(nextMobile("138"), "我", "1");
        me = session[0];
        SharePreferenceHelp.getInstance(app).setStringValue("userid", me);
        AppSession.getInstance().setUserId(me);
        UserInfo mine = new UserInfo();
        mine.setUserid(me);
        mine.setNickname("我");
        ApplicationBase.userInfo = mine;
    }

    /**
     * From the main screen's 消息 tab: the two conversations are listed in the page (the prompts to turn
     * on notifications and the overlay show only while those are off), newest first, each row with the
     * partner's name, the latest text and the unread count seen inside the window as the list scrolls;
     * a tap on the older opens its chat, and a text sent there puts that conversation, with the text, at
     * the top of the list.
     */
    @Test
    public void conversationsAreListedNewestFirstAndATapOpensTheChat() throws Exception {
        String older = account("小红");
        String newer = account("小兰");
        long now = System.currentTimeMillis();
        receive(older, "小红", "昨天的消息", now + 1000L, 1);
        receive(newer, "小兰", "晚上一起吃饭吗", now + 2000L, 3);

        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);   // the phone lets the app show its call window
        com.obdario.view.activity.MainTabActivity main = com.obdario.me.view.MeTabJobTest.openMeTab(session, "我");
        ShownTexts.tapText(main.findViewById(com.luck.picture.lib.R.id.tabLayout), "消息");
        idle();
        View screen = main.getWindow().getDecorView();
        ShownTexts.slide(screen);
        RecyclerView[] listed = new RecyclerView[1];
        waitUntil(() -> (listed[0] = list(screen)) != null && listed[0].getAdapter().getItemCount() == 2, "the two conversations");
        RecyclerView rows = listed[0];
        String[][] expected = {{"小兰", "晚上一起吃饭吗", "3"}, {"小红", "昨天的消息", "1"}};
        for (int i = 0; i < 2; i++) {
            rows.scrollToPosition(i);   // as the user scrolls the list
            idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            for (String text : expected[i]) {
                View seen = ShownTexts.withText(row, text);
                android.graphics.Rect shown = new android.graphics.Rect();
                org.junit.Assert.assertTrue(text + " seen in the row " + i, seen != null && seen.getGlobalVisibleRect(shown) && shown.height() == seen.getHeight());
            }
        }
        ShownTexts.tapText(rows.findViewHolderForAdapterPosition(1).itemView, "小红");
        Intent next = waitForStart(NewChatActivity.class);
        assertEquals(older, next.getStringExtra("userid"));
        assertEquals("小红", next.getStringExtra("friendShowName"));
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, next).setup().get();
        ((EditText) chat.findViewById(R.id.et_input_text)).setText("好的，明天见");
        tap(chat.findViewById(R.id.msg_send_btn));
        chat.finish();
        idle();
        ShownTexts.slide(screen);
        rows.scrollToPosition(0);
        idle();
        View top = rows.findViewHolderForAdapterPosition(0).itemView;
        for (String text : new String[]{"小红", "好的，明天见"}) {
            View seen = ShownTexts.withText(top, text);
            android.graphics.Rect shown = new android.graphics.Rect();
            org.junit.Assert.assertTrue(text + " seen at the top", seen != null && seen.getGlobalVisibleRect(shown) && shown.height() == seen.getHeight());
        }
    }

    /** The conversation list of the 消息 page (RecentMsgFragment's recyclerView) shown on the screen. */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.recyclerView && view.isShown()
                && ShownTexts.withText(view, "晚上一起吃饭吗") != null) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A message that came from the partner, as the chat stores it: in the chat database and as the conversation's latest. */
    private void receive(String partner, String nickname, String text, long time, int unread) {
        ChatMessage message = ChatMessageManager.createChatMessageWithRoom(partner, me, nickname, partner + time, text, 0, "", 0L, 0, "receive");
        message.setCreateTime(time);
        ChatMessageDao.getInstance(me).insert(message);
        RecentMessage recent = CommonUtils.toRecentMessage(message, false);
        recent.setNewNum(unread);
        RecentMessageDao.getInstance(me).saveRecentMessage(recent);
    }

    // ---- helpers ----

    /** An account made on the server (a profile u/userinfo answers with when the chat opens). */
    private String account(String nickname) throws Exception {
        return backend.addAccount(nextMobile("138"), "secret123", nickname, "2");
    }

    /** A user's tap on a shown view (ClickUtils drops a tap within 500 ms of the last one). */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        // scrolled onto the screen first where it lies in a scrolling part (the chat's bars)
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ShownTexts.tap(view);
    }
}
