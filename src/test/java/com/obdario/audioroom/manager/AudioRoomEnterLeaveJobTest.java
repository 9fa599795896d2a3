package com.obdario.audioroom.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obdario.R;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.standin.ShownTexts;

import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.live.entity.LiveUsersEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs "in a room", "entering a room" and "leaving a room": from the home screen's discover tab
 * (its 语音房 row, the room on the voice room list) the room screen (LivePlayActivity in its audio
 * room mode) joins (joinaudioroom.php, then the room's users from get_audio_room_users.php) and shows
 * the room's title, its host on the host's seat, its eight mic seats and its menu on one phone
 * screen. Back offers the room's close popup (RoomClosePopup, through the screen's close notice):
 * minimising brings the home screen to the front and keeps the user in the room, the home screen's page
 * showing the floating room, whose tap brings the room back; the close button's popup leaves it
 * (exit_audio_room.php). The controller's own branches (an ended room, a swipe to the
 * next room) are run as the screen runs them.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AudioRoomEnterLeaveJobTest extends AudioRoomBackendTestBase {

    private final LiveAudioRoomController rooms = LiveAudioRoomController.getInstance();

    @After
    public void leaveWhateverRoomIsOpen() {
        rooms.exitRoom();
        idle();
    }

    /**
     * A listener enters a room from the discover tab: its title, host and seats show and the server
     * counts two; back's popup is dismissed by a tap beside it (the user stays), back again
     * minimises (the home screen comes to the front, the room screen stays behind it and the server
     * still counts two); the close button's popup leaves: the screen closes and the server counts one.
     */
    @Test
    public void aRoomIsEnteredSeenMinimisedAndLeft() throws Exception {
        String[] owner = signedInAccount("夜猫房主");
        String roomId = openRoom(owner, "周末夜聊", "0");
        String[] me = signedInAccount("听众小红");
        ActivityController<LivePlayActivity> room = enterFromDiscover(me, "周末夜聊");
        View screen = room.get().getWindow().getDecorView();
        waitUntil(() -> ShownTexts.withText(screen, "周末夜聊") != null && ShownTexts.withText(screen, "夜猫房主") != null, "the room's title and host");
        picture(room.get(), "audio-room");
        for (String shown : new String[]{"周末夜聊", "夜猫房主", "1号麦", "8号麦"}) {
            assertInsideTheWindow(ShownTexts.withText(screen, shown));
        }
        assertInsideTheWindow(room.get().getContentFragment().getView().findViewById(R.id.live_content_menu));
        assertFalse("no random-PK card over the top bar", room.get().getContentFragment().getView().findViewById(R.id.live_content_pk_random).isShown());
        assertEquals("2", countOf(roomId));

        room.get().onBackPressed();
        idle();
        View popup = latestPopup();
        picture(popup, "audio-room-close-popup");
        tap(popup.findViewById(R.id.fl_room));   // a tap beside the popup's buttons: it closes, the user stays
        assertFalse(room.get().isFinishing());
        room.get().onBackPressed();
        idle();
        tap(latestPopup().findViewById(R.id.iv_float));
        Intent home = waitForStart(com.obdario.view.activity.MainTabActivity.class);
        assertTrue("the home screen in front", (home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertFalse("the room screen stays behind it", room.get().isFinishing());
        assertEquals("minimised: still in the room", roomId, rooms.getRoomId());
        assertEquals("2", countOf(roomId));

        // the home screen's page shows the floating room; its tap brings the room back
        ActivityController<com.obdario.view.activity.MainTabActivity> main = Robolectric.buildActivity(com.obdario.view.activity.MainTabActivity.class, home).setup();
        idle();
        View page = main.get().getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        View floating = page.findViewById(R.id.floating_audio_room_view_id);
        picture(main.get(), "audio-room-floating");
        assertInsideTheWindow(floating);
        // a short tap (the view takes its own touches: a drag moves it) amid the part of it that shows
        android.graphics.Rect seen = new android.graphics.Rect();
        floating.getGlobalVisibleRect(seen);
        int[] at = new int[2];
        floating.getLocationOnScreen(at);
        float x = seen.exactCenterX() - at[0], y = seen.exactCenterY() - at[1];
        long now = android.os.SystemClock.uptimeMillis();
        floating.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        floating.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Intent back = waitForStart(LivePlayActivity.class);
        assertEquals(roomId, back.getStringExtra("liveRoomId"));
        ActivityController<LivePlayActivity> again = Robolectric.buildActivity(LivePlayActivity.class, back).setup();
        View screenAgain = again.get().getWindow().getDecorView();
        waitUntil(() -> ShownTexts.withText(screenAgain, "周末夜聊") != null && ShownTexts.withText(screenAgain, "夜猫房主") != null, "the room again");
        assertInsideTheWindow(ShownTexts.withText(screenAgain, "周末夜聊"));
        assertEquals(again.get(), rooms.getActivity());
        assertEquals("2", countOf(roomId));
        main.pause().stop().destroy();

        tap(again.get().findViewById(2131299478));   // the close button
        tap(latestPopup().findViewById(com.luck.picture.lib.R.id.iv_close));
        waitUntil(() -> "1".equals(countOf(roomId)), "the server's count without the user");
        assertTrue(again.get().isFinishing());
        assertEquals("", rooms.getRoomId());
    }

    /** Minimised, a tap on the ongoing notification ("tap to continue") brings the room back; the user stays in it. */
    @Test
    public void theNotificationsTapBringsTheMinimisedRoomBack() throws Exception {
        String roomId = openRoom(signedInAccount("夜猫房主"), "周末夜聊", "0");
        ActivityController<LivePlayActivity> room = enterFromDiscover(signedInAccount("听众小红"), "周末夜聊");
        room.get().onBackPressed();
        idle();
        tap(latestPopup().findViewById(R.id.iv_float));
        waitForStart(com.obdario.view.activity.MainTabActivity.class);
        org.robolectric.android.controller.ServiceController<com.obdario.audioroom.service.LiveAudioRoomService> service =
                Robolectric.buildService(com.obdario.audioroom.service.LiveAudioRoomService.class, new Intent()).create().startCommand(0, 1);
        org.robolectric.Shadows.shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(100011).contentIntent.send();
        ActivityController<LivePlayActivity> again = Robolectric.buildActivity(LivePlayActivity.class, waitForStart(LivePlayActivity.class)).setup();
        View screenAgain = again.get().getWindow().getDecorView();
        waitUntil(() -> ShownTexts.withText(screenAgain, "周末夜聊") != null && ShownTexts.withText(screenAgain, "夜猫房主") != null, "the room again");
        assertEquals("2", countOf(roomId));
        service.destroy();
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

    /** The popup window shown last (the room's close popup), its content. */
    private View latestPopup() {
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue("the close popup", popup != null && popup.isShowing());
        return popup.getContentView();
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
