// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** A message's custom content: its JSON form as sent (send) or stored. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
