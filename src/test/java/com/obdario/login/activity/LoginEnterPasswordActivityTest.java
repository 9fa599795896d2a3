package com.obdario.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.obdario.R;
import com.obdario.login.view.VerificationView;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The job "find password": from the password screen, "forgot password" opens the code screen in
 * its find-password mode, the SMS code is checked (verifycode_comparison), the password screen in
 * its reset mode sends the new password with the code (lostpwd.php) and signs in with it.
 */
public class LoginEnterPasswordActivityTest extends BackendTestBase {

    @Before
    public void startEachTestSignedOut() {
        startSignedOut();
    }

    /**
     * The new password replaces the old one: the sign-in that follows the reset is accepted with
     * it, and as this device is new to the account the server asks for the SMS code (101), which
     * sends the code screen the new password.
     */
    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String mobile = "13600136001";
        backend.addAccount(mobile, "oldpass1", "阿美", "2");
        LoginEnterPasswordActivity reset = openResetScreen(mobile);

        ((EditText) reset.findViewById(R.id.num)).setText("newpass2");
        ((EditText) reset.findViewById(R.id.num_two)).setText("newpass2");
        ShownTexts.tap(reset.findViewById(R.id.tv_next_two));

        Intent toCode = waitForStart(LoginEnterCodeActivity.class);
        assertEquals("the sign-in with the new password went through", 3, toCode.getIntExtra("type_code", 0));
        assertEquals("newpass2", toCode.getStringExtra("key_password"));
        assertEquals(mobile, toCode.getStringExtra("username"));
    }

    /** The confirmation differs: the screen says so and nothing is sent; the code stays unused. */
    @Test
    public void differentConfirmationIsRefusedBeforeAnyRequest() throws Exception {
        String mobile = "13600136002";
        backend.addAccount(mobile, "oldpass1", "阿丽", "2");
        LoginEnterPasswordActivity reset = openResetScreen(mobile);
        String code = backend.codeFor(mobile);

        ((EditText) reset.findViewById(R.id.num)).setText("newpass2");
        ((EditText) reset.findViewById(R.id.num_two)).setText("newpass3");
        ShownTexts.tap(reset.findViewById(R.id.tv_next_two));
        idle();

        assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        idle();
        assertEquals("lostpwd.php did not use the code", code, backend.codeFor(mobile));
        assertFalse(reset.isFinishing());
    }

    // ---- the way through the screens ----

    /**
     * The app's start (signed out: the quick login) -> the number screen (as its "其他手机号/账号登录" opens it,
     * see StartJobTest.startToLoginScreen) -> the number -> password screen -> "forgot password" -> code
     * screen (mode 2) -> the right code -> reset screen.
     */
    private LoginEnterPasswordActivity openResetScreen(String mobile) throws Exception {
        Robolectric.buildActivity(com.obdario.view.activity.AppStartPager.class).setup();
        waitForStart(LoginQuickActivity.class);
        com.obdario.control.init.PreferenceUtils.putBoolean("agreement_dialog_show", true);
        LoginActivity number = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("intent_type_key", 2)).setup().get();
        ((EditText) number.findViewById(R.id.editText)).setText(mobile);
        ShownTexts.tap(number.findViewById(R.id.tv_next));
        LoginEnterPasswordActivity login = Robolectric.buildActivity(LoginEnterPasswordActivity.class, waitForStart(LoginEnterPasswordActivity.class)).setup().get();
        ShownTexts.tap(login.findViewById(R.id.tv_forget_send));

        Intent toCode = waitForStart(LoginEnterCodeActivity.class);
        assertEquals(2, toCode.getIntExtra("type_code", 0));
        LoginEnterCodeActivity codeScreen = Robolectric.buildActivity(LoginEnterCodeActivity.class, toCode).setup().get();
        String code = waitForCode(mobile);
        VerificationView boxes = codeScreen.findViewById(R.id.vv_code);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }

        Intent toReset = waitForStart(LoginEnterPasswordActivity.class);
        assertEquals(2, toReset.getIntExtra("type_password", 0));
        assertEquals(code, toReset.getStringExtra("verifycode"));
        assertEquals("the comparison does not use the code up", code, backend.codeFor(mobile));
        return Robolectric.buildActivity(LoginEnterPasswordActivity.class, toReset).setup().get();
    }
}
