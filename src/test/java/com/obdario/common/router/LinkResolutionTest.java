package com.obdario.common.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.audioroom.activity.LiveAudioRoomListActivity;
import com.obdario.avatarframe.activity.AvatarFrameMallActivity;
import com.obdario.chat.adapter.holder.CpMessageViewHolder;
import com.obdario.chat.adapter.message.CpMessageAdapter;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.CpMessage;
import com.obdario.common.activity.AppFontSettingActivity;
import com.obdario.common.activity.CheckNetworkActivity;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.cp.activity.CPInviteActivity;
import com.obdario.cp.activity.CpBeInviteActivity;
import com.obdario.cp.activity.CpHistoryListActivity;
import com.obdario.cp.activity.CpHomePageActivity;
import com.obdario.cp.activity.CpInviteSucceedActivity;
import com.obdario.cp.activity.CpLevelActivity;
import com.obdario.cp.activity.CpSettingActivity;
import com.obdario.dating.activity.VideoDatingPreviewActivity;
import com.obdario.live.entity.UserExt;
import com.obdario.marry.activity.MarryInviteVipActivity;
import com.obdario.more.view.ChargeSettingActivity;
import com.obdario.more.view.CommonSettingActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.view.activity.MainTabActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The obdario:// links that the app's own screens write out reach their screens (the link's query
 * as extras, and whole under the names the screens read it by) or run their handlers, group by
 * group, from the places that give them: the settings and shop links, the CP chat cards (whose
 * cp_entrance asks the stand-in where to go), and the home tab links.
 */
public class LinkResolutionTest extends BackendTestBase {

    private FragmentActivity screen;

    @Before
    public void openAScreen() {
        screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        while (shadowOfApp().getNextStartedActivity() != null) {
            // the start's own screens are passed over
        }
    }

    /** The settings, shop, room list, dating and wedding links, each as its caller writes it. */
    @Test
    public void screenLinksOpenTheirScreensWithTheLinksParameters() {
        assertOpens("obdario://app_font_setting", AppFontSettingActivity.class);
        assertOpens("obdario://check_network", CheckNetworkActivity.class);
        assertEquals("chat", assertOpens("obdario://common_setting?scene=chat", CommonSettingActivity.class).getStringExtra("scene"));
        assertOpens("obdario://call_msg_setting", ChargeSettingActivity.class);
        assertOpens("obdario://avatar_frame_mall", AvatarFrameMallActivity.class);
        assertEquals("3", assertOpens("obdario://audio_room_list?type=3", LiveAudioRoomListActivity.class).getStringExtra("type"));
        assertOpens("obdario://video_dating_preview", VideoDatingPreviewActivity.class);
        Intent compere = assertOpens("obdario://marry_invite_compere?type=2&id=55", MarryInviteVipActivity.class);
        assertEquals("type=2&id=55", compere.getStringExtra("key_params"));
        assertEquals("55", compere.getStringExtra("id"));
        // the CP home page's own links
        assertEquals("901", assertOpens("obdario://cp_level_home?cp_id=901", CpLevelActivity.class).getStringExtra("cp_id"));
        assertEquals("901", assertOpens("obdario://cp_setting_page?cp_id=901", CpSettingActivity.class).getStringExtra("cp_id"));
        Intent history = assertOpens("obdario://cp_history_list?mode=2&comefrom=dissolve", CpHistoryListActivity.class);
        assertEquals("2", history.getStringExtra("KEY_CP_HISTORY_TYPE"));
        assertEquals("dissolve", history.getStringExtra("KEY_CP_HISTORY_COME_FROM"));
        // a link nothing resolves still falls back to the home screen
        assertOpens("obdario://no_such_page", MainTabActivity.class);
    }

    /**
     * The CP cards of a chat: an open invitation opens the sender's waiting page or the receiver's
     * answer page; a cancelled one asks cp_entrance, which leads to the invite page for that user;
     * once the pair is made, the card of the pair opens its home, and a split pair the history.
     */
    @Test
    public void cpCardsOpenTheirPagesAndTheEntranceAsksTheServer() throws Exception {
        String[] me = signedInAccount("小明");
        String[] her = signedInAccount(nextMobile("139"), "小红", "2");
        useSession(me);

        Intent waiting = tapCard(card("0", "invite", "701", ""), me[0], her[0]);
        assertEquals(CpInviteSucceedActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("invite_id=701", waiting.getStringExtra("KEY_INTENT_CFG"));
        Intent answering = tapCard(card("0", "invite", "702", ""), her[0], me[0]);
        assertEquals(CpBeInviteActivity.class.getName(), answering.getComponent().getClassName());
        assertEquals("invite_id=702", answering.getStringExtra("KEY_INTENT_CFG"));
        Intent split = tapCard(card("6", "invite", "703", ""), me[0], her[0]);
        assertEquals(CpHistoryListActivity.class.getName(), split.getComponent().getClassName());
        assertEquals("card", split.getStringExtra("KEY_CP_HISTORY_COME_FROM"));
        assertEquals(her[0], split.getStringExtra("KEY_CP_HISTORY_USERID"));

        // a cancelled invitation: cp_entrance answers the invite page for her
        tapCard(card("3", "invite", "704", ""), me[0], her[0]);
        Intent invite = waitForStart(CPInviteActivity.class);
        assertEquals(her[0], invite.getStringExtra("userid"));
        assertEquals("userid=" + her[0], invite.getStringExtra("KEY_INTENT_CFG"));

        // she accepts an invitation on the server; the clock card now leads to the pair's home
        JSONObject sent = request(me, "cp/cp_invite_send", "to_userid", her[0], "gift_id", "1", "gift_num", "1");
        String inviteId = sent.getJSONObject("data").getJSONObject("bottom_desc").getString("tag").replaceAll(".*invite_id=", "");
        String cpId = request(her, "cp/cp_accept", "invite_id", inviteId).getJSONObject("data").getString("cp_id");
        Intent home = tapCard(card("1", "invite", inviteId, cpId), me[0], her[0]);
        assertEquals(CpHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(cpId, home.getStringExtra("cp_id"));
        tapCard(card("", "cp_clock_remind", "", cpId), her[0], me[0]);
        assertEquals(cpId, waitForStart(CpHomePageActivity.class).getStringExtra("cp_id"));
    }

    /**
     * messagelist and nearlist switch the home screen's tabs (message, yinyuan); the links that run
     * a task (the upgrade check, the phone change check, a mic application, the dating list and
     * recording) start it instead of falling back to the home screen.
     */
    @Test
    public void tabLinksSwitchTheHomeTabsAndTaskLinksOpenNoScreen() {
        for (String link : new String[]{"obdario://upgrade", "obdario://change_mobile", "obdario://audio_room_mic_apply?roomid=1&position=2",
                "obdario://video_dating_list", "obdario://video_dating_recording"}) {
            assertTrue(link, ConfigResponseParser.openUrl(link, screen));
            assertNull(link, shadowOfApp().getNextStartedActivity());
        }
        List<Integer> events = new ArrayList<>();
        Observable<EventMsg> tabs = RxEventBus.getInstance().register(MainTabActivity.class.getName());
        tabs.subscribe(msg -> events.add(msg.getType()));
        try {
            ConfigResponseParser.openScheme("obdario://messagelist", screen);
            ConfigResponseParser.openScheme("obdario://nearlist", screen);
            assertEquals(List.of(1004, 1000), events);
            assertNull(nextStartOf(MainTabActivity.class));
        } finally {
            RxEventBus.getInstance().unregister(MainTabActivity.class.getName(), tabs);
        }
    }

    // ---- the way through ----

    private org.robolectric.shadows.ShadowApplication shadowOfApp() {
        return org.robolectric.Shadows.shadowOf(app);
    }

    private Intent assertOpens(String link, Class<?> target) {
        assertTrue(link, ConfigResponseParser.openUrl(link, screen));
        Intent started = shadowOfApp().getNextStartedActivity();
        assertEquals(link, target.getName(), started.getComponent().getClassName());
        return started;
    }

    private static CpMessage card(String status, String type, String inviteId, String cpId) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status).put("type", type).put("invite_id", inviteId).put("cp_id", cpId)
                    .put("expire_time", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return new Gson().fromJson(json.toString(), CpMessage.class);
    }

    /** The CP card from one user to the other, bound in the chat and tapped; the screen it started, if any. */
    private Intent tapCard(CpMessage cp, String fromUserId, String toUserId) {
        ChatMessage message = new ChatMessage();
        message.setCommType(7);
        message.setFromUserid(fromUserId);
        message.setToUserid(toUserId);
        message.setMsgSendType(fromUserId.equals(com.rensavio.obdario.commonlibrary.user.AppSession.getInstance().getUserId()) ? "send" : "receive");
        message.setBody("CP邀请");
        UserExt ext = new UserExt();
        ext.setType("34");
        ext.setCp_info(cp);
        message.setUserExt(ext);
        FrameLayout row = new FrameLayout(screen);
        FrameLayout content = new FrameLayout(screen);
        content.setId(R.id.frameL_content);
        row.addView(content);
        CpMessageAdapter adapter = new CpMessageAdapter(null);
        boolean sent = "send".equals(message.getMsgSendType());
        CpMessageViewHolder holder = adapter.createViewHolder(row, sent);
        adapter.bindViewHolder(holder, message, 0);
        View card = holder.rootView;
        card.performClick();
        idle();
        return shadowOfApp().getNextStartedActivity();
    }
}
