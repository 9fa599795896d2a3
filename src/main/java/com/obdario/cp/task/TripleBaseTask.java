/*
 * Runs one three-argument request in the background step and returns its reply as a BaseBean, or
 * null when the call fails or its body is empty.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * Passes args, args2 and args3, in that order, to ApiRequests.payCpLoveLock and reads the reply
 * as BaseBean. execute() takes no parameters.
 */
public class TripleBaseTask extends CpBaseTask<Void, Integer, BaseBean> {
    private String args;
    private String args2;
    private String args3;

    /**
     * The three Strings are kept in the order given and forwarded unchanged, so callers must match
     * the parameter order of payCpLoveLock.
     */
    public TripleBaseTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String args, String args2, String args3) {
        super(asyncTaskCallback);
        this.args = args;
        this.args2 = args2;
        this.args3 = args3;
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        ApiResponse cpTripleAction = ApiRequests.payCpLoveLock(this.args, this.args2, this.args3);
        // Code 200 is required on top of success.
        String str = (cpTripleAction.success && cpTripleAction.code == 200) ? cpTripleAction.data : "";
        // A JSONException from parsing is declared rather than handled.
        if (StringUtils2.isNotEmpty(str)) {
            return JsonParser.fromJson(str, BaseBean.class);
        }
        return null;
    }
}
