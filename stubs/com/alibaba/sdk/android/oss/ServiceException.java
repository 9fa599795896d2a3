// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. A small working replacement: an upload PUTs the file's bytes
// to https://<bucket>.<endpoint>/<key> (the endpoint and bucket the app configured, from the server's
// sts_conf), where the backend stand-in keeps and serves them.
// The error the service answered.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

    private String errorCode;
    private String requestId;
    private String hostId;
    private String rawMessage;

    public ServiceException(String errorCode, String rawMessage) {
        super(rawMessage);
        this.errorCode = errorCode;
        this.rawMessage = rawMessage;
    }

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
