package com.obdario.mainlive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.mainlive.LiveHallJobTest;
import com.obdario.standin.ShownTexts;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The live jobs of the live tab's 关注 page (MainLiveFollowFragment, a page of the start configuration's
 * live_merge): it lists the live rooms of the hosts the user follows, and a tap on a room asks the server
 * for the room's state (check_live_status) before it enters the room, which joins it on the server
 * (joinliveroom.php) or, for a room that has ended, shows the ended page.
 * Hosts open their rooms and the user follows them as other clients of the server (RoomsArea).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class LiveFollowJobTest extends AudioRoomBackendTestBase {

    /**
     * A viewer who follows two live hosts sees both rooms (not a third host's) and enters one by a tap: the
     * room shows its host, and the server counts the viewer. The harmless mistake: a viewer who follows
     * nobody opens the page first, which lists no room.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the page's picture
    public void theFollowPageListsTheFollowedRoomsAndATapEntersOne() throws Exception {
        String[] first = signedInAccount("主播小美");
        String[] second = signedInAccount("主播小帅");
        String[] unfollowed = signedInAccount("主播小红");
        String firstRoom = openLive(first);
        String secondRoom = openLive(second);
        String thirdRoom = openLive(unfollowed);
        try {
            letARouterStartFromThisApplication();
            String[] nobody = signedInAccount("路人");
            RecyclerView none = followPage(nobody, "路人");
            waitUntil(() -> ((com.chad.library.adapter.base.BaseQuickAdapter) none.getAdapter()).getEmptyViewCount() == 1, "the empty follow page");
            assertNull(ShownTexts.withText(none, "主播小美"));
            assertEquals(0, request(nobody, "live/get_all_follow_list", "offset", "0").getJSONArray("data").length());

            String[] viewer = signedInAccount("观众");
            follow(viewer, first[0]);
            follow(viewer, second[0]);
            RecyclerView rooms = followPage(viewer, "观众");
            waitUntil(() -> ShownTexts.listed(rooms).containsAll(java.util.List.of("主播小美", "主播小帅")), "the followed hosts' rooms");
            assertTrue(!ShownTexts.listed(rooms).contains("主播小红"));
            picture(rooms, "job-live-follow-page");

            Intent entered = tapTheRoomOf(rooms, "主播小帅");
            assertEquals(secondRoom, entered.getStringExtra("liveRoomId"));
            assertEquals(second[0], entered.getStringExtra("liveAnchorId"));
            assertEquals("1", entered.getStringExtra("fettle"));
            android.app.Activity room = Robolectric.buildActivity(LiveTypeManager.getInstance().getLivePlayClass().asSubclass(android.app.Activity.class), entered).setup().get();
            View[] host = new View[1];
            waitUntil(() -> (host[0] = ShownTexts.withText(room.getWindow().getDecorView(), "主播小帅")) != null
                    && host[0].getGlobalVisibleRect(new android.graphics.Rect()) && host[0].getHeight() > 0, "the room's host shown");
            picture(room, "job-live-follow-room");
            waitUntil(() -> "1".equals(listedViewers(secondRoom)), "the viewer counted in the room");
            assertEquals("0", listedViewers(firstRoom));
        } finally {
            request(first, "live/playend", "roomid", firstRoom);
            request(second, "live/playend", "roomid", secondRoom);
            request(unfollowed, "live/playend", "roomid", thirdRoom);
        }
    }

    /** A room that ended after the page was loaded is entered with the state the server reports at the tap: its ended page. */
    @Test
    public void theRoomIsEnteredWithTheStateTheServerReportsAtTheTap() throws Exception {
        String[] host = signedInAccount("主播小美");
        String roomId = openLive(host);
        String[] viewer = signedInAccount("观众");
        follow(viewer, host[0]);
        letARouterStartFromThisApplication();
        RecyclerView rooms = followPage(viewer, "观众");
        waitUntil(() -> ShownTexts.listed(rooms).contains("主播小美"), "the followed host's room");

        assertEquals(0, request(host, "live/playend", "roomid", roomId).getInt("errno"));
        Intent entered = tapTheRoomOf(rooms, "主播小美");
        assertEquals(roomId, entered.getStringExtra("liveRoomId"));
        assertEquals("0", entered.getStringExtra("fettle"));

        // the room screen learns from the join that the room has ended and shows the ended page
        Robolectric.buildActivity(LiveTypeManager.getInstance().getLivePlayClass().asSubclass(android.app.Activity.class), entered).setup();
        Intent ended = waitForStart(LiveEndedActivity.class);
        assertEquals(roomId, ended.getStringExtra("roomid"));
        assertEquals(host[0], ended.getStringExtra("userId"));
    }

    /** The main screen's live tab (直播) tapped, then its 关注 page: the page's list. */
    private static RecyclerView followPage(String[] account, String nickname) {
        View page = LiveHallJobTest.showTab(LiveHallJobTest.openTheLiveTab(account, nickname), "关注");
        return page.findViewById(com.obdario.R.id.recycler_view);
    }

    /** A tap on the listed room whose host's name shows; the intent of the live room screen it starts. */
    private Intent tapTheRoomOf(RecyclerView rooms, String host) throws InterruptedException {
        View row = null;
        for (int i = 0; row == null && i < rooms.getAdapter().getItemCount(); i++) {
            rooms.scrollToPosition(i);
            idle();
            for (int c = 0; row == null && c < rooms.getChildCount(); c++) {
                if (ShownTexts.withText(rooms.getChildAt(c), host) != null) {
                    row = rooms.getChildAt(c);
                }
            }
        }
        // the host's name on the row, inside the window
        View name = ShownTexts.withText(ShownTexts.scrolledTo(row), host);
        assertTrue(name.getGlobalVisibleRect(new android.graphics.Rect()) && name.getHeight() > 0);
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);   // ClickUtils drops a tap within 500 ms of the last one
        ShownTexts.tap(row);
        return waitForStart(LiveTypeManager.getInstance().getLivePlayClass());
    }

    private static org.robolectric.shadows.ShadowApplication shadowOf(android.app.Application application) {
        return org.robolectric.Shadows.shadowOf(application);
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

    private static String openLive(String[] host) throws Exception {
        JSONObject answer = request(host, "live/createroom", "userid", host[0], "roomname", "一起聊天");
        assertEquals(answer.toString(), 0, answer.getInt("errno"));
        return answer.getJSONObject("data").getString("roomid");
    }

    private static void follow(String[] who, String userId) throws Exception {
        assertEquals(0, request(who, "friend/addfollow", "userid", userId).getInt("errno"));
    }
}
