/*
 * Checks a mobile login in the background. It signs the mobile number, sends it with the password,
 * and parses the reply into CheckMobileBean. On some error codes it stores the mobile in
 * preferences as the login name. The mobile comes from the constructor or, when that is empty,
 * from the first execute argument. An empty mobile, a failed or non-200 request, or a blank body
 * all give null.
 */
package com.obdario.view.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.common.callback.AscTaskCallback;
import com.dorrerel.http.MyCrpty;

import java.io.Serializable;

public class CheckLoginAsyncTask extends CallbackAsyncTask<String, Integer, CheckLoginAsyncTask.CheckMobileBean> {

    private String mobile;

    private String password;

    public CheckLoginAsyncTask(AscTaskCallback callback, String mobile, String password) {
        super(callback);
        this.mobile = mobile;
        this.password = password;
    }

    /**
     * The older login screen's form: the mobile comes as the first execute parameter, and the
     * device's serial is sent beside it as the current login sends it.
     */
    public CheckLoginAsyncTask(AscTaskCallback callback) {
        // The serial number fills the password slot, and the null mobile makes doInBackground take
        // the mobile from params[0].
        this(callback, null, com.obdario.control.device.PhoneInfo.getSerialNumber());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CheckMobileBean doInBackground(String... params) {
        // A constructor mobile wins over params, which are read only when it is empty.
        if (TextUtils.isEmpty(mobile) && params != null && params.length > 0) {
            mobile = params[0];
        }
        if (TextUtils.isEmpty(mobile)) {
            return null;
        }
        // The sign is the MD5 of the mobile's MD5 followed by a fixed suffix, so for a given
        // mobile it is always the same.
        java.lang.String sign = MyCrpty.MD5(MyCrpty.MD5(mobile) + "YOUR_SIGN_SALT");
        ApiResponse response = ApiRequests.checkLogin(mobile ,sign,StringUtil2.nullToEmpty(password));
        java.lang.String jsonStr = null;
        if (response.success && response.statusCode == 200) {
            jsonStr = response.body;
        }
        if (StringUtil2.isBlank(jsonStr)) {
            return null;
        }
        CheckMobileBean checkMobileBean = GsonHolder.fromJson(jsonStr, CheckMobileBean.class);

        // Codes 0, 101 and 103 each save the mobile as the login name. Any other code, or a null
        // bean, leaves the stored name as it was.
        if (checkMobileBean != null && (checkMobileBean.getErrno() == 0 || checkMobileBean.getErrno() == 101 || checkMobileBean.getErrno() == 103)) {
            PreferenceManager2.getInstance().setString("common_key_login_username", StringUtil2.nullToEmpty(mobile));
        }

        return  checkMobileBean;
    }


    /**
     * Reply body for the login check, adding a popup dialog description and a
     * show_retrieve_account string to the BaseBean fields.
     */
    public static class CheckMobileBean extends BaseBean implements Serializable {
        private String  show_retrieve_account;
        private DialogButton popup;
        public DialogButton getPopup() {
            return popup;
        }
        public String getShow_retrieve_account() {
            return show_retrieve_account;
        }
        public void setPopup(DialogButton popup) {
            this.popup = popup;
        }
        public void setShow_retrieve_account(String show_retrieve_account) {
            this.show_retrieve_account = show_retrieve_account;
        }
    }
}
