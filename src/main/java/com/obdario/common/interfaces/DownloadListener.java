package com.obdario.common.interfaces;

/**
 * 文件下载的进度与结果
 */
public interface DownloadListener {

    void onProgress(int progress);

    void onError();

    /** path: the downloaded file */
    void onSuccess(String path);
}
