/*
 * Loads the medal list for the id in params[0], parses it with GsonParser into a
 * MedalListDataBean, and reports it with an optional medal id to the DataCallback. Delivery
 * happens only for a non-null result, and only when the callback is a GetMedalListActivity or a
 * GetMedalListNewActivity.
 */
package com.obdario.more.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.nearby.entity.MedalListDataBean;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;

import java.util.HashMap;
import java.util.Map;

public class MedalListTask extends AsyncTask<String, Integer, MedalListDataBean> {
    private DataCallback callback = null;
    private int           what     = 0;
    /**
     * Set only by the three-argument constructor. The two-argument constructor leaves it null, and
     * it passes through StringUtils2.safeString before it is reported.
     */
    private String medalId;
    public MedalListTask(final DataCallback callback, final int what){
        this.callback = callback;
        this.what = what;
    }

    private GsonParser parser = new GsonParser();

    @Override
    protected MedalListDataBean doInBackground(String... params) {
        ApiResponse response = ApiRequests.getMedalList(params[0]);
        String data = null;
        // Only the code and body are checked here, not response.success: a 200 code with a
        // non-blank body is enough to parse.
        if(response.code == 200 && !StringUtil2.isBlank(response.data)){
            data = response.data;
        }else {
            return null;
        }
        if(StringUtil2.isBlank(data)){
            return null;
        }
        return parser.parse(data,MedalListDataBean.class);
    }

    @Override
    protected void onPostExecute(MedalListDataBean result) {
        super.onPostExecute(result);
        // A null result, from a failed request or a blank body, sends no callback at all, so the
        // caller hears nothing on failure.
        if(result != null){
            Map<String, Object> perform_map = new HashMap<String, Object>();
            perform_map.put("list", result);
            perform_map.put("medalId", StringUtils2.safeString(medalId));
            if(callback != null){
                if(callback instanceof GetMedalListActivity){
                    callback.onDataLoaded(what, perform_map);
                }
                if(callback instanceof GetMedalListNewActivity){
                    callback.onDataLoaded(what, perform_map);
                }
            }
        }
    }

    /**
     * Same as the two-argument constructor, but it also records medalId, which is sent back under
     * "medalId" next to the list.
     */
    public MedalListTask(final DataCallback callback, final int what, final String medalId){
        this.callback = callback;
        this.what = what;
        this.medalId = medalId;
    }
}
