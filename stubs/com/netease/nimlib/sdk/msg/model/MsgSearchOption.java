// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.msg.model;

public class MsgSearchOption {
    public void setAllMessageTypes(boolean a0) {
    }

    public void setEndTime(long a0) {
    }

    public void setLimit(int a0) {
    }

    public void setStartTime(long a0) {
    }
}
