package com.obdario.chat.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.standin.BackendTestBase;
import com.obdario.user.model.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A gift sent in a private chat: the gift screen (GiftDetailActivity) hands SendGiftIntentService
 * the gift, the partner ("userId"), the number and an empty blog id; the service asks the server
 * (gift/gift_send), and on success keeps the new coin balance and stores the gift message (commType
 * 6) in the chat and the conversation list. The server takes price x number off the sender's coins.
 */
public class SendGiftInChatJobTest extends BackendTestBase {

    /** The signed-in user's number goes on with it; the tests make their partners' numbers with it too. */
    private static int nextMobile = 1;

    private String me;

    @Before
    public void signIn() throws Exception {
        // the session the server hands out on an SMS-code sign-in, kept where the app keeps it
        String[] account = signedInAccount(String.format("137%08d", nextMobile++), "我", "1");
        me = account[0];
        useSession(account);
        UserInfo mine = new UserInfo();
        mine.setUserid(me);
        mine.setNickname("我");
        ApplicationBase.userInfo = mine;
        // the balance the app shows, as the profile gave it
        ApplicationBase.defaultPrefs.edit().putString("goldcoin", String.valueOf(serverCoins(me))).commit();
    }

    @Test
    public void giftSentInChatIsPaidStoredAndListed() throws Exception {
        String partner = backend.addAccount("13600000001" + nextMobile, "secret123", "小红", "2");
        int before = serverCoins(me);
        int storedBefore = ChatMessageDao.getInstance(me).getMessageCount(me);

        send(gift("2", "99", "玫瑰"), partner, "2");

        int after = serverCoins(me);
        assertTrue("the server took the gift's price", after < before);
        assertEquals("the app's balance is the server's", String.valueOf(after), ApplicationBase.defaultPrefs.getString("goldcoin", ""));
        RecentMessage recent = RecentMessageDao.getInstance(me).findRecentByUserId(partner);
        assertNotNull("the conversation lists the gift", recent);
        assertEquals("one message from me is stored", storedBefore + 1, ChatMessageDao.getInstance(me).getMessageCount(me));
        ChatMessage sent = ChatMessageDao.getInstance(me).getMessageByMsgId(recent.getMsgID());
        assertEquals(partner, sent.getToUserid());
        assertEquals(6, sent.getCommType());
        assertEquals(me, sent.getFromUserid());
        assertEquals(2, sent.getFileLength());
        assertEquals("2", new JSONObject(sent.getBody()).getString("id"));
    }

    /** More than the coins cover: the server refuses, the app says so and stores no gift message. */
    @Test
    public void giftBeyondTheCoinsIsRefusedAndNotStored() throws Exception {
        String partner = backend.addAccount("13600000002" + nextMobile, "secret123", "小兰", "2");
        int before = serverCoins(me);
        int storedBefore = ChatMessageDao.getInstance(me).getMessageCount(me);
        RecentMessage listedBefore = RecentMessageDao.getInstance(me).findRecentByUserId(partner);

        shadowOf(app).clearNextStartedActivities();
        send(gift("3", "520", "钻戒"), partner, "2");

        assertEquals(before, serverCoins(me));
        assertEquals(String.valueOf(before), ApplicationBase.defaultPrefs.getString("goldcoin", ""));
        assertEquals(storedBefore, ChatMessageDao.getInstance(me).getMessageCount(me));
        RecentMessage listed = RecentMessageDao.getInstance(me).findRecentByUserId(partner);
        assertEquals(listedBefore == null ? null : listedBefore.getMsgID(), listed == null ? null : listed.getMsgID());
        assertEquals("recharging offered (502)", com.obdario.common.activity.CommonDialogActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Two gifts sent one right after the other: each is paid and stored as itself. */
    @Test
    public void twoGiftsSentBackToBackAreEachPaidAndStoredAsThemselves() throws Exception {
        String partner = backend.addAccount("13600000003" + nextMobile, "secret123", "小紫", "2");
        int before = serverCoins(me);
        org.robolectric.android.controller.ServiceController<SendGiftIntentService> service =
                Robolectric.buildService(SendGiftIntentService.class, intent(gift("1", "10", "玫瑰"), partner, "1")).create().startCommand(0, 1);
        service.withIntent(intent(gift("2", "99", "跑车"), partner, "1")).startCommand(0, 2);
        // the service's worker goes on while the main thread is busy elsewhere
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end && serverCoins(me) != before - 109; ) {
            Thread.sleep(50);
        }
        waitUntil(() -> ChatMessageDao.getInstance(me).getMessageList(partner, false).size() == 2, "both gifts stored");
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (ChatMessage stored : ChatMessageDao.getInstance(me).getMessageList(partner, false)) {
            ids.add(new JSONObject(stored.getBody()).getString("id"));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("1", "2")), ids);
        assertEquals(String.valueOf(before - 109), ApplicationBase.defaultPrefs.getString("goldcoin", ""));
    }

    // ---- helpers ----

    private Intent intent(Gift gift, String partner, String number) {
        return new Intent(app, SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", partner)
                .putExtra("mBlog_id", "").putExtra("gift_number", number);
    }

    private static Gift gift(String id, String price, String name) {
        Gift gift = new Gift();
        gift.setId(id);
        gift.setPrice(price);
        gift.setName(name);
        gift.setIndexFrom(1);
        return gift;
    }

    /** The intent GiftDetailActivity starts the service with, handled as the service's worker does. */
    private void send(Gift gift, String partner, String number) {
        Intent intent = new Intent(app, SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", partner)
                .putExtra("mBlog_id", "").putExtra("gift_number", number);
        SendGiftIntentService service = Robolectric.buildIntentService(SendGiftIntentService.class, intent).create().get();
        service.onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int serverCoins(String userId) throws Exception {
        return request(null, "u/userinfo", "userid", userId).getInt("gold");
    }
}
