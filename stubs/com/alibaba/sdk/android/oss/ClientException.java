// Stand-in for Alibaba Cloud OSS (an outside storage service: it stores nothing and reports a client error).
package com.alibaba.sdk.android.oss;

public class ClientException {
    public Object getMessage() {  // GEN: BuglyHelper.reportTagged("阿里云", clientExcepion != null ? "上传失败" + clientExcepion.getMessag
        return null;
    }

    public void printStackTrace() {  // GEN: clientExcepion.printStackTrace();
    }
}
