package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.obdario.chat.data.UploadFileBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传一份日志文件，再把文件地址按标题作为错误报告上报；文件传不上去时结果为 null
 */
public class UploadErrorLogTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    private final String filePath;
    private final String title;

    public UploadErrorLogTask(AsyncTaskCallback<BaseBean> callback, String filePath, String title) {
        super(callback);
        this.filePath = filePath;
        this.title = title;
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse upload = ApiRequests.uploadFile(filePath, "txt", "", "");
        if (!upload.success || upload.statusCode != 200 || StringUtils2.isEmpty(upload.data)) {
            return null;
        }
        UploadFileBean file = gson.parse(upload.data, UploadFileBean.class);
        if (file == null || StringUtils2.isEmpty(file.getUrl())) {
            return null;
        }
        JSONObject entry = new JSONObject();
        entry.put("errtype", title);
        entry.put("errmsg", file.getUrl());
        HttpClient.ApiResponse report = ApiRequests.reportErrors(new JSONArray().put(entry).toString());
        if (report.success && report.statusCode == 200 && StringUtils2.isNotEmpty(report.data)) {
            return gson.parse(report.data, BaseBean.class);
        }
        return null;
    }
}
