// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.msg.constant;

import com.netease.nimlib.sdk.team.model.Team;

public enum SessionTypeEnum {
    ChatRoom, P2P, Team;
}
