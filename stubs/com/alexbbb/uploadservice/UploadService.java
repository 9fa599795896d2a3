// Stand-in for Android Upload Service 1.x (com.alexbbb.uploadservice), which no registry serves. A small
// working replacement: startUpload posts the files and parameters as multipart/form-data, with the
// headers, to the url its caller gives, on a thread of its own, and broadcasts the outcome (the
// server's status and body, or the error) to the registered receivers.
package com.alexbbb.uploadservice;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class UploadService {

    /** The app's package: the broadcasts of this service are named after it. */
    public static String NAMESPACE = "com.alexbbb";

    static final String PARAM_ID = "id";
    static final String PARAM_ERROR = "errorException";
    static final String PARAM_CODE = "serverResponseCode";
    static final String PARAM_BODY = "serverResponseMessage";

    /** The action of the upload status broadcasts (getActionBroadcast). */
    public static String d() {
        return NAMESPACE + ".uploadservice.broadcast.status";
    }

    /** Posts the request on a thread of its own; the receivers hear the server's answer or the error. */
    public static void startUpload(final UploadRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(d());
                intent.putExtra(PARAM_ID, request.uploadId);
                try {
                    HttpURLConnection connection = post(request);
                    int code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    if (in != null) {
                        in.transferTo(body);
                        in.close();
                    }
                    connection.disconnect();
                    intent.putExtra(PARAM_CODE, code);
                    intent.putExtra(PARAM_BODY, body.toString("UTF-8"));
                } catch (IOException e) {
                    intent.putExtra(PARAM_ERROR, e);
                }
                request.context.sendBroadcast(intent);
            }
        }, "upload-" + request.uploadId).start();
    }

    private static HttpURLConnection post(UploadRequest request) throws IOException {
        String boundary = "----upload" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try (OutputStream out = connection.getOutputStream()) {
            for (Map.Entry<String, String> parameter : request.parameters.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parameter.getKey()
                        + "\"\r\n\r\n" + parameter.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            for (int i = 0; i < request.files.size(); i++) {
                File file = new File(request.files.get(i));
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + request.fileParameterNames.get(i)
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(file.toPath()));
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }
}
