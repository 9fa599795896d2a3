/*
 * Fetches a user's tags with a parameter map supplied by the caller and parses the reply into a
 * CommonTagBean with GsonParser. A failed call, a non-200 status or an empty body gives null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import java.util.HashMap;

import org.json.JSONException;

/**用户标签获取
 */
public class CommonTagTask4 extends TagBeanAsyncTask<Void,Integer,CommonTagBean>{

    /**
     * The empty map created here is replaced by the constructor argument, so the request uses
     * exactly the map the caller passed, even null.
     */
    private HashMap<String, String> params = new HashMap<>();

    public CommonTagTask4(AsyncTaskCallback<CommonTagBean> callback, HashMap<String, String> params) {
        super(callback);
        this.params = params;
    }

    @Override
    protected CommonTagBean runInBackground(Void... voids) throws JSONException {
        GsonParser gsonParser = new GsonParser();
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.getCommonTags(params);
        if (response.success && response.code==200){
            result = response.content;
        }
        if (StringUtils2.isNotEmpty(result)){
            return gsonParser.parse(result,CommonTagBean.class);
        }
        return null;
    }
}
