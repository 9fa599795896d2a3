/*
 * Sends five caller-supplied values to the story certificate receive endpoint on a background
 * thread, and maps a successful reply to a BaseBean or otherwise returns null.
 */
package app.async.api;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class FiveParamRequestTask extends BaseAsyncTask<String, Integer, BaseBean> {

    private String firstValue,secondValue,thirdValue,fourthValue,fifthValue;

    public FiveParamRequestTask(String firstValue, String secondValue,String thirdValue,String fourthValue, String fifthValue, AsyncTaskCallback<BaseBean> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        // The values are passed in the order first, third, second, fourth, fifth, so the
        // constructor's second and third arguments trade places in the request.
        HttpClient.ApiResponse apiResponse = ApiRequests.storyCertReceive(firstValue, thirdValue, secondValue, fourthValue, fifthValue);
        String responseJson = null;
        if (apiResponse.success && apiResponse.code == 200)
            responseJson = apiResponse.data;

        // An unsuccessful call, a non-200 code or an empty body all give null. Otherwise the body
        // is parsed with the inherited jsonUtils.
        if (!StringUtils2.isEmpty(responseJson)) {
            return jsonUtils.fromJson(responseJson, BaseBean.class);
        }
        return null;
    }
}
