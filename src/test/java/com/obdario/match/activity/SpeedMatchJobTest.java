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
     * the video match screen (VideoMatchActivity: its tip and its 停止匹配 shown), whose start puts the man in the
     * server's search (chat/video_match_start); 小青, who started and left the search, is not paired with him;
     * a second back press within the popup's interval only asks to press again. 小红 starting is paired with
     * him: the match call that the server places rings on both phones (his video call screen shows her, her
     * phone holds his invite) and both left the search (小兰 starting after is paired with nobody); his
     * 停止匹配 ends the search (chat/video_match_quit) and closes the match screen. The match screen's
     * animations repeat without end, so the main looper's frames are run only as the clock is moved.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theBackPressPopupOpensTheVideoMatchWhichPairsAManAndAWoman() throws Exception {
        com.rensavio.obdario.commonlibrary.helper.PreferenceManager2.init(app);   // (the beauty models' state is this app's)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        String[] me = signedInAccount(nextMobile("137"), "阿龙", "1");
        String[] quitter = signedInAccount(nextMobile("137"), "小青", "2");
        String[] woman = signedInAccount(nextMobile("137"), "小红", "2");
        String[] later = signedInAccount(nextMobile("137"), "小兰", "2");
        assertEquals(0, request(quitter, "chat/video_match_start").getInt("errno"));
        assertEquals(0, request(quitter, "chat/video_match_quit").getInt("errno"));
        useSession(me);
        com.dorrerel.tools.SharePreferenceHelp.getInstance(app).setStringValue("userid", me[0]);
        UserInfo mine = new UserInfo();
        mine.setUserid(me[0]);
        mine.setGender("1");
        ApplicationBase.userInfo = mine;
        ApplicationBase.initDorrerelSdk();
        ApplicationBase.instance.initAppServices();
        com.dorrerel.interfaces.DorrerelInterface.loginSip("阿龙", me[1], me[0]);   // his phone, registered with the message server
        waitUntil(com.weilingkeji.sip.SipManager::isUserRegistered, "his registration with the message server");
        new com.obdario.common.asynctask.AfterTask(null).executeParallel();   // the configuration after sign-in
        waitUntil(() -> com.rensavio.obdario.commonlibrary.utils.ListUtils.isNotEmpty(ApplicationBase.getAfterBean().getQuit_popup()), "the after configuration");
        try {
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
            waitUntil(() -> BoyVideoTalkSearchingActivity.isMatching, "his search on the server");
            android.view.View page = match.getWindow().getDecorView();
            android.view.View stop = ShownTexts.withText(page, "停止匹配");
            assertTrue("停止匹配 inside the window", stop != null && stop.getHeight() > 0 && stop.getGlobalVisibleRect(new android.graphics.Rect()));
            assertTrue("the page's tip", ShownTexts.withText(page, "正在为你寻找有缘人") != null);
            com.obdario.me.view.MeTabJobTest.drawn(page, "video-match-searching");
            assertEquals("小青, who left the search, is not paired with him", "[]", heldFor(quitter));

            assertEquals(0, request(woman, "chat/video_match_start").getInt("errno"));
            org.json.JSONObject invite = new org.json.JSONArray(heldFor(woman)).getJSONObject(0);   // her phone rings with his call
            assertEquals("call " + me[0] + " video_match", invite.getString("kind") + " " + invite.getString("from") + " " + invite.getString("type"));
            android.view.View call = matchCallScreen();   // his phone rings with hers: 接通 shown
            assertEquals("her call", woman[0], videoCall.get().getIntent().getStringExtra("called_userid"));
            android.view.View answer = videoCall.get().findViewById(com.obdario.R.id.video_chat_activity_current_time_millis);
            waitUntil(() -> ShownTexts.withText(call, "小红") != null && answer.isShown(), "his match call ringing");
            com.obdario.me.view.MeTabJobTest.drawn(call, "video-match-call");
            assertTrue("接通 inside the window", answer.getHeight() > 0 && answer.getGlobalVisibleRect(new android.graphics.Rect()));
            assertEquals(0, request(later, "chat/video_match_start").getInt("errno"));
            assertEquals("both left the search: 小兰 is paired with nobody", "[]", heldFor(later));

            Thread.sleep(600);
            ShownTexts.tap(stop);
            waitUntil(match::isFinishing, "the match screen closed after the quit");
        } finally {
            if (videoCall != null) {
                videoCall.pause().stop().destroy();
                com.obdario.common.manager.VideoCallManager.getInstance().release();
            }
            com.weilingkeji.sip.SipManager.currentCallId = "";
            com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
        }
    }

    /**
     * The voice match screen's page (chat/matchlist, in its web view while it searches): up to five users of the
     * other gender, newest first, each a link; 小萌's and 小雅's links open their profiles; the man 阿伦 is not listed.
     * The harmless mistake: 小萌's profile opened first and left.
     */
    @Test
    public void theMatchPageListsWomenWhoseLinksOpenTheirProfiles() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String[] me = signedInAccount(nextMobile("135"), "阿杰", "1");
        String[] ya = signedInAccount(nextMobile("135"), "小雅", "2");
        String[] meng = signedInAccount(nextMobile("135"), "小萌", "2");
        signedInAccount(nextMobile("135"), "阿伦", "1");
        useSession(me);
        com.dorrerel.tools.SharePreferenceHelp.getInstance(app).setStringValue("userid", me[0]);
        UserInfo mine = new UserInfo();
        mine.setUserid(me[0]);
        mine.setNickname("阿杰");
        mine.setGender("1");
        ApplicationBase.userInfo = mine;
        android.app.Activity hub = com.obdario.marriage.activity.MarriageJobTest.discoverTab(me, "阿杰");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(com.obdario.marriage.activity.MarriageJobTest.discoverEntry(hub, "语音速配")));
        AudioMatchActivity match = Robolectric.buildActivity(AudioMatchActivity.class, waitForStart(AudioMatchActivity.class)).setup().get();
        android.view.View screen = match.getWindow().getDecorView();
        waitUntil(() -> com.obdario.more.view.WalletBalanceJobTest.webViewIn(screen) != null
                && shadowOf(com.obdario.more.view.WalletBalanceJobTest.webViewIn(screen)).getLastLoadedUrl() != null, "the match page loaded");
        android.webkit.WebView web = com.obdario.more.view.WalletBalanceJobTest.webViewIn(screen);
        String page = com.obdario.more.view.WalletBalanceJobTest.loadedPage(screen);   // Robolectric draws no web page: the stand-in's, at its address
        java.util.Map<String, String> links = new java.util.LinkedHashMap<>();
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(page);
        while (link.find()) {
            links.put(link.group(2), link.group(1));
        }
        assertEquals(page, java.util.Arrays.asList("小萌", "小雅"), new java.util.ArrayList<>(links.keySet()).subList(0, 2));
        assertTrue(page, links.size() <= 5 && !links.containsKey("阿伦") && !links.containsKey("阿杰"));
        for (String[] woman : new String[][]{meng, ya}) {   // a finger on her link
            String href = links.get(woman == meng ? "小萌" : "小雅");
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href));
            Intent profile = waitForStart(com.obdario.nearby.view.UserInfoDetailActivity.class);
            assertEquals(woman[0], profile.getStringExtra("userid"));
        }
    }

    /** The match call's screen on his phone: the loading page gets the beauty models (CallInviteJobTest's way) and opens it. */
    private android.view.View matchCallScreen() throws Exception {
        Intent loading = waitForStart(com.obdario.common.activity.UpLoadingActivity.class);
        assertTrue("a match call", loading.getBooleanExtra("fromMatch", false));
        android.app.Activity page = Robolectric.buildActivity(com.obdario.common.activity.UpLoadingActivity.class, loading).setup().get();
        String[] config = new String[1];
        new com.obdario.live.task.WeakRequestTask(new com.obdario.common.callback.DataCallback() {
            @Override
            public void onDataLoaded(int requestCode, java.util.Map<String, Object> map) {
                config[0] = (String) map.get("resultStr");
            }
        }, 1000).executeParallel();   // (as MainTabActivity asks)
        waitUntil(() -> config[0] != null, "the start's beauty settings");
        new com.obdario.common.router.ConfigResponseParser().applyBeautyConfigDefault(config[0], false, "");
        videoCall = Robolectric.buildActivity(com.obdario.chat.activity.VideoChatActivity.class,
                waitForStart(com.obdario.chat.activity.VideoChatActivity.class)).setup();
        assertTrue("the loading page closed", page.isFinishing());
        return videoCall.get().getWindow().getDecorView();
    }

    private org.robolectric.android.controller.ActivityController<com.obdario.chat.activity.VideoChatActivity> videoCall;

    /** What the message server holds for the user's phone (fetched, so no longer held). */
    private static String heldFor(String[] user) throws Exception {
        request(user, "im/sip_register");
        return request(user, "im/sip_fetch").getJSONArray("data").toString();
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
