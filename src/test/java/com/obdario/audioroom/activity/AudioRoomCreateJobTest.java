package com.obdario.audioroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obdario.R;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.audioroom.task.AudioRoomInitTask;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.standin.ShownTexts;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The job "create a voice room": with the start configuration read (its voice room tabs), the voice room list's create button (LiveAudioRoomListActivity,
 * shown with the link that the list's create_room gives) opens the link, whose room setup
 * (AudioRoomInitTask, audio_room_init.php) opens LiveAudioRoomInitActivity; there the name is
 * typed and the room opened (create_audio_room.php), and the room screen starts in its audio room
 * mode.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class AudioRoomCreateJobTest extends AudioRoomBackendTestBase {

    @Test
    public void theListsCreateButtonOpensTheSetupAndTheNamedRoomOpens() throws Exception {
        String[] owner = signedInAccount("夜猫");
        useSession(owner);
        UserLoginBiz.applyServerConfig();
        LiveAudioRoomListActivity list = Robolectric.buildActivity(LiveAudioRoomListActivity.class).setup().get();
        View create = list.findViewById(R.id.create_layout);
        waitUntil(() -> create.getVisibility() == View.VISIBLE && create.getTag() != null, "the create button");
        ShownTexts.tap(create);
        Intent setup = waitForStart(LiveAudioRoomInitActivity.class);
        assertEquals("3", setup.getStringExtra("live_model"));

        LiveAudioRoomInitActivity screen = Robolectric.buildActivity(LiveAudioRoomInitActivity.class, setup).setup().get();
        EditText name = screen.findViewById(R.id.nameEdit);
        assertEquals("夜猫", name.getText().toString());
        // a one-letter name is refused by the setup's rule, and nothing is opened
        int before = rooms().length();
        name.setText("夜");
        ShownTexts.tap(screen.findViewById(R.id.submitButton));
        waitForToast("房间名至少2个字");
        assertEquals(before, rooms().length());

        name.setText("夜聊房");
        ShownTexts.tap(screen.findViewById(R.id.submitButton));
        waitForToast("创建成功");
        Intent room = waitForStart(LivePlayActivity.class);
        assertTrue(room.getBooleanExtra("isAudioRoomMode", false));
        JSONObject listed = listedRoom(room.getStringExtra("liveRoomId"));
        assertEquals("夜聊房", listed.getString("room_name"));

        // the owner of an open room is sent back to it instead of a second setup
        AudioRoomInitTask.isFetching = false;
        ShownTexts.tap(create);
        Intent back = waitForStart(LivePlayActivity.class);
        assertEquals(listed.getString("roomid"), back.getStringExtra("liveRoomId"));
        assertNull(nextStartOf(LiveAudioRoomInitActivity.class));
    }

    @Test
    public void anAuctionRoomOpensInSaleMode() throws Exception {
        useSession(signedInAccount("拍卖师"));
        UserLoginBiz.applyServerConfig();
        LiveAudioRoomListActivity list = Robolectric.buildActivity(LiveAudioRoomListActivity.class).setup().get();
        View create = list.findViewById(R.id.create_layout);
        waitUntil(() -> create.getVisibility() == View.VISIBLE && create.getTag() != null, "the create button");
        AudioRoomInitTask.isFetching = false;
        ShownTexts.tap(create);
        ActivityController<LiveAudioRoomInitActivity> setup = Robolectric.buildActivity(LiveAudioRoomInitActivity.class, waitForStart(LiveAudioRoomInitActivity.class)).setup();
        androidx.recyclerview.widget.RecyclerView scenes = setup.get().findViewById(R.id.sceneRecycler);
        idle();
        ShownTexts.tap(scenes.getChildAt(1));
        ((EditText) setup.get().findViewById(R.id.nameEdit)).setText("唱歌房");
        ShownTexts.tap(setup.get().findViewById(R.id.submitButton));
        Intent room = waitForStart(LivePlayActivity.class);
        assertTrue(room.getBooleanExtra("isSaleMode", false));
        assertEquals("1", listedRoom(room.getStringExtra("liveRoomId")).getString("room_type"));
    }

    private static JSONArray rooms() throws Exception {
        return request(null, "groupmessage/get_audio_room_list", "room_type", "").getJSONObject("data").getJSONArray("list");
    }
}
