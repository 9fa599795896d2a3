// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.msg.model;

import java.util.Map;

public class IMMessage {
    public Object getAttachment() {
        return null;
    }

    public Object getCallbackExtension() {
        return null;
    }

    public Object getContent() {
        return null;
    }

    public Object getStatus() {
        return null;
    }

    public Object getUuid() {
        return null;
    }

    public void setConfig(CustomMessageConfig a0) {
    }

    public void setPushContent(String a0) {
    }

    public void setPushPayload(java.util.Map a0) {
    }
}
