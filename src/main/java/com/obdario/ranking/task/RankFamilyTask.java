/*
 * Fetches one page of the family ranking list in the background. For the first page, it also
 * stores the list data as JSON in the ranklist_<rankType> preference, which loadCachedRankList
 * reads back as RankFamilyUser items.
 */
package com.obdario.ranking.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.ranking.bean.RankFamilyUserListBean;

/**
 * @desc : 家族长排行榜界面异步任务类.
 */

public class RankFamilyTask extends BaseAsyncTask<String, Integer, RankFamilyUserListBean> {

    private String rankType;
    private String offset;
    private String limit;

    public RankFamilyTask(String rankType, String offset, String limit, AsyncTaskCallback<RankFamilyUserListBean> ascTaskCallback) {
        super(ascTaskCallback);
        this.rankType = rankType;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    protected RankFamilyUserListBean doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.getRankList(rankType, offset, limit);
        String resultGet = null;
        if (response.success && response.code == 200) {
            resultGet = response.data;
        }
        if (StringUtil2.isBlank(resultGet)) {
            return null;
        }
        try {
            RankFamilyUserListBean result = jsonParser.fromJson(resultGet, RankFamilyUserListBean.class);
            // A non-numeric offset makes parseInt throw, and the catch then returns null although
            // parsing succeeded. RankUserTask writes the same key, so the last first-page fetch
            // for a rankType wins.
            if (Integer.parseInt(offset) == 0) {
                PreferenceUtils.putString("ranklist_" + rankType, jsonParser.toJson(result.data));
            }
            return result;
        } catch (Exception e) {
        }
        return null;
    }
}
