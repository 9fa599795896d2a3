/*
 * Sends ApiRequests.deleteBlog with the first execute argument and hands the raw response text to
 * a DataCallback, under the map key "resultStr". The listener is called with code 1 only when it
 * is a DynamicListFragmentNew; any other listener gets nothing.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public class DynamicListTask extends com.obdario.common.asynctask.AsyncTask<String, Integer, String> {
    private DataCallback listener = null;

    public DynamicListTask(DataCallback listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... arg0) {
        ApiResponse response = ApiRequests.deleteBlog(arg0[0]);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        // A failure or blank body becomes "" instead of null, so the map always holds a non-null
        // string.
        return StringUtil2.isBlank(result) ? "" : result;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", result);
        // instanceof is already false for null, so this check also covers listener != null.
        if (listener != null && listener instanceof DynamicListFragmentNew) {
            listener.onDataLoaded(1, map);
        }
    }
}
