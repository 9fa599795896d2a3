package com.obdario.chat.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.obdario.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.standin.BackendTestBase;
import com.obdario.user.model.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Voice and video calls: from a profile's call button (the server's check, live/check_call.php, then the
 * call screen, or its refusal), and the call arriving on the callee's phone.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class CallInviteJobTest extends BackendTestBase {

    private String me;

    @Before
    public void signIn() throws Exception {
        // the beauty models' state is this test's app's (PreferenceManager2 keeps the first test's app)
        com.rensavio.obdario.commonlibrary.helper.PreferenceManager2.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String[] session = account("我");
        me = session[0];
        useSession(session);
        UserInfo mine = new UserInfo();
        mine.setUserid(me);
        mine.setNickname("我");
        ApplicationBase.userInfo = mine;
    }

    /**
     * The caller, registered with the message server, places the voice call as the call service
     * does (DorrerelInterface.startCall); the invite is held for the callee, and once the callee
     * signs in and registers it arrives (".call.coming.action"): CallBiz opens the voice call
     * screen for the callee, taking the call from the caller.
     */
    @Test
    public void voiceCallInviteReachesTheCalleeWhoseCallScreenOpens() throws Exception {
        String[] caller = signedInAccount(nextMobile("135"), "阿明", "1");
        String[] callee = account("小雪");
        placeCall(caller, callee[0], false);   // (a logout would end the call)
        register(callee, "小雪");
        Intent incoming = waitForStart(AudioChatActivity.class);
        AudioChatActivity.IntentBean bean = new com.google.gson.Gson().fromJson(
                incoming.getStringExtra("intentBeanJson"), AudioChatActivity.IntentBean.class);
        assertEquals(caller[0], bean.getUserid());
        assertFalse("the callee's screen takes a call coming in", bean.isCallOut());
        assertTrue("the invite's call id", bean.getCallId() != null && bean.getCallId().startsWith("call"));
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
    }

    /**
     * The same call coming in while the callee's app is open on a profile, with the call window
     * allowed (the configuration's off-site calls on and pull-up off, drawing over other apps
     * granted): it rings in the window over the screen (邀请你语音通话), and her tap on the window
     * opens the voice call screen and ends the ringing.
     */
    @Test
    public void aCallRingingInTheCallWindowStopsRingingWhenTapped() throws Exception {
        String[] caller = signedInAccount(nextMobile("135"), "阿明", "1");
        String[] callee = account("小雪");
        placeCall(caller, callee[0], false);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the profile's pulse restarts itself: frames go by the clock
        framesByTheClock = true;
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        com.obdario.common.entity.AfterBean.OffSiteConf offSite = new com.obdario.common.entity.AfterBean.OffSiteConf();
        offSite.setOff_site_audio_video_enable("1");
        try {
            useSession(callee);
            openProfile(caller[0]);   // her app open
            ApplicationBase.getAfterBean().setOff_site_conf(offSite);
            ApplicationBase.getAfterBean().setCall_pullup("0");   // calls ring in the window, not pulling up the call screen
            register(callee, "小雪");
            android.view.WindowManager windows = (android.view.WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE);
            android.view.View[] ringing = new android.view.View[1];
            waitUntil(() -> {
                for (android.view.View window : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews()) {
                    if (window.isShown() && com.obdario.standin.ShownTexts.withText(window, "邀请你语音通话") != null) {
                        ringing[0] = window;
                    }
                }
                return ringing[0] != null;
            }, "the call window ringing");
            assertTrue("the ringtone playing", org.robolectric.util.ReflectionHelpers.getStaticField(com.obdario.common.util.SoundPlayer.class, "player") != null);
            tap(ringing[0]);
            waitForStart(AudioChatActivity.class);
            waitUntil(() -> !ringing[0].isShown(), "the call window gone");
            org.junit.Assert.assertNull("the ringing ended", org.robolectric.util.ReflectionHelpers.getStaticField(com.obdario.common.util.SoundPlayer.class, "player"));
        } finally {
            ApplicationBase.getAfterBean().setOff_site_conf(null);
            ApplicationBase.getAfterBean().setCall_pullup("1");
            com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
        }
    }

    /**
     * A call from a profile (UserInfoDetailActivity opened with the user's id): its call button
     * lists the server's options (user/get_callbutton) with the callee's prices; 语音通话 asks
     * the server (live/check_call) and opens the voice call screen calling out to 小丽; 视频通话
     * to 小美 opens the video call, through the loading page while the beauty models are
     * missing; 小兰, whose minute costs more than my coins, gets the server's dialog and no call
     * screen.
     */
    @Test
    public void aProfilesCallButtonCallsTheChosenWay() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        String[] lily = account("小丽");
        setProfile(lily, "avatar=https%3A%2F%2Fimg.obdario.test%2Flily.png");
        android.widget.ListView options = openCallOptions(lily[0]);
        assertEquals("语音通话(10金币/分钟)", optionText(options, 1));
        assertEquals("视频通话(30金币/分钟)", optionText(options, 0));
        tapOption(options, 1);
        Intent voice = waitForStart(AudioChatActivity.class);
        AudioChatActivity.IntentBean bean = (AudioChatActivity.IntentBean) voice.getSerializableExtra("intentBean");
        assertEquals(lily[0], bean.getUserid());
        assertTrue(bean.isCallOut());

        String[] mei = account("小美");
        setProfile(mei, "avatar=https%3A%2F%2Fimg.obdario.test%2Fmei.png");
        tapOption(openCallOptions(mei[0]), 0);
        Intent video = waitForStart(com.obdario.common.activity.UpLoadingActivity.class);
        assertEquals(mei[0], ((UserInfo) video.getSerializableExtra("userinfo")).getUserid());
        assertTrue(video.getBooleanExtra("call_out", false));

        String[] lan = account("小兰");
        int price = request(null, "u/userinfo", "userid", me).getInt("gold") + 1;   // a coin more than mine
        setProfile(lan, "call_price=" + price);
        tapOption(openCallOptions(lan[0]), 1);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("每分钟" + price + "金币，你的金币不足"), "the server's dialog");
        org.junit.Assert.assertNull("no call screen", nextStartOf(AudioChatActivity.class));
    }

    /**
     * A call from a profile while I sit in a voice room: 语音通话 first asks the server whether I may leave the room
     * (check_exit_audio_room: nothing to ask for a member out of its sale line), then leaves it (the server counts
     * the owner alone) and calls 小丽; back in the room, 视频通话 to 小美 leaves it as well and opens the video call.
     * The harmless mistake: the call options closed by their close icon, which keeps me in the room.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the options' picture
    public void aCallFromAProfileLeavesMyVoiceRoomAndRings() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        String[] owner = account("房主");
        String roomId = request(owner, "groupmessage/create_audio_room", "room_name", "夜聊", "room_type", "0", "live_model", "3").getJSONObject("data").getString("roomid");
        com.obdario.audioroom.manager.LiveAudioRoomController rooms = com.obdario.audioroom.manager.LiveAudioRoomController.getInstance();
        try {
            String[] lily = account("小丽");
            setProfile(lily, "avatar=https%3A%2F%2Fimg.obdario.test%2Flily.png");
            String[] mei = account("小美");
            setProfile(mei, "avatar=https%3A%2F%2Fimg.obdario.test%2Fmei.png");
            inTheRoom(rooms, roomId);
            android.widget.ListView options = openCallOptions(lily[0]);
            waitUntil(() -> options.getRootView().getWidth() > 0, "the call options laid out");
            com.obdario.me.view.MeTabJobTest.drawn(options.getRootView(), "call-options-in-a-voice-room");
            tap(options.getRootView().findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_close));   // the harmless mistake: no call, still in the room
            idle();
            assertEquals(roomId, rooms.getRoomId());
            assertEquals("2", peopleIn(roomId));

            tapOption(openCallOptions(lily[0]), 1);
            Intent voice = waitForStart(AudioChatActivity.class);
            assertEquals(lily[0], ((AudioChatActivity.IntentBean) voice.getSerializableExtra("intentBean")).getUserid());
            assertEquals("", rooms.getRoomId());
            waitUntil(() -> "1".equals(peopleIn(roomId)), "the server's room without me");

            inTheRoom(rooms, roomId);
            tapOption(openCallOptions(mei[0]), 0);
            Intent video = waitForStart(com.obdario.common.activity.UpLoadingActivity.class);
            assertEquals(mei[0], ((UserInfo) video.getSerializableExtra("userinfo")).getUserid());
            assertEquals("", rooms.getRoomId());
            waitUntil(() -> "1".equals(peopleIn(roomId)), "the server's room without me again");
        } finally {
            rooms.exitRoom();
            idle();
        }
    }

    /** I enter the room (as its list's tap does) and sit there: the server counts me. */
    private void inTheRoom(com.obdario.audioroom.manager.LiveAudioRoomController rooms, String roomId) throws Exception {
        rooms.joinRoom(null, roomId, null);
        waitUntil(() -> roomId.equals(rooms.getRoomId()) && rooms.getJoinData() != null && "2".equals(peopleIn(roomId)), "me in the room");
    }

    /** The room's people as the server's room list counts them. */
    private static String peopleIn(String roomId) {
        try {
            org.json.JSONArray list = request(null, "groupmessage/get_audio_room_list", "room_type", "").getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                if (roomId.equals(list.getJSONObject(i).getString("roomid"))) {
                    return list.getJSONObject(i).getString("room_people_num");
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A voice call from 小雪's profile (语音通话) that I hang up before she answers: my call screen waits
     * (等待对方接受邀请) and its 挂断 closes it; my chat keeps the call as mine (sent, 已取消: state 13).
     */
    @Test
    public void aVoiceCallHungUpBeforeTheAnswerLeavesMyRecordAsMine() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        register(new String[]{me, backend.tokenFor(me)}, "我");
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();   // the start configuration's voip_conf
        String[] xue = account("小雪");
        setProfile(xue, "avatar=https%3A%2F%2Fimg.obdario.test%2Fxue.png");
        tapOption(openCallOptions(xue[0]), 1);
        org.robolectric.android.controller.ActivityController<AudioChatActivity> caller = openCallScreen(waitForStart(AudioChatActivity.class));
        android.view.View screen = caller.get().getWindow().getDecorView();
        waitUntil(() -> com.obdario.standin.ShownTexts.withText(screen, "等待对方接受邀请") != null, "the waiting text");
        Thread.sleep(1500);   // the screen takes no hangup in its first 1.5 s while the call is placed
        tap(caller.get().findViewById(R.id.btn_call_hangup));
        idle();
        assertTrue("my call screen closed", caller.get().isFinishing());
        com.obdario.chat.entity.ChatMessage record = com.obdario.chat.dao.ChatMessageDao.getInstance(me)
                .getMessageByMsgId(service.getAudioCallHelper().getCallMessageId());
        assertEquals(xue[0], record.getToUserid());
        assertEquals("send", record.getMsgSendType());
        assertEquals(3, record.getCommType());
        assertEquals(13, record.getState());
        caller.destroy();
        service.onDestroy();   // the call service ends with its screen (stopped as the system stops it)
    }

    /**
     * 小雪's side of my voice calls: my call rings on her screen, which stays open (邀请你语音通话);
     * her 接听 puts it on for both (her screen keeps only 挂断; the stand-in holds the answer, state 9,
     * for me). A call I end before she answers (the harmless mistake) is held for her as a missed
     * call (the app's missed_call message) in place of its invite: her phone stores it as my missed
     * voice call, listed in her 消息 tab ([语音通话]) and shown in her chat with me (语音通话), and rings no call screen.
     */
    @Test
    public void myVoiceCallRingsForHerIsAnsweredAndAnEndedOneIsMissed() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        String[] mine = {me, backend.tokenFor(me)};
        String[] xue = account("小雪");
        placeCall(mine, xue[0], false);
        register(xue, "小雪");
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        org.robolectric.android.controller.ActivityController<AudioChatActivity> her = openCallScreen(waitForStart(AudioChatActivity.class));
        android.view.View screen = her.get().getWindow().getDecorView();
        waitUntil(() -> com.obdario.standin.ShownTexts.withText(screen, "邀请你语音通话") != null, "the ringing call");
        assertFalse("her screen stays open", her.get().isFinishing());
        tap(her.get().findViewById(R.id.btn_call_answer));
        waitUntil(() -> her.get().findViewById(R.id.btn_call_answer) == null, "the call on: only 挂断 left");
        android.view.View hangup = her.get().findViewById(R.id.btn_call_hangup);
        waitUntil(() -> hangup.isShown() && hangup.getHeight() > 0, "her 挂断 shown");
        assertEquals("{\"kind\":\"state\",\"state\":9}", request(mine, "im/sip_fetch").getJSONArray("data").get(0).toString());
        tap(hangup);
        idle();
        her.destroy();
        service.onDestroy();

        placeCall(mine, xue[0], true);
        com.obdario.view.activity.MainTabActivity main = com.obdario.me.view.MeTabJobTest.openMeTab(xue, "小雪");
        register(xue, "小雪");   // her phone fetches what the stand-in holds for her
        android.view.View decor = main.getWindow().getDecorView();
        com.obdario.standin.ShownTexts.tapText(main.findViewById(com.luck.picture.lib.R.id.tabLayout), "消息");
        idle();
        com.obdario.standin.ShownTexts.slide(decor);
        android.view.View[] row = new android.view.View[1];
        waitUntil(() -> (row[0] = com.obdario.standin.ShownTexts.withText(decor, "[语音通话]")) != null, "the missed call in her 消息 tab");
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("inside the window", row[0].getGlobalVisibleRect(shown) && shown.height() == row[0].getHeight() && shown.height() > 0);
        com.obdario.chat.entity.ChatMessage missed = com.obdario.chat.dao.ChatMessageDao.getInstance(xue[0]).getMessageByMsgId(
                com.obdario.chat.dao.RecentMessageDao.getInstance(xue[0]).findRecentByUserId(me).getMsgID());
        assertEquals("my voice call, missed (state 5)", "3 5 一对一语音 " + me, missed.getCommType() + " " + missed.getState() + " " + missed.getBody() + " " + missed.getFromUserid());
        assertEquals("no invite held for her", 0, request(xue, "im/sip_fetch").getJSONArray("data").length());
        org.junit.Assert.assertNull("no call screen rings", nextStartOf(AudioChatActivity.class));
        com.obdario.standin.ShownTexts.tapText(decor, "[语音通话]");   // her chat with me shows the call's row
        com.obdario.chat.activity.NewChatActivity chat = Robolectric.buildActivity(com.obdario.chat.activity.NewChatActivity.class,
                waitForStart(com.obdario.chat.activity.NewChatActivity.class)).setup().get();
        android.view.View[] record = new android.view.View[1];
        waitUntil(() -> (record[0] = com.obdario.standin.ShownTexts.withText(chat.findViewById(R.id.msg_lstv), "语音通话")) != null, "the call's row");
        assertTrue("inside the window", record[0].getGlobalVisibleRect(shown) && shown.height() == record[0].getHeight() && shown.height() > 0);
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
    }

    /**
     * A call from the chat's call icon (the chat from 小雪's profile's 私聊): a finger on it opens the call choice that a
     * profile's 通话 opens (user/get_callbutton, with her prices); 语音通话 opens the voice call screen calling her, and
     * the call rings at her phone (its invite held for her); 视频通话 opens the video call through the loading page,
     * waiting for her (等待对方接受邀请), and rings at her phone too. The harmless mistake: the choice first closed by back.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theChatsCallIconCallsHerByVoiceAndByVideo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        String[] mine = {me, backend.tokenFor(me)};
        register(mine, "我");
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();   // the start configuration's voip_conf
        String[] xue = account("小雪");
        setProfile(xue, "avatar=https%3A%2F%2Fimg.obdario.test%2Fxue.png");
        com.obdario.chat.activity.NewChatActivity chat = chatFromProfile(xue[0]);
        waitUntil(() -> "小雪".equals(chat.titleBarAnimation.getTextTitle().getText().toString()), "her profile in the chat");
        androidx.fragment.app.DialogFragment choice = callChoiceOf(chat);
        choice.getDialog().onBackPressed();   // closed: nothing asked
        idle();
        org.junit.Assert.assertNull(nextStartOf(AudioChatActivity.class));
        android.widget.ListView options = (android.widget.ListView) callChoiceOf(chat).getView().findViewById(R.id.lv_tips);
        assertEquals("语音通话(10金币/分钟)", optionText(options, 1));
        assertEquals("视频通话(30金币/分钟)", optionText(options, 0));
        tapOption(options, 1);
        org.robolectric.android.controller.ActivityController<AudioChatActivity> voice = openCallScreen(waitForStart(AudioChatActivity.class));
        assertEquals(xue[0], ((AudioChatActivity.IntentBean) voice.getIntent().getSerializableExtra("intentBean")).getUserid());
        android.view.View screen = voice.get().getWindow().getDecorView();
        waitUntil(() -> com.obdario.standin.ShownTexts.withText(screen, "等待对方接受邀请") != null, "my voice call waiting");
        assertNameSeen(screen, "小雪");
        assertEquals("my voice call rings at her phone", java.util.List.of(me), callsHeldFor(xue));
        Thread.sleep(1500);   // the screen takes no hangup in its first 1.5 s while the call is placed
        tap(voice.get().findViewById(R.id.btn_call_hangup));
        idle();
        voice.destroy();
        service.onDestroy();

        tapOption((android.widget.ListView) callChoiceOf(chat).getView().findViewById(R.id.lv_tips), 0);
        android.view.View video = openVideoCallScreen();
        assertEquals(xue[0], ((UserInfo) videoCall.get().getIntent().getSerializableExtra("userinfo")).getUserid());
        waitUntil(() -> com.obdario.standin.ShownTexts.withText(video, "等待对方接受邀请") != null, "my video call waiting");
        assertNameSeen(video, "小雪");
        com.obdario.me.view.MeTabJobTest.drawn(video, "chat-video-call");
        assertEquals("my video call rings at her phone", java.util.List.of(me), callsHeldFor(xue));
        Thread.sleep(1500);
        tap(videoCall.get().findViewById(R.id.hangup_view));
        idle();
        videoCall.pause().stop().destroy();
    }

    /**
     * The chat's call icon while I sit in a voice room runs the profile's 通话 (one flow, CallChoice): the chat shows
     * the floating room; 语音通话 leaves the room (the server counts the owner alone, the floating room gone) and rings
     * at her phone; back in the room, 视频通话 leaves it as well and rings. The harmless mistake: the choice first
     * closed by back, which keeps me in the room.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theChatsCallIconLeavesMyVoiceRoomAndRingsHer() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        String[] mine = {me, backend.tokenFor(me)};
        register(mine, "我");
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        String[] owner = account("房主");
        String roomId = request(owner, "groupmessage/create_audio_room", "room_name", "夜聊", "room_type", "0", "live_model", "3").getJSONObject("data").getString("roomid");
        com.obdario.audioroom.manager.LiveAudioRoomController rooms = com.obdario.audioroom.manager.LiveAudioRoomController.getInstance();
        try {
            String[] xue = account("小雪");
            setProfile(xue, "avatar=https%3A%2F%2Fimg.obdario.test%2Fxue.png");
            inTheRoom(rooms, roomId);
            com.obdario.chat.activity.NewChatActivity chat = chatFromProfile(xue[0]);
            waitUntil(() -> "小雪".equals(chat.titleBarAnimation.getTextTitle().getText().toString()), "her profile in the chat");
            android.view.View floating = chat.findViewById(R.id.floating_audio_room_view_id);
            assertTrue("the floating room on the chat", floating != null && floating.getGlobalVisibleRect(new android.graphics.Rect()));
            com.obdario.me.view.MeTabJobTest.drawn(chat.getWindow().getDecorView(), "chat-in-a-voice-room");
            callChoiceOf(chat).getDialog().onBackPressed();   // the harmless mistake: no call, still in the room
            idle();
            assertEquals(roomId, rooms.getRoomId());
            assertEquals("2", peopleIn(roomId));

            tapOption((android.widget.ListView) callChoiceOf(chat).getView().findViewById(R.id.lv_tips), 1);
            org.robolectric.android.controller.ActivityController<AudioChatActivity> voice = openCallScreen(waitForStart(AudioChatActivity.class));
            assertEquals(xue[0], ((AudioChatActivity.IntentBean) voice.getIntent().getSerializableExtra("intentBean")).getUserid());
            assertEquals("", rooms.getRoomId());
            waitUntil(() -> "1".equals(peopleIn(roomId)), "the server's room without me");
            assertFalse("the floating room gone", floating.isShown());
            com.obdario.me.view.MeTabJobTest.drawn(chat.getWindow().getDecorView(), "chat-room-left-by-a-call");
            assertEquals("my voice call rings at her phone", java.util.List.of(me), callsHeldFor(xue));
            Thread.sleep(1500);   // the screen takes no hangup in its first 1.5 s while the call is placed
            tap(voice.get().findViewById(R.id.btn_call_hangup));
            idle();
            voice.destroy();
            service.onDestroy();

            inTheRoom(rooms, roomId);
            tapOption((android.widget.ListView) callChoiceOf(chat).getView().findViewById(R.id.lv_tips), 0);
            android.view.View video = openVideoCallScreen();
            assertEquals(xue[0], ((UserInfo) videoCall.get().getIntent().getSerializableExtra("userinfo")).getUserid());
            assertEquals("", rooms.getRoomId());
            waitUntil(() -> "1".equals(peopleIn(roomId)), "the server's room without me again");
            waitUntil(() -> com.obdario.standin.ShownTexts.withText(video, "等待对方接受邀请") != null, "my video call waiting");
            assertEquals("my video call rings at her phone", java.util.List.of(me), callsHeldFor(xue));
            Thread.sleep(1500);
            tap(videoCall.get().findViewById(R.id.hangup_view));
            idle();
            videoCall.pause().stop().destroy();
        } finally {
            rooms.exitRoom();
            idle();
        }
    }

    /** Who calls the account in the calls the message server holds for it (then no longer held). */
    private static java.util.List<String> callsHeldFor(String[] account) throws Exception {
        request(account, "im/sip_register");   // her phone, registered with the message server
        org.json.JSONArray held = new org.json.JSONArray(heldFor(account));
        java.util.List<String> callers = new java.util.ArrayList<>();
        for (int i = 0; i < held.length(); i++) {
            if ("call".equals(held.getJSONObject(i).optString("kind"))) {
                callers.add(held.getJSONObject(i).optString("from"));
            }
        }
        return callers;
    }

    /** A finger on the chat bar's call icon: the call choice it opens (DataTipsFragmentDialog). */
    private androidx.fragment.app.DialogFragment callChoiceOf(com.obdario.chat.activity.NewChatActivity chat) throws Exception {
        android.view.View icon = chat.findViewById(R.id.iv_call);
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.press(icon, 50);
        androidx.fragment.app.DialogFragment[] dialog = new androidx.fragment.app.DialogFragment[1];
        waitUntil(() -> (dialog[0] = (androidx.fragment.app.DialogFragment) chat.getSupportFragmentManager()
                .findFragmentByTag(com.obdario.common.view.tips.DataTipsFragmentDialog.TAG)) != null && dialog[0].getView() != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing(), "the call choice");
        return dialog[0];
    }

    /** My voice call to the callee placed as the call service places it; ended before her answer when hungUp (no logout: it would end the call). */
    private void placeCall(String[] mine, String callee, boolean hungUp) throws Exception {
        register(mine, "我");
        assertTrue(com.dorrerel.interfaces.DorrerelInterface.startCall(callee, com.rensavio.im.data.avc.CallTypeEnum.AUDIO, null));
        waitUntil(() -> !com.weilingkeji.sip.SipManager.currentCallId.isEmpty(), "the call placed");
        if (hungUp) {
            com.dorrerel.interfaces.DorrerelInterface.endCall(1);   // what my screen's 挂断 does before the answer
            Thread.sleep(500);
        }
    }

    private com.obdario.common.service.AudioChatService service;

    /** The call screen of that intent, with the call service it starts and binds, as the system runs it. */
    private org.robolectric.android.controller.ActivityController<AudioChatActivity> openCallScreen(Intent call) throws Exception {
        service = Robolectric.buildService(com.obdario.common.service.AudioChatService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
                com.obdario.common.service.AudioChatService.class), service.onBind(new Intent()));
        org.robolectric.android.controller.ActivityController<AudioChatActivity> screen =
                Robolectric.buildActivity(AudioChatActivity.class, call).setup();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (com.obdario.common.service.AudioChatService.class.getName().equals(started.getComponent().getClassName())) {
                service.onStartCommand(started, 0, 1);
            }
        }
        idle();
        return screen;
    }

    /**
     * A video call from 小雪's profile (视频通话) before the beauty models came: the loading page waits
     * until the start's beauty settings (setting/beauty_config, asked for as MainTabActivity does) name
     * the stand-in's bundles, which download with matching MD5s; the call screen opens, invites her
     * and waits (等待对方接受邀请, her name on it). I hang up before she answers (its 挂断, the harmless mistake): the
     * stand-in holds the call for her as missed, and the chat from her profile's 私聊 shows my record
     * of it (已取消: a video call sent by me, state 13).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aVideoCallFromAProfileInvitesHerAndMyHangUpLeavesMyRecord() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        register(new String[]{me, backend.tokenFor(me)}, "我");
        String[] xue = account("小雪");
        setProfile(xue, "avatar=https%3A%2F%2Fimg.obdario.test%2Fxue.png");
        request(xue, "im/sip_register");   // her phone, registered with the message server
        tapOption(openCallOptions(xue[0]), 0);
        android.view.View screen = openVideoCallScreen();
        waitUntil(() -> com.obdario.standin.ShownTexts.withText(screen, "等待对方接受邀请") != null, "the waiting text");
        Thread.sleep(1500);   // the screen takes no hangup in its first 1.5 s while the call is placed
        assertNameSeen(screen, "小雪");
        com.obdario.me.view.MeTabJobTest.drawn(screen, "video-call-waiting");
        tap(videoCall.get().findViewById(R.id.hangup_view));
        idle();
        assertTrue("my call screen closed", videoCall.get().isFinishing());
        videoCall.pause().stop().destroy();

        org.json.JSONArray hers = request(xue, "im/sip_fetch").getJSONArray("data");
        assertEquals("only the missed call, no invite: " + hers, 1, hers.length());
        JSONObject missed = new JSONObject(new String(java.util.Base64.getDecoder().decode(
                hers.getJSONObject(0).getString("body")), StandardCharsets.UTF_8));
        assertEquals("missed_call", missed.getString("cmd"));
        assertEquals("video", missed.getJSONObject("data").getString("call_type"));
        com.obdario.chat.activity.NewChatActivity chat = chatFromProfile(xue[0]);
        android.view.View[] row = new android.view.View[1];
        waitUntil(() -> (row[0] = com.obdario.standin.ShownTexts.withText(chat.getWindow().getDecorView(), "已取消")) != null, "my call's record");
        assertTrue("the record inside the window", row[0].getHeight() > 0 && row[0].getGlobalVisibleRect(new android.graphics.Rect()));
        com.obdario.me.view.MeTabJobTest.drawn(chat.getWindow().getDecorView(), "video-call-record");
        com.obdario.chat.entity.ChatMessage record = chat.messageAdapter.getMessages().get(chat.messageAdapter.getMessages().size() - 1);
        assertEquals(16, record.getCommType());
        assertEquals(xue[0], record.getToUserid());
        assertEquals("send", record.getMsgSendType());
        assertEquals(13, record.getState());
    }

    /**
     * 小雪's side of 阿明's video call (placed as the call service places it): it rings on her phone, whose
     * loading page gets the beauty models before her call screen opens (邀请你视频通话 with 接通 and 挂断);
     * her 挂断 refuses it: her screen closes and the stand-in holds the refusal (state 6) for him.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aVideoCallRingsForHerAndHerHangUpRefusesIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        String[] ming = signedInAccount(nextMobile("135"), "阿明", "1");
        String[] xue = account("小雪");
        register(ming, "阿明");
        assertTrue(com.dorrerel.interfaces.DorrerelInterface.startCall(xue[0], com.rensavio.im.data.avc.CallTypeEnum.VIDEO, null));
        waitUntil(() -> !com.weilingkeji.sip.SipManager.currentCallId.isEmpty(), "the call placed");
        register(xue, "小雪");
        android.view.View screen = openVideoCallScreen();
        waitUntil(() -> com.obdario.standin.ShownTexts.withText(screen, "邀请你视频通话") != null, "the ringing call");
        assertTrue("接通 shown", videoCall.get().findViewById(R.id.video_chat_activity_current_time_millis).isShown());
        Thread.sleep(1500);   // the screen takes no hangup in its first 1.5 s
        com.obdario.me.view.MeTabJobTest.drawn(screen, "video-call-ringing");
        tap(videoCall.get().findViewById(R.id.hangup_view));
        idle();
        assertTrue("her call screen closed", videoCall.get().isFinishing());
        videoCall.pause().stop().destroy();
        StringBuilder his = new StringBuilder();
        waitUntil(() -> his.append(heldFor(ming)).indexOf("{\"kind\":\"state\",\"state\":6}") >= 0, "her refusal held for him");
    }

    /**
     * 小雪 answers 阿明's video call: her 接通 connects it (the call screen takes the engine the server names,
     * the primary one when it names none): the ringing row and its caption go, her call controls (翻转, 挂断) show
     * inside the window, and the stand-in holds her answer (state 9) for him. Her 挂断 ends it (state 10 for him), and
     * his second call rings again and connects as well (nothing of the first call is left in the way); her chat
     * with him (his profile's 私聊) shows her record of the answered call: its length.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aVideoCallRingsForHerAndHerAnswerConnectsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        String[] ming = signedInAccount(nextMobile("135"), "阿明", "1");
        String[] xue = account("小雪");
        register(ming, "阿明");
        assertTrue(com.dorrerel.interfaces.DorrerelInterface.startCall(xue[0], com.rensavio.im.data.avc.CallTypeEnum.VIDEO, null));
        waitUntil(() -> !com.weilingkeji.sip.SipManager.currentCallId.isEmpty(), "the call placed");
        register(xue, "小雪");
        android.view.View screen = openVideoCallScreen();
        waitUntil(() -> com.obdario.standin.ShownTexts.withText(screen, "邀请你视频通话") != null, "the ringing call");
        android.view.View answer = videoCall.get().findViewById(R.id.video_chat_activity_current_time_millis);
        assertTrue("接通 shown", answer.isShown());
        tap(answer);
        android.view.View flip = videoCall.get().findViewById(R.id.video_chat_activity_flip_camera);
        waitUntil(() -> flip.isShown() && !answer.isShown(), "the connected call's controls");
        idle();
        assertTrue("翻转 inside the window", flip.getHeight() > 0 && flip.getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue("挂断 inside the window", videoCall.get().findViewById(R.id.hangup_view).getGlobalVisibleRect(new android.graphics.Rect()));
        assertFalse("her screen stays", videoCall.get().isFinishing());
        org.junit.Assert.assertNull("the ringing caption gone", com.obdario.standin.ShownTexts.withText(screen, "邀请你视频通话"));
        com.obdario.me.view.MeTabJobTest.drawn(screen, "video-call-connected");
        StringBuilder his = new StringBuilder();
        waitUntil(() -> his.append(heldFor(ming)).indexOf("{\"kind\":\"state\",\"state\":9}") >= 0, "her answer held for him");

        tap(videoCall.get().findViewById(R.id.hangup_view));   // her 挂断 ends the call; his second call rings and connects too
        idle();
        assertTrue("her call screen closed", videoCall.get().isFinishing());
        videoCall.pause().stop().destroy();
        waitUntil(() -> his.append(heldFor(ming)).indexOf("{\"kind\":\"state\",\"state\":10}") >= 0, "her end held for him");
        register(ming, "阿明");
        assertTrue(com.dorrerel.interfaces.DorrerelInterface.startCall(xue[0], com.rensavio.im.data.avc.CallTypeEnum.VIDEO, null));
        register(xue, "小雪");
        videoCall = Robolectric.buildActivity(com.obdario.chat.activity.VideoChatActivity.class,
                waitForStart(com.obdario.chat.activity.VideoChatActivity.class)).setup();   // the beauty models are there now
        android.view.View again = videoCall.get().getWindow().getDecorView();
        waitUntil(() -> com.obdario.standin.ShownTexts.withText(again, "邀请你视频通话") != null, "the second call ringing");
        tap(videoCall.get().findViewById(R.id.video_chat_activity_current_time_millis));
        android.view.View flipAgain = videoCall.get().findViewById(R.id.video_chat_activity_flip_camera);
        waitUntil(flipAgain::isShown, "the second call connected");
        waitUntil(() -> his.append(heldFor(ming)).lastIndexOf("{\"kind\":\"state\",\"state\":9}") > his.indexOf("\"state\":10"), "her second answer held for him");
        waitUntil(() -> videoCall.get().timeView.getText().length() > 0, "the call's time shown");   // (a hang-up before it leaves the record no length)
        tap(videoCall.get().findViewById(R.id.hangup_view));
        idle();
        videoCall.pause().stop().destroy();
        assertCallLengthShown(chatFromProfile(ming[0]), "receiver", "video-call-answered-hers");   // her chat with him: the call's length
    }

    /**
     * The other side of it: my video call from 小雪's profile, which her phone answers (its SIP layer sends the
     * answer, im/sip_state 200, as her 接通 does): my waiting screen (等待对方接受邀请) connects, its caption goes, the
     * connected call's controls (翻转, 挂断) show inside the window; my 挂断 then ends the call (state 10 held for her)
     * and my chat with her shows my record of it: its length.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void myVideoCallConnectsWhenHerPhoneAnswers() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        register(new String[]{me, backend.tokenFor(me)}, "我");
        String[] xue = account("小雪");
        setProfile(xue, "avatar=https%3A%2F%2Fimg.obdario.test%2Fxue.png");
        request(xue, "im/sip_register");   // her phone, registered with the message server
        tapOption(openCallOptions(xue[0]), 0);
        android.view.View screen = openVideoCallScreen();
        android.view.View[] caption = new android.view.View[1];
        waitUntil(() -> (caption[0] = com.obdario.standin.ShownTexts.withText(screen, "等待对方接受邀请")) != null, "the waiting text");
        assertTrue("the caption inside the window", caption[0].getGlobalVisibleRect(new android.graphics.Rect()));
        String invite = request(xue, "im/sip_fetch").getJSONArray("data").getJSONObject(0).getString("id");
        android.view.View flip = videoCall.get().findViewById(R.id.video_chat_activity_flip_camera);
        assertFalse(com.obdario.common.manager.VideoCallManager.getInstance().isConnected());
        assertEquals(0, request(xue, "im/sip_state", "call_id", invite, "code", "200").getInt("errno"));
        waitUntil(() -> com.obdario.common.manager.VideoCallManager.getInstance().isConnected() && flip.isShown(), "my call connected");
        idle();
        assertTrue("翻转 inside the window", flip.getHeight() > 0 && flip.getGlobalVisibleRect(new android.graphics.Rect()));
        android.view.View hangup = videoCall.get().findViewById(R.id.hangup_view);
        assertTrue("挂断 inside the window", hangup.getHeight() > 0 && hangup.getGlobalVisibleRect(new android.graphics.Rect()));
        org.junit.Assert.assertNull("the waiting caption gone", com.obdario.standin.ShownTexts.withText(screen, "等待对方接受邀请"));
        assertNameSeen(screen, "小雪");
        com.obdario.me.view.MeTabJobTest.drawn(screen, "video-call-connected-mine");
        waitUntil(() -> videoCall.get().timeView.getText().length() > 0, "the call's time shown");
        tap(hangup);
        idle();
        assertTrue("my call screen closed", videoCall.get().isFinishing());
        StringBuilder hers = new StringBuilder();
        waitUntil(() -> hers.append(heldFor(xue)).indexOf("{\"kind\":\"state\",\"state\":10}") >= 0, "my end held for her");
        videoCall.pause().stop().destroy();
        assertCallLengthShown(chatFromProfile(xue[0]), "send", "video-call-answered-mine");   // my chat with her: the call's length
    }

    /** The partner's name on the call screen: shown, inside the window. */
    private static void assertNameSeen(android.view.View screen, String name) {
        android.view.View shown = com.obdario.standin.ShownTexts.withText(screen, name);
        android.graphics.Rect inside = new android.graphics.Rect();
        assertTrue(name + " inside the window", shown != null && shown.getGlobalVisibleRect(inside) && inside.height() == shown.getHeight() && inside.height() > 0);
    }

    /** The chat opened from the user's profile by its 私聊. */
    private com.obdario.chat.activity.NewChatActivity chatFromProfile(String userId) throws Exception {
        android.view.View privately = openProfile(userId).findViewById(R.id.chatLayout_userinfoBottom);
        waitUntil(() -> privately.isShown() && privately.getHeight() > 0, "the profile's 私聊");
        tap(privately);
        return Robolectric.buildActivity(com.obdario.chat.activity.NewChatActivity.class,
                waitForStart(com.obdario.chat.activity.NewChatActivity.class)).setup().get();
    }

    /** The chat's last row: the record of an answered video call (state 16), shown as its length (通话时长：00:0N) inside the window. */
    private void assertCallLengthShown(com.obdario.chat.activity.NewChatActivity chat, String side, String picture) throws Exception {
        waitUntil(() -> !chat.messageAdapter.getMessages().isEmpty(), "the call's record");
        com.obdario.chat.entity.ChatMessage record = chat.messageAdapter.getMessages().get(chat.messageAdapter.getMessages().size() - 1);
        assertEquals("16 16 " + side, record.getCommType() + " " + record.getState() + " " + record.getMsgSendType());
        assertTrue(record.getBody(), record.getBody().matches("00:0\\d"));
        android.view.View[] length = new android.view.View[1];
        android.widget.ListView rows = chat.findViewById(R.id.msg_lstv);   // (its last row: a recycled row above can keep an earlier row's words)
        waitUntil(() -> (length[0] = com.obdario.standin.ShownTexts.withText(rows.getChildAt(rows.getChildCount() - 1), "通话时长：\n" + record.getBody())) != null, "the call's length shown");
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("inside the window", length[0].getGlobalVisibleRect(shown) && shown.height() == length[0].getHeight() && shown.height() > 0);
        com.obdario.me.view.MeTabJobTest.drawn(chat.getWindow().getDecorView(), picture);
    }

    /**
     * The loading page that a video call opens while the beauty models are missing, built as the system
     * builds it: once the start's beauty settings (setting/beauty_config, asked for as MainTabActivity
     * does) name the stand-in's bundles, they download with matching MD5s and the page opens the call
     * screen (videoCall) in its place. Returns the call screen's window.
     */
    private android.view.View openVideoCallScreen() throws Exception {
        android.app.Activity loading = Robolectric.buildActivity(com.obdario.common.activity.UpLoadingActivity.class,
                waitForStart(com.obdario.common.activity.UpLoadingActivity.class)).setup().get();
        String[] config = new String[1];
        new com.obdario.live.task.WeakRequestTask(new com.obdario.common.callback.DataCallback() {
            @Override
            public void onDataLoaded(int requestCode, java.util.Map<String, Object> map) {
                config[0] = (String) map.get("resultStr");
            }
        }, 1000).executeParallel();   // (as MainTabActivity asks)
        waitUntil(() -> config[0] != null, "the start's beauty settings");
        new com.obdario.common.router.ConfigResponseParser().applyBeautyConfigDefault(config[0], false, "");
        Intent toCall = waitForStart(com.obdario.chat.activity.VideoChatActivity.class);
        assertTrue("the loading page closed", loading.isFinishing());
        videoCall = Robolectric.buildActivity(com.obdario.chat.activity.VideoChatActivity.class, toCall).setup();
        return videoCall.get().getWindow().getDecorView();
    }

    /**
     * A video call from a profile while the beauty models are missing, whose download fails (the
     * beauty settings name a face model the server no longer has): the loading page, which takes no
     * back key, closes instead of keeping me on it, and no call screen opens.
     */
    @Test
    public void aVideoCallsLoadingPageClosesWhenTheBeautyModelsFailToDownload() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // (the page's loading animation repeats)
        framesByTheClock = true;
        String[] mei = account("小美");
        tapOption(openCallOptions(mei[0]), 0);
        android.app.Activity loading = Robolectric.buildActivity(com.obdario.common.activity.UpLoadingActivity.class,
                waitForStart(com.obdario.common.activity.UpLoadingActivity.class)).setup().get();
        String[] config = new String[1];
        new com.obdario.live.task.WeakRequestTask(new com.obdario.common.callback.DataCallback() {
            @Override
            public void onDataLoaded(int requestCode, java.util.Map<String, Object> map) {
                config[0] = (String) map.get("resultStr");
            }
        }, 1000).executeParallel();   // (as MainTabActivity asks)
        waitUntil(() -> config[0] != null, "the start's beauty settings");
        assertTrue(config[0], config[0].contains("ai_face_processor_lite.bundle"));
        new com.obdario.common.router.ConfigResponseParser().applyBeautyConfigDefault(
                config[0].replace("ai_face_processor_lite.bundle", "face_processor_gone.bundle"), false, "");
        waitUntil(loading::isFinishing, "the loading page closed");
        org.junit.Assert.assertNull("no call screen", nextStartOf(com.obdario.chat.activity.VideoChatActivity.class));
    }

    /** The video call screen a test opened, ended after it (see endTheVideoCall). */
    private org.robolectric.android.controller.ActivityController<com.obdario.chat.activity.VideoChatActivity> videoCall;

    /**
     * A video call is the app's singletons' state (VideoCallManager, the SIP call id): one that a test
     * left going would keep the next tests "in a video call".
     */
    @org.junit.After
    public void endTheVideoCall() {
        if (videoCall != null) {
            com.obdario.common.manager.VideoCallManager.getInstance().release();
            com.weilingkeji.sip.SipManager.currentCallId = "";
        }
    }

    /**
     * Greeting a stranger from a profile's "搭讪" (UserinfoBottomView3): the greeting gift and text
     * come with the gift animation list the main screen loads at its start (AnimSyncTask,
     * anim_list's accost_gift); the first tap asks once, with the gift and its price (the tips
     * dialog). While the app knows no coins of mine, the greeting asks for a recharge and sends
     * nothing; once it knows them (as the gift panel learns them), the greeting to 小丽 and then to
     * 小美 each shows the gift with the text and sends them (accost.php: the gift's coins come off
     * mine), and each finds the text in her conversation list.
     */
    @Test
    public void aProfilesGreetingSendsTheGiftAndTheText() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        new com.obdario.live.task.AnimSyncTask(app).executeParallel("0");
        waitUntil(() -> com.obdario.accost.cache.AfterConfigStore.forUser(me).getString("KEY_ACCOST_GIFT").contains("你好呀"), "the greetings of the anim list");
        String[] lily = account("小丽");
        String[] mine = {me, backend.tokenFor(me)};
        com.obdario.nearby.view.UserInfoDetailActivity profile = openProfile(lily[0]);
        tapGreeting(profile);
        androidx.fragment.app.DialogFragment[] tips = new androidx.fragment.app.DialogFragment[1];
        waitUntil(() -> (tips[0] = (androidx.fragment.app.DialogFragment) profile.getSupportFragmentManager()
                .findFragmentByTag("ChatTipsFragmentDialog")) != null && tips[0].getView() != null, "the greeting's tips");
        assertTrue(texts(tips[0].getView()).toString(), texts(tips[0].getView()).contains("送Ta一个玫瑰（10金币）打个招呼"));
        tap(tips[0].getView().findViewById(2131296752));
        idle();
        org.junit.Assert.assertNull("no gift sent while the app knows no coins", shadowOf(app).getNextStartedService());
        assertEquals(1000, request(mine, "friend/init").getInt("gold"));

        ApplicationBase.getCurrentUserInfo().setGold(String.valueOf(request(mine, "friend/init").getInt("gold")));
        int gold = 1000;
        for (String[] her : new String[][]{lily, account("小美")}) {
            tapGreeting(her == lily ? profile : openProfile(her[0]));
            // the gift with the greeting's text is shown here (SendGiftIntentService), sent with the greeting (accost.php)
            Intent shown = shadowOf(app).getNextStartedService();
            assertEquals(com.obdario.chat.asynctask.SendGiftIntentService.class.getName(), shown.getComponent().getClassName());
            assertEquals("你好呀，想认识你", shown.getStringExtra("accostText"));
            waitUntil(() -> conversationOf(her).contains("你好呀，想认识你"), "the greeting in her conversation list");
            gold -= 10;
            assertEquals("the rose's coins came off mine", gold, request(mine, "friend/init").getInt("gold"));
        }
    }

    private com.obdario.nearby.view.UserInfoDetailActivity openProfile(String userId) throws Exception {
        com.obdario.nearby.view.UserInfoDetailActivity profile = Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class,
                new Intent().putExtra("userid", userId)).setup().get();
        waitUntil(() -> profile.userInfo != null && userId.equals(profile.userInfo.getUserid()), "the profile's user");
        return profile;
    }

    private void tapGreeting(com.obdario.nearby.view.UserInfoDetailActivity profile) throws Exception {
        android.view.View greeting = profile.findViewById(R.id.accostLayout_userinfoBottom);
        waitUntil(() -> greeting.isShown() && greeting.getHeight() > 0, "the greeting button shown");
        tap(greeting);
        idle();
    }

    /** What the message server holds for the account (then no longer held), as text. */
    private static String heldFor(String[] account) {
        try {
            return request(account, "im/sip_fetch").getJSONArray("data").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Her conversation list on the server, as text. */
    private static String conversationOf(String[] her) {
        try {
            return request(her, "message/h_config_list").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }


    /** The user's profile opened and its call button tapped: the list of call options shown. */
    private android.widget.ListView openCallOptions(String userId) throws Exception {
        com.obdario.nearby.view.UserInfoDetailActivity profile = Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class,
                new Intent().putExtra("userid", userId)).setup().get();
        waitUntil(() -> profile.userInfo != null && userId.equals(profile.userInfo.getUserid()), "the profile's user");
        android.view.View call = profile.findViewById(R.id.callLayout_userinfoBottom);
        waitUntil(() -> call.getVisibility() == android.view.View.VISIBLE, "the call button");
        tap(call);
        androidx.fragment.app.DialogFragment[] dialog = new androidx.fragment.app.DialogFragment[1];
        waitUntil(() -> (dialog[0] = (androidx.fragment.app.DialogFragment) profile.getSupportFragmentManager()
                .findFragmentByTag(com.obdario.common.view.tips.DataTipsFragmentDialog.TAG)) != null && dialog[0].getView() != null, "the call options");
        return dialog[0].getView().findViewById(R.id.lv_tips);
    }

    private static String optionText(android.widget.ListView options, int position) {
        android.view.View row = options.getAdapter().getView(position, null, options);
        return ((android.widget.TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    private void tapOption(android.widget.ListView options, int position) throws Exception {
        waitUntil(() -> options.getChildCount() > position, "the options shown");
        tap(com.obdario.standin.ShownTexts.row(options, position));   // shown on the screen; the list takes the row's tap as its item's click
        idle();
    }

    /** The account's registration with the message server, as its login makes it. */
    private void register(String[] account, String name) throws Exception {
        useSession(account);
        com.dorrerel.tools.SharePreferenceHelp.getInstance(app).setStringValue("userid", account[0]);
        ApplicationBase.initDorrerelSdk();
        ApplicationBase.instance.initAppServices();
        com.dorrerel.interfaces.DorrerelInterface.loginSip(name, account[1], account[0]);
        waitUntil(com.weilingkeji.sip.SipManager::isUserRegistered, "the registration with the message server");
    }

    private static String texts(android.view.View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            all.append(((android.widget.TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    // ---- helpers ----

    /** A user's tap on a shown view (ClickUtils drops a tap within 500 ms of the last one). */
    private static void tap(android.view.View view) throws InterruptedException {
        Thread.sleep(600);
        // scrolled onto the screen first where it lies in a scrolling part (the screen's bars)
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.obdario.standin.ShownTexts.tap(view);
    }

    /** An account (a woman's, number 135...) signed in on the server with an SMS code: {userId, token}. */
    private String[] account(String nickname) throws Exception {
        return signedInAccount(nextMobile("135"), nickname, "2");
    }

    /** What the user sets on the own profile (u/setinfo), sent in that user's session. */
    private void setProfile(String[] user, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://u." + backend.getBaseDomain() + "/setinfo.php").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("X-API-USERID", user[0]);
        connection.setRequestProperty("X-API-TOKEN", user[1]);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            assertEquals(0, new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getInt("errno"));
        }
    }
}
