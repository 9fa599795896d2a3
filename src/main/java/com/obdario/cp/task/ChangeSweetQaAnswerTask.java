/*
 * Submits args to ApiRequests.changeCpSweetQaAnswer and parses the reply as a BaseBean. A null
 * result means the call failed or returned an empty body.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class ChangeSweetQaAnswerTask extends CpBaseTask<String, String, BaseBean> {
    private String args;

    public ChangeSweetQaAnswerTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        // The String params passed to execute are not used; args, set in the constructor, is the
        // whole request input.
        ApiResponse changeCpSweetQaAnswer = ApiRequests.changeCpSweetQaAnswer(this.args);
        // code must be exactly 200 in addition to success being set.
        String str = (changeCpSweetQaAnswer.success && changeCpSweetQaAnswer.code == 200) ? changeCpSweetQaAnswer.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        return JsonParser.fromJson(str, BaseBean.class);
    }
}
