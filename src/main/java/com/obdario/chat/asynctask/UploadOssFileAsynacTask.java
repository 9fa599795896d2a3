/*
 * Asks the server for a file upload request and parses the reply into a bean that holds a mid
 * value. All request values are fixed by one of two constructors, which differ only in whether a
 * callback URL is set. Execute arguments are ignored. The request receives ossPath, fileType,
 * fileKey, localPath, bucketName and callbackUrl, in that order.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class UploadOssFileAsynacTask extends BaseAsyncTask<String, Integer, UploadOssFileAsynacTask.UploadFileBean> {

    /**
     * Fields not set by the chosen constructor stay null and are passed to the request as null.
     */
    private String ossPath;
    private String fileType;
    private String fileKey;
    private String localPath;
    private String bucketName;
    private String callbackUrl;

    public UploadOssFileAsynacTask(String ossPath, String fileType, String fileKey,
                                   boolean isLocalFile, String path,
                                   AsyncTaskCallback<UploadFileBean> taskCallback) {
        super(taskCallback);
        this.ossPath = ossPath;
        this.fileType = fileType;
        this.fileKey = fileKey;
        // isLocalFile decides which field receives path: true stores it in bucketName, false
        // stores it in localPath, and the other field stays null. For example, isLocalFile=false
        // with path=/sdcard/a.jpg gives localPath=/sdcard/a.jpg and bucketName=null.
        if (isLocalFile) {
            this.bucketName = path;
        } else {
            this.localPath = path;
        }
    }

    /**
     * Same as the first constructor, plus callbackUrl, which the first constructor leaves null.
     */
    public UploadOssFileAsynacTask(String ossPath, String fileType, String fileKey,
                                   boolean isLocalFile, String path, String callbackUrl,
                                   AsyncTaskCallback<UploadFileBean> taskCallback) {
        super(taskCallback);
        this.ossPath = ossPath;
        this.fileType = fileType;
        this.fileKey = fileKey;
        this.callbackUrl = callbackUrl;
        if (isLocalFile) {
            this.bucketName = path;
        } else {
            this.localPath = path;
        }
    }

    @Override
    protected UploadFileBean doInBackground(String... params) throws JSONException {
        // A failed call or non-200 code leaves result null, and the empty check below then returns
        // null.
        HttpClient.ApiResponse apiResponse = ApiRequests.getUploadFileRequest(ossPath, fileType, fileKey, localPath, bucketName, callbackUrl);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // A new GsonParser is built on each call instead of using an inherited parser.
        // doInBackground declares JSONException rather than catching it.
        GsonParser parser = new GsonParser();
        return parser.parse(result, UploadFileBean.class);
    }

    /**
     * Reply bean: the BaseBean fields plus mid, read from the JSON.
     */
    public static class UploadFileBean extends BaseBean {
        private String mid;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }
    }
}
