package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.common.interfaces.ResultCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.Locale;

/**
 * Uploads the file of a chat message (params: local path, file length, message id) and hands the
 * server's answer to the callback with code 1; its body carries errno and the file's mid.
 */
public class UploadChatFileTask extends AsyncTask<String, Void, HttpClient.ApiResponse> {
    private final ResultCallback callback;

    public UploadChatFileTask(ResultCallback callback) {
        this.callback = callback;
    }

    /** Voice recordings go up as voice, videos as video, everything else as an image. */
    static String mediaTypeOf(String path) {
        String lower = path == null ? "" : path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".amr") || lower.endsWith(".aac") || lower.endsWith(".mp3") || lower.endsWith(".wav")) {
            return "voice";
        }
        if (lower.endsWith(".mp4") || lower.endsWith(".3gp")) {
            return "video";
        }
        return "image";
    }

    @Override
    protected HttpClient.ApiResponse doInBackground(String... params) {
        String path = params.length > 0 ? params[0] : null;
        return ApiRequests.uploadAttachment(path, mediaTypeOf(path), "chat", "");
    }

    @Override
    protected void onPostExecute(HttpClient.ApiResponse response) {
        if (callback != null) {
            callback.callback(1, response);
        }
    }
}
