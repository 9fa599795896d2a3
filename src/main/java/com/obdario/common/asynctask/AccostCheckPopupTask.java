package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.entity.AccostCheckPopupResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 搭讪检查弹窗: asks the server whether the accost check popup is to be shown.
 */
public class AccostCheckPopupTask extends BaseAsyncTask<String, Integer, AccostCheckPopupResult> {

    public AccostCheckPopupTask(AsyncTaskCallback<AccostCheckPopupResult> asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected AccostCheckPopupResult doInBackground(String... strings) throws JSONException {
        ApiResponse response = ApiRequests.getAccostCheckPopup();
        // A failed request, a non-200 status or an empty body returns null.
        if (response.success && response.statusCode == 200 && StringUtils2.isNotEmpty(response.body)) {
            return new GsonParser().parse(response.body, AccostCheckPopupResult.class);
        }
        return null;
    }
}
