/*
 * Requests watermark data, passing the first two execute arguments in order to getWatermark. A
 * non-blank code 200 reply is parsed by the inherited gson into WatermarkBean, which holds the
 * invite_code, tips and watermark strings.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

public class WatermarkAsyncTask
        extends CallbackAsyncTask<String, Integer, WatermarkAsyncTask.WatermarkBean> {

    public WatermarkAsyncTask(AscTaskCallback mCallback) {
        super(mCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected WatermarkBean doInBackground(String... s) {
        String data = null;
        // Needs at least two arguments. Fewer throws ArrayIndexOutOfBoundsException on the
        // background thread.
        ApiResponse response = ApiRequests.getWatermark(s[0], s[1]);
        if (response.success && response.code == 200) {
            data = response.data;
        }
        // null here covers both a failed call and a blank body.
        if (StringUtil2.isBlank(data)) return null;
        return gson.fromJson(data, WatermarkBean.class);
    }

    /**
     * Field names match the JSON keys so Gson can fill them; all three stay strings as sent.
     */
    public static class WatermarkBean extends BaseBean {
        private String invite_code;
        private String tips;
        private String watermark;

        public String getInvite_code() {
            return this.invite_code;
        }

        public String getTips() {
            return this.tips;
        }

        public String getWatermark() {
            return this.watermark;
        }

        public void setInvite_code(String str) {
            this.invite_code = str;
        }

        public void setTips(String str) {
            this.tips = str;
        }

        public void setWatermark(String str) {
            this.watermark = str;
        }
    }
}
