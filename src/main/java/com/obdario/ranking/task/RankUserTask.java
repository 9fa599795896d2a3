/*
 * Fetches one page of the ordinary ranking list. A first page, at offset 0, is also saved as JSON
 * under ranklist_<rankType>, which loadCachedRankList parses as RankingUser items for list types
 * other than family_list.
 */
package com.obdario.ranking.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.ranking.bean.RankUserListBean;

/**
 * @desc : 普通排行榜界面异步任务类.
 */

public class RankUserTask extends BaseAsyncTask<String, Integer, RankUserListBean> {

    private String rankType;
    private String offset;
    private String limit;

    public RankUserTask(String rankType, String offset, String limit, AsyncTaskCallback<RankUserListBean> ascTaskCallback) {
        super(ascTaskCallback);
        this.rankType = rankType;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    protected RankUserListBean doInBackground(String... params) {
        // Only the constructor fields build the query; execute's params are not read.
        HttpClient.ApiResponse response = ApiRequests.getRankList(rankType, offset, limit);
        String resultGet = null;
        if (response.success && response.code == 200) {
            resultGet = response.data;
        }
        if (StringUtil2.isBlank(resultGet)) {
            return null;
        }
        try {
            RankUserListBean result = jsonParser.fromJson(resultGet, RankUserListBean.class);
            // parseInt throws on a non-numeric offset, e.g. "", and the catch then returns null
            // even though the page was parsed. RankFamilyTask writes the same key.
            if (Integer.parseInt(offset) == 0) {
                PreferenceUtils.putString("ranklist_" + rankType, jsonParser.toJson(result.data));
            }
            return result;
        } catch (Exception e) {
        }
        return null;
    }
}
