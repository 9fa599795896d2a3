package com.rensavio.android.sdk.common;

import com.rensavio.android.sdk.utils.log.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * The local log file (the user's log the app's log writer keeps) asked for by a debug command:
 * its last part is handed to the logger's report channel (level 2), which the app sends to the
 * crash reporter.
 */
public class LogFileHelper {

    /** At most this many bytes from the end of the file are reported. */
    private static final int MAX_REPORT_BYTES = 64 * 1024;

    /**
     * Does nothing when the file is missing or empty. Reads from the file's end, so a large log
     * gives its latest lines.
     */
    public static void handleLogFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists() || file.length() == 0) {
            return;
        }
        RandomAccessFile input = null;
        try {
            input = new RandomAccessFile(file, "r");
            long length = input.length();
            int size = (int) Math.min(length, MAX_REPORT_BYTES);
            byte[] buffer = new byte[size];
            input.seek(length - size);
            input.readFully(buffer);
            Logger.logWithLevel(2, file.getName(), "本地文件日志", new String(buffer, StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.error("本地文件日志读取失败: " + e.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
