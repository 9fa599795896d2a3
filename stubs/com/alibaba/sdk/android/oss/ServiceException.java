// Stand-in for Alibaba Cloud OSS (an outside storage service: it stores nothing and reports a client error).
package com.alibaba.sdk.android.oss;

public class ServiceException {
    public Object getErrorCode() {  // GEN: BuglyHelper.logError("ErrorCode", serviceException.getErrorCode());
        return null;
    }

    public Object getHostId() {  // GEN: BuglyHelper.logError("HostId", serviceException.getHostId());
        return null;
    }

    public Object getMessage() {  // GEN: Logger.log("AliOssHelper", "动态视频上传", "ServiceException:" + e.getMessage());
        return null;
    }

    public Object getRawMessage() {  // GEN: BuglyHelper.logError("RawMessage", serviceException.getRawMessage());
        return null;
    }

    public Object getRequestId() {  // GEN: BuglyHelper.logError("RequestId", serviceException.getRequestId());
        return null;
    }

    public void printStackTrace() {  // GEN: e.printStackTrace();
    }
}
