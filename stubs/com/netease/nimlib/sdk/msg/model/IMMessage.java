// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.msg.model;

import java.util.Map;

public class IMMessage {
    public com.netease.nimlib.sdk.msg.attachment.MsgAttachment getAttachment() {
        return null;
    }

    public String getCallbackExtension() {
        return null;
    }

    public String getContent() {
        return null;
    }

    public com.netease.nimlib.sdk.msg.constant.MsgStatusEnum getStatus() {
        return null;
    }

    public String getUuid() {
        return null;
    }

    public void setConfig(CustomMessageConfig a0) {
    }

    public void setPushContent(String a0) {
    }

    public void setPushPayload(java.util.Map a0) {
    }
}
