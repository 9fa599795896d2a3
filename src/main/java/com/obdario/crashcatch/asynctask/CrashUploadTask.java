/*
 * Sends one CrashInfo to the crash endpoint in the background as a one-element JSON array with the
 * fields errtype, errmsg, errtime and errcontent. While the request is in flight it keeps a JSON
 * copy of the bean in preferences. CrashHandler reads that copy on its next install to retry a
 * report that never finished.
 */
package com.obdario.crashcatch.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.misalia.StringUtils2;
import com.obdario.crash.bean.CrashInfo;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashUploadTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    private CrashInfo crashInfo;

    public CrashUploadTask(AsyncTaskCallback<BaseBean> callback, CrashInfo crashInfo) {
        super(callback);
        this.crashInfo = crashInfo;
    }

    @Override
    protected BaseBean runInBackground(Void... voids) throws JSONException {
        // A null bean returns before anything is saved or sent.
        if (crashInfo == null) {
            return null;
        }
        // 上报前先保存，上报后清除
        PreferenceManager2.getInstance().putString("rensavio_crash_sp", "java_crash_info", new GsonParser().toJson(crashInfo));
        JSONArray jSONArray = new JSONArray();
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("errtype", crashInfo.title);
        jSONObject.put("errmsg", crashInfo.message);
        jSONObject.put("errtime", crashInfo.time);
        jSONObject.put("errcontent", crashInfo.trace);
        jSONArray.put(jSONObject);
        // If this call throws, the clearing below never runs, so the saved copy stays for
        // CrashHandler to retry.
        HttpClient.ApiResponse apiResponse = ApiRequests.uploadCrashInfo(jSONArray.toString());
        // The copy is cleared once the call returns, whether or not the server accepted the
        // report.
        PreferenceManager2.getInstance().putString("rensavio_crash_sp", "java_crash_info", "");
        // Only a successful 200 reply with a body is parsed into a BaseBean; every other outcome
        // returns null.
        if (apiResponse.success && apiResponse.statusCode == 200) {
            String content = apiResponse.content;
            if (StringUtils2.isNotEmpty(content)) {
                return JsonUtils.fromJson(content, BaseBean.class);
            }
        }

        return null;
    }

}
