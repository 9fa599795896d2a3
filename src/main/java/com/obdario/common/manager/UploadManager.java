package com.obdario.common.manager;

/**
 * 开播前需要的美颜模型文件的下载状态（下载未完成时先进入 UpLoadingActivity）
 */
public class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /** 美颜模型是否还需要下载 */
    public boolean isUploading() {
        return BeautyModelManager.getInstance().needsDownload();
    }
}
