// Stand-in for Android Upload Service 1.x (uploads to an outside server: it uploads nothing and reports an error).
package com.alexbbb.uploadservice;

import android.content.Context;

public class MultipartUploadRequest {
    public MultipartUploadRequest(android.content.Context a0, String a1, String a2) {
    }

    public Object addFileToUpload(String a0, String a1, Object a2, Object a3) {  // GEN: uploadRequest.addFileToUpload(videoFilePath,
        return null;
    }

    public Object addHeader(String a0, String a1) {  // GEN: uploadRequest.addHeader("X-API-UA",
        return null;
    }

    public void addParameter(String a0, String a1) {  // GEN: uploadRequest.addParameter("mediatype", "video");
    }

    public Object setCustomUserAgent(String a0) {  // GEN: uploadRequest.setCustomUserAgent(HttpClient.getUserAgent());//配置用户代理Agent
        return null;
    }

    public Object setMaxRetries(int a0) {  // GEN: uploadRequest.setMaxRetries(2);//上传失败重试次数
        return null;
    }
}
