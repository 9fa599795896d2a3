package com.obdario.chat.data;

import java.io.Serializable;

/**
 * The call a missed-call message tells of: call_type "video", or N, R or V for voice calls.
 */
public class ConnectBean implements Serializable {
    private String call_type;

    public String getCall_type() {
        return call_type;
    }
}
