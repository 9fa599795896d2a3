/*
 * Loads the car list for one user id in the background and parses it into a CarMineBean. Success,
 * status 200 and a non-empty body are checked together in one condition. The parse runs only when
 * all three hold, and any failed check returns null to the callback.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.view.model.bean.CarMineBean;

import org.json.JSONException;

public class CarMineAsyncTask extends BaseAsyncTask<java.lang.Void, Integer, CarMineBean> {

    /**
     * Passed unchanged to ApiRequests.getMycarList; the task does not check it for null or empty.
     */
    private String userId;

    public CarMineAsyncTask(AsyncTaskCallback<CarMineBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CarMineBean doInBackground(java.lang.Void... params) throws JSONException {


        ApiResponse response = ApiRequests.getMycarList(userId);

        String result = null;

        if (response.success && response.statusCode == 200 && StringUtils2.isNotEmpty(response.body)) {
            result = response.body;
            return JsonUtils.fromJson(result, CarMineBean.class);
        }
        return null;
    }
}
