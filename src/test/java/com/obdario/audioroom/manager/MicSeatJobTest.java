package com.obdario.audioroom.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.audioroom.model.AudioRoomGetMicListBean;
import com.obdario.audioroom.task.AudioRoomMicListFetchTask;
import com.obdario.common.router.ConfigResponseParser;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

/**
 * The job "mic seats": a tap on an empty seat (LiveAudioRoomUserView) asks for the seat's mic queue
 * (AudioRoomMicListFetchTask, audio_room_applymic_list.php), whose apply link
 * (obdario://audio_room_mic_apply?roomid=...&position=...), opened as the seat opens it
 * (ConfigResponseParser.openScheme), hands its query to
 * LiveAudioRoomController.requestCommonTagDetail (audio_room_applymic.php): the member joins the
 * room's queue once and the server's answer shows.
 */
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
