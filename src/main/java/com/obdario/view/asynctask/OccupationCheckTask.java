/*
 * Runs the setJobConf request on a background thread, parses the reply into an OccupationCheckBean
 * and, when parsing yields a bean, stores the raw JSON in PreferenceManager2 under a key built
 * from a fixed prefix and the current user id before returning the bean.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.OccupationCheckBean;

import org.json.JSONException;

public class OccupationCheckTask extends BaseAsyncTask<Void, Integer, OccupationCheckBean> {

    public OccupationCheckTask(AsyncTaskCallback<OccupationCheckBean> callback) {
        super(callback);
    }

    @Override
    protected OccupationCheckBean doInBackground(Void... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse apiResponse = ApiRequests.setJobConf();
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtils2.isNotEmpty(result)){
            OccupationCheckBean data = jsonParser.parse(result, OccupationCheckBean.class);
            // The write happens only after a non-null parse, so a body the parser rejects is never
            // stored; the user id is read at this moment, not when the task was created.
            if (data != null){
                // cache the raw response per user
                PreferenceManager2.getInstance().putString("common_KEY_OCCUPATION_CHECK_DATA" + AppSession.getInstance().getUserId(),result);
            }
            return data;
        }
        return null;
    }
}
