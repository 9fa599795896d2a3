package com.obdario.audioroom.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obdario.R;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.standin.ShownTexts;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * The voice room's PK (issue 91): its entry on the room's bottom bar (live_content_create_pk, shown for a role whose
 * menu of the join holds "pk", its red dot as toolbar_show_red_list says) opens the PK choice (pk_type_check.php:
 * LiveAudioRoomPkPlayDialog's 站内PK, 跨房PK and the rank's icon).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class InRoomPkJobTest extends AudioRoomBackendTestBase {

    private ActivityController<LivePlayActivity> screen;

    @After
    public void leave() {
        LiveAudioRoomController.getInstance().exitRoom();
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        idle();
    }

    /**
     * A member of another's room sees no PK entry; the owner of a room sees it, with its red dot, and its tap opens the
     * PK choice: 站内PK and 跨房PK (one other room open).
     */
    @Test
    public void theOwnersPkEntryOpensThePkChoice() throws Exception {
        String[] owner = signedInAccount("PK房主");
        openRoom(owner, "PK夜场", "0");
        openRoom(signedInAccount("邻房主"), "邻家房", "0");
        screen = enterFromDiscover(signedInAccount("PK听众"), "PK夜场");
        assertFalse("a member's room shows no PK entry", pkEntry().isShown());
        leave();

        screen = enterFromDiscover(owner, "PK夜场");
        View entry = pkEntry();
        waitUntil(entry::isShown, "the owner's PK entry");
        assertInsideTheWindow(entry);
        assertNotNull("its red dot", entry.getForeground());
        picture(screen.get(), "audio-room-pk-entry");
        tap(entry);
        View choice = dialogShowing("选择PK玩法");
        assertInsideTheWindow(ShownTexts.withText(choice, "站内PK"));
        assertInsideTheWindow(ShownTexts.withText(choice, "跨房PK"));
        assertInsideTheWindow(ShownTexts.withText(choice, "1个房间在线，邀请其他房间PK"));
        assertInsideTheWindow(choice.findViewById(R.id.outside_pk_rank));
        picture(choice, "audio-room-pk-choice");
    }

    /**
     * The owner's 站内PK: the setting shows the room's length (5分钟); its length row opens the picker, whose cancel (its
     * title) keeps it; the picker's next length (10分钟) confirmed is kept by the server and shown, and 开始PK starts the
     * PK: the server holds the room's PK of 10 minutes (pk_data's pk_type "1").
     */
    @Test
    public void theOwnerSetsAndStartsAnInsidePk() throws Exception {
        String[] owner = signedInAccount("站内房主");
        String roomId = openRoom(owner, "红蓝对垒", "0");
        screen = enterFromDiscover(owner, "红蓝对垒");
        View entry = pkEntry();
        waitUntil(entry::isShown, "the PK entry");
        tap(entry);
        tapText(dialogShowing("选择PK玩法"), "站内PK");
        View setting = dialogShowing("开始PK");
        assertInsideTheWindow(ShownTexts.withText(setting, "5分钟"));
        tap(setting.findViewById(R.id.time_layout));
        View picker = dialogShowing("选择对垒时长");
        tap(picker.findViewById(R.id.title_cancle));   // the picker's title, its cancel: the setting again, unchanged
        waitUntil(() -> setting.isShown(), "the setting again");
        assertInsideTheWindow(ShownTexts.withText(setting, "5分钟"));
        tap(setting.findViewById(R.id.time_layout));
        View wheel = dialogShowing("选择对垒时长");
        com.obdario.marry.activity.MarryProposalJobTest.tapTheNextValue(com.obdario.marry.activity.MarryProposalJobTest.wheels(wheel).get(0));
        picture(wheel, "audio-room-inside-pk-time");
        tap(wheel.findViewById(R.id.title_ok));
        waitForToast("PK时长已设为10分钟");
        waitUntil(() -> setting.isShown() && ShownTexts.withText(setting, "10分钟") != null, "the setting with 10分钟");
        picture(setting, "audio-room-inside-pk-setting");
        registerWithTheMessageServer(owner, "站内房主");
        tap(ShownTexts.withText(setting, "开始PK"));
        waitForToast("站内PK已开始");
        JSONObject pk = request(owner, "groupmessage/get_audio_room_users", "roomid", roomId).getJSONObject("data").getJSONObject("pk_data");
        assertEquals("1", pk.getString("pk_type"));
        assertEquals(600, pk.getLong("pk_end_time") - pk.getLong("pk_start_time"));
        // the room shows it at once (its start told by the message server, no wait for the room's next refresh)
        waitUntil(() -> insidePkShown(screen), "the 站内PK in the room");
        assertRunning(screen, "09:5");
        picture(screen.get(), "audio-room-inside-pk-running");
    }

    /**
     * A member in a room of a running 站内PK sees it; the owner's PK entry then opens its close
     * (LiveAudioRoomInsideClosePkDialog): its 取消 leaves the PK running; its 结束PK ends it: the server holds no PK, the
     * room's seats again in place of the PK, for the owner and for the member back in the room.
     */
    @Test
    public void theOwnersCloseEndsTheInsidePk() throws Exception {
        String[] owner = signedInAccount("收场房主");
        String roomId = openRoom(owner, "红蓝收场", "0");
        String[] member = signedInAccount("收场听众");
        assertEquals("站内PK已开始", request(owner, "groupmessage/create_pk_internal", "roomid", roomId, "min", "5").getString("content"));   // (started as above)
        screen = enterFromDiscover(member, "红蓝收场");
        waitUntil(() -> insidePkShown(screen), "the 站内PK in the member's room");
        assertRunning(screen, "04:");
        picture(screen.get(), "audio-room-inside-pk-member");
        leave();

        screen = enterFromDiscover(owner, "红蓝收场");
        waitUntil(() -> insidePkShown(screen), "the 站内PK in the room");
        tap(pkEntry());
        View ask = dialogShowing("确定提前结束本场站内PK吗？");
        picture(ask, "audio-room-inside-pk-close");
        tapText(ask, "取消");
        waitUntil(() -> !ask.isShown(), "the close gone");
        assertTrue(insidePkShown(screen));
        assertEquals("1", request(owner, "groupmessage/get_audio_room_users", "roomid", roomId).getJSONObject("data").getJSONObject("pk_data").getString("pk_type"));
        tap(pkEntry());
        tapText(dialogShowing("确定提前结束本场站内PK吗？", ask), "结束PK");
        waitUntil(() -> {
            try {
                return !request(owner, "groupmessage/get_audio_room_users", "roomid", roomId).getJSONObject("data").has("pk_data");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the PK ended on the server");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));   // the room's next refresh
        assertFalse(insidePkShown(screen));
        assertInsideTheWindow(screen.get().findViewById(R.id.view_mike_user_1));
        picture(screen.get(), "audio-room-inside-pk-ended");

        ActivityController<LivePlayActivity> owners = screen;   // (its room stays open while the member comes back)
        screen = enterFromDiscover(member, "红蓝收场");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertFalse(insidePkShown(screen));
        assertInsideTheWindow(screen.get().findViewById(R.id.view_mike_user_1));
        owners.pause().stop().destroy();
        request(owner, "groupmessage/exit_audio_room", "roomid", roomId, "scene", "playend");   // (the next test's choice counts no room of this one)
    }

    /** Whether the room shows its 站内PK view. */
    private static boolean insidePkShown(ActivityController<LivePlayActivity> room) {
        android.view.ViewGroup container = room.get().findViewById(R.id.layout_pk_inside_container);
        return container.isShown() && container.getChildCount() > 0;
    }

    /** The room's 站内PK inside the window: its countdown (starting so) and both sides' scores (0 to 0). */
    private static void assertRunning(ActivityController<LivePlayActivity> room, String countdown) {
        View pk = room.get().findViewById(R.id.layout_pk_inside_container);
        android.widget.TextView time = pk.findViewById(R.id.live_audio_room_pk_currtime);
        assertInsideTheWindow(time);
        assertTrue(String.valueOf(time.getText()), String.valueOf(time.getText()).startsWith(countdown));
        for (int side : new int[]{R.id.left_score_tv, R.id.red_score_tv}) {
            assertInsideTheWindow(pk.findViewById(side));
            assertEquals("0", String.valueOf(((android.widget.TextView) pk.findViewById(side)).getText()));
        }
    }

    /** The account's registration with the message server, as its login makes it (AudioRoomPkJobTest's). */
    private void registerWithTheMessageServer(String[] account, String name) throws Exception {
        useSession(account);
        com.dorrerel.tools.SharePreferenceHelp.getInstance(app).setStringValue("userid", account[0]);
        com.obdario.common.receiver.PushMessageReceiver.mPushMessageReceiver = null;
        com.obdario.control.init.ApplicationBase.initDorrerelSdk();
        com.obdario.control.init.ApplicationBase.instance.initAppServices();
        com.dorrerel.interfaces.DorrerelInterface.loginSip(name, account[1], account[0]);
        waitUntil(com.weilingkeji.sip.SipManager::isUserRegistered, "the registration with the message server");
    }

    private View pkEntry() {
        return screen.get().getContentFragment().getView().findViewById(R.id.live_content_create_pk);
    }
}
