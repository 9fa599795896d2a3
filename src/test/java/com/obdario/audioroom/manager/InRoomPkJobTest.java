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
 * The voice room's PK: its entry on the room's bottom bar (live_content_create_pk, shown for a role whose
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
     * A member in a room of a running 站内PK sees it, and himself, once on seat 1, on its red side's first seat by name (the
     * blue side's first seat its empty face); the owner's PK entry then opens its close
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
        // the member takes seat 1 (his application, the owner's invite): at the room's next refresh the PK's seats show
        // him by name on the red side's first seat, the blue side's first seat empty (its empty face, no avatar)
        assertEquals(0, request(member, "groupmessage/audio_room_applymic", "roomid", roomId, "position", "1").getInt("errno"));
        assertEquals(0, request(owner, "groupmessage/audio_room_invite_mic", "roomid", roomId, "position", "1", "userid", member[0]).getInt("errno"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));   // the room's next refresh
        View red = screen.get().findViewById(R.id.view_live_audio_room_inside_user_0);
        waitUntil(() -> ShownTexts.withText(red, "收场听众") != null, "the member on the PK's first seat");
        assertInsideTheWindow(ShownTexts.withText(red, "收场听众"));
        assertInsideTheWindow(red.findViewById(R.id.avatar_frame_view));
        View blue = screen.get().findViewById(R.id.view_live_audio_room_inside_user_4);
        assertInsideTheWindow(blue.findViewById(R.id.empty_layout));
        assertFalse(blue.findViewById(R.id.avatar_frame_view).isShown());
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

    /**
     * The PK rank (the PK choice's rank icon: get_audioroom_pk_ranklist.php): opened before the room's PKs, it gives the room
     * no place (no own row), and its close closes it; after two 跨房PKs between the rooms (甲 invites, 乙 accepts, 甲 ends
     * each), in which a listener's gifts went to each room's owner (城堡 520 in 乙's room, 跑车 99 in 甲's in each PK; a
     * rose in 甲's room between the PKs counts for none), the rank's top three show 乙's 520 first and 甲's 198 second, and
     * its own row 甲's place, name and score: 2, 甲的擂台, 198.
     */
    @Test
    public void thePkRankShowsTheRoomsScoresFromTheirPks() throws Exception {
        String[] a = signedInAccount("榜甲房主");
        String roomA = openRoom(a, "甲的擂台", "0");
        String[] b = signedInAccount("榜乙房主");
        String roomB = openRoom(b, "乙的擂台", "0");
        String[] fan = signedInAccount("榜单听众");
        assertEquals(0, request(fan, "im/sip_register").getInt("errno"));
        screen = enterFromDiscover(a, "甲的擂台");
        View before = openRank();
        assertEquals("the room has no place before its PKs", View.GONE, before.findViewById(R.id.cl_pk_container).getVisibility());
        picture(before, "audio-room-pk-rank-before");
        tap(before.findViewById(R.id.tv_close));
        waitUntil(() -> !before.isShown(), "the rank closed");

        for (int round = 0; round < 2; round++) {   // two PKs held, with gifts in both rooms
            assertEquals("已向乙的擂台发出PK邀请", request(a, "groupmessage/audio_room_invite_pk", "roomid", roomB).getString("content"));
            assertEquals("PK开始", request(b, "groupmessage/audio_room_accept_invite_pk", "from_roomid", roomA, "my_roomid", roomB).getString("content"));
            if (round == 0) {
                sendGift(fan, roomB, b, "3");   // 城堡, 520
            }
            sendGift(fan, roomA, a, "2");   // 跑车, 99
            assertEquals(0, request(a, "groupmessage/audio_room_pk_exit", "roomid", roomA).getInt("errno"));
            if (round == 0) {
                sendGift(fan, roomA, a, "1");   // a rose with no PK running
            }
        }

        View rank = openRank();
        View top = rank.findViewById(R.id.ll_view);
        waitUntil(() -> top != null && top.isShown(), "the rank's top three");
        android.widget.TextView first = top.findViewById(R.id.rank1_value_view);
        android.widget.TextView second = top.findViewById(R.id.rank2_value_view);
        assertEquals("520", String.valueOf(first.getText()));
        assertEquals("198", String.valueOf(second.getText()));
        assertInsideTheWindow(first);
        assertInsideTheWindow(second);
        assertInsideTheWindow(top.findViewById(R.id.rank1_avatar_view));
        View mine = rank.findViewById(R.id.cl_pk_container);
        for (int id : new int[]{R.id.tv_rank, R.id.tv_nick, R.id.tv_hotValue}) {
            assertInsideTheWindow(mine.findViewById(id));
        }
        assertEquals("2 甲的擂台 198", ((android.widget.TextView) mine.findViewById(R.id.tv_rank)).getText() + " "
                + ((android.widget.TextView) mine.findViewById(R.id.tv_nick)).getText() + " " + ((android.widget.TextView) mine.findViewById(R.id.tv_hotValue)).getText());
        org.json.JSONArray listed = request(a, "groupmessage/get_audioroom_pk_ranklist", "roomid", roomA).getJSONObject("data").getJSONArray("tab_list")
                .getJSONObject(0).getJSONArray("list");
        assertEquals(roomB, listed.getJSONObject(0).getString("roomid"));
        assertEquals(roomA, listed.getJSONObject(1).getString("roomid"));
        picture(rank, "audio-room-pk-rank");
        for (String[] room : new String[][]{{a[0], a[1], roomA}, {b[0], b[1], roomB}}) {   // (the class's PK choice counts the other open rooms)
            request(new String[]{room[0], room[1]}, "groupmessage/exit_audio_room", "roomid", room[2], "scene", "playend");
        }
    }

    /** The PK entry's choice, its rank icon: the rank's sheet once it shows its title. */
    private View openRank() throws Exception {
        View entry = pkEntry();
        waitUntil(entry::isShown, "the PK entry");
        tap(entry);
        View choice = dialogShowing("选择PK玩法");
        tap(choice.findViewById(R.id.outside_pk_rank));
        return dialogShowing("今日跨房PK榜 · 按PK中收礼金币", choice);
    }

    /** The gift sent in the room to its owner, as the room's gift message (im/sip_send, which the message server charges). */
    private static void sendGift(String[] from, String roomId, String[] to, String giftId) throws Exception {
        String message = new JSONObject().put("Message", new JSONObject().put("gift", new JSONObject().put("id", giftId))
                .put("Forward", new org.json.JSONArray().put(to[0])).toString()).put("filelength", 1).toString();
        assertEquals(0, request(from, "im/sip_send", "to", "roomchat_" + roomId, "type", "gift", "body",
                java.util.Base64.getEncoder().encodeToString(message.getBytes(java.nio.charset.StandardCharsets.UTF_8))).getInt("errno"));
    }
}
