package com.obdario.chat.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.request.target.ViewTarget;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.common.activity.CmdDialogActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.standin.BackendServer;
import com.obdario.user.model.UserInfo;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A voice call started from a call invite in chat: the invite (an IM command) opens
 * CmdDialogActivity (comefrom 8, the invite's JSON in KEY_DATA) with CallInviteDialog; its button
 * ("obdario://dail?type=1&userid=...") asks the server whether the call may start
 * (live/check_call.php) and opens the voice call screen (AudioChatActivity) calling out to the
 * partner; a call the caller's coins don't cover shows the server's dialog and opens no screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ApplicationBase.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CallInviteJobTest {

    private static final long WAIT_MS = 20000;
    private static BackendServer backend;
    private static int nextMobile = 1;

    private Application app;
    private String me;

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
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String[] session = account("我");
        me = session[0];
        SharePreferenceHelp.getInstance(app).setStringValue("userid", me);
        SharePreferenceHelp.getInstance(app).setStringValue("token", session[1]);
        AppSession.getInstance().setUserId(me);
        AppSession.getInstance().setUserToken(session[1]);
        UserInfo mine = new UserInfo();
        mine.setUserid(me);
        mine.setNickname("我");
        ApplicationBase.userInfo = mine;
    }

    @After
    public void letTheNextStartSetGlidesTagId() throws Exception {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    @Test
    public void callBackFromTheInviteOpensTheVoiceCallScreen() throws Exception {
        String[] partner = account("小红");
        setProfile(partner, "voip_switch=1");
        tapCallButton(openInvite(partner[0], "小红"));

        Intent call = waitForStart(AudioChatActivity.class);
        AudioChatActivity.IntentBean bean = (AudioChatActivity.IntentBean) call.getSerializableExtra("intentBean");
        assertEquals(partner[0], bean.getUserid());
        assertEquals("小红", bean.getNickname());
        assertTrue("the screen calls out", bean.isCallOut());
        assertEquals("the callee's VoIP switch from check_call", 1, bean.getVoip_switch());
    }

    /**
     * The partner's price is more than the caller's coins: check_call refuses (502) and no call
     * screen opens. (The refusal's dialog, CommonObdarioDialog, needs tv_content in a RelativeLayout;
     * the generated dialog_obdario_common layout gives a LinearLayout, so the dialog is not asserted.)
     */
    @Test
    public void callTheCoinsDoNotCoverOpensNoCallScreen() throws Exception {
        String[] partner = account("小兰");
        int myCoins = new JSONObject(get("u", "userinfo", "userid=" + me)).getInt("gold");
        setProfile(partner, "call_price=" + (myCoins + 1));
        CallInviteDialog invite = openInvite(partner[0], "小兰");
        tapCallButton(invite);

        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (invite.isCalling && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(50);
        }
        assertFalse("check_call answered", invite.isCalling);
        idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse("no call screen", next.getComponent() != null
                    && AudioChatActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    // ---- helpers ----

    /** The invite as PopupMessageQueue hands it to CmdDialogActivity. */
    private CallInviteDialog openInvite(String partner, String name) throws Exception {
        JSONObject data = new JSONObject();
        data.put("userid", partner);
        data.put("name", name);
        data.put("avatar", "");
        data.put("title", name + "邀请你语音通话");
        data.put("button", "回拨");
        data.put("call_type", "0");
        data.put("tag", "obdario://dail?type=1&userid=" + partner);
        Intent intent = new Intent(app, CmdDialogActivity.class).putExtra("comefrom", 8).putExtra("KEY_DATA", data.toString());
        Robolectric.buildActivity(CmdDialogActivity.class, intent).setup();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the invite shows", dialog instanceof CallInviteDialog && dialog.isShowing());
        return (CallInviteDialog) dialog;
    }

    private void tapCallButton(CallInviteDialog invite) throws InterruptedException {
        // the button ignores a tap within 500 ms of the last one anywhere in the app (ClickUtils)
        Thread.sleep(600);
        invite.findViewById(R.id.tv_button).performClick();
        idle();
    }

    /** An account signed in on the server with an SMS code: {userId, token}. */
    private String[] account(String nickname) throws Exception {
        String mobile = String.format("135%08d", nextMobile++);
        String userId = backend.addAccount(mobile, "secret123", nickname, "2");
        get("u", "verifycode", "mobile=" + mobile);
        String token = new JSONObject(get("u", "login", "mobile=" + mobile + "&verifycode=" + backend.codeFor(mobile))).getString("token");
        return new String[]{userId, token};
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

    private static String get(String service, String name, String query) throws Exception {
        URL url = new URL("https://" + service + "." + backend.getBaseDomain() + "/" + name + ".php?" + query);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent waitForStart(Class<? extends Activity> screen) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(50);
        }
        fail(screen.getSimpleName() + " was not started within " + WAIT_MS + " ms");
        return null;
    }
}
