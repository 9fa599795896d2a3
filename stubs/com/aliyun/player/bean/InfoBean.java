// Stand-in for the Aliyun video player (com.aliyun.player; a native player), which no registry serves.
// It decodes and shows nothing: calls return, listeners are kept, prepare() reports prepared.
package com.aliyun.player.bean;

public class InfoBean {

    private InfoCode code;
    private long extraValue;
    private String extraMsg;

    public InfoCode getCode() {
        return code;
    }

    public long getExtraValue() {
        return extraValue;
    }

    public String getExtraMsg() {
        return extraMsg;
    }
}
