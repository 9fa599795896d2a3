package com.obdario.view.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 注册页手机号输入框的软键盘动作：按下"下一步/完成"时把焦点移到验证码输入框。
 */
final class PhoneEditorActionListener implements TextView.OnEditorActionListener {

    private final RegisterActivity activity;

    PhoneEditorActionListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (activity.verifyCodeInput != null) {
            activity.verifyCodeInput.requestFocus();
            return true;
        }
        return false;
    }
}
