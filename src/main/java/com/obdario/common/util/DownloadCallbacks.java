package com.obdario.common.util;

import com.obdario.common.util.qrcode.QrCallback;

/**
 * FileDownloader's callback ({@link QrCallback}: onData, onEvent, onStatus, onCount), under the
 * name the SVGA cache and the chat backgrounds use.
 */
public abstract class DownloadCallbacks extends QrCallback {
}
