package com.obdario.common.util.download;

import com.obdario.common.util.qrcode.QrCallback;

/**
 * FileDownloader's callback under the names the chat screens use: onSuccess with the saved file's
 * path, onFailure with the error code, onProgress with the percent.
 */
public abstract class DownloadCallback extends QrCallback {

    public void onSuccess(String data) {
    }

    public void onFailure(int code) {
    }

    public void onProgress(int progress) {
    }

    @Override
    public void onData(String data) throws java.io.IOException {
        onSuccess(data);
    }

    @Override
    public void onEvent(String event, int code) {
        onFailure(code);
    }

    @Override
    public void onStatus(int status) {
        onProgress(status);
    }
}
