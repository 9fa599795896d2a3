/*
 * Fetches the tag toast for one request string and parses it into TagToastBean. A static isRunning
 * flag is cleared once the task finishes; this class never sets it to true.
 */
package com.obdario.cp.task;

import com.obdario.cp.bean.TagToastBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CpTagToastTask extends CpBaseTask<Void, Integer, TagToastBean> {

    private String requestParam;

    /**
     * Shared across all instances. Callers use it to track a running task, and onPostExecute
     * resets it to false.
     */
    public static boolean isRunning = false;

    public CpTagToastTask(AsyncTaskCallback<TagToastBean> callback,String requestParam) {
        super(callback);
        this.requestParam = requestParam;
    }

    @Override
    protected TagToastBean doInBackground(Void... voids) throws JSONException {

            HttpClient.ApiResponse response = ApiRequests.getCpTagToast(requestParam);
            // Parsing happens only on success with HTTP 200 and a non-empty body. Every other path
            // falls through to null.
            if (response.success && response.code == HttpURLConnection.HTTP_OK) {
                String content = response.content;
                if (StringUtils2.isNotEmpty(content))
                    return jsonParser.parse(content, TagToastBean.class);
            }
        return null;
    }

    @Override
    protected void onPostExecute(TagToastBean result) {
        // The flag is cleared before delegating to the base, so anything that the base's
        // onPostExecute triggers already sees false.
        isRunning = false;
        super.onPostExecute(result);
    }
}
