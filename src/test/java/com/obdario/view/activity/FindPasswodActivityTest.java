package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.obdario.view.Container_Activity;
import com.obdario.view.ViewEventTag;
import com.obdario.view.ViewInstance;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The old find-password page (FindPasswodActivity), a page that Container_Activity hosts through
 * ViewInstance: opened the way LoginDirectActivity opens it, it checks the typed number with
 * checkmobile.php and, for a number with an account, offers to send the SMS code and sends it.
 */
public class FindPasswodActivityTest extends BackendTestBase {

    @Before
    public void startEachTestSignedOut() {
        startSignedOut();
    }

    /**
     * A number with an account: checkmobile answers 301, the page asks whether to send the code
     * to it, and on "ok" the code is sent and the send button counts down.
     */
    @Test
    public void registeredNumberGetsTheSmsCode() throws Exception {
        String mobile = "13900139001";
        backend.addAccount(mobile, "secret123", "小红", "2");
        Container_Activity page = openFindPasswordPage();
        tapSend(page, mobile);

        CustomDialogView confirm = waitForDialog("提示信息");
        assertTrue(confirm.message.contains("0086" + mobile));
        assertNull("nothing is sent before the user agrees", backend.codeFor(mobile));
        ShownTexts.tap(confirm.dialog.findViewById(R.id.control_customize_dialog_button_ok));

        waitUntil(() -> backend.codeFor(mobile) != null, "the code for " + mobile);
        Button send = page.findViewById(R.id.send_btn);
        waitUntil(() -> !send.isEnabled(), "the send button counting down");
        assertTrue(send.getText().toString().endsWith("s"));
        assertFalse(page.isFinishing());
    }

    /**
     * Text codes used up (a config whose smscounts is 0): the code goes out as a voice call, and the
     * confirmation says so before the user agrees.
     */
    @Test
    public void confirmationTellsOfTheVoiceCodeOnceTextCodesAreUsedUp() throws Exception {
        String mobile = "13900139003";
        backend.addAccount(mobile, "secret123", "小兰", "2");
        com.rensavio.obdario.commonlibrary.helper.PreferenceManager2.getInstance().putInt("smscounts", 0);
        Container_Activity page = openFindPasswordPage();
        tapSend(page, mobile);

        CustomDialogView confirm = waitForDialog("提示信息");
        assertTrue(confirm.message, confirm.message.contains("我们将发送语音验证到这个手机号：0086" + mobile));
    }

    /** A number without an account: the page says so and offers registration; no code is sent. */
    @Test
    public void unregisteredNumberIsOfferedRegistration() throws Exception {
        String mobile = "13900139002";
        Container_Activity page = openFindPasswordPage();
        tapSend(page, mobile);

        CustomDialogView notRegistered = waitForDialog("手机号码未注册");
        assertTrue(notRegistered.message.contains(mobile));
        assertNull(backend.codeFor(mobile));
        assertNull(backend.userIdFor(mobile));
    }

    // ---- helpers ----

    /** As LoginDirectActivity's "forgot password": ViewInstance starts Container_Activity with the page's tag. */
    private Container_Activity openFindPasswordPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ViewInstance.StartActivity(ViewEventTag.FindPasswodActivity, from, new Intent());
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Container_Activity.class.getName(), started.getComponent().getClassName());
        Container_Activity page = Robolectric.buildActivity(Container_Activity.class, started).setup().get();
        assertEquals(ViewEventTag.FindPasswodActivity, page.eventTag);
        return page;
    }

    private void tapSend(Container_Activity page, String mobile) {
        ((EditText) page.findViewById(R.id.account_edit)).setText(mobile);
        ShownTexts.tap(page.findViewById(R.id.send_btn));
    }

    private static class CustomDialogView {
        Dialog dialog;
        String message;
    }

    private CustomDialogView waitForDialog(String title) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                TextView titleView = dialog.findViewById(R.id.control_customize_dialog_title);
                if (titleView != null && title.equals(titleView.getText().toString())) {
                    CustomDialogView found = new CustomDialogView();
                    found.dialog = dialog;
                    found.message = allText(dialog.getWindow().getDecorView());
                    return found;
                }
            }
            Thread.sleep(50);
        }
        fail("no dialog \"" + title + "\" was shown");
        return null;
    }

    private static String allText(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(allText(group.getChildAt(i))).append('\n');
            }
        }
        return text.toString();
    }
}
