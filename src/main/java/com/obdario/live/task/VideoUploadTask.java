/*
 * Uploads a file, then either hands the result to a LiveScreenShareFragment or, for any other
 * callback, publishes a short-video dynamic itself. doInBackground turns a failed request, blank
 * reply or non-zero errno into an empty string and keeps the HTTP status. On success onPostExecute
 * starts PublishDynamicTask with the returned url. On failure it shows a toast, deletes the stored
 * blog and upload task for dynamicId, and broadcasts sendVideoBlogSuccess. A static counter tracks
 * tasks between the two steps.
 */
package com.obdario.live.task;

import android.content.Intent;
import android.widget.Toast;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.asynctask.PublishDynamicTask;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.dynamic.cache.BlogCache;
import com.obdario.dynamic.cache.TaskUploadCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Function: 上传视频文件
 */
public class VideoUploadTask extends AsyncTask<String, Integer, String> {

    private DataCallback callback = null;
    private int callbackType = 0;

    private int ownerId;
    private int ownerAge;
    private BlogCache dynamicDao;
    private TaskUploadCache draftDao;
    private String videoPath;
    private String dynamicId;
    private String coverPath;
    private int statusCode;
    /**
     * Counts uploads from the start of doInBackground to the end of onPostExecute. Both changes
     * lock on VideoUploadTask.class so that tasks on different threads do not lose updates.
     */
    public static int uploadingCount = 0;

    public VideoUploadTask(DataCallback callback, int callbackType) {
        this.callback = callback;
        this.callbackType = callbackType;
        // ownerId and ownerAge hold the screen width and height, which are later passed to
        // PublishDynamicTask as strings.
        ownerId = DeviceUiUtils.getScreenWidth();
        ownerAge = DeviceUiUtils.getScreenHeight();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        synchronized (VideoUploadTask.class) {
            uploadingCount++;
        }
        HttpClient.ApiResponse response = ApiRequests.uploadFile(params[0]);
        String resultStr = null;
        // Kept even when the request fails, so onPostExecute can single out status 413, the HTTP
        // payload-too-large code.
        statusCode = response.statusCode;
        if (response.success && response.statusCode == 200) {
            resultStr = response.body;
        }
        if (StringUtil2.isBlank(resultStr)) {
            return "";
        } else {
            JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
            if (jsonObject != null) {
                String error = jsonObject.optString("errno");
                // An errno that is present and not "0" is treated like a failed request, while a
                // reply with no errno passes through.
                if (StringUtil2.isNotBlank(error) && !("0".equals(error))) {
                    return "";
                }
            }
            return resultStr;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", result);
        // LiveScreenShareFragment gets the raw result and handles success and failure itself. The
        // rest of this method runs only for other callbacks, including null.
        if (callback != null && (callback instanceof LiveScreenShareFragment)) {
            callback.onDataLoaded(callbackType, map);
        } else {
            String resultStr = (String) map.get("resultStr");
            if (StringUtil2.isNotBlank(resultStr)) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
                // A non-blank result that does not parse as a JSON object triggers neither
                // publishing nor cleanup.
                if (jsonObject != null) {
                    String errorStr = jsonObject.optString("errno");
                    String content = jsonObject.optString("content");
                    // Only an errno of exactly "0" publishes. A reply without errno reaches here
                    // as non-blank, reads as "" from optString and takes the failure branch, which
                    // toasts its content field (empty if absent).
                    if (errorStr.equals("0")) {
                        String url = jsonObject.optString("url");
                        new PublishDynamicTask(null, 0, ""+ownerId, ""+ownerAge, url, videoPath, coverPath, 0, "", "svideo","",""+dynamicId).execute();
                    } else {
                        Toast.makeText(ApplicationBase.instance, content, Toast.LENGTH_SHORT).show();
                        dynamicDao.deleteBlog(dynamicId);
                        draftDao.deleteTask(dynamicId);
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.sendVideoBlogSuccess).putExtra("dynamicType", dynamicId));
                    }
                }
            } else {
                AppLogs.e("DevLog","serverStatusCode=="+statusCode);
                // 413 gets the video-too-large message, and every other empty result gets the
                // generic retry message.
                if (statusCode == 413){
                    Toast.makeText(ApplicationBase.instance, "上传动态失败，视频过大，请重新选择视频上传", Toast.LENGTH_SHORT).show();
                }else {Toast.makeText(ApplicationBase.instance, "上传动态失败，请重新上传", Toast.LENGTH_SHORT).show();}
                dynamicDao.deleteBlog(dynamicId);
                draftDao.deleteTask(dynamicId);
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.sendVideoBlogSuccess).putExtra("dynamicType", dynamicId));
            }
        }
        // Decremented last so the counter covers the whole publish or cleanup step.
        synchronized (VideoUploadTask.class) {
            uploadingCount--;
        }
    }

}
