/*
 * Reads a family's join configuration from the server and parses it with gson into the nested
 * GetFamilyJoinConfBean. That bean's data object holds the join rule fields as strings. The
 * request runs off the main thread, and the CallbackAsyncTask base hands the result to the
 * AscTaskCallback. Failed requests, non-200 codes, blank bodies and malformed JSON all return
 * null.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.JsonSyntaxException;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.HttpClient;
import com.obdario.common.callback.AscTaskCallback;

import java.io.Serializable;

public class GetFamilyJoinConfAsyncTask extends CallbackAsyncTask<String, Integer, GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean> {

    public GetFamilyJoinConfAsyncTask(AscTaskCallback cb) {
        super(cb);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected GetFamilyJoinConfBean doInBackground(String... params) {
        // params[0] is the only value sent, so execute must be called with at least one param or
        // the array access throws.
        HttpClient.ApiResponse response = com.obdario.network.api.ApiRequests.getFamilyJoinConf(params[0]);
        String resultStr = (response.success && response.code == 200) ? response.body : null;
        if (StringUtil2.isBlank(resultStr)) {
            return null;
        }
        try {
            // Only JsonSyntaxException is caught, and it turns into a null result for the
            // callback.
            return gson.fromJson(resultStr, GetFamilyJoinConfBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Response wrapper holding the BaseBean fields plus a data object, which gson leaves null when
     * the JSON has no data key.
     */
    public static class GetFamilyJoinConfBean extends BaseBean{

        private GetFamilyJoinConfDataBean data;

        public GetFamilyJoinConfDataBean getData() {
            return data;
        }

        public void setData(GetFamilyJoinConfDataBean data) {
            this.data = data;
        }

        /**
         * Implements Serializable and keeps all six join settings as strings, exactly as read from
         * the JSON.
         */
        public static class GetFamilyJoinConfDataBean implements Serializable {

            private String charm_level;
            private String status;
            private String tuhao_level;
            /**
             * Unlike charm_level, status and tuhao_level, which stay null when absent, these three
             * keep an empty string when the JSON omits them. gson builds the object through the
             * no-arg constructor, so the field initializers run; an explicit JSON null still
             * overwrites them with null.
             */
            private String no_check = "";
            private String custom = "";
            private String allow = "";

            public String getAllow() {
                return allow;
            }

            public String getCharm_level() {
                return charm_level;
            }

            public String getCustom() {
                return custom;
            }

            public String getNo_check() {
                return no_check;
            }

            public String getStatus() {
                return status;
            }

            public String getTuhao_level() {
                return tuhao_level;
            }

            public void setAllow(String allow) {
                this.allow = allow;
            }

            public void setCharm_level(String charm_level) {
                this.charm_level = charm_level;
            }

            public void setCustom(String custom) {
                this.custom = custom;
            }

            public void setNo_check(String no_check) {
                this.no_check = no_check;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTuhao_level(String tuhao_level) {
                this.tuhao_level = tuhao_level;
            }
        }
    }
}
