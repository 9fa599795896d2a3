/*
 * Fetches the setup for a batch accost and returns it as a BatchAccostBean. The user id and last
 * chat time are fixed at construction, so the task is executed with no arguments. doInBackground
 * sends both values to the batchAccost API and parses the body only when the request succeeded
 * with code 200 and returned non-blank text. A null result therefore covers a transport failure,
 * any other status code and an empty body alike. BatchAccostBean mirrors the JSON reply field by
 * field, with AccostNumBean entries that each hold a num and a selected string.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.common.callback.AscTaskCallback;

import java.io.Serializable;
import java.util.List;

public class BatchAccostAsyncTaskNew extends CallbackAsyncTask<Void, Integer, BatchAccostAsyncTaskNew.BatchAccostBean> {

    public BatchAccostAsyncTaskNew(AscTaskCallback callback, String userId, String lastChatTime) {
        super(callback);
        this.userId = userId;
        this.lastChatTime = lastChatTime;
    }

    private String userId;
    private String lastChatTime;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected BatchAccostBean doInBackground(Void... params) {
        ApiResponse response = ApiRequests.batchAccost(userId, lastChatTime);
        String result = null;
        if (response.success) {
            switch (response.code) {
                case 200://请求成功
                    result = response.data;
                    break;
            }
        }
        // A null result, meaning no 200 reply arrived, also returns null here, before any parsing
        // is attempted.
        if (StringUtil2.isBlank(result)){
            return null;
        }
        // Gson fills fields by their JSON names, so the snake_case field names below must match
        // the reply keys exactly.
        return gson.fromJson(result, BatchAccostBean.class);
    }


    /**
     * Extends BaseBean, so the fields declared there are filled from the same JSON. Note that time
     * is numeric while hide_time stays a string.
     */
    public static class BatchAccostBean extends BaseBean implements Serializable {

        private int time;
        private String title;
        private String button;
        private String tips;
        private String md5;
        private String img_url;
        /**
         * Null when the reply omits the key, because Gson does not substitute an empty list.
         */
        private List<AccostNumBean> accost_num;
        private String custom_msg;
        private String hide_time;

        public List<AccostNumBean> getAccost_num() {
            return accost_num;
        }

        public String getButton() {
            return button;
        }

        public String getCustom_msg() {
            return custom_msg;
        }

        public String getHide_time() {
            return hide_time;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getMd5() {
            return md5;
        }

        public int getTime() {
            return time;
        }

        public String getTips() {
            return tips;
        }

        public String getTitle() {
            return title;
        }

        public void setAccost_num(List<AccostNumBean> accost_num) {
            this.accost_num = accost_num;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setCustom_msg(String custom_msg) {
            this.custom_msg = custom_msg;
        }

        public void setHide_time(String hide_time) {
            this.hide_time = hide_time;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Both num and selected are kept as strings, exactly as the server sends them.
         */
        public static class AccostNumBean implements Serializable{
            private String num;
            private String selected;

            public String getNum() {
                return num;
            }

            public String getSelected() {
                return selected;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }
        }
    }
}
