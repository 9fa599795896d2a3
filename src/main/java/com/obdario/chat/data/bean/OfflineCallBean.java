package com.obdario.chat.data.bean;

import java.io.Serializable;

/**
 * A call missed while offline: the caller, the call id and until when (seconds) it is valid.
 */
public class OfflineCallBean implements Serializable {
    private String from_uid;
    private String callid;
    private String valid_time;

    public String getFrom_uid() {
        return from_uid;
    }

    public String getCallid() {
        return callid;
    }

    public String getValid_time() {
        return valid_time;
    }
}
