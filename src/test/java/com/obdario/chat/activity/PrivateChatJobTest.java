package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The private chat screen (NewChatActivity): opened with the extras the app passes, it shows the
 * stored conversation and the partner's name from the server (u/userinfo, on the backend
 * stand-in); a typed text is shown, stored in the signed-in user's chat database and listed as
 * the conversation's latest message; a registered account's text reaches its partner through the
 * message server (the backend stand-in).
 */
public class PrivateChatJobTest extends BackendTestBase {

    private String me;

    @Before
    public void signIn() throws Exception {
        me = account("我");
        SharePreferenceHelp.getInstance(app).setStringValue("userid", me);
        AppSession.getInstance().setUserId(me);
        // the signed-in user's own profile, which the app keeps once it has read it (UserInfoFetchTask)
        UserInfo mine = new UserInfo();
        mine.setUserid(me);
        mine.setNickname("我");
        ApplicationBase.userInfo = mine;
    }

    /**
     * The app opens a chat with the extras of the conversation list ("userid", "friendShowName"):
     * the stored conversation shows, the partner's profile comes from the server (u/userinfo) and
     * names the screen, and the unread messages are marked read in the conversation list.
     */
    @Test
    public void openingAChatShowsTheHistoryThePartnersNameAndClearsTheUnreadCount() throws Exception {
        String partner = account("小红");
        ChatMessage earlier = ChatMessageManager.createChatMessageWithRoom(partner, me, "小红", partner + "1001",
                "在吗", 0, "", 0L, 0, "receive");
        earlier.setServerId("1001");   // a received message carries the server's id
        ChatMessageDao.getInstance(me).insert(earlier);
        RecentMessage recent = CommonUtils.toRecentMessage(earlier, false);
        recent.setNewNum(1);
        RecentMessageDao.getInstance(me).saveRecentMessage(recent);

        Intent intent = new Intent(app, NewChatActivity.class)
                .putExtra("userid", partner).putExtra("friendShowName", "旧名字");
        NewChatActivity chat = start(intent);

        List<ChatMessage> shown = chat.messageAdapter.getMessages();
        assertFalse(shown.isEmpty());
        ChatMessage last = shown.get(shown.size() - 1);
        assertEquals("在吗", last.getBody());
        assertEquals(partner, last.getFromUserid());
        assertEquals(0, RecentMessageDao.getInstance(me).findRecentByUserId(partner).getNewNum());
        TextView title = chat.titleBarAnimation.getTextTitle();
        waitUntil(() -> "小红".equals(title.getText().toString()), "the partner's nickname from u/userinfo as the title");
        assertEquals(partner, NewChatActivity.chatUserId);
    }

    /**
     * Typing a text and tapping send: the message from the signed-in user to the partner is shown
     * at the end of the list, stored in the user's chat database, and becomes the conversation's
     * latest message in the conversation list; the input is emptied.
     */
    @Test
    public void sentTextIsShownStoredAndBecomesTheConversationsLatestMessage() throws Exception {
        String partner = account("小兰");
        NewChatActivity chat = openChat(partner);
        List<ChatMessage> shown = chat.messageAdapter.getMessages();
        int before = shown.size();
        EditText input = chat.findViewById(R.id.et_input_text);
        input.setText("  你好，周末有空吗  ");
        chat.findViewById(R.id.msg_send_btn).performClick();
        idle();

        assertEquals(before + 1, shown.size());
        ChatMessage sent = shown.get(before);
        assertEquals("你好，周末有空吗", sent.getBody());
        assertEquals(me, sent.getFromUserid());
        assertEquals(partner, sent.getToUserid());
        assertEquals(0, sent.getCommType());
        assertEquals("", input.getText().toString());

        ChatMessage stored = ChatMessageDao.getInstance(me).getMessageByMsgId(sent.getMsgID());
        assertNotNull("the message is in the chat database", stored);
        assertEquals("你好，周末有空吗", stored.getBody());
        assertEquals(partner, stored.getToUserid());
        assertEquals("send", stored.getMsgSendType());
        RecentMessage latest = RecentMessageDao.getInstance(me).findRecentByUserId(partner);
        assertNotNull("the conversation is listed", latest);
        assertEquals(sent.getMsgID(), latest.getMsgID());
        assertEquals("你好，周末有空吗", latest.getMessage());
    }

    /** Only spaces typed: nothing is shown, stored or listed, and the text stays in the input. */
    @Test
    public void blankTextIsNotSent() throws Exception {
        String partner = account("小青");
        NewChatActivity chat = openChat(partner);
        int before = chat.messageAdapter.getMessages().size();
        String latestBefore = latestMsgId(partner);
        EditText input = chat.findViewById(R.id.et_input_text);
        input.setText("   ");
        chat.findViewById(R.id.msg_send_btn).performClick();
        idle();

        assertEquals(before, chat.messageAdapter.getMessages().size());
        assertEquals(latestBefore, latestMsgId(partner));
        assertEquals("   ", input.getText().toString());
    }

    /**
     * Two accounts on the server: the signed-in one, registered with the message server as its
     * login does (DorrerelInterface.loginSip), sends a text to its partner; the server holds it for
     * the partner and the sender hears it delivered. Once the partner signs in and registers, it
     * arrives: stored in the partner's chat database as received from the sender.
     */
    @Test
    public void textIsHeldForThePartnerAndArrivesWhenThePartnerSignsIn() throws Exception {
        String[] mine = signedInAccount(nextMobile("139"), "我", "1");
        String[] theirs = signedInAccount(nextMobile("139"), "小紫", "2");
        me = mine[0];
        ApplicationBase.userInfo.setUserid(me);
        String partner = theirs[0];
        register(mine, "我");
        NewChatActivity chat = openChat(partner);
        EditText input = chat.findViewById(R.id.et_input_text);
        input.setText("晚上一起吃饭吗");
        chat.findViewById(R.id.msg_send_btn).performClick();
        idle();
        List<ChatMessage> shown = chat.messageAdapter.getMessages();
        ChatMessage text = shown.get(shown.size() - 1);
        waitUntil(() -> ChatMessageDao.getInstance(me).getMessageByMsgId(text.getMsgID()).getState() == 2,
                "the text delivered to the server");
        chat.finish();

        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
        useSession(theirs);
        SharePreferenceHelp.getInstance(app).setStringValue("userid", partner);
        register(theirs, "小紫");
        waitUntil(() -> ChatMessageDao.getInstance(partner).getMessageByMsgId(text.getMsgID()) != null,
                "the text received by the partner");
        ChatMessage gotText = ChatMessageDao.getInstance(partner).getMessageByMsgId(text.getMsgID());
        assertEquals("晚上一起吃饭吗", gotText.getBody());
        assertEquals(me, gotText.getFromUserid());
        assertEquals(partner, gotText.getToUserid());
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
    }

    /** The account's registration with the message server, as its login makes it. */
    private void register(String[] account, String name) throws Exception {
        useSession(account);
        // the SIP layer, the app's receivers and services, as the start after a login sets them up
        ApplicationBase.initDorrerelSdk();
        ApplicationBase.instance.initAppServices();
        com.dorrerel.interfaces.DorrerelInterface.loginSip(name, account[1], account[0]);
        waitUntil(com.weilingkeji.sip.SipManager::isUserRegistered, "the registration with the message server");
    }

    // ---- helpers ----

    /** An account made on the server (a profile u/userinfo answers with). */
    private String account(String nickname) throws Exception {
        return backend.addAccount(nextMobile("139"), "secret123", nickname, "2");
    }

    /** The id of the conversation's latest message in the conversation list, null when not listed. */
    private String latestMsgId(String partner) {
        RecentMessage recent = RecentMessageDao.getInstance(me).findRecentByUserId(partner);
        return recent == null ? null : recent.getMsgID();
    }

    private NewChatActivity openChat(String partner) {
        return start(new Intent(app, NewChatActivity.class).putExtra("userid", partner));
    }

    /**
     * The screen up to onResume; its window is not laid out, so the list's rows are not drawn:
     * the text row (item_chat_msg_game_left/right) casts its date header's layout params to
     * LinearLayout's, and the generated layout puts that header in a RelativeLayout.
     */
    private NewChatActivity start(Intent intent) {
        return Robolectric.buildActivity(NewChatActivity.class, intent).create().start().postCreate(null).resume().get();
    }
}
