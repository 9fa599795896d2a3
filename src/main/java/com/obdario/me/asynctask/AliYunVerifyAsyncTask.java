package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.obdario.me.model.result.AliYunVerifyResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * One step of the face real-name verification: action "init" asks for a certify id for the name,
 * id number and device meta info; "select" asks for the outcome of that certify id. A failed
 * request, an empty answer or a non-zero errno ends with doAfterAscTaskError.
 */
public class AliYunVerifyAsyncTask extends BaseAsyncTask<String, Integer, AliYunVerifyResult> {
    private final String action;
    private final String realName;
    private final String idNumber;
    private final String metaInfo;
    private final String certifyId;
    private final String from;

    public AliYunVerifyAsyncTask(AsyncTaskCallback<AliYunVerifyResult> callback, String action, String realName,
                                 String idNumber, String metaInfo, String certifyId, String from) {
        super(callback);
        this.action = action;
        this.realName = realName;
        this.idNumber = idNumber;
        this.metaInfo = metaInfo;
        this.certifyId = certifyId;
        this.from = from;
    }

    @Override
    protected AliYunVerifyResult doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.verifyAliyunRealName(action, realName, idNumber, metaInfo, certifyId, from);
        String body = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        AliYunVerifyResult result = gson.fromJson(body, AliYunVerifyResult.class);
        if (result != null && result.errno != 0) {
            error.setFromBean(result);
            return null;
        }
        return result;
    }
}
