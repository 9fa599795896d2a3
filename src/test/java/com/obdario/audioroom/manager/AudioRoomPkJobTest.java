package com.obdario.audioroom.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.audioroom.fragment.LiveAudioRoomPkInitiateFragment;
import com.obdario.audioroom.fragment.LiveAudioRoomPkParentFragment;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.standin.ShownTexts;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The voice room's 跨房PK: the owner's PK entry (the room's PK icon) and its choice's 跨房PK open the PK page
 * (audio_room_pk_list.php), which lists the other open rooms; 邀请 invites one (audio_room_invite_pk.php), whose owner,
 * in his room, gets the invitation card from the message server; his 接受 starts the PK in both rooms
 * (audio_room_accept_invite_pk.php; each room's users carry its pk_data), his 拒绝 is told to the inviter
 * (audio_room_refuse_invite_pk.php, a toast message). The PK entry during the PK opens its sheet, whose close asks first
 * and ends the PK in both rooms (audio_room_pk_exit.php). The page's 随机PK waits for a match on the room's card
 * (audio_room_start_random_pk.php: its texts and the seconds waited), 取消 stops it (audio_room_stop_random_pk.php), and
 * a second room's match starts their PK and hides the card. The running PK's countdown and both sides' scores are read in
 * both rooms, the two owners' seats side by side under them (hers left, his right); when its time is up the room asks audio_room_pk_end and shows the result under the punishment's countdown,
 * whose end closes the PK in both rooms (audio_room_pk_exit).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AudioRoomPkJobTest extends AudioRoomBackendTestBase {

    private final LiveAudioRoomController rooms = LiveAudioRoomController.getInstance();

    /** The room screens of the test, closed after it (a PK page left open would hear the next test's PK events). */
    private final java.util.List<ActivityController<LivePlayActivity>> screens = new java.util.ArrayList<>();

    @Override
    protected ActivityController<LivePlayActivity> enterFromDiscover(String[] account, String roomName) throws Exception {
        ActivityController<LivePlayActivity> screen = super.enterFromDiscover(account, roomName);
        screens.add(screen);
        return screen;
    }

    @After
    public void leaveWhateverRoomIsOpen() throws Exception {
        rooms.exitRoom();
        idle();
        for (ActivityController<LivePlayActivity> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // (a screen the test left already finished)
            }
        }
        idle();
        for (String[] room : opened) {   // (the next test's PK page lists no room of this one)
            request(new String[]{room[0], room[1]}, "groupmessage/exit_audio_room", "roomid", room[2], "scene", "playend");
        }
    }

    private final java.util.List<String[]> opened = new java.util.ArrayList<>();

    /** The owner's room, opened (and closed after the test). */
    private String open(String[] owner, String name) throws Exception {
        String roomId = openRoom(owner, name, "0");
        opened.add(new String[]{owner[0], owner[1], roomId});
        return roomId;
    }

    @Test
    public void anInvitedRoomAcceptsAndThePkRunsAndEndsInBoth() throws Exception {
        String[] a = signedInAccount("甲房主");
        String roomA = open(a, "甲的歌房");
        String[] b = signedInAccount("乙房主");
        String roomB = open(b, "乙的歌房");
        ActivityController<LivePlayActivity> mine = enterFromDiscover(a, "甲的歌房");
        RecyclerView list = openCrossRoomPk(mine);
        waitUntil(() -> ShownTexts.withText(list, "乙的歌房") != null, "the other room on the PK page");
        picture(mine.get(), "audio-room-pk-page");
        assertInsideTheWindow(ShownTexts.withText(list, "乙的歌房"));
        View invite = rowPart(list, "乙的歌房", R.id.btn_pk_action);
        tap(invite);
        waitForToast("已向乙的歌房发出PK邀请");
        // tapped again while it counts down: no second invitation
        waitUntil(() -> !invite.isEnabled() && String.valueOf(((android.widget.TextView) invite).getText()).endsWith("s"), "the invitation's countdown");
        tap(invite);
        assertEquals("已邀请", listed(a, roomA, roomB).getString("button_text"));

        // the other owner, in his room: the invitation card, its 接受
        ActivityController<LivePlayActivity> his = enterFromDiscover(b, "乙的歌房");
        registerWithTheMessageServer(b, "乙房主");
        View card = dialogShowing("跨房PK邀请");
        assertInsideTheWindow(ShownTexts.withText(card, "甲的歌房"));
        picture(card, "audio-room-pk-invitation");
        tapText(card, "接受");
        waitForToast("PK开始");
        assertEquals(roomA, pkOf(b, roomB).getJSONObject("right_room").getString("roomid"));
        View hisPk = pkView(his);
        assertInsideTheWindow(hisPk);
        picture(his.get(), "audio-room-pk-running-invited");

        // the inviter's room shows it too; its PK entry's sheet closes it, asking first
        ActivityController<LivePlayActivity> mineAgain = enterFromDiscover(a, "甲的歌房");
        assertInsideTheWindow(pkView(mineAgain));
        picture(mineAgain.get(), "audio-room-pk-running-inviter");
        tap(pkEntry(mineAgain));
        View sheet = dialogShowing("跨房PK进行中");
        tap(sheet.findViewById(R.id.btn_close));
        View ask = dialogShowing("确定结束本场PK吗？", sheet);
        picture(ask, "audio-room-pk-close");
        tapText(ask, "结束PK");
        waitUntil(() -> {
            try {
                return !request(a, "groupmessage/get_audio_room_users", "roomid", roomA).getJSONObject("data").has("pk_data");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the PK ended on the server");
        assertFalse(request(b, "groupmessage/get_audio_room_users", "roomid", roomB).getJSONObject("data").has("pk_data"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));   // the room's next refresh
        assertEquals(0, ((android.view.ViewGroup) mineAgain.get().findViewById(R.id.layout_pk_outside_container)).getChildCount());
        assertInsideTheWindow(mineAgain.get().findViewById(R.id.top_pk_bar));

        // and in the other room, after its next refresh
        ActivityController<LivePlayActivity> hisAgain = enterFromDiscover(b, "乙的歌房");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, ((android.view.ViewGroup) hisAgain.get().findViewById(R.id.layout_pk_outside_container)).getChildCount());
        assertTrue(hisAgain.get().findViewById(R.id.top_pk_bar).isShown());
    }

    @Test
    public void aRefusedInvitationIsToldToTheInviter() throws Exception {
        String[] a = signedInAccount("丙房主");
        String roomA = open(a, "丙的歌房");
        String[] b = signedInAccount("丁房主");
        String roomB = open(b, "丁的歌房");
        ActivityController<LivePlayActivity> mine = enterFromDiscover(a, "丙的歌房");
        RecyclerView list = openCrossRoomPk(mine);
        waitUntil(() -> ShownTexts.withText(list, "丁的歌房") != null, "the other room on the PK page");
        tap(rowPart(list, "丁的歌房", R.id.btn_pk_action));
        waitForToast("已向丁的歌房发出PK邀请");

        ActivityController<LivePlayActivity> his = enterFromDiscover(b, "丁的歌房");
        registerWithTheMessageServer(b, "丁房主");
        View card = dialogShowing("跨房PK邀请");
        tap(card.findViewById(R.id.tv_refuse));
        waitUntil(() -> !card.isShown(), "the card gone");
        assertFalse(request(b, "groupmessage/get_audio_room_users", "roomid", roomB).getJSONObject("data").has("pk_data"));
        assertEquals(0, ((android.view.ViewGroup) his.get().findViewById(R.id.layout_pk_outside_container)).getChildCount());

        // the inviter, in her room, is told; her page offers the room again
        org.robolectric.shadows.ShadowToast.reset();
        ActivityController<LivePlayActivity> mineAgain = enterFromDiscover(a, "丙的歌房");
        registerWithTheMessageServer(a, "丙房主");
        waitForToast("丁的歌房拒绝了你的PK邀请");
        picture(mineAgain.get(), "audio-room-pk-refused");
        assertEquals("邀请", listed(a, roomA, roomB).getString("button_text"));
    }

    /** The owner's close during a 跨房PK asks first: 再想想 keeps the PK and the room, 退出房间 ends the PK and closes the room. */
    @Test
    public void theOwnersCloseDuringAPkAsksFirst() throws Exception {
        String[] a = signedInAccount("子房主");
        String roomA = open(a, "子的歌房");
        String[] b = signedInAccount("丑房主");
        String roomB = open(b, "丑的歌房");
        request(a, "groupmessage/audio_room_invite_pk", "roomid", roomB);
        request(b, "groupmessage/audio_room_accept_invite_pk", "from_roomid", roomA, "my_roomid", roomB);
        ActivityController<LivePlayActivity> mine = enterFromDiscover(a, "子的歌房");
        pkView(mine);
        for (String choice : new String[]{"再想想", "退出房间"}) {
            tap(mine.get().findViewById(R.id.live_anchor_activity_get_instance));   // the close button, then its popup's close
            tap(org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.luck.picture.lib.R.id.iv_close));
            tapText(dialogShowing("您当前正在跨房交锋中，请确认操作内容"), choice);
            Thread.sleep(1000);
            idle();
            assertEquals(choice, "再想想".equals(choice), listedRoom(roomA) != null && !backend.asked("groupmessage/audio_room_pk_exit", "roomid").contains(roomA));
        }
    }

    @Test
    public void theRandomMatchWaitsOnTheRoomsCardUntilCancelled() throws Exception {
        String[] a = signedInAccount("戊房主");
        String roomA = open(a, "戊的歌房");
        ActivityController<LivePlayActivity> mine = enterFromDiscover(a, "戊的歌房");
        View randomCard = startRandomMatch(mine);
        waitForToast("正在为你匹配房间");
        Thread.sleep(2500);   // its count of seconds
        idle();
        assertInsideTheWindow(ShownTexts.withText(randomCard, "正在匹配对手"));
        assertInsideTheWindow(ShownTexts.withText(randomCard, "取消"));
        android.widget.TextView waited = randomCard.findViewById(R.id.countdown_tv);
        assertInsideTheWindow(waited);
        assertTrue(String.valueOf(waited.getText()), String.valueOf(waited.getText()).matches("已等待[1-9]秒"));
        assertEquals("1", randomPk(a, roomA).getString("status"));
        picture(mine.get(), "audio-room-pk-random-waiting");
        // a tap on the card beside its button: nothing, the match goes on
        tap(randomCard.findViewById(R.id.title_tv));
        assertTrue(randomCard.isShown());
        tap(ShownTexts.withText(randomCard, "取消"));
        waitForToast("已取消匹配");
        assertFalse(randomCard.isShown());
        assertEquals("0", randomPk(a, roomA).getString("status"));
    }

    @Test
    public void thePkSettingsGoBackToThePkPage() throws Exception {
        String[] a = signedInAccount("己房主");
        open(a, "己的歌房");
        ActivityController<LivePlayActivity> mine = enterFromDiscover(a, "己的歌房");
        RecyclerView list = openCrossRoomPk(mine);
        tap(initiatePage(mine).getView().findViewById(R.id.iv_setting));
        Fragment[] settings = new Fragment[1];
        waitUntil(() -> (settings[0] = initiatePage(mine).getFragmentManager().findFragmentByTag("setting_tag")) != null
                && settings[0].getView() != null && settings[0].getView().isShown(), "the PK settings");
        tap(settings[0].getView().findViewById(R.id.ll_back));
        waitUntil(() -> !settings[0].isAdded(), "the PK settings closed by their back");
        assertInsideTheWindow(list);
    }

    @Test
    public void aSecondRoomsMatchEndsTheWaitWithTheirPk() throws Exception {
        String[] a = signedInAccount("庚房主");
        String roomA = open(a, "庚的歌房");
        String[] b = signedInAccount("辛房主");
        String roomB = open(b, "辛的歌房");
        ActivityController<LivePlayActivity> mine = enterFromDiscover(a, "庚的歌房");
        registerWithTheMessageServer(a, "庚房主");
        View randomCard = startRandomMatch(mine);
        assertInsideTheWindow(ShownTexts.withText(randomCard, "正在匹配对手"));
        // the other owner's random match finds this room: their PK starts, and the card goes
        assertEquals("匹配成功", request(b, "groupmessage/audio_room_start_random_pk", "roomid", roomB).getString("content"));
        waitUntil(() -> !randomCard.isShown(), "the card gone with the match");
        assertInsideTheWindow(pkView(mine));
        assertEquals(roomB, pkOf(a, roomA).getJSONObject("right_room").getString("roomid"));
        assertEquals("0", randomPk(a, roomA).getString("status"));
        picture(mine.get(), "audio-room-pk-random-matched");
    }

    @Test
    public void theRunningPkIsReadInBothRoomsAndEndsByItsTime() throws Exception {
        String[] a = signedInAccount("壬房主");
        String roomA = open(a, "壬的歌房");
        String[] b = signedInAccount("癸房主");
        String roomB = open(b, "癸的歌房");
        ActivityController<LivePlayActivity> mine = enterFromDiscover(a, "壬的歌房");
        registerWithTheMessageServer(a, "壬房主");
        // the other owner invites her room (his phone's request); she accepts on the card
        request(b, "groupmessage/audio_room_invite_pk", "roomid", roomA);
        tapText(dialogShowing("跨房PK邀请"), "接受");
        waitForToast("PK开始");

        // her room: the countdown over both sides' scores, read inside the window, and counting down
        View minePk = pkView(mine);
        android.widget.TextView time = readable(minePk, R.id.live_audio_room_pk_currtime);
        String started = time.getText().toString();
        assertTrue(started, started.matches("0[45]:[0-5]\\d"));
        assertEquals("0", readable(minePk, R.id.left_score_tv).getText().toString());
        assertEquals("0", readable(minePk, R.id.red_score_tv).getText().toString());
        tap(time);   // a tap on the countdown: nothing happens, the PK runs on
        Thread.sleep(2100);
        idle();
        assertTrue(time.getText() + " after " + started, time.isShown() && time.getText().toString().compareTo(started) < 0);
        // the two rooms' seats side by side under the bar, inside the window: her room's owner on the left, his on the right
        android.widget.TextView herSeat = minePk.findViewById(R.id.left_role_item).findViewById(R.id.tv_user_nickname);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // (the room's next refresh seats her in the PK)
            return "壬房主".equals(herSeat.getText().toString());
        }, "her seat in the PK");
        readable(herSeat, R.id.tv_user_nickname);
        android.widget.TextView hisSeat = readable(minePk.findViewById(R.id.right_compere_user), R.id.tv_user_nickname);
        assertEquals("癸房主", hisSeat.getText().toString());
        assertTrue(seenAt(herSeat).right <= seenAt(hisSeat).left);
        assertInsideTheWindow(minePk.findViewById(R.id.left_seat8));
        assertInsideTheWindow(minePk.findViewById(R.id.right_seat8));
        picture(mine.get(), "audio-room-pk-readable");

        // his room shows the same PK
        ActivityController<LivePlayActivity> his = enterFromDiscover(b, "癸的歌房");
        View hisPk = pkView(his);
        time = readable(hisPk, R.id.live_audio_room_pk_currtime);
        assertTrue(time.getText().toString(), time.getText().toString().matches("0[45]:[0-5]\\d"));
        assertEquals("0", readable(hisPk, R.id.left_score_tv).getText().toString());
        assertEquals("0", readable(hisPk, R.id.red_score_tv).getText().toString());

        // its time runs out (the stand-in's PK made to end 3 seconds from now; the app's clock can't be set): at 0 the
        // room tells the server (audio_room_pk_end), counts the punishment down and shows the result: a draw
        pkEndsIn(roomA, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));   // the room's next refresh reads the new end
        android.widget.TextView countdown = time;
        waitUntil(() -> countdown.getText().toString().startsWith("惩罚时间("), "the punishment's countdown");
        waitUntil(() -> backend.asked("groupmessage/audio_room_pk_end", "roomid").contains(roomB), "audio_room_pk_end");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));   // the next refresh: the result, drawn in 2 seconds
        waitUntil(hisPk.findViewById(R.id.live_audio_room_pk_left_result_icon)::isShown, "the result");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        readable(hisPk, R.id.live_audio_room_pk_left_result_icon);
        readable(hisPk, R.id.live_audio_room_pk_right_result_icon);
        readable(hisPk, R.id.live_audio_room_pk_currtime);
        assertTrue("the server's PK in its punishment", pkOf(b, roomB).getLong("pk_end_time") - 1 <= System.currentTimeMillis() / 1000);
        picture(his.get(), "audio-room-pk-time-up");

        // the punishment's end (made 3 seconds away) ends the PK in both rooms
        pkEndsIn(roomA, 3 - 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        View hisBox = his.get().findViewById(R.id.layout_pk_outside_container);
        waitUntil(() -> ((android.view.ViewGroup) hisBox).getChildCount() == 0, "the PK gone from his room");
        assertInsideTheWindow(his.get().findViewById(R.id.view_mike_user_1));   // the room's seats again
        waitUntil(() -> {
            try {
                return !request(b, "groupmessage/get_audio_room_users", "roomid", roomB).getJSONObject("data").has("pk_data");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the PK ended on the server");
        ActivityController<LivePlayActivity> mineAgain = enterFromDiscover(a, "壬的歌房");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, ((android.view.ViewGroup) mineAgain.get().findViewById(R.id.layout_pk_outside_container)).getChildCount());
        assertInsideTheWindow(mineAgain.get().findViewById(R.id.view_mike_user_1));
        picture(mineAgain.get(), "audio-room-pk-over");
        assertFalse(request(a, "groupmessage/get_audio_room_users", "roomid", roomA).getJSONObject("data").has("pk_data"));
    }

    private static android.graphics.Rect seenAt(View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        view.getGlobalVisibleRect(seen);
        return seen;
    }

    /** The PK's view of that id: shown, inside the window, with a size, and nothing drawn over it. */
    private static android.widget.TextView readable(View pk, int id) {
        View view = pk.findViewById(id);
        assertInsideTheWindow(view);
        android.graphics.Rect seen = new android.graphics.Rect();
        view.getGlobalVisibleRect(seen);
        java.util.List<View> drawn = new java.util.ArrayList<>();
        drawnInOrder(view.getRootView(), drawn);
        for (View over : drawn.subList(drawn.indexOf(view) + 1, drawn.size())) {
            android.graphics.Rect its = new android.graphics.Rect();
            boolean inside = false;
            for (View up = over; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
                inside |= up == view;
            }
            boolean paints = over.getBackground() != null || over instanceof android.widget.ImageView && ((android.widget.ImageView) over).getDrawable() != null
                    || over instanceof android.widget.TextView && ((android.widget.TextView) over).length() > 0;
            assertFalse(view + " covered by " + over, !inside && paints && over.getGlobalVisibleRect(its) && android.graphics.Rect.intersects(its, seen));
        }
        return view instanceof android.widget.TextView ? (android.widget.TextView) view : null;
    }

    /** The shown views in the order they are drawn (a group's children after it). */
    private static void drawnInOrder(View view, java.util.List<View> drawn) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        drawn.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                drawnInOrder(((android.view.ViewGroup) view).getChildAt(i), drawn);
            }
        }
    }

    /** The stand-in's record of the room's PK made to end that many seconds from now (in both rooms: one record). */
    @SuppressWarnings("unchecked")
    private static void pkEndsIn(String roomId, long seconds) throws Exception {
        java.lang.reflect.Method area = backend.getClass().getDeclaredMethod("area", Class.class);
        area.setAccessible(true);
        Object rooms = area.invoke(backend, Class.forName("com.obdario.standin.RoomsArea"));
        java.lang.reflect.Field pks = rooms.getClass().getDeclaredField("audioPks");
        pks.setAccessible(true);
        synchronized (backend) {
            ((java.util.Map<String, JSONObject>) pks.get(rooms)).get(roomId).put("end", System.currentTimeMillis() / 1000 + seconds);
        }
    }

    /** The PK page's 随机PK (its header's button): the room's waiting card, once it shows. */
    private View startRandomMatch(ActivityController<LivePlayActivity> room) throws Exception {
        RecyclerView list = openCrossRoomPk(room);
        tap(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayout().findViewById(R.id.tv_btn));
        View randomCard = room.get().getContentFragment().audioRoomPkRandomView;
        waitUntil(randomCard::isShown, "the waiting card");
        waitUntil(() -> initiatePage(room) == null, "the PK page closed over the waiting room");
        return randomCard;
    }

    /** The room's PK entry (the PK icon), its choice's 跨房PK: the PK page's list. */
    private RecyclerView openCrossRoomPk(ActivityController<LivePlayActivity> room) throws Exception {
        tap(pkEntry(room));
        View choice = dialogShowing("跨房PK");
        for (int id : new int[]{R.id.pk_select_layout1, R.id.pk_select_layout2}) {
            if ("pk_crossroom".equals(choice.findViewById(id).getTag())) {
                tap(choice.findViewById(id));
            }
        }
        LiveAudioRoomPkInitiateFragment[] page = new LiveAudioRoomPkInitiateFragment[1];
        waitUntil(() -> (page[0] = initiatePage(room)) != null && page[0].getView() != null && page[0].getView().isShown(), "the PK page");
        return page[0].getView().findViewById(R.id.rv_list);
    }

    private static LiveAudioRoomPkInitiateFragment initiatePage(ActivityController<LivePlayActivity> room) {
        for (Fragment fragment : room.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveAudioRoomPkParentFragment && fragment.isAdded()) {
                Fragment page = fragment.getChildFragmentManager().findFragmentByTag("initiate_tag");
                return page instanceof LiveAudioRoomPkInitiateFragment ? (LiveAudioRoomPkInitiateFragment) page : null;
            }
        }
        return null;
    }

    private View pkEntry(ActivityController<LivePlayActivity> room) throws InterruptedException {
        waitUntil(() -> room.get().getContentFragment().createPkIcon.isShown(), "the room's PK entry");
        return room.get().getContentFragment().createPkIcon;
    }

    /** The room's 跨房PK view, once the room shows it. */
    private View pkView(ActivityController<LivePlayActivity> room) throws InterruptedException {
        View container = room.get().findViewById(R.id.layout_pk_outside_container);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return container.isShown() && ((android.view.ViewGroup) container).getChildCount() > 0;
        }, "the PK in the room");
        return ((android.view.ViewGroup) container).getChildAt(0);
    }

    /** The other room's row on the owner's 跨房PK page, as the server gives it. */
    private static JSONObject listed(String[] owner, String roomId, String other) throws Exception {
        JSONArray rows = request(owner, "groupmessage/audio_room_pk_list", "roomid", roomId).getJSONObject("data").getJSONArray("pk_list").getJSONObject(0).getJSONArray("list");
        for (int i = 0; i < rows.length(); i++) {
            if (other.equals(rows.getJSONObject(i).getString("roomid"))) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError(other + " not on the page: " + rows);
    }

    private static JSONObject pkOf(String[] owner, String roomId) throws Exception {
        return request(owner, "groupmessage/get_audio_room_users", "roomid", roomId).getJSONObject("data").getJSONObject("pk_data");
    }

    private static JSONObject randomPk(String[] owner, String roomId) throws Exception {
        return request(owner, "groupmessage/audio_room_pk_list", "roomid", roomId).getJSONObject("data").getJSONObject("random_pk");
    }

    /** The account's registration with the message server, as its login makes it (LiveHallJobTest's). */
    private void registerWithTheMessageServer(String[] account, String name) throws Exception {
        useSession(account);
        com.dorrerel.tools.SharePreferenceHelp.getInstance(app).setStringValue("userid", account[0]);
        com.obdario.common.receiver.PushMessageReceiver.mPushMessageReceiver = null;
        com.obdario.control.init.ApplicationBase.initDorrerelSdk();
        com.obdario.control.init.ApplicationBase.instance.initAppServices();
        com.dorrerel.interfaces.DorrerelInterface.loginSip(name, account[1], account[0]);
        waitUntil(com.weilingkeji.sip.SipManager::isUserRegistered, "the registration with the message server");
    }
}
