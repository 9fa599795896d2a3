// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.msg.model;

import java.util.Map;

public class IMMessage {
    public Object getAttachment() {  // GEN: if (message.getAttachment() instanceof ObdaRioSipMessage) {
        return null;
    }

    public Object getCallbackExtension() {  // GEN: if (StringUtils2.isNotEmpty(result.getCallbackExtension())) {
        return null;
    }

    public Object getContent() {  // GEN: logDebug("incomingChatRoomMsg->onEvent()", "收到聊天室其他类型消息体:\n" + imMessage.getContent() + ",
        return null;
    }

    public Object getStatus() {  // GEN: if (result.getStatus() == MsgStatusEnum.fail) {
        return null;
    }

    public Object getUuid() {  // GEN: pendingUuids.add(imMessage.getUuid());
        return null;
    }

    public void setConfig(CustomMessageConfig a0) {  // GEN: msgMo.setConfig(config);
    }

    public void setPushContent(String a0) {  // GEN: msgMo.setPushContent(content);
    }

    public void setPushPayload(java.util.Map a0) {  // GEN: msgMo.setPushPayload(payload);
    }
}
