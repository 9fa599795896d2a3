/*
 * Fetches one page of the audio-room ranking. When the page is the first one, it also caches the
 * room list for RankingPresenterImpl.loadCachedRankList. Offset and limit arrive as strings and
 * are sent to getAudioRoomRankList unchanged.
 */
package com.obdario.ranking.task;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.ranking.bean.RankAudioRoomResult;

import org.json.JSONException;

/**
 * 语音房间排行榜
 */

public class RankAudioRoomTask extends TagBeanAsyncTask<Void, Integer, RankAudioRoomResult> {
    private String rankType;
    private String offset;
    private String limit;

    public RankAudioRoomTask(String rankType, String offset, String limit, AsyncTaskCallback<RankAudioRoomResult> ascTaskCallback) {
        super(ascTaskCallback);
        this.rankType = rankType;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    protected RankAudioRoomResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomRankList(rankType, offset, limit);
        String resultGet = "";
        if (response.success && response.code == 200) {
            resultGet = response.data;
        }
        if (StringUtils2.isNotEmpty(resultGet)) {
            RankAudioRoomResult result = beanJsonHelper.parse(resultGet, RankAudioRoomResult.class);
            if (result != null && result.getData() != null) {
                // Only offset 0 refreshes the cache, so later pages never overwrite it. The key
                // depends only on rankType, so each first-page fetch replaces the stored list for
                // that type.
                if (StringUtil2.parseIntOrZero(offset) == 0) {
                    AppCacheDao.getInstance().saveJson("KEY_RANK_AUDIO_ROOM_" + rankType, beanJsonHelper.toJsonString(result.getData().getList()));
                }
            }

            // The parsed result is returned even when its data is null; the presenter checks for
            // that before showing it.
            return result;
        } else {
            return null;
        }
    }
}
