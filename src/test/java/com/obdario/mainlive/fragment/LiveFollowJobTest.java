package com.obdario.mainlive.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.mainlive.bean.LiveFollowBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The video live jobs of the "follow" tab (MainLiveFollowFragment): it lists the live rooms of the
 * anchors the user follows, and a tap asks the server for the room's state (check_live_status)
 * before it enters the room (the live play screen, with the room, anchor and stream in its extras),
 * which joins the room on the server (joinliveroom.php) or, for a room that has ended, shows the
 * ended page.
 * Anchors open their rooms and the user follows them as other clients of the server (RoomsArea).
 */
public class LiveFollowJobTest extends AudioRoomBackendTestBase {

    @Test
    public void theFollowTabListsFollowedLiveRoomsAndATapEntersTheRoom() throws Exception {
        String[] anchor = signedInAccount("主播小美");
        String[] other = signedInAccount("主播小帅");
        String roomId = openLive(anchor);
        openLive(other);
        String[] viewer = signedInAccount("观众");
        follow(viewer, anchor[0]);

        useSession(viewer);
        MainLiveFollowFragment tab = openFollowTab();
        waitUntil(() -> tab.followAdapter.getData().size() == 1, "the followed live rooms");
        LiveListEntity room = (LiveListEntity) ((LiveFollowBean) tab.followAdapter.getData().get(0)).getObject();
        assertEquals(roomId, room.getRoomid());
        assertEquals(anchor[0], room.getUserid());

        Intent entered = tapAndWaitForRoom(tab, 0);
        assertEquals(roomId, entered.getStringExtra("liveRoomId"));
        assertEquals(anchor[0], entered.getStringExtra("liveAnchorId"));
        assertEquals("rtmp://live.obdario.test/live/" + roomId, entered.getStringExtra("videoPath"));
        assertEquals("1", entered.getStringExtra("fettle"));

        // the room screen joins the room (joinliveroom.php): the server counts the viewer
        Robolectric.buildActivity(LivePlayActivity.class, entered).setup();
        waitUntil(() -> "1".equals(listedViewers(roomId)), "the viewer counted in the room");
    }

    /** A room that ended after the list was loaded is entered with the state the server reports now. */
    @Test
    public void theRoomIsEnteredWithTheStateTheServerReportsAtTheTap() throws Exception {
        String[] anchor = signedInAccount("主播小美");
        String roomId = openLive(anchor);
        String[] viewer = signedInAccount("观众");
        follow(viewer, anchor[0]);
        useSession(viewer);
        MainLiveFollowFragment tab = openFollowTab();
        waitUntil(() -> tab.followAdapter.getData().size() == 1, "the followed live rooms");

        assertEquals(0, request(anchor, "live/playend", "roomid", roomId).getInt("errno"));
        Intent entered = tapAndWaitForRoom(tab, 0);

        assertEquals(roomId, entered.getStringExtra("liveRoomId"));
        assertEquals("0", entered.getStringExtra("fettle"));

        // the room screen learns from the join that the room has ended and shows the ended page
        Robolectric.buildActivity(LivePlayActivity.class, entered).setup();
        Intent ended = waitForStart(LiveEndedActivity.class);
        assertEquals(roomId, ended.getStringExtra("roomid"));
        assertEquals(anchor[0], ended.getStringExtra("userId"));
    }

    /** The viewers of the room as the live list (getstreamlist.php) gives them; null when it is not listed. */
    private static String listedViewers(String roomId) {
        try {
            org.json.JSONArray rooms = request(null, "live/getstreamlist", "offset", "0", "limit", "20").getJSONArray("data");
            for (int i = 0; i < rooms.length(); i++) {
                if (roomId.equals(rooms.getJSONObject(i).getString("roomid"))) {
                    return rooms.getJSONObject(i).getString("viewers");
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String openLive(String[] anchor) throws Exception {
        JSONObject answer = request(anchor, "live/createroom", "userid", anchor[0], "roomname", "一起聊天");
        assertEquals(answer.toString(), 0, answer.getInt("errno"));
        return answer.getJSONObject("data").getString("roomid");
    }

    private static void follow(String[] who, String userId) throws Exception {
        assertEquals(0, request(who, "friend/addfollow", "userid", userId).getInt("errno"));
    }

    /** The tab as the live page shows it (its fragment becomes visible and loads). */
    private MainLiveFollowFragment openFollowTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainLiveFollowFragment tab = new MainLiveFollowFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** A tap on the row; the intent of the live play screen it starts. */
    private Intent tapAndWaitForRoom(MainLiveFollowFragment tab, int position) throws InterruptedException {
        BaseQuickAdapter adapter = tab.followAdapter;
        adapter.getOnItemClickListener().onItemClick(adapter, tab.getView(), position);
        String playScreen = LiveTypeManager.getInstance().getLivePlayClass().getName();
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && playScreen.equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        }, "the live room");
        return started[0];
    }
}
