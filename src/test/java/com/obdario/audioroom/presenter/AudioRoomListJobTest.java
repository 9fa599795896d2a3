package com.obdario.audioroom.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.audioroom.model.result.LiveAudioRoomListResult;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.live.activity.LivePlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The job "the audio room list": a tab of the hall (LiveAudioRoomListFragment, named by its
 * KEY_LIVE_NAME) asks its presenter for a page of rooms (AudioRoomPresenterImpl.onRoomActionResult,
 * get_audio_room_list.php) and shows what comes back; a tap on a room opens the room's link
 * (ConfigResponseParser.openUrl), which enters the room.
 *
 * The fragment itself cannot be inflated under Robolectric yet (its SmartRefreshLayout header
 * casts placeholder drawables to AnimationDrawable), so the presenter is driven here with the
 * view contract the fragment implements, exactly as the fragment calls it.
 */
public class AudioRoomListJobTest extends AudioRoomBackendTestBase {

    /** What the presenter hands to the view, as the fragment receives it. */
    private static class ListView implements LiveAudioRoomListCallback {
        LiveAudioRoomListResult loaded;
        int loadedOffset = -1;
        boolean empty;

        @Override
        public void setPresenter(AudioRoomCallback presenter) {
        }

        @Override
        public void onRoomListEmpty() {
            empty = true;
        }

        @Override
        public void onRoomListLoaded(LiveAudioRoomListResult result, int offset) {
            loaded = result;
            loadedOffset = offset;
        }
    }

    /** The first page of a tab holds that tab's open rooms, newest first, each with its people and link. */
    @Test
    public void aTabListsItsOpenRoomsWithTheirPeople() throws Exception {
        String[] owner = signedInAccount("房主");
        String older = openRoom(owner, "夜聊", "0");
        String newer = openRoom(owner, "唱歌", "0");
        String otherTab = openRoom(owner, "交友", "1");
        String[] me = signedInAccount("我");
        useSession(me);

        ListView view = new ListView();
        new AudioRoomPresenterImpl(view).onRoomActionResult("0", 0, "1");
        waitUntil(() -> view.loaded != null || view.empty, "the room list");

        assertFalse(view.empty);
        assertEquals(0, view.loadedOffset);
        List<AudioRoomListBean> rooms = view.loaded.getData().getList();
        assertEquals(2, rooms.size());
        assertEquals(newer, rooms.get(0).getRoomid());
        assertEquals("唱歌", rooms.get(0).getRoom_name());
        assertEquals(older, rooms.get(1).getRoomid());
        assertEquals("1", rooms.get(1).getRoom_people_num());
        assertEquals("obdario://audio_room_live?roomid=" + older + "&room_type=0", rooms.get(1).getTag());
        for (AudioRoomListBean room : rooms) {
            assertFalse("a room of another tab", otherTab.equals(room.getRoomid()));
        }
    }

    /**
     * A tap on a room opens its link (the fragment's item click): the room screen starts in its
     * audio room mode with the room's id where LivePlayActivity reads it ("liveRoomId").
     */
    @Test
    public void aTappedRoomOpensTheAudioRoomScreen() throws Exception {
        String[] owner = signedInAccount("房主");
        String roomId = openRoom(owner, "夜聊", "hot");
        useSession(signedInAccount("我"));
        String tag = listedRoom(roomId).getString("tag");

        Activity hall = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ConfigResponseParser.openUrl(tag, hall));

        Intent next = shadowOf(hall).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        assertEquals(LivePlayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isAudioRoomMode", false));
        assertEquals(roomId, next.getStringExtra("liveRoomId"));
    }
}
