package com.obdario.audioroom.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
        tap(ShownTexts.withText(setting, "开始PK"));
        waitForToast("站内PK已开始");
        JSONObject pk = request(owner, "groupmessage/get_audio_room_users", "roomid", roomId).getJSONObject("data").getJSONObject("pk_data");
        assertEquals("1", pk.getString("pk_type"));
        assertEquals(600, pk.getLong("pk_end_time") - pk.getLong("pk_start_time"));
    }

    private View pkEntry() {
        return screen.get().getContentFragment().getView().findViewById(R.id.live_content_create_pk);
    }
}
