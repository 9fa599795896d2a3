// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. Nothing is stored: every upload fails with a ClientException.
// The error the service answered; never raised here.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

    private String errorCode;
    private String requestId;
    private String hostId;
    private String rawMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
