package com.dorrerel.interfaces;

/**
 * 收到 SIP 消息状态的回调: the call id (or sender), the receiver, the message body (Base64), the
 * status code, the origin and the decoded response body.
 */
public interface RecevierMessageInterface {

    void getMessgeContact(String from, String to, String body, int event, int origin, String extra);
}
