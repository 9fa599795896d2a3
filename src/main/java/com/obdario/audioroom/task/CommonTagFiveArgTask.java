/*
 * Calls ApiRequests.updateAudioRoomMic with a room, a user, a tag type, a tag value and an extra
 * value. It parses the reply into a CommonTagBean, or returns null on a failed, non-200 or empty
 * response.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagFiveArgTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String tagValue;
    private String tagType;
    private String roomId;
    private String extraValue;

    /**
     * The argument order is room, user, type, value, extra, callback, and the request takes the
     * same order. Swapping tagType and tagValue at a call site sends them in the wrong slots.
     */
    public CommonTagFiveArgTask(String roomId, String userId, String tagType, String tagValue,
                                String extraValue, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
        this.tagType = tagType;
        this.tagValue = tagValue;
        this.extraValue = extraValue;
    }


    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse  resp = ApiRequests.updateAudioRoomMic(roomId, userId, tagType, tagValue, extraValue);
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, CommonTagBean.class);
    }
}
