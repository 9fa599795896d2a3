/*
 * Fetches the top-three ranking with no request arguments, saves the raw response text in
 * preferences and passes the parsed bean to the callback; failure or blank data yield null.
 */
package com.obdario.discover.task;

import androidx.annotation.NonNull;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

/**
 * TOP3排行榜异步请求
 */
public class RanklistTop3Task extends CallbackAsyncTask<String, Integer, RanklistTop3Bean> {
    public RanklistTop3Task(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected RanklistTop3Bean doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.getRanklistTop3();
        String json = response.success && response.code == 200 ? response.data : null;
        if (StringUtil2.isBlank(json)) {
            return null;
        }

        RanklistTop3Bean ranklistTop3Bean = gson.fromJson(json, RanklistTop3Bean.class);
        // Written only after parsing, so text that gson cannot parse never replaces the stored
        // ranking.
        PreferenceUtils.putString("ranklist_top3", json);

        return ranklistTop3Bean;
    }

    @Override
    protected void onPostExecute(@NonNull RanklistTop3Bean bean) {
        // A null result, from a failed request or blank data, is dropped and the callback is not
        // called.
        if (callback != null && bean != null) {
            callback.doAfterAscTask(bean);
        }
    }
}
