package app.module.api;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * 修改已发布的图文故事：上传新图片（和可选的证件照）后调用 updateStory
 */
public class DynamicTextPublishTask extends BaseAsyncTask<String, Integer, DynamicResult> {

    private static final String TAG = "DynamicTextPublishTask";

    private String blogId;
    private int width;
    private int height;
    private String description;
    private List<String> imagePaths;
    private String marriageCertPath;
    private String sync;
    private String comefrom;

    public DynamicTextPublishTask(String blogId, int width, int height, String description, List<String> imagePaths,
                                  String marriageCertPath, String toUserId, String sync, String comefrom,
                                  AsyncTaskCallback<DynamicResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.blogId = blogId;
        this.width = width;
        this.height = height;
        this.description = description;
        this.imagePaths = imagePaths;
        this.marriageCertPath = marriageCertPath;
        this.sync = sync;
        this.comefrom = comefrom;
    }

    @Override
    protected DynamicResult doInBackground(String... params) throws JSONException {
        LinkedList<String> urls = DynamicImagePublishTask.uploadImages(TAG, imagePaths);
        if (urls == null) {
            return null;
        }
        String certUrl = "";
        if (StringUtils2.isNotEmpty(marriageCertPath)) {
            LinkedList<String> cert = DynamicImagePublishTask.uploadImages(TAG, java.util.Collections.singletonList(marriageCertPath));
            if (cert == null || cert.isEmpty()) {
                return null;
            }
            certUrl = cert.getFirst();
        }
        HttpClient.ApiResponse apiResponse = ApiRequests.updateStory(String.valueOf(width), String.valueOf(height), "", "",
                description, urls, certUrl, blogId, sync, comefrom);
        if (apiResponse.success && apiResponse.code == 200 && StringUtils2.isNotEmpty(apiResponse.data)) {
            return gson.fromJson(apiResponse.data, DynamicResult.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(DynamicResult result) {
        super.onPostExecute(result);
        if (result != null) {
            ToastUtils.show(result.content);
            EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0029", result.errno == 0);
            EventBus2.getInstance().sendEvent(eventMessage);
        } else
            ToastUtils.show("发布失败，请重试");
    }
}
