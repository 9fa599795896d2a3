package com.obdario.cp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obdario.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.cp.activity.CpBeInviteActivity;
import com.obdario.cp.activity.CpDissolveRelationshipActivity;
import com.obdario.cp.activity.CpHistoryListActivity;
import com.obdario.cp.activity.CpHomePageActivity;
import com.obdario.cp.activity.CpSettingActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.obdario.cp.activity.CpInviteSucceedActivity;
import com.obdario.cp.bean.result.CpInviteSucceedResult;
import com.obdario.standin.BackendTestBase;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The job "CP invite": a gift sent as a CP gift (the detail page's CP mode starts
 * SendGiftIntentService with key_from_cp) is followed, once gift_send.php took it, by the CP
 * invitation (CpDialogManager.requestCpInvite, cp_invite_send.php with the gift); its answer opens
 * CpInviteSucceedActivity over the screen in front. A second invitation to the same user while
 * the first is open is refused by the server, and the user is told why.
 */
public class CpInviteJobTest extends BackendTestBase {

    private static int run;

    private String receiverId;
    private String[] me;
    private String[] receiver;

    @Before
    public void signIn() throws Exception {
        AppStatusManager.getInstance().setStatus(1);
        run++;
        String mobile = "1380000900" + run;
        String userId = backend.addAccount(mobile, "secret123", "小明", "1");
        receiverId = backend.addAccount("1380000800" + run, "secret456", "小红", "2");
        useSession(userId, signInWithTheAppsRequests(mobile, "secret123"));
        me = new String[]{userId, com.rensavio.obdario.commonlibrary.user.AppSession.getInstance().getUserToken()};
        receiver = new String[]{receiverId, signInOnTheServer("1380000800" + run)};
    }

    /**
     * The invited user opens the invitation from its chat card (cp_to_invite), sees who invites
     * them with which gift, and accepts: the pair's home opens with both of them, and the server
     * keeps the pair. Answering the same invitation again is refused.
     */
    @Test
    public void theInvitedUserAcceptsAndThePairsHomeOpens() throws Exception {
        String inviteId = inviteOnTheServer();
        useSession(receiver);
        CpBeInviteActivity page = openInvitation(inviteId);
        assertEquals("小明送你玫瑰x1，邀请你成为TA的CP。等待对方回应", ((TextView) page.findViewById(R.id.cp_invite_desc_tv)).getText().toString());
        TextView accept = page.findViewById(R.id.tv_apply_buy);
        assertEquals("接受", accept.getText().toString());
        accept.performClick();

        Intent home = waitForStart(CpHomePageActivity.class);
        waitForToast("你们已结成CP");
        String cpId = home.getStringExtra("cp_id");
        assertEquals("obdario://cp_home?cp_id=" + cpId, request(me, "cp/cp_entrance", "comefrom", "my").getJSONObject("data").getString("tag"));
        CpHomePageActivity homePage = Robolectric.buildActivity(CpHomePageActivity.class, home).setup().get();
        waitUntil(() -> "小红&小明".equals(((TextView) homePage.findViewById(R.id.title_prefix_text)).getText().toString()), "the pair's home");

        // the invitation was answered: its accept link is now refused
        ConfigResponseParser.openLink("obdario://cp_accept?invite_id=" + inviteId, homePage);
        waitForToast("此邀请已失效");
    }

    /** The invited user refuses: the page closes and the inviter's page shows the refusal; no pair is made. */
    @Test
    public void theInvitedUserRefuses() throws Exception {
        String inviteId = inviteOnTheServer();
        useSession(receiver);
        CpBeInviteActivity page = openInvitation(inviteId);
        TextView refuse = page.findViewById(R.id.cp_be_invited_refused_tv);
        assertEquals("拒绝", refuse.getText().toString());
        refuse.performClick();

        waitForToast("已拒绝邀请");
        waitUntil(page::isFinishing, "the invitation page closed");
        assertEquals("对方已拒绝邀请", request(me, "cp/cp_inviting", "invite_id", inviteId).getJSONObject("data").getString("invite_desc_2"));
        assertEquals("obdario://cp_from_invite", request(me, "cp/cp_entrance", "comefrom", "my").getJSONObject("data").getString("tag"));
    }

    /**
     * A pair's home: its settings button opens the CP settings, whose last row leads to dissolving;
     * confirming dissolves the pair on the server and opens the history on its second tab. The
     * dissolved pair's home is then refused (the page closes on 1111).
     */
    @Test
    public void thePairsSettingsLeadToDissolvingIt() throws Exception {
        String cpId = request(receiver, "cp/cp_accept", "invite_id", inviteOnTheServer()).getJSONObject("data").getString("cp_id");
        CpHomePageActivity home = Robolectric.buildActivity(CpHomePageActivity.class,
                new Intent(app, CpHomePageActivity.class).putExtra("cp_id", cpId)).setup().get();
        waitUntil(() -> "小明&小红".equals(((TextView) home.findViewById(R.id.title_prefix_text)).getText().toString()), "the pair's home");
        home.findViewById(R.id.cp_setting_button).performClick();

        CpSettingActivity settings = Robolectric.buildActivity(CpSettingActivity.class, waitForStart(CpSettingActivity.class)).setup().get();
        RecyclerView rows = settings.findViewById(R.id.recyclerview);
        waitUntil(() -> rows.getChildCount() == 2, "the settings rows");
        assertEquals("解除CP关系", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        rows.getChildAt(1).performClick();

        Intent dissolveStart = waitForStart(CpDissolveRelationshipActivity.class);
        assertEquals(cpId, dissolveStart.getStringExtra("cp_id"));
        CpDissolveRelationshipActivity dissolve = Robolectric.buildActivity(CpDissolveRelationshipActivity.class, dissolveStart).setup().get();
        waitUntil(() -> "确定要和小红解除CP关系吗？".equals(((TextView) dissolve.findViewById(R.id.tv_title1)).getText().toString()), "the dissolve page");
        dissolve.findViewById(R.id.btnConfirm).performClick();

        waitForToast("已解除CP关系");
        Intent history = waitForStart(CpHistoryListActivity.class);
        assertEquals("2", history.getStringExtra("KEY_CP_HISTORY_TYPE"));
        assertEquals("obdario://cp_from_invite", request(me, "cp/cp_entrance", "comefrom", "my").getJSONObject("data").getString("tag"));

        // the dissolved pair's home is refused
        CpHomePageActivity stale = Robolectric.buildActivity(CpHomePageActivity.class,
                new Intent(app, CpHomePageActivity.class).putExtra("cp_id", cpId)).setup().get();
        waitForToast("CP关系已解除");
        waitUntil(stale::isFinishing, "the stale home closed");
    }

    private String inviteOnTheServer() throws Exception {
        JSONObject sent = request(me, "cp/cp_invite_send", "to_userid", receiverId, "gift_id", "1", "gift_num", "1");
        return sent.getJSONObject("data").getJSONObject("bottom_desc").getString("tag").replaceAll(".*invite_id=", "");
    }

    /** The receiver's chat card link, opened as the card opens it; the page once the server's invitation is on it. */
    private CpBeInviteActivity openInvitation(String inviteId) throws InterruptedException {
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConfigResponseParser.openLink("obdario://cp_to_invite?invite_id=" + inviteId, chat);
        CpBeInviteActivity page = Robolectric.buildActivity(CpBeInviteActivity.class, waitForStart(CpBeInviteActivity.class)).setup().get();
        waitUntil(() -> ((TextView) page.findViewById(R.id.cp_user_name_tv)).getText().toString().equals("小明"), "the invitation");
        return page;
    }

    /** The CP gift goes out, then the invitation; its page names the invited user and the gift. */
    @Test
    public void aCpGiftSendsTheInvitationAndOpensItsPage() throws Exception {
        Robolectric.buildActivity(FragmentActivity.class).setup();   // the screen in front
        sendCpGift();

        Intent succeeded = waitForStart(CpInviteSucceedActivity.class);
        CpInviteSucceedResult result = (CpInviteSucceedResult) succeeded.getSerializableExtra("KEY_INVITE_SUCCEED_DATA");
        assertEquals(receiverId, result.getData().getTo_user().getUserid());
        assertEquals("1", result.getGift_num());

        CpInviteSucceedActivity page = Robolectric.buildActivity(CpInviteSucceedActivity.class, succeeded).setup().get();
        assertEquals("已向小红发出CP邀请", ((TextView) page.findViewById(R.id.invit_desc_tv)).getText().toString());
    }

    /** While the first invitation is open, a second one is refused and the message is shown. */
    @Test
    public void aSecondInvitationToTheSameUserIsRefused() throws Exception {
        Robolectric.buildActivity(FragmentActivity.class).setup();
        sendCpGift();
        waitForStart(CpInviteSucceedActivity.class);

        sendCpGift();
        waitForToast("你已邀请过TA，请等待回应");
        assertEquals("no second invitation page", null, nextStartOf(CpInviteSucceedActivity.class));
    }

    // ---- the way through ----

    /** What the detail page starts for a rose sent in its CP mode (type 6). */
    private void sendCpGift() throws InterruptedException {
        Gift rose = new Gift();
        rose.setId("1");
        rose.setName("玫瑰");
        rose.setPrice("10");
        rose.setIndexFrom(1);
        Intent send = new Intent(app, SendGiftIntentService.class).putExtra("gift", rose).putExtra("userId", receiverId)
                .putExtra("mBlog_id", "").putExtra("key_from_scene", "2").putExtra("gift_number", "1")
                .putExtra("key_from_cp", true);
        SendGiftIntentService service = Robolectric.buildService(SendGiftIntentService.class, send).create().startCommand(0, 1).get();
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("the gift was sent", shadowOf(service).isStoppedBySelf());
        idle();
    }
}
