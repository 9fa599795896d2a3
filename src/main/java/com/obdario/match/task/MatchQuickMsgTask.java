/*
 * Fetches the quick-message list and parses it into MatchQuickMsgListData. The two constructors
 * fill different request fields: one sets type and scene, the other sets only userId.
 * doInBackground always sends all three to getQuickMessage, so the fields a constructor does not
 * set are sent as null. The result is null when the request fails, the status is not 200, or the
 * body is empty.
 */
package com.obdario.match.task;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 快速聊天
 *
 */
public class MatchQuickMsgTask extends BaseAsyncTask<String, Integer, MatchQuickMsgListData> {
    private String type;
    private String scene;
    /**高质量*/
    public static String highQualityType="high_quality";
    /**房间内*/
    public static String roomType="room";

    private String userId;

    /**
     * userId stays null for tasks built this way.
     */
    public MatchQuickMsgTask(AsyncTaskCallback<MatchQuickMsgListData> mCallback, String type, String scene) {
        super(mCallback);
        this.scene = scene;
        this.type = type;
    }

    /**
     * type and scene stay null for tasks built this way.
     */
    public MatchQuickMsgTask(AsyncTaskCallback<MatchQuickMsgListData> mCallback, String userId) {
        super(mCallback);
        this.userId = userId;
    }


    @Override
    protected MatchQuickMsgListData doInBackground(String[] strings) throws JSONException {
        String result = null;
        // The execute arguments are not used; all request parameters come from the constructor
        // fields.
        HttpClient.ApiResponse response = ApiRequests.getQuickMessage(type, scene,userId);
        if (response.success && response.code == 200) {
            result = response.body;
        }
        Logger.debugTagged(tag, "result:" + result);
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return gson.fromJson(result, MatchQuickMsgListData.class);
    }


}
