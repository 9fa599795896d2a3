/*
 * Fetches one page of a room's rank list with getRoomRanklist in the background and parses it into
 * a RankListResult with the inherited gson instance. A failed, non-200 or blank reply gives null.
 */
package com.obdario.remote;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chatroom.entity.bean.RankListResult;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 获取聊天室排行榜数据
 */
public class RankListTask extends BaseAsyncTask<String, Integer, RankListResult> {

    private String rankType;
    private int pageIndex;
    private int pageSize;
    private String roomId;

    /**
     * The constructor takes roomId first and rankType second, the same order used in the request.
     */
    public RankListTask(String roomId, String rankType, int pageIndex, int pageSize, AsyncTaskCallback<RankListResult> callback) {
        super(callback);
        this.rankType = rankType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.roomId = roomId;
    }

    @Override
    protected RankListResult doInBackground(String... roomIds) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getRoomRanklist(roomId, rankType, pageIndex, pageSize);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }

        // Unlike the empty checks in sibling tasks, a whitespace-only body also counts as blank
        // here.
        if (StringUtil2.isBlank(result)) {
            return null;
        }
        return gson.fromJson(result, RankListResult.class);
    }
}
