// Stand-in for Xiaomi push (a push service: it accepts calls and does nothing).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    public String getAlias() {
        return null;
    }

    public String getTopic() {
        return null;
    }
}
