// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. A small working replacement: an upload PUTs the file's bytes
// to https://<bucket>.<endpoint>/<key> (the endpoint and bucket the app configured, from the server's
// sts_conf), where the backend stand-in keeps and serves them.
// OSSClient: stores files in a bucket.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.e.a;
import com.alibaba.sdk.android.oss.model.b;
import com.alibaba.sdk.android.oss.model.d_2;
import com.alibaba.sdk.android.oss.model.e_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class c {
    private final String endpoint;

    public c(Context context, String endpoint, com.alibaba.sdk.android.oss.common.e.d_2 credentialProvider) {
        this.endpoint = endpoint;
    }

    /** putObject: stores the file under its key; the result carries the service's HTTP status. */
    public b a(d_2 request) throws ClientException, ServiceException {
        File file = new File(String.valueOf(request.uploadFilePath));
        if (!file.isFile()) {
            throw new ClientException("no file " + request.uploadFilePath);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(b(request.bucketName, request.objectKey)).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (request.progressCallback != null) {
                        request.progressCallback.a(request, sent, file.length());
                    }
                }
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status / 100 != 2) {
                throw new ServiceException(String.valueOf(status), "the service answered " + status);
            }
            return new b(status);
        } catch (IOException e) {
            throw new ClientException(endpoint + ": " + e.getMessage());
        }
    }

    /** asyncPutObject: uploads on a thread of its own and tells the callback the result. */
    public void c(final d_2 request, final a<d_2, e_2> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    a(request);
                    if (callback != null) {
                        callback.b(request, new e_2());
                    }
                } catch (ClientException e) {
                    if (callback != null) {
                        callback.a(request, e, null);
                    }
                } catch (ServiceException e) {
                    if (callback != null) {
                        callback.a(request, null, e);
                    }
                }
            }
        }, "oss-upload").start();
    }

    /** presignPublicObjectURL */
    public String b(String bucketName, String objectKey) {
        return "https://" + bucketName + "." + endpoint + "/" + objectKey;
    }
}
