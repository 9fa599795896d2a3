/*
 * Measures and clears cached files and trims local database caches, following the server-sent
 * clear_cache_list. onCleared returns the combined formatted size of the icon folder and the
 * dynamic-download folder when that list names a video key; it also stores the icon folder path in
 * cachePath. clearCache runs each listed step on an io thread while holding this instance's lock.
 * Keys without the _no_log suffix add a line to a log. On the main thread it then shows a toast,
 * calls the ClearCallback, and sends the log as a report if the log is not empty.
 */
package com.obdario.share2;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.rensavio.android.data.db.dao.UserServerDataDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.floating.RecentMsgManager;
import com.obdario.common.asynctask.ErrorReportAsyncTask;
import com.obdario.common.util.AppStorage;
import com.obdario.control.init.ApplicationBase;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 缓存管理器
 */
public class CacheManager {

    public static volatile CacheManager instance;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the log text built by clearCache. It is read and written only inside that method's
     * synchronized block.
     */
    private String clearLog = "";

    /**
     * Set by onCleared and read by the video step. clearCache calls onCleared first, so the path
     * is current when the folder is deleted.
     */
    private String cachePath;

    /**
     * 获取清除缓存信息
     */
    public String onCleared() {
        List<String> cacheList = ApplicationBase.getAfterBean().getClear_cache_list();
        // Returns an empty string when the list is null or names neither video key.
        if (cacheList != null && (cacheList.contains("video") || cacheList.contains("video_no_log"))) {
            cachePath = AppStorage.getInstance().getDatedIconDir();
            // The two folder sizes are added before formatting, giving one combined figure.
            return FileUtil.formatFileSize(FileUtil.getFolderSize(new File(cachePath)) + FileUtil.getFolderSize(new File(AppStorage.dynamicDownloadPath)));
        }
        return "";
    }

    @SuppressLint("CheckResult")
    public void clearCache(final ClearCallback callback) {
        // clearLog is reset and written on the io thread, one run at a time, and its final text is
        // passed to the main thread once clearing is done.
        Observable.create((ObservableOnSubscribe<String>) e -> {
            synchronized (CacheManager.this) {
            clearLog = "";
            // Marks the start of the current step. Every case resets it when it ends, so each
            // logged duration covers only its own step; a video step taking 1200 ms does not
            // inflate the user_ext figure after it.
            long time = System.currentTimeMillis();
            int[] clearRet;
            // Measured before anything is deleted, so the log reports the size that was removed.
            String cacheSize = onCleared();
            List<String> cacheList = ApplicationBase.getAfterBean().getClear_cache_list();
            if (cacheList != null) {
                for (String key : cacheList) {
                    // Steps run in list order, and keys that match no case are skipped. The null
                    // check is required because switching on a null String throws
                    // NullPointerException.
                    if (key == null) {
                        continue;
                    }
                    switch (key) {
                        case "video":
                        // Each _no_log key runs the same step as its plain key but adds nothing to
                        // clearLog.
                        case "video_no_log":
                            if (StringUtils2.isEmpty(cacheSize)) {
                                cacheSize = "0M";
                            }
                            if (StringUtils2.isNotEmpty(cachePath)) {
                                AppStorage.getInstance().deleteDir(new File(cachePath));
                            }
                            AppStorage.getInstance().clearDynamicDownloads();
                            if ("video".equals(key)) {
                                long spendTime = System.currentTimeMillis() - time;
                                clearLog += " 清除视频：" + cacheSize + " 耗时：" + spendTime;
                            }
                            time = System.currentTimeMillis();
                            break;
                        case "user_ext":
                        case "user_ext_no_log":
                            // The two returned counts are logged as the total number and the
                            // number deleted.
                            clearRet = UserServerDataDao.getInstance().trimTo(100);
                            if ("user_ext".equals(key)) {
                                long spendTime = System.currentTimeMillis() - time;
                                clearLog += " 清除用户缓存总数：" + clearRet[0] + " 当前删除：" + clearRet[1] + " 耗时：" + spendTime;
                            }
                            time = System.currentTimeMillis();
                            break;
                        case "msg":
                        case "msg_no_log":
                            clearRet = RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).getNewNumsByType(100);
                            // A null result skips both the cleanup and the log line. The in-memory
                            // recent-message cache, the stored list key and the two refresh
                            // broadcasts are handled only when clearRet[1], the count logged as
                            // deleted, is above zero.
                            if (clearRet != null) {
                                if (clearRet[1] > 0) {
                                    RecentMsgManager.getInstance().clearCache();
                                    PreferenceManager2.getInstance().setString("common_KEY_MSF_LIST_USER", "");
                                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
                                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
                                }
                                if ("msg".equals(key)) {
                                    long spendTime = System.currentTimeMillis() - time;
                                    clearLog += " 清除消息列表缓存总数：" + clearRet[0] + " 当前删除：" + clearRet[1] + " 耗时：" + spendTime;
                                }
                            }
                            time = System.currentTimeMillis();
                            break;
                    }
                }
            }
            // The one-second pause happens on every run, so the success toast appears at least a
            // second after the clear starts, even when nothing was listed.
            Thread.sleep(1000);
            e.onNext(clearLog);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
            ToastUtils.show("清除缓存成功");
            if (callback != null) {
                callback.onCleared();
            }
            // The log is empty when only _no_log keys ran or nothing was listed; in that case no
            // report is sent.
            if (StringUtils2.isNotEmpty(value)) {//需要记录日志
                new ErrorReportAsyncTask(null, "清除缓存", value).executeTask();
            }
        }, throwable -> {
            // A failed step still closes the caller's progress dialog and refreshes the size.
            throwable.printStackTrace();
            if (callback != null) {
                callback.onCleared();
            }
        });
    }

    /**
     * Implemented by callers that need to know when clearing ends. It is called on both the
     * success path and the error path.
     */
    public interface ClearCallback {
        void onCleared();
    }


}
