/*
 * Uploads a video through AliOssHelper, then reports its URL to ApiRequests.uploadMarryVideo and
 * parses a successful 200 reply into a CommonTagBean. The upload must come first because the URL
 * it returns is an argument to the API call.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CpOssCommonTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;
    private String secondArg;
    private String thirdArg;

    /**
     * The constructor shifts names. tagKey becomes firstArg, the firstArg parameter becomes
     * secondArg (the upload source) and the secondArg parameter becomes thirdArg.
     */
    public CpOssCommonTagTask(String tagKey, String firstArg, String secondArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = tagKey;
        this.secondArg = firstArg;
        this.thirdArg = secondArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        String srcFileName = AliOssHelper.getInstance().buildObjectKey("cp", secondArg);
        String videoUrl = AliOssHelper.getInstance().uploadVideo("type_cp", srcFileName, secondArg);
        HttpClient.ApiResponse response = ApiRequests.uploadMarryVideo(firstArg, videoUrl, thirdArg);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null : JsonParser.fromJson(result, CommonTagBean.class);
    }
}
