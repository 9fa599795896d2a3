/*
 * Sends a cover image path for one user through publishCpCoverImg in the background and parses the
 * reply into CpHomeCoverUploadResult. The path goes straight into the request; this class does no
 * upload of its own. A failed request gives null.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpHomeCoverUploadResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 首页封面上传
 */
public class CpHomeCoverUploadTask extends CpBaseTask<String, String, CpHomeCoverUploadResult> {

    private String userId;

    /**
     * The path is forwarded as given, with no blank check here.
     */
    private String coverPath;

    public CpHomeCoverUploadTask(AsyncTaskCallback<CpHomeCoverUploadResult> asyncTaskCallback, String userId, String coverPath) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.coverPath = coverPath;
    }

    @Override
    protected CpHomeCoverUploadResult doInBackground(String... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.publishCpCoverImg(userId, coverPath);
        String responseBody = "";
        // Only a successful response with status 200 keeps its body. Otherwise the result stays
        // null.
        if (response.success && response.code == 200) responseBody = response.body;
        CpHomeCoverUploadResult result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpHomeCoverUploadResult.class);
        }
        return result;
    }
}
