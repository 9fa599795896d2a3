/*
 * Loads a page of audio rooms through ApiRequests.getAudioRoomList on a background thread,
 * filtered by a keyword and sent with room id, user id and token. It parses the reply into a
 * LiveAudioRoomListResult. One constructor sets a page index and the other leaves it null. A
 * failed call, a non-200 status, or an empty body yields null.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.LiveAudioRoomListResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 获取深波直播间列表
 */
public class LiveAudioRoomListTask extends TagBeanAsyncTask<Void, Integer, LiveAudioRoomListResult> {

    private String userId;
    private String roomId;
    private String token;
    private String keyword;
    /**
     * Kept as a String and passed on unchanged; it stays null when the shorter constructor is
     * used.
     */
    private String pageIndex;

    /**
     * Leaves pageIndex null, so the request goes out with a null page index rather than a numeric
     * default.
     */
    public LiveAudioRoomListTask(String roomId, String userId, String token, String keyword, AsyncTaskCallback<LiveAudioRoomListResult> callback) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
        this.token = token;
        this.keyword = keyword;
    }


    /**
     * Same as the shorter form, but also sets pageIndex for paged loading.
     */
    public LiveAudioRoomListTask(String roomId, String userId, String token, String keyword, String pageIndex, AsyncTaskCallback<LiveAudioRoomListResult> callback) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
        this.token = token;
        this.keyword = keyword;
        this.pageIndex = pageIndex;
    }
    @Override
    protected LiveAudioRoomListResult doInBackground(Void... params) throws JSONException {
        String strResult = null;

        // All five fields go to the request in this order, with pageIndex possibly null.
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomList(roomId, userId, token, keyword, pageIndex);
        if(response.success && response.code == 200){
            strResult = response.content;
        }
        // Covers both a rejected response, where strResult is still null, and a 200 with an empty
        // body.
        if(StringUtils2.isEmpty2(strResult)){
            return null;
        }

        LiveAudioRoomListResult contentListResult = JsonParser.parse(strResult, LiveAudioRoomListResult.class);
        return contentListResult;
    }
}
