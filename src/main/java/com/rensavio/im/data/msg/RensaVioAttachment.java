package com.rensavio.im.data.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云信自定义消息的附件：发送时为 {"type": 类型, "data": packData()}，收到时由 RensaVioAttachParser
 * 按 type 建出附件再 parseData(data)
 */
public abstract class RensaVioAttachment implements MsgAttachment {

    /** The type of ObdaRioSipMessage, the SIP message carried over the IM. */
    public static final int TYPE_SIP_MESSAGE = 1;

    private static final long serialVersionUID = 1L;

    protected final int type;

    protected RensaVioAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    /** The whole attachment as JSON; send and stored forms are the same. */
    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            JSONObject data = packData();
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }
}
