// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.msg.constant;

public class MsgStatusEnum {
    public static final String fail = "fail";

    public static final String success = "success";
}
