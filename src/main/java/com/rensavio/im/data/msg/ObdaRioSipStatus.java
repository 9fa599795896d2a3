/*
 * A serializable data holder for a call attempt's result: numeric status and scode, prompt text, a
 * chat card, a call id and further string values, exposed through plain getters and setters.
 * Callers compare status with STATUS_OK, and toJsonStr gives a short text dump of six fields.
 */
package com.rensavio.im.data.msg;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ObdaRioSipStatus implements Serializable {
    private static final long serialVersionUID = 3863613768359566590L;

    public static final int STATUS_OK = 200;

    /*
     * status:状态值 - 200表示可以正常接通
     * scode:服务器流程失败错误码
     * resbody:提示语
     * chat_card:IM对话卡片
     * call_id:通话ID
     * cp_value:规则数值
     * body:对方sip号
     * to:对方sip号
     * intimacy:消息亲密度
     */
    private int status;
    private int scode;
    private String resbody;
    private ChtCardBean chat_card;
    private String call_id;
    private String cp_value;
    private String body;
    private String to;
    private String intimacy;

    public String getBody() {
        return body;
    }

    public String getCall_id() {
        return call_id;
    }

    public ChtCardBean getChat_card() {
        return chat_card;
    }

    public String getCp_value() {
        return cp_value;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public String getResbody() {
        return resbody;
    }

    public int getScode() {
        return scode;
    }

    public int getStatus() {
        return status;
    }

    public String getTo() {
        return to;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }

    public void setChat_card(ChtCardBean chat_card) {
        this.chat_card = chat_card;
    }

    public void setCp_value(String cp_value) {
        this.cp_value = cp_value;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }

    public void setResbody(String resbody) {
        this.resbody = resbody;
    }

    public void setScode(int scode) {
        this.scode = scode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Values are glued to their labels with no separator except call_id, so call_id "c9", to
     * "7001" and status 200 produce text starting {call_id:c9,to7001,body... with ,status200
     * later; null strings print as "null", and chat_card, cp_value and intimacy are left out.
     */
    public String toJsonStr() {
        return "{" +
                "call_id:" + call_id +
                ",to" + to +
                ",body" + body +
                ",status" + status +
                ",resbody" + resbody +
                ",scode" + scode +
                '}';
    }

    @NonNull
    @Override
    public String toString() {
        // Falls through to Object.toString, giving the class name and hash code rather than field
        // values.
        return super.toString();
    }
}
