/*
 * File and media helpers built on java.io and Android storage APIs: copying, deleting, sizing and
 * hashing files, building app paths under AppSession's external directory, resolving uris to file
 * paths, checking images, and writing bitmaps as JPEG. The methods are static and mostly
 * independent: getFileMd5 formats its digest with bytesToHex, deleteContents checks with
 * fileExists, and getPath forwards to getPathFromUri. CAMERA_DIR is computed when the class first
 * loads, so AppSession must provide its external directory by then. Most failures are caught and
 * turned into null, false, zero or an empty result; saveBitmap instead declares IOException.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    /**
     * Resolves to <external dir>/DCIM/Camera and is evaluated once, at class load.
     */
    public static final String CAMERA_DIR = AppSession.getInstance().getExternalDir() + "/" + Environment.DIRECTORY_DCIM + "/Camera";

    public static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder("");
        // Null or empty input gives null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes the byte unsigned, so -1 becomes 255 and gives "ff". 5 gives "5",
            // which is padded to "05" so that each byte is two lowercase digits.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                md5str.append(0);
            }
            md5str.append(hv);
        }
        return md5str.toString();
    }

    public static boolean copyFile(File source, File target) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            // A missing source returns false before anything is created at the target.
            if (!source.exists()) {
                return false;
            }

            // Parent directories are created as needed; FileOutputStream truncates and overwrites
            // an existing target.
            if (target.getParentFile() != null && !target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }

            if (!target.exists()) {
                target.createNewFile();
            }

            int count = -1;
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(target);

            byte[] buffer = new byte[2048];

            // Copies in 2048-byte chunks until read returns -1. Any exception falls through to
            // false, and both streams are closed in finally either way.
            while (-1 != (count = inputStream.read(buffer))) {
                outputStream.write(buffer, 0, count);
            }

            outputStream.flush();
            return true;
        } catch (Exception e) {
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }

            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return false;
    }

    public static String createVideoPath(String type, String name, String ext) {
        // Builds <external dir>/type[/name]/VID_<ext>.mp4 and creates the directories but not the
        // file. For example, type "video", name null and ext "123" give .../video/VID_123.mp4.
        File appDir = new File(AppSession.getInstance().getExternalDir(), type);
        if (name != null) {
            appDir = new File(appDir, name);
        }
        appDir.mkdirs();
        String fileName = "VID_" + ext + ".mp4";
        File file = new File(appDir, fileName);
        return file.getAbsolutePath();
    }

    //删除文件，或删除目录下的文件
    public static void deleteContents(String path) {
        File file = new File(path);

        try {
            // A file is deleted. For a directory only its direct children are deleted, and child
            // directories that still hold files stay because File.delete fails on them; the
            // directory itself is kept.
            if (file.isFile()) {
                if (fileExists(path)) {//是否存在
                    file.delete();
                }
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (ListUtils.isEmpty(files)) {
                    return;
                }
                for (File f : files) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean deletePath(String filePath) {
        File file = new File(filePath);
        // A missing path counts as success; otherwise the result is that of File.delete, which is
        // false for a non-empty directory.
        if (file.exists()) {
            return file.delete();
        } else {
            return true;
        }
    }


    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // Null or missing gives 0 and a plain file gives its own length; directories are
            // summed recursively. If an exception occurs, the sum so far is returned.
            if (file == null || !file.exists()) return size;
            if (file.isFile()) {
                return file.length();
            }
            File[] fileList = file.listFiles();
            if (fileList == null) return size;
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
        }
        return size;
    }


    public static String getFileMd5(File file) {
        MessageDigest digest;
        // Anything that is not a file gives null. The file is read in 1024-byte chunks into an MD5
        // digest; a failure gives null, and success gives 32 lowercase hex characters through
        // bytesToHex.
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
        return bytesToHex(digest.digest());
    }


    public static String getFileName(String path) {
        String fileName = "";
        if (!StringUtils2.isEmpty(path)) {
            // Returns the text after the last '/': "a/b.png" gives "b.png". Both "b.png" with no
            // slash and "dir/" give the empty string.
            int index = path.lastIndexOf("/");
            if (index > -1) {
                fileName = path.substring(index + 1);
            }
        }
        return fileName;
    }


    public static float getFileSizeKb(Context context, File file) {
        if (file.exists() && file.isFile()) {
            long fileS = file.length();
            // Integer division truncates, so 2047 bytes give 1. A missing file or a directory
            // gives 0.
            long fileSizeKb = fileS / 1024;
            return fileSizeKb;
        }
        return 0;
    }

    public static String formatFileSize(long fileS) {
        if (fileS <= 0) {
            return "";
        }
        // Any size from 1 byte up to under 11 KB shows as "0.01M". Larger sizes are rounded to two
        // decimals in megabytes, so 1572864 bytes give "1.5M". Zero or negative gives "".
        final long KB = 11 * 1024;//阈值
        if (fileS < KB) {
            return "0.01M";
        }
        String M = ((float) Math.round(fileS / 1024f / 1024f * 100f)) / 100 + "M";
        return M;
    }

    /**
     * 列出目录下以"1"开头的文件名
     *
     * @param path 目录路径
     */
    public static List<String> listImageNames(String path) {
        File[] files = new File(path).listFiles();
        List<String> pngNames = new ArrayList<String>();
        if (files == null) {
            return pngNames;
        }
        for (int i = 0; i < files.length; i++) {
            // Only regular files whose names start with "1" are kept, though every regular file's
            // name is logged. A missing or unreadable directory gives an empty list.
            if (!files[i].isFile()) continue;
            final String name = files[i].getName();
            if (name.startsWith("1")) {
                pngNames.add(name);
            }

            Logger.debugTagged("FileUtils", "文件名:" + name);
        }
        return pngNames;
    }


    public static String getPathFromUri(Context context, Uri uri) {
        String result = null;
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // No scheme or a file scheme gives the uri path. A content uri is queried for the DATA
        // column of its first row, and the cursor is closed after the read. Any other scheme gives
        // null.
        if (scheme == null) {
            result = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            result = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        result = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return result;
    }


    public static boolean fileExists(String path) {
        /*该File类示文件和目录路径名的抽象表示
         * exists()该File表示的文件或目录是否真实存在*/
        boolean result = false;
        try {
            // Any exception, such as the one a null path throws, is logged and gives false.
            result = new File(path).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static boolean isValidImage(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decodes only the bounds, so no pixels are allocated. An undecodable file leaves
            // width or height at -1, which counts as not an image.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            return !(opts.outWidth == -1 || opts.outHeight == -1);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断外部存储是否挂载
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    //将Bitmap写入文件中
    public static File saveBitmap(Bitmap bmp, String fileName, String fileDir) throws IOException {
        // mkdir creates only the last directory level. fileDir and fileName are joined as plain
        // strings, so fileDir must end with a separator.
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdir();
        }
        File fileImage;
        fileImage = new File(fileDir + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileImage));
        try {
            // Written as JPEG at quality 80. The stream is closed even when compress throws, and
            // an IOException from opening the file reaches the caller.
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return fileImage;
    }

    /** The file path of a file or content uri (getPathFromUri); null when it has none. */
    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }
}
