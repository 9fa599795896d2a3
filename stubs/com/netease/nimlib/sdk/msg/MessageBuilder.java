// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class MessageBuilder {
    public static IMMessage createCustomMessage(String a0, SessionTypeEnum a1, String a2, Object a3) {
        return null;
    }
}
