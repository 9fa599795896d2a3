package com.obdario.view.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 找回密码页手机号输入框的软键盘动作：按下"下一步/完成"时把焦点移到验证码输入框。
 */
final class EditorActionListener implements TextView.OnEditorActionListener {

    private final FindPasswodActivity page;

    EditorActionListener(FindPasswodActivity page) {
        this.page = page;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (page.codeEdit != null) {
            page.codeEdit.requestFocus();
            return true;
        }
        return false;
    }
}
