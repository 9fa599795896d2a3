package com.obdario.audioroom.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.live.entity.LiveUsersEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs "entering a room" and "leaving a room": the room screen (LivePlayActivity, opened with
 * isAudioRoomMode and liveRoomId) joins through LiveAudioRoomController.joinRoom(this, roomId,
 * compereAuto) in its onCreate (joinaudioroom.php, then the room's members from
 * get_audio_room_users.php), and leaving goes through the controller's exitRoom
 * (exit_audio_room.php). The RTC stand-in never connects; the test looks at the controller's
 * state and at the server's rooms.
 *
 * The screen is not built here: its placeholder layout (the lead's resource generation) gives
 * nameLayout LinearLayout parameters where LivePlayActivity.initView casts them to
 * RelativeLayout's. The controller is called as onCreate calls it, without a screen (the
 * controller's "float" mode, as when the room runs in its floating window).
 */
public class AudioRoomEnterLeaveJobTest extends AudioRoomBackendTestBase {

    private final LiveAudioRoomController rooms = LiveAudioRoomController.getInstance();

    @After
    public void leaveWhateverRoomIsOpen() {
        rooms.exitRoom();
        idle();
    }

    /** The server counts the user in the room, and the controller holds the room and its members. */
    @Test
    public void enteringARoomJoinsItOnTheServer() throws Exception {
        String[] owner = signedInAccount("房主");
        String roomId = openRoom(owner, "夜聊", "hot");
        String[] me = signedInAccount("我");
        useSession(me);

        rooms.joinRoom(null, roomId, null);
        waitUntil(() -> roomId.equals(rooms.getRoomId()) && holdsMember(me[0]), "the joined room's members, the user among them");

        assertEquals("2", listedRoom(roomId).getString("room_people_num"));
    }

    /** A room its owner has ended refuses the join: the server's reason shows and no room is held. */
    @Test
    public void anEndedRoomCannotBeEntered() throws Exception {
        String[] owner = signedInAccount("房主");
        String roomId = openRoom(owner, "夜聊", "hot");
        request(owner, "groupmessage/exit_audio_room", "roomid", roomId, "scene", "playend");
        useSession(signedInAccount("我"));

        rooms.joinRoom(null, roomId, null);
        waitUntil(() -> "房间已关闭".equals(ShadowToast.getTextOfLatestToast()), "the refusal");

        assertNotEquals(roomId, rooms.getRoomId());
    }

    /** Leaving tells the server, which no longer counts the user, and the controller holds no room. */
    @Test
    public void leavingARoomTellsTheServer() throws Exception {
        String[] owner = signedInAccount("房主");
        String roomId = openRoom(owner, "夜聊", "hot");
        String[] me = signedInAccount("我");
        useSession(me);
        rooms.joinRoom(null, roomId, null);
        waitUntil(() -> roomId.equals(rooms.getRoomId()) && holdsMember(me[0]), "the join");

        rooms.exitRoom();
        waitUntil(() -> {
            try {
                return "1".equals(listedRoom(roomId).getString("room_people_num"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the server's count without the user");
        assertEquals("", rooms.getRoomId());
    }

    /** Entering another room (a swipe to the next one) leaves the first on the server. */
    @Test
    public void enteringAnotherRoomLeavesTheFirst() throws Exception {
        String[] owner = signedInAccount("房主");
        String first = openRoom(owner, "夜聊", "hot");
        String second = openRoom(owner, "唱歌", "hot");
        String[] me = signedInAccount("我");
        useSession(me);
        rooms.joinRoom(null, first, null);
        waitUntil(() -> first.equals(rooms.getRoomId()) && holdsMember(me[0]), "the first room");

        rooms.joinRoom(null, second, null);
        waitUntil(() -> second.equals(rooms.getRoomId()) && holdsMember(me[0]), "the second room");

        waitUntil(() -> {
            try {
                return "1".equals(listedRoom(first).getString("room_people_num"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the first room's count without the user");
        assertEquals("2", listedRoom(second).getString("room_people_num"));
    }

    /** Whether the room the controller holds lists the user among its members. */
    private boolean holdsMember(String userId) {
        if (rooms.getRoomInfo() == null || rooms.getRoomInfo().getUserlist() == null) {
            return false;
        }
        for (LiveUsersEntity user : rooms.getRoomInfo().getUserlist()) {
            if (userId.equals(user.getUserid())) {
                return true;
            }
        }
        return false;
    }
}
