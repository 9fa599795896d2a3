/*
 * Per-message options for push, SIP kind, persistence and self-send interception, turned into and
 * out of JSON text by a fresh GsonParser on each call.
 */
package com.rensavio.im.data.msg;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;

import java.io.Serializable;

public class RensaVioMessageExt implements Serializable {
    private static final long serialVersionUID = 6499486353630842028L;

    public boolean enablePush = true; //是否允许推送
    public String pushContent; // 推送文案
    public String pushTitle; // 推送标题

    /**
     * Defaults to "0", the same string as ObdaRioSipMessage.TYPE_IM.
     */
    public String sipType = "0";     //是否是IM标识 1 音频 2 视频
    public boolean enablePersist = true;    //是否保存到服务器和本地数据库
    public boolean interceptSendSelf = true;   //是否需要拦截自己发送

    public static String toJson(RensaVioMessageExt ext) {
        GsonParser gsonParser = new GsonParser();
        return gsonParser.toJsonString(ext);
    }

    public static RensaVioMessageExt fromJson(String json) {
        GsonParser gsonParser = new GsonParser();
        return gsonParser.parse(json, RensaVioMessageExt.class);
    }
}
