package com.obdario.audioroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdario.R;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.audioroom.fragment.LiveMenuAudioRoomFragment;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.standin.ShownTexts;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The job "share a voice room": in the room screen (LivePlayActivity in its audio room mode), the
 * room menu (live_content_menu, LiveMenuAudioRoomFragment with the menu the join gave the caller's
 * role) holds the share entry, whose tap opens the share page (LiveShareActivity, from 5), which
 * takes the room's share (share_conf of joinaudioroom) from the join data and shows its title.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class RoomShareJobTest extends AudioRoomBackendTestBase {

    private ActivityController<LivePlayActivity> screen;

    @After
    public void leave() {
        LiveAudioRoomController.getInstance().exitRoom();
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        idle();
    }

    /** A viewer of one room and the owner of another share each room from its menu. */
    @Test
    public void theRoomMenusShareEntryOpensTheRoomsSharePage() throws Exception {
        String[] owner = signedInAccount("分享房主");
        String roomId = openRoom(owner, "夜聊", "hot");
        String[] viewer = signedInAccount("分享观众");
        String ownRoom = openRoom(viewer, "唱歌", "hot");
        try {
            useSession(viewer);
            Intent shared = shareFrom(roomId);
            assertEquals(5, shared.getIntExtra("from", -1));
            assertEquals(roomId, shared.getStringExtra("share_roomid"));
            assertEquals("邀请好友来夜聊", sharePageDesc(shared));
            assertEquals("2", listedRoom(roomId).getString("room_people_num"));

            LiveAudioRoomController.getInstance().exitRoom();
            screen.pause().stop().destroy();
            screen = null;
            idle();
            Intent sharedOwn = shareFrom(ownRoom);
            assertEquals(ownRoom, sharedOwn.getStringExtra("share_roomid"));
            assertEquals("邀请好友来唱歌", sharePageDesc(sharedOwn));
        } finally {
            request(owner, "groupmessage/exit_audio_room", "roomid", roomId, "scene", "playend");
            request(viewer, "groupmessage/exit_audio_room", "roomid", ownRoom, "scene", "playend");
        }
    }

    /** The room screen entered, its menu opened and the share entry tapped: the share page's Intent. */
    private Intent shareFrom(String roomId) throws Exception {
        Intent intent = new Intent(app, LivePlayActivity.class).putExtra("isAudioRoomMode", true).putExtra("liveRoomId", roomId);
        screen = Robolectric.buildActivity(LivePlayActivity.class, intent).setup();
        LivePlayActivity room = screen.get();
        waitUntil(() -> roomId.equals(LiveAudioRoomController.getInstance().getRoomId()) && LiveAudioRoomController.getInstance().getJoinData() != null, "the room joined");
        idle();
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(room.getContentFragment().getView().findViewById(R.id.live_content_menu)));
        idle();
        LiveMenuAudioRoomFragment menu = null;
        for (Fragment fragment : room.getContentFragment().getChildFragmentManager().getFragments()) {
            menu = fragment instanceof LiveMenuAudioRoomFragment ? (LiveMenuAudioRoomFragment) fragment : menu;
        }
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            menu = fragment instanceof LiveMenuAudioRoomFragment ? (LiveMenuAudioRoomFragment) fragment : menu;
        }
        assertNotNull("the room menu", menu);
        GridView grid = findGrid(menu.getView());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("share".equals(((LiveMenu) grid.getAdapter().getItem(i)).getKey())) {
                Thread.sleep(600);
                ShownTexts.tap(ShownTexts.scrolledTo(ShownTexts.row(grid, i)));   // the menu opens at the top of the scrolled bars
            }
        }
        Intent share = nextStartOf(LiveShareActivity.class);
        assertNotNull("the share page", share);
        return share;
    }

    private String sharePageDesc(Intent share) {
        LiveShareActivity page = Robolectric.buildActivity(LiveShareActivity.class, share).setup().get();
        return String.valueOf(texts(page.getWindow().getDecorView()));
    }

    private static String texts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && String.valueOf(((TextView) view).getText()).startsWith("邀请好友")) {
            return String.valueOf(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = texts(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
