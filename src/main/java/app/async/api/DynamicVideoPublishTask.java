/*
 * Runs a background job that may re-encode a local video, then uploads its cover image, the video
 * and an optional certificate image to object storage, and finally publishes a story through the
 * API with the uploaded URLs. All inputs come from the constructor, and the execute parameters are
 * ignored. As doInBackground chooses between the compressed copy and the original, it rewrites
 * videoPath, and deleteAfterUpload records whether a copy on disk must be removed after upload. A
 * failed upload or a non-200 reply yields null, which onPostExecute reports with a retry toast.
 */
package app.async.api;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class DynamicVideoPublishTask extends BaseAsyncTask<String, Integer, DynamicResult> {

    /**
     * Collects uploaded image URLs. Only the cover URL is ever added, and the list is sent as the
     * story's image list.
     */
    private LinkedList<String> uploadedUrls = new LinkedList<>();
    private String storyStatus;
    private String videoPath;
    private String videoCover;
    private String title;
    private String description;
    private int userId;
    private int gender;
    private int rotation;
    private int bitrate;
    /**
     * Untouched copy of the constructor's video path. Every fallback uses it when the compressed
     * file is rejected, larger than the source, invalid or unreadable.
     */
    private String originalVideoPath;
    /**
     * Stays true unless the validity check after compression runs and rejects the output. A false
     * value does not stop the upload; it is only reported after the video has been sent.
     */
    private boolean videoUsable = true;
    private String marriageCertPath;

    private String extraOne;
    private String extraTwo;
    private String extraThree;

    public DynamicVideoPublishTask(String storyStatus, int userId, int gender, String title, String videoPath, String description, List<String>
            imageUrls, int rotation, int bitrate, String marriageCertPath,String extraOne,String extraTwo,String extraThree,
                                   AsyncTaskCallback<DynamicResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.storyStatus = storyStatus;
        this.videoPath = videoPath;
        this.originalVideoPath = videoPath;
        this.description = description;
        this.userId = userId;
        this.gender = gender;
        this.title = title;
        this.rotation = rotation;
        this.bitrate = bitrate;
        // Only the first image becomes the cover. With no images, videoCover stays null.
        if (CollectionUtils.isNotEmpty(imageUrls))
            videoCover = imageUrls.get(0);
        uploadedUrls.clear();
        this.marriageCertPath = marriageCertPath;
        this.extraOne=extraOne;
        this.extraTwo=extraTwo;
        this.extraThree=extraThree;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected DynamicResult doInBackground(String... params) throws JSONException {
        Logger.debugTagged(TAG, "videoCover:" + videoCover);

        Logger.debugTagged(TAG, "videoPath:" + videoPath);

        Logger.debugTagged(TAG, "bitrate:" + bitrate / 1000);
        StringBuilder stringBuilder = new StringBuilder("ffmpeg -y -i ");
        stringBuilder.append(videoPath);
        int index = videoPath.lastIndexOf(".");
        //上传完成后是否删除本地的视频文件
        boolean deleteAfterUpload = false;
        // Without a dot in the path no output name can be formed, so compression is skipped and
        // the case is reported. With a dot, a path such as /a/b.mp4 gives the output path
        // /a/b_f.mp4.
        if (index > -1) {
            String suffix = videoPath.substring(index);
            String fName = videoPath.substring(0, index);
            String filters = fName + "_f" + suffix;

            boolean isCompressed = false;
            // Rotation 90 is checked before the bitrate cap, so at most one of the two options is
            // appended to the command.
            if (rotation == 90) {
                Logger.log(TAG, "动态视频上传", "rotation 不为0:" + rotation);
                stringBuilder.append(" -metadata:s:v rotate=0 ");
                isCompressed = true;
            } else if (bitrate / 1000 > 2000) {
                stringBuilder.append(" -b:v 2000k -bufsize 2000k ");
                isCompressed = true;
            }

            // Compression is also forced when the bitrate, after integer division by 1000, is
            // above 2000 or is zero. For example, 2,500,000 gives 2500 and compresses, while
            // 2,000,999 gives 2000 and is left alone unless rotation is 90.
            if (bitrate / 1000 > 2000 || bitrate == 0) {
                isCompressed = true;
            }

            stringBuilder.append(filters);

            //远程配置为0时不压缩
            if ("0".equals(PreferenceManager2.getInstance().getString("KEY_VIDEO_MODEL_TYPE", "1"))) {
                isCompressed = false;
            }

            if (isCompressed) {
                Logger.log(TAG, "动态视频上传", "准备执行命令" + stringBuilder.toString());

                // On success the output sits at filters. It is only checked for validity when
                // CommonUtils reports compression as enabled.
                if (CommonUtils.compressVideo(videoPath, filters, null)) {

                    if (CommonUtils.isVideoCompressEnabled()) {
                        videoUsable = CommonUtils.isValidMediaFile(filters);
                    }

                    if (videoUsable) {
                        try {
                            long compressedVideoSize = AppStorage.getInstance().getFileSize(new File(filters));
                            long originalVideoSize = AppStorage.getInstance().getFileSize(new File(videoPath));
                            // A compressed file bigger than the source is discarded and the
                            // original is uploaded. Otherwise the smaller copy is used and marked
                            // for deletion after upload.
                            if (compressedVideoSize > originalVideoSize) {
                                videoPath = originalVideoPath;
                                try {
                                    AppStorage.getInstance().deleteFile(filters);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                BuglyHelper.reportTagged("视频码率", originalVideoSize + "  原视频大小   脱单故事  压缩后视频大小  " + compressedVideoSize);
                            } else {
                                videoPath = filters;
                                deleteAfterUpload = true;
                            }

                        } catch (Exception e) {
                            // If either size cannot be read, the compressed copy is still used and
                            // marked for deletion.
                            videoPath = filters;
                            deleteAfterUpload = true;
                            e.printStackTrace();
                        }
                        Logger.log(TAG, "动态视频上传", "压缩成功");
                    } else {
                        // Invalid output means the upload reverts to the original and the unusable
                        // copy is removed.
                        videoPath = originalVideoPath;
                        try {
                            AppStorage.getInstance().deleteFile(filters);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.log(TAG, "动态视频上传", "压缩失败");
                    }

                } else {
                    Logger.log(TAG, "动态视频上传", "压缩失败");
                    BuglyHelper.reportHint("ffmepg 压缩失败");
                    videoPath = originalVideoPath;
                }
            } else {
                Logger.log(TAG, "动态视频上传", "不压缩");
            }
        } else {
            BuglyHelper.reportTagged("动态", "DynamicVideoPublishAsyncTask index -1,上传文件名:" + videoPath);
        }


        // Final guard: a file under 5 bytes, or one whose size cannot be read, falls back to the
        // original path and cancels deletion, so the original is not removed.
        try {
            long fileSize = AppStorage.getInstance().getFileSize(new File(videoPath));
            if (fileSize < 5) {
                videoPath = originalVideoPath;
                deleteAfterUpload = false;
                BuglyHelper.reportHint("文件大小异常------->fileSize：" + fileSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
            videoPath = originalVideoPath;
            deleteAfterUpload = false;
        }

        // The cover key is the video key plus .jpg, so both objects share a base name. The key is
        // built from whichever path was chosen above.
        String videoObj = AliOssHelper.getInstance().buildBlogKey(videoPath);
        String coverObj = videoObj + ".jpg";

        Logger.log(TAG, "动态视频上传", "封面图上传" + coverObj);

        String videoCoverUrl = AliOssHelper.getInstance().uploadImage("type_blog", coverObj, videoCover);

        Logger.log(TAG, "动态视频上传", "封面图上传完成:" + videoCoverUrl);

        // A failed cover upload aborts before the video upload. On this and the later failure
        // paths, any compressed copy stays on disk.
        if (StringUtils2.isEmpty(videoCoverUrl))
            return null;

        uploadedUrls.add(videoCoverUrl);

        Logger.log(TAG, "动态视频上传", "准备上传视频文件:" + videoObj + ",path:" + videoPath);

        String videoUrl = AliOssHelper.getInstance().uploadVideo("type_blog", videoObj, videoPath);


        Logger.log(TAG, "动态视频上传", "videoUrl:" + videoUrl);


        if (StringUtils2.isEmpty(videoUrl))
            return null;

        // Runs only after a successful video upload, and here videoPath is the compressed copy
        // rather than the original.
        if (deleteAfterUpload) {
            AppStorage.getInstance().deleteFile(videoPath);
        }

        if (!videoUsable) {
            BuglyHelper.logError("视频不可用", videoUrl + "     脱单故事 本地路径" + videoPath);
            BuglyHelper.reportTagged("视频不可用", "脱单故事");
        }

        String stampCertUrl = "";
        // The certificate image is optional. When it is absent an empty URL is sent; when its
        // upload fails, the whole publish returns null.
        if (StringUtils2.isNotEmpty(marriageCertPath)) {
            String stampCertObj = AliOssHelper.getInstance().buildBlogKey(marriageCertPath);
            Logger.log(TAG, "订婚照片或者结婚照片上传", marriageCertPath + ",图上传" + stampCertObj);

            stampCertUrl = AliOssHelper.getInstance().uploadImage("type_blog", stampCertObj, marriageCertPath);

            if (StringUtils2.isEmpty(stampCertUrl)) {
                Logger.debugTagged(TAG, "订婚照片或者结婚照片上传失败");
                return null;
            }
        }

        Logger.debugTagged(TAG, "准备调用发布动态接口, videoUrl:" + videoUrl + ",story_status:" + storyStatus);

        HttpClient.ApiResponse apiResponse = ApiRequests.publishStory(String.valueOf(userId), String.valueOf(gender), videoUrl,
                title, description, storyStatus, uploadedUrls, stampCertUrl,extraOne,extraTwo,extraThree);
        // Only a successful call with code 200 is parsed, using the inherited gson instance.
        // Anything else returns null.
        if (apiResponse.success && apiResponse.code == 200) {
            String responseJson = apiResponse.data;
            Logger.debugTagged(TAG, "====发布结果====" + responseJson);
            return gson.fromJson(responseJson, DynamicResult.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(DynamicResult result) {
        super.onPostExecute(result);
        // The super call runs first. A non-null result shows the server's content text and posts
        // an event carrying whether errno is 0, so a non-zero errno still takes this branch.
        if (result != null) {
            ToastUtils.show(result.content);
            EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0029", result.errno == 0);
            EventBus2.getInstance().sendEvent(eventMessage);
        } else
            ToastUtils.show("发布失败，请重试");
    }
}
