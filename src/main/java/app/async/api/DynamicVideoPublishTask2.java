/*
 * Publishes a video story in the background. It decides whether the local video needs re-encoding,
 * uploads the cover image and the video through AliOssHelper, optionally uploads a wedding photo,
 * and then calls ApiRequests.updateStory with the resulting URLs. A video path that already starts
 * with "http" skips compression and upload. A failed upload makes doInBackground return null,
 * which onPostExecute turns into a failure toast. A parsed server result is shown as a toast and
 * also broadcast on EventBus2.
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

/**
 * 功能描述：[动态视频上传发布]
 */
public class DynamicVideoPublishTask2 extends BaseAsyncTask<String, Integer, DynamicResult> {

    private int userId;
    private int type;
    private String content;
    private String videoPath;
    /**
     * Every fallback below resets videoPath to this value when the compressed file is rejected.
     */
    private String originalVideoPath;
    private int rotation;
    private int bitrate;
    private String coverPath;
    /**
     * Receives the uploaded cover URL and is passed as the cover list to updateStory.
     */
    private LinkedList<String> coverUrls = new LinkedList<>();
    /**
     * Becomes false only when CommonUtils.isValidMediaFile rejects the compressed file; a false
     * value is reported after the upload.
     */
    private boolean usableVideo = true;
    private String description;
    private String location;
    private String storyStatus;
    /**婚恋照片*/
    private String weddingPhotoPath;
    private String tag;
    private String relatedUserId;
    private String extraInfo;



    /**
     * The second parameter is stored as userId and storyType as type. Only the first entry of
     * coverPath is kept, and the coverPath field stays null when the list is empty.
     */
    public DynamicVideoPublishTask2(String desc, int type, int storyType, String content, String videoPaths,
                                    String location, List<String> coverPath, int rotation,
                                    int bitrate, String weddingPhotoPath, String tag,
                                    String relatedUserId, String extraInfo,
                                    AsyncTaskCallback<DynamicResult> callback) {
        super(callback);
        this.description = desc;
        this.videoPath = videoPaths;
        // Read after videoPath has been assigned, so both fields start as videoPaths.
        this.originalVideoPath = videoPath;
        this.location = location;
        this.userId = type;
        this.type = storyType;
        this.content = content;
        this.rotation = rotation;
        this.bitrate = bitrate;
        if (CollectionUtils.isNotEmpty(coverPath)) {
            this.coverPath = coverPath.get(0);
        }
        coverUrls.clear();
        this.weddingPhotoPath = weddingPhotoPath;
        this.tag = tag;
        this.relatedUserId = relatedUserId;
        this.extraInfo = extraInfo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected DynamicResult doInBackground(String... params)  throws JSONException{
        DynamicResult result = null;

        HttpClient.ApiResponse response = null;
        Logger.debugTagged(logTag,"videoCover:"+coverPath);
        Logger.debugTagged(logTag,"videoPath:"+videoPath);
        // bitrate is divided by 1000 with integer division throughout. For example, 2,000,999
        // gives 2000, which is not above the 2000 threshold.
        Logger.debugTagged(logTag,"bitrate:"+bitrate/1000);
        String videoUrl = "";
        // Paths starting with http (which includes https) are sent as they are, with no
        // compression, no OSS upload and no cover URL added.
        if(StringUtils2.isNotEmpty(videoPath) && videoPath.startsWith("http"))
        {
            videoUrl = videoPath;
        }
        else {

            // The command text is written to the log before compression. The compression itself
            // goes through CommonUtils.compressVideo with the source and destination paths.
            StringBuilder cmd = new StringBuilder();
            cmd.append("ffmpeg -y -i ").append(videoPath);
            int index = videoPath.lastIndexOf(".");
            boolean needCompress = false;
            if (index > -1) {
                String suffix = videoPath.substring(index);
                // The destination sits next to the source with _f before the extension; for
                // example, /a/clip.mp4 becomes /a/clip_f.mp4.
                String destPath = videoPath.substring(0, index) + "_f" + suffix;

                // A 90-degree rotation takes precedence: the bitrate cap is then left out of the
                // command, though the check below still marks a high-bitrate file for compression.
                if (rotation == 90) {
                    Logger.log(logTag, "动态视频上传", "rotation 不为0:" + rotation);
                    cmd.append(" -metadata:s:v rotate=0 ");
                    needCompress=true;
                } else if (bitrate/1000 > 2000) {
                    cmd.append(" -b:v 2000k -bufsize 2000k ");
                    needCompress=true;
                }

                // A bitrate of 0 is treated as unknown and also forces compression. For example,
                // 3,500,000 gives 3500 and compresses, while 1,500,000 gives 1500 and compresses
                // only if rotated.
                if (bitrate/1000 > 2000 || bitrate==0) {
                    needCompress=true;
                }

                cmd.append(destPath);
                // A stored "0" turns compression off regardless of rotation or bitrate; the
                // default "1" keeps the decision above.
                if ("0".equals(PreferenceManager2.getInstance().getString("KEY_VIDEO_MODEL_TYPE","1"))) {
                    needCompress=false;
                }

                if (needCompress) { // 需旋转或码率超过2000k或未知时压缩，压缩后文件不大于原文件才替换
                    Logger.log(logTag, "动态视频上传", "准备执行命令"+cmd.toString());
                    if (CommonUtils.compressVideo(videoPath, destPath, null)) {
                        if (CommonUtils.shouldCheckVideo()) {
                            // Validity is checked only when CommonUtils.shouldCheckVideo allows
                            // it; otherwise usableVideo keeps its current value.
                            usableVideo = CommonUtils.isValidMediaFile(destPath);
                        }
                        if (usableVideo) {
                            long newVideoSize = 0;
                            long fetchSize = 0;
                            try {
                                newVideoSize = AppStorage.getInstance().getFileSize(new File(destPath));
                                fetchSize = AppStorage.getInstance().getFileSize(new File(videoPath));
                                // The compressed file replaces the source only when it is no
                                // larger; equal sizes keep the compressed file.
                                if (newVideoSize <= fetchSize) {
                                    videoPath = destPath;
                                }else {
                                    videoPath = originalVideoPath;
                                    needCompress = false;
                                    // 如果压缩后的文件大于原始文件，就把压缩的文件删除，用原始文件
                                    try {
                                        AppStorage.getInstance().deleteFile(destPath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    BuglyHelper.reportTagged("视频码率",fetchSize+"  原视频大小   脱单故事更新  压缩后视频大小  " + newVideoSize);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If either size cannot be read, needCompress is cleared so the
                                // later delete step skips the file, and videoPath stays on the
                                // source.
                                needCompress = false;
                            }
                            Logger.log(logTag, "动态视频上传", "压缩成功");
                        }else {
                            // 压缩出来的视频不可用，删除压缩视频，用源文件上传
                            videoPath = originalVideoPath;
                            needCompress = false;
                            try {
                                AppStorage.getInstance().deleteFile(destPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Logger.log(logTag, "动态视频上传", "压缩失败");
                        }
                    } else {
                        Logger.log(logTag, "动态视频上传", "压缩失败");
                        BuglyHelper.reportHint("ffmepg 压缩失败");
                        videoPath = originalVideoPath;
                        needCompress = false;
                    }
                } else {
                    Logger.log(logTag, "动态视频上传", "不压缩");
                }
            } else {
                // Without an extension no destination path can be formed, so the file is uploaded
                // uncompressed and the case is reported.
                BuglyHelper.reportTagged("动态", "DynamicVideoPublishAsyncTask index -1,上传文件名:"+videoPath);
            }

            // 压缩后的视频存在异常，用回原始视频上传
            try {
                // A file under 5 bytes, or one whose size cannot be read, is replaced by the
                // original path before upload.
                long fileSize = AppStorage.getInstance().getFileSize(new File(videoPath));
                if (fileSize<5){
                    videoPath = originalVideoPath;
                    needCompress = false;
                    BuglyHelper.reportHint("文件大小异常------->fileSize："+fileSize);
                }
            } catch (Exception e) {
                e.printStackTrace();
                videoPath = originalVideoPath;
                needCompress = false;
            }

            //上传到阿里云
            String blogKey = AliOssHelper.getInstance().buildBlogKey(videoPath);
            // The cover key is the video key plus .jpg, so both objects share a name stem. The
            // cover is uploaded first, and an empty URL aborts the whole publish.
            String coverKey = blogKey+".jpg";
            Logger.log(logTag, "动态视频上传", "封面图上传" + coverKey);
            String coverUrl = AliOssHelper.getInstance().uploadImage("type_blog", coverKey, coverPath);
            Logger.log(logTag, "动态视频上传", "封面图上传完成:"+coverUrl);
            if(StringUtils2.isEmpty(coverUrl)) {
                return null;
            }
            coverUrls.add(coverUrl);

            Logger.log(logTag, "动态视频上传", "准备上传视频文件:" + blogKey + ",path:" + videoPath);
            videoUrl = AliOssHelper.getInstance().uploadVideo("type_blog", blogKey, videoPath);
            Logger.log(logTag, "动态视频上传", "videoUrl:" + videoUrl);
            // A failed video upload aborts after the cover has already been uploaded and added to
            // coverUrls.
            if(StringUtils2.isEmpty(videoUrl)) {
                return null;
            }
            // needCompress is still true here only when the compressed copy was kept and uploaded,
            // so only that copy is deleted, not the original file.
            if(needCompress) {
                AppStorage.getInstance().deleteFile(videoPath);
            }
            // Reached when a rejected compressed file led to uploading the original instead; the
            // upload has gone ahead, and the case is logged and reported.
            if(!usableVideo) {
                BuglyHelper.logError("视频不可用", videoUrl + "  脱单故事   本地路径" + videoPath);
                BuglyHelper.reportTagged("视频不可用","脱单故事");
            }
        }

       String dynamic_weddingPhotoPath = "";

        // A wedding photo already at an http URL is passed through, and a local one is uploaded,
        // with a failed upload aborting the publish. An empty path leaves the field as an empty
        // string.
        if(StringUtils2.isNotEmpty(weddingPhotoPath) && weddingPhotoPath.startsWith("http"))
        {
            dynamic_weddingPhotoPath = weddingPhotoPath;
        }
        else if(StringUtils2.isNotEmpty(weddingPhotoPath)) {
            //上传到阿里云
            String blogKey = AliOssHelper.getInstance().buildBlogKey(weddingPhotoPath);
            Logger.log(logTag, "订婚照片或者结婚照片上传", weddingPhotoPath + ",图上传" + blogKey);
            String coverUrl = AliOssHelper.getInstance().uploadImage("type_blog", blogKey, weddingPhotoPath);
            if(StringUtils2.isEmpty(coverUrl)) {
                Logger.debugTagged(logTag, "订婚照片或者结婚照片上传失败");
                return null;
            }
            dynamic_weddingPhotoPath = coverUrl;
        }

        Logger.debugTagged(logTag,"准备调用发布动态接口, videoUrl:"+videoUrl+",story_status:"+storyStatus);
        // The result stays null unless the call succeeds with status 200. The body is then parsed
        // with gson, which this class does not declare.
        response = ApiRequests.updateStory(String.valueOf(userId), String.valueOf(type), videoUrl, content, location,
                coverUrls, dynamic_weddingPhotoPath, description,relatedUserId,extraInfo);
        if (response.success && response.statusCode == 200) {
            String jsonString = response.body;
            Logger.debugTagged(logTag,"====发布结果====" + jsonString);
            result = gson.fromJson(jsonString, DynamicResult.class);
        }
        return result;
    }

    @Override
    protected void onPostExecute(DynamicResult dynamicResult) {
        super.onPostExecute(dynamicResult);

        // A non-null result always shows its content text. EVENT_CODE_0029 carries true only when
        // errno is 0, so listeners also learn of server-side rejection.
        if (dynamicResult!=null){
            ToastUtils.show(dynamicResult.content);
            EventMessage<Boolean> message = new EventMessage<>("EVENT_CODE_0029", dynamicResult.errno==0);
            EventBus2.getInstance().sendEvent(message);
        } else{
            ToastUtils.show("发布失败，请重试");
        }
    }
}
