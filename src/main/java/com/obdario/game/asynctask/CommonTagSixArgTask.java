/*
 * Passes six stored strings, in the order given to the constructor, to ApiRequests.useGameProps
 * and converts a successful response body into a CommonTagBean. Nothing is sent at construction;
 * the request is made only in runInBackground. A failed call, a non-200 code and an empty body all
 * end in a null return.
 */
package com.obdario.game.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class CommonTagSixArgTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private String fourthValue;
    private String fifthValue;
    private String sixthValue;

    public CommonTagSixArgTask(AsyncTaskCallback<CommonTagBean> callback, String firstValue, String secondValue, String thirdValue, String fourthValue, String fifthValue, String sixthValue) {
        super(callback);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.sixthValue = sixthValue;
    }


    @Override
    protected CommonTagBean runInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.useGameProps(firstValue, secondValue, thirdValue, fourthValue, fifthValue, sixthValue);
        // Empty by default, so a rejected response, for example success set with code 403, falls
        // through to the null return below.
        String result = "";
        if (response.success && response.code == 200) {
            result = response.data;
        }
        CommonTagBean commonTagBean = null;
        if (StringUtils2.isNotEmpty(result)) {
            commonTagBean = JsonUtils.fromJson(result, CommonTagBean.class);
        }

        return commonTagBean;
    }
}
