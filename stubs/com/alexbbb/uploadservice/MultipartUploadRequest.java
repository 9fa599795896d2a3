// Stand-in for Android Upload Service 1.x (com.alexbbb.uploadservice), which no registry serves. A small
// working replacement: startUpload posts the files and parameters as multipart/form-data, with the
// headers, to the url its caller gives, on a thread of its own, and broadcasts the outcome (the
// server's status and body, or the error) to the registered receivers.
// The multipart upload request of the newer API.
package com.alexbbb.uploadservice;

import android.content.Context;

public class MultipartUploadRequest extends UploadRequest {
    public MultipartUploadRequest(Context context, String uploadId, String url) {
        super(context, uploadId, url);
    }
}
