/*
 * Runs a real-name verification request in the background and turns a successful body into an
 * IdentificationResult. The constructor captures the identity, phone and SMS fields.
 * doInBackground adds the device serial, sends everything through ApiRequests.verifyRealName and
 * parses the reply with the inherited parser.
 */
package com.obdario.login.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.control.device.PhoneInfo;
import com.obdario.login.data.bean.IdentificationResult;

import org.json.JSONException;

/**
 * 实名认证异步任务
 */
public class IdentificationTask extends TagBeanAsyncTask<Void, Integer, IdentificationResult> {
    private String trueName;
    private String idNumber;
    private String extraInfo;
    private String smsCode;
    private String mobile;
    private String action;

    public IdentificationTask(String action, String mobile, String smsCode, String trueName, String idNumber, String extraInfo, AsyncTaskCallback<IdentificationResult> callback) {
        super(callback);
        this.action = action;
        this.trueName = trueName;
        this.idNumber = idNumber;
        this.extraInfo = extraInfo;
        this.mobile = mobile;
        this.smsCode = smsCode;
    }

    @Override
    protected IdentificationResult doInBackground(Void... params) throws JSONException {
        String serialNumber = PhoneInfo.getSerialNumber();

        com.obdario.network.api.HttpClient.ApiResponse resp = com.obdario.network.api.ApiRequests.verifyRealName(
                action, trueName, idNumber, mobile, smsCode, extraInfo, serialNumber
        );
        // A failed call or a non-200 status leaves responseData null, so the task returns null.
        final String responseData = (resp.success && resp.statusCode == 200) ? resp.body : null;

        IdentificationResult result = null;
        if (StringUtils2.isNotEmpty(responseData)) {
            result = parser.parse(responseData, IdentificationResult.class);
            if (result != null) {
                // Copies the submitted action, ID number and name onto the result, so the callback
                // sees the request's values next to the server's fields.
                result.setAction(action);
                result.setIdnumber(idNumber);
                result.setTruename(trueName);
                // When errno is non-zero and the inherited netResult exists, the parsed result is
                // also stored there.
                if (result.getErrno() != 0 && netResult != null) {
                    netResult.setData(result);
                }
            }
        }
        return result;
    }
}
