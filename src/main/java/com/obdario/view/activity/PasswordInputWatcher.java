package com.obdario.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the password field of the old login and find-password screens: on the password screen
 * the clear button shows while there is text and the submit button is enabled from 6 characters
 * (passwords have 6 to 12); on the find-password screen its submit button is enabled once number,
 * code and password are filled in.
 */
public class PasswordInputWatcher implements TextWatcher {

    /** The shortest password the server accepts. */
    static final int MIN_PASSWORD_LENGTH = 6;

    private LoginEnterPasswordActivity passwordActivity;
    private FindPasswodActivity findPasswordView;

    public PasswordInputWatcher(LoginEnterPasswordActivity activity) {
        this.passwordActivity = activity;
    }

    public PasswordInputWatcher(FindPasswodActivity view) {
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
        int length = s == null ? 0 : s.length();
        if (passwordActivity != null) {
            passwordActivity.clearButton.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
            boolean enabled = length >= MIN_PASSWORD_LENGTH;
            passwordActivity.submitButton.setEnabled(enabled);
            passwordActivity.submitButton.setAlpha(enabled ? 1f : 0.5f);
        } else if (findPasswordView != null) {
            PhoneTextWatcher.updateSubmitState(findPasswordView);
        }
    }
}
