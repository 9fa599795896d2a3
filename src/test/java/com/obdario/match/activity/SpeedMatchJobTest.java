package com.obdario.match.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.standin.BackendTestBase;
import com.obdario.user.model.UserInfo;
import com.obdario.standin.ShownTexts;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The voice speed match, as the discover hub's "randomchat" row opens it (its link
 * obdario://randomchat): the match screen (AudioMatchActivity, as the start configuration's
 * use_match_ui picks it) asks the server to start (chat/start.php); the server matches the caller
 * with a user of the other gender who is searching, and its match push ("trueheart") reaches the
 * app's receiver, which shows the matched user's card on the searching screen
 * (BoySearchingActivity with the match).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class SpeedMatchJobTest extends BackendTestBase {

    /**
     * A man searches: a woman who started and quit again is not matched, the woman searching is,
     * and her card shows on his searching screen, which then searches again. The two matched had
     * left the search: a man searching meanwhile is not matched with him; the next woman is matched
     * with that man, the woman after her with him.
     */
    @Test
    public void aSearchIsMatchedWithAWomanSearchingAndHerCardShows() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String[] me = signedInAccount(nextMobile("136"), "阿强", "1");
        String[] quitter = signedInAccount(nextMobile("136"), "小芳", "2");
        String[] woman = signedInAccount(nextMobile("136"), "小慧", "2");
        assertEquals(0, request(quitter, "chat/start").getInt("errno"));
        assertEquals(0, request(quitter, "chat/quit").getInt("errno"));
        assertEquals(0, request(woman, "chat/start").getInt("errno"));

        useSession(me);
        com.dorrerel.tools.SharePreferenceHelp.getInstance(app).setStringValue("userid", me[0]);
        UserInfo mine = new UserInfo();
        mine.setUserid(me[0]);
        mine.setNickname("阿强");
        mine.setGender("1");
        ApplicationBase.userInfo = mine;
        com.obdario.common.receiver.PushMessageReceiver.mPushMessageReceiver = null;
        ApplicationBase.initDorrerelSdk();
        ApplicationBase.instance.initAppServices();
        try {
            // the discover tab's 语音速配 row opens the match screen the start configuration turns on (use_match_ui)
            android.app.Activity hub = com.obdario.marriage.activity.MarriageJobTest.discoverTab(me, "阿强");
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(com.obdario.marriage.activity.MarriageJobTest.discoverEntry(hub, "语音速配")));
            Intent search = waitForStart(AudioMatchActivity.class);
            Robolectric.buildActivity(AudioMatchActivity.class, search).setup();

            // the match push comes once the account is registered with the message server; the
            // receiver (PushMessageReceiver) shows it on the searching screen BoySearchingActivity
            com.dorrerel.interfaces.DorrerelInterface.loginSip("阿强", me[1], me[0]);
            Intent matched = waitForStart(BoySearchingActivity.class);
            MatchedGirl girl = (MatchedGirl) matched.getSerializableExtra("matchedGirl");
            assertEquals("matched with the woman searching", woman[0], girl.getUserid());
            assertEquals("小慧", girl.getNickname());
            // the two matched have left the search on the server: a man searching now waits
            String[] man = signedInAccount(nextMobile("136"), "阿伟", "1");
            assertEquals(0, request(man, "chat/start").getInt("errno"));
            long asked = com.obdario.match.task.MatchStatusTask.lastPollTime;
            BoySearchingActivity card = Robolectric.buildActivity(BoySearchingActivity.class, matched).setup().get();
            idle();
            assertTrue("her card shows", com.obdario.standin.ShownTexts.texts(card.getWindow().getDecorView()).contains("小慧"));
            // the searching screen searches again: no man is matched with me, so I wait after him
            waitUntil(() -> com.obdario.match.task.MatchStatusTask.lastPollTime > asked, "the search started again");
            assertEquals("the next woman is matched with the man who waited first", man[0], matchOf(signedInAccount(nextMobile("136"), "小雯", "2")));
            assertEquals("the woman after her with me", me[0], matchOf(signedInAccount(nextMobile("136"), "小琳", "2")));
        } finally {
            com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
        }
    }

    /**
     * The video speed match, as the main screen's back press offers it: the after configuration's
     * popup (quit_popup, type match_video) shows, its "去速配" opens the link obdario://randomVideoChat,
     * the video match screen (VideoMatchActivity), whose start puts the man in the server's search
     * (chat/video_match_start) with the avatars of the two women searching; a second back press
     * within the popup's interval only asks to press again; the screen's button ends the search
     * (chat/video_match_quit) and closes the screen. The match screen's animations repeat without
     * end, so the main looper's frames are run only as the clock is moved.
     */
    @Test
    public void theBackPressPopupOpensTheVideoMatchAndItsSearch() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        String[] me = signedInAccount(nextMobile("137"), "阿龙", "1");
        String[] first = signedInAccount(nextMobile("137"), "小青", "2");
        String[] second = signedInAccount(nextMobile("137"), "小红", "2");
        assertEquals(0, request(first, "chat/video_match_start").getInt("errno"));
        assertEquals(0, request(second, "chat/video_match_start").getInt("errno"));
        useSession(me);
        UserInfo mine = new UserInfo();
        mine.setUserid(me[0]);
        mine.setGender("1");
        ApplicationBase.userInfo = mine;
        new com.obdario.common.asynctask.AfterTask(null).executeParallel();   // the configuration after sign-in
        waitUntil(() -> com.rensavio.obdario.commonlibrary.utils.ListUtils.isNotEmpty(ApplicationBase.getAfterBean().getQuit_popup()), "the after configuration");

        com.obdario.nearby.view.YinYuan2Activity main = com.obdario.nearby.view.FateCardsJobTest.cardsFromTheMainScreen(me);   // the main screen's cards page
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        idle();
        java.util.List<String> shown = com.obdario.standin.ShownTexts.texts(popup.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("视频速配") && shown.contains("去速配") && shown.contains("狠心离开"));
        ShownTexts.tap(popup.findViewById(com.obdario.R.id.tv_reply));
        Intent search = waitForStart(VideoMatchActivity.class);
        assertTrue("the popup closed", !popup.isShowing());
        // pressed again within the popup's interval: no popup, the app asks to press once more
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue("no second popup", popup == org.robolectric.shadows.ShadowDialog.getLatestDialog());
        waitForToast("再按一次退出");

        VideoMatchActivity match = Robolectric.buildActivity(VideoMatchActivity.class, search).setup().get();
        // the man is in the server's search: a woman who starts now sees his avatar
        String[] third = signedInAccount(nextMobile("137"), "小兰", "2");
        waitUntil(() -> avatarsSeenBy(third) == 1, "the man searching on the server");
        assertEquals("the avatars of the three women searching, for him", 3, request(me, "chat/video_match_start").getJSONObject("data").getJSONArray("avatar_list").length());
        Thread.sleep(600);
        ShownTexts.tap(match.findViewById(com.obdario.R.id.callButton));
        waitUntil(match::isFinishing, "the match screen closed after the quit");
        assertEquals("the man left the search", 0, avatarsSeenBy(third));
    }


    /** How many avatars of men searching a video match the woman sees when she starts one. */
    private static int avatarsSeenBy(String[] woman) {
        try {
            return request(woman, "chat/video_match_start").getJSONObject("data").getJSONArray("avatar_list").length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The woman starts a search; the user whose card the server's match push holds for her. */
    private String matchOf(String[] woman) throws Exception {
        assertEquals(0, request(woman, "chat/start").getInt("errno"));
        assertEquals(0, request(woman, "im/sip_register").getInt("errno"));
        org.json.JSONArray held = request(woman, "im/sip_fetch").getJSONArray("data");
        assertEquals(1, held.length());
        org.json.JSONObject push = new org.json.JSONObject(new String(android.util.Base64.decode(
                held.getJSONObject(0).getString("body"), android.util.Base64.DEFAULT), "UTF-8"));
        assertEquals("trueheart", push.getString("cmd"));
        return push.getJSONObject("data").getString("userid");
    }
}
