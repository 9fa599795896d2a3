// Stand-in for Android Upload Service 1.x (com.alexbbb.uploadservice), which no registry serves. The
// server it uploads to is outside: nothing is sent, and each upload reports an error to the receivers.
// A multipart upload of files, headers and parameters to a url.
package com.alexbbb.uploadservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UploadRequest {

    final Context context;
    final String uploadId;
    final String url;
    final List<String> files = new ArrayList<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    final Map<String, String> parameters = new LinkedHashMap<>();

    public UploadRequest(Context context, String uploadId, String url) {
        this.context = context;
        this.uploadId = uploadId;
        this.url = url;
    }

    public void addFileToUpload(String path, String parameterName, String fileName, String contentType) {
        files.add(path);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    public void setCustomUserAgent(String userAgent) {
    }

    public void setMaxRetries(int maxRetries) {
    }
}
