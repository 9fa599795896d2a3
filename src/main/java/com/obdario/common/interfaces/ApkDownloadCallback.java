package com.obdario.common.interfaces;

/**
 * 安装包下载的进度与结果（DownloadListener 的另一名字）
 */
public interface ApkDownloadCallback extends DownloadListener {
}
