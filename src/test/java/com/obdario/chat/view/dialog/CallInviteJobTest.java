package com.obdario.chat.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.obdario.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.common.activity.CmdDialogActivity;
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
 * A voice call started from a call invite in chat: the invite (an IM command) opens
 * CmdDialogActivity (comefrom 8, the invite's JSON in KEY_DATA) with CallInviteDialog; its button
 * ("obdario://dail?type=1&userid=...") asks the server whether the call may start
 * (live/check_call.php) and opens the voice call screen (AudioChatActivity) calling out to the
 * partner; a call the caller's coins don't cover shows the server's dialog and opens no screen.
 */
public class CallInviteJobTest extends BackendTestBase {

    private String me;

    @Before
    public void signIn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String[] session = account("我");
        me = session[0];
        useSession(session);
        UserInfo mine = new UserInfo();
        mine.setUserid(me);
        mine.setNickname("我");
        ApplicationBase.userInfo = mine;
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
        int myCoins = request(null, "u/userinfo", "userid", me).getInt("gold");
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

    /**
     * An invite to call oneself: check_call refuses (errno 1) with its reason as the dialog that
     * CallInviteTask2 reads ("data"), which the app shows; no call screen opens.
     */
    @Test
    public void callingOneselfShowsWhyAndOpensNoCallScreen() throws Exception {
        CallInviteDialog invite = openInvite(me, "我");
        tapCallButton(invite);
        waitUntil(() -> ShadowDialog.getLatestDialog() != invite && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), "the refusal's dialog");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不能呼叫自己"));
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse("no call screen", next.getComponent() != null
                    && AudioChatActivity.class.getName().equals(next.getComponent().getClassName()));
        }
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
