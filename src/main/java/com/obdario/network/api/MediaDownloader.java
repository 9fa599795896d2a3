package com.obdario.network.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous requests and downloads whose answer goes to a callback on OkHttp's thread.
 */
public class MediaDownloader {

    public interface DownloadListener {
        void onDownloadSuccess();

        void onProgress(int progress);

        void onDownloadFailed();
    }

    public static void get(String url, Callback callback) {
        HttpClient.enqueueGet(url, callback);
    }

    public static void execute(String url, Callback callback) {
        HttpClient.enqueueGet(url, callback);
    }

    public static void post(String url, HttpClient.RequestParams2 params, Callback callback) {
        HttpClient.post(url, params, callback);
    }

    /** Sets the user's avatar to the uploaded picture: avatarUrl is its OSS object key (onSuccess's third value). */
    public static void uploadAvatar(String avatarUrl, Callback callback) {
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("avatar_url", avatarUrl);
        HttpClient.post("https://user." + ApiRequests.getBaseDomain() + "/upimg.php", params, callback);
    }

    public static void uploadAvatarUrl(String avatarUrl, Callback callback) {
        uploadAvatar(avatarUrl, callback);
    }

    /** The registration's name of {@link #uploadAvatar}: the reply carries the new avatar. */
    public static void download(String avatarUrl, Callback callback) {
        uploadAvatar(avatarUrl, callback);
    }

    /** Drops every request still under way (on logout). */
    public static void clear() {
        HttpClient.cancelAll();
    }

    /** Saves the file at url as dir/name. */
    public static void download(String url, String dir, String name, final DownloadListener listener) {
        final File folder = new File(dir);
        final File file = new File(folder, name);
        HttpClient.enqueueGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                try {
                    folder.mkdirs();
                    long total = body.contentLength();
                    long read = 0;
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            if (total > 0) {
                                listener.onProgress((int) (read * 100 / total));
                            }
                        }
                    } finally {
                        out.close();
                        response.close();
                    }
                    listener.onDownloadSuccess();
                } catch (IOException e) {
                    response.close();
                    file.delete();
                    listener.onDownloadFailed();
                }
            }
        });
    }
}
