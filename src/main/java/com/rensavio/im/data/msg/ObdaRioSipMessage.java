/*
 * Models a SIP chat attachment holding body, sender, receiver, time text, a message kind and an
 * s_s string. parseData and packData override base-class hooks to read and write those six fields
 * as a JSONObject, and toJson only forwards to the base class. Every constructor tags the
 * attachment with TYPE_SIP_MESSAGE.
 */
package com.rensavio.im.data.msg;

import org.json.JSONException;
import org.json.JSONObject;

public class ObdaRioSipMessage extends RensaVioAttachment {
    private static final long serialVersionUID = 4019527262010823798L;
    //0 -》 IM消息, 1 -》 音频  2 -》 视频
    public static final String TYPE_IM = "0";
    public static final String TYPE_AUDIO = "1";
    public static final String TYPE_VIDEO = "2";
    private String body;
    private String from;
    private String to;
    private String timestr;
    /**
     * Starts as TYPE_IM for the two shorter constructors, but parseData sets it to "" when the key
     * is absent.
     */
    private String msgType = "0";//0 -》 IM消息, 1 -》 音频  2 -》 视频
    private String s_s = "";

    public ObdaRioSipMessage() {
        super(TYPE_SIP_MESSAGE);
    }

    public ObdaRioSipMessage(String body) {
        super(TYPE_SIP_MESSAGE);
        this.body = body;
    }

    public ObdaRioSipMessage(String body, String from, String to, String timestr, String msgType, String s_s) {
        super(TYPE_SIP_MESSAGE);
        this.body = body;
        this.from = from;
        this.to = to;
        this.timestr = timestr;
        this.msgType = msgType;
        this.s_s = s_s;
    }


    public String getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getS_s() {
        return s_s;
    }

    public String getTimestr() {
        return timestr;
    }

    public String getTo() {
        return to;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setS_s(String s_s) {
        this.s_s = s_s;
    }

    public void setTimestr(String timestr) {
        this.timestr = timestr;
    }

    public void setTo(String to) {
        this.to = to;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each missing key yields "", so after parsing no field is null, unlike an object built
        // with the one-argument constructor.
        body = data.optString("body", "");
        from = data.optString("from", "");
        to = data.optString("to", "");
        timestr = data.optString("timestr", "");
        msgType = data.optString("msgType", "");
        s_s = data.optString("s_s", "");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            // org.json drops a key whose value is null, so fields never set (from, to and timestr
            // after new ObdaRioSipMessage("hi")) are left out and read back as "".
            data.put("body", body);
            data.put("from", from);
            data.put("to", to);
            data.put("timestr", timestr);
            data.put("msgType", msgType);
            data.put("s_s", s_s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public String toJson(boolean send) {
        return super.toJson(send);
    }
}
