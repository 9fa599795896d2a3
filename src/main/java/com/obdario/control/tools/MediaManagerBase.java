/*
 * Static helpers for files and images on local storage: creating, checking, renaming, moving,
 * copying and deleting files, writing strings or streams to a path, saving Bitmaps as JPEG or
 * rounded PNG, and inserting images into the system media store. Path checks go through
 * GetFileObject, which maps a null or empty path to null. GetCheckFileExistsObject and
 * GetCheckDirectoryExistsObjext build on it and also return null unless the path exists as a file
 * or directory. Failures come back as false, null or an empty string rather than exceptions, and a
 * partly written target is deleted when writing throws. The media-store methods insert the image,
 * then query the returned content URI for its file path.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.obdario.control.util.BitmapOperate;
import com.obdario.control.util.Size;
import com.obdario.control.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MediaManagerBase {

    /**
     * Keeps an existing file untouched, since deleteOldFile is false.
     */
    public static Boolean createNewFile(String file) {
        return createNewFile(new File(file), false);
    }

    /**
     *
     * @param file
     * @param deleteOldFile 如果文件存在，是否删除
     * @return
     */
    public static Boolean createNewFile(File file, boolean deleteOldFile) {
        if (file == null) {
            return false;
        }
        try {
            // An existing regular file counts as success unless deleteOldFile is true; in that
            // case it is deleted and recreated empty below.
            if (file.exists() && file.isFile()) {// 文件存在，按需删除文件
                if (!deleteOldFile) {
                    return true;
                }
                file.delete();
            } else {
                // For a missing path the parent folders are created first, so createNewFile does
                // not throw for a missing directory.
                File PathFile = file.getParentFile();
                if (PathFile != null) {
                    // 父路径不存在的话，则创建父路径
                    PathFile.mkdirs();
                }
            }
            // The boolean from createNewFile is not checked; true is returned whenever no
            // exception occurs.
            file.createNewFile();
            return true;
        } catch (Exception e) {
            // IOException or SecurityException is logged and turned into false.
            AppLogs.PrintException(e);
        }
        return false;
    }

    /**
     * 内存文件存在性检查<br>
     * 检查文件是否存在
     *
     * @param filePath
     *            文件完整的路径
     * @return 存在则返回true
     */
    public static Boolean CheckFileExists(String filePath) {

        // True only for an existing regular file; a directory, a missing path or a null or empty
        // path gives false.
        File f = GetCheckFileExistsObject(filePath);
        try {
            return f != null ? true : false;
        } finally {
            f = null;
        }
    }

    /**
     * 获取File对象<br>
     * 内存: 文件是否存在，是 返回File对象。 否=null;
     *
     * @param FilePath
     *            文件完整的路径
     * @return
     */
    public static File GetCheckFileExistsObject(String FilePath) {
        // Narrows GetFileObject's result to an existing regular file, so a directory at the path
        // also yields null.
        File ff = GetFileObject(FilePath);
        if (ff != null) {
            if (!ff.exists() || !ff.isFile()) {
                ff = null;// 文件不存在
            }
        }
        return ff;
    }

    /**
     * 获取目录对象<br>
     * 如果目录已经存在则返回File对象<br>
     * 如果目录不存在则返回null<br>
     *
     * @param Path
     * @return
     */
    public static File GetCheckDirectoryExistsObjext(String Path) {
        // Same check as GetCheckFileExistsObject, but requiring a directory instead of a file.
        File ff = GetFileObject(Path);
        if (ff != null) {
            if (!ff.exists() || !ff.isDirectory()) {
                ff = null;// 目录不存在
            }
        }
        return ff;
    }

    /**
     * 获取File对象
     *
     * @param FilePath
     * @return
     */
    public static File GetFileObject(String FilePath) {

        // Null and empty paths both become null, which the callers treat as "not found".
        if (FilePath == null || FilePath.equals("")) {
            return null;
        }
        return new File(FilePath);
    }

    /**
     * 内存--创建目录 <br>
     * 判断自定义目录文件路径存不存在，不存在则创建。
     *
     * @param Dir
     * @return 创建成功，或者已经存在目录; 失败false
     */
    public static Boolean CreatecCustomDir(String Dir) {
        File file = GetFileObject(Dir);
        // mkdir creates only the last path segment, so the parent must already exist; an existing
        // directory returns true without any call.
        return file.exists() && file.isDirectory() ? true : file.mkdir();
    }

    /**
     * delete file by path
     *
     * @param filePath
     */
    public static void DelAllFile(String filePath) {
        // Empties the folder and also removes the folder itself.
        DelAllFile(filePath, true);
    }

    /**
     * 删除FilePath文件夹里面的所有内容，delfile为true时并删除filePath文件夹自己
     *
     * @param filePath
     */
    public static void DelAllFile(String filePath, boolean delfile) {
        File file = GetFileObject(filePath);
        if (file == null) {
            return;
        }
        // listFiles returns null when the path is not a readable directory, so the loop is
        // skipped; with delfile true a plain file at the path is then deleted directly.
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                // A SecurityException on one entry is swallowed so the remaining entries are still
                // processed.
                try {
                    if (fileList[i].isFile()) {
                        fileList[i].delete();// 删除文件
                    }
                } catch (SecurityException e) {
                }
                if (fileList[i].isDirectory()) {
                    // The recursive call uses delfile true, so each subfolder is emptied and then
                    // removed.
                    DelAllFile(fileList[i].getPath());// 递归删除里面的内容 并删除 当前目录
                }
            }
        }

        // File.delete removes a directory only when it is empty, so this succeeds only if every
        // entry above was removed; the result is not checked.
        if (delfile) {
            try {
                file.delete();// 删除空目录
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 内存文件重命名
     *
     * @param OldFile
     * @param NewFile
     * @return true 成功
     */
    public static boolean RenameNewName(String OldFile, String NewFile) {
        // False when the source is not an existing file, when renameTo fails, or when the new path
        // is not a regular file afterwards.
        boolean isrename = false;
        File oldFile = GetCheckFileExistsObject(OldFile);// 文件存在并返回File对象
        if (oldFile == null) {
            return isrename;
        }

        // 文件新名称
        File fnew = new File(NewFile);
        // 将文件重命名为新名称
        if (!oldFile.renameTo(fnew)) {
            // renameTo can fail, for example across file systems; no copy is attempted then.
            return isrename;// 重命名失败
        }

        // Confirms that the new path now holds a regular file before reporting success.
        if (!fnew.isFile() || !fnew.exists()) {
            return isrename;// 重命名文件未能创建
        }
        return true;
    }

    /**
     * 内存文件移动，使用文件流复制到目标全路径，不删除原文件
     *
     * @return
     */
    public static boolean MoveFile(String src, String Descre) {
        // Copies through streams and keeps the source, because DeleteSourceFile is false.
        return MoveFileStream(src, Descre, false);
    }

    /**
     * Unlike the two-argument overload, this renames the file, so on success the source path no
     * longer exists.
     */
    public static boolean MoveFile(String OldFile, String MoveDir, String NewFileName) {
        // 原文件存不存在
        File oldFile = GetCheckFileExistsObject(OldFile);// 文件存在并返回File对象
        if (oldFile == null) {
            return false;
        }

        // 目录存不存在，没有则创建
        File fnewpath = new File(MoveDir);
        // The target folder and its parents are created only when nothing exists at MoveDir.
        if (!fnewpath.isFile() && !fnewpath.exists()) {
            fnewpath.mkdirs();
        }
        File fnew = new File(MoveDir, NewFileName);
        // 将文件重命名为新名称
        if (!oldFile.renameTo(fnew)) {// 重命名
            return false;// 重命名失败
        }
        if (!fnew.isFile() || !fnew.exists()) {
            return false;// 重命名文件未能创建
        }
        return true;
    }

    /**
     * 使用文件字节流<br>
     * 内存文件移动目录<br>
     *
     * @param SourceFullPath
     *            要移动的文件的全路径(/u/bau/mm/avator.jpg) 文件目录+文件名
     * @param DesFullPath
     *            要移动到的目标文件全路径
     * @param DeleteSourceFile
     *            移动成功后是否删除原文件 true 删除
     * @return true 成功
     */
    public static boolean MoveFileStream(String SourceFullPath, String DesFullPath, boolean DeleteSourceFile) {
        boolean success = false;
        // Control runs: confirm the source, open a stream, copy it with SaveFile, close the
        // stream, and only then delete the source if asked.
        File oldFile = GetCheckFileExistsObject(SourceFullPath);// 文件存在并返回File对象
        if (oldFile == null) {
            return false;
        }

        FileInputStream reader = null;
        try {
            reader = new FileInputStream(oldFile);
        } catch (FileNotFoundException e) {
            // Opening can still fail after the existence check, for example through a permission
            // error, giving false.
            return success;
        }

        // SaveFile does not close the reader, so it is closed here on both the failure and success
        // paths.
        if (!SaveFile(DesFullPath, reader)) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            return success;
        }

        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        // The source is removed only after a full copy; the delete result is ignored, so true can
        // return while the source still exists.
        if (DeleteSourceFile) {
            try {
                oldFile.delete();
            } catch (Exception e) {
            }// 删除原文件
        }
        success = true;
        return success;
    }

    /**
     * 内存删除文件
     *
     * @param FilePath
     * @return
     */
    public static boolean DeleteFile(String FilePath) {
        // Returns true even when the path is a directory, is missing or cannot be deleted; false
        // comes only from an exception, such as the NullPointerException raised when GetFileObject
        // returns null for an empty path.
        boolean b = false;
        try {
            File file = GetFileObject(FilePath);
            if (file.isFile()) {
                file.delete();
            }
            b = true;
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * 删除文件夹
     */
    public static void DeleteFolder(String folderPath) {
        // Exceptions are swallowed, so the caller gets no signal when the folder remains.
        try {
            // 删除完里面所有内容
            DelAllFile(folderPath);
            String filePath = folderPath;
            filePath = filePath.toString();
            File myFilePath = new File(filePath);

            // 删除空文件夹
            myFilePath.delete();
        } catch (Exception e) {
        }
    }

    // 【==== 文本 ====】
    /**
     * 保存字符串数据
     *
     * @param SavePath
     * @param data
     * @return
     */
    public static boolean SaveFile(String SavePath, String data) {
        FileOutputStream fileStream = null;
        // Null data is refused before the stream opens, so no empty file is created; otherwise the
        // target is overwritten using the platform default charset.
        if (data == null) {
            return false;
        }
        try {
            fileStream = new FileOutputStream(SavePath);
            fileStream.write(data.getBytes());
            fileStream.flush();
            fileStream.close();
            // Nulling the stream after a successful close keeps the finally block from closing it
            // a second time.
            fileStream = null;
            return true;
        } catch (Exception e) {
            // Removes the partly written file; this runs before finally closes the stream.
            DeleteFile(SavePath);// 删除已经创建的文件
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    // 【==== 保存文件 ====】

    /**
     * 保存文件
     *
     * @param SavePath
     *            此路径包含文件名
     * @param reader
     * @return
     */
    public static boolean SaveFile(String SavePath, InputStream reader) {

        // Copies the stream into SavePath, creating or truncating the file, in 1024-byte chunks;
        // the caller keeps ownership of the reader.
        FileOutputStream fileStream = null;
        if (reader == null) {
            return false;
        }
        try {
            fileStream = new FileOutputStream(SavePath);
            byte[] inData = new byte[1024];
            int count = reader.read(inData, 0, inData.length);
            // The loop ends when read returns -1 at end of stream (or 0). For example, a 2500-byte
            // stream is written as 1024, 1024 and 452 bytes.
            while (count > 0) {
                fileStream.write(inData, 0, count);
                count = reader.read(inData, 0, inData.length);
            }
            fileStream.flush();
            return true;
        } catch (Exception e) {
            DeleteFile(SavePath);// 删除已经创建的文件
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                }
            }
            // reset rewinds to the stream's mark when the stream supports marking; the IOException
            // from streams without mark support is ignored.
            if (reader != null) {
                try {
                    reader.reset();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    /*
     * 保存图片
     */
    @SuppressWarnings("unused")
    public static boolean SaveImage(Bitmap bitmap, String fullFileName) {
        // roundSize 0 means no rounding, so the image is saved as JPEG at quality 85.
        return SaveImage(bitmap, fullFileName, 0);
    }

    /*
     * 保存图片
     */
    @SuppressWarnings("unused")
    public static boolean SaveImage(Bitmap bitmap, String fullFileName, int roundSize) {
        // Uses the default quality of 85.
        return SaveImage(bitmap, fullFileName, roundSize, 85);
    }

    /**
     * With roundSize above 0 the bitmap is rounded and saved as PNG, which keeps the transparent
     * corners and ignores the quality value; otherwise it is saved as JPEG at percent quality
     * (0–100). The rounded copy is recycled on both outcomes, while the caller's bitmap is left as
     * is.
     */
    @SuppressWarnings("unused")
    public static boolean SaveImage(Bitmap bitmap, String fullFileName, int roundSize, int percent) {
        if (bitmap == null) {
            return false;
        }

        File tempFile = null;
        FileOutputStream fos = null;
        try {
            tempFile = new File(fullFileName);
            // Creates or truncates the target file; its parent folder must already exist or this
            // throws and false is returned.
            fos = new FileOutputStream(tempFile);
            if (roundSize > 0) {
                // 转为圆角，并进行PNG不失真处理
                Bitmap tempbitmap = BitmapOperate.getRoundedBitmap(bitmap, roundSize, false);
                if (tempbitmap.compress(Bitmap.CompressFormat.PNG, percent, fos)) {
                    BitmapOperate.BitmapRecycle(tempbitmap);
                    return true;
                }
                BitmapOperate.BitmapRecycle(tempbitmap);
                return false;
            }
            return bitmap.compress(Bitmap.CompressFormat.JPEG, percent, fos);
        } catch (Exception e) {
            // 保存失败时删除已经创建的文件
            try {
                // Only on an exception is the created file deleted, before finally closes the
                // stream.
                if (tempFile != null && tempFile.exists() && tempFile.isFile()) {
                    tempFile.delete();
                }
            } catch (Exception e1) {
            }
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 重新计算图片大小，并保存到另一个路径
     *
     * @param BigImagePath
     *            被压缩的图片路径
     * @param SmallImagePath
     *            生成压缩后的路径
     * @param size
     * @param roundSize
     * @param percent
     * @return
     */
    @SuppressWarnings("unused")
    public static boolean SaveImamgeToNewPath(String BigImagePath, String SmallImagePath, Size size, int roundSize, int percent) {
        try {
            // Decodes and scales the source image to the given size, then saves it through
            // MediaManager.SaveImage with the same rounding and quality; any exception is logged
            // and gives false.
            Bitmap bit = BitmapOperate.ZoomBitmap(size, BigImagePath);// 压缩
            if (!BitmapOperate.checkBitmapIsNULL(bit)) {
                return MediaManager.SaveImage(bit, SmallImagePath, roundSize,percent);
            }
        } catch (Exception e) {
            AppLogs.PrintException(e);
        }
        return false;
    }


    /*
     * 保存圆角图片
     */
    @SuppressWarnings("unused")
    public static boolean SaveImage_Round(Bitmap bitmap, String fullFileName) {
        // Same flow as the rounded branch of SaveImage, but uses BitmapOperate.toRoundBitmap and a
        // fixed quality value of 85.
        if (bitmap == null) {
            return false;
        }

        FileOutputStream fos = null;
        File tempFile = null;
        try {
            tempFile = new File(fullFileName);
            fos = new FileOutputStream(tempFile);
            // 转为圆角，并进行PNG不失真处理
            Bitmap tempbitmap = BitmapOperate.toRoundBitmap(bitmap);
            if (tempbitmap.compress(Bitmap.CompressFormat.PNG, 85, fos)) {
                BitmapOperate.BitmapRecycle(tempbitmap);
                return true;
            }
            BitmapOperate.BitmapRecycle(tempbitmap);
            return false;
        } catch (Exception e) {
            // 保存失败时删除已经创建的文件
            try {
                if (tempFile != null && tempFile.exists() && tempFile.isFile()) {
                    tempFile.delete();
                }
            } catch (Exception e1) {
            }
            return false;
        } finally {

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存图片到手机图片目录
     *
     * @param context
     * @param imagePath
     *            图片路径
     * @param toShowToast
     *            是否显示保存提示 true显示 false不显示
     * @return true 保存成功 false 保存失败
     */
    @SuppressWarnings({"unused", "unused", "unused", "unused"})
    public static boolean saveImageToMediaServer(Context context, String imagePath, boolean toShowToast) {
        String url = null;
        // Needs CheckSdCardState to be true. The image file is inserted into MediaStore with empty
        // title and description, then its DATA column is read to get the stored path; true only
        // when that path is non-empty.
        if (MediaManager.CheckSdCardState()) {
            Cursor actualimagecursor = null;
            try {
                url = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, "", "");
                String[] proj = {MediaStore.Images.ImageColumns.DATA};
                actualimagecursor = context.getContentResolver().query(Uri.parse(url), proj, null, null, null);
                // The cursor is closed in finally on every exit, including the early return.
                if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    url = actualimagecursor.getString(actual_image_column_index);
                    if (!StringUtil.StringEmpty(url)) {
                        if (toShowToast) {
                            Toast.makeText(context, "图片已保存到:" + url, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }
            } catch (Exception err) {
                AppLogs.PrintException(err);
            } finally {
                if (actualimagecursor != null) {
                    actualimagecursor.close();
                }
            }
        }
        return false;
    }

    /**
     * 保存图片到手机图片目录
     *
     * @param context
     * @param imagePath
     *            图片路径
     * @return 返回保存后图片的路径
     */
    @SuppressWarnings({"unused"})
    public static String saveImageToMediaServer(Context context, String imagePath) {
        // Return contract: the stored path on success, "" when storage is unavailable or no path
        // is found, and null when an exception occurs.
        String url = null;
        if (MediaManager.CheckSdCardState()) {
            Cursor actualimagecursor = null;
            try {
                url = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, "", "");
                String[] proj = {MediaStore.Images.ImageColumns.DATA};
                actualimagecursor = context.getContentResolver().query(Uri.parse(url), proj, null, null, null);
                if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    url = actualimagecursor.getString(actual_image_column_index);
                    if (!StringUtil.StringEmpty(url)) {
                            return url;
                    }
                }
                // Reached when the cursor is empty or the path read from it is empty.
                url ="";
            } catch (Exception err) {
                AppLogs.PrintException(err);
                url = null;
            } finally {
                if (actualimagecursor != null) {
                    actualimagecursor.close();
                }
            }
        }else{
            url = "";
        }
        return url;
    }

    /**
     * 保存图片到手机图片目录
     *
     * @param context
     * @param bmp
     *            图片Bitmap对象
     * @param toShowToast
     *            是否显示保存提示 true显示 false不显示
     * @return true 保存成功 false 保存失败
     */
    @SuppressWarnings({"unused", "unused", "unused", "unused"})
    public static boolean saveImageToMediaServer(Context context, Bitmap bmp, boolean toShowToast) {
        // Bitmap variant: insertImage writes the bitmap itself, and a null or unusable bitmap is
        // rejected before any insert.
        if (MediaManager.CheckSdCardState()) {
            if (!BitmapOperate.checkBitmapIsNULL(bmp)) {
                Cursor actualimagecursor = null;
                try {
                    String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "", "");
                    String[] proj = {MediaStore.Images.ImageColumns.DATA};
                    actualimagecursor = context.getContentResolver().query(Uri.parse(url), proj, null, null, null);
                    if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
                        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                        url = actualimagecursor.getString(actual_image_column_index);
                        if (!StringUtil.StringEmpty(url)) {
                            if (toShowToast) {
                                Toast.makeText(context, "图片已保存到:" + url, Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                    }
                    // On each failure path where a toast is requested, it is shown with empty
                    // text.
                    if (toShowToast) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception err) {
                    AppLogs.PrintException(err);
                } finally {
                    if (actualimagecursor != null) {
                        actualimagecursor.close();
                    }
                }
            }else{
                if (toShowToast) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (toShowToast) {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

}
