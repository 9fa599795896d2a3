package com.obdario.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;

/**
 * Watches the verification code field of the old login, register and find-password screens.
 * On the code screen it keeps the typed code, shows the clear button while there is text and, once
 * the four digits are in, registers (code type 1) or checks the code for a password reset (code
 * type 2). On the register and find-password screens it enables their submit button once the
 * fields it needs are filled.
 */
public class CodeInputWatcher implements TextWatcher {

    /** The length of the codes the server sends. */
    static final int CODE_LENGTH = 4;

    private LoginEnterCodeActivity codeActivity;
    private RegisterActivity registerActivity;
    private FindPasswodActivity findPasswordView;

    public CodeInputWatcher(LoginEnterCodeActivity activity) {
        this.codeActivity = activity;
    }

    public CodeInputWatcher(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    public CodeInputWatcher(FindPasswodActivity view) {
        this.findPasswordView = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s == null ? "" : s.toString().trim();
        if (codeActivity != null) {
            onCodeChanged(codeActivity, text);
        } else if (registerActivity != null) {
            boolean filled = text.length() > 0
                    && registerActivity.phoneInput.getText().toString().trim().length() > 0;
            PhoneTextWatcher.setButtonEnabled(registerActivity.registerButton, filled);
        } else if (findPasswordView != null) {
            PhoneTextWatcher.updateSubmitState(findPasswordView);
        }
    }

    private static void onCodeChanged(LoginEnterCodeActivity activity, String code) {
        activity.verifyCode = code;
        activity.clearButton.setVisibility(code.length() > 0 ? View.VISIBLE : View.GONE);
        if (code.length() != CODE_LENGTH) {
            return;
        }
        if (activity.codeType == 1) {
            // 1: the number is not registered yet, the code registers it.
            activity.register();
        } else if (activity.codeType == 2) {
            // 2: the code lets the user set a new password.
            activity.showLoading();
            new VerifyCodeComparisonAsyncTask(activity).execute("", activity.username, "2", code);
        }
    }
}
