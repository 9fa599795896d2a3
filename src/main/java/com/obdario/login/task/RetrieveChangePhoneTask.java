/*
 * Changes the account's bound phone number in the background. It sends the token, the current
 * phone with its code and the new phone with its code to ApiRequests.changeMobile, together with
 * device identifiers, and parses a 200 reply into a RetrieveChangePhoneResult.
 */
package com.obdario.login.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.control.device.PhoneInfo;
import com.obdario.login.data.bean.RetrieveChangePhoneResult;

import org.json.JSONException;

public class RetrieveChangePhoneTask extends TagBeanAsyncTask<Void, Integer, RetrieveChangePhoneResult> {
    private String token;
    private String phone;
    private String code;
    private String newPhone;
    private String newCode;

    public RetrieveChangePhoneTask(String token, String phone, String code, String newPhone, String newCode, AsyncTaskCallback<RetrieveChangePhoneResult> callback) {
        super(callback);
        this.token = token;
        this.phone = phone;
        this.code = code;
        this.newPhone = newPhone;
        this.newCode = newCode;
    }

    @Override
    protected RetrieveChangePhoneResult doInBackground(Void... params) throws JSONException {

        // Arguments are positional: serial number, device id, MAC address and SIM serial come
        // first, then the five constructor values in constructor order. Reordering either group
        // sends values to the wrong request fields.
        com.obdario.network.api.HttpClient.ApiResponse resp = com.obdario.network.api.ApiRequests.changeMobile(
                PhoneInfo.getSerialNumber(),
                PhoneInfo.getDeviceId(),
                com.obdario.network.api.NetworkUtils.getMacAddress(),
                PhoneInfo.getSimSerial(),
                token, phone, code, newPhone, newCode
        );

        // A failed call or a non-200 status leaves this null, so the task returns null.
        final String responseData = (resp.success && resp.statusCode == 200) ? resp.body : null;

        RetrieveChangePhoneResult result = null;
        if (StringUtils2.isNotEmpty(responseData)) {
            result = parser.parse(responseData, RetrieveChangePhoneResult.class);
        }

        return result;
    }
}
