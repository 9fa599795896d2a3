package com.obdario.chatroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.receiver.PushMessageReceiver;
import com.obdario.control.init.ApplicationBase;
import com.obdario.standin.ShownTexts;
import com.obdario.user.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A family's chat room (ChatRoomChatActivity, opened by the family page's chat entry): the room's set-up (groupmessage/init) gives its group key; two texts typed and sent show
 * in the room and go to the room on the message server, which holds them for the family's other
 * members, and a member who signs in receives them as messages of the room, which show when the member opens it; the
 * member's answer shows in the head's room reopened later; someone outside the family gets nothing, and
 * spaces alone are not sent.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the room's picture
public class FamilyRoomChatJobTest extends com.obdario.family.contract.FamilyWalkTestBase {

    @Test
    public void roomMessageReachesTheOtherMemberAndNoOutsider() throws Exception {
        String[] head = signedInAccount(nextMobile("136"), "族长", "1");
        String[] member = signedInAccount(nextMobile("136"), "族人", "2");
        String[] outsider = signedInAccount(nextMobile("136"), "路人", "2");
        String familyId = request(head, "family/create_family", "name", "星河家族" + head[0], "logo", "").getString("familyid");
        request(member, "family/join_family", "id", familyId, "reason", "想加入");
        assertEquals(0, request(head, "family/agree_join_family", "id", familyId, "type", "1", "userid", member[0]).getInt("errno"));
        String room = request(head, "family/family_info", "id", familyId).getJSONObject("data").getString("messageroomid");

        register(head, "族长");
        UserInfo mine = new UserInfo();
        mine.setUserid(head[0]);
        mine.setNickname("族长");
        ApplicationBase.userInfo = mine;
        // the family page (from the me tab, as the family home's 我的 row opens it) and its chat entry
        com.obdario.family.activity.FamilyInfoDetailActivity page = familyPage("族长", familyId);
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(page.findViewById(R.id.llRightItem))));
        Intent toRoom = waitForStart(ChatRoomChatActivity.class);
        assertEquals(room, toRoom.getStringExtra("room_id"));
        ChatRoomChatActivity screen = Robolectric.buildActivity(ChatRoomChatActivity.class, toRoom)
                .create().start().postCreate(null).resume().visible().get();
        waitUntil(() -> ("roomchat_" + room).equals(screen.roomKey), "the room's group key from its set-up");
        ListView list = screen.findViewById(R.id.chat_room_message_list);
        java.util.List<ChatMessage> sent = new java.util.ArrayList<>();
        for (String text : new String[]{"今晚八点家族活动", "记得准时上线"}) {
            ((EditText) screen.findViewById(R.id.chat_room_input)).setText(text);
            Thread.sleep(1100); // a second apart: the room's stored messages are ordered by their time in seconds
            ShownTexts.tap(screen.findViewById(R.id.chat_room_send));
            idle();
            sent.add((ChatMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1));
            assertEquals(text, sent.get(sent.size() - 1).getBody());
            assertEquals(room, sent.get(sent.size() - 1).getRoomID());
            assertTrue(ShownTexts.listed(screen.getWindow().getDecorView()).contains(text));
            // its row shows the text (rule 4: the row holds only its kind's views), inside the window
            android.view.View shownText = ShownTexts.withText(ShownTexts.row(list, list.getCount() - 1), text);
            android.graphics.Rect onScreen = new android.graphics.Rect();
            assertTrue(text + " inside the window", shownText != null && shownText.getHeight() > 0
                    && shownText.getGlobalVisibleRect(onScreen) && onScreen.height() == shownText.getHeight());
            // and nothing of the outer row's words ("retract", "status", "time"): the text and its sender
            assertEquals(java.util.Arrays.asList(text, "族长"), ShownTexts.texts(ShownTexts.row(list, list.getCount() - 1)));
        }
        int shown = list.getAdapter().getCount();
        ((EditText) screen.findViewById(R.id.chat_room_input)).setText("   ");
        ShownTexts.tap(screen.findViewById(R.id.chat_room_send));
        idle();
        assertEquals("spaces alone are not sent", shown, list.getAdapter().getCount());
        screen.finish();
        DorrerelInterface.loginOut(false);

        // the member signs in (the message server hands on what it held, kept under the room) and then
        // opens the family's room: both show, read from the store; the member answers
        UserInfo theirProfile = new UserInfo();
        theirProfile.setUserid(member[0]);
        theirProfile.setNickname("族人");
        ApplicationBase.userInfo = theirProfile;
        register(member, "族人");
        for (ChatMessage one : sent) {
            waitUntil(() -> ChatMessageDao.getInstance(member[0]).getMessageByMsgId(one.getMsgID()) != null,
                    "the room's message received by the other member");
            ChatMessage got = ChatMessageDao.getInstance(member[0]).getMessageByMsgId(one.getMsgID());
            assertEquals(one.getBody(), got.getBody());
            assertEquals("roomchat_" + room + "_" + head[0], got.getFromUserid());
            assertEquals(room, got.getRoomID());
        }
        ChatRoomChatActivity theirs = Robolectric.buildActivity(ChatRoomChatActivity.class, toRoom)
                .create().start().postCreate(null).resume().visible().get();
        waitUntil(() -> ("roomchat_" + room).equals(theirs.roomKey), "the room's group key from its set-up");
        ListView theirList = theirs.findViewById(R.id.chat_room_message_list);
        waitUntil(() -> theirList.getAdapter().getCount() == 2, "the room's two messages on the member's screen");
        ((EditText) theirs.findViewById(R.id.chat_room_input)).setText("收到，准时到");
        Thread.sleep(600);
        ShownTexts.tap(theirs.findViewById(R.id.chat_room_send));
        idle();
        assertShown(theirList, "今晚八点家族活动", "记得准时上线", "收到，准时到");
        com.obdario.me.view.MeTabJobTest.drawn(theirs.getWindow().getDecorView(), "family-room-member");
        theirs.finish();
        DorrerelInterface.loginOut(false);

        // the head signs in again and reopens the room: its own two and the member's answer
        ApplicationBase.userInfo = mine;
        register(head, "族长");
        waitUntil(() -> ChatMessageDao.getInstance(head[0]).getRoomMessageList(room).size() == 3, "the member's answer received by the head");
        ChatRoomChatActivity again = Robolectric.buildActivity(ChatRoomChatActivity.class, toRoom)
                .create().start().postCreate(null).resume().visible().get();
        ListView againList = again.findViewById(R.id.chat_room_message_list);
        waitUntil(() -> againList.getAdapter().getCount() == 3, "the room's three messages on the head's screen");
        assertShown(againList, "今晚八点家族活动", "记得准时上线", "收到，准时到");
        com.obdario.me.view.MeTabJobTest.drawn(again.getWindow().getDecorView(), "family-room-head-again");
        again.finish();
        DorrerelInterface.loginOut(false);

        request(outsider, "im/sip_register");
        assertEquals(0, request(outsider, "im/sip_fetch").getJSONArray("data").length());
    }

    /** A message retracted just now, its time given in seconds, can still be edited again. */
    @Test
    public void retractedJustNowInSecondsStaysEditable() {
        ChatMessage msg = new ChatMessage();
        msg.setCreateTime(System.currentTimeMillis() / 1000);
        msg.setUserExt(new com.obdario.live.entity.UserExt());
        msg.getUserExt().retract = 1;
        assertTrue(com.obdario.chat.utils.ChatMessageUtils.isRetractEditable(msg));
    }

    /** The room's rows show the texts, in order, each inside the window. */
    private static void assertShown(ListView list, String... texts) {
        assertEquals(texts.length, list.getCount());
        for (int i = 0; i < texts.length; i++) {
            android.view.View shownText = ShownTexts.withText(ShownTexts.row(list, i), texts[i]);
            android.graphics.Rect onScreen = new android.graphics.Rect();
            assertTrue(texts[i] + " inside the window", shownText != null && shownText.getGlobalVisibleRect(onScreen) && onScreen.height() > 0);
        }
    }

    /** The account's registration with the message server, as its login makes it. */
    private void register(String[] account, String name) throws Exception {
        useSession(account);
        SharePreferenceHelp.getInstance(app).setStringValue("userid", account[0]);
        // each account on a device of its own: the receiver binds its chat database to the user
        // signed in when it first handles a message, for the life of the process
        PushMessageReceiver.mPushMessageReceiver = null;
        ApplicationBase.initDorrerelSdk();
        ApplicationBase.instance.initAppServices();
        DorrerelInterface.loginSip(name, account[1], account[0]);
        waitUntil(com.weilingkeji.sip.SipManager::isUserRegistered, "the registration with the message server");
    }
}
