package com.obdario.control.tools;

import android.os.Environment;
import android.text.TextUtils;

import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DigestUtils;
import com.obdario.control.util.ImageSize2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用文件的存放位置：按类型（相册、头像、声音、图片等）分目录存放在 AppStorage.rootPath 下，
 * 并提供文件名、缓存名的计算与图片的压缩、下载保存
 */
public class MediaManager extends MediaManagerBase {

    /** 文件类型，对应 rootPath 下的子目录 */
    public enum FileType {
        Album, Image, SceneImage, SoftFile, Sound, Head, Card, Cache, Video, Temp
    }

    /** 文件来源：Customize 为应用自己的目录，AppAssetFile 为安装包 assets 中的文件 */
    public enum MediaModel {
        Customize, AppAssetFile
    }

    /** 创建所有分类目录 */
    public static void initResources() {
        for (FileType type : FileType.values()) {
            CreatecCustomDir(getDir(type));
        }
    }

    public static String getDir(FileType type) {
        return AppStorage.rootPath + "/" + type.name().toLowerCase();
    }

    /** 外部存储是否可用 */
    public static boolean CheckSdCardState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return CheckSdCardState();
    }

    public static boolean hasExternalStorage() {
        return CheckSdCardState();
    }

    public static boolean p() {
        return CheckSdCardState();
    }

    // ---------- 文件名 ----------

    /** 链接或路径的最后一段（去掉查询参数） */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public static String getFileName(File file) {
        return file == null ? "" : file.getName();
    }

    public static String getFileNameNotExt(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getFileNameFromPath(String path) {
        return getFileName(path);
    }

    public static String getMediaName(String url) {
        return getFileName(url);
    }

    public static String getSaveName(String path) {
        return getFileName(path);
    }

    public static String buildFileName(String path) {
        return getFileName(path);
    }

    public static String buildCardFileName(String name) {
        return getFileName(name);
    }

    public static String getAudioFileName(String url) {
        return getFileName(url);
    }

    public static String getVideoFileName(String url) {
        return getFileName(url);
    }

    public static String getFileNameByUrl(String url) {
        return getFileName(url);
    }

    public static String getAvatarFileName(String url) {
        return getFileName(url);
    }

    public static String getAvatarName(String url) {
        return getFileName(url);
    }

    public static String getHeadFileName(String url) {
        return getFileName(url);
    }

    /** 缓存文件名：链接的 MD5 */
    public static String getCacheName(String url) {
        return TextUtils.isEmpty(url) ? "" : DigestUtils.md5HexString(url);
    }

    public static String getFileKey(String url) {
        return getCacheName(url);
    }

    public static String getAudioCacheName(String url) {
        return getCacheName(url);
    }

    public static String getAvatarCacheName(String url) {
        return getCacheName(url);
    }

    // ---------- 路径 ----------

    private static String sized(FileType type, String name, boolean big) {
        return getDir(type) + "/" + (big ? "big_" : "small_") + name;
    }

    public static String getCachePath(String name, boolean big) {
        return sized(FileType.Cache, name, big);
    }

    public static String getAvatarCachePath(String name, boolean big) {
        return sized(FileType.Head, name, big);
    }

    public static String getAvatarFilePath(String name, boolean big) {
        return sized(FileType.Head, name, big);
    }

    public static String getAvatarPath(String name, boolean big) {
        return sized(FileType.Head, name, big);
    }

    public static String getHeadFilePath(String name, boolean big) {
        return sized(FileType.Head, name, big);
    }

    public static String CreateUserHeadImagePath(String name, boolean big) {
        return sized(FileType.Head, name, big);
    }

    /** 已存在的头像文件路径，不存在时为 null */
    public static String UserHeaderSearch(String name, boolean big) {
        return existing(CreateUserHeadImagePath(name, big));
    }

    public static String getCardFilePath(String name, boolean big) {
        return sized(FileType.Card, name, big);
    }

    /** 某个用户某类文件的路径：rootPath/用户/类型/名称 */
    public static String CreateUserFilePath(String userName, FileType type, String fileName, boolean big) {
        return AppStorage.rootPath + "/" + userName + "/" + type.name().toLowerCase() + "/" + (big ? "big_" : "small_") + fileName;
    }

    public static String CreateUserFilePath(String userName, FileType type, String fileName) {
        return CreateUserFilePath(userName, type, fileName, false);
    }

    public static String UserFileSearch(String userName, FileType type, String fileName, boolean big) {
        return existing(CreateUserFilePath(userName, type, fileName, big));
    }

    public static String getFilePath(MediaModel model, FileType type, String fileName) {
        if (model == MediaModel.AppAssetFile) {
            return fileName;
        }
        return getDir(type) + "/" + fileName;
    }

    /** create 为 true 时同时创建所在目录 */
    public static String getFilePath(MediaModel model, FileType type, String fileName, boolean create) {
        String path = getFilePath(model, type, fileName);
        if (create && model == MediaModel.Customize) {
            CreatecCustomDir(getDir(type));
        }
        return path;
    }

    public static String getFilePath(String fileName, FileType type, boolean create) {
        return getFilePath(MediaModel.Customize, type, fileName, create);
    }

    public static String getTypedFilePath(FileType type, String fileName, boolean create) {
        return getFilePath(MediaModel.Customize, type, fileName, create);
    }

    public static String GetFileFullPath(MediaModel model, String fileName, boolean create) {
        return getFilePath(model, FileType.SoftFile, fileName, create);
    }

    /** 已存在的文件路径，不存在时为 null；must 为 false 时不检查直接返回 */
    public static String findFilePath(MediaModel model, FileType type, String fileName, boolean must) {
        String path = getFilePath(model, type, fileName);
        return must ? existing(path) : path;
    }

    public static String findFilePath(String path, boolean must) {
        return must ? existing(path) : path;
    }

    private static String existing(String path) {
        return path != null && new File(path).exists() ? path : null;
    }

    /** 临时文件目录 */
    public static String CreateTempMediaPath() {
        CreatecCustomDir(getDir(FileType.Temp));
        return getDir(FileType.Temp);
    }

    public static String CreateTempMediaPath(String fileName) {
        return CreateTempMediaPath() + "/" + fileName;
    }

    private static String newFile(FileType type, String ext) {
        CreatecCustomDir(getDir(type));
        return getDir(type) + "/" + System.currentTimeMillis() + ext;
    }

    public static String createTempImagePath() {
        return newFile(FileType.Temp, ".jpg");
    }

    public static String getTempImagePath() {
        return createTempImagePath();
    }

    public static String createImagePath() {
        return newFile(FileType.Image, ".jpg");
    }

    /** A new .jpg path in the image folder, for a camera capture. */
    public static String CreateJPGPath() {
        return createImagePath();
    }

    public static String getImagePath() {
        return createImagePath();
    }

    public static String newImagePath() {
        return createImagePath();
    }

    public static String getNewImagePath() {
        return createImagePath();
    }

    public static String newPhotoPath() {
        return createImagePath();
    }

    public static String getImagePath(String fileName, boolean isJpg) {
        CreatecCustomDir(getDir(FileType.Image));
        return getDir(FileType.Image) + "/" + getFileNameNotExt(fileName) + (isJpg ? ".jpg" : ".png");
    }

    public static String getVideoFilePath() {
        return newFile(FileType.Video, ".mp4");
    }

    // ---------- 文件操作 ----------

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            DeleteFolder(path);
            return !file.exists();
        }
        return DeleteFile(path);
    }

    /** 删除某个名称的大小两张缓存图 */
    public static void removeCache(String name) {
        DeleteFile(getCachePath(name, true));
        DeleteFile(getCachePath(name, false));
    }

    public static void deleteCache(String name) {
        removeCache(name);
    }

    public static Boolean createNewFile(String path, boolean deleteOldFile) {
        return createNewFile(new File(path), deleteOldFile);
    }

    /** 按目标尺寸压缩图片并保存到 dstPath */
    public static boolean compressImage(String srcPath, String dstPath, ImageSize2 size, int longest, int quality) {
        return LocalFileUtils.saveImage(srcPath, dstPath, size, longest, quality);
    }

    /** 下载图片（设备上的图片直接取用），按目标尺寸压缩后保存到 filePath */
    public static boolean downloadImage(String url, String filePath, ImageSize2 size, int longest, int quality) {
        if (url != null && new File(url).isFile()) {
            // a picture on the device (the love story's picked photos) needs no download
            return compressImage(url, filePath, size, longest, quality);
        }
        String tempPath = createTempImagePath();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(tempPath);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            return compressImage(tempPath, filePath, size, longest, quality);
        } catch (Exception e) {
            AppLogs.PrintException(e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            DeleteFile(tempPath);
        }
    }
}
