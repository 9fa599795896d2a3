package com.obdario.network.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.rensavio.android.sdk.app.config.SdkConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file (a voice, a video, an APK) on its own thread and reports to the handler:
 * 2022 with the percent in arg1 while it loads, 2023 with the local path in obj (and the type
 * in arg1) when done, 2024 when it fails. getBitmap() loads an image on the calling thread.
 */
public class AudioDownloader {

    public static final int MSG_PROGRESS = 2022;
    public static final int MSG_DONE = 2023;
    public static final int MSG_FAILED = 2024;

    private static OkHttpClient client;

    private String url;
    private String savePath;
    private Handler handler;
    private int type;

    public AudioDownloader() {
    }

    public AudioDownloader(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    public AudioDownloader(Context context, Handler handler) {
        this.handler = handler;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSource(String url) {
        setUrl(url);
    }

    public void setSourceUrl(String url) {
        setUrl(url);
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setFilePath(String savePath) {
        setSavePath(savePath);
    }

    public void setTarget(String savePath) {
        setSavePath(savePath);
    }

    public void setTargetPath(String savePath) {
        setSavePath(savePath);
    }

    /** Handed back in arg1 of the done message. */
    public void setType(int type) {
        this.type = type;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadNow();
            }
        }, "AudioDownloader").start();
    }

    public void startDownload() {
        start();
    }

    public void download() {
        start();
    }

    /** Without a save path the file goes to the app's cache folder under the URL's file name. */
    private String targetPath() {
        if (savePath != null && savePath.length() > 0) {
            return savePath;
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        File dir = SdkConfig.AppContext.getExternalCacheDir();
        if (dir == null) {
            dir = SdkConfig.AppContext.getCacheDir();
        }
        return new File(dir, name.length() > 0 ? name : String.valueOf(url.hashCode())).getAbsolutePath();
    }

    void downloadNow() {
        String path = null;
        File part = null;
        try {
            path = targetPath();
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            part = new File(path + ".part");
            Response response = client().newCall(new Request.Builder().url(url).build()).execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    send(MSG_FAILED, 0, null);
                    return;
                }
                long total = body.contentLength();
                long read = 0;
                int lastPercent = -1;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        read += n;
                        if (total > 0) {
                            int percent = (int) (read * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                send(MSG_PROGRESS, percent, null);
                            }
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            if (file.exists()) {
                file.delete();
            }
            if (!part.renameTo(file)) {
                send(MSG_FAILED, 0, null);
                return;
            }
            send(MSG_DONE, type, path);
        } catch (Exception e) {
            if (part != null) {
                part.delete();
            }
            send(MSG_FAILED, 0, null);
        }
    }

    private void send(int what, int arg1, Object obj) {
        if (handler == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /** Loads the image at the URL on the calling thread; null when it cannot be had. */
    public Bitmap getBitmap() {
        if (url == null || url.length() == 0) {
            return null;
        }
        try {
            Response response = client().newCall(new Request.Builder().url(url).build()).execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                return BitmapFactory.decodeStream(body.byteStream());
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
