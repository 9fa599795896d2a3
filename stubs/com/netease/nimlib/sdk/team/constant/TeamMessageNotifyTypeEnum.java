// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.team.constant;

public enum TeamMessageNotifyTypeEnum {
    All, Mute;
}
