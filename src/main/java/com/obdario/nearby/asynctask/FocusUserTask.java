/*
 * Unfollows the user in params[0] through deleteFollow and reports the outcome to a DataCallback.
 * doInBackground keeps the raw body in resultJson and returns whether it parses as success. On
 * success it also runs the accost handling with the clear_remark read from the body. onPostExecute
 * passes both the flag and the raw body to the listener.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.more.view.FocusListActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消关注任务类
 */
public class FocusUserTask extends AsyncTask<String, Void, Boolean> {

    private DataCallback listener = null;
    /**
     * With the default -1, only a FocusListActivity listener is called back, and other listeners
     * need a code of 0 or more.
     */
    private int callbackCode = -1;
    /**
     * Left as "" when no 200 response arrives. The listener sees an empty result on network
     * failure but the error body when the server rejects the request.
     */
    private String resultJson = "";

    public FocusUserTask(DataCallback listener) {
        this.listener = listener;
    }

    public FocusUserTask(DataCallback listener, int callbackCode) {
        this.listener = listener;
        this.callbackCode = callbackCode;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // An empty id skips the request and returns false, while a non-numeric id makes
        // Long.parseLong throw.
        if(!TextUtils.isEmpty(params[0])) {
            ApiResponse response = ApiRequests.deleteFollow(Long.parseLong(params[0]));
            if(response.success && response.code == 200) {
                resultJson = response.data;
                ResponseParser responseParser = new ResponseParser();
                boolean suc = responseParser.isSuccess(resultJson);
                if(suc) {
                    // Stays "" when the body is empty or does not parse into a DelfollowBean, and
                    // handleAccost is still called with it.
                    String clear_remark = "";
                    if (StringUtils2.isNotEmpty(resultJson)) {
                        GsonParser gsonParser = new GsonParser();
                        DelfollowBean delfollowBean = gsonParser.parse(resultJson, DelfollowBean.class);
                        if (delfollowBean != null) clear_remark = delfollowBean.getClear_remark();
                    }
                    CommonUtils.handleAccost(params[0], clear_remark);
                }
                return suc;
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Map m = new HashMap();
        m.put("suc", result);
        m.put("result", resultJson);
        if(listener != null) {
            // This listener receives code 2 and callbackCode is ignored.
            if(listener instanceof FocusListActivity) {
                listener.onDataLoaded(2, m);
            }
            else {
                if(callbackCode > -1) {
                    listener.onDataLoaded(callbackCode, m);
                }
            }
        }
    }
}
