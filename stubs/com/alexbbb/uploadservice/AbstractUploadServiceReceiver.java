// Stand-in for Android Upload Service 1.x (com.alexbbb.uploadservice), which no registry serves. A small
// working replacement: startUpload posts the files and parameters as multipart/form-data, with the
// headers, to the url its caller gives, on a thread of its own, and broadcasts the outcome (the
// server's status and body, or the error) to the registered receivers.
// Receives the upload status broadcasts: e registers it, f unregisters it.
package com.alexbbb.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class AbstractUploadServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !UploadService.d().equals(intent.getAction())) {
            return;
        }
        String uploadId = intent.getStringExtra(UploadService.PARAM_ID);
        Exception exception = (Exception) intent.getSerializableExtra(UploadService.PARAM_ERROR);
        if (exception != null) {
            onError(uploadId, exception);
        } else {
            onCompleted(uploadId, intent.getIntExtra(UploadService.PARAM_CODE, 0),
                    intent.getStringExtra(UploadService.PARAM_BODY));
        }
    }

    /** register */
    public void e(Context context) {
        context.registerReceiver(this, new IntentFilter(UploadService.d()));
    }

    /** unregister */
    public void f(Context context) {
        context.unregisterReceiver(this);
    }

    public abstract void onProgress(String uploadId, int progress);

    public abstract void onError(String uploadId, Exception exception);

    public abstract void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage);
}
