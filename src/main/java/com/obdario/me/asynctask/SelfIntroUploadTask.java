/*
 * Submits a user's self-introduction. runInBackground first uploads each local picture, then a
 * local video through uploadVideo, using AliOssHelper, and finally sends the resulting object
 * keys, the text and the video address to ApiRequests.setUserAboutMe. It stops with null at the
 * first failed upload. uploadVideo may first compress the video to a temp copy and picks copy or
 * original by validity and file size. A static isSubmitting flag is raised when a local video is
 * queued and cleared in runInBackground, and checkRepeatSubmit lets callers reject a repeat submit
 * while it is set.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

public class SelfIntroUploadTask extends BaseAsyncTask<String, Integer, BaseBean> {

    private ArrayList<UserAboutMeDataBean.DataBean.PicData> picList;
    private String content;
    private String videoPath;//本地视频路径
    private String originalVideoPath;//原始本地视频路径
    private String userId;
    private int videoWidth;
    private int videoHeight;

    public SelfIntroUploadTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String userId,ArrayList<UserAboutMeDataBean.DataBean.PicData> picList, String content, String videoPath, int videoDuration, int videoStyle, int videoWidth, int videoHeight) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.picList = picList;
        this.content = content;
        this.videoPath = videoPath;
        // Keeps the caller's path so uploadVideo can fall back to it after swapping videoPath for
        // a compressed copy, and so the final delete can tell the two apart.
        this.originalVideoPath = videoPath;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        // Raised only for a local video, meaning a non-empty path that does not start with "http".
        // A task with only pictures or an existing remote video leaves the static flag as it was.
        if (StringUtils2.isNotEmpty(videoPath) && !videoPath.startsWith("http"))
            isSubmitting = true;
    }

    /**
     * The flag is static, so it spans all instances. It is cleared in runInBackground once the
     * submit request has returned or an upload has failed.
     */
    public static boolean isSubmitting = false;

    /**
     * Shows a warning toast when the flag is set and returns the flag either way, so a caller can
     * decide not to start another submit.
     */
    public static boolean checkRepeatSubmit() {
        if (isSubmitting) {
            ToastUtils.show("自我介绍提交中，请勿频繁提交");
        }
        return isSubmitting;
    }

    /**
     * Records whether the compressed file passed validation. It starts true and becomes false only
     * when validation is enabled and rejects the temp file, which later triggers the error report
     * after the upload.
     */
    private boolean needsCompress = true;//压缩后的视频是否可用

    /**
     * Returns the object key rather than the URL the helper gives back. It returns null for an
     * empty path or when the upload yields no URL, and runInBackground treats that null as a
     * failed submit.
     */
    private String uploadPicture(String picUrl) {
        if (StringUtils2.isEmpty(picUrl))
            return null;

        String objectKey = AliOssHelper.getInstance().buildObjectKey("user", picUrl);
        String ossUrl = AliOssHelper.getInstance().uploadImage("type_user", objectKey, picUrl);
        if (StringUtils2.isEmpty(ossUrl)) {
            return null;
        }
        return objectKey;
    }

    private String uploadVideo() {
        Logger.errorTagged(tag,"开始上传视频");
        // Compression is only considered when the path has an extension; with no dot the video
        // goes up as is. For example, /a/b/clip.mp4 gets a temp path of AppStorage.tempPath +
        // "/clip_f.mp4" when a file name can be read, and otherwise /a/b/clip_f.mp4.
        int index = videoPath.lastIndexOf(".");
        boolean needsDelete = false;
        if (index > -1) {
            String suffix = videoPath.substring(index);
            String videoPathTmp = videoPath.substring(0, index) + "_f" + suffix;
            String nameOfVideo = FileUtil.getFileName(videoPath);
            if (StringUtils2.isNotEmpty(nameOfVideo)) {
                int tmpIndex = nameOfVideo.lastIndexOf(".");
                if (tmpIndex > -1) {
                    nameOfVideo = nameOfVideo.substring(0, tmpIndex) + "_f" + suffix;
                    videoPathTmp = AppStorage.tempPath + "/" + nameOfVideo;
                }
            }

            // Compression is switched on when videoWidth is 90, when videoHeight / 1000 exceeds
            // 2000 (integer division, so a height of 2,001,000 or more), or when videoHeight is 0.
            // A stored KEY_VIDEO_MODEL_TYPE of "0" then overrides all of these.
            boolean needCompress = false;//默认不压缩
            Logger.errorTagged(tag,"开始压缩视频");

            if (videoWidth == 90) {
                needCompress = true;
            } else if (videoHeight / 1000 > 2000) {
                needCompress = true;
            }

            if (videoHeight / 1000 > 2000) {
                needCompress = true;
            }

            if (videoHeight == 0)
                needCompress = true;

            String key_video_model_type;
            // Defaults to "1" when nothing is stored, which leaves the decision above unchanged.
            key_video_model_type = PreferenceManager2.getInstance().getString("KEY_VIDEO_MODEL_TYPE", "1");
            if ("0".equals(key_video_model_type))//配置为0时不压缩
                needCompress = false;


            if (needCompress) {
                // compressVideo writes the copy to videoPathTmp. A false return skips validation
                // and keeps the original path.
                if (CommonUtils.compressVideo(videoPath, videoPathTmp, null)) {

                    //进行校验
                    if (CommonUtils.isVideoCompressEnabled())
                        needsCompress = CommonUtils.isValidMediaFile(videoPathTmp);

                    // A valid copy replaces the original only if it is no larger. For example, 8
                    // MB against 10 MB switches to the copy and marks it for deletion after
                    // upload, while a 12 MB copy is deleted at once and both sizes are reported.
                    if (needsCompress) {
                        try {
                            long compressedSize = AppStorage.getInstance().getFileSize(new File(videoPathTmp));
                            long originalSize = AppStorage.getInstance().getFileSize(new File(videoPath));
                            if (compressedSize <= originalSize) {
                                videoPath = videoPathTmp;
                                needsDelete = true;
                            } else {
                                videoPath = originalVideoPath;
                                try {
                                    AppStorage.getInstance().deleteFile(videoPathTmp);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    BuglyHelper.reportTagged("视频码率",originalSize + "  原视频大小   " + "自我介绍" + "  压缩后视频大小  " + compressedSize);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If a size lookup throws, videoPath has not been reassigned and still
                            // equals the original. needsDelete is set, but the final delete still
                            // skips the file because its path matches originalVideoPath.
                            needsDelete = true;
                        }
                    } else {
                        // A copy that fails validation is deleted and the original is uploaded
                        // instead. needsCompress stays false, so the unusable-video report is sent
                        // after the upload.
                        videoPath = originalVideoPath;
                        try {
                            AppStorage.getInstance().deleteFile(videoPathTmp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    videoPath = originalVideoPath;
                }
            }
        }
        Logger.errorTagged(tag,"压缩视频成功");
        try {
            // A chosen file under 5 bytes, or one whose size cannot be read, is swapped back for
            // the original, so an empty compression output is not uploaded.
            long fileSize = AppStorage.getInstance().getFileSize(new File(videoPath));
            if (fileSize < 5) {
                videoPath = originalVideoPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            videoPath = originalVideoPath;
        }


        Logger.errorTagged(tag,"开始走OSS上传");
        // The key is built from the path actually uploaded, which is the temp copy when
        // compression was kept.
        String objectKey = AliOssHelper.getInstance().buildObjectKey("user", videoPath);
        String ossUrl = AliOssHelper.getInstance().uploadVideo("type_user", objectKey, videoPath);
        if (!needsCompress) {
            BuglyHelper.logError("视频不可用", ossUrl + "   自我介绍" + "  本地路径" + videoPath);
            BuglyHelper.reportTagged("视频不可用","自我介绍");
        }
        Logger.errorTagged(tag,"OSS上传结束");
        // An empty URL means the upload failed. Returning "" makes runInBackground abort before
        // the submit request.
        if (StringUtils2.isEmpty(ossUrl)) {
            return "";
        }

        // The uploaded file is deleted only when it was marked for deletion above and is not the
        // original file.
        if (needsDelete && !videoPath.equals(originalVideoPath)) {
            AppStorage.getInstance().deleteFile(videoPath);
        }
        // Returns the object key, as uploadPicture does, so the submit request carries keys for
        // both media types.
        return objectKey;
    }

    @Override
    protected BaseBean runInBackground(String... params) throws JSONException {
        Logger.errorTagged(tag,"开始提交自我介绍");
        String data = null;
        // Pictures whose url does not start with "http" are local and are uploaded in list order.
        // Each success rewrites that entry's url to its key in place, so picList itself carries
        // the keys to setUserAboutMe. The first failure clears the flag and returns null, leaving
        // earlier entries already rewritten.
        if (this.picList != null) {
            for (UserAboutMeDataBean.DataBean.PicData picData : this.picList) {
                if (!picData.getUrl().startsWith("http")) {
                    String value = uploadPicture(picData.getUrl());
                    if (StringUtils2.isEmpty(value)) {
                        SelfIntroUploadTask.isSubmitting = false;
                        return null;
                    }
                    picData.setUrl(value);
                }
            }
        }
        Logger.errorTagged(tag,"图片上传成功");
        String videoUrl;
        if (StringUtils2.isNotEmpty(videoPath)) {//不是原来网络的地址说明更新视频了
            if (!videoPath.startsWith("http")) {
                // A failed video upload yields "", and the submit is then aborted with null.
                videoUrl = uploadVideo();
                if (StringUtils2.isEmpty(videoUrl)) {
                    SelfIntroUploadTask.isSubmitting = false;
                    return null;
                }
            } else {
                // A remote video address is sent back unchanged, with no upload.
                videoUrl = videoPath;
            }
        } else {
            // An empty string, not null, is sent when there is no video.
            videoUrl = "";
        }
        Logger.errorTagged(tag,"视频上传成功");
        ApiResponse response = ApiRequests.setUserAboutMe(userId, picList, content,videoUrl);

        if (response.success && response.code == 200) {
            data = response.data;
        }

        // Reads the static flag before clearing it. The success steps below run only if the flag
        // was set, which happens when a task with a local video was constructed and had not yet
        // finished.
        final boolean isSubmitting = SelfIntroUploadTask.isSubmitting;
        if (isSubmitting)
            SelfIntroUploadTask.isSubmitting = false;
        Logger.errorTagged(tag,"接口请求成功");
        // The parsed result is returned whatever its errno. Null comes back only for a failed,
        // non-200 or empty response.
        if (StringUtils2.isNotEmpty(data)) {
            GsonParser parser = new GsonParser();
            BaseBean result = parser.parse(data, BaseBean.class);
            // errno 0 marks success. On success, event EVENT_CODE_0068 is sent, the cached
            // KEY_GET_USER_ABOUT_ME_DATA entry is removed and the server's content text is shown
            // as a toast.
            if (isSubmitting && result != null && result.errno == 0) {//本次为提交中的任务
                EventBus2.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0068", ""));
                AppCacheDao.getInstance().removeByKey("KEY_GET_USER_ABOUT_ME_DATA");
                ToastUtils.show(result.getContent());
            }
            return result;
        }
        return null;
    }
}
