// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class MessageBuilder {
    public static Object createCustomMessage(String a0, SessionTypeEnum a1, String a2, Object a3) {  // GEN: msgMo = MessageBuilder.createCustomMessage(account, type, "爱聊消息", msg);
        return null;
    }
}
