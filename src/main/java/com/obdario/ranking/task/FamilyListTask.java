/*
 * Fetches a ranking list in the background from getRankList using the first three execute
 * arguments, and returns the body parsed into a FamilyListbean, typed as BaseBean.
 */
package com.obdario.ranking.task;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.family.entity.FamilyListbean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

public class FamilyListTask extends CallbackAsyncTask<String, Integer, BaseBean> {

    public FamilyListTask(AscTaskCallback ascTaskCallback) {
        super(ascTaskCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        // execute must be given at least three strings, since params[0] to params[2] are read
        // without a length check.
        HttpClient.ApiResponse response = ApiRequests.getRankList(params[0], params[1], params[2]);
        String resultGet = null;
        // Only a successful 200 response counts; otherwise resultGet stays null and the task
        // returns null.
        if (response.success && response.code == 200) {
            resultGet = response.data;
        }
        if (StringUtil2.isBlank(resultGet)) {
            return null;
        }
        FamilyListbean result = jsonParser.fromJson(resultGet, FamilyListbean.class);

        return result;
    }
}
