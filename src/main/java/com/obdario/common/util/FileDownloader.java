/*
 * Downloads the file at url into a local file on a background thread and reports to a QrCallback:
 * onStatus with rising percentages, onData with the saved path on success, and onCount plus
 * onEvent with a numeric code on failure. A resumed download appends to the bytes already in the
 * file and asks the server for the rest with a Range header. Reports go through notifyStatus,
 * notifyResult and notifyPercent, which either post a Message to a main-looper Handler or call the
 * listener directly on the download thread. The state field records the kind of the last report.
 * Set the local path and expected MD5 before startDownload, because download reads them once it
 * runs.
 */
package com.obdario.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.network.api.HttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    /**
     * Message codes, also used as the values of state: OPER_PERCENT for progress, OPER_DATA for
     * completion, OPER_EVEN for failure; state starts as OPER_EVEN.
     */
    private static final int OPER_PERCENT = 2022;
    private static final int OPER_DATA = 2023;
    private static final int OPER_EVEN = 2024;
    /**
     * Read buffer size in bytes; each read writes and flushes at most this much.
     */
    private static final int SIZE = 5120;

    private int state = OPER_EVEN;
    private Object payload;
    private String url;
    private Thread worker = null;
    private String localPath = null;
    private boolean resume = false;
    /**
     * Expected full length, used as the end of the Range header and as the percent base when
     * resuming.
     */
    private long totalSize = 0L;
    /**
     * Non-null only when the constructor was asked for the main thread; whether it is set decides
     * how every report is delivered.
     */
    private Handler handler = null;
    private QrCallback listener = null;
    /**
     * Expected MD5 of the finished file; the check runs only when this is non-empty.
     */
    private String md5 = "";
    /** Runs startDownload() when set; otherwise it starts a thread of its own. */
    private java.util.concurrent.Executor executor = null;

    /** Reports on the download's own thread and runs it on the given executor. */
    public FileDownloader(String url, QrCallback callback, java.util.concurrent.Executor executor) {
        // Delegating with false leaves handler null; executor is assigned afterwards, so
        // startDownload sees it.
        this(url, callback, false);
        this.executor = executor;
    }

    public FileDownloader(String url, QrCallback callback, boolean useMainThread) {
        this.url = url;
        listener = callback;
        if(useMainThread){
            // handleMessage runs on the main looper, so in this mode the listener calls and the
            // state updates happen on the main thread, in the order the download thread posted
            // them.
            handler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) {
                    if (listener != null) {
                        switch (msg.what) {
                            case OPER_DATA:
                                state = OPER_DATA;
                                try {
                                    // An IOException thrown by the listener is swallowed here.
                                    listener.onData((String) msg.obj);
                                } catch (IOException e) {
                                }
                                break;
                            case OPER_EVEN:
                                state = OPER_EVEN;
                                // A failure delivers its code twice: first to onCount, then
                                // together with the local path to onEvent.
                                listener.onCount(msg.arg1);
                                listener.onEvent((String) msg.obj, msg.arg1);
                                break;
                            case OPER_PERCENT:
                                if (state != OPER_PERCENT) {
                                    state = OPER_PERCENT;
                                }
                                listener.onStatus(msg.arg1);
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
        }
    }

    /**
     * Reports success: with a handler it posts the code and the path; without one it calls onData
     * directly, and only for OPER_DATA.
     */
    private void notifyStatus(int what, Object object) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = object;
            handler.sendMessage(msg);
        } else {
            if (listener != null) {
                if (what == OPER_DATA) {
                    state = OPER_DATA;
                    try {
                        listener.onData((String) object);
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Reports failure with a code in arg1: 0 malformed URL, 1 file not found, 2 other I/O error, 3
     * anything else, including a file that could not be created or a checksum mismatch. Without a
     * handler only OPER_EVEN reaches the listener.
     */
    private void notifyResult(int what, Object object, int arg1) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = object;
            msg.arg1 = arg1;
            handler.sendMessage(msg);
        } else {
            if (listener != null) {

                if (what == OPER_EVEN) {
                    state = OPER_EVEN;
                    listener.onCount(arg1);
                    listener.onEvent((String) object, arg1);
                }
            }
        }
    }

    /**
     * Reports a progress percentage, passed as direction and sent in arg1; without a handler only
     * OPER_PERCENT reaches onStatus.
     */
    private void notifyPercent(int what, int direction) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.arg1 = direction;
            handler.sendMessage(msg);
        } else {
            if (listener != null) {

                if (what == OPER_PERCENT) {
                    if (state != OPER_PERCENT) {
                        state = OPER_PERCENT;
                    }
                    listener.onStatus(direction);
                }
            }
        }
    }

    /**
     * Returns at once; the boolean from download is dropped, so the caller learns the outcome only
     * through the listener.
     */
    public void startDownload() {
        if (executor != null) {
            executor.execute(this::download);
            return;
        }
        worker = new Thread() {
            public void run() {
                download();
            }
        };
        worker.start();
    }

    /**
     * Runs the whole transfer on the calling thread and returns true only after the file is
     * written and, if an MD5 is set, matches it; every failure returns false after a failure
     * report. As it does network I/O, Android does not allow calling it on the main thread.
     */
    public boolean download() {
        InputStream ins = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        int len = 0;
        int readed = 0;
        int percent = 0;
        try {
            if (StringUtil2.isBlank(localPath)) {
                // Default target when no path was set; localPath keeps it, so getLocalPath returns
                // it afterwards.
                localPath = AppStorage.apksPath + "obdario.apk";
            }
            File dFile = new File(localPath);
            // A false result stops the download with failure code 3 before any network access.
            if (!AppStorage.createFileIfAbsent(dFile, !resume)) {
                notifyResult(OPER_EVEN, localPath, 3);
                return false;
            }

            long fileSize = 0;
            // The current file length is the resume point; if it cannot be read it stays 0 and no
            // Range header is sent.
            if (resume) {
                try (RandomAccessFile raf = new RandomAccessFile(dFile, "r")) {
                    fileSize = raf.length();
                } catch (Exception e) {
                }
            }

            URL targetURI = new URL(url);
            conn = (HttpURLConnection) targetURI.openConnection();
            conn.setRequestProperty("User-Agent", HttpClient.getUserAgent());
            conn.setRequestProperty("X-API-UA", HttpClient.getUserAgent());

            if (fileSize > 0) {
                // Example: 1000 bytes on disk and totalSize 5000 give "bytes=1000-5000".
                conn.setRequestProperty("Range", "bytes=" + fileSize + "-" + totalSize);
            }
            // A single 301 or 302 is followed by hand, and only for https URLs; Location is
            // resolved against the original URL and stored back in url, and the new connection
            // gets the same headers and Range.
            if (url.startsWith("https:")) {
                if (conn.getResponseCode() == 301 || conn.getResponseCode() == 302) {
                    url = new URL(targetURI, conn.getHeaderField("Location")).toString();
                    Logger.errorTagged("FileDownloader","重定向:" + url + " getResponseCode==" + conn.getResponseCode());
                    conn.disconnect();
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestProperty("User-Agent", HttpClient.getUserAgent());
                    conn.setRequestProperty("X-API-UA", HttpClient.getUserAgent());

                    if (fileSize > 0) {
                        conn.setRequestProperty("Range", "bytes=" + fileSize + "-" + totalSize);
                    }

                }
            }
            ins = conn.getInputStream();

            byte[] buffer = new byte[SIZE];

            long totalLen = 0;
            // Resuming takes the total from totalSize and first reports the share already on disk,
            // e.g. 4000 of 10000 bytes gives 40; otherwise the total is the response's
            // Content-Length.
            if (resume) {
                totalLen = totalSize;

                if (fileSize > 0) {
                    percent = (int) (fileSize * 100 / totalLen);
                    notifyPercent(OPER_PERCENT, percent);
                }
            } else {
                totalLen = conn.getContentLength();
            }

            // Append mode, so on resume the new bytes follow those already in the file.
            fos = new FileOutputStream(localPath, true);
            readed = 0;

            while ((len = ins.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                fos.flush();
                readed += len;

                // readed * 100L forces long arithmetic; e.g. 2560 of 10240 bytes gives 25. A
                // percent is reported only when it rises, so each value is sent at most once.
                int _percent = (int) (readed * 100L / totalLen);
                if (_percent > percent) {
                    notifyPercent(OPER_PERCENT, _percent);
                    percent = _percent;
                }
            }
            // Both are closed before hashing, so the MD5 covers every written byte.
            ins.close();
            fos.close();

            String localMd5 = "";
            // A mismatch reports code 3 and leaves the file in place.
            if (StringUtils2.isNotEmpty(md5)) {
                File file = new File(localPath);
                if (file.exists()) {
                    localMd5 = FileUtil.getFileMd5(file);
                    if (!md5.equals(localMd5)) {
                        notifyResult(OPER_EVEN, localPath, 3);
                        return false;
                    }
                }
            }

            notifyStatus(OPER_DATA, localPath);
            return true;
        } catch (MalformedURLException me) {
            me.printStackTrace();
            notifyResult(OPER_EVEN, localPath, 0);
            return false;
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
            notifyResult(OPER_EVEN, localPath, 1);
            return false;
        } catch (IOException ie) {
            ie.printStackTrace();
            notifyResult(OPER_EVEN, localPath, 2);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(OPER_EVEN, localPath, 3);
            return false;
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public String getLocalPath() {
        return localPath;
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * Kind of the last report; with a handler it changes on the main thread when the message is
     * handled.
     */
    public int getState() {
        return state;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The callback under the names the chat lists use: downloading with the percent,
     * downloadComplete with the saved file's path, downloadFailed with the error code.
     */
    public abstract static class DownloaderCallback extends QrCallback {

        /**
         * Optional progress hook; by default the percent is ignored.
         */
        public void downloading(int progress) {
        }

        public abstract void downloadFailed(int errorCode);

        public abstract void downloadComplete(String filePath);

        @Override
        public void onData(String data) throws java.io.IOException {
            downloadComplete(data);
        }

        @Override
        public void onEvent(String event, int code) {
            // The event string, which is the local path, is dropped; only the code reaches
            // downloadFailed, and onCount is not overridden here.
            downloadFailed(code);
        }

        @Override
        public void onStatus(int status) {
            downloading(status);
        }
    }
}
