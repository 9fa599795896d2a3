package com.obdario.audioroom.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.audioroom.model.AudioRoomGetMicListBean;
import com.obdario.audioroom.task.AudioRoomMicListFetchTask;
import com.obdario.audioroom.view.LiveAudioRoomSaleView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.standin.ShownTexts;
import com.obdario.live.activity.LivePlayActivity;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The job "mic seats": a tap on an empty seat (LiveAudioRoomUserView) asks for the seat's mic queue
 * (AudioRoomMicListFetchTask, audio_room_applymic_list.php), whose apply link
 * (obdario://audio_room_mic_apply?roomid=...&position=...), opened as the seat opens it
 * (ConfigResponseParser.openScheme), hands its query to
 * LiveAudioRoomController.requestCommonTagDetail (audio_room_applymic.php): the member joins the
 * room's queue once and the server's answer shows.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class MicSeatJobTest extends AudioRoomBackendTestBase {

    private final LiveAudioRoomController rooms = LiveAudioRoomController.getInstance();

    @After
    public void leaveWhateverRoomIsOpen() {
        rooms.exitRoom();
        idle();
    }

    @Test
    public void aMemberAppliesForASeatOnce() throws Exception {
        String[] owner = signedInAccount("房主");
        String roomId = openRoom(owner, "夜聊", "0");
        String[] me = signedInAccount("麦霸");
        useSession(me);
        rooms.joinRoom(null, roomId, null);
        waitUntil(() -> roomId.equals(rooms.getRoomId()), "the joined room");

        AudioRoomGetMicListBean seat = micList(roomId, "2");
        assertEquals("1", seat.getData().getMike_model());
        String link = seat.getData().getButton_tag();
        assertTrue(link, link.startsWith("obdario://audio_room_mic_apply?"));

        ConfigResponseParser.openScheme(link, app);
        waitForToast("已申请上麦，请等待房主同意");
        JSONArray queue = request(owner, "groupmessage/audio_room_applymic_list", "roomid", roomId, "position", "2").getJSONObject("data").getJSONArray("userlist");
        assertEquals(1, queue.length());
        assertEquals(me[0], queue.getJSONObject(0).getString("userid"));

        // a second tap on the apply button is refused; the queue keeps one place
        ConfigResponseParser.openScheme(link, app);
        waitForToast("你已在麦序中");
        assertEquals(1, micList(roomId, "2").getData().getUserlist().size());
    }

    /**
     * The job "auction": a room made with the 拍卖 scene (room_type "1") opens with isSaleMode, as
     * the create screen opens it; its first member after the owner is on the sale seat. The sale
     * view's raise button (add_price_layout, LiveAudioRoomSaleView.sendAddPrice) bids the top bid
     * plus the raise gift's price (audio_room_auction_offer.php) and the bidder pays what its bid
     * adds; tapped again before the room shows the new top bid, the same bid is refused.
     */
    @Test
    public void aBidderRaisesTheTopBidOnTheSaleSeat() throws Exception {
        String[] owner = signedInAccount("拍卖主持");
        String roomId = openRoom(owner, "拍卖房", "1");
        String[] guest = signedInAccount("嘉宾");
        String[] rival = signedInAccount("对手");
        String[] me = signedInAccount("竞拍人");
        ActivityController<LivePlayActivity> screen = null;
        try {
            request(guest, "groupmessage/joinaudioroom", "roomid", roomId);
            request(rival, "groupmessage/joinaudioroom", "roomid", roomId);
            assertEquals(0, offer(rival, roomId, guest[0], "10", "").getInt("errno"));
            useSession(me);
            screen = Robolectric.buildActivity(LivePlayActivity.class, new Intent(app, LivePlayActivity.class)
                    .putExtra("isAudioRoomMode", true).putExtra("isSaleMode", true).putExtra("liveRoomId", roomId)).setup();
            LiveAudioRoomSaleView sale = screen.get().getContentFragment().getAudioRoomSaleView();
            TextView highest = sale.findViewById(R.id.max_auction_price_text);
            waitUntil(() -> "10".contentEquals(highest.getText()), "the rival's bid on the sale seat");
            View raise = sale.findViewById(R.id.add_price_layout);
            assertTrue(raise.isShown());

            tap(raise);
            waitForToast("出价成功");
            assertEquals(980, coinsOf(me));

            // tapped again before the room shows the new top bid: the same bid, refused, nothing paid
            tap(raise);
            waitForToast("出价需高于当前最高价20");
            assertEquals(980, coinsOf(me));

            // the rival raises with a car; after the room's next refresh (6 s) the screen shows it and a raise outbids it
            assertEquals(0, offer(rival, roomId, guest[0], "20", "2").getInt("errno"));
            assertEquals(1000 - 119, coinsOf(rival));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            waitUntil(() -> "119".contentEquals(highest.getText()), "the rival's raise on the sale seat");
            tap(raise);
            waitUntil(() -> coinsOf(me) == 1000 - 129, "the second raise paid for");
            JSONObject end = request(owner, "groupmessage/check_audio_room_guest_auction_end", "roomid", roomId).getJSONObject("data");
            assertEquals(me[0], end.getString("bidder_userid"));
            assertEquals("129", end.getString("bidder_price"));
        } finally {
            rooms.exitRoom();
            if (screen != null) {
                screen.pause().stop().destroy();
            }
            request(owner, "groupmessage/exit_audio_room", "roomid", roomId, "scene", "playend");
        }
    }

    private static JSONObject offer(String[] bidder, String roomId, String guestId, String price, String giftId) throws Exception {
        return request(bidder, "groupmessage/audio_room_auction_offer", "roomid", roomId, "nun", "1", "guest_id", guestId, "bidder_price", price, "add_gift_id", giftId);
    }

    private void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(view));
        idle();
    }

    private static int coinsOf(String[] account) {
        try {
            return request(account, "u/userinfo").getInt("gold");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What the seat tap asks for, as LiveAudioRoomUserView runs it. */
    private AudioRoomGetMicListBean micList(String roomId, String position) throws InterruptedException {
        AudioRoomGetMicListBean[] got = new AudioRoomGetMicListBean[1];
        new AudioRoomMicListFetchTask(new AsyncTaskCallback<AudioRoomGetMicListBean>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomGetMicListBean result) {
                got[0] = result;
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
            }
        }, roomId, position).executeTask(new Void[0]);
        waitUntil(() -> got[0] != null, "the seat's mic queue");
        return got[0];
    }
}
