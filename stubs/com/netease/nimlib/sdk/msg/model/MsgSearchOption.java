// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.msg.model;

public class MsgSearchOption {
    public void setAllMessageTypes(boolean a0) {  // GEN: option.setAllMessageTypes(true);
    }

    public void setEndTime(long a0) {  // GEN: option.setEndTime(System.currentTimeMillis());
    }

    public void setLimit(int a0) {  // GEN: option.setLimit(limit);
    }

    public void setStartTime(long a0) {  // GEN: option.setStartTime(System.currentTimeMillis() - delayTime);
    }
}
