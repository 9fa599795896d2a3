/*
 * Returns the cached open-screen bean only when its picture is already on disk, and otherwise can
 * fetch the picture in the background. loadCachedBean reads the current user's bean as JSON from
 * preferences. It looks for a valid image named after the picture URL under the open-screen
 * directory. On a miss with download set, it queues downloadPic on a single-thread executor.
 * downloadPic uses loadingFlags, keyed by bean id, to skip a request already marked in progress.
 * It downloads into a .temp file and copies that into the open-screen directory when the data
 * arrives.
 */
package com.obdario.common.manager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.view.model.bean.OpenScreenBean;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>开屏数据缓存类</p>
 */
public class OpenScreenCache {

    private static volatile OpenScreenCache instance;
    /**
     * Bean id to in-progress flag; the downloader callbacks set it back to false.
     */
    private ConcurrentHashMap<String,Boolean> loadingFlags = new ConcurrentHashMap<>();
    private GsonParser jsonParser = new GsonParser();
    /**
     * One worker thread, so queued downloadPic calls run one after another, never side by side.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * @Title: OpenScreenCache
     * @Description: 构造方法
     */
    private OpenScreenCache() {
        super();
    }

    /**
     * @Title: getInstance
     * @Description: 单例
     * @return OpenScreenCache
     */
    public static OpenScreenCache getInstance() {
        if (instance == null) {
            synchronized (OpenScreenCache.class) {
                if (instance == null) {
                    instance = new OpenScreenCache();
                }
            }
        }
        return instance;
    }

    private void downloadPic(OpenScreenBean osb) {
        if (osb == null) return;
        // A missing entry counts as not loading, so the first request for an id always goes
        // through.
        Boolean loading = loadingFlags.get(osb.getId());
        if (loading!=null&&loading.booleanValue()) {
            return;
        }
        loadingFlags.put(osb.getId(), true);
        final String fileName = FileUtil.getFileName(osb.getPic_url());
        // For a file name f this is tempPath/f.temp, while the final file is openScreenPath + f
        // with no separator added, so the separator must come from openScreenPath itself.
        final String tempPath = AppStorage.tempPath+"/"+ fileName +".temp";
        try {
            File tempFile = new File(tempPath);
            // A temp file left by an earlier attempt is removed so the downloader writes into an
            // empty path.
            if (tempFile.exists()) {
                tempFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileDownloader fallDown = new FileDownloader(osb.getPic_url(), new QrCallback() {
            @Override
            public void onData(String path) throws IOException {
                super.onData(path);
                loadingFlags.put(osb.getId(),false);
                File tempFile = new File(tempPath);
                if (tempFile.exists()) {
                    File destFile = new File(AppStorage.openScreenPath + fileName);
                    // The temp file is deleted only after a successful copy; a failed copy leaves
                    // it for the next attempt to remove.
                    if (FileUtil.copyFile(tempFile, destFile) == true) {
                        tempFile.delete();
                    }
                }
            }

            @Override
            public void onCount(int progress) {
                super.onCount(progress);
                loadingFlags.put(osb.getId(),false);
            }

            @Override
            public void onStatus(int result) {
                super.onStatus(result);
            }

            @Override
            public void onEvent(String path, int result) {
                super.onEvent(path, result);
                loadingFlags.put(osb.getId(),false);
            }
        }, false);
        fallDown.setLocalPath(tempPath);
        fallDown.download();
    }

    public OpenScreenBean loadCachedBean(final boolean download) {
        //获取开屏广告
        String cacheStr = PreferenceManager2.getInstance().getString("common_KEY_OPEN_SCREEN_" + AppSession.getInstance().getUserId());
        // The key carries the current user id, so each user has a separate cached bean; an empty
        // value means nothing is cached.
        if(StringUtils2.isEmpty(cacheStr)) return null;

        OpenScreenBean cacheBean = jsonParser.parse(cacheStr, OpenScreenBean.class);
        // A parse failure or a bean without a picture URL gives null.
        if (cacheBean == null || !StringUtils2.isNotEmpty(cacheBean.getPic_url())) return null;
        final String expectPath = FileUtil.getFileName(cacheBean.getPic_url());
        final String expectPathFull = AppStorage.openScreenPath+expectPath;

        // Only a valid image counts as a hit, and the bean gets the local path before it is
        // returned.
        if (FileUtil.isValidImage(expectPathFull)) {
            cacheBean.setLocalPath(expectPathFull);
            return cacheBean;
        }
        // A miss returns null even when a download is queued; the picture is served on a later
        // call once the file exists.
        if (download) {
            executor.execute(()->{downloadPic(cacheBean);});
        }
        return null;
    }
}
