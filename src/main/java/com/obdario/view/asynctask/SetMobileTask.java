/*
 * Submits a mobile number with token, code, password and profile fields through
 * ApiRequests.setMobile in the background. On errno 0, it updates the current user's mobile in
 * ApplicationBase, preferring the server's value over the typed one.
 */
package com.obdario.view.asynctask;

import android.text.TextUtils;

import com.obdario.common.asynctask.AscAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.SetMobileBean;
import com.dorrerel.http.MyCrpty;

/**
 * 类描述：异步请求获取设置手机号接口
 */
public class SetMobileTask extends AscAsyncTask<String, Void, SetMobileBean> {

    private String token = "";
    private String mobile = "";
    private String code = "";
    private String password = "";
    private String nickname = "";
    private String sex = "";
    private String birthday = "";
    /**
     * Starts as "0" and keeps that value only when the eight-argument constructor is used, since
     * that constructor never assigns area.
     */
    private String area = "0";

    /**
     * Takes area before sex and birthday, a different order from SetMobileAltTask, matching the
     * order in which setMobile receives them.
     */
    public SetMobileTask(AscTaskCallback callback, String token, String mobile, String code, String password
            , String nickname, String area, String sex, String birthday) {
        super(callback);
        this.token = token;
        this.mobile = mobile;
        this.code = code;
        this.password = password;
        this.nickname = nickname;
        this.area = area;
        this.sex = sex;
        this.birthday = birthday;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected SetMobileBean doInBackground(String... params) {
        String json = null;
        // Execute arguments are ignored; all eight request values come from the fields.
        HttpClient.ApiResponse response = ApiRequests.setMobile(token, mobile, code, password, nickname, area, sex, birthday);
        if (response.success && response.code == 200) {
            json = response.body;
        }

        // A blank or missing body, caused by failure or a non-200 status, gives a null result with
        // no user update.
        if (StringUtil2.isBlank(json)) {
            return null;
        } else {
            SetMobileBean bean = GsonHolder.fromJson(json, SetMobileBean.class);
            if (bean != null && bean.getErrno() == 0) {
                if (!TextUtils.isEmpty(bean.getMobile())) {
                    ApplicationBase.getCurrentUserInfo().setMobile(bean.getMobile());
                } else {
                    if (!TextUtils.isEmpty(mobile)) {
                        // Reached only on errno 0 with no server mobile. The typed number is
                        // replaced by the output of MyCrpty.serverCrptyEncrypt, and that value is
                        // stored on the user.
                        mobile = MyCrpty.serverCrptyEncrypt(mobile, "ENCRYPT_KEY_PLACEHOLDER");
                        ApplicationBase.getCurrentUserInfo().setMobile(mobile);
                    }
                }
            }
            return bean;
        }
    }

    /**
     * Eight-argument form with no area, so the request then sends area as "0".
     */
    public SetMobileTask(AscTaskCallback callback, String token, String mobile, String code, String password
            , String nickname, String sex, String birthday) {
        super(callback);
        this.token = token;
        this.mobile = mobile;
        this.code = code;
        this.password = password;
        this.nickname = nickname;
        this.sex = sex;
        this.birthday = birthday;
    }

}
