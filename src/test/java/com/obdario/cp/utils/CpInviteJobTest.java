package com.obdario.cp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.ViewTarget;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.cp.activity.CpInviteSucceedActivity;
import com.obdario.cp.bean.result.CpInviteSucceedResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.standin.BackendServer;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The job "CP invite": a gift sent as a CP gift (the detail page's CP mode starts
 * SendGiftIntentService with key_from_cp) is followed, once gift_send.php took it, by the CP
 * invitation (CpDialogManager.requestCpInvite, cp_invite_send.php with the gift); its answer opens
 * CpInviteSucceedActivity over the screen in front. A second invitation to the same user while
 * the first is open is refused by the server, and the user is told why.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ApplicationBase.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CpInviteJobTest {

    private static final long WAIT_MS = 20000;

    private static BackendServer backend;
    private static int run;

    private Application app;
    private String receiverId;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0, new File("target/standin"));
        backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString("baseUrl", backend.getBaseDomain());
        PreferenceUtils.putBoolean(backend.getBaseDomain() + "_canUse", true);
        AppStatusManager.getInstance().setStatus(1);
        run++;
        String mobile = "1380000900" + run;
        String userId = backend.addAccount(mobile, "secret123", "小明", "1");
        receiverId = backend.addAccount("1380000800" + run, "secret456", "小红", "2");
        assertTrue(ApiRequests.getVerifyCode("86", mobile, "1", "1").success);
        JSONObject login = new JSONObject(ApiRequests.login("86", mobile, "secret123", backend.codeFor(mobile), false).data);
        assertEquals(login.toString(), 0, login.getInt("errno"));
        AppSession.getInstance().setUserId(userId);
        AppSession.getInstance().setUserToken(login.getString("token"));
        SharePreferenceHelp.getInstance(app).setStringValue("userid", userId);
        SharePreferenceHelp.getInstance(app).setStringValue("token", login.getString("token"));
    }

    @After
    public void letTheNextStartSetGlidesTagId() throws Exception {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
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

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStartOf(Class<?> screen) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private Intent waitForStart(Class<?> screen) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            idle();
            Intent next = nextStartOf(screen);
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        fail(screen.getSimpleName() + " was not started within " + WAIT_MS + " ms (toast: " + ShadowToast.getTextOfLatestToast() + ")");
        return null;
    }

    private void waitForToast(String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (text.equals(ShadowToast.getTextOfLatestToast())) {
                return;
            }
            Thread.sleep(50);
        }
        fail("expected the toast \"" + text + "\", the last one was " + ShadowToast.getTextOfLatestToast());
    }
}
