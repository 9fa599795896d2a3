package com.obdario.match.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.standin.BackendTestBase;
import com.obdario.user.model.UserInfo;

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
            // as the discover hub's row opens its link: the match screen the start configuration
            // turns on (use_match_ui)
            assertTrue(ConfigResponseParser.handleJump("obdario://randomchat", app));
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
