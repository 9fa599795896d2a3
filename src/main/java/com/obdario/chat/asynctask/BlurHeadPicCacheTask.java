/*
 * Blurs a head picture off the main thread, saves it as an image file and records the file path in
 * preferences under a key built from the user id, the suffix and the chat background id, then
 * hands the blurred bitmap to the chat screen. pendingKey is shared by all instances: it is set
 * when background work starts and cleared after the result is posted, so other code can see which
 * key is being written.
 */
package com.obdario.chat.asynctask;

import android.graphics.Bitmap;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.VoiceCacheManager;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成模糊头像并写入缓存的异步任务
 */
public class BlurHeadPicCacheTask extends AsyncTask<Bitmap, Integer, Bitmap> {


    /**
     * Held weakly so a pending task does not keep the callback, an activity, alive.
     */
    private WeakReference<DataCallback> activityRef;

    /**
     * Static, so only one pending key is visible at a time; a second task started before the first
     * finishes overwrites it, and whichever finishes first clears it.
     */
    public static String pendingKey = "";
    private String userId;
    private String suffix;

    /**
     * @param callback      回调
     * @param userId        用户id
     * @param suffix        缓存 key 的后缀
     */
    public BlurHeadPicCacheTask(DataCallback callback, String userId, String suffix) {
        activityRef = new WeakReference<>(callback);
        this.userId = userId;
        this.suffix = suffix;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        //写入缓存的模糊头像 key
        pendingKey = userId + suffix;

        // The background id selects the blur and is also part of both the file name and the
        // preference key.
        int backgroundId = VoiceCacheManager.getInstance().getChatBackgroundId();
        Bitmap bitmap = BitmapUtils.fastBlur(ApplicationBase.instance, bitmaps[0], backgroundId);
        String fileName;
        // For background id 6 the file name and key leave the id out; with user "42" and suffix
        // "a", id 3 gives key "bluedUserHead_3_42_a" and id 6 gives "bluedUserHead_42_a". The
        // timestamp makes each file name new on every run.
        if (backgroundId == 6) {
            fileName = "fastbluedHeadpic" + System.currentTimeMillis();
        } else {
            fileName = "fastbluedHeadpic_" + backgroundId + System.currentTimeMillis();
        }
        BitmapUtils.saveBitmap(bitmap, AppStorage.imagesPath, fileName);
        if (backgroundId == 6) {
            AppLogs.e("hanxu","写入缓存模糊头像 key:" + "bluedUserHead_" + userId + "_" + suffix + " value:" + AppStorage.imagesPath + "/" + fileName + ".jpg");
            // The stored value is the images path plus the file name with ".jpg" appended.
            PreferenceUtils.putString("bluedUserHead_" + userId + "_" + suffix, AppStorage.imagesPath + "/" + fileName + ".jpg");
        } else {
            AppLogs.e("hanxu","写入缓存模糊头像 key:" + "bluedUserHead_" + backgroundId + "_" + userId + "_" + suffix + " value:" + AppStorage.imagesPath + "/" + fileName + ".jpg");
            PreferenceUtils.putString("bluedUserHead_" + backgroundId + "_" + userId + "_" + suffix, AppStorage.imagesPath + "/" + fileName + ".jpg");
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        Map<String, Object> map = new HashMap<>();
        if (activityRef != null) {
            DataCallback callback = activityRef.get();
            // Only a NewChatActivity receives the bitmap, under map key "bitmap" with code 1888;
            // any other callback gets nothing.
            if (callback != null && callback instanceof NewChatActivity) {
                map.put("bitmap",bitmap);
                callback.onDataLoaded(1888, map);
            }
        }
        // Cleared even when no callback was reached.
        pendingKey = "";
    }



}
