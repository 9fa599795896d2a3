package com.misalia;

import com.misalia.gamelibrary.utils.CFL;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 日志上传结果：成功时删除已上传的文件
 */
public final class LogUploadCallback implements Callback {
    public final LogUploader uploader;
    public final UploadCallback callback;
    public final File file;

    public LogUploadCallback(LogUploader uploader, UploadCallback callback, File file) {
        this.uploader = uploader;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void onResponse(Call call, Response response) {
        CFL.debug("CFGame_CFGameService", "reqLogUpload response code: " + response.code());
        response.close();
        if (response.isSuccessful()) {
            file.delete();
            callback.onSuccess();
        } else {
            callback.onError(response.code(), response.message());
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CFL.error("CFGame_CFGameService", "reqLogUpload error: " + e);
        uploader.retryCount++;
        callback.onError(-1, String.valueOf(e));
    }
}
