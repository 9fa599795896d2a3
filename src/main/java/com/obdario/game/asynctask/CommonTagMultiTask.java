/*
 * Sends five stored strings, in constructor order, to ApiRequests.buyGameProps and maps a
 * successful reply to a CommonTagBean. The fields are forwarded by position, so swapping two
 * constructor arguments changes which request parameter each value fills.
 */
package com.obdario.game.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class CommonTagMultiTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private String fourthValue;
    private String fifthValue;

    public CommonTagMultiTask(AsyncTaskCallback<CommonTagBean> callback, String firstValue, String secondValue, String thirdValue, String fourthValue, String fifthValue) {
        super(callback);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
    }


    @Override
    protected CommonTagBean runInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.buyGameProps(firstValue, secondValue, thirdValue, fourthValue, fifthValue);
        // Kept empty when the call failed or the code was anything but 200. Only a non-empty body
        // reaches JsonUtils.fromJson; otherwise the method returns null.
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
