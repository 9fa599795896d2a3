package com.obdario.view.asynctask;

import com.obdario.common.callback.AscTaskCallback;

/**
 * Sends a verification code (VerifyCodeTask under the name the old login screens use). Parameters:
 * area code, mobile, smstype (1 register, 2 find password / log in by code) and codetype
 * (1 text message, 2 voice call); the answer comes back as a VerifycodeBean.
 */
public class SendVerifyCodeTask extends VerifyCodeTask {

    public SendVerifyCodeTask(AscTaskCallback callback) {
        super(callback);
    }
}
