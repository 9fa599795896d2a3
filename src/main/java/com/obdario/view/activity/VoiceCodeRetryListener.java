package com.obdario.view.activity;

/**
 * 注册页"重新收听"按钮：第三次起（或非中国大陆号码）再次请求语音验证码，与"语音收听"的请求相同。
 */
final class VoiceCodeRetryListener extends VoiceCodeListener {

    VoiceCodeRetryListener(RegisterActivity activity) {
        super(activity);
    }
}
