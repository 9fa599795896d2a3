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
import com.obdario.cp.activity.CpInviteSucceedActivity;
import com.obdario.cp.bean.result.CpInviteSucceedResult;
import com.obdario.standin.BackendTestBase;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;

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

    @Before
    public void signIn() throws Exception {
        AppStatusManager.getInstance().setStatus(1);
        run++;
        String mobile = "1380000900" + run;
        String userId = backend.addAccount(mobile, "secret123", "小明", "1");
        receiverId = backend.addAccount("1380000800" + run, "secret456", "小红", "2");
        useSession(userId, signInWithTheAppsRequests(mobile, "secret123"));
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
