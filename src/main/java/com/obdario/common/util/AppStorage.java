/*
 * Keeps the app's storage layout and file helpers in one place. Static fields build each folder
 * path from the app's files or data folder when the class first loads. The lazily created
 * singleton makes those folders when init is called: initDirectories creates the root, puts a
 * .nomedia file in it and creates most of the folders. It then starts updateCaches2 on its own
 * thread to delete .jpg and .png files from the gifts and icons folders. Static helpers create,
 * look up, hash, rename and save files and bitmaps. Instance helpers build version and date
 * subfolders, delete files and folders, split names out of paths and append text.
 */
package com.obdario.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.rensavio.obdario.commonlibrary.user.AppPaths;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.emoji.category.ServerEmojiLoader;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Calendar;

/**
 * @ClassName AppStorage
 * @Description 文件存储类
 */
public class AppStorage {

    /**
     * Set only by getInstance on its first call, and the same object is returned after that; no
     * folders exist until init runs on it.
     */
    public static AppStorage instance;

    /**
     * Like the fields below, this is computed once when the class loads by calling AppSession, so
     * AppSession must be ready before any code touches AppStorage.
     */
    public static final String cameraPath =
            AppSession.getInstance().getExternalDir() + "/" + Environment.DIRECTORY_DCIM + "/Camera";

    // 设置文件路径
    public static String basePath = AppSession.getInstance().getFilesDir();
    /**
     * Every path built from rootPath copies its value at class load, so assigning rootPath later
     * does not move those paths.
     */
    public static String rootPath = basePath;
    public static String giftsPath = rootPath + "/gifts";
    public static String iconsPath = rootPath + "/icons";
    public static String imagesPath = rootPath + "/images";
    /**
     * Some paths end with a slash and others do not. saveBitmap and saveBitmapCompressed join dir
     * and fileName with no separator, so only a folder ending in a slash, such as this one, can be
     * passed to them as it is.
     */
    public static String savesPath = rootPath + "/saves/";
    /** The same folders under the names the album and certificate screens use. */
    public static String imageDir = imagesPath;
    public static String imageSaveDir = savesPath;
    /**
     * 动态图片保存
     */
    public static String dynamicPath = rootPath + "/dynampic";
    public static String dynamicDownloadPath = rootPath + "/dynampic/download";

    /**
     * These three are taken from AppPaths rather than built from rootPath.
     */
    public static String giftCachePath = AppPaths.imagesDir;
    public static String iconCachePath = AppPaths.videoDir;
    public static String identifyImagesPath = rootPath + "/identify/images";
    public static String familyCachePath = AppPaths.authenticityDir;
    public static String familyImagesPath = rootPath + "/family/images";
    public static String dynamicAudiosPath = rootPath + "/dynampic/audios";

    public static String groupImagesPath = rootPath + "/group_images";

    public static String logPath = rootPath + "/log";
    public static String audioPath = rootPath + "/audio";

    public static String videoPath = rootPath + "/video";
    public static String tempPath = rootPath + "/temp";
    public static String crashPath = rootPath + "/crash/";

    public static String apksPath = rootPath + "/apks/";
    public static String splashPath = rootPath + "/splash/";
    public static String systemHeadPicPath = rootPath + "/systemhaedpic/";
    public static String t9SearchDataPath = rootPath + "/T9SearchData/";
    public static String giftSrcPath = rootPath + "/giftSrc/";
    public static String giftSrcApksPath = rootPath + "/giftSrc/apks/";
    public static String giftSrcCarsPath = rootPath + "/giftSrc/cars/";
    public static String giftSrcGiftsPath = rootPath + "/giftSrc/gifts/";
    public static String giftSrcThumbnailPath = rootPath + "/giftSrc/thumbnail_gift/";
    public static String skinPath = rootPath + "/skin/";
    public static String dialpadBagPath = rootPath + "/dialpadbag/";
    public static String keyboardSoundPath = rootPath + "/keyboardsound/";
    public static String svgaPath = rootPath + "/svga/";
    /** The same folders under the names other callers use. */
    public static String SVGA_PATH = svgaPath;
    public static String GIFT_SRC_CARS_PATH = giftSrcCarsPath;
    /** Videos saved from the ranking video player. */
    public static String VIDEO_DOWNLOAD_DIR = rootPath + "/video/download/";
    /**
     * Video and preload caches keep one folder per app version under these roots; MainTabActivity
     * deletes the folders of other versions.
     */
    public static String VIDEO_CACHE_ROOT = rootPath + "/video_cache";
    public static String PRELOAD_CACHE_ROOT = rootPath + "/video_preload";

    //小视频
    public static String smallVideoRelativePath = "/obdario/small_video/";//小视频相对路径
    /**
     * Built from the app data folder, which initCameraDir creates and marks with .nomedia, not
     * from rootPath.
     */
    public static String smallVideoPath = AppSession.getInstance().getAppDataDir() + "/small_video/";//存放拍摄的小视频
    public static String smallVideoReceivedPath = AppSession.getInstance().getAppDataDir() + "/small_video/received/";//存放收到的小视频

    //二人甜蜜！
    public static String intimacyMusicPath = rootPath + "/intimacy/music/";//存放二人甜蜜和cp后的音乐
    /** The CP home page's music, the same folder. */
    public static String musicPath = intimacyMusicPath;
    public static String stoneMusicPath = rootPath + "/stone/music/";//石头剪刀布音乐
    public static String beautyPath = rootPath + "/beauty/";/*美颜点缀文件*/
    public static String resourceDPath = rootPath + "/resource_d/";
    public static String emojiPath = ServerEmojiLoader.emojiBaseUrl;/*表情下载*/

    public static String chatBgPath = AppSession.getInstance().getFilesDir()+"/chatbg/";/*背景*/
    public static String cpMusicPath = rootPath + "/cp/music/";//CP音乐路径
    public static String openScreenPath = rootPath + "/open_screen/";//开屏广告存放路径
    public static String messageAnimPath = rootPath + "/message_anim/";//消息动效文件存放路径
    public static String audioRommPath = rootPath + "/audioromm/";//语音房文件夹
    public static String chatMessageBgPath = rootPath + "/chat_message_bg/";//消息框背景存放路径

    /**
     * 转换字节数组为16进制字串
     */
    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes two lowercase hex digits: b & 0xFF turns -1 into 255, giving "ff", and
        // 10 gives "a", which the zero below pads to "0a". A 16-byte MD5 digest therefore yields
        // 32 characters, and null or empty input returns null.
        StringBuilder md5str = new StringBuilder("");
        if (null != bytes && bytes.length > 0) {
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() < 2) {
                    md5str.append(0);
                }
                md5str.append(hex);
            }
        } else {
            return null;
        }
        return md5str.toString();
    }

    /**
     * 判断一个文件是否存在
     */
    public static Boolean isFileExists(String file) {
        // True only for an existing regular file; a null, empty or missing path, or a directory,
        // gives false.
        return getFileIfExists(file) != null ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Accepts names ending in .jpg or .png after lowercasing, so "A.PNG" passes but ".jpeg" does
     * not; updateCaches2 uses it to choose what to delete.
     */
    private class ImageFileFilter implements FileFilter {
        @Override
        public boolean accept(File f) {
            String lowercaseName = f.getName().toLowerCase();
            if (lowercaseName.endsWith(".jpg")) {
                return true;
            } else if (lowercaseName.endsWith(".png")) {
                return true;
            }

            return false;
        }
    }

    /**
     * Each folder is made only when it is missing, so running init again only restores folders
     * that are gone and starts another cleanup thread.
     */
    private void initDirectories() {
        // The root is created first, and the .nomedia file in it tells the Android media scanner
        // to skip the media inside.
        File fileBase = new File(rootPath);
        if (!fileBase.exists()) {
            fileBase.mkdirs();
        }
        File fileNoMedia = new File(rootPath + "/.nomedia");
        if (!fileNoMedia.exists()) {
            try {
                fileNoMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        File giftsFile = new File(giftsPath);
        if (!giftsFile.exists()) {
            giftsFile.mkdirs();
        }
        File imagesFile = new File(imagesPath);
        if (!imagesFile.exists()) {
            imagesFile.mkdirs();
        }
        File dynamicFile = new File(dynamicPath);
        if (!dynamicFile.exists()) {
            dynamicFile.mkdirs();
        }
        File giftCacheFile = new File(giftCachePath);
        if (!giftCacheFile.exists()) {
            giftCacheFile.mkdirs();
        }
        File iconCacheFile = new File(iconCachePath);
        if (!iconCacheFile.exists()) {
            iconCacheFile.mkdirs();
        }
        File dynamicDownloadFile = new File(dynamicDownloadPath);
        if (!dynamicDownloadFile.exists()) {
            dynamicDownloadFile.mkdirs();
        }

        // Today's subfolder under iconCachePath: month 3 and day 7 give a name of the year
        // followed by "0307". A new one is made the first time init runs on each new day.
        String iconsCachePath = getDatedIconDir();
        File iconCacheDateFile = new File(iconsCachePath);
        if (!iconCacheDateFile.exists()) {
            iconCacheDateFile.mkdirs();
        }
        File dynamAudioFile = new File(dynamicAudiosPath);
        if (!dynamAudioFile.exists()) {
            dynamAudioFile.mkdirs();
        }

        File groupImagesFile = new File(groupImagesPath);
        if (!groupImagesFile.exists()) {
            groupImagesFile.mkdirs();
        }

        File iconsFile = new File(iconsPath);
        if (!iconsFile.exists()) {
            iconsFile.mkdirs();
        }
        File logFile = new File(logPath);
        if (!logFile.exists()) {
            logFile.mkdirs();
        }
        File t9SearchDataFile = new File(t9SearchDataPath);
        if (!t9SearchDataFile.exists()) {
            t9SearchDataFile.mkdirs();
        }
        File giftSrcFile = new File(giftSrcPath);
        if (!giftSrcFile.exists()) {
            giftSrcFile.mkdirs();
        }
        File giftSrcApksFile = new File(giftSrcApksPath);
        if (!giftSrcApksFile.exists()) {
            giftSrcApksFile.mkdirs();
        }
        File audioFile = new File(audioPath);
        if (!audioFile.exists()) {
            audioFile.mkdirs();
        }
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            videoFile.mkdirs();
        }
        File tempFile = new File(tempPath);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        // mkdir creates only the last folder of the path. That is enough for crash, splash and
        // apks because rootPath already exists, while familyCachePath is created only if its
        // parent already exists.
        File crashFile = new File(crashPath);
        if (!crashFile.exists()) {
            crashFile.mkdir();
        }
        File splashFile = new File(splashPath);
        if (!splashFile.exists()) {
            splashFile.mkdir();
        }
        File apkFile = new File(apksPath);
        if (!apkFile.exists()) {
            apkFile.mkdir();
        }

        File familyCache = new File(familyCachePath);
        if (!familyCache.exists()) {
            familyCache.mkdir();
        }

        File svgaFile = new File(svgaPath);
        if (!svgaFile.exists()) {
            svgaFile.mkdirs();
        }

        File beauty = new File(beautyPath);
        if (!beauty.exists()) {
            beauty.mkdirs();
        }
        File resourceD = new File(resourceDPath);
        if (!resourceD.exists()) {
            resourceD.mkdirs();
        }
        File emojiFile = new File(emojiPath);
        if (!emojiFile.exists()) {
            emojiFile.mkdirs();
        }

        //开屏广告图片
        File openScreenFile = new File(openScreenPath);
        if (!openScreenFile.exists()) {
            openScreenFile.mkdirs();
        }

        File messageAnim = new File(messageAnimPath);
        if (!messageAnim.exists()) {
            messageAnim.mkdirs();
        }
        File audioRomm = new File(audioRommPath);
        if (!audioRomm.exists()) {
            audioRomm.mkdirs();
        }
        File chatMessageBg = new File(chatMessageBgPath);
        if (!chatMessageBg.exists()) {
            chatMessageBg.mkdirs();
        }
        updateCaches2();
    }

    /**
     * With an existing regular file and overwrite false, the file is left untouched and TRUE is
     * returned; with overwrite true it is deleted and recreated empty. A missing file gets its
     * parent folders made and is created empty. Null input or any exception gives FALSE.
     */
    public static Boolean createFileIfAbsent(File file, boolean overwrite) {
        if (file == null) {
            return Boolean.FALSE;
        }
        try {
            if (file.exists() && file.isFile()) {
                if (!overwrite) {
                    return Boolean.TRUE;
                } else {
                    file.delete();
                }
            } else {
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
            }
            file.createNewFile();
        } catch (Exception ex) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Goes through toFile, so null and "" give null without touching the disk; a directory at the
     * path also gives null.
     */
    public static File getFileIfExists(String strFile) {
        File file = toFile(strFile);
        if (file != null && file.exists() && file.isFile()) {
            return file;
        }
        return null;
    }

    /**
     * Streams the file in 3072-byte chunks into an MD5 digest and returns it as hex through
     * bytesToHex. Null, a missing file, a directory or any read error gives null, and the finally
     * block still closes the stream after an error mid-read.
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile() || !file.exists()) {
            return null;
        }
        FileInputStream in = null;
        MessageDigest digester = null;
        byte[] buffer = new byte[3 * 1024];
        int len = 0;
        try {
            digester = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                digester.update(buffer, 0, len);
            }
            in.close();
            return bytesToHex(digester.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null and "" are the only inputs mapped to null; any other string, even a path that does not
     * exist, yields a File.
     */
    public static File toFile(String strFile) {
        if (strFile == null || strFile.equals("")) {
            return null;
        }
        return new File(strFile);
    }

    public static AppStorage getInstance() {
        if (instance == null) {
            instance = new AppStorage();
        }
        return instance;
    }

    /**
     * 修改文件名
     */
    public static void renameFile(String path, String newName) {
        // newName is taken as the whole destination path, not a name inside the source's folder.
        // Nothing happens when the source is missing or is a directory, and the renameTo result is
        // not returned.
        File file = new File(path);
        File destFile = new File(newName);
        if (file.exists() && file.isFile()) {
            file.renameTo(destFile);
        }
    }


    /**
     * 保存Bitmap
     */
    public static String saveBitmapCompressed(String dir, String fileName, Bitmap mBitmap) {
        // Quality 50 shrinks JPEG output, while Android ignores the quality value for PNG. Any
        // file already at dir + fileName is deleted first.
        File dirctory = new File(dir);
        if (!dirctory.exists()) {
            dirctory.mkdirs();
        }
        File savedFile = new File(dir + fileName);
        if (savedFile.exists()) {
            savedFile.delete();
        }

        boolean result = true;

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(savedFile);
            // The format comes from the text after the last dot, lowercased, so "a.PNG" is written
            // as PNG and "a.jpeg" as JPEG. With any other extension or none, no bitmap is written,
            // but the file opened above stays and its path is still returned.
            if (fileName != null && !"".equals(fileName) && fileName.lastIndexOf(".") != -1
                    && fileName.lastIndexOf(".") + 1 < fileName.length()) {
                String mEnd = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                if ("png".equals(mEnd)) {
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
                } else if ("jpg".equals(mEnd) || "jpeg".equals(mEnd)) {
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                }
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // "" only when an exception was thrown, such as a folder that cannot be written; otherwise
        // the joined path.
        if (result) {
            return dir + fileName;
        } else {
            return "";
        }
    }


    /**
     * 将图片保存为文件
     */
    public static String saveBitmap(String dir, String fileName, Bitmap mBitmap) {
        // Full-quality counterpart of saveBitmapCompressed; it picks the format and reports
        // failure in the same way.
        File dirctory = new File(dir);
        if (!dirctory.exists()) {
            dirctory.mkdirs();
        }
        File savedFile = new File(dir + fileName);
        if (savedFile.exists()) {
            savedFile.delete();
        }

        boolean result = true;

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(savedFile);
            if (fileName != null && !"".equals(fileName) && fileName.lastIndexOf(".") != -1
                    && fileName.lastIndexOf(".") + 1 < fileName.length()) {
                String mEnd = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                if ("png".equals(mEnd)) {
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } else if ("jpg".equals(mEnd) || "jpeg".equals(mEnd)) {
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (result) {
            return dir + fileName;
        } else {
            return "";
        }
    }

    /**
     * One folder per version code: version code 120 gives VIDEO_CACHE_ROOT + "/120". The folder is
     * not created here.
     */
    public String getVideoCachePath() {
        return VIDEO_CACHE_ROOT + "/" + AppTool.getVersionCode();
    }

    public String getPreloadCachePath() {
        return PRELOAD_CACHE_ROOT + "/" + AppTool.getVersionCode();
    }

    /**
     * The Context is not used. It returns true once folder creation finishes, while the gift and
     * icon cleanup may still be running on its thread.
     */
    public boolean init(Context application) {
        this.initDirectories();
        return true;
    }

    /**
     * 清理动态目录
     */
    public void clearDynamicDownloads() {
        // Removes each subfolder under dynamicDownloadPath, such as the dated ones from
        // getDatedDynamicDir. deleteDir skips plain files, so files lying directly in this folder
        // stay.
        File f = new File(this.dynamicDownloadPath);
        if (!f.exists() || !f.isDirectory()) {
            return;
        }
        File[] fs = f.listFiles();
        if (fs == null) {
            return;
        }

        for (File file : fs) {
            deleteDir(file);
        }
    }

    public void initCameraDir() {
        // The .nomedia file goes only into the app data folder; cameraPath, under the external
        // folder's DCIM, gets none.
        File fileBase = new File(AppSession.getInstance().getAppDataDir());
        if (!fileBase.exists()) {
            fileBase.mkdirs();
        }
        File fileNoMedia = new File(AppSession.getInstance().getAppDataDir() + "/.nomedia");
        if (!fileNoMedia.exists()) {
            try {
                fileNoMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        File file = new File(cameraPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Deletes the entries directly inside dir and then dir itself. File.delete cannot remove a
     * subfolder that still holds files, and dir then stays too. A plain file passed in is ignored,
     * and every exception, including a null listing, is swallowed.
     */
    public void deleteDir(File dir) {
        try {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    file.delete();
                }
                dir.delete();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Null gives false; otherwise the result of the path-based overload.
     */
    public boolean deleteFile(File file) {
        return file != null && deleteFile(file.getPath());
    }

    /**
     * Returns true unless an exception is thrown, whether or not anything was deleted; a directory
     * or missing path is left alone and still gives true.
     */
    public boolean deleteFile(String file) {
        try {
            File f = new File(file);
            if (f.isFile()) {
                if (f.exists()) {
                    f.delete();
                }
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    public void updateCaches2() {
        // Runs off the calling thread. It deletes .jpg and .png files directly inside giftsPath,
        // creating that folder if absent, and then those inside iconsPath. If iconsPath is
        // missing, its listing is null and the exception is only printed, after the gift images
        // are already gone.
        new Thread() {
            @Override
            public void run() {
                try {
                    File tempDir = new File(giftsPath);
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    ImageFileFilter imageFilter = new ImageFileFilter();
                    File[] tempFiles = tempDir.listFiles(imageFilter);
                    for (File f : tempFiles) {
                        f.delete();
                    }

                    File tempDir2 = new File(iconsPath);
                    File[] tempFiles2 = tempDir2.listFiles(new ImageFileFilter());
                    for (File f : tempFiles2) {
                        f.delete();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Appends a yyyyMMdd folder name from the current local time to iconCachePath. Calendar.MONTH
     * counts from 0, hence the +1, and padding turns month 3 and day 7 into "0307" after the year.
     */
    public String getDatedIconDir() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String mon = month + "";
        if (month < 10) {
            mon = "0" + month;
        }
        String day = date + "";
        if (date < 10) {
            day = "0" + date;
        }
        String timeStr = year + mon + day;
        String ret = iconCachePath + "/" + timeStr;
        return ret;
    }

    /**
     * Same yyyyMMdd naming as getDatedIconDir, but under dynamicDownloadPath, whose subfolders
     * clearDynamicDownloads removes.
     */
    public String getDatedDynamicDir() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String mon = month + "";
        if (month < 10) {
            mon = "0" + month;
        }
        String day = date + "";
        if (date < 10) {
            day = "0" + date;
        }
        String timeStr = year + mon + day;
        String ret = dynamicDownloadPath + "/" + timeStr;
        return ret;
    }

    /**
     * 获取文件的名称，eg:/sdcard/cc.jpg  --> cc.jpg
     */
    public String getFileName(String path) {
        // Everything after the last slash; a path with no slash such as "cc.jpg", or one ending in
        // a slash, gives "".
        if (StringUtil2.isBlank(path)) {
            return "";
        }
        int sepIndex = path.lastIndexOf("/");
        if (sepIndex > -1) {
            return path.substring(sepIndex + 1);
        }
        return "";
    }

    /**
     * 返回文件的名字(路径最后一段，不包含扩展名)
     *
     * @param path 路径
     * @return 文件的名字(路径最后一段，不包含扩展名)
     */
    public String getFileNameWithoutExtension(String path) {
        // Cuts at the last dot, so "/a/b.tar.gz" gives "b.tar" and ".nomedia" gives ""; a name
        // without a dot is returned whole.
        String fileName = getFileName(path);
        if (!StringUtil2.isBlank(fileName)) {
            int extIndex = fileName.lastIndexOf(".");
            if (extIndex > -1) {
                fileName = fileName.substring(0, extIndex);
            }
        }
        return fileName;
    }

    /**
     * 取得文件大小
     */
    public long getFileSize(File f) throws Exception {
        // A missing file gives 0 and a console message; otherwise the available() count of a
        // freshly opened stream is taken as the size. Open and close errors go to the caller.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            System.out.println("文件夹不存在");
        }
        return size;
    }

    /**
     * 在已存在的文件后面追加内容
     *
     * @param filePath 文件路径
     * @param text     要追加的内容
     */
    public void appendToFile(String filePath, String text) {
        // Opens in append mode, which creates the file when absent but not its folders, and writes
        // the text in the platform default charset; errors are printed, not passed on.
        FileOutputStream fos = null;
        try {
            File f = new File(filePath);
            fos = new FileOutputStream(f, true);
            fos.write(text.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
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

    /* The directory names other classes use (api helper). */
    public static String COMPRESS_DIR = tempPath;
    /**
     * Static fields initialise in textual order, so these aliases, placed after the fields they
     * copy, get the same paths; audio, sound and voice share audioPath.
     */
    public static String IMAGE_CACHE_DIR = imagesPath;
    public static String MODEL_DIR = beautyPath;
    public static String audioCacheDir = audioPath;
    public static String soundCacheDir = audioPath;
    public static String voiceDir = audioPath;

    /** The cache key of a URL: its file name without the extension. */
    public String getUrlKey(String url) {
        // A URL ending in "/media/clip.mp4" gives "clip", so two URLs with the same file name
        // share one key.
        return getFileNameWithoutExtension(url);
    }

    /** The compressed copies of videos before upload (CP daily and other video posts). */
    public static String compressDir = rootPath + "/video/compress";
    /** The three-stone (三生石) pages' background music. */
    public static String MUSIC_PATH = rootPath + "/threestone/music/";
    /** The system camera folder (DCIM/Camera), where saved pictures go. */
    public static String CAMERA_PATH = cameraPath;
}
