// Stand-in for Android Upload Service 1.x (com.alexbbb.uploadservice), which no registry serves. A small
// working replacement: startUpload posts the files and parameters as multipart/form-data, with the
// headers, to the url its caller gives, on a thread of its own, and broadcasts the outcome (the
// server's status and body, or the error) to the registered receivers.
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
    final List<String> fileParameterNames = new ArrayList<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    final Map<String, String> parameters = new LinkedHashMap<>();

    public UploadRequest(Context context, String uploadId, String url) {
        this.context = context;
        this.uploadId = uploadId;
        this.url = url;
    }

    public void addFileToUpload(String path, String parameterName, String fileName, String contentType) {
        files.add(path);
        fileParameterNames.add(parameterName);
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
