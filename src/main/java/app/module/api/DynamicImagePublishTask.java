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
 * 发布图文故事：上传图片（和可选的证件照）后调用 publishStory，没有视频
 */
public class DynamicImagePublishTask extends BaseAsyncTask<String, Integer, DynamicResult> {

    private static final String TAG = "DynamicImagePublishTask";

    private String storyStatus;
    private int width;
    private int height;
    private String description;
    private List<String> imagePaths;
    private String marriageCertPath;
    private String toUserId;
    private String sync;
    private String comefrom;

    public DynamicImagePublishTask(String storyStatus, int width, int height, String description, List<String> imagePaths,
                                   String marriageCertPath, String toUserId, String sync, String comefrom,
                                   AsyncTaskCallback<DynamicResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.storyStatus = storyStatus;
        this.width = width;
        this.height = height;
        this.description = description;
        this.imagePaths = imagePaths;
        this.marriageCertPath = marriageCertPath;
        this.toUserId = toUserId;
        this.sync = sync;
        this.comefrom = comefrom;
    }

    @Override
    protected DynamicResult doInBackground(String... params) throws JSONException {
        LinkedList<String> urls = uploadImages(TAG, imagePaths);
        if (urls == null) {
            return null;
        }
        String certUrl = "";
        if (StringUtils2.isNotEmpty(marriageCertPath)) {
            LinkedList<String> cert = uploadImages(TAG, java.util.Collections.singletonList(marriageCertPath));
            if (cert == null || cert.isEmpty()) {
                return null;
            }
            certUrl = cert.getFirst();
        }
        HttpClient.ApiResponse apiResponse = ApiRequests.publishStory(String.valueOf(width), String.valueOf(height), "", "",
                description, storyStatus, urls, certUrl, toUserId, sync, comefrom);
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

    /**
     * 上传本地图片，已经是网络地址的直接用；有一张失败就返回 null
     */
    static LinkedList<String> uploadImages(String tag, List<String> imagePaths) {
        LinkedList<String> urls = new LinkedList<>();
        if (imagePaths == null) {
            return urls;
        }
        for (String path : imagePaths) {
            if (StringUtils2.isEmpty(path)) {
                continue;
            }
            if (path.startsWith("http://") || path.startsWith("https://")) {
                urls.add(path);
                continue;
            }
            String url = AliOssHelper.getInstance().uploadImage("type_blog", AliOssHelper.getInstance().buildBlogKey(path), path);
            Logger.log(tag, "动态图片上传", path + " -> " + url);
            if (StringUtils2.isEmpty(url)) {
                return null;
            }
            urls.add(url);
        }
        return urls;
    }
}
