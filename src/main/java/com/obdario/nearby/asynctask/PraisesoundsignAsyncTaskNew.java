/*
 * Sends a praise for the sound sign identified by the first execute argument. It parses a
 * non-blank 200 reply into SignSoundPraiseBean and otherwise returns null.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.common.callback.AscTaskCallback;

import java.io.Serializable;

public class PraisesoundsignAsyncTaskNew extends CallbackAsyncTask<String, Integer, PraisesoundsignAsyncTaskNew.SignSoundPraiseBean> {

    public PraisesoundsignAsyncTaskNew(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected SignSoundPraiseBean doInBackground(String... params) {
        ApiResponse response = ApiRequests.praiseSoundSign(params[0]);
        String result = "";
        if (response.success && response.code == 200) {
            result = response.data;
        }
        // A failed request leaves result as "", which this check treats the same as an empty body.
        if (StringUtil2.isBlank(result)){
            return null;
        }
        return gson.fromJson(result, SignSoundPraiseBean.class);
    }


    /**
     * Adds no fields, so the reply is read only through what BaseBean declares.
     */
    public static class SignSoundPraiseBean extends BaseBean implements Serializable {
    }
}
