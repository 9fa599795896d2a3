// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMessage extends com.netease.nimlib.sdk.msg.model.IMMessage {
}
