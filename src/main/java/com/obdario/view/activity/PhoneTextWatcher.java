package com.obdario.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Watches the mobile number field of the old login and find-password screens: the clear button
 * shows while there is text, and the login screen's next button is enabled once a number of 11
 * digits is in (the find-password screen's submit button once number, code and password are).
 * Disabled buttons are drawn half transparent.
 */
public class PhoneTextWatcher implements TextWatcher {

    /** The length of a mainland mobile number. */
    static final int PHONE_LENGTH = 11;

    private LoginActivity loginActivity;
    private FindPasswodActivity findPasswordView;

    public PhoneTextWatcher(LoginActivity activity) {
        this.loginActivity = activity;
    }

    public PhoneTextWatcher(FindPasswodActivity view) {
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
        if (loginActivity != null) {
            loginActivity.clearButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
            // As the current login screen: next is enabled from 11 characters, half transparent
            // before.
            boolean enabled = text.length() >= PHONE_LENGTH;
            loginActivity.nextButton.setEnabled(enabled);
            loginActivity.nextButton.setAlpha(enabled ? 1f : 0.5f);
        } else if (findPasswordView != null) {
            findPasswordView.clearButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
            updateSubmitState(findPasswordView);
        }
    }

    /**
     * Enables the button and draws its background opaque, or disables it and draws the background
     * half transparent (as the register and find-password screens draw it when they open).
     */
    static void setButtonEnabled(TextView button, boolean enabled) {
        if (button == null) {
            return;
        }
        button.setEnabled(enabled);
        if (button.getBackground() != null) {
            button.getBackground().setAlpha(enabled ? 255 : 127);
        }
    }

    /** The find-password screen submits once number, code and new password are all filled in. */
    static void updateSubmitState(FindPasswodActivity view) {
        boolean filled = view.phoneEdit.getText().toString().trim().length() > 0
                && view.codeEdit.getText().toString().trim().length() > 0
                && view.passwordEdit.getText().toString().trim().length() > 0;
        setButtonEnabled(view.submitButton, filled);
    }
}
