package com.obdario.common.util;

/**
 * 文件下载（FileDownloader）的回调：进度 onStatus、完成 onData（本地路径）、失败 onCount / onEvent
 */
public class DownloadCallbacks extends com.obdario.common.util.qrcode.QrCallback {

    /** The same callback as an abstract class to extend. */
    public static abstract class QrCallback extends com.obdario.common.util.qrcode.QrCallback {
    }
}
