/*
 * Loads a user's medal list, using the first execute argument as the identifier passed to
 * getUserMedalList. A code 200 reply with non-blank data is parsed by the inherited gson into
 * MedalListBean; anything else yields null. This task checks only response.code, not
 * response.success as the other tasks here do.
 */
package com.obdario.more.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.WeakCallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.more.entity.MedalEntity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.ArrayList;

public class GetMedalListUserAsyncTask extends WeakCallbackAsyncTask<String, Integer, GetMedalListUserAsyncTask.MedalListBean> {

    public GetMedalListUserAsyncTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected MedalListBean doInBackground(String... params) {
        String data = "";
        // params[0] must be supplied. Calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException on the background thread.
        ApiResponse response = ApiRequests.getUserMedalList(params[0]);
        if (response.code == 200) {
            if (!StringUtil2.isBlank(response.data)) {
                String jsonStr = response.data;
                if (!TextUtils.isEmpty(jsonStr)) {
                    data = jsonStr;
                    return gson.fromJson(data, MedalListBean.class);
                }
            }
        }
        return null;
    }

    /**
     * Holds the parsed reply. data and nolightup_list are two separate MedalEntity lists, while
     * count, lightup_num and show_lines stay strings as sent, so callers convert them themselves.
     */
    public static class MedalListBean extends BaseBean {
        private String count;
        private ArrayList<MedalEntity> data;
        private String lightup_num;
        private ArrayList<MedalEntity> nolightup_list;
        private String show_lines;

        public String getCount() {
            return this.count;
        }

        public ArrayList<MedalEntity> getData() {
            return this.data;
        }

        public String getLightup_num() {
            return this.lightup_num;
        }

        public ArrayList<MedalEntity> getNolightup_list() {
            return this.nolightup_list;
        }

        public String getShow_lines() {
            return this.show_lines;
        }

        public void setCount(String str) {
            this.count = str;
        }

        public void setData(ArrayList<MedalEntity> arrayList) {
            this.data = arrayList;
        }

        public void setLightup_num(String str) {
            this.lightup_num = str;
        }

        public void setNolightup_list(ArrayList<MedalEntity> arrayList) {
            this.nolightup_list = arrayList;
        }

        public void setShow_lines(String str) {
            this.show_lines = str;
        }
    }
}
