/*
 * Binds a mobile number to an account in the background through ApiRequests.bindMobile. On an
 * errno of 0, it writes a mobile value into the current user info held by ApplicationBase before
 * the bean returns through the AscTaskCallback.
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
 * 类描述：设置手机号接口
 */
public class SetMobileAltTask extends AscAsyncTask<String, Void, SetMobileBean> {

    private String token = "";
    private String mobile = "";
    private String code = "";
    private String password = "";
    private String nickname = "";
    private String sex = "";
    private String birthday = "";
    /**
     * Starts as "0", but the constructor always overwrites it, so a null argument ends up as null.
     */
    private String area = "0";

    /**
     * Takes sex, birthday, area in that order, which differs from SetMobileTask's nine-argument
     * constructor; they reach bindMobile in that same order.
     */
    public SetMobileAltTask(AscTaskCallback callback, String token, String mobile, String code, String password
            , String nickname, String sex, String birthday, String area) {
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
        HttpClient.ApiResponse response = ApiRequests.bindMobile(token, mobile, code, password, nickname, sex, birthday, area);
        if (response.success && response.code == 200) {
            json = response.body;
        }

        if (StringUtil2.isBlank(json)) {
            return null;
        } else {
            SetMobileBean bean = GsonHolder.fromJson(json, SetMobileBean.class);
            // A nonzero errno or a null bean leaves the stored user mobile unchanged, but the bean
            // is still returned.
            if (bean != null && bean.getErrno() == 0) {
                if (!TextUtils.isEmpty(bean.getMobile())) {
                    ApplicationBase.getCurrentUserInfo().setMobile(bean.getMobile());
                } else {
                    // When the server sends no mobile, the typed number is run through
                    // MyCrpty.serverCrptyEncrypt. The result replaces the mobile field and is
                    // stored on the user; an empty typed number stores nothing.
                    if (!TextUtils.isEmpty(mobile)) {
                        mobile = MyCrpty.serverCrptyEncrypt(mobile, "ENCRYPT_KEY_PLACEHOLDER");
                        ApplicationBase.getCurrentUserInfo().setMobile(mobile);
                    }
                }
            }
            return bean;
        }
    }

}
