package com.obdario.control.util;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPOutputStream;

/**
 * 上传前把文件压缩为 gzip 临时文件
 */
public class MyGZip {

    /**
     * 把文件（maxLength 大于 0 时只取末尾 maxLength 字节，与不压缩时上传的部分相同）压缩到临时文件，
     * 返回临时文件路径；失败时为 null
     */
    public static String CompressGzipFile(String filePath, long maxLength) {
        File source = new File(filePath);
        if (!source.isFile()) {
            return null;
        }
        String target = MediaManager.CreateTempMediaPath(source.getName() + "_" + System.currentTimeMillis() + ".gz");
        try {
            RandomAccessFile input = new RandomAccessFile(source, "r");
            GZIPOutputStream output;
            try {
                output = new GZIPOutputStream(new FileOutputStream(target));
            } catch (Exception e) {
                input.close();
                throw e;
            }
            try {
                if (maxLength > 0 && input.length() > maxLength) {
                    input.seek(input.length() - maxLength);
                }
                byte[] buffer = new byte[8192];
                int len;
                while ((len = input.read(buffer)) > 0) {
                    output.write(buffer, 0, len);
                }
            } finally {
                try {
                    output.close();
                } finally {
                    input.close();
                }
            }
            return target;
        } catch (Exception e) {
            AppLogs.PrintException(e);
            new File(target).delete();
            return null;
        }
    }
}
