// Stand-in for Android Upload Service 1.x (uploads to an outside server: it uploads nothing and reports an error).
package com.alexbbb.uploadservice;

public interface AbstractUploadServiceReceiver {
    public void onCompleted(String uploadId, int code, String serverResponseBody);

    public void onError(String uploadId, Exception exception);

    public void onProgress(String uploadId, int progress);

    void e(Object a0);  // GEN: uploadReceiver.e(this);

    void f(Object a0);  // GEN: uploadReceiver.f(this);
}
