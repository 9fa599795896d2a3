/*
 * Uploads one local image to OSS under a blog key, then publishes a post whose picture list holds
 * the returned URL. The post also carries the image's pixel size, read by BitmapChecker, and the
 * topic. The response is parsed with jsonParser from BaseAsyncTask, and onPostExecute shows a
 * success or failure toast.
 */
package com.obdario.dynamic.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.control.util.BitmapChecker;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.LinkedList;

import org.json.JSONException;

/**
 * 上传单张图片并发布图片动态
 */

public class VideoCoverPublishTask extends BaseAsyncTask<String, Integer, DynamicResult> {

    /**
     * Local file that is both uploaded as the image and measured for its width and height.
     */
    private String videoPath;

    private String topic;

    public VideoCoverPublishTask(String path, String topic, AsyncTaskCallback<DynamicResult> callback) {
        super(callback);
        this.videoPath = path;
        this.topic = topic;
    }

    @Override
    protected DynamicResult doInBackground(String... strings) throws JSONException {
        // The object key is the blog key for the path with ".jpg" appended.
        String imageKey = AliOssHelper.getInstance().buildBlogKey(videoPath) + ".jpg";
        Logger.log(logTag, "单独动态上传", "封面图上传" + imageKey);
        String videoCover = AliOssHelper.getInstance().uploadImage("type_blog", imageKey, videoPath);
        Logger.log(logTag, "单独动态视频上传", "封面图上传完成:" + videoCover);
        // An empty upload URL stops the task before publishBlog is called, and the failure toast
        // follows.
        if (StringUtils2.isEmpty(videoCover)) {
            return null;
        }
        Logger.debugTagged(logTag, "准备调用发布动态接口, videoUrl:" + videoPath +  " : "+ videoCover);
        // The size is read from the local file rather than the uploaded one and fills the first
        // two publish arguments.
        Pic_Size pic_size = BitmapChecker.getPicSize(videoPath);
        LinkedList<String> labelList = new LinkedList<>();
        labelList.add(videoCover);
        // The topic goes in the seventh argument and the one-element URL list in the eighth; the
        // remaining fields are sent empty, zero or null.
        HttpClient.ApiResponse apiResponse = ApiRequests.publishBlog(pic_size.getWidth(), pic_size.getHeight(), "", "", "", "", topic, labelList,
                0, "", "", "", "", "", null, "");
        DynamicResult publishResult = null;
        if (apiResponse.success && apiResponse.statusCode == 200) {
            String result = apiResponse.content;
            Logger.debugTagged(logTag, "====发布结果====" + result);
            publishResult = jsonParser.parse(result, DynamicResult.class);
        }
        return publishResult;
    }

    @Override
    protected void onPostExecute(DynamicResult result) {
        super.onPostExecute(result);
        // A result without a blog id counts as a failure even if the response was parsed.
        if (result == null || !StringUtils2.isNotEmpty(result.getBlog_id())) {
            ToastUtils.show("动态发布失败，请重试");
        } else {
            ToastUtils.show("动态发布成功");

        }
    }
}
