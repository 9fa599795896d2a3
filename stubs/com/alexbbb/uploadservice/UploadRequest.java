// Stand-in for Android Upload Service 1.x (uploads to an outside server: it uploads nothing and reports an error).
package com.alexbbb.uploadservice;

public interface UploadRequest {
    void addFileToUpload(String a0, String a1, Object a2, Object a3);  // GEN: request.addFileToUpload(filePath, "attachment", null, null);

    void addHeader(String a0, String a1);  // GEN: request.addHeader("X-API-UA", HttpNet.getUserAgent());

    void addParameter(String a0, String a1);  // GEN: request.addParameter("mediatype", "video");

    void setCustomUserAgent(String a0);  // GEN: request.setCustomUserAgent(HttpNet.getUserAgent());

    void setMaxRetries(int a0);  // GEN: request.setMaxRetries(2);
}
