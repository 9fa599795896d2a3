/*
 * Uploads each image path to OSS, then publishes the returned addresses with the text through
 * publishCpBlog. The reply is parsed into a BaseBean. Uploads run one after another in list order
 * inside doInBackground, and a single failed upload stops the task before anything is published.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 论坛上传
 */
public class CpOssUploadTask extends CpBaseTask<Void, Integer, BaseBean> {

    //用户id
    private String userId;
    //发布的图片资源路径
    private List<String> imagePaths;
    //发布的文字内容
    private String extra;

    public CpOssUploadTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String userId, List<String> imagePaths, String extra) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.imagePaths = imagePaths;
        this.extra = extra;
    }

    /**
     * 上传图片到OSS，失败时返回null
     */
    private String resolveOssUrl(String image) {
        // A blank path counts as a failed upload, so the whole task stops.
        if (StringUtils2.isBlank(image)) return null;
        // The object key is built from the "cp" prefix and the local path. The upload uses the
        // "type_cp" type.
        String objectKey = AliOssHelper.getInstance().buildObjectKey("cp", image);
        String result = AliOssHelper.getInstance().uploadImage("type_cp", objectKey, image);
        // A blank address from the upload is reported as null, the same signal as a blank path.
        if (StringUtils2.isBlank(result)) return null;
        return result;
    }

    @Override
    protected BaseBean doInBackground(Void... paramss) throws JSONException {
        ArrayList<String> imArray = new ArrayList<>();
        // A null list publishes with no image addresses at all. An empty list does the same.
        if (imagePaths != null) {
            for (String imagePath : imagePaths) {
                String ui = resolveOssUrl(imagePath);
                // For example, with three paths where the second upload fails, only the first is
                // uploaded. Null is returned and publishCpBlog is never called.
                if (StringUtils2.isBlank(ui)) return null;
                imArray.add(ui);
            }
        }
        HttpClient.ApiResponse response = ApiRequests.publishCpBlog(userId, imArray, extra);
        String responseBody = "";
        // Only a successful response with status 200 is parsed. Anything else returns null after
        // the uploads have already been made.
        if (response.success && response.code == 200) responseBody = response.body;
        BaseBean result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, BaseBean.class);
        }
        return result;
    }

}
