package com.obdario.audioroom.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.live.entity.GiftSendResult;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.task.GiftSendTask;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/**
 * The job "sending a gift in a room": the room's gift panel sends the gift to the server with the
 * room's id (GiftSendTask, gift_send with room_id, as GiftChatRoomFragment and GiftCommonFragment
 * send it), which takes its price from the sender's coins; in an audio room the gift then goes
 * out as the room's gift message (GiftSender, set up by the room with init and fed by the panel's
 * enqueueGifts), which the room shows (callback 1013 with the chat message, 1012 with the gift for
 * the animation). The backend stand-in prices gift "2" at 99 coins and gift "3" at 520; a new
 * account has 1000 coins.
 */
public class RoomGiftJobTest extends AudioRoomBackendTestBase {

    /** The outcome of one GiftSendTask, as its callback receives it. */
    private static class Outcome implements AsyncTaskCallback<GiftSendResult> {
        volatile boolean sent;
        volatile NetResult refused;

        @Override
        public void doAfterAscTaskSuccess(GiftSendResult result) {
            sent = true;
        }

        @Override
        public void doAfterAscTaskError(NetResult result) {
            refused = result;
        }
    }

    /** Three gifts of 99 coins to the room's owner cost the sender 297 of its 1000 coins. */
    @Test
    public void aGiftSentInARoomCostsTheSenderItsPrice() throws Exception {
        String[] owner = signedInAccount("房主");
        String roomId = openRoom(owner, "夜聊", "hot");
        String[] me = signedInAccount("我");
        useSession(me);

        Outcome outcome = new Outcome();
        new GiftSendTask(owner[0], "2", "3", "", roomId, "0", outcome).executeTask();
        waitUntil(() -> outcome.sent || outcome.refused != null, "the gift's answer");

        assertNull(outcome.refused);
        assertEquals(703, coinsOf(me));
        assertEquals(3, request(owner, "u/userinfo").getInt("received_gifts"));
    }

    /**
     * The audio room's gift message: addressed to the room, from the sender, carrying the gift and
     * its receiver, with the number sent; the gift for the animation names the receiver too.
     */
    @Test
    public void aGiftInAnAudioRoomGoesOutAsTheRoomsGiftMessage() throws Exception {
        String[] owner = signedInAccount("房主");
        String roomId = openRoom(owner, "夜聊", "hot");
        String[] me = signedInAccount("我");
        useSession(me);
        Map<Integer, Object> shown = new HashMap<>();
        GiftSender.getInstance().init(new ResultCallback() {
            @Override
            public void callback(int status, Object obj) {
                shown.put(status, obj);
            }

            @Override
            public void callback(int status, Object obj, Object extra1, Object extra2) {
                shown.put(status, obj);
            }
        }, roomId, me[0], owner[0], false);
        Gift rose = new Gift();
        rose.setId("2");
        rose.setName("玫瑰");
        rose.setPrice("99");
        rose.setMulti("1");

        GiftSender.getInstance().enqueueGifts(rose, roomId, owner[0], "", "", "3", 3, false, null);
        waitUntil(() -> shown.containsKey(1013) && shown.containsKey(1012), "the gift message");

        ChatMessage message = (ChatMessage) shown.get(1013);
        assertEquals(roomId, message.getToUserid());
        assertEquals(me[0], message.getFromUserid());
        assertEquals(3, message.getFileLength());
        JSONObject body = new JSONObject(message.getBody());
        assertEquals("2", body.getJSONObject("gift").getString("id"));
        assertEquals(owner[0], body.getJSONArray("Forward").get(0).toString());
        LiveGift animated = (LiveGift) shown.get(1012);
        assertEquals(owner[0], animated.getGiftReceiverId());
        assertEquals("3", animated.getGiftCount());
    }

    private static int coinsOf(String[] account) throws Exception {
        return request(account, "u/userinfo").getInt("gold");
    }
}
