// Stand-in for Android Upload Service 1.x (uploads to an outside server: it uploads nothing and reports an error).
package com.alexbbb.uploadservice;

public interface UploadService {
    public static final int NAMESPACE = 182;

    public static Object d() {  // GEN: intentBroadcast.setAction(UploadService.d());
        return null;
    }

    public static Object startUpload(MultipartUploadRequest a0) {  // GEN: UploadService.startUpload(uploadRequest);//上传文件
        return null;
    }

    public static void startUpload(UploadRequest a0) {  // GEN: UploadService.startUpload(request);
    }
}
