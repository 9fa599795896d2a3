package com.misalia.gamelibrary.utils;

import android.content.Context;
import android.util.Log;

import com.misalia.gamelibrary.CFGameSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 游戏 SDK 的日志：写到 logcat、宿主设置的 ICFLogger，并追加到日志文件（setContext 之后）。
 * createUploadFile 把当前日志复制成待上传文件，供 LogUploader 上传。
 */
public class CFL {

    private static File logFile;
    private static File uploadFile;
    private static FileWriter writer;

    public static synchronized void setContext(Context context) {
        File dir = new File(context.getFilesDir(), "cfgame_log");
        dir.mkdirs();
        logFile = new File(dir, "cfgame.log");
        uploadFile = new File(dir, "cfgame_upload.log");
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        if (CFGameSDK.gCFLogger != null) {
            CFGameSDK.gCFLogger.onDebug(tag, msg);
        }
        write("D", tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        if (CFGameSDK.gCFLogger != null) {
            CFGameSDK.gCFLogger.onInfo(tag, msg);
        }
        write("I", tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        if (CFGameSDK.gCFLogger != null) {
            CFGameSDK.gCFLogger.onWarn(tag, msg);
        }
        write("W", tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        if (CFGameSDK.gCFLogger != null) {
            CFGameSDK.gCFLogger.onError(tag, msg);
        }
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (logFile == null) {
            return;
        }
        try {
            if (writer == null) {
                writer = new FileWriter(logFile, true);
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
            writer.flush();
        } catch (IOException e) {
            Log.e("CFL", "write log failed", e);
        }
    }

    public static String getLogFilePath() {
        return logFile == null ? "" : logFile.getAbsolutePath();
    }

    public static String getUploadFilePath() {
        return uploadFile == null ? "" : uploadFile.getAbsolutePath();
    }

    /** 把当前日志复制为待上传文件 */
    public static synchronized void createUploadFile() {
        if (logFile == null || !logFile.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(logFile); OutputStream out = new FileOutputStream(uploadFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("CFL", "create upload file failed", e);
        }
    }

    public static synchronized void stopLogFile() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                Log.e("CFL", "close log failed", e);
            }
            writer = null;
        }
    }
}
