package com.rensavio.im.data.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONObject;

/**
 * 云信自定义消息解析：按 type 建出附件（RensaVioAttachment.toJson 的逆过程）；未知类型或坏的 JSON
 * 得到 null
 */
public class RensaVioAttachParser implements MsgAttachmentParser {

    private static final long serialVersionUID = 1L;

    @Override
    public MsgAttachment parse(String attach) {
        try {
            JSONObject json = new JSONObject(attach);
            RensaVioAttachment attachment;
            switch (json.optInt("type", -1)) {
                case RensaVioAttachment.TYPE_SIP_MESSAGE:
                    attachment = new ObdaRioSipMessage();
                    break;
                default:
                    return null;
            }
            attachment.fromJson(json.optJSONObject("data"));
            return attachment;
        } catch (Exception e) {
            return null;
        }
    }
}
