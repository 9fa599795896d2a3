package com.obdario.mainlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.standin.ShownTexts;
import com.obdario.view.pager.BasePagerFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The live jobs from the main screen's live tab (直播, the live hall MainLiveActivity, which the start
 * configuration's button_tabs names "live_merge"): browsing the open rooms and watching one, going live,
 * a host's PK panel and share, the private live rooms.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class LiveHallJobTest extends AudioRoomBackendTestBase {

    /**
     * The job "browse live rooms" and "watch": the hall's 直播 tab lists the open rooms (getstreamlist.php);
     * each row shows its cover over its host's name; a tapped cover checks the room (check_live_status.php) and enters it with its ids, and the room's
     * follow (live_content_follow) follows its host (addfollow.php). Two rooms watched, each host followed;
     * the harmless mistake: the 语音房 tab first, which lists no room.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the viewer's room picture
    public void aRoomOfTheLiveTabIsWatchedAndItsHostFollowed() throws Exception {
        String[] first = signedInAccount("主播甲");
        String[] second = signedInAccount("主播乙");
        String firstRoom = openLive(first);
        String secondRoom = openLive(second);
        String[] viewer = signedInAccount("观众");
        try {
            letARouterStartFromThisApplication();
            com.obdario.mainlive.activity.MainLiveActivity hall = openTheLiveTab(viewer, "观众");
            View rooms = showTab(hall, "语音房");
            waitUntil(() -> ShownTexts.listed(rooms).contains("暂无房间"), "the empty voice room tab");
            // the selected tab's bold title on one line (it wrapped in its tab)
            android.widget.TextView selected = (android.widget.TextView) ShownTexts.withText(hall.getWindow().getDecorView(), "语音房");
            assertEquals(1, selected.getLineCount());
            // the tab's create entry, inside the window, is an icon: no word on it
            View create = hall.findViewById(com.obdario.R.id.create_container);
            assertTrue(create.isShown() && create.getGlobalVisibleRect(new android.graphics.Rect()) && create.getHeight() > 0);
            assertEquals(List.of(), ShownTexts.texts(create));
            assertEquals(null, ShownTexts.withText(hall.getWindow().getDecorView(), "create"));
            picture(hall, "job-live-hall-tabs");
            View live = showTab(hall, "直播");
            waitUntil(() -> ShownTexts.listed(live).containsAll(List.of("主播甲", "主播乙")), "the live rooms");
            // each room's row its cover over its host's name: both names read inside the window
            assertTrue("the hosts' names inside the window", seen(live, "主播甲") != null && seen(live, "主播乙") != null);
            picture(hall, "job-live-hall-rooms");

            for (String[] host : List.of(second, first)) {   // two rooms watched, each host followed from its room
                String hostName = host == first ? "主播甲" : "主播乙";
                shadowOf(app).clearNextStartedActivities();
                Thread.sleep(600);
                ShownTexts.tap(coverOf(live, hostName));
                Intent entered = waitForStart(LiveTypeManager.getInstance().getLivePlayClass());
                assertEquals(host == first ? firstRoom : secondRoom, entered.getStringExtra("liveRoomId"));
                assertEquals(host[0], entered.getStringExtra("liveAnchorId"));
                com.obdario.live.streaming.Fragment.ContentFragment page = watch(entered);
                View follow = page.getView().findViewById(com.obdario.R.id.live_content_follow);
                waitUntil(follow::isShown, "the room's follow");
                // the host's avatar and name are on the room's screen (no PK, no gift playing: their views take no room)
                View avatar = page.getView().findViewById(com.obdario.R.id.live_content_avatar);
                assertTrue(avatar.getGlobalVisibleRect(new android.graphics.Rect()) && avatar.getHeight() > 0);
                assertTrue(hostName + " inside the window", seen(page.getView(), hostName) != null);   // and the host's name beside it
                assertFalse("no random-PK card over the top bar", page.getView().findViewById(com.obdario.R.id.live_content_pk_random).isShown());
                com.obdario.me.view.MeTabJobTest.drawn(page.getActivity().getWindow().getDecorView(), "live-viewer-room");
                Thread.sleep(600);
                org.robolectric.shadows.ShadowToast.reset();
                ShownTexts.tap(ShownTexts.scrolledTo(ShownTexts.withText(page.getView(), "关注")));   // the follow, by its word
                waitForToast("关注成功");
                waitUntil(() -> !follow.isShown(), "the follow gone once followed");
                org.json.JSONArray followed = request(viewer, "live/get_all_follow_list", "offset", "0", "limit", "20").getJSONArray("data");
                assertEquals(host == second ? 1 : 2, followed.length());
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < followed.length(); i++) {
                    ids.add(followed.getJSONObject(i).getString("userid"));
                }
                assertTrue(ids.toString(), ids.contains(host[0]));
                page.getActivity().finish();
            }
        } finally {   // the rooms end, so that the next test's hosts are the only ones live
            request(first, "live/playend", "roomid", firstRoom);
            request(second, "live/playend", "roomid", secondRoom);
        }
    }

    /**
     * The job "chat in a room": the viewer enters a room from the 直播 tab, types a line in the room's chat input
     * (live_content_input) and sends it (发送): the line shows in the room's messages and the message server holds it
     * for the host; the host's answer shows there too, its line's card's @TA (the card's atText) begins the input with
     * the host's name (its avatar, the host's picture, seen; no 管理, its rows whole in the window), and the viewer's second line goes out with it. The viewer's
     * menu (live_content_menu) holds 连麦, which applies for the host's mic (close_pk_intercation.php, the host's
     * applymic_list) and shows the server's answer. The harmless mistake: 发送 with nothing typed, which sends
     * nothing. Muted by the host, the viewer's line is refused (你已被禁言); put out by the host, the viewer's
     * room closes, and the room, tapped again in the list, is refused.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the room's picture
    public void theViewerChatsInTheRoom() throws Exception {
        String[] host = signedInAccount("主播丑");
        String room = openLive(host);
        String[] viewer = signedInAccount("观众寅");
        try {
            // the host's avatar: a green picture in the object storage, made the host's by upimg
            java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
            android.graphics.Bitmap green = android.graphics.Bitmap.createBitmap(96, 96, android.graphics.Bitmap.Config.ARGB_8888);
            green.eraseColor(0xFF20A040);
            green.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
            javax.net.ssl.HttpsURLConnection put = (javax.net.ssl.HttpsURLConnection) new java.net.URL("https://oss." + backend.getBaseDomain() + "/avatar_194/l/" + host[0] + ".jpg").openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            put.getOutputStream().write(jpeg.toByteArray());
            assertEquals(200, put.getResponseCode());
            assertEquals(0, request(host, "user/upimg", "avatar_url", "avatar_194/l/" + host[0] + ".jpg").getInt("errno"));
            letARouterStartFromThisApplication();
            com.obdario.mainlive.activity.MainLiveActivity hall = openTheLiveTab(viewer, "观众寅");
            registerWithTheMessageServer(viewer, "观众寅");
            request(host, "im/sip_register");   // (the host's phone, whose held messages the test reads)
            View live = showTab(hall, "直播");
            waitUntil(() -> ShownTexts.listed(live).contains("主播丑"), "the host's room");
            ShownTexts.tap(coverOf(live, "主播丑"));
            com.obdario.live.streaming.Fragment.ContentFragment page = watch(waitForStart(LiveTypeManager.getInstance().getLivePlayClass()));
            hostScreen = page.getActivity();   // (the screen whose dialogs dialogWindow reads: the viewer's here)
            android.widget.EditText input = page.getView().findViewById(com.obdario.R.id.live_content_input);
            View send = page.getView().findViewById(com.obdario.R.id.live_content_say);   // (its word 发送 on it)
            assertTrue(ShownTexts.texts(send).contains("发送"));
            android.widget.ListView lines = page.getView().findViewById(com.obdario.R.id.live_content_message_list);
            assertTrue(input.getGlobalVisibleRect(new android.graphics.Rect()) && input.getHeight() > 0);
            assertTrue(send.getGlobalVisibleRect(new android.graphics.Rect()) && send.getHeight() > 0);
            // a viewer's room shows neither the host's PK entry nor the screen-record panel
            assertFalse(page.getView().findViewById(com.obdario.R.id.live_content_create_pk).isShown());
            assertFalse(page.getView().findViewById(com.obdario.R.id.live_content_record_view).isShown());
            Thread.sleep(600);
            ShownTexts.tap(send);   // the mistake: nothing typed, nothing sent
            Thread.sleep(1500);
            idle();
            assertEquals(0, lines.getCount());
            assertEquals(List.of(), heldLines(host));

            input.setText("主播晚上好");
            Thread.sleep(600);
            ShownTexts.tap(send);
            waitUntil(() -> lines.getCount() == 1, "the viewer's line");
            View said = ShownTexts.scrolledTo(lineSaying(lines, "观众寅：主播晚上好"));
            assertTrue(said.getGlobalVisibleRect(new android.graphics.Rect()) && said.getHeight() > 0);
            assertEquals("", input.getText().toString());
            List<String> held = new ArrayList<>();   // what the message server held for the host, in order
            waitUntil(() -> held.addAll(heldLines(host)) | held.contains("主播晚上好"), "the line held for the host");
            assertEquals(List.of("主播晚上好"), held);

            say(host, "主播丑", room, "欢迎观众寅");
            waitUntil(() -> lines.getCount() == 2, "the host's answer");
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(lineSaying(lines, "欢迎观众寅")));
            View card = dialogWindow("LiveUserDialog");
            android.widget.ImageView face = ((com.obdario.avatarframe.view.AvatarFrameLoadView) card.findViewById(com.obdario.R.id.iv_avatar_2)).getAvatarView();
            waitUntil(() -> ShownTexts.withText(card, "主播丑") != null && face.getDrawable() != null && face.getHeight() > 0, "the host's card, its picture");
            for (View head : List.of(ShownTexts.withText(card, "主播丑"), card.findViewById(com.obdario.R.id.iv_avatar_2), face)) {   // the host's name and avatar at its top, unscrolled
                android.graphics.Rect seen = new android.graphics.Rect();
                assertTrue(head.getGlobalVisibleRect(seen) && seen.height() == head.getHeight() && seen.height() > 0);
            }
            int[] at = new int[2];
            face.getLocationInWindow(at);
            android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(card.getWidth(), card.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            card.draw(new android.graphics.Canvas(shot));
            int middle = shot.getPixel(at[0] + face.getWidth() / 2, at[1] + face.getHeight() / 2);   // the host's green picture seen
            assertTrue(Integer.toHexString(middle), android.graphics.Color.green(middle) > 120 && android.graphics.Color.red(middle) < 90);
            assertEquals(null, ShownTexts.withText(card, "禁播"));   // (the manager's keys: not a viewer's)
            assertEquals(null, ShownTexts.withText(card, "警告"));
            assertEquals(null, ShownTexts.withText(card, "管理"));
            rowsWhole(card);
            com.obdario.me.view.MeTabJobTest.drawn(card, "live-viewer-host-card");
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(card.findViewById(2131304708)));   // @TA
            waitUntil(() -> "@主播丑 ".equals(input.getText().toString()), "the host's name in the input");
            input.append("谢谢");
            Thread.sleep(600);
            ShownTexts.tap(send);
            waitUntil(() -> lines.getCount() == 3, "the viewer's second line");
            View again = ShownTexts.scrolledTo(lineSaying(lines, "观众寅：@主播丑 谢谢"));
            assertTrue(again.getGlobalVisibleRect(new android.graphics.Rect()) && again.getHeight() > 0);
            waitUntil(() -> held.addAll(heldLines(host)) | held.contains("@主播丑 谢谢"), "the second line held for the host");
            assertEquals(List.of("主播晚上好", "@主播丑 谢谢"), held);
            com.obdario.me.view.MeTabJobTest.drawn(page.getActivity().getWindow().getDecorView(), "live-viewer-chat");

            // the viewer's menu holds 连麦 (the join's viewer_menu): tapped, it applies for the host's mic; the server's answer shows
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(page.getView().findViewById(com.obdario.R.id.live_content_menu)));
            waitUntil(() -> ShownTexts.withText(page.getActivity().getWindow().getDecorView(), "连麦") != null, "the viewer's menu");
            View entry = ShownTexts.withText(page.getActivity().getWindow().getDecorView(), "连麦");
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(entry.getGlobalVisibleRect(seen) && seen.height() == entry.getHeight());
            com.obdario.me.view.MeTabJobTest.drawn(page.getActivity().getWindow().getDecorView(), "live-viewer-menu");
            while (!(entry.getParent() instanceof android.widget.GridView)) {
                entry = (View) entry.getParent();
            }
            Thread.sleep(600);
            ShownTexts.tap(entry);
            waitForToast("已申请连麦，等待主播同意");
            assertEquals(viewer[0], request(host, "live/applymic_list", "roomid", room).getJSONArray("data").getJSONObject(0).getString("userid"));

            // the host mutes the viewer (live_forbidden, on the host's phone): the viewer's next line is refused with the
            // server's reason, leaves no line and is not held for the host
            request(host, "live/live_forbidden", "roomid", room, "to_userid", viewer[0], "type", "1");
            input.setText("还在吗");
            Thread.sleep(600);
            ShownTexts.tap(send);
            waitForToast("你已被禁言");
            idle();
            assertEquals(ShownTexts.listed(lines).toString(), 3, lines.getCount());
            assertEquals(List.of(), heldLines(host));
            // the host puts the viewer out (live_kick_out, then the room's kick_out message, as the host's page sends them):
            // the viewer's room closes; its cover tapped again in the list, the room is refused with the server's reason
            kickOut(host, room, viewer);
            waitForToast("你已被踢出直播间");
            waitUntil(() -> page.getActivity().isFinishing(), "the viewer's room closed");
            shadowOf(app).clearNextStartedActivities();
            ShownTexts.tap(coverOf(live, "主播丑"));
            waitForToast("你已被踢出该直播间");
            assertEquals(null, shadowOf(app).getNextStartedActivity());
        } finally {
            com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
            request(host, "live/playend", "roomid", room);
        }
    }

    /**
     * The job "see who watches a room": the room's top row (live_content_users, LiveUsersAdapter) shows the room's
     * viewers as the server lists them (getliveusers.php, type 0), the latest first: the viewer and the one who came
     * before; a viewer's avatar tapped opens that viewer's card (LiveUserDialog) with the name inside the window. The
     * harmless mistake: one's own avatar tapped first, which opens one's own card, left by the back button. The viewer,
     * who has said nothing, reads the host's line in the room and is put out by the host's kick (the room closes).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the room's picture
    public void theRoomsTopRowShowsItsViewers() throws Exception {
        String[] host = signedInAccount("主播卯");
        String room = openLive(host);
        String[] earlier = signedInAccount("观众子");
        String[] viewer = signedInAccount("观众丑");
        try {
            request(earlier, "live/joinliveroom", "roomid", room);   // (the viewer who came before, on another phone)
            letARouterStartFromThisApplication();
            com.obdario.mainlive.activity.MainLiveActivity hall = openTheLiveTab(viewer, "观众丑");
            registerWithTheMessageServer(viewer, "观众丑");
            View live = showTab(hall, "直播");
            waitUntil(() -> ShownTexts.listed(live).contains("主播卯"), "the host's room");
            ShownTexts.tap(coverOf(live, "主播卯"));
            com.obdario.live.streaming.Fragment.ContentFragment page = watch(waitForStart(LiveTypeManager.getInstance().getLivePlayClass()));
            hostScreen = page.getActivity();   // (the screen whose dialogs dialogWindow reads: the viewer's here)
            com.obdario.live.view.HorizontalListView row = page.getView().findViewById(com.obdario.R.id.live_content_users);
            waitUntil(() -> row.getChildCount() == 2, "the room's two viewers in the top row");
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < row.getChildCount(); i++) {
                View avatar = row.getChildAt(i).findViewById(com.obdario.R.id.room_user_avatar_iv);
                assertTrue(avatar.isShown() && avatar.getGlobalVisibleRect(new android.graphics.Rect()) && avatar.getHeight() > 0);
                shown.add(((com.obdario.live.entity.LiveUsersEntity) row.getAdapter().getItem(i)).getUserid());
            }
            assertEquals(List.of(viewer[0], earlier[0]), shown);   // the latest first
            org.json.JSONArray listed = request(viewer, "live/getliveusers", "roomid", room, "offset", "0", "limit", "20", "type", "0").getJSONArray("data");
            assertEquals(2, listed.length());
            assertEquals(earlier[0], listed.getJSONObject(1).getString("userid"));
            com.obdario.me.view.MeTabJobTest.drawn(page.getActivity().getWindow().getDecorView(), "live-room-viewers");

            Thread.sleep(600);
            ShownTexts.tap(row.getChildAt(0).findViewById(com.obdario.R.id.room_user_avatar_iv));   // the mistake: one's own avatar
            cardOf(viewer[0]);   // one's own card
            ((androidx.fragment.app.DialogFragment) page.getActivity().getSupportFragmentManager().findFragmentByTag("LiveUserDialog")).getDialog().onBackPressed();
            waitUntil(() -> page.getActivity().getSupportFragmentManager().findFragmentByTag("LiveUserDialog") == null, "the card left");
            Thread.sleep(600);
            ShownTexts.tap(row.getChildAt(1).findViewById(com.obdario.R.id.room_user_avatar_iv));
            View card = cardOf(earlier[0]);
            waitUntil(() -> ShownTexts.withText(card, "观众子") != null, "the earlier viewer's card, its name");
            View shownName = ShownTexts.scrolledTo(ShownTexts.withText(card, "观众子"));   // the user reads the card down to the name
            assertTrue(shownName.getGlobalVisibleRect(new android.graphics.Rect()) && shownName.getHeight() > 0);
            ((androidx.fragment.app.DialogFragment) page.getActivity().getSupportFragmentManager().findFragmentByTag("LiveUserDialog")).getDialog().onBackPressed();

            // the viewer, who has said nothing, reads the host's line, and is put out by the host
            say(host, "主播卯", room, "欢迎观众丑");
            android.widget.ListView lines = page.getView().findViewById(com.obdario.R.id.live_content_message_list);
            waitUntil(() -> ShownTexts.listed(lines).stream().anyMatch(t -> t.contains("欢迎观众丑")), "the host's line");
            View line = ShownTexts.scrolledTo(lineSaying(lines, "欢迎观众丑"));
            assertTrue(line.getGlobalVisibleRect(new android.graphics.Rect()) && line.getHeight() > 0);
            com.obdario.me.view.MeTabJobTest.drawn(page.getActivity().getWindow().getDecorView(), "live-silent-viewer-line");
            kickOut(host, room, viewer);
            waitForToast("你已被踢出直播间");
            waitUntil(() -> page.getActivity().isFinishing(), "the viewer's room closed");
        } finally {
            com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
            request(host, "live/playend", "roomid", room);
        }
    }

    /**
     * The job "follow a viewer from her card": in a room from the 直播 tab, a viewer's avatar in the top row opens her card
     * (LiveUserDialog), whose 关注 follows her (addfollow.php with the room; the card reads the answer's isfollowed): the
     * card reads 已关注 inside the window and the stand-in's follow list holds her. For 观众辰, who follows the viewer, and
     * 观众巳, who does not; the harmless mistake: one's own avatar first, whose card offers no 关注 (left by the back button).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the card's picture
    public void viewersAreFollowedFromTheirCards() throws Exception {
        String[] host = signedInAccount("主播午");
        String room = openLive(host);
        String[] fan = signedInAccount("观众辰");
        String[] other = signedInAccount("观众巳");
        String[] viewer = signedInAccount("观众未");
        try {
            assertEquals(0, request(fan, "friend/addfollow", "userid", viewer[0]).getInt("errno"));   // 观众辰 follows the viewer
            request(fan, "live/joinliveroom", "roomid", room);   // (both came before, on their phones)
            request(other, "live/joinliveroom", "roomid", room);
            letARouterStartFromThisApplication();
            com.obdario.mainlive.activity.MainLiveActivity hall = openTheLiveTab(viewer, "观众未");
            View live = showTab(hall, "直播");
            waitUntil(() -> ShownTexts.listed(live).contains("主播午"), "the host's room");
            ShownTexts.tap(coverOf(live, "主播午"));
            com.obdario.live.streaming.Fragment.ContentFragment page = watch(waitForStart(LiveTypeManager.getInstance().getLivePlayClass()));
            hostScreen = page.getActivity();   // (the screen whose dialogs dialogWindow reads: the viewer's here)
            com.obdario.live.view.HorizontalListView row = page.getView().findViewById(com.obdario.R.id.live_content_users);
            waitUntil(() -> row.getChildCount() == 3, "the room's three viewers in the top row");

            Thread.sleep(600);
            ShownTexts.press(avatarOf(row, viewer[0]), 50);   // the mistake: one's own avatar
            View own = cardOf(viewer[0]);
            waitUntil(() -> ShownTexts.withText(own, "观众未") != null, "one's own card");
            assertEquals(null, ShownTexts.withText(own, "关注"));
            ((androidx.fragment.app.DialogFragment) page.getActivity().getSupportFragmentManager().findFragmentByTag("LiveUserDialog")).getDialog().onBackPressed();
            waitUntil(() -> page.getActivity().getSupportFragmentManager().findFragmentByTag("LiveUserDialog") == null, "the card left");

            for (String[] user : List.of(fan, other)) {
                String name = user == fan ? "观众辰" : "观众巳";
                Thread.sleep(600);
                ShownTexts.press(avatarOf(row, user[0]), 50);
                View card = cardOf(user[0]);
                waitUntil(() -> ShownTexts.withText(card, name) != null && ShownTexts.withText(card, "关注") != null, "her card's 关注");
                Thread.sleep(600);
                ShownTexts.press(ShownTexts.scrolledTo(ShownTexts.withText(card, "关注")), 50);
                waitUntil(() -> ShownTexts.withText(card, "已关注") != null, "已关注 on her card");
                View followed = ShownTexts.scrolledTo(ShownTexts.withText(card, "已关注"));
                android.graphics.Rect seen = new android.graphics.Rect();
                assertTrue("已关注 inside the window", followed.getGlobalVisibleRect(seen) && seen.height() == followed.getHeight() && seen.height() > 0);
                com.obdario.me.view.MeTabJobTest.drawn(card, "live-card-followed-" + (user == fan ? "fan" : "other"));
                org.json.JSONArray following = request(viewer, "friend/followlist").getJSONArray("data");
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < following.length(); i++) {
                    ids.add(following.getJSONObject(i).getString("userid"));
                }
                assertTrue(ids.toString(), ids.contains(user[0]));
                assertEquals(user == fan ? 1 : 2, ids.size());
                ((androidx.fragment.app.DialogFragment) page.getActivity().getSupportFragmentManager().findFragmentByTag("LiveUserDialog")).getDialog().onBackPressed();
                waitUntil(() -> page.getActivity().getSupportFragmentManager().findFragmentByTag("LiveUserDialog") == null, "the card left");
            }
            page.getActivity().finish();
        } finally {
            request(host, "live/playend", "roomid", room);
        }
    }

    /** The avatar of that user in the room's top row. */
    private static View avatarOf(com.obdario.live.view.HorizontalListView row, String userId) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (userId.equals(((com.obdario.live.entity.LiveUsersEntity) row.getAdapter().getItem(i)).getUserid())) {
                return row.getChildAt(i).findViewById(com.obdario.R.id.room_user_avatar_iv);
            }
        }
        throw new AssertionError("no avatar of " + userId + " in the top row");
    }

    /** The host puts the viewer out: live_kick_out, then the room's kick_out message, as the host's page sends them. */
    private static void kickOut(String[] host, String room, String[] viewer) throws Exception {
        request(host, "live/live_kick_out", "roomid", room, "to_userid", viewer[0], "from_userid", host[0]);
        JSONObject kick = new JSONObject().put("cmd", "kick_out").put("MsgID", host[0] + System.nanoTime())
                .put("Message", new JSONObject().put("From", host[0]).put("roomid", room).put("Member", new org.json.JSONArray().put(viewer[0])));
        request(host, "im/sip_send", "to", "roomchat_" + room + "_" + host[0], "type", "kick_out",
                "body", java.util.Base64.getEncoder().encodeToString(kick.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    /** The room's chat lines (LongText) the message server holds for the account (im/sip_fetch, which takes them): their texts. */
    private static List<String> heldLines(String[] account) {
        List<String> said = new ArrayList<>();
        try {
            org.json.JSONArray held = request(account, "im/sip_fetch").getJSONArray("data");
            for (int i = 0; i < held.length(); i++) {
                if (!"LongText".equals(held.getJSONObject(i).optString("type"))) {
                    continue;   // (the viewer's join)
                }
                String body = new String(java.util.Base64.getDecoder().decode(held.getJSONObject(i).getString("body")), java.nio.charset.StandardCharsets.UTF_8);
                said.add(new JSONObject(body).optString("Message", body));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return said;
    }

    /**
     * The job "a room link": a host's profile, while the host is live, shows its live row (正在直播), whose
     * link (the profile's live_tag, obdario://live with the room and the host) goes the list's way: the
     * room's state checked (check_live_status.php), then the room with its ids, shown, which the join counts. Each
     * profile found from the main screen by its number (the fate cards' search). Two hosts; the harmless mistake: the
     * profile of a host not live, which shows no such row.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the room's picture
    public void aLiveHostsProfileOpensItsRoomByItsLink() throws Exception {
        String[] first = signedInAccount("主播庚");
        String[] idle = signedInAccount("主播辛");
        String[] second = signedInAccount("主播壬");
        String firstRoom = openLive(first);
        String secondRoom = openLive(second);
        String[] viewer = signedInAccount("观众");
        useSession(viewer);
        letARouterStartFromThisApplication();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the profile's accost pulse runs without end
        framesByTheClock = true;
        try {
            org.robolectric.android.controller.ActivityController<com.obdario.nearby.view.UserInfoDetailActivity> notLiveShown = searchedProfile(viewer, idle[0]);
            android.app.Activity notLive = notLiveShown.get();
            waitUntil(() -> ShownTexts.texts(notLive.getWindow().getDecorView()).contains("主播辛"), "the profile of the host not live");
            assertEquals(null, ShownTexts.withText(notLive.getWindow().getDecorView(), "正在直播"));
            notLiveShown.pause().stop().destroy();   // left by the back button

            for (String[] host : List.of(first, second)) {
                org.robolectric.android.controller.ActivityController<com.obdario.nearby.view.UserInfoDetailActivity> profileShown = searchedProfile(viewer, host[0]);
                android.app.Activity profile = profileShown.get();
                View[] row = new View[1];
                waitUntil(() -> (row[0] = ShownTexts.withText(profile.getWindow().getDecorView(), "正在直播")) != null, "the profile's live row");
                while (row[0].getId() != com.obdario.R.id.rl_action) {
                    row[0] = (View) row[0].getParent();
                }
                shadowOf(app).clearNextStartedActivities();
                Thread.sleep(600);
                ShownTexts.tap(ShownTexts.scrolledTo(row[0]));
                Intent entered = waitForStart(LiveTypeManager.getInstance().getLivePlayClass());
                assertEquals(host == first ? firstRoom : secondRoom, entered.getStringExtra("liveRoomId"));
                com.obdario.live.streaming.Fragment.ContentFragment page = watch(entered);
                // the room's page, its follow (the host not followed yet) and the host's name (the status check's nickname) inside the window
                waitUntil(() -> seen(page.getActivity().getWindow().getDecorView(), "关注") != null, "the room the link opened");
                assertTrue(seen(page.getView(), host == first ? "主播庚" : "主播壬") != null);
                com.obdario.me.view.MeTabJobTest.drawn(page.getActivity().getWindow().getDecorView(), "live-room-by-link");
                waitUntil(() -> {
                    try {
                        return "1".equals(openRoomOf(host[0]).getString("viewers"));
                    } catch (Exception e) {
                        return false;
                    }
                }, "the viewer counted in the room");
                page.getActivity().finish();
                profileShown.pause().stop().destroy();
            }
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
            request(first, "live/playend", "roomid", firstRoom);
            request(second, "live/playend", "roomid", secondRoom);
        }
    }

    /**
     * The main screen as the launcher opens it for the account (its profile known, the start configuration
     * applied), its live tab (直播) tapped: the live hall.
     */
    public static com.obdario.mainlive.activity.MainLiveActivity openTheLiveTab(String[] account, String nickname) {
        useSession(account);
        com.obdario.user.model.UserInfo profile = new com.obdario.user.model.UserInfo();
        profile.setUserid(account[0]);
        profile.setNickname(nickname);
        profile.setGender("1");
        com.obdario.control.init.ApplicationBase.userInfo = profile;
        com.obdario.user.model.UserLoginInfo login = new com.obdario.user.model.UserLoginInfo();   // as the login keeps it
        login.setUserid(account[0]);
        com.obdario.control.init.ApplicationBase.userLoginInfo = login;
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        // the app was started through its launcher, as the main screen expects
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        com.obdario.view.activity.MainTabActivity main = Robolectric.buildActivity(com.obdario.view.activity.MainTabActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(com.luck.picture.lib.R.id.tabLayout);
        // a new start: the 直播 page's last load (kept by the app for 30 s, and by this JVM across tests: a voice room
        // entered from the discover tab before opened the live tab too, and earlier tests' halls, whose minute timers
        // load their lists) is not taken for a fresh one; set just before the tap, as those timers run meanwhile
        com.obdario.control.init.PreferenceUtils.putLong("hot_live_list_timestamp", 0L);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (ShownTexts.withText(tabs.getTabAt(i).view, "直播") != null) {
                ShownTexts.tap(tabs.getTabAt(i).view);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (com.obdario.mainlive.activity.MainLiveActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** The hall's tab of that title tapped, the pager slid to it: its page. */
    public static View showTab(com.obdario.mainlive.activity.MainLiveActivity hall, String title) {
        ShownTexts.tapText(hall.getWindow().getDecorView(), title);
        ShownTexts.slide(hall.getWindow().getDecorView().getRootView());   // the main screen, which shows the hall
        androidx.viewpager.widget.PagerAdapter tabs = hall.viewPager.getAdapter();
        for (int i = 0; i < tabs.getCount(); i++) {
            if (title.contentEquals(tabs.getPageTitle(i))) {
                assertEquals(i, hall.viewPager.getCurrentItem());
            }
        }
        for (int i = 0; i < hall.viewPager.getChildCount(); i++) {
            View page = hall.viewPager.getChildAt(i);
            if (page.getGlobalVisibleRect(new android.graphics.Rect()) && page.getLeft() == hall.viewPager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** The cover (cover_image) of the listed room whose host shows, the list scrolled to it. */
    public static View coverOf(View page, String host) {
        RecyclerView list = findList(page);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (ShownTexts.withText(list.getChildAt(c), host) != null) {
                    return ShownTexts.scrolledTo(list.getChildAt(c).findViewById(2131299034));
                }
            }
        }
        throw new AssertionError("no room of " + host + " among " + ShownTexts.listed(page));
    }

    /** The room screen built from the intent the tap started: its content page, once shown. */
    private com.obdario.live.streaming.Fragment.ContentFragment watch(Intent entered) throws Exception {
        FragmentActivity room = (FragmentActivity) Robolectric.buildActivity(LiveTypeManager.getInstance().getLivePlayClass().asSubclass(android.app.Activity.class), entered).setup().get();
        com.obdario.live.streaming.Fragment.ContentFragment[] page = new com.obdario.live.streaming.Fragment.ContentFragment[1];
        waitUntil(() -> (page[0] = find(room.getSupportFragmentManager(), com.obdario.live.streaming.Fragment.ContentFragment.class)) != null
                && page[0].getView() != null && page[0].getView().isShown(), "the room's page");
        return page[0];
    }

    /**
     * The jobs "private live rooms" and "enter one": the hall's 约会 tab (PrivateLiveListFragment) shows the open
     * private rooms' titles (get_private_live_list.php); a tapped row opens its link (obdario://private_live?roomid=),
     * whose check (check_private_live_status) lets the viewer in: the viewer's room page fills the screen, the
     * host's start form not shown, no words of ids on it, and joins the room (join_private_live_room); the page's
     * message list heads with the room's rule tip, which the join's notice (欢迎来到 and the room's title) replaces; 40 s in,
     * the follow bar names the host. Two rooms entered; the harmless mistake:
     * a room ended after the list was shown, refused with a toast. Once its host ends a room, the room's poll
     * (private_live_loop) closes the viewer's screen.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the list's and the room's pictures
    public void aPrivateRoomOfTheDatingTabIsEntered() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        String[] first = signedInAccount("约会丁");
        String firstRoom = openPrivateLive(first, "看电影");
        String[] second = signedInAccount("约会戊");
        String secondRoom = openPrivateLive(second, "");
        String[] third = signedInAccount("约会己");
        String endedRoom = openPrivateLive(third, "散步");
        try {
            String[] viewer = signedInAccount("观众乙");
            registerWithTheMessageServer(viewer, "观众乙");   // (its login, whose messages bring the room's join notices)
            letARouterStartFromThisApplication();
            RecyclerView list = findList(showTab(openTheLiveTab(viewer, "观众"), "约会"));
            waitUntil(() -> seen(list, "看电影") != null && seen(list, "约会戊的约会") != null && seen(list, "散步") != null, "the three rooms' rows");
            com.obdario.me.view.MeTabJobTest.drawn(list.getRootView(), "private-live-list");
            request(third, "live/end_private_live", "roomid", endedRoom);
            ShownTexts.tap(rowOf(list, "散步"));   // the mistake: the room ended since; the check refuses it, nothing opens
            waitForToast("约会已结束");
            idle();
            assertEquals(null, nextStartOf(com.obdario.privatelive.activity.PrivateLiveAnchorActivity.class));

            for (String[] room : List.of(new String[]{secondRoom, "约会戊的约会", "约会戊"}, new String[]{firstRoom, "看电影", "约会丁"})) {
                Thread.sleep(600);
                ShownTexts.tap(rowOf(list, room[1]));
                Intent entered = waitForStart(com.obdario.privatelive.activity.PrivateLiveAnchorActivity.class);
                org.robolectric.android.controller.ActivityController<com.obdario.privatelive.activity.PrivateLiveAnchorActivity> controller =
                        Robolectric.buildActivity(com.obdario.privatelive.activity.PrivateLiveAnchorActivity.class, entered).setup();
                View screen = controller.get().getWindow().getDecorView();
                View page = controller.get().findViewById(com.obdario.R.id.viewpager);
                waitUntil(() -> page.isShown() && String.valueOf(viewersOf(room[0])).contains(viewer[0]), "the viewer's room page, the viewer in the room");
                // the viewer's room page fills the window, and the host's start form (its group) is not shown under it
                android.graphics.Rect shown = new android.graphics.Rect();
                assertTrue(page.getGlobalVisibleRect(shown) && shown.height() == screen.getHeight() && shown.width() == screen.getWidth());
                assertFalse(controller.get().findViewById(com.obdario.R.id.waiting_layout).isShown());
                // no words of ids on the viewer's screen (the start page's back and share choice, the page's input,
                // follow, send and card container, the activity board's users); the room's notice from the join, which
                // the page writes into its message list's header, inside the window
                for (String word : List.of("back", "share none", "user", "bottom input", "follow", "send", "user info")) {
                    assertEquals(word, null, ShownTexts.withText(screen, word));
                }
                android.widget.ListView messages = controller.get().findViewById(com.obdario.R.id.message_list);
                String[] notice = new String[1];
                waitUntil(() -> {
                    messages.setSelection(0);   // the user scrolls the messages back to their top (the room's messages may have come)
                    idle();
                    android.widget.TextView header = messages.getChildCount() == 0 ? null : messages.getChildAt(0).findViewById(com.obdario.R.id.join_tip);
                    notice[0] = header == null ? null : header.getText().toString();
                    return header != null && seen(screen, notice[0]) != null
                            && ("欢迎来到" + room[1]).equals(notice[0]);
                }, "the room's notice (the header reads " + java.util.Arrays.toString(notice) + ")");
                com.obdario.me.view.MeTabJobTest.drawn(screen, "private-live-viewer");
                if (room[0].equals(secondRoom)) {   // left by the back button, before the next room
                    controller.get().finish();
                    controller.pause().stop().destroy();
                    continue;
                }
                // another user enters the room: a user without a car, then one who bought a car and shows it; the viewer's
                // screen shows each one's join line, the car's name in the owner's only
                String[] walker = signedInAccount("路人辛");
                request(walker, "live/join_private_live_room", "roomid", firstRoom);
                assertEquals("路人辛 来了", joinLine(screen, "路人辛"));
                String[] owner = signedInAccount("车主庚");
                request(owner, "payment/order_commit", "productid", "car102", "paymode", "alipay");
                request(null, "payment/notify", "order_id", request(owner, "payment/pay_callback", "product_id", "car102").getJSONObject("data").getString("order_id"));
                request(owner, "live/car_set_show", "id", "102", "isshow", "1");
                request(owner, "live/join_private_live_room", "roomid", firstRoom);
                assertEquals("车主庚 开着跑车来了", joinLine(screen, "车主庚"));
                com.obdario.me.view.MeTabJobTest.drawn(screen, "private-live-car-join");
                // 40 s in, the room's follow bar slides in, naming the host (the join's auto_follow_show), inside the window
                Thread.sleep(40_000);
                framesByTheClock = true;   // (the bar's slide plays as the clock moves)
                android.widget.TextView fans = controller.get().findViewById(com.obdario.R.id.fans_text);
                waitUntil(() -> fans.isShown() && room[2].contentEquals(fans.getText()), "the follow bar naming " + room[2]);
                framesByTheClock = false;
                ShownTexts.scrolledTo(fans);   // (the user reads the page down to the bar)
                assertTrue(room[2] + " inside the window", seen(screen, room[2]) == fans);
                android.widget.TextView words = controller.get().findViewById(com.obdario.R.id.count_text3);
                assertEquals("关注主播，下次约会不错过", words.getText().toString());
                com.obdario.me.view.MeTabJobTest.drawn(screen, "private-live-follow-bar");
                request(first, "live/end_private_live", "roomid", firstRoom);   // the host ends the room: the viewer's screen closes
                waitUntil(() -> controller.get().isFinishing(), "the viewer's screen to close");
                assertEquals(null, viewersOf(firstRoom));
                controller.pause().stop().destroy();
            }
        } finally {   // the rooms end, so that the 约会 tab of the next test lists its own rooms only
            com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
            request(first, "live/end_private_live", "roomid", firstRoom);
            request(second, "live/end_private_live", "roomid", secondRoom);
        }
    }

    /** The private room's join line naming the user who entered, once it is shown inside the window: its text. */
    private String joinLine(View screen, String nickname) throws Exception {
        String[] line = new String[1];
        waitUntil(() -> {
            idle();
            line[0] = ShownTexts.texts(screen).stream().filter(text -> text.startsWith(nickname)).findFirst().orElse(null);
            return line[0] != null && seen(screen, line[0]) != null;
        }, nickname + "'s join line");
        return line[0];
    }

    /** The 约会 tab's row showing that title, the list scrolled to it. */
    private static View rowOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (ShownTexts.withText(list.getChildAt(c), title) != null) {
                    return ShownTexts.scrolledTo(list.getChildAt(c));
                }
            }
        }
        throw new AssertionError("no row " + title + " among " + ShownTexts.listed(list));
    }

    /** The text view at or under the root that shows the text whole inside the window; null when none. */
    private static View seen(View root, String text) {
        View view = ShownTexts.withText(root, text);
        android.graphics.Rect shown = new android.graphics.Rect();
        return view != null && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() ? view : null;
    }

    /** The room's viewers as the server lists them, or null once the room is not listed. */
    private static String viewersOf(String roomId) {
        try {
            org.json.JSONArray list = request(null, "live/get_private_live_list", "offset", "0", "limit", "50").getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                if (roomId.equals(list.getJSONObject(i).getString("roomid"))) {
                    return list.getJSONObject(i).getJSONArray("viewers").toString();
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The job "host a private live room": the hall's create button on the 约会 tab (the list's create_room:
     * obdario://private_live_create) asks for the host's start form (private_live_init.php) and opens the
     * host's screen with it; the typed title opens the room on the server (check_create_private_live,
     * create_private_live), which a viewer's 约会 tab then shows. Two hosts; the harmless mistake: a title
     * longer than 12 characters, cut at its 12 with the form's toast.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the host's and the list's pictures
    public void theDatingTabsCreateButtonOpensAPrivateRoom() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        String[] first = signedInAccount("约会辛");
        String[] second = signedInAccount("约会壬");
        try {
            for (String[] host : List.of(first, second)) {
                letARouterStartFromThisApplication();
                com.obdario.mainlive.activity.MainLiveActivity hall = openTheLiveTab(host, host == first ? "约会辛" : "约会壬");
                showTab(hall, "约会");
                View create = hall.findViewById(com.obdario.R.id.create_container);
                waitUntil(create::isShown, "the 约会 tab's create button");
                Thread.sleep(600);
                ShownTexts.tap(create);
                Intent toHost = waitForStart(com.obdario.privatelive.activity.PrivateLiveAnchorActivity.class);
                android.app.Activity screen = Robolectric.buildActivity(com.obdario.privatelive.activity.PrivateLiveAnchorActivity.class, toHost).setup().get();
                android.widget.EditText title = screen.findViewById(com.obdario.R.id.edt_title);
                waitUntil(() -> ShownTexts.withText(screen.getWindow().getDecorView(), "约会主题") != null, "the start form");
                ShownTexts.scrolledTo(ShownTexts.withText(screen.getWindow().getDecorView(), "约会主题"));   // the user reads the form down to its title
                assertTrue(seen(screen.getWindow().getDecorView(), "约会主题") != null && seen(screen.getWindow().getDecorView(), "开始约会") != null);
                com.obdario.me.view.MeTabJobTest.drawn(screen.getWindow().getDecorView(), "private-live-start");
                if (host == first) {   // the mistake: 13 characters, cut at 12
                    title.setText("一二三四五六七八九十一二三");
                    waitForToast("主题最多12个字");
                    assertEquals("一二三四五六七八九十一二", title.getText().toString());
                } else {
                    title.setText("看电影吧");
                }
                Thread.sleep(600);
                ShownTexts.tap(ShownTexts.scrolledTo(screen.findViewById(com.obdario.R.id.btn_confirm)));
                waitUntil(() -> ShownTexts.withText(screen.getWindow().getDecorView(), "约会主题") == null, "the start form gone once the room opens");
                // the host's room shows its title, in the room's notice (欢迎来到 and the title) inside the window
                String welcome = "欢迎来到" + (host == first ? "一二三四五六七八九十一二" : "看电影吧");
                waitUntil(() -> seen(screen.getWindow().getDecorView(), welcome) != null, welcome + " inside the window");
                com.obdario.me.view.MeTabJobTest.drawn(screen.getWindow().getDecorView(), "private-live-host");
            }
            String[] viewer = signedInAccount("观众丁");
            useSession(viewer);
            letARouterStartFromThisApplication();
            RecyclerView list = findList(showTab(openTheLiveTab(viewer, "观众"), "约会"));
            waitUntil(() -> seen(list, "一二三四五六七八九十一二") != null && seen(list, "看电影吧") != null, "the two hosts' rooms");
            com.obdario.me.view.MeTabJobTest.drawn(list.getRootView(), "private-live-created");
        } finally {
            for (String[] host : List.of(first, second)) {
                String room = roomOf(host == first ? "一二三四五六七八九十一二" : "看电影吧");
                if (room != null) {
                    request(host, "live/end_private_live", "roomid", room);
                }
            }
        }
    }

    /** The open private room of that title as the 约会 list gives it, or null. */
    private static String roomOf(String title) throws Exception {
        org.json.JSONArray list = request(null, "live/get_private_live_list", "offset", "0", "limit", "50").getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (title.equals(list.getJSONObject(i).getString("room_name"))) {
                return list.getJSONObject(i).getString("roomid");
            }
        }
        return null;
    }

    private static String openPrivateLive(String[] host, String title) throws Exception {
        JSONObject answer = request(host, "live/create_private_live", "room_title", title, "live_model", "1");
        assertEquals(answer.toString(), 0, answer.getInt("errno"));
        return answer.getJSONObject("data").getString("roomid");
    }

    /**
     * The job "go live": the hall's create button on the 直播 tab (the main screen having checked the camera,
     * the microphone and the beauty models) opens the host screen, whose start form offers 美颜 (the start's
     * beauty_config names a beauty mode: its panel, tabs 美颜 and 滤镜, closed by its back area) and whose start
     * button opens a room under the typed title, the host's room showing the host's name; a host
     * who leaves the title empty gets a room named after the nickname. The end (the close icon, 确定)
     * ends the room on the server (endmic.php) and opens its summary (LiveEndingActivity, streamend.php).
     * The harmless mistake: the end dialog's 取消, which keeps the room live.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the summary's picture
    public void theCreateButtonOpensTheHostScreenWhichGoesLive() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        String[] first = goLive("主播丁", "夜聊直播");
        try {
            assertEquals("夜聊直播", openRoomOf(first[0]).getString("roomname"));
            // the start form is gone once live; the room's close icon asks before it ends the room
            View start = hostScreen.findViewById(2131296732);
            waitUntil(() -> !start.isShown(), "the start form gone once live");
            View close = hostScreen.findViewById(2131299478);
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(close));
            ShownTexts.tapText(endDialog(), "取消");
            idle();
            assertEquals("夜聊直播", openRoomOf(first[0]).getString("roomname"));
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(close));
            ShownTexts.tapText(endDialog(), "确定");
            Intent summary = waitForStart(com.obdario.live.activity.LiveEndingActivity.class);
            waitUntil(() -> {
                try {
                    return openRoomOf(first[0]) == null;
                } catch (Exception e) {
                    return false;
                }
            }, "the room ended");
            android.app.Activity ending = Robolectric.buildActivity(com.obdario.live.activity.LiveEndingActivity.class, summary).setup().get();
            String liveTime = request(first, "live/streamend", "roomid", summary.getStringExtra("roomid")).getJSONObject("data").getString("timelong");
            waitUntil(() -> ShownTexts.texts(ending.getWindow().getDecorView()).contains(liveTime), "the summary's live time " + liveTime);
            picture(ending, "job-live-summary");
            // the summary's title, the host's name (white on its dark band) and the live time lie inside the window
            for (String seen : new String[]{"直播结束", "主播丁", liveTime, "退出直播间"}) {
                View shown = ShownTexts.withText(ending.getWindow().getDecorView(), seen);
                assertTrue(seen, shown != null && shown.getGlobalVisibleRect(new android.graphics.Rect()) && shown.getHeight() > 0);
            }
            assertFalse(ShownTexts.texts(ending.getWindow().getDecorView()).toString(), ShownTexts.texts(ending.getWindow().getDecorView()).contains("live ending activity set text"));

            String[] second = goLive("主播戊", "");
            try {
                assertEquals("主播戊的直播间", openRoomOf(second[0]).getString("roomname"));
            } finally {
                endLive(second);
            }
        } finally {
            endLive(first);
        }
    }

    /**
     * The job "put a viewer out": the host's room lists its viewers' lines (the room's messages); the host
     * taps a viewer's line, whose card's 管理 opens the manager panel; its 踢出, confirmed, puts the viewer
     * out of the room (live_kick_out.php). Two viewers; the harmless mistake: 取消 in the panel.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the room's picture
    public void theHostPutsAViewerOutFromTheirMessageLine() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        String[] host = goLive("主播壬", "管理直播");
        try {
            String roomId = openRoomOf(host[0]).getString("roomid");
            String[] first = signedInAccount("观众甲");
            String[] second = signedInAccount("观众乙");
            android.widget.ListView lines = linesOf(host, "主播壬", roomId, first, second);
            assertEquals("2", openRoomOf(host[0]).getString("viewers"));
            for (String[] viewer : List.of(second, first)) {
                View panel = managerOf(lines, viewer, viewer == first ? "观众甲" : "观众乙");
                com.obdario.me.view.MeTabJobTest.drawn(hostScreen.getWindow().getDecorView(), "live-host-manager");
                if (viewer == second) {   // the mistake: 取消 closes the panel, the viewer stays
                    closePanel(panel);
                    assertEquals("2", openRoomOf(host[0]).getString("viewers"));
                    continue;
                }
                Thread.sleep(600);
                ShownTexts.tapText(panel, "踢人");
                View asked = dialogWindow("LiveTipsFragmentDialog");
                assertTrue(ShownTexts.texts(asked).contains("亲，你确定要踢人吗？"));
                ShownTexts.tapText(asked, "确定");
                waitForToast("已踢出直播间");
            }
            assertEquals("1", openRoomOf(host[0]).getString("viewers"));
            com.obdario.me.view.MeTabJobTest.drawn(hostScreen.getWindow().getDecorView(), "live-host-kick");
        } finally {
            com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
            endLive(host);
        }
    }

    /**
     * The job "mute a viewer": a viewer's line, the card's 管理, the panel's 禁言 (live_forbidden.php, type 1): the
     * server's "已禁言". Two viewers; the harmless mistake: the first viewer's panel again, which now offers 解禁
     * (type 2): "已解禁".
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the room's picture
    public void theHostMutesAViewerFromTheirMessageLine() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        String[] host = goLive("主播癸", "禁言直播");
        try {
            String roomId = openRoomOf(host[0]).getString("roomid");
            String[] first = signedInAccount("观众丙");
            String[] second = signedInAccount("观众丁");
            android.widget.ListView lines = linesOf(host, "主播癸", roomId, first, second);
            for (String[] viewer : List.of(first, second, first)) {
                boolean muted = "1".equals(card(host, roomId, viewer).getString("is_muted"));
                View panel = managerOf(lines, viewer, viewer == first ? "观众丙" : "观众丁");
                android.widget.TextView mute = panel.findViewById(com.obdario.R.id.tv_live_user_manage_mute);
                assertEquals(muted ? "解禁" : "禁言", mute.getText().toString());
                Thread.sleep(600);
                org.robolectric.shadows.ShadowToast.reset();
                ShownTexts.tap(ShownTexts.scrolledTo(mute));
                waitForToast(muted ? "已解禁" : "已禁言");
                com.obdario.me.view.MeTabJobTest.drawn(hostScreen.getWindow().getDecorView(), "live-host-mute");
                closePanel(panel);
            }
            assertEquals("0", card(host, roomId, first).getString("is_muted"));
            assertEquals("1", card(host, roomId, second).getString("is_muted"));
        } finally {
            com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
            endLive(host);
        }
    }

    /**
     * The job "room controllers": a viewer's panel's 设为场控 (setcontrol.php add): "已设为场控", the button then reads
     * 撤销场控; its 管理场控 opens the host's controllers (LiveUserFragment's "直播间场控", getliveusers.php type 1),
     * whose row's button takes a controller off (setcontrol.php delete). Two viewers; the harmless mistake: 撤销场控
     * tapped, and 取消 in its question.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the room's picture
    public void theHostMakesTwoViewersControllersAndTakesOneOff() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        String[] host = goLive("主播子", "场控直播");
        try {
            String roomId = openRoomOf(host[0]).getString("roomid");
            String[] first = signedInAccount("观众戊");
            String[] second = signedInAccount("观众己");
            android.widget.ListView lines = linesOf(host, "主播子", roomId, first, second);
            View panel = null;
            for (String[] viewer : List.of(first, second)) {
                panel = managerOf(lines, viewer, viewer == first ? "观众戊" : "观众己");
                android.widget.TextView control = panel.findViewById(com.obdario.R.id.tv_live_user_manage_control);
                Thread.sleep(600);
                org.robolectric.shadows.ShadowToast.reset();
                ShownTexts.tap(ShownTexts.scrolledTo(control));
                waitForToast("已设为场控");
                assertEquals("撤销场控", control.getText().toString());
                assertEquals("1", card(host, roomId, viewer).getString("iscontrol"));
                if (viewer == first) {   // the mistake: 撤销场控, then 取消 in its question: still a controller
                    Thread.sleep(600);
                    ShownTexts.tap(control);
                    View asked = dialogWindow("LiveTipsFragmentDialog");
                    assertTrue(ShownTexts.texts(asked).contains("亲，你确定要撤销该场控吗？"));
                    ShownTexts.tapText(asked, "取消");
                    closePanel(panel);
                }
            }
            Thread.sleep(600);
            ShownTexts.tapText(panel, "管理场控");
            View[] list = new View[1];
            waitUntil(() -> (list[0] = shownPanel("LiveUserFragment")) != null && list[0].isShown(), "the controllers' list");
            android.widget.ListView rows = ((com.obdario.common.view.pulltorefresh.library.PullToRefreshListView) list[0]
                    .findViewById(com.obdario.R.id.pull_list_send_fruit)).getRefreshableView();
            waitUntil(() -> ShownTexts.texts(list[0]).containsAll(List.of("直播间场控", "观众戊", "观众己")), "the two controllers listed");
            com.obdario.me.view.MeTabJobTest.drawn(hostScreen.getWindow().getDecorView(), "live-host-controllers");
            View row = ShownTexts.scrolledTo(ShownTexts.withText(list[0], "观众己"));
            while (row.getParent() != rows) {
                row = (View) row.getParent();
            }
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(ShownTexts.withText(row, "撤销场控")));   // the row's button, by what it does
            waitUntil(() -> !ShownTexts.texts(list[0]).contains("观众己"), "the controller taken off the list");
            assertTrue(ShownTexts.texts(list[0]).contains("观众戊"));
            assertEquals("0", card(host, roomId, second).getString("iscontrol"));
            assertEquals("1", card(host, roomId, first).getString("iscontrol"));
        } finally {
            com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
            endLive(host);
        }
    }

    /** The host's room message list, once the two viewers have joined and each said "主播晚上好" with their id. */
    private android.widget.ListView linesOf(String[] host, String hostName, String roomId, String[] first, String[] second) throws Exception {
        com.obdario.live.streaming.Fragment.ContentFragment[] shown = new com.obdario.live.streaming.Fragment.ContentFragment[1];
        waitUntil(() -> (shown[0] = find(((FragmentActivity) hostScreen).getSupportFragmentManager(),
                com.obdario.live.streaming.Fragment.ContentFragment.class)) != null && shown[0].getView() != null, "the host's room page");
        registerWithTheMessageServer(host, hostName);
        for (String[] viewer : List.of(first, second)) {
            request(viewer, "live/joinliveroom", "roomid", roomId);
            say(viewer, card(host, roomId, viewer).getString("nickname"), roomId, "主播晚上好" + viewer[0]);
        }
        android.widget.ListView lines = shown[0].getView().findViewById(com.obdario.R.id.live_content_message_list);
        waitUntil(() -> lines.getCount() == 2, "the viewers' two lines");
        return lines;
    }

    /** The host's taps to the viewer's manager panel: the viewer's line, the card (its name read), 管理. */
    private View managerOf(android.widget.ListView lines, String[] viewer, String name) throws Exception {
        View line = ShownTexts.scrolledTo(lineSaying(lines, "主播晚上好" + viewer[0]));
        assertTrue(line.getGlobalVisibleRect(new android.graphics.Rect()) && line.getHeight() > 0);
        Thread.sleep(600);
        ShownTexts.tap(line);
        View card = cardOf(viewer[0]);
        waitUntil(() -> ShownTexts.withText(card, name) != null, "the card's name " + name);
        View shownName = ShownTexts.scrolledTo(ShownTexts.withText(card, name));   // the user reads the card down to the name
        assertTrue(shownName.getGlobalVisibleRect(new android.graphics.Rect()) && shownName.getHeight() > 0);
        com.obdario.me.view.MeTabJobTest.drawn(card, "live-host-card");
        com.obdario.me.view.MeTabJobTest.drawn(hostScreen.getWindow().getDecorView(), "live-host-lines");
        rowsWhole(card);   // 管理 among them
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.withText(card, "管理"));
        View[] panel = new View[1];
        waitUntil(() -> (panel[0] = shownPanel("LiveUserManagerFragment")) != null && panel[0].isShown(), "the manager panel");
        return panel[0];
    }

    /** Each text the card shows lies whole inside its window, unscrolled (none cut at the foot of its scrolling area). */
    private static void rowsWhole(View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        if (view instanceof android.widget.TextView && view.isShown() && view.getHeight() > 0) {
            assertTrue(((android.widget.TextView) view).getText() + " cut", view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            rowsWhole(((android.view.ViewGroup) view).getChildAt(i));
        }
    }

    /** The panel's 取消: it closes. */
    private void closePanel(View panel) throws Exception {
        Thread.sleep(600);
        ShownTexts.tapText(panel, "取消");
        waitUntil(() -> shownPanel("LiveUserManagerFragment") == null, "the panel closed");
    }

    /** A room user's card as the host's room reads it (getuserinfo.php): iscontrol, is_muted. */
    private static JSONObject card(String[] host, String roomId, String[] user) throws Exception {
        return request(host, "live/getuserinfo", "userid", user[0], "roomid", roomId).getJSONObject("data");
    }

    /** The account's registration with the message server, as its login makes it (FamilyRoomChatJobTest's). */
    private void registerWithTheMessageServer(String[] account, String name) throws Exception {
        useSession(account);
        com.dorrerel.tools.SharePreferenceHelp.getInstance(app).setStringValue("userid", account[0]);
        com.obdario.common.receiver.PushMessageReceiver.mPushMessageReceiver = null;
        com.obdario.control.init.ApplicationBase.initDorrerelSdk();
        com.obdario.control.init.ApplicationBase.instance.initAppServices();
        com.dorrerel.interfaces.DorrerelInterface.loginSip(name, account[1], account[0]);
        waitUntil(com.weilingkeji.sip.SipManager::isUserRegistered, "the registration with the message server");
    }

    /** The viewer's chat line in the room, from the viewer's phone: the app's room message (LongText) through the message server. */
    private static void say(String[] viewer, String nickname, String roomId, String text) throws Exception {
        com.obdario.chat.entity.ChatMessage message = com.obdario.chat.floating.ChatMessageManager.createChatMessageWithRoom(viewer[0], roomId,
                nickname, viewer[0] + System.nanoTime(), text, 7, "", 0L, 0, "send");
        String body = com.obdario.chat.floating.ChatMessageManager.buildClientMsgWithExtras(message, "LongText", "", "", "", "", "",
                new com.obdario.common.entity.PropertysBean(), false);
        request(viewer, "im/sip_register");
        JSONObject sent = request(viewer, "im/sip_send", "to", "roomchat_" + roomId + "_" + viewer[0], "type", "LongText",
                "body", java.util.Base64.getEncoder().encodeToString(body.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        assertEquals(sent.toString(), 0, sent.getInt("errno"));
    }

    /** The shown line of the room's message list whose text holds the words. */
    public static View lineSaying(android.widget.ListView lines, String words) {
        for (int i = 0; i < lines.getCount(); i++) {
            View row = ShownTexts.row(lines, i);
            View text = row.findViewById(com.obdario.R.id.live_text);
            if (((android.widget.TextView) text).getText().toString().contains(words)) {
                return text;
            }
        }
        throw new AssertionError("no line " + words);
    }

    /** The user card (LiveUserDialog) the tap opened, for that user: its window. */
    private View cardOf(String userId) throws Exception {
        View window = dialogWindow("LiveUserDialog");
        com.obdario.live.view.dialog.LiveUserDialog card = (com.obdario.live.view.dialog.LiveUserDialog) ((FragmentActivity) hostScreen).getSupportFragmentManager().findFragmentByTag("LiveUserDialog");
        Fragment info = find(card.getChildFragmentManager(), com.obdario.live.Fragment.LiveUserInfoNewFragment.class);
        assertEquals(userId, info.getArguments().getString("liveUserId"));
        return window;
    }

    private View shownPanel(String tag) {
        Fragment panel = ((FragmentActivity) hostScreen).getSupportFragmentManager().findFragmentByTag(tag);
        return panel == null ? null : panel.getView();
    }

    /** The shown dialog fragment of that tag: its window. */
    private View dialogWindow(String tag) throws Exception {
        androidx.fragment.app.DialogFragment[] dialog = new androidx.fragment.app.DialogFragment[1];
        waitUntil(() -> (dialog[0] = (androidx.fragment.app.DialogFragment) ((FragmentActivity) hostScreen).getSupportFragmentManager()
                .findFragmentByTag(tag)) != null && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing(), "the dialog " + tag);
        return dialog[0].getDialog().getWindow().getDecorView();
    }

    /** The end dialog (LiveTipsFragmentDialog) the close icon opened: its window. */
    private View endDialog() throws Exception {
        androidx.fragment.app.DialogFragment[] dialog = new androidx.fragment.app.DialogFragment[1];
        waitUntil(() -> (dialog[0] = (androidx.fragment.app.DialogFragment) ((FragmentActivity) hostScreen).getSupportFragmentManager()
                .findFragmentByTag("LiveTipsFragmentDialog")) != null && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing(), "the end dialog");
        Thread.sleep(600);
        return dialog[0].getDialog().getWindow().getDecorView();
    }

    /**
     * The job "PK between two hosts": the live host's PK entry (liver_menu's createpk) opens the PK
     * panel (live_pk_list.php), which lists the other hosts live now; the host invites one (invite_pk.php:
     * the row counts down, the server keeps the invitation, so the list then reads "已邀请"), then
     * another (the first invitation gives way). A random PK (start_random_pk.php) once nobody else is
     * live is refused with the server's reason.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the panel's picture
    public void theHostsPkPanelInvitesAHostLive() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        String[] hostA = goLive("主播庚", "PK房");
        String[] hostB = signedInAccount("主播辛");
        String[] hostC = signedInAccount("主播壬");
        String roomB = openLive(hostB);
        String roomC = openLive(hostC);
        try {
            useSession(hostA);
            android.view.View[] pkIcon = new android.view.View[1];   // the room's page may not be made yet
            waitUntil(() -> (pkIcon[0] = hostScreen.findViewById(com.obdario.R.id.live_content_create_pk)) != null
                    && pkIcon[0].getVisibility() == android.view.View.VISIBLE, "the PK entry of the host's menu");
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(pkIcon[0]));
            FragmentActivity screen = (FragmentActivity) hostScreen;
            waitUntil(() -> initiatePage(screen) != null && initiatePage(screen).getView() != null, "the PK panel");
            RecyclerView hosts = initiatePage(screen).getView().findViewById(com.obdario.R.id.recycler);
            BaseQuickAdapter adapter = (BaseQuickAdapter) hosts.getAdapter();
            // both hosts' rows show in the panel as it opens, unscrolled: each name and its 邀请 inside the window
            waitUntil(() -> seen(hosts, "主播辛") != null && seen(hosts, "主播壬") != null, "the hosts live, in the panel");
            com.obdario.me.view.MeTabJobTest.drawn(hostScreen.getWindow().getDecorView(), "live-pk-panel");
            for (String name : List.of("主播辛", "主播壬")) {
                View row = seen(hosts, name);
                while (row.getParent() != hosts) {
                    row = (View) row.getParent();
                }
                android.widget.TextView button = row.findViewById(com.obdario.R.id.invite_tv);
                assertEquals(button, seen(row, "邀请"));
                Thread.sleep(600);
                ShownTexts.tap(button);
                waitForToast("已向" + name + "发出PK邀请");
                View invited = row;   // the row counts down (10s), then reads 已邀请
                waitUntil(() -> seen(invited, "已邀请") != null, "已邀请 in " + name + "'s row");
                assertEquals(name.equals("主播辛") ? "[主播辛 已邀请, 主播壬 邀请]" : "[主播辛 邀请, 主播壬 已邀请]", pkRows(hostA).toString());
            }
            com.obdario.me.view.MeTabJobTest.drawn(hostScreen.getWindow().getDecorView(), "live-pk-invited");

            // nobody else live any more: the random PK is refused with the server's reason
            request(hostB, "live/playend", "roomid", roomB);
            request(hostC, "live/playend", "roomid", roomC);
            Thread.sleep(600);
            // the panel's header (its first row) holds the random PK entry
            hosts.scrollToPosition(0);   // the user scrolls the list back to its top
            idle();
            ShownTexts.tap(ShownTexts.scrolledTo(adapter.getHeaderLayout().findViewById(com.obdario.R.id.random_pk_layout)));
            waitForToast("暂时没有其他主播在直播，稍后再试");
        } finally {
            request(hostB, "live/playend", "roomid", roomB);
            request(hostC, "live/playend", "roomid", roomC);
            endLive(hostA);
        }
    }

    /**
     * The host's PK panel beyond the invitation: 搜索主播昵称或ID searches the live hosts (search_pk_list): part of a name
     * finds 主播寅 and not 主播卯, whose row's 邀请 invites 主播寅 (invite_pk: the row counts down), an unknown name finds
     * nobody (the panel's empty words), and an empty search is refused by the app (the harmless mistake); PK记录
     * (my_pk_list) lists the PK with 主播寅 invited from the search; 设置 (get_live_config)
     * shows its rows, its 接受PK邀请 switch turned off (set_live_config) stays off when it reopens, and its row of the hosts
     * this room takes no invitation from lists 主播卯 (put there as an invitation's 不再接受 does), whose 移除
     * (live_not_accept_action "delete") takes it off; 随机PK's 开始匹配, then 取消匹配 (stop_random_pk) ends the matching.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the panel's pictures
    public void theHostsPkPanelSearchesRecordsAndSettings() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        String[] hostA = goLive("主播丑", "PK设置房");
        String[] hostB = signedInAccount("主播寅");
        String[] hostC = signedInAccount("主播卯");
        String roomB = openLive(hostB);
        String roomC = openLive(hostC);
        try {
            useSession(hostA);
            String roomA = openRoomOf(hostA[0]).getString("roomid");
            FragmentActivity screen = (FragmentActivity) hostScreen;
            RecyclerView hosts = openPkPanel(screen);

            // 搜索: part of a name, an unknown name, and nothing typed
            BaseQuickAdapter adapter = (BaseQuickAdapter) hosts.getAdapter();
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(adapter.getHeaderLayout().findViewById(com.obdario.R.id.btn_search)));
            waitUntil(() -> pkPage(screen, "search_tag") != null && pkPage(screen, "search_tag").getView() != null, "the search page");
            View search = pkPage(screen, "search_tag").getView();
            android.widget.EditText words = search.findViewById(com.obdario.R.id.edt_search);
            RecyclerView found = search.findViewById(com.obdario.R.id.rv_search_list);
            org.robolectric.shadows.ShadowToast.reset();
            searchFor(words, search, "");
            waitForToast("你还没有输入要搜索的内容");
            searchFor(words, search, "寅");
            waitUntil(() -> seen(found, "主播寅") != null, "主播寅 found by part of the name");
            assertEquals(null, ShownTexts.withText(found, "主播卯"));
            com.obdario.me.view.MeTabJobTest.drawn(hostScreen.getWindow().getDecorView(), "live-pk-search");
            // the found host's 邀请: a PK with 主播寅 (invite_pk), its row counting down, kept for the record
            View foundRow = seen(found, "主播寅");
            while (foundRow.getParent() != found) {
                foundRow = (View) foundRow.getParent();
            }
            android.widget.TextView invite = foundRow.findViewById(com.obdario.R.id.invite_tv);
            assertEquals(invite, seen(foundRow, "邀请"));
            Thread.sleep(600);
            ShownTexts.tap(invite);
            waitForToast("已向主播寅发出PK邀请");
            waitUntil(() -> String.valueOf(invite.getText()).endsWith("s") && !invite.isEnabled(), "the found row counting down");
            com.obdario.me.view.MeTabJobTest.drawn(hostScreen.getWindow().getDecorView(), "live-pk-search-invited");
            assertEquals("[主播寅 已邀请, 主播卯 邀请]", pkRows(hostA).toString());
            searchFor(words, search, "无此主播");
            waitUntil(() -> seen(found, "没有找到相关主播") != null, "nobody found");
            assertEquals(null, ShownTexts.withText(found, "主播寅"));
            Thread.sleep(600);
            ShownTexts.tap(search.findViewById(com.obdario.R.id.imgbtn_close));   // its close: back to the panel
            idle();

            // PK记录: the PK with 主播寅
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(pkPage(screen, "initiate_tag").getView().findViewById(com.obdario.R.id.tv_tab_about)));
            waitUntil(() -> pkPage(screen, "record_tag") != null && pkPage(screen, "record_tag").getView() != null
                    && seen(pkPage(screen, "record_tag").getView(), "主播寅") != null, "the PK with 主播寅 in PK记录");
            com.obdario.me.view.MeTabJobTest.drawn(hostScreen.getWindow().getDecorView(), "live-pk-record");
            Thread.sleep(600);
            ShownTexts.tap(pkPage(screen, "record_tag").getView().findViewById(com.obdario.R.id.tv_record_back));
            idle();

            // 设置: a switch turned off stays off; 主播卯 off the list of hosts not taken
            assertEquals(0, request(hostA, "live/live_not_accept_action", "roomid", roomA, "userid", hostC[0], "action", "add").getInt("errno"));
            View settings = openPkSettings(screen);
            View invites = settingRow(settings, "接受PK邀请");
            assertTrue(((android.widget.CheckBox) invites.findViewById(com.obdario.R.id.checkBox)).isChecked());
            assertTrue(seen(settingRow(settings, "本场不接受邀请的主播"), "1人") != null);
            com.obdario.me.view.MeTabJobTest.drawn(hostScreen.getWindow().getDecorView(), "live-pk-settings");
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(invites.findViewById(com.obdario.R.id.checkBox)));
            waitUntil(() -> "0".equals(pkSetting(hostA, roomA, "accept_pk_invite")), "the switch kept off by the server");
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(settings.findViewById(com.obdario.R.id.imgbtn_close)));   // its close: back to the panel
            idle();
            settings = openPkSettings(screen);
            assertFalse("off when it reopens", ((android.widget.CheckBox) settingRow(settings, "接受PK邀请").findViewById(com.obdario.R.id.checkBox)).isChecked());
            Thread.sleep(600);
            ShownTexts.press(ShownTexts.scrolledTo(settingRow(settings, "本场不接受邀请的主播")), 50);
            waitUntil(() -> pkPage(screen, "not_accept_invitation_tag") != null && pkPage(screen, "not_accept_invitation_tag").getView() != null
                    && seen(pkPage(screen, "not_accept_invitation_tag").getView(), "主播卯") != null, "主播卯 on the list");
            View notTaken = pkPage(screen, "not_accept_invitation_tag").getView();
            com.obdario.me.view.MeTabJobTest.drawn(hostScreen.getWindow().getDecorView(), "live-pk-not-accepted");
            Thread.sleep(600);
            ShownTexts.tap(seen(notTaken, "移除"));
            waitForToast("已移除");
            waitUntil(() -> ShownTexts.withText(notTaken, "主播卯") == null, "主播卯 off the list");
            assertEquals(0, request(hostA, "live/not_accept_userlist", "roomid", roomA).getJSONArray("data").length());
            Thread.sleep(600);
            ShownTexts.tap(notTaken.findViewById(com.obdario.R.id.completeTextView));
            idle();
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(pkPage(screen, "setting_tag").getView().findViewById(com.obdario.R.id.imgbtn_close)));
            idle();

            // 随机PK: 开始匹配, then 取消匹配
            View header = adapter.getHeaderLayout();
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(header.findViewById(com.obdario.R.id.tv_button)));
            waitForToast("正在为你匹配主播");
            assertEquals("1", randomPkStatus(hostA));
            waitUntil(() -> initiatePage(screen) == null, "the panel closed once matching");   // (LivePkParentFragment.refreshContent)
            View matching = ((BaseQuickAdapter) openPkPanel(screen).getAdapter()).getHeaderLayout();
            waitUntil(() -> seen(ShownTexts.scrolledTo(matching), "取消匹配") != null, "取消匹配 while matching");
            com.obdario.me.view.MeTabJobTest.drawn(hostScreen.getWindow().getDecorView(), "live-pk-matching");
            Thread.sleep(600);
            ShownTexts.tap(seen(matching, "取消匹配"));
            waitUntil(() -> "0".equals(randomPkStatus(hostA)), "the matching ended at the server");
        } finally {
            request(hostB, "live/playend", "roomid", roomB);
            request(hostC, "live/playend", "roomid", roomC);
            endLive(hostA);
        }
    }

    /**
     * A host found by the PK search and invited by its 邀请 gets the invitation on its own screen (invite_pk holds it for
     * that host as a push, live_invite_pk: InvitePkBottomDialog with 接受 and 拒绝); the mistake: 拒绝 the first one
     * (refuse_invite_pk: the invitation dropped, the found row offers 邀请 again); the second is accepted (accept_invite_pk,
     * whose start, live_pk_start, reaches both hosts' screens as anchorPk): the PK view runs on both screens.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the invitation's pictures
    public void aHostFoundByThePkSearchTakesTheInvitationAndThePkRuns() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        String[] hostB = goLive("主播戌", "受邀房");
        android.app.Activity screenB = hostScreen;
        String[] hostA = goLive("主播亥", "邀请房");
        android.app.Activity screenA = hostScreen;
        try {
            useSession(hostA);
            FragmentActivity screen = (FragmentActivity) screenA;
            View[] pkIcon = new View[1];
            waitUntil(() -> (pkIcon[0] = screenA.findViewById(com.obdario.R.id.live_content_create_pk)) != null
                    && pkIcon[0].getVisibility() == View.VISIBLE, "the PK entry of the host's menu");
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(pkIcon[0]));
            waitUntil(() -> initiatePage(screen) != null && initiatePage(screen).getView() != null, "the PK panel");
            RecyclerView hosts = initiatePage(screen).getView().findViewById(com.obdario.R.id.recycler);
            waitUntil(() -> seen(hosts, "主播戌") != null, "the other host live, in the panel");
            BaseQuickAdapter adapter = (BaseQuickAdapter) hosts.getAdapter();
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(adapter.getHeaderLayout().findViewById(com.obdario.R.id.btn_search)));
            waitUntil(() -> pkPage(screen, "search_tag") != null && pkPage(screen, "search_tag").getView() != null, "the search page");
            View search = pkPage(screen, "search_tag").getView();
            android.widget.EditText words = search.findViewById(com.obdario.R.id.edt_search);
            RecyclerView found = search.findViewById(com.obdario.R.id.rv_search_list);
            registerWithTheMessageServer(hostB, "主播戌");   // the invited host's phone, listening
            for (String answer : List.of("拒绝", "接受")) {
                useSession(hostA);
                searchFor(words, search, "戌");
                waitUntil(() -> seen(found, "主播戌") != null && seen(found, "邀请") != null, "主播戌 found, its 邀请");
                Thread.sleep(600);
                ShownTexts.tap(seen(found, "邀请"));
                waitForToast("已向主播戌发出PK邀请");
                useSession(hostB);
                // 主播戌's screen: the invitation sheet, its words inside the window
                android.app.Dialog[] sheet = new android.app.Dialog[1];
                waitUntil(() -> (sheet[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog()) instanceof com.obdario.live.view.dialog.InvitePkBottomDialog
                        && sheet[0].isShowing(), "the invitation on the invited host's screen");
                View card = sheet[0].getWindow().getDecorView();
                for (String word : List.of("主播亥", "接受", "拒绝")) {
                    assertTrue(word, seen(card, word) != null);
                }
                com.obdario.me.view.MeTabJobTest.drawn(card, "live-pk-invitation-" + (answer.equals("接受") ? "accepted" : "refused"));
                Thread.sleep(600);
                ShownTexts.tap(seen(card, answer));
                waitUntil(() -> !sheet[0].isShowing(), "the sheet gone");
                if (answer.equals("拒绝")) {
                    idle();
                    assertFalse("no PK after 拒绝", screenB.findViewById(com.obdario.R.id.live_content_pk_view).isShown());
                }
            }
            waitForToast("PK开始");
            // the PK runs on the invited host's screen, and on the inviter's (its start held for the inviter's phone too; both
            // screens live in this one process, so the inviter's screen also hears the anchorPk its peer's phone sends)
            View pkB = screenB.findViewById(com.obdario.R.id.live_content_pk_view);
            waitUntil(() -> pkB.isShown() && pkB.getGlobalVisibleRect(new android.graphics.Rect()) && pkB.getHeight() > 0, "the PK view on the invited host's screen");
            com.obdario.me.view.MeTabJobTest.drawn(screenB.getWindow().getDecorView(), "live-pk-running-invited");
            registerWithTheMessageServer(hostA, "主播亥");
            View pkA = screenA.findViewById(com.obdario.R.id.live_content_pk_view);
            waitUntil(() -> pkA.isShown() && pkA.getGlobalVisibleRect(new android.graphics.Rect()) && pkA.getHeight() > 0, "the PK view on the inviter's screen");
            com.obdario.me.view.MeTabJobTest.drawn(screenA.getWindow().getDecorView(), "live-pk-running-inviter");
            // the server's PK: the invitation taken (no second accept), the row no longer counted as invited
            assertEquals(1, request(hostB, "live/accept_invite_pk", "userid", hostA[0], "from_roomid", openRoomOf(hostA[0]).getString("roomid"),
                    "my_roomid", openRoomOf(hostB[0]).getString("roomid"), "comefrom", "").getInt("errno"));
        } finally {
            endLive(hostB);
            endLive(hostA);
        }
    }

    /** The host's PK entry tapped: the panel's list of hosts, once it shows both others live. */
    private RecyclerView openPkPanel(FragmentActivity screen) throws Exception {
        View[] pkIcon = new View[1];   // the room's page may not be made yet
        waitUntil(() -> (pkIcon[0] = hostScreen.findViewById(com.obdario.R.id.live_content_create_pk)) != null
                && pkIcon[0].getVisibility() == View.VISIBLE, "the PK entry of the host's menu");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(pkIcon[0]));
        waitUntil(() -> initiatePage(screen) != null && initiatePage(screen).getView() != null, "the PK panel");
        RecyclerView hosts = initiatePage(screen).getView().findViewById(com.obdario.R.id.recycler);
        waitUntil(() -> seen(hosts, "主播寅") != null && seen(hosts, "主播卯") != null, "the hosts live, in the panel");
        return hosts;
    }

    /** The words typed into the PK search's field and its 搜索 tapped. */
    private void searchFor(android.widget.EditText field, View search, String words) throws Exception {
        Thread.sleep(600);
        ShownTexts.tap(field);
        field.setText(words);
        Thread.sleep(600);
        ShownTexts.tap(search.findViewById(com.obdario.R.id.tv_search));
        idle();
    }

    /** The PK panel's 设置 tapped: its page, once it shows its rows. */
    private View openPkSettings(FragmentActivity screen) throws Exception {
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(pkPage(screen, "initiate_tag").getView().findViewById(com.obdario.R.id.tv_tab_setting)));
        waitUntil(() -> pkPage(screen, "setting_tag") != null && pkPage(screen, "setting_tag").getView() != null
                && ShownTexts.withText(pkPage(screen, "setting_tag").getView(), "本场不接受邀请的主播") != null, "the PK settings' rows");
        View settings = pkPage(screen, "setting_tag").getView();
        for (String name : List.of("接受PK邀请", "接受随机PK", "本场不接受邀请的主播")) {
            assertTrue(name + " inside the window", seen(ShownTexts.scrolledTo(settingRow(settings, name)), name) != null);
        }
        return settings;
    }

    /** The settings page's row that shows the name. */
    private static View settingRow(View settings, String name) {
        RecyclerView rows = settings.findViewById(com.obdario.R.id.trl_content);
        View row = ShownTexts.withText(rows, name);
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The host's PK setting of that key as the server gives it (get_live_config). */
    private static String pkSetting(String[] host, String roomId, String key) {
        try {
            org.json.JSONArray rows = request(host, "live/get_live_config", "roomid", roomId).getJSONObject("data").getJSONArray("config_list").getJSONObject(0).getJSONArray("list");
            for (int i = 0; i < rows.length(); i++) {
                if (key.equals(rows.getJSONObject(i).getString("key"))) {
                    return rows.getJSONObject(i).getString("value");
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The host's random PK state as the panel's server gives it: "1" while matching. */
    private static String randomPkStatus(String[] host) {
        try {
            return request(host, "live/live_pk_list", "roomid", "").getJSONObject("data").getJSONObject("random_pk").getString("status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The job "share a live room": the live host's menu (live_content_menu, LiveMenuFragment with the
     * liver_menu the room's creation gave) holds the share entry, whose tap opens the live share page
     * (LiveShareActivity, from 1) for the host's room; the page shows the share's title, description and
     * reward (share_dialog's "live" of the invitation, shareapi) and offers the invitation's channels
     * of the clients installed:
     * shared to WeChat the page closes, shared to QQ (the QQ stand-in never answers) it stays; closed
     * by its close strip it shares nothing. The room stays live on the server throughout.
     */
    @Test
    public void theHostsShareEntryOpensTheLiveSharePage() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        String[] host = goLive("主播癸", "唱歌直播");
        try {
            // the invitation's channels, as the login fetches them (shareapi, kept as shareInfo)
            com.dorrerel.tools.SharePreferenceHelp.getInstance(app).setStringValue("shareInfo", "");
            com.obdario.data.repository.AlbumRepository.refreshAlbum();
            waitUntil(() -> com.dorrerel.tools.SharePreferenceHelp.getInstance(app).getStringValue("shareInfo", "").contains("code=" + host[0]), "the invitation kept");
            String roomId = openRoomOf(host[0]).getString("roomid");
            // a phone without WeChat and QQ: the page offers neither
            com.obdario.live.activity.LiveShareActivity without = Robolectric.buildActivity(com.obdario.live.activity.LiveShareActivity.class, shareFromTheMenu()).setup().get();
            assertEquals(android.view.View.GONE, without.findViewById(com.obdario.R.id.weixinLayout).getVisibility());
            assertEquals(android.view.View.GONE, without.findViewById(com.obdario.R.id.qqLayout).getVisibility());
            without.finish();
            Thread.sleep(600);
            // a phone with WeChat and QQ installed: the page offers their channels only then
            for (String client : List.of("com.tencent.mm", "com.tencent.mobileqq")) {
                android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
                installed.packageName = client;
                installed.applicationInfo = new android.content.pm.ApplicationInfo();
                installed.applicationInfo.packageName = client;
                shadowOf(app.getPackageManager()).installPackage(installed);
            }

            Intent shared = shareFromTheMenu();
            assertEquals(1, shared.getIntExtra("from", -1));
            assertEquals(roomId, shared.getStringExtra("share_roomid"));
            assertEquals(host[0], ((com.obdario.user.model.UserInfo) shared.getSerializableExtra("userInfo")).getUserid());
            com.obdario.live.activity.LiveShareActivity page = Robolectric.buildActivity(com.obdario.live.activity.LiveShareActivity.class, shared).setup().get();
            // the page's title and description (shareapi's share_dialog for "live": the host's invitation) inside the window
            assertTrue(seen(page.getWindow().getDecorView(), "邀请好友") != null);
            assertTrue(seen(page.getWindow().getDecorView(), "邀请码 " + host[0]) != null);
            assertTrue(seen(page.getWindow().getDecorView(), "每天分享一次，得10金币") != null);   // its reward_desc
            assertEquals(android.view.View.VISIBLE, page.findViewById(com.obdario.R.id.weixinLayout).getVisibility());
            Thread.sleep(600);
            ShownTexts.tap(page.findViewById(com.obdario.R.id.weixinLayout));
            assertTrue(page.isFinishing());

            com.obdario.live.activity.LiveShareActivity again = Robolectric.buildActivity(com.obdario.live.activity.LiveShareActivity.class, shareFromTheMenu()).setup().get();
            assertEquals(android.view.View.VISIBLE, again.findViewById(com.obdario.R.id.qqLayout).getVisibility());
            Thread.sleep(600);
            ShownTexts.tap(again.findViewById(com.obdario.R.id.qqLayout));
            assertFalse(again.isFinishing());
            assertTrue(seen(again.getWindow().getDecorView(), "邀请码 " + host[0]) != null);
            // the harmless mistake: the page closed by its close strip ("close")
            Thread.sleep(600);
            ShownTexts.tap(again.findViewById(com.obdario.R.id.close));
            assertTrue(again.isFinishing());
            assertEquals("唱歌直播", openRoomOf(host[0]).getString("roomname"));
        } finally {
            endLive(host);
        }
    }

    /** The host's menu opened on the host screen and its share entry tapped: the share page's Intent. */
    private Intent shareFromTheMenu() throws Exception {
        FragmentActivity screen = (FragmentActivity) hostScreen;
        tapTheMenusEntry(1);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.obdario.live.activity.LiveShareActivity.class.getName(), share.getComponent().getClassName());
        return share;
    }

    /** The host's menu (live_content_menu, with liver_menu's entries) opened and its entry at that place tapped. */
    private void tapTheMenusEntry(int index) throws Exception {
        FragmentActivity screen = (FragmentActivity) hostScreen;
        com.obdario.live.streaming.Fragment.ContentFragment[] content = new com.obdario.live.streaming.Fragment.ContentFragment[1];
        // (the room's page comes once the start's answers are in, which may be after the server lists the room)
        waitUntil(() -> (content[0] = find(screen.getSupportFragmentManager(), com.obdario.live.streaming.Fragment.ContentFragment.class)) != null
                && content[0].getView() != null, "the host's room page");
        idle();
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(content[0].getView().findViewById(com.obdario.R.id.live_content_menu)));
        idle();
        com.obdario.live.Fragment.LiveMenuFragment menu = find(screen.getSupportFragmentManager(), com.obdario.live.Fragment.LiveMenuFragment.class);
        android.widget.GridView grid = menu.getView().findViewById(com.obdario.R.id.gridview);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            keys.add(((com.obdario.live.streaming.entity.LiveMenu) grid.getAdapter().getItem(i)).getKey());
        }
        assertEquals(List.of("createpk", "share", "setmedal"), keys);
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(ShownTexts.row(grid, index)));
    }

    /**
     * The job "the room's medal": the host's menu entry 勋章 (setmedal) lists the host's medals (medal_list.php
     * with the room); a tapped medal becomes the room's medal for its viewers to light (set_medal.php), and
     * another replaces it; the room's medal tapped again is refused with the dialog's words.
     */
    @Test
    public void theHostsMedalEntrySetsTheRoomsMedal() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        String[] host = goLive("主播子", "勋章房");
        try {
            String roomId = openRoomOf(host[0]).getString("roomid");
            chooseMedal("人气之星");
            waitForToast("设置勋章成功");
            assertEquals("人气之星", roomsMedal(host, roomId));
            chooseMedal("人气之星");
            waitForToast("此勋章已点亮,换一个试试吧!");
            chooseMedal("初次送礼");
            waitForToast("设置勋章成功");
            assertEquals("初次送礼", roomsMedal(host, roomId));
        } finally {
            endLive(host);
        }
    }

    /** The menu's 勋章 entry, then the medal of that name in the medal dialog (MyMedalNewDialog). */
    private void chooseMedal(String name) throws Exception {
        tapTheMenusEntry(2);
        FragmentActivity screen = (FragmentActivity) hostScreen;
        RecyclerView[] medals = new RecyclerView[1];
        View[] row = new View[1];
        waitUntil(() -> {
            Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("MyMedalNewDialog");
            medals[0] = dialog == null || dialog.getView() == null ? null : dialog.getView().findViewById(com.obdario.R.id.medal_recycler_view);
            for (int i = 0; medals[0] != null && row[0] == null && i < medals[0].getChildCount(); i++) {
                row[0] = ShownTexts.withText(medals[0].getChildAt(i), name) != null ? medals[0].getChildAt(i) : null;
            }
            return row[0] != null;
        }, "the medal " + name + " in the host's medal dialog");
        ShownTexts.scrolledTo(row[0]);   // the user reads the medal's name, whole inside the window, before the tap
        assertTrue(name + " inside the window", seen(row[0], name) != null);
        Thread.sleep(600);
        ShownTexts.tap(row[0]);
        idle();
    }

    /** The name of the room's medal as the server marks it (medal_list's choose), or null. */
    private static String roomsMedal(String[] host, String roomId) throws Exception {
        org.json.JSONArray list = request(host, "gift/medal_list", "userid", host[0], "roomid", roomId).getJSONArray("data");
        for (int i = 0; i < list.length(); i++) {
            if ("1".equals(list.getJSONObject(i).getString("choose"))) {
                return list.getJSONObject(i).getString("name");
            }
        }
        return null;
    }

    /** The first fragment of the class among the screen's fragments and theirs. */
    private static <T> T find(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T found = find(fragment.getChildFragmentManager(), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static androidx.fragment.app.Fragment initiatePage(FragmentActivity screen) {
        return pkPage(screen, "initiate_tag");
    }

    /** The PK panel's page of that tag (initiate_tag, search_tag, record_tag, setting_tag ...), or null. */
    private static androidx.fragment.app.Fragment pkPage(FragmentActivity screen, String tag) {
        Fragment panel = screen.getSupportFragmentManager().findFragmentByTag("GiftPKFragment");
        return panel == null || !panel.isAdded() ? null : panel.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The hosts of the host's PK panel as the server lists them: nickname and button text. */
    private static List<String> pkRows(String[] host) throws Exception {
        org.json.JSONArray list = request(host, "live/live_pk_list", "roomid", "").getJSONObject("data").getJSONArray("pk_list").getJSONObject(0).getJSONArray("list");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            rows.add(list.getJSONObject(i).getString("nickname") + " " + list.getJSONObject(i).getString("button_text"));
        }
        return rows;
    }

    /** Ends the host's open live room, if any. */
    private static void endLive(String[] host) throws Exception {
        JSONObject room = openRoomOf(host[0]);
        if (room != null) {
            request(host, "live/playend", "roomid", room.getString("roomid"));
        }
    }

    /** The login goLive kept goes, so that the next test starts signed out of it. */
    @org.junit.After
    public void forgetTheLogin() {
        com.obdario.control.init.ApplicationBase.userLoginInfo = new com.obdario.user.model.UserLoginInfo();
    }

    /** The host screen that goLive last opened. */
    private android.app.Activity hostScreen;

    private String[] goLive(String nickname, String title) throws Exception {
        String[] host = signedInAccount(nickname);
        letARouterStartFromThisApplication();
        com.obdario.mainlive.activity.MainLiveActivity hall = openTheLiveTab(host, nickname);
        // the start's beauty settings (beauty_config) name the models, which come from the server
        waitUntil(() -> !com.obdario.common.manager.BeautyModelManager.getInstance().needsDownload(), "the beauty models");
        showTab(hall, "直播");
        Thread.sleep(600);
        ShownTexts.tap(hall.findViewById(com.obdario.R.id.create_container));
        // with the beauty models there, the host screen opens with role 1 (else the loading page)
        Intent toHost = waitForStart(LiveTypeManager.getInstance().getLiveStreamClass());
        assertEquals(1, toHost.getIntExtra("role", 0));
        hostScreen = Robolectric.buildActivity(LiveTypeManager.getInstance().getLiveStreamClass().asSubclass(android.app.Activity.class), toHost).setup().get();
        idle();
        // the signed-in user as the login keeps it (the host screen's page knows its host by it)
        com.obdario.user.model.UserLoginInfo login = new com.obdario.user.model.UserLoginInfo();
        login.setUserid(host[0]);
        com.obdario.control.init.ApplicationBase.userLoginInfo = login;
        // the start form's share boxes read their channels (not "qq check"), its beauty entry 美颜
        View form = hostScreen.getWindow().getDecorView();
        for (String channel : List.of("qq好友", "qq空间", "微信", "微信朋友圈", "美颜")) {
            View box = ShownTexts.withText(form, channel);
            assertTrue(channel, box != null && ShownTexts.scrolledTo(box) != null && seen(form, channel) != null);
        }
        for (String word : List.of("qq check", "qzone check", "wechat check", "wechat friend check", "live beauty")) {
            assertEquals(word, null, ShownTexts.withText(form, word));
        }
        // the start form's 美颜 opens the beauty panel, its tabs 美颜 and 滤镜 inside the window; the panel's own back
        // area (layout_live_optControl) closes it
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(hostScreen.findViewById(2131296776)));
        Fragment[] beauty = new Fragment[1];
        waitUntil(() -> (beauty[0] = ((FragmentActivity) hostScreen).getSupportFragmentManager().findFragmentByTag("SetBeautyconfig_TAG")) != null
                && beauty[0].getView() != null && seen(beauty[0].getView(), "滤镜") != null, "the beauty panel's tabs inside the window");
        assertTrue(seen(beauty[0].getView(), "美颜") != null && seen(beauty[0].getView(), "恢复默认") != null);
        for (String word : List.of("live controlbar", "live opt control", "reset")) {
            assertEquals(word, null, ShownTexts.withText(beauty[0].getView(), word));
        }
        picture(hostScreen, "job-live-beauty-panel");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(beauty[0].getView().findViewById(com.obdario.R.id.layout_live_optControl)));
        waitUntil(() -> !beauty[0].isAdded(), "the beauty panel closed");
        // the room's name field shows again, inside the window, and takes the typed title; the panel's container is gone
        android.widget.EditText name = hostScreen.findViewById(2131297563);
        waitUntil(() -> name.isShown() && name.getGlobalVisibleRect(new android.graphics.Rect()) && name.getHeight() > 0, "the room's name field back");
        assertEquals(View.GONE, hostScreen.findViewById(2131297753).getVisibility());
        picture(hostScreen, "job-live-beauty-closed");
        Thread.sleep(600);
        ShownTexts.tap(name);
        name.setText(title);
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(hostScreen.findViewById(2131296732)));
        waitUntil(() -> {
            try {
                return openRoomOf(host[0]) != null;
            } catch (Exception e) {
                return false;
            }
        }, "the host's live room");
        // the host's room shows its host (the room's title is not on the host's page)
        waitUntil(() -> seen(hostScreen.getWindow().getDecorView(), nickname) != null, "the host's name inside the window");
        View randomPk = hostScreen.findViewById(com.obdario.R.id.live_content_pk_random);
        assertFalse("no random-PK card while no random PK runs", randomPk != null && randomPk.isShown());
        return host;
    }

    /** The host's open live room as the hall lists it (getstreamlist), or null. */
    private static JSONObject openRoomOf(String userId) throws Exception {
        org.json.JSONArray list = request(null, "live/getstreamlist", "offset", "0", "limit", "50").getJSONArray("data");
        for (int i = 0; i < list.length(); i++) {
            if (userId.equals(list.getJSONObject(i).optString("userid"))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static RecyclerView findList(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String openLive(String[] anchor) throws Exception {
        JSONObject answer = request(anchor, "live/createroom", "userid", anchor[0], "roomname", "一起聊天");
        assertEquals(answer.toString(), 0, answer.getInt("errno"));
        return answer.getJSONObject("data").getString("roomid");
    }
}
