package com.obdario.audioroom.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.audioroom.view.LiveAudioRoomSaleView;
import com.obdario.standin.ShownTexts;
import com.obdario.live.activity.LivePlayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The job "mic seats": in a room entered from the discover tab, a listener's tap on a free seat
 * (LiveAudioRoomUserView's click area) asks for the seat's mic queue (audio_room_applymic_list.php),
 * whose apply link (obdario://audio_room_mic_apply) applies (audio_room_applymic.php); a second tap
 * is refused; the listener minimises the room and waits. The host's tap on that seat opens its actions (audio_room_user_permission.php), whose
 * 邀请上麦 lists the applicants (audio_room_applymic_invite_userlist.php); the host picks the
 * listener and invites (audio_room_invite_mic.php): the listener takes the seat, on the host's
 * screen too. The host's tap on the seated listener opens the seat's card: its 闭麦 closes the
 * listener's mic (the listener's seat shows it), its 踢出房间 puts the listener out (refused entry).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MicSeatJobTest extends AudioRoomBackendTestBase {

    private final LiveAudioRoomController rooms = LiveAudioRoomController.getInstance();

    @After
    public void leaveWhateverRoomIsOpen() {
        rooms.exitRoom();
        idle();
    }

    @Test
    public void aListenerAppliesForASeatAndTheHostSeatsThem() throws Exception {
        String[] owner = signedInAccount("麦序房主");
        String roomId = openRoom(owner, "唱歌房", "0");
        String[] me = signedInAccount("麦霸");
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ActivityController<LivePlayActivity> room = enterFromDiscover(me, "唱歌房");
        View seat = seat(room, R.id.view_mike_user_1);
        tap(seat.findViewById(R.id.linear_click_container));
        waitForToast("已申请上麦，请等待房主同意");
        // tapped again: refused, the queue keeps one place
        tap(seat.findViewById(R.id.linear_click_container));
        waitForToast("你已在麦序中");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));   // the room's next refresh: the seat shows the wait
        waitUntil(() -> ShownTexts.withText(seat, "等待上麦") != null, "the applied seat");
        picture(room.get(), "audio-room-seat-applied");
        JSONArray queue = request(owner, "groupmessage/audio_room_applymic_list", "roomid", roomId, "position", "1").getJSONObject("data").getJSONArray("userlist");
        assertEquals(1, queue.length());
        // the listener minimises the room (back, the popup's float button): still in the room, waiting
        room.get().onBackPressed();
        idle();
        tap(org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_float));

        ActivityController<LivePlayActivity> host = enterFromDiscover(owner, "唱歌房");
        tap(seat(host, R.id.view_mike_user_1).findViewById(R.id.linear_click_container));
        View actions = dialogShowing("邀请上麦");
        picture(actions, "audio-room-seat-actions");
        tapText(actions, "邀请上麦");
        View applicants = dialogShowing("邀请上麦", actions);
        waitUntil(() -> ShownTexts.listed(applicants).contains("麦霸"), "the listener among the applicants");
        picture(applicants, "audio-room-seat-applicants");
        tap(applicants.findViewById(R.id.submit_invite));   // nobody picked yet
        waitForToast("请选择用户");
        tapText(applicants, "麦霸");
        tap(applicants.findViewById(R.id.submit_invite));
        waitForToast("已同意上麦");
        assertEquals(me[0], request(owner, "groupmessage/get_audio_room_users", "roomid", roomId).getJSONObject("data")
                .getJSONArray("mike_userlist").getJSONObject(0).getString("userid"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));   // the room's next refresh
        View hostSeat = seat(host, R.id.view_mike_user_1);
        waitUntil(() -> ShownTexts.withText(hostSeat, "麦霸") != null, "the listener on the seat");
        picture(host.get(), "audio-room-seat-taken");

        // the host's tap on the seated listener: the seat's card, whose 闭麦 closes the listener's mic
        tap(seat(host, R.id.view_mike_user_1).findViewById(R.id.linear_click_container));
        View card = dialogShowing("踢出房间", applicants);
        picture(card, "audio-room-seat-card");
        tapText(card, "闭麦");
        waitForToast("已闭麦");
        assertEquals("0", seated(owner, roomId).getString("mike_status"));
        // the listener's room: its seat shows the closed mic
        ActivityController<LivePlayActivity> mine = enterFromDiscover(me, "唱歌房");
        View mySeat = seat(mine, R.id.view_mike_user_1);
        waitUntil(() -> ShownTexts.withText(mySeat, "麦霸") != null && mySeat.findViewById(R.id.image_mic_status).isShown(), "the closed mic on the listener's seat");
        assertInsideTheWindow(mySeat.findViewById(R.id.image_mic_status));
        picture(mine.get(), "audio-room-seat-muted");

        // the host's card again: 踢出房间 puts the listener out; the listener's next entry is refused
        ActivityController<LivePlayActivity> hostAgain = enterFromDiscover(owner, "唱歌房");
        tap(seat(hostAgain, R.id.view_mike_user_1).findViewById(R.id.linear_click_container));
        View cardAgain = dialogShowing("踢出房间", card);
        assertTrue("muted: no 闭麦 again", ShownTexts.withText(cardAgain, "闭麦") == null);
        tapText(cardAgain, "踢出房间");
        waitForToast("已踢出房间");
        assertTrue(!seated(owner, roomId).has("userid"));
        ActivityController<LivePlayActivity> refused = Robolectric.buildActivity(LivePlayActivity.class, tapRoomFromDiscover(me, "唱歌房")).setup();
        waitForToast("你已被踢出房间");
        assertTrue(refused.get().isFinishing());
        hostAgain.pause().stop().destroy();
    }

    /** Seat 1 as the stand-in holds it. */
    private static JSONObject seated(String[] account, String roomId) throws Exception {
        return request(account, "groupmessage/get_audio_room_users", "roomid", roomId).getJSONObject("data").getJSONArray("mike_userlist").getJSONObject(0);
    }

    /** The room screen's seat, as a user sees it. */
    private static View seat(ActivityController<LivePlayActivity> room, int id) {
        return room.get().getContentFragment().getView().findViewById(id);
    }

    /** The seat-name dialog shows a saved name of four characters whole when the seat allows six (text_max_limit). */
    @Test
    public void theSeatNameDialogKeepsANameWithinTheSeatsLimit() {
        com.obdario.audioroom.view.dialog.LiveAudioRoomMicNameDialog dialog = new com.obdario.audioroom.view.dialog.LiveAudioRoomMicNameDialog(
                Robolectric.buildActivity(android.app.Activity.class).setup().get());
        com.obdario.audioroom.model.AudioRoomMicInfoBean seat = new com.obdario.audioroom.model.AudioRoomMicInfoBean();
        seat.setPosition_name("主持人位");
        seat.setText_max_limit("6");
        seat.setToast("最多6个字");
        dialog.bindMicInfo("1", seat);
        dialog.show();
        assertEquals("主持人位", ((TextView) dialog.findViewById(R.id.edit_name)).getText().toString());
    }

    /** The host's mic management list, open while the room's screen is recreated, closes and takes no crash with it. */
    @Test
    public void theMicManagementListClosesWhenTheScreenIsRecreated() {
        ActivityController<androidx.fragment.app.FragmentActivity> screen = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        com.obdario.audioroom.view.dialog.LiveAudioRoomMicManagerListDialog.showDialog(screen.get().getSupportFragmentManager(), new com.google.gson.Gson().fromJson(
                "{\"tab_list\":[{\"key\":\"mike_position\",\"name\":\"mike_position\"},{\"key\":\"applymic\",\"name\":\"applymic\"}]}",
                com.obdario.audioroom.model.AudioRoomMicManagerBean.class), "1");
        idle();
        screen.recreate();
        idle();
        assertEquals(0, screen.get().getSupportFragmentManager().getFragments().size());
    }

    /**
     * The job "auction": a room made with the 拍卖 scene (room_type "1") opens with isSaleMode, as
     * the create screen opens it; its first member after the owner is on the sale seat. The sale
     * view's raise button (add_price_layout, its words 加价 and +10 from the room's price_increase, tapped through the
     * window; LiveAudioRoomSaleView.sendAddPrice) bids the top bid
     * plus the raise gift's price (audio_room_auction_offer.php) and the bidder pays what its bid
     * adds; tapped again before the room shows the new top bid, the same bid is refused. The top
     * bid makes the bidder's relationship with the guest, which the room menu's 拍卖关系 shows; the guest, the top bid
 * and the raise show on one screen, the relationship's pair at the top of its page. The owner's own sale room reads
 * its line for the sale seat without a failure; its guest button shows the red dot once two members apply for the mic.
     */
    @Test
    public void aBidderRaisesTheTopBidOnTheSaleSeat() throws Exception {
        String[] owner = signedInAccount("拍卖主持");
        String roomId = openRoom(owner, "拍卖房", "1");
        String[] guest = signedInAccount("嘉宾");
        String[] rival = signedInAccount("对手");
        String[] me = signedInAccount("竞拍人");
        ActivityController<LivePlayActivity> screen = null;
        try {
            request(guest, "groupmessage/joinaudioroom", "roomid", roomId);
            request(rival, "groupmessage/joinaudioroom", "roomid", roomId);
            assertEquals(0, offer(rival, roomId, guest[0], "10", "").getInt("errno"));
            screen = enterFromDiscover(me, "拍卖房");
            LiveAudioRoomSaleView sale = screen.get().getContentFragment().getAudioRoomSaleView();
            TextView highest = sale.findViewById(R.id.max_auction_price_text);
            waitUntil(() -> "10".contentEquals(highest.getText()), "the rival's bid on the sale seat");
            View raise = sale.findViewById(R.id.add_price_layout);
            // the raise with its words on entry, inside the window above the room's bottom bar: a finger's tap reaches it
            for (String word : new String[]{"加价", "+10"}) {
                assertInsideTheWindow(ShownTexts.withText(raise, word));
            }
            press(raise);
            waitForToast("出价成功");
            assertEquals(980, coinsOf(me));

            // tapped again before the room shows the new top bid: the same bid, refused, nothing paid
            press(raise);
            waitForToast("出价需高于当前最高价20");
            assertEquals(980, coinsOf(me));

            // the rival raises with a car; after the room's next refresh (6 s) the screen shows it and a raise outbids it
            assertEquals(0, offer(rival, roomId, guest[0], "20", "2").getInt("errno"));
            assertEquals(1000 - 119, coinsOf(rival));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            waitUntil(() -> "119".contentEquals(highest.getText()), "the rival's raise on the sale seat");
            // the guest on the sale seat, the top bid and the raise, on one screen
            for (View shown : new View[]{ShownTexts.withText(sale, "嘉宾"), highest, raise}) {
                assertInsideTheWindow(shown);
            }
            picture(screen.get(), "audio-room-sale");
            press(raise);
            waitUntil(() -> coinsOf(me) == 1000 - 129, "the second raise paid for");
            JSONObject end = request(owner, "groupmessage/check_audio_room_guest_auction_end", "roomid", roomId).getJSONObject("data");
            assertEquals(me[0], end.getString("bidder_userid"));
            assertEquals("129", end.getString("bidder_price"));

            // the relationship the top bid makes, from the room menu's 拍卖关系 (user_auction_relation.php)
            tapMenuEntry(screen, "拍卖关系");
            View relations = Robolectric.buildActivity(com.obdario.audioroom.activity.LiveAudioRoomSaleRelationshipActivity.class,
                    waitForStart(com.obdario.audioroom.activity.LiveAudioRoomSaleRelationshipActivity.class)).setup().get().getWindow().getDecorView();
            waitUntil(() -> ShownTexts.withText(relations, "嘉宾") != null, "the guest of the relationship");
            assertTrue(ShownTexts.texts(relations).containsAll(java.util.List.of("竞拍人的拍卖关系", "竞拍人", "129")));
            View pair = relations.findViewById(R.id.target_user_name);   // the pair under the page's title
            assertTrue("嘉宾".contentEquals(((TextView) pair).getText()));
            assertInsideTheWindow(pair);
            assertInsideTheWindow(relations.findViewById(R.id.user_name));
            picture(relations, "audio-room-relationships");

            // the owner in its own sale room: its counts of the line for the sale seat (audio_room_guest_apply_list) and of the
            // mic's applicants (audio_room_mike_position_list) are read, no 请求失败 (both counts set the guest button's one dot)
            org.robolectric.shadows.ShadowToast.reset();
            ownersGuestButton(owner, "拍卖房");
            org.junit.Assert.assertNotEquals("请求失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // two members apply for the mic (and the sale seat: the dot shows the later of its two counts): the owner, entering again,
            // sees the red dot on its guest button
            for (String[] applicant : new String[][]{guest, rival}) {
                assertEquals(0, request(applicant, "groupmessage/audio_room_applymic", "roomid", roomId, "position", "1").getInt("errno"));
                request(applicant, "groupmessage/audio_room_guest_apply", "roomid", roomId);
            }
            assertEquals(2, request(owner, "groupmessage/audio_room_mike_position_list", "roomid", roomId).getJSONObject("data")
                    .getJSONObject("applymic").getJSONArray("userlist").length());
            View dot = ownersGuestButton(owner, "拍卖房").findViewById(R.id.guest_red_dot);
            waitUntil(dot::isShown, "the red dot of the mic's two applicants");
            assertInsideTheWindow(dot);
            picture(dot, "audio-room-sale-host");
        } finally {
            rooms.exitRoom();
            if (screen != null) {
                screen.pause().stop().destroy();
            }
            request(owner, "groupmessage/exit_audio_room", "roomid", roomId, "scene", "playend");
        }
    }

    /**
     * The job "apply for sale": the sale view's 申请上拍 (guest_operate_button over the raise's row) opens its link,
     * obdario://audio_room_apply_sale, and no bid. Two members have applied (audio_room_guest_apply, as the form's submit
     * sends it): the line holds them in order, the first shows on the sale seat's wait view; the second, tapping 申请上拍
     * again, is told its place. The owner's tap stops on the first layout of the form that the apply page
     * (audio_room_guest_apply_page) fills, LiveAudioRoomApplySaleNewDialog, never drawn: its relation-type chips take their
     * text colours from hidden strings (Color.parseColor(""), StringIndexOutOfBoundsException).
     */
    @Test
    public void theApplyForSaleButtonOpensTheFormAndBidsNothing() throws Exception {
        String[] owner = signedInAccount("上拍主持");
        String roomId = openRoom(owner, "上拍房", "1");
        String[] guest = signedInAccount("台上嘉宾");
        String[] first = signedInAccount("申请甲");
        String[] second = signedInAccount("申请乙");
        for (String[] member : new String[][]{guest, first, second}) {
            request(member, "groupmessage/joinaudioroom", "roomid", roomId);
        }
        assertEquals(0, offer(second, roomId, guest[0], "10", "").getInt("errno"));   // the top bid: the raise below 申请上拍 would bid
        for (String[] member : new String[][]{first, second}) {
            assertEquals(0, request(member, "groupmessage/audio_room_guest_apply", "roomid", roomId, "relation_type", "1", "gift_id", "1", "price", "10").getInt("errno"));
        }
        JSONArray line = request(owner, "groupmessage/audio_room_guest_apply_list", "roomid", roomId).getJSONObject("data").getJSONArray("userlist");
        assertEquals(first[0] + second[0], line.getJSONObject(0).getString("userid") + line.getJSONObject(1).getString("userid"));
        LiveAudioRoomSaleView mine = enterFromDiscover(second, "上拍房").get().getContentFragment().getAudioRoomSaleView();
        waitUntil(() -> ShownTexts.withText(mine.findViewById(R.id.guest_operate_button), "申请上拍") != null, "the member's 申请上拍");
        press(ShownTexts.withText(mine, "申请上拍"));
        waitForToast("你已申请上拍，排在第2位");
        assertEquals(990, coinsOf(second));
        View next = mine.findViewById(R.id.wait_view);
        waitUntil(() -> ShownTexts.withText(next, "下一位：申请甲") != null, "the first applicant on the wait seat");
        assertInsideTheWindow(ShownTexts.withText(ShownTexts.scrolledTo(next), "下一位：申请甲"));
        picture(next, "audio-room-sale-apply");

        // the owner's tap on 申请上拍: the apply page fills the form, whose relation-type chips stop it (hidden colours)
        View sale = ownersGuestButton(owner, "上拍房");
        RuntimeException stop = org.junit.Assert.assertThrows(RuntimeException.class, () -> {
            press(ShownTexts.withText(sale.findViewById(R.id.guest_operate_button), "申请上拍"));
            dialogShowing("申请上拍");
        });
        String where = android.util.Log.getStackTraceString(stop);
        assertTrue(where, where.contains("StringIndexOutOfBoundsException") && where.contains("Color.parseColor")
                && where.contains("LiveAudioRoomApplySaleModelTypeAdapterNew.convert(LiveAudioRoomApplySaleModelTypeAdapterNew.java:66)"));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.obdario.audioroom.view.dialog.LiveAudioRoomApplySaleNewDialog);
        assertEquals(1000, coinsOf(owner));
        assertEquals(second[0], request(owner, "groupmessage/check_audio_room_guest_auction_end", "roomid", roomId).getJSONObject("data").getString("bidder_userid"));
    }

    /**
     * The job "a relationship's details": the top bidder on 嘉宾甲's sale seat opens the room menu's 拍卖关系, the pair on
     * top of the page; a finger there opens its details (user_auction_relation_detail: both names); its 置顶 pins it
     * (user_auction_relation_settop), its more button's 隐藏关系 hides it (_conceal: the server marks it hidden); a bid on
     * 嘉宾乙's seat makes a second, and 甲's 解除关系 (_relieve) ends the first: the page then shows 嘉宾乙 on top, whose
     * 解除关系 leaves the page without a pair. (One relationship at a time: the page's list rows parse hidden colour
     * strings.) The harmless mistake: the more button's choices closed by a tap beside them, which changes nothing.
     */
    @Test
    public void aRelationshipsDetailsPinHideAndEndIt() throws Exception {
        String[] me = signedInAccount("关系人");
        String[][] owners = {signedInAccount("甲房主"), signedInAccount("乙房主")};
        String[] rooms2 = {openRoom(owners[0], "关系甲房", "1"), openRoom(owners[1], "关系乙房", "1")};
        String[][] guests = {signedInAccount("嘉宾甲"), signedInAccount("嘉宾乙")};
        ActivityController<LivePlayActivity> screen = null;
        try {
            for (int i = 0; i < 2; i++) {
                request(guests[i], "groupmessage/joinaudioroom", "roomid", rooms2[i]);
            }
            assertEquals(0, offer(me, rooms2[0], guests[0][0], "30", "").getInt("errno"));
            screen = enterFromDiscover(me, "关系甲房");
            tapMenuEntry(screen, "拍卖关系");
            android.app.Activity page = Robolectric.buildActivity(com.obdario.audioroom.activity.LiveAudioRoomSaleRelationshipActivity.class,
                    waitForStart(com.obdario.audioroom.activity.LiveAudioRoomSaleRelationshipActivity.class)).setup().get();
            View relations = page.getWindow().getDecorView();
            TextView top = relations.findViewById(R.id.target_user_name);
            waitUntil(() -> "嘉宾甲".contentEquals(top.getText()), "嘉宾甲 on top");

            View details = openDetails(relations, "嘉宾甲");
            assertInsideTheWindow(ShownTexts.withText(details, "嘉宾甲"));
            assertInsideTheWindow(ShownTexts.withText(details, "关系人"));
            picture(details, "audio-room-relation-details");
            tap(ShownTexts.withText(details, "置顶"));
            waitForToast("置顶成功");
            assertEquals("嘉宾甲", top.getText().toString());

            View more = openDetails(relations, "嘉宾甲").findViewById(R.id.more_iv);
            tap(more);
            View choices = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
            assertInsideTheWindow(ShownTexts.withText(choices, "隐藏关系"));
            picture(choices, "audio-room-relation-choices");
            org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().dismiss();   // the harmless mistake: closed without a choice
            idle();
            assertEquals("0", relationOf(me, "嘉宾甲").getString("is_conceal"));
            tap(more);
            press(ShownTexts.withText(org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView(), "隐藏关系"));
            waitForToast("已隐藏该关系");
            assertEquals("1", relationOf(me, "嘉宾甲").getString("is_conceal"));

            assertEquals(0, offer(me, rooms2[1], guests[1][0], "20", "").getInt("errno"));
            tap(openDetails(relations, "嘉宾甲").findViewById(R.id.more_iv));
            press(ShownTexts.withText(org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView(), "解除关系"));
            waitForToast("已解除关系");
            waitUntil(() -> "嘉宾乙".contentEquals(top.getText()), "嘉宾乙 on top once 嘉宾甲's relationship ended");
            assertInsideTheWindow(top);
            picture(page, "audio-room-relation-second");
            assertEquals(null, relationOf(me, "嘉宾甲"));

            tap(openDetails(relations, "嘉宾乙").findViewById(R.id.more_iv));
            press(ShownTexts.withText(org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView(), "解除关系"));
            waitForToast("已解除关系");
            View pair = relations.findViewById(R.id.conceal_top_click_layout);
            waitUntil(() -> !pair.isShown(), "the page without a pair");
            assertEquals(null, relationOf(me, "嘉宾乙"));
        } finally {
            rooms.exitRoom();
            if (screen != null) {
                screen.pause().stop().destroy();
            }
            for (int i = 0; i < 2; i++) {
                request(owners[i], "groupmessage/exit_audio_room", "roomid", rooms2[i], "scene", "playend");
            }
        }
    }

    /**
     * The job "end one's only relationship": the top bidder on 嘉宾丙's sale seat opens the room menu's 拍卖关系, the pair on
     * top; its details' more button's 解除关系 (_relieve) ends it: the page reloads (as after 置顶) and shows no pair. The
     * harmless mistake: the details closed by back first, which ends nothing.
     */
    @Test
    public void theOnlyRelationshipEndedLeavesThePage() throws Exception {
        String[] me = signedInAccount("解除人");
        String[] owner = signedInAccount("丙房主");
        String roomId = openRoom(owner, "关系丙房", "1");
        String[] guest = signedInAccount("嘉宾丙");
        ActivityController<LivePlayActivity> screen = null;
        try {
            request(guest, "groupmessage/joinaudioroom", "roomid", roomId);
            assertEquals(0, offer(me, roomId, guest[0], "40", "").getInt("errno"));
            screen = enterFromDiscover(me, "关系丙房");
            tapMenuEntry(screen, "拍卖关系");
            android.app.Activity page = Robolectric.buildActivity(com.obdario.audioroom.activity.LiveAudioRoomSaleRelationshipActivity.class,
                    waitForStart(com.obdario.audioroom.activity.LiveAudioRoomSaleRelationshipActivity.class)).setup().get();
            View relations = page.getWindow().getDecorView();
            TextView top = relations.findViewById(R.id.target_user_name);
            waitUntil(() -> "嘉宾丙".contentEquals(top.getText()), "嘉宾丙 on top");
            assertInsideTheWindow(top);
            openDetails(relations, "嘉宾丙");
            android.app.Dialog details = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            details.onBackPressed();   // the harmless mistake: closed by back, nothing ended
            idle();
            assertTrue(!details.isShowing());
            assertEquals("40", relationOf(me, "嘉宾丙").getString("price"));
            tap(openDetails(relations, "嘉宾丙").findViewById(R.id.more_iv));
            press(ShownTexts.withText(org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView(), "解除关系"));
            waitForToast("已解除关系");
            View pair = relations.findViewById(R.id.conceal_top_click_layout);
            waitUntil(() -> !pair.isShown() && ShownTexts.withText(relations, "嘉宾丙") == null, "the page without the pair");
            picture(page, "audio-room-relation-ended");
            assertEquals(null, relationOf(me, "嘉宾丙"));
            assertEquals(0, request(me, "groupmessage/user_auction_relation", "userid", me[0]).getJSONArray("conceal_list").length());
        } finally {
            rooms.exitRoom();
            if (screen != null) {
                screen.pause().stop().destroy();
            }
            request(owner, "groupmessage/exit_audio_room", "roomid", roomId, "scene", "playend");
        }
    }

    /** A finger on the relationship page's pair on top: its details dialog, once it shows the name. */
    private View openDetails(View page, String name) throws Exception {
        press(page.findViewById(R.id.conceal_top_click_layout));
        return dialogShowing(name);
    }

    /** The user's relationship with the user of that name as the server lists it (user_auction_relation), or null. */
    private static JSONObject relationOf(String[] user, String name) throws Exception {
        JSONObject all = request(user, "groupmessage/user_auction_relation", "userid", user[0]);
        JSONArray rows = all.getJSONArray("conceal_list").put(all.optJSONObject("conceal_top"));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && name.equals(row.getJSONObject("userinfo_to").getString("nickname"))) {
                return row;
            }
        }
        return null;
    }

    /** The owner enters its sale room (the room's counts read on entry): the sale view, its guest button's word inside the window. */
    private View ownersGuestButton(String[] owner, String room) throws Exception {
        View sale = enterFromDiscover(owner, room).get().getContentFragment().getAudioRoomSaleView();
        waitUntil(() -> ShownTexts.withText(sale.findViewById(R.id.guest_operate_button), "申请上拍") != null, "the owner's guest button");
        assertInsideTheWindow(ShownTexts.withText(sale, "申请上拍"));
        Thread.sleep(1500);
        idle();
        return sale;
    }

    /** A finger's tap on the view through its window (a view lying over it takes it), a moment after the last tap. */
    private void press(View view) throws InterruptedException {
        Thread.sleep(600);
        idle();
        ShownTexts.press(view, 50);
        idle();
    }

    private static JSONObject offer(String[] bidder, String roomId, String guestId, String price, String giftId) throws Exception {
        return request(bidder, "groupmessage/audio_room_auction_offer", "roomid", roomId, "nun", "1", "guest_id", guestId, "bidder_price", price, "add_gift_id", giftId);
    }

    private static int coinsOf(String[] account) {
        try {
            return request(account, "u/userinfo").getInt("gold");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
