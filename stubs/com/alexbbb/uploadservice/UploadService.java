// Stand-in for Android Upload Service 1.x (com.alexbbb.uploadservice), which no registry serves. The
// server it uploads to is outside: nothing is sent, and each upload reports an error to the receivers.
package com.alexbbb.uploadservice;

import android.content.Intent;

public class UploadService {

    /** The app's package: the broadcasts of this service are named after it. */
    public static String NAMESPACE = "com.alexbbb";

    static final String PARAM_ID = "id";
    static final String PARAM_ERROR = "errorException";

    /** The action of the upload status broadcasts (getActionBroadcast). */
    public static String d() {
        return NAMESPACE + ".uploadservice.broadcast.status";
    }

    /** Sends nothing: the receivers hear that the upload failed. */
    public static void startUpload(UploadRequest request) {
        Intent intent = new Intent(d());
        intent.putExtra(PARAM_ID, request.uploadId);
        intent.putExtra(PARAM_ERROR, new java.io.IOException("the upload server " + request.url + " is not reachable"));
        request.context.sendBroadcast(intent);
    }
}
