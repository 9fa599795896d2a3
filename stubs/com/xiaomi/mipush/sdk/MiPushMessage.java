// Stand-in for Xiaomi push (a push service: it accepts calls and does nothing).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    public Object getAlias() {  // GEN: } else if (!TextUtils.isEmpty(message.getAlias())) {
        return null;
    }

    public Object getTopic() {  // GEN: if (!TextUtils.isEmpty(message.getTopic())) {
        return null;
    }
}
