/*
 * Downloads beauty model files and keeps them cached locally for three kinds: "model",
 * "model_new", and any other type, which is handled as graphics. For each kind, preferences hold a
 * target URL, an expected MD5, the URL last downloaded and the local path. getModelPath returns
 * the local path only when the downloaded URL matches the target and the file exists; otherwise it
 * starts a download and returns an empty string. A download goes through FileDownloader into a
 * temp file, which is copied into beautyPath, checked against the MD5 and then recorded, and
 * progress and the outcome go to one listener.
 */
package com.obdario.common.manager;

import android.os.Handler;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.qrcode.QrCallback;

import java.io.File;
import java.io.IOException;

public class BeautyModelManager {

    /**
     * Each onProgress call carries the percentages of all three kinds. onError carries no type, so
     * the call alone does not tell which kind failed.
     */
    public interface BeautyModelListener {

        void onProgress(int modelProgress, int modelNewProgress, int graphicsProgress);

        void onError();

        void onComplete();
    }

    private static volatile BeautyModelManager instance = null;

    /**
     * Creates the single instance lazily. The volatile field lets the unlocked first check see a
     * fully built object.
     */
    public static BeautyModelManager getInstance() {
        if (instance == null) {
            synchronized (BeautyModelManager.class) {
                if (instance == null) {
                    instance = new BeautyModelManager();
                }
            }
        }

        return instance;
    }

    private BeautyModelManager() {
    }

    /**
     * Each kind has one busy flag, so a second download of that kind cannot start while one runs.
     * Every type other than "model" and "model_new" shares the graphics flag.
     */
    private boolean modelDownloading = false;
    private boolean modelNewDownloading = false;
    private boolean graphicsDownloading = false;
    /**
     * Progress starts at 100, so a kind counts as done in updateProgress until a download of it
     * starts. Starting a download or failing one resets it to 0.
     */
    private int modelProgress = 100;
    private int modelNewProgress = 100;
    private int graphicsProgress = 100;

    private boolean isDownloading(String modelType) {
        if ("model".equals(modelType)) {
            return modelDownloading;
        } else if ("model_new".equals(modelType)) {
            return modelNewDownloading;
        }
        return graphicsDownloading;
    }

    /**
     * Setting the flag resets that kind's progress to 0; clearing it leaves progress unchanged.
     */
    private void setDownloading(String modelType, boolean isDownloading) {
        if ("model".equals(modelType)) {
            modelDownloading = isDownloading;
            if (isDownloading) {
                modelProgress = 0;
            }
        } else if ("model_new".equals(modelType)) {
            modelNewDownloading = isDownloading;
            if (isDownloading) {
                modelNewProgress = 0;
            }
        } else {
            graphicsDownloading = isDownloading;
            if (isDownloading) {
                graphicsProgress = 0;
            }
        }
    }

    /**
     * Resets the kind's progress to 0 without touching its busy flag. Every caller clears the flag
     * itself first.
     */
    private void markDownloadFailed(String modelType) {
        if ("model".equals(modelType)) {
            modelProgress = 0;
        } else if ("model_new".equals(modelType)) {
            modelNewProgress = 0;
        } else {
            graphicsProgress = 0;
        }
        if (listener != null) {
            listener.onError();
        }
    }

    /**
     * Stores the new percentage and always reports all three. onComplete fires only when all three
     * are at 100 and needsDownload finds every path present. Example: graphics reaches 100 while
     * model is at 40, so onProgress(40, 100, 100) is sent and onComplete is not.
     */
    private void updateProgress(String modelType, int progress) {
        if ("model".equals(modelType)) {
            modelProgress = progress;
        } else if ("model_new".equals(modelType)) {
            modelNewProgress = progress;
        } else {
            graphicsProgress = progress;
        }
        if (listener != null) {
            listener.onProgress(modelProgress, modelNewProgress, graphicsProgress);
        }
        // needsDownload calls getModelPath, so this check can itself start downloads for kinds
        // whose target URL changed.
        if (modelProgress == 100 && graphicsProgress == 100 && modelNewProgress == 100 && !needsDownload()) {
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    /**
     * True when any required kind has no usable local file. "model_new" counts only once its
     * target URL preference is non-empty. Each getModelPath call here can start a download as a
     * side effect.
     */
    public boolean needsDownload() {
        boolean isEmptyModel = StringUtils2.isEmpty(getModelPath("model"));
        boolean isEmptyGraphic = StringUtils2.isEmpty(getModelPath("graphics"));
        if (isNewModelEnabled()) {
            boolean isEmptyModelNew = StringUtils2.isEmpty(getModelPath("model_new"));
            return isEmptyModel || isEmptyGraphic || isEmptyModelNew;
        } else {
            return isEmptyModel || isEmptyGraphic;
        }
    }

    /**
     * Looks under giftSrcCarsPath for a folder named anim_gift_ followed by the id; for example,
     * id 12 gives anim_gift_12. With isAndroid it returns the folder itself, otherwise the first
     * entry from listFiles, whose order is not fixed. Returns an empty string when the folder is
     * missing or empty.
     */
    public String getGiftPath(String giftId, boolean isAndroid) {
        String folderPath = AppStorage.giftSrcCarsPath + "anim_gift_" + giftId;
        File directory = new File(folderPath);
        if (directory.exists() & directory.isDirectory()) {
            if (isAndroid) {
                return directory.getAbsolutePath();
            } else {
                File[] files = directory.listFiles();
                if (files != null && files.length > 0) {
                    return files[0].getAbsolutePath();
                }
            }
        }
        return "";
    }

    /**
     * Prefers the new model as soon as its target URL is set, even before its file exists. In that
     * case the result is empty and a download starts.
     */
    public String getActiveModelPath() {
        if (isNewModelEnabled()) {
            return getModelPath("model_new");
        }
        return getModelPath("model");
    }

    /**
     * The new model is switched on by a saved target URL for "model_new". There is no built-in
     * default URL for it.
     */
    private boolean isNewModelEnabled() {
        return StringUtils2.isNotEmpty(PreferenceManager2.getInstance().getString("KEY_BEAUTY_DOWNLOAD_model_new", ""));
    }

    /**
     * A cached file counts only if the URL it came from equals the current target, so saving a new
     * target makes the old file stale. Example: downloaded URL A with target B starts a download
     * of B and returns empty, even though A's file still exists.
     */
    public String getModelPath(String modelType) {
        String downloadedUrl = PreferenceManager2.getInstance().getString("KEY_BEAUTY_DOWNLOADED_" + modelType, "");
        String targetUrl = PreferenceManager2.getInstance().getString("KEY_BEAUTY_DOWNLOAD_" + modelType, getDefaultUrl(modelType));
        if (downloadedUrl.equals(targetUrl)) {
            String localPath = PreferenceManager2.getInstance().getString("KEY_BEAUTY_LOCAL_" + modelType, "");
            if (StringUtils2.isNotEmpty(localPath)) {
                File localFile = new File(localPath);
                if (localFile.exists()) {
                    return localPath;
                }
            }
        }
        // Reached on a URL mismatch, an empty path or a missing file. downloadModel ignores the
        // call if that kind is already downloading or the URL is empty.
        downloadModel(targetUrl, modelType);
        return "";
    }

    /**
     * Built-in source used when no target URL has been saved. "model_new" has none, so it is never
     * fetched until a URL is saved.
     */
    private String getDefaultUrl(String modelType) {
        if ("model".equals(modelType)) {
            return "http://img1.assets.example/bundle/ai_face_processor_lite.bundle";
        } else if ("model_new".equals(modelType)) {
            return "";
        }
        return "http://img1.assets.example/bundle/face_beautification.bundle";
    }

    /**
     * Fallback checksum used when no MD5 has been saved for the kind. "model_new" has an empty
     * default.
     */
    private String getExpectedMd5(String modelType) {
        if ("model".equals(modelType)) {
            return "90b25d9a05501d63f7f5335fb66248e0";
        } else if ("model_new".equals(modelType)) {
            return "";
        }
        return "09247a2fbca6998a6ecda65ff94f7636";
    }

    /**
     * The kind is marked busy before the download starts. A second request for it returns early
     * until one of the callbacks clears the flag.
     */
    private void downloadModel(String url, final String modelType) {
        if (isDownloading(modelType)) {
            return;
        }
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        setDownloading(modelType, true);
        // The temp file goes into tempPath under the URL's file name plus .temp. The final copy
        // keeps the plain file name in beautyPath.
        final String fileName = FileUtil.getFileName(url);
        final String tempPath = AppStorage.tempPath + "/" + fileName + ".temp";
        FileDownloader downloader = new FileDownloader(url, new QrCallback() {
            @Override
            public void onCount(int count) {
                // This callback is handled as a failure: the busy flag is cleared, progress drops
                // to 0 and onError fires.
                super.onCount(count);
                setDownloading(modelType, false);
                markDownloadFailed(modelType);
            }

            @Override
            public void onData(String path) throws IOException {
                // Success path: the temp file is copied to its final place and deleted, then the
                // copy's MD5 is compared with the saved or built-in checksum.
                super.onData(path);
                setDownloading(modelType, false);
                File tempFile = new File(tempPath);
                if (tempFile.exists()) {
                    File finalFile = new File(AppStorage.beautyPath + fileName);
                    if (FileUtil.copyFile(tempFile, finalFile)) {
                        tempFile.delete();
                        String actualMd5 = FileUtil.getFileMd5(finalFile);
                        // A checksum saved by scheduleModelUpdate overrides the built-in one.
                        String expectedMd5 = PreferenceManager2.getInstance().getString("KEY_BEAUTY_MD5_" + modelType, getExpectedMd5(modelType));
                        // The downloaded URL and local path are saved only on a match, and those
                        // saved values are what make getModelPath return the file later.
                        if (actualMd5 != null && actualMd5.equals(expectedMd5)) {
                            PreferenceManager2.getInstance().putString("KEY_BEAUTY_DOWNLOADED_" + modelType, url);
                            PreferenceManager2.getInstance().putString("KEY_BEAUTY_LOCAL_" + modelType, finalFile.getAbsolutePath());
                            updateProgress(modelType, 100);
                        } else {
                            // A copy that fails the checksum is deleted, so it cannot be picked up
                            // later.
                            if (finalFile.exists()) {
                                finalFile.delete();
                            }
                            markDownloadFailed(modelType);
                        }
                    } else {
                        tempFile.delete();
                        markDownloadFailed(modelType);
                    }
                } else {
                    markDownloadFailed(modelType);
                }
            }

            @Override
            public void onEvent(String path, int percent) {
                // Handled as a failure in the same way as onCount.
                super.onEvent(path, percent);
                setDownloading(modelType, false);
                markDownloadFailed(modelType);
            }

            @Override
            public void onStatus(int percent) {
                super.onStatus(percent);
                // Each download percentage goes straight to updateProgress, which reports all
                // three kinds to the listener.
                updateProgress(modelType, percent);
            }
        }, ClickUtils.getExecutor());
        downloader.setLocalPath(tempPath);
        downloader.startDownload();
    }

    /**
     * Compares the string read from a.J with the local path of "model_new". Returns false when
     * either is empty or they differ. The getModelPath call can start a download of "model_new".
     */
    public boolean isNamaModelApplied() {
        String currentModelPath = com.faceunity.nama.a.J;
        if (StringUtils2.isNotEmpty(currentModelPath)) {
            String activeModelPath = getModelPath("model_new");
            if (StringUtils2.isNotEmpty(activeModelPath) && currentModelPath.equals(activeModelPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only one listener is held; setting another replaces it, and null stops all callbacks.
     */
    private BeautyModelListener listener;

    public void setListener(BeautyModelListener listener) {
        this.listener = listener;
    }

    /**
     * 保存模型地址和MD5，time 秒后获取模型文件（time 不大于0时立即获取）
     */
    public void scheduleModelUpdate(final String modelType, String model_url, String model_md5, int time) {
        // Saving a new URL makes any file from another URL stale in getModelPath. The MD5 saved
        // here is the one onData checks against.
        PreferenceManager2.getInstance().putString("KEY_BEAUTY_DOWNLOAD_" + modelType, model_url);
        PreferenceManager2.getInstance().putString("KEY_BEAUTY_MD5_" + modelType, model_md5);
        // The delay is in seconds; for example, time 30 posts the check 30000 ms later. new
        // Handler() binds to the calling thread's Looper, so this branch needs a thread that has
        // one.
        if (time > 0) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    getModelPath(modelType);
                }
            }, time * 1000);
        } else {
            // With no delay, the check and any needed download start at once.
            getModelPath(modelType);
        }
    }
}
