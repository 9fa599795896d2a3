/*
 * Answers whether a log string is in a list loaded from the "common_KEY_LOG_LIST" preference. It
 * also copies the IM SDK log from the cache folder to a file named after the user and uploads it 3
 * seconds after the first call, only once per instance.
 */
package com.obdario.common.manager;

import android.os.Handler;
import android.os.Looper;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.asynctask.UploadErrorLogTask;
import com.obdario.control.init.ApplicationBase;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ImLogUploader {

    private static volatile ImLogUploader instance = null;

    public static ImLogUploader getInstance() {
        if (instance == null) {
            synchronized (ImLogUploader.class) {
                if (instance == null) {
                    instance = new ImLogUploader();
                }
            }
        }

        return instance;
    }

    /**
     * Filled from preferences only while it is empty, so later changes to the saved list are not
     * read again.
     */
    private List<String> cachedLogs = new ArrayList<>( );

    private boolean started = false;

    private ImLogUploader() {
    }

    /**
     * Returns false when the saved list is missing or empty, and also on any read or parse error.
     */
    public boolean hasLog(String log) {
        try {
            if (ListUtils.isEmpty(cachedLogs)) {
                String dataLog = PreferenceManager2.getInstance().getString("common_KEY_LOG_LIST", "");
                if (StringUtils2.isNotEmpty(dataLog)) {
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    // 解析
                    List<String> data = new GsonParser().parseType(dataLog, type);
                    if ((ListUtils.isNotEmpty(data))) {
                        cachedLogs.addAll(data);
                    }
                }
            }
            return cachedLogs.contains(log);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 延迟3秒上传IM日志
     */
    public void uploadImLogs( ) {
        // started is set before the delay, so later calls do nothing even if this attempt finds no
        // user or no log file.
        if (started) {
            return;
        }
        started = true;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            String userId = AppSession.getInstance().getUserId();
            if (StringUtils2.isEmpty(userId)) {
                return;
            }
            File dirFile = ApplicationBase.instance.getCacheDir();
            if (dirFile != null && dirFile.exists()) {
                /**
                 * 默认 log
                 */
                File sdkFile = new File(dirFile.getAbsolutePath() + "/nim/log/nim_sdk.log");
                if (sdkFile.exists()) {
                    // The copy is named after the user id; for example, user 42 gives
                    // 42_nim_upload.log in the cache folder. The upload runs only if the copy
                    // succeeds.
                    String filePath = dirFile.getAbsolutePath() + "/" + userId + "_nim_upload.log";
                    File file = new File(filePath);
                    if (FileUtil.copyFile(sdkFile, file)) {
                        new UploadErrorLogTask(null, filePath, "IM日志").execute();
                    }
                }
            }
        }, 3000);
    }

}
