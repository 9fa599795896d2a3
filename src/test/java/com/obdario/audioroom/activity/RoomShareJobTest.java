package com.obdario.audioroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obdario.R;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.standin.ShownTexts;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The room menu's jobs (live_content_menu: LiveMenuAudioRoomFragment with the menu the join gives
 * the caller's role), in a room entered from the discover tab: share (the share page with the
 * room's share_conf), the room's level (audio_room_level.php), its background (the owner's entry:
 * audio_room_bg_list.php, set_audio_room_bg.php) and invitations (the invite page: a contact
 * picked, audio_room_invite_friend.php).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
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

    /** A listener shares the room: the share page carries the room and its invitation. */
    @Test
    public void theRoomMenusShareEntryOpensTheRoomsSharePage() throws Exception {
        String[] owner = signedInAccount("分享房主");
        String roomId = openRoom(owner, "夜聊", "0");
        screen = enterFromDiscover(signedInAccount("分享观众"), "夜聊");
        tapMenuEntry(screen, "分享");
        Intent shared = waitForStart(LiveShareActivity.class);
        assertEquals(5, shared.getIntExtra("from", -1));
        assertEquals(roomId, shared.getStringExtra("share_roomid"));
        View page = Robolectric.buildActivity(LiveShareActivity.class, shared).setup().get().getWindow().getDecorView();
        assertNotNull(ShownTexts.withText(page, "邀请好友来夜聊"));
        picture(page, "audio-room-share");
    }

    /**
     * The owner's menu: the level dialog shows the room's level and experience (two visitors); the
     * background dialog offers three, a tap on the one in use changes nothing, a tap on another
     * sets it.
     */
    @Test
    public void theOwnerSeesTheLevelAndSetsTheBackground() throws Exception {
        String[] owner = signedInAccount("背景房主");
        String roomId = openRoom(owner, "星空房", "0");
        request(signedInAccount("路过的人"), "groupmessage/joinaudioroom", "roomid", roomId);
        screen = enterFromDiscover(owner, "星空房");
        tapMenuEntry(screen, "房间等级");
        View level = dialogShowing("Lv.1");
        assertNotNull(ShownTexts.withText(level, "经验20，还差80升级"));
        picture(level, "audio-room-level");
        ShadowDialog.getLatestDialog().dismiss();

        tapMenuEntry(screen, "房间背景");
        waitUntil(() -> backgrounds() != null, "the background dialog");
        View offered = backgrounds().getDialog().getWindow().getDecorView();
        waitUntil(() -> ShownTexts.listed(offered).containsAll(List.of("星空", "夜海", "暮色")), "the backgrounds");
        picture(offered, "audio-room-backgrounds");
        tap(rowPart(offered, "星空", R.id.rl_bg_item));   // the one in use
        assertEquals("1", inUse(owner, roomId));
        tap(rowPart(offered, "夜海", R.id.rl_bg_item));
        waitForToast("设置成功");
        assertEquals("2", inUse(owner, roomId));

    }

    /**
     * The listener invites a followed user from the menu's invite page: a tap on the invite button
     * with nobody picked asks for a user; the followed user picked and invited, the server keeps
     * the invitation and the page closes.
     */
    @Test
    public void aListenerInvitesAFollowedUser() throws Exception {
        String[] owner = signedInAccount("邀请房主");
        String roomId = openRoom(owner, "交友房", "0");
        String[] me = signedInAccount("爱邀请");
        String[] friend = signedInAccount("小蓝");
        request(me, "friend/addfollow", "userid", friend[0]);
        screen = enterFromDiscover(me, "交友房");
        tapMenuEntry(screen, "邀请好友");
        Intent invite = waitForStart(LiveAudioRoomInviteActivity.class);
        ActivityController<LiveAudioRoomInviteActivity> page = Robolectric.buildActivity(LiveAudioRoomInviteActivity.class, invite).setup();
        View shown = page.get().getWindow().getDecorView();
        tapText(shown, "关注");
        ShownTexts.slide(shown);
        tap(page.get().findViewById(R.id.btn_invite));
        waitForToast("请选择用户");
        waitUntil(() -> ShownTexts.listed(shown).contains("小蓝"), "the followed user");
        picture(shown, "audio-room-invite");
        View row = rowPart(shown, "小蓝", R.id.rel_item_layout);
        tap(row);   // the followed user's row
        tap(page.get().findViewById(R.id.btn_invite));
        waitForToast("邀请已发送");
        assertTrue(page.get().isFinishing());
        JSONObject kept = backend.roomInvitations().get(0);
        assertEquals(roomId, kept.getString("roomid"));
        assertEquals(friend[0], kept.getString("to"));
    }

    private DialogFragment backgrounds() {
        Fragment dialog = screen.get().getSupportFragmentManager().findFragmentByTag("LiveAudioRoomBgDialog");
        return dialog instanceof DialogFragment && ((DialogFragment) dialog).getDialog() != null ? (DialogFragment) dialog : null;
    }

    /** The background the server marks in use for the room. */
    private static String inUse(String[] account, String roomId) throws Exception {
        JSONArray list = request(account, "groupmessage/audio_room_bg_list", "roomid", roomId).getJSONObject("data").getJSONArray("room_bg_list");
        for (int i = 0; i < list.length(); i++) {
            if ("1".equals(list.getJSONObject(i).getString("in_use"))) {
                return list.getJSONObject(i).getString("bg_id");
            }
        }
        return null;
    }
}
