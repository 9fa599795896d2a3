/*
 * File helpers built on java.io.File. They cover existence checks, directory creation, recursive
 * deletion, copying, bitmap saving with optional scaling, and inserting a bitmap into the system
 * gallery. toFile turns a null or empty path into null, and getExistingFile and the directory
 * helpers build on that. Most methods catch exceptions and report failure through a return value
 * of false, null or -1 instead of throwing.
 */
package com.obdario.control.tools;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.obdario.common.util.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.util.BitmapChecker;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.StringParseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalFileUtils {

    /**
     * 检测是否存在文件
     */
    public static Boolean isFileExists(String path) {
        // True only for an existing regular file. A directory or a null or empty path gives false.
        File localFile = getExistingFile(path);
        try {
            if (localFile != null) {
                return true;
            }
            return false;
        } catch (Throwable localThrowable) {
            throw localThrowable;
        }
    }

    /**
     * 创建文件目录
     */
    public static Boolean createDirectory(String path) {
        File localFile = toFile(path);
        // Returns true at once for an existing directory. mkdir creates only the last path level,
        // so a missing parent makes the result false.
        if ((localFile != null) && (localFile.exists()) && (localFile.isDirectory())) {
            return true;
        }
        return localFile != null && localFile.mkdir();
    }

    /**
     * 删除指定目录及其内容
     */
    public static void deleteFolder(String folderName) {
        // Passes deleteSelf true, so the folder itself is removed after its contents.
        deleteFilesInDirectory(folderName, true);
    }

    /**
     * 删除文件夹里面的所有文件
     *
     * @param path 文件夹路径
     */
    public static void deleteFilesInDirectory(String path, boolean deleteSelf) {
        File fold = toFile(path);
        if (fold == null) {
            return;
        }
        // listFiles returns null when the path is not a readable directory. In that case only the
        // self-delete below is tried.
        File[] tmp = fold.listFiles();
        int length;

        if (tmp != null) {
            length = tmp.length;
            for (int i = 0; i < length; i++) {
                try {
                    if (tmp[i].isFile())
                        tmp[i].delete();
                } catch (SecurityException localSecurityException) {

                }
                // Subfolders are emptied and removed recursively. File.delete cannot remove a
                // non-empty directory, so the contents must go before the folder.
                if (tmp[i].isDirectory())
                    deleteFolder(tmp[i].getPath());
            }
        }

        // The folder can only be removed once it is empty, which the loop above ensures as far as
        // each delete succeeded.
        if (deleteSelf) {
            try {
                fold.delete();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除文件
     *
     * @param path String 文件路径
     */
    public static boolean deleteFile(String path) {
        try {
            File file;

            // A null or empty path makes toFile return null, the next call throws, and the method
            // returns false.
            file = toFile(path);
            if (file.isFile()) {
                file.delete();
            }
            // Returns true whenever no exception occurs, even if the path was not a file or delete
            // returned false.
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static File getExistingFile(String paramString) {
        File localFile = toFile(paramString);
        if ((localFile != null) && (localFile.exists()) && (localFile.isFile()))
            return localFile;
        return null;
    }

    public static File toFile(String paramString) {
        // Null or "" yields null, so callers test for null instead of getting a File for an empty
        // path.
        if ((paramString == null) || (paramString.equals("")))
            return null;
        return new File(paramString);
    }

    /**
     * 保存图片
     */
    public static boolean saveBitmap(Bitmap mBitmap, String path, int longest) {
        // Uses a fixed quality of 85.
        return saveBitmapToFile(mBitmap, path, longest, 85);
    }

    /**
     * bitmap转file文件
     */
    public static boolean saveBitmapToFile(Bitmap mBitmap, String path, int longest, int quality) {
        if (mBitmap == null)
            return false;
        File file = null;
        FileOutputStream fos = null;
        try {
            file = new File(path);
            fos = new FileOutputStream(file);
            // When longest is positive, the bitmap is scaled so its longest side fits and written
            // as PNG, and the scaled copy is recycled. Otherwise the original is written as JPEG
            // at the given quality. The input bitmap is never recycled here.
            if (longest > 0) {
                Bitmap bitmap = BitmapChecker.scaleBitmap(mBitmap, longest, false);
                if (bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos)) {
                    BitmapChecker.recycle(bitmap);
                    return true;
                } else {
                    BitmapChecker.recycle(bitmap);
                    return false;
                }
            } else if (mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos))
                return true;
            else
                return false;
        } catch (Exception ex) {
            // 写入失败时删除不完整的文件
            try {
                // A failed write removes the partial file, and the method then returns false.
                if (file != null && file.exists() && file.isFile())
                    file.delete();
            } catch (Exception e) {
            }
        } finally {
            // The stream is closed on every path, including the early returns inside the try.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return false;
    }

    public static boolean saveImage(String path, String dstPath, ImageSize2 size, int longest, int quality) {
        try {
            // Decodes at the requested size. A null or recycled result returns false without
            // writing anything.
            Bitmap bitmap = BitmapChecker.decodeBitmap(size, path);
            if (!BitmapChecker.isNullOrRecycled(bitmap)) {
                return saveBitmapToFile(bitmap, dstPath, longest, quality);
            }
        } catch (Exception ex) {
            AppLogs.logException(ex);
        }
        return false;
    }

    public static int copyFile(String fromFileStr, String saveFilePath) {
        // Parent folders are created first so that opening the output stream does not fail on a
        // missing directory. Returns 0 on success and -1 on any failure.
        createParentDirectories(saveFilePath);
        InputStream from = null;
        OutputStream save = null;

        try {
            from = new FileInputStream(fromFileStr);
            save = new FileOutputStream(saveFilePath);

            int byteread = 0;
            byte[] buffer = new byte[1024 * 3];

            // Copies 3 KB at a time until read returns -1 at the end of the input.
            while ((byteread = from.read(buffer)) > 0)
                save.write(buffer, 0, byteread);
        } catch (Exception e) {
            return -1;
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            try {
                if (save != null) {
                    save.close();
                }
            } catch (Exception ex) {
            }

            try {
                if (from != null) {
                    from.close();
                }
            } catch (Exception ex) {
            }

        }

        return 0;
    }

    public static Boolean createNewFile(File paramFile, boolean deleteIfExist) {
        if (paramFile == null)
            return false;
        try {
            // A missing path gets its parent folders made and is then created. An existing file is
            // left alone unless deleteIfExist is set, in which case it is deleted and recreated
            // empty.
            if ((!paramFile.exists()) || (!paramFile.isFile())) {
                File file = paramFile.getParentFile();
                if (file != null)
                    file.mkdirs();
            } else {
                if (!deleteIfExist)
                    return true;
                paramFile.delete();
            }
            // createNewFile returns false when something still exists at the path, such as a
            // directory.
            return paramFile.createNewFile();
        } catch (Exception ex) {
            AppLogs.logException(ex);
        }
        return false;
    }

    public static Boolean createFile(String fileName) {
        // Never replaces an existing file. If one is there, the result is true.
        return createNewFile(new File(fileName), false);
    }

    public static void createParentDirectories(String filePath) {
        try {
            // Blank paths are skipped, and exceptions are swallowed, so nothing is created and
            // nothing is reported.
            if (StringParseUtil.isValidText(filePath)) {
                File file = new File(filePath).getParentFile();
                if (file != null)
                    file.mkdirs();
            }
        } catch (Exception ex) {
        }
    }

    //保存图片到系统相册
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, boolean isShowToast) {
        //权限校验，没有权限求申请
        if (!PermissionUtils.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//检测权限
            //没有权限，转到申请权限页面
            ARouter.getInstance()
                    .build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .navigation();
            // Without the permission, the router opens the permission screen with the permission
            // as its KEY_PERMISSION extra and false is returned. The caller must try again after
            // the permission is granted.
            return false;
        }

        if (MediaManager.hasExternalStorage()) {
            if (!BitmapChecker.isNullOrRecycled(bitmap)) {
                try {
                    String fileName = "";
                    // insertImage returns the new content URI as a string. The query then reads
                    // its DATA column to get the file path on disk.
                    String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, "");
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = context.getContentResolver().query(Uri.parse(path), filePathColumn, null, null, null);
                    String locaFilePath = "";
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                                //获取图片的路径
                                locaFilePath = cursor.getString(columnIndex);
                                if (!StringParseUtil.isEmpty(locaFilePath)) {
                                    if (isShowToast) {
                                        DialogUtil.showToast(context, "已保存到系统相册", Toast.LENGTH_LONG);
                                    }
                                    // Success requires a non-empty path from the first cursor row.
                                    // Otherwise the code falls through to the failure toast and
                                    // returns false.
                                    return true;
                                }
                            }
                        } finally {
                            // The cursor is closed in finally, so the early return above still
                            // closes it.
                            cursor.close();
                        }
                    }
                    if (isShowToast) {
                        Toast.makeText(context, "", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    AppLogs.logException(ex);
                }
            } else {
                if (isShowToast) {
                    Toast.makeText(context, "", Toast.LENGTH_LONG).show();
                }
            }

        } else {
            if (isShowToast) {
                Toast.makeText(context, "", Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    /** Makes sure the file exists (empty, with its folders) before a picker or crop writes it; createFile. */
    public static Boolean prepareFile(String path) {
        return createFile(path);
    }

    /** Whether the file is already there as a regular file (isFileExists), so it need not be written again. */
    public static boolean isFileReady(String path) {
        return isFileExists(path);
    }
}
