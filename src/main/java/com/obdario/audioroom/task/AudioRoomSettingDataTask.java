/*
 * Saves audio room settings in three stages. If a cover is given, it first uploads the local cover
 * image and swaps in the returned URL. It then sends the room fields plus two optional map entries
 * and parses the reply. If the reply carries a dialog popup, it shows that popup over the top
 * activity on the main thread. Each constructor fills a different subset of fields, and unset ones
 * stay null and are sent as null. A static isFetching flag is cleared in onPostExecute.
 */
package com.obdario.audioroom.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.audioroom.model.result.AudioRoomSettingDataResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.control.tools.DialogButtonHandler;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class AudioRoomSettingDataTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * Shared by all instances and cleared only in onPostExecute; nothing in this class sets it to
     * true.
     */
    public static boolean isFetching = false;

    private String userId;
    private String roomId;
    /**
     * Holds a local file path on input; after a successful upload, doInBackground overwrites it
     * with the uploaded URL, which is what gets sent.
     */
    private String coverUrl;
    private String title;
    private String notice;
    private String lockType;
    private String lockValue;
    /**
     * Optional extras; only the auction_time and compere_mic keys are read, and any other keys are
     * ignored.
     */
    private HashMap<String, String> params;


    public AudioRoomSettingDataTask(AsyncTaskCallback<CommonTagBean> callback, String roomId, String userId, String coverUrl, String title) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
        this.coverUrl = coverUrl;
        this.title = title;
    }

    public AudioRoomSettingDataTask(AsyncTaskCallback<CommonTagBean> callback, String roomId, String userId, String coverUrl, String title, String notice) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
        this.coverUrl = coverUrl;
        this.title = title;
        this.notice = notice;
    }

    /**
     * Lock-only update: every field other than roomId and lockType stays null.
     */
    public AudioRoomSettingDataTask(AsyncTaskCallback<CommonTagBean> callback,  String roomId, String lockType) {
        super(callback);
        this.roomId = roomId;
        this.lockType = lockType;
    }

    /**
     * Only roomId and params are set, so the other named request fields go out as null.
     */
    public AudioRoomSettingDataTask(AsyncTaskCallback<CommonTagBean> callback, String roomId, HashMap<String, String> params) {
        super(callback);
        this.roomId = roomId;
        this.params = params;
    }

    public AudioRoomSettingDataTask(AsyncTaskCallback<CommonTagBean> callback, String roomId,  String userId, String coverUrl, String title, String notice, String lockType, String lockValue) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
        this.coverUrl = coverUrl;
        this.title = title;
        this.notice = notice;
        this.lockType = lockType;
        this.lockValue = lockValue;
    }

    /**
     * Uploads a local image through AliOssHelper under an object key built with the audioroom
     * prefix and returns its URL. It returns null for an empty path or when the upload yields no
     * URL, and the caller treats null as a failure.
     */
    private String uploadFiles(String file) {
        if (StringUtils2.isEmpty(file)) {
            return null;
        }

        String path = AliOssHelper.getInstance().buildObjectKey("audioroom", file);
        String url = AliOssHelper.getInstance().uploadImage("type_audioroom" ,path, file);
        if (StringUtils2.isEmpty(url)) {
            return null;
        }
        return url;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        // If the upload yields no URL, the task returns null and nothing is sent.
        if (StringUtils2.isNotEmpty(coverUrl)) {
            String cover = uploadFiles(coverUrl);
            if (StringUtils2.isEmpty(cover)) {
                return null;
            }
            coverUrl = cover;
        }

        // Both default to empty strings when params is empty or lacks the key; a key that is
        // present but maps to null passes null instead.
        String auctionTime = "";
        String compereMic = "";
        if (CollectionUtils.isNotEmpty(this.params)) {
            auctionTime = this.params.containsKey("auction_time") ? this.params.get("auction_time") : "";
            compereMic = this.params.containsKey("compere_mic") ? this.params.get("compere_mic") : "";
        }

        HttpClient.ApiResponse resp = ApiRequests.audioRoomSetting(roomId, userId, coverUrl, title, notice, lockType, lockValue, auctionTime, compereMic);
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // AudioRoomSettingDataResult has to be a CommonTagBean subtype, because it is returned as
        // this task's result type.
        AudioRoomSettingDataResult dataResult = jsonParser.fromJson(result, AudioRoomSettingDataResult.class);
        if (dataResult != null && dataResult.getDialog_popup() != null) {
            // The popup is shown on the main thread, over the top activity.
            new Handler(Looper.getMainLooper()).post(() -> {
                // The top activity is looked up when the posted block runs, not when the response
                // arrives; a null reference or a null activity skips the dialog.
                Activity activity = ActivityStack.getInstance().getTopActivityRef() == null ? null : ActivityStack.getInstance().getTopActivityRef().get();
                if (activity != null) {
                    new DialogButtonHandler().handleDialogButton(activity, 0, "", dataResult.getDialog_popup());
                }
            });
        }

        // The parsed result is returned whether or not a popup was posted.
        return dataResult;
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        super.onPostExecute(commonTagBean);
        isFetching = false;
    }
}
