// Stand-in for Xiaomi push (a push service: it accepts calls and does nothing).
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    public String getCommand() {
        return "";
    }

    public java.util.List getCommandArguments() {
        return null;
    }

    /** Nothing registers with the stand-in: every command reports failure (-1). */
    public long getResultCode() {
        return -1;
    }
}
