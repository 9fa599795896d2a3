/*
 * Fetches one car's details by id, parses them into a CarInfoResult and clears a shared running
 * flag just before the callback is notified.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.result.CarInfoResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 获取汽车信息
 *
 */
public class CarInfoTask extends TagBeanAsyncTask<Void, Integer, CarInfoResult> {
    private String carId;
    /**
     * Static and volatile, so one value is shared by every instance and visible across threads;
     * this class only ever sets it to false.
     */
    public static volatile boolean running = false;

    public CarInfoTask(String carId, AsyncTaskCallback<CarInfoResult> callback) {
        super(callback);
        this.carId = carId;
    }

    @Override
    protected CarInfoResult doInBackground(Void... params) throws JSONException {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.getCarInfo(carId);
        // A failed call or non-200 status becomes null and ends the task with a null result.
        String dataStr = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isEmpty(dataStr))
            return null;
        CarInfoResult result = jsonUtil.parse(dataStr,
                CarInfoResult.class);
        return result;
    }

    @Override
    protected void onPostExecute(CarInfoResult carInfoResult) {
        // Cleared before super.onPostExecute, so the flag already reads false while the callback
        // runs.
        running = false;
        super.onPostExecute(carInfoResult);
    }
}
