package com.obdario.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 注册页手机号输入框：有内容时显示清空按钮，并按国家、号码与验证码是否都已填写刷新注册按钮。
 */
final class PhoneInputWatcher implements TextWatcher {

    private final RegisterActivity activity;

    PhoneInputWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.clearImage != null) {
            activity.clearImage.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        RegisterActivity.updateRegisterButtonState(activity);
    }
}
