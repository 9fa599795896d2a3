package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.entity.AppLogResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 应用日志上报：每条日志按错误上报的格式（errtype 标题、errmsg 内容、errtime 时间、errcontent 附加）
 * 放进一个 JSON 数组，经 ApiRequests.reportErrors 发出。The result is null unless the server
 * accepted the report.
 */
public class AppLogUploadTask extends BaseAsyncTask<Void, Integer, AppLogResult> {

    private final List<AppLogEntity> logs;

    public AppLogUploadTask(List<AppLogEntity> logs, AsyncTaskCallback<AppLogResult> callback) {
        super(callback);
        this.logs = logs;
    }

    @Override
    protected AppLogResult doInBackground(Void... params) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (AppLogEntity log : logs) {
            JSONObject obj = new JSONObject();
            obj.put("errtype", StringUtils2.nullToEmpty(log.getTitle()));
            obj.put("errmsg", StringUtils2.nullToEmpty(log.getJson()));
            obj.put("errtime", StringUtils2.nullToEmpty(log.getTime()));
            if (StringUtils2.isNotEmpty(log.getExt())) {
                obj.put("errcontent", log.getExt());
            }
            jsonArray.put(obj);
        }
        ApiResponse apiResponse = ApiRequests.reportErrors(jsonArray.toString());
        if (apiResponse.success && apiResponse.code == 200 && StringUtils2.isNotEmpty(apiResponse.data)) {
            AppLogResult result = gson.parse(apiResponse.data, AppLogResult.class);
            // Only an accepted report (errno 0) carries the logs, so rejected ones stay stored.
            if (result != null && result.getErrno() == 0) {
                result.setLogEntityList(logs);
                return result;
            }
        }
        return null;
    }
}
