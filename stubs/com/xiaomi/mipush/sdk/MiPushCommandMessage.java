// Stand-in for Xiaomi push (a push service: it accepts calls and does nothing).
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    public String getCommand() {  // GEN: String command = message.getCommand();
        return "";
    }

    public java.util.List getCommandArguments() {  // GEN: List<String> arguments = message.getCommandArguments();
        return null;
    }

    public Object getResultCode() {  // GEN: if (message.getResultCode() == 0) {
        return null;
    }
}
