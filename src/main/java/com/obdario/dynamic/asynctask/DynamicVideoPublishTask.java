/*
 * Publishes a video post. The video may first be compressed into a temporary file; the cover and
 * then the video are uploaded to OSS, and publishBlog is called with the video URL and the
 * caller's metadata. videoPath is the working path that compression may swap, while originalPath
 * keeps the caller's file, so every failed or oversized compression can fall back to it. A null
 * result comes from an empty upload URL or a failed publish call. On success, onPostExecute shows
 * a toast, broadcasts EVENT_CODE_0023 and deletes the first stored draft.
 */
package com.obdario.dynamic.asynctask;

import com.rensavio.android.data.db.dao.DynamicDraftDao;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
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
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.io.File;

import org.json.JSONException;

/**
 * 按需压缩视频，上传封面和视频后发布视频动态
 */

public class DynamicVideoPublishTask extends BaseAsyncTask<String, Integer, DynamicResult> {

    /**
     * The path that will be uploaded: it starts as the caller's file and becomes the compressed
     * copy only when that copy is kept.
     */
    private String videoPath;
    /**
     * Fixed copy of the caller's path, used to restore videoPath after any compression problem.
     */
    private String originalPath;
    private String coverPath;
    private String topicType;
    private int width;
    private int height;
    private String locationName;
    private String locationAddress;
    private int rotation;
    private int bitrate;
    private DynamicPositionEntity positionEntity;
    /**
     * Set false only when a compressed file fails media validation; the problem is then reported
     * after the upload.
     */
    private boolean usable = true;
    private String extraInfo;

    public DynamicVideoPublishTask(String topicType, int width, int height, String locationName, String locationAddress,
                                   int rotation, int bitrate, String videoPath, String coverPath,
                                   DynamicPositionEntity dynamicPositionEntity, String extraInfo, AsyncTaskCallback<DynamicResult> callback) {
        super(callback);
        this.topicType = topicType;
        this.coverPath = coverPath;
        this.videoPath = videoPath;
        this.originalPath = videoPath;
        this.locationAddress = locationAddress;
        this.width		= width;
        this.height		= height;
        this.locationName= locationName;
        this.rotation    = rotation;
        this.bitrate     = bitrate;
        this.positionEntity = dynamicPositionEntity;
        this.extraInfo = extraInfo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected DynamicResult doInBackground(String... strings) throws JSONException {
        // True only when the compressed copy is kept, or when its size could not be read; it gates
        // the deletion of the copy after upload.
        boolean compressSuccess = false;
        Logger.debugTagged(logTag, "videoCover:" + coverPath);
        Logger.debugTagged(logTag, "videoPath:" + videoPath);
        Logger.debugTagged(logTag, "bitrate:" + bitrate/1000);
        // The command text is only written to the log; compressVideo is called with just the input
        // and output paths.
        StringBuilder cmd = new StringBuilder();
        cmd.append("ffmpeg -y -i ");
        cmd.append(videoPath);
        // Without a dot in the path no output name can be built, so compression is skipped and the
        // path is reported instead.
        int index = videoPath.lastIndexOf(".");
        if (index > -1) {
            String ext = videoPath.substring(index);
            String removeExtPath = videoPath.substring(0, index);
            // Example: "/sd/a/clip.mp4" first gives "/sd/a/clip_f.mp4". When the file name has an
            // extension, this becomes AppStorage.tempPath + "/clip_f.mp4".
            String newVideoPath = removeExtPath + "_f" + ext;
            String videoFileName = FileUtil.getFileName(videoPath);
            if (StringUtils2.isNotEmpty(videoFileName)) {
                int videoFileSetting = videoFileName.lastIndexOf(".");
                if (videoFileSetting > -1) {
                    String videoFileNameRemoveExt = videoFileName.substring(0, videoFileSetting);
                    String newVideoName = videoFileNameRemoveExt + "_f" + ext;
                    newVideoPath = AppStorage.tempPath + "/" + newVideoName;
                }
            }

            boolean compress = false;
            // A rotation of exactly 90 forces compression and resets the rotate metadata. Any
            // other rotation falls through to the bitrate check. Bitrate is divided into whole
            // kbps, so 3,500,000 gives 3500, which is above 2000 and adds the 2000k cap, while
            // 2,000,999 gives 2000 and does not.
            if (rotation == 90){//判断角度
                compress = true;
                Logger.log(logTag, "动态视频上传", "rotation 不为0:" + rotation);
                cmd.append(" -metadata:s:v rotate=0 ");
            } else {
                if (bitrate/1000 > 2000) {//大于2M就压缩为2M码率
                    compress = true;
                    cmd.append(" -b:v 2000k -bufsize 2000k ");
                }
            }
            //如果没bitrate
            if (bitrate/1000 > 2000 || bitrate == 0) {
                // This second check also forces compression when the bitrate is unknown (0), for
                // any rotation; in that case no bitrate options are added to the command.
                compress = true;
            }
            cmd.append(newVideoPath);

            // A stored value of "0" turns compression off regardless of the checks above; the
            // default of "1" leaves the decision unchanged.
            String videoCompressSetting = PreferenceManager2.getInstance().getString("KEY_VIDEO_MODEL_TYPE", "1");
            if ("0".equals(videoCompressSetting)) {
                compress = false; //动态不压缩
            }

            if (compress) {
                Logger.log(logTag, "动态视频上传", "准备执行命令" + cmd.toString());
                if (CommonUtils.compressVideo(videoPath, newVideoPath, null)) {
                    // Validation runs only when compression is enabled globally; otherwise usable
                    // stays true.
                    if (CommonUtils.isVideoCompressEnabled()) {
                        usable = CommonUtils.isValidMediaFile(newVideoPath);
                    }
                    if (usable) {
                        try {
                            long compressVideoSize = AppStorage.getInstance().getFileSize(new File(newVideoPath));
                            long originalVideoSize = AppStorage.getInstance().getFileSize(new File(videoPath));
                            // The compressed copy is kept only if it is not larger. For example,
                            // an 8 MB original that compresses to 9 MB reverts to the original,
                            // and the copy is deleted and reported.
                            if (compressVideoSize <= originalVideoSize) {
                                videoPath = newVideoPath;
                                compressSuccess = true;
                            } else {
                                videoPath = originalPath;//路径还原
                                try {
                                    AppStorage.getInstance().deleteFile(newVideoPath);//压缩后体积大 直接删除
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    BuglyHelper.reportTagged("视频码率", originalVideoSize + "  原视频大小   " + "动态" + "  压缩后视频大小  "+compressVideoSize);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            //读取文件大小失败时仍按已压缩处理
                            compressSuccess = true;
                            e.printStackTrace();
                        }

                        Logger.log(logTag, "动态视频上传", "压缩成功");
                    } else {
                        // The compressed file failed validation, so the original is uploaded and
                        // the copy is removed.
                        videoPath = originalPath;
                        try {
                            AppStorage.getInstance().deleteFile(newVideoPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.log(logTag, "动态视频上传", "压缩失败");
                    }
                } else {
                    Logger.log(logTag, "动态视频上传", "压缩失败");
                    BuglyHelper.reportHint("ffmepg 压缩失败");
                    // When compressVideo reports failure, only the path is restored; no temporary
                    // file is deleted here.
                    videoPath = originalPath;//路径还原
                }
            } else {
                Logger.log(logTag, "动态视频上传", "不压缩");
            }
        } else {
            BuglyHelper.reportTagged("动态", "DynamicVideoPublishAsyncTask index -1,"+"上传文件名:" +videoPath);
        }

        try {
            //文件小于5字节时改用原文件
            long  videFileSize = AppStorage.getInstance().getFileSize(new File(videoPath));
            if(videFileSize<5){
                videoPath = originalPath;
                BuglyHelper.reportHint("文件大小异常------->fileSize："+videFileSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the size cannot be read, the original file is used as well.
            videoPath = originalPath;
        }

        // The key is built from the final path, and the cover key adds ".jpg", so the cover and
        // the video share the same base object name.
        String videoKey = AliOssHelper.getInstance().buildBlogKey(videoPath);
        String imageKey = videoKey + ".jpg";
        Logger.log(logTag, "动态视频上传", "封面图上传" + imageKey);
        String videoCover = AliOssHelper.getInstance().uploadImage("type_blog", imageKey, coverPath);
        Logger.log(logTag, "动态视频上传", "封面图上传完成:" + videoCover);
        // The cover must upload first; if its URL is empty the task returns null before uploading
        // the video.
        if (StringUtils2.isEmpty(videoCover)) {
            return null;
        }
        Logger.log(logTag, "动态视频上传", "准备上传视频文件:" + videoKey + ",path:" + videoPath);
        String videoUrl = AliOssHelper.getInstance().uploadVideo("type_blog", videoKey, videoPath);
        Logger.log(logTag, "动态视频上传", "videoUrl:" + videoUrl);
        if (StringUtils2.isEmpty(videoUrl)) {
            return null;
        }

        //只删除压缩生成的文件，不删除原视频
        if (compressSuccess && !videoPath.equals(originalPath)) {
            AppStorage.getInstance().deleteFile(videoPath);
        }
        // When the copy failed validation, the original file was uploaded; this only records the
        // event.
        if(!usable){
            BuglyHelper.logError("视频不可用",videoUrl+"  动态视频   "+"本地路径"+videoPath);
            BuglyHelper.reportTagged("视频不可用","动态视频");
        }
        Logger.debugTagged(logTag, "准备调用发布动态接口, videoUrl:" + videoUrl+",topic_type:"+topicType);
        // Width and height go as strings, the post type is "svideo", and the bitrate is sent in
        // raw bits per second.
        HttpClient.ApiResponse apiResponse = ApiRequests.publishBlog(width+"",height+"","","", videoUrl,locationName,locationAddress,null,
                0, "", "svideo", "", topicType,String.valueOf(bitrate), positionEntity, extraInfo);
        DynamicResult publishResult = null;
        // Any response that is not a 200 success leaves publishResult null, which onPostExecute
        // reports as a failure.
        if (apiResponse.success && apiResponse.statusCode == 200) {
            String result = apiResponse.content;
            Logger.debugTagged(logTag,"====发布结果===="+result);
            publishResult = gson.fromJson(result, DynamicResult.class);
        }
        return publishResult;
    }

    @Override
    protected void onPostExecute(DynamicResult result) {
        super.onPostExecute(result);
        // Success requires a non-empty blog id, not just a parsed result.
        if (result == null || !StringUtils2.isNotEmpty(result.getBlog_id())) {
            ToastUtils.show("动态发布失败，请重试");
        } else {
            ToastUtils.show("动态发布成功");
            EventMessage<Boolean> message = new EventMessage<>("EVENT_CODE_0023", true);
            EventBus2.getInstance().sendEvent(message);
            // Only the first stored draft is removed, and only when one exists.
            DynamicDraftEntity draftEntity = DynamicDraftDao.getInstance().getFirstDraft();
            if (draftEntity != null) {
                DynamicDraftDao.getInstance().deleteDraft(draftEntity);
            }
            Logger.debug("删除草稿==DynamicVideoPublishAsyncTask");
        }
    }
}
