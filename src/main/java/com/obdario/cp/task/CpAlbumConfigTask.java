/*
 * Loads one user's love-album page configuration in the background and parses it into
 * CpAlbumConfigResult. The result is null when the request fails or the body is empty. The result
 * then passes through CpBaseTask's onPostExecute, which also checks the shared error code.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpAlbumConfigResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 恋爱相册配置
 */
public class CpAlbumConfigTask extends CpBaseTask<Void, Integer, CpAlbumConfigResult> {

    private String userId;

    public CpAlbumConfigTask(AsyncTaskCallback<CpAlbumConfigResult> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected CpAlbumConfigResult doInBackground(Void... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpAlbumPage(userId);
        String responseBody = "";
        // An unsuccessful or non-200 response leaves the body empty, which skips parsing.
        if (response.success && response.code == 200) responseBody = response.body;
        CpAlbumConfigResult result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpAlbumConfigResult.class);
        }
        return result;
    }
}
