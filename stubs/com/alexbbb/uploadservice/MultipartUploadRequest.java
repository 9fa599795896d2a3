// Stand-in for Android Upload Service 1.x (com.alexbbb.uploadservice), which no registry serves. The
// server it uploads to is outside: nothing is sent, and each upload reports an error to the receivers.
// The multipart upload request of the newer API.
package com.alexbbb.uploadservice;

import android.content.Context;

public class MultipartUploadRequest extends UploadRequest {
    public MultipartUploadRequest(Context context, String uploadId, String url) {
        super(context, uploadId, url);
    }
}
