/*
 * Sends a quick message on a background thread and turns the reply into a BaseBean for the
 * callback given to the constructor. The three execute arguments go first in the request, then the
 * greeting and the two ids fixed at construction. A reply that is not a success with HTTP 200, or
 * whose body is blank, yields null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class BaseRequestTask extends BaseAsyncTask<String, Integer, BaseBean> {

    /**
     * Defaults to an empty string, while userId and targetId stay null unless the four-argument
     * constructor is used.
     */
    private String greeting = "";
    private String userId;
    private String targetId;

    public BaseRequestTask(AsyncTaskCallback<BaseBean> callback) {
        super(callback);
    }

    public BaseRequestTask(AsyncTaskCallback<BaseBean> callback,String greeting) {
        super(callback);
        this.greeting = greeting;
    }

    public BaseRequestTask(AsyncTaskCallback<BaseBean> callback,String greeting, String userId, String targetId) {
        super(callback);
        this.greeting = greeting;
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        String content = null;
        // execute must be given at least three arguments, or reading params[2] throws
        // ArrayIndexOutOfBoundsException.
        ApiResponse response = ApiRequests.sendQuickMessage(params[0], params[1],params[2], greeting, userId, targetId);
        if (response.success && response.code == 200) content = response.data;
        BaseBean beanTemp = null;
        if (!StringUtils2.isBlank(content)) {
            beanTemp = new GsonParser().parse(content, BaseBean.class);
        }
        return beanTemp;
    }
}
