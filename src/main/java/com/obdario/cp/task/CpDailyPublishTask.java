/*
 * Publishes a diary entry. It uploads each local image to OSS, may compress the video, uploads a
 * cover and the video, then posts the collected keys and dimensions to the publish endpoint. A
 * failed upload ends doInBackground with null before the publish call is made. videoPath is
 * rewritten during compression and the size checks, while originalVideoPath keeps the caller's
 * path so that each fallback can restore it. onPostExecute shows the server message, broadcasts an
 * event and clears the saved draft when errno is 0.
 */
package com.obdario.cp.task;

import com.rensavio.android.data.db.dao.CpDailyDraftDBDao;
import com.rensavio.android.data.db.table.entity.CpDailyDraftEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.cp.bean.result.CpDailyPublishResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CpDailyPublishTask extends CpBaseTask<Void, Integer, CpDailyPublishResult> {

    private String videoUrl;

    private String dayId;

    /**
     * These are sent to the publish endpoint as strings. videoWidth and videoSize also decide
     * whether compression is attempted.
     */
    private int widthParam, heightParam, videoWidth, videoSize;

    private String tagParam;

    private String content;

    private String videoPath,originalVideoPath;

    private String coverPath;

    private List<String> imagePaths;

    /**
     * Starts true and changes only when CommonUtils.shouldCheckCompressedVideo() holds. False
     * means the compressed file failed checkCompressedVideo, which is reported after upload.
     */
    private boolean useOriginalVideo = true;


    public CpDailyPublishTask(AsyncTaskCallback<CpDailyPublishResult> callback, String dayId, String content, List<String> imagePaths,
                              int widthParam, int heightParam, String tagParam, int videoWidth, int videoSize, String videoPath, String coverPath) {
        super(callback);
        this.dayId = dayId;
        this.content = content;
        this.imagePaths = imagePaths;
        this.coverPath = coverPath;
        this.videoPath = videoPath;
        // Kept untouched so that every fallback branch below can restore videoPath to the caller's
        // file.
        this.originalVideoPath = videoPath;
        this.widthParam = widthParam;
        this.heightParam = heightParam;
        this.tagParam = tagParam;
        this.videoWidth = videoWidth;
        this.videoSize = videoSize;
    }

    @Override
    protected CpDailyPublishResult doInBackground(Void... voids) throws JSONException {
        // Collects OSS object keys only for newly uploaded images. Entries that start with http
        // are skipped and never added. imagePaths must be non-null.
        ArrayList<String> uploadingIds = new ArrayList<>();
        for (String path : imagePaths) {
            if (!path.startsWith("http")) {
                String ossId = uploadToOss(path);
                // A single failed image upload aborts the whole publish.
                if (StringUtils2.isEmpty(ossId))
                    return null;
                uploadingIds.add(ossId);
            }
        }

        // Without a video path this block is skipped, and videoUrl stays null in the publish call.
        if (StringUtils2.isNotEmpty(videoPath)) {

            int lastDotIndex = videoPath.lastIndexOf(".");
            // 上传完成后是否删除所上传的视频文件
            boolean hasImage = false;
            if (lastDotIndex > -1) {
                String lastExtensionName = videoPath.substring(lastDotIndex);// 获取扩展名
                // The default target keeps the source extension. When the file name has a dot, the
                // target moves under AppStorage.compressDir, so /x/clip.mp4 becomes
                // compressDir/clip.mp4.
                String compressFile = videoPath.substring(0, lastDotIndex) + ""+lastExtensionName;
                String filename = FileUtil.getFileName(videoPath);
                if (StringUtils2.isNotEmpty(filename)) {
                    int dotIndexFilename = filename.lastIndexOf(".");
                    if (dotIndexFilename > -1) {
                        String filenameAdd = filename.substring(0,dotIndexFilename) + ""+lastExtensionName;
                        compressFile = AppStorage.compressDir + "/" + filenameAdd;
                    }
                }
                // 当需要压缩时，先压缩
                boolean needCompress = false;
                // This uses integer division: a videoSize of 2,000,999 gives 2000 and does not
                // trigger compression, while 2,001,000 gives 2001 and does. A width of exactly 90
                // or a size of 0 also forces compression.
                if (videoWidth == 90 || videoSize / 1000 > 2000)
                    needCompress = true;
                if(videoSize / 1000 > 2000 || videoSize == 0)
                    needCompress = true;

                // A stored preference of "0" overrides every size rule above and skips
                // compression.
                String filterType = PreferenceManager2.getInstance().getString("KEY_VIDEO_MODEL_TYPE", "1");
                if ("0".equals(filterType))
                    needCompress = false;

                // If compressVideo reports failure, an error message is reported and the original
                // path is kept.
                if (needCompress) {
                    // 压缩视频
                    if (CommonUtils.compressVideo(videoPath, compressFile, null)) {
                        if (CommonUtils.shouldCheckCompressedVideo()) {
                            useOriginalVideo = CommonUtils.checkCompressedVideo(compressFile);
                        }
                        if (useOriginalVideo) { // 压缩后的文件不大于原文件时才使用压缩后的文件
                            try {
                                long compressSize = AppStorage.getInstance().getFileSize(new File(compressFile));
                                long originSize = AppStorage.getInstance().getFileSize(new File(videoPath));
                                // The compressed copy is used only if it is no larger than the
                                // source: 3,000 against 4,000 bytes switches to it and sets
                                // hasImage. Otherwise the copy is deleted and both sizes are
                                // reported.
                                if (compressSize <= originSize) {
                                    videoPath = compressFile;
                                    hasImage = true;
                                } else {
                                    videoPath = originalVideoPath;
                                    // 去掉该视频
                                    try {
                                        AppStorage.getInstance().deleteFile(compressFile);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    try {
                                        BuglyHelper.reportLog("", originSize + "" + compressSize);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                hasImage = true;
                            }
                        } else {
                            // 去掉该视频
                            videoPath = originalVideoPath;
                            // The check failed, so the compressed file is discarded and the
                            // original is uploaded.
                            try {
                                AppStorage.getInstance().deleteFile(compressFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {// 上报异常日志类型，压缩视频失败
                        BuglyHelper.reportMessage( "");
                        videoPath = originalVideoPath;
                    }
                }
            }else {
                // No extension was found, so compression is skipped and the path is reported.
                BuglyHelper.reportLog("", "CpDailyPublishAsyncTask index -1" + ",上传文件名:" + videoPath);
            }

            try {
                long fileSize= AppStorage.getInstance().getFileSize(new File(videoPath));
                // Whatever file was chosen, a size under 5 bytes or a failed size lookup falls
                // back to the original path.
                if (fileSize < 5) { // 文件大小有异常，上报信息
                    videoPath = originalVideoPath;
                    BuglyHelper.reportMessage( "文件大小异常------->" + "fileSize：" + fileSize);
                }
            }catch (Exception e) {
                e.printStackTrace();
                videoPath = originalVideoPath;
            }

            // The cover key is the video key plus .jpg, so both objects share one base name.
            String videoId = AliOssHelper.getInstance().buildObjectKey( "", videoPath);
            String coverId = videoId + ".jpg";
            Logger.log(tag,"","" + coverId);
            // The cover is uploaded first. An empty return aborts before the video is sent, and
            // the returned value is only checked for emptiness.
            coverId = AliOssHelper.getInstance().uploadFile("type_cp",coverId, coverPath);
            Logger.log(tag,"","封面图上传完成:" + coverId);
            if (StringUtils2.isEmpty(coverId))
                return null;
            Logger.log(tag,"","准备上传视频文件:" + videoId + ",path:" + videoPath);
            videoUrl = AliOssHelper.getInstance().uploadVideo( "type_cp", videoId, videoPath);
            Logger.log(tag,"","videoUrl:" + videoUrl);
            // An empty video URL aborts the task. On success, the uploaded file is deleted when
            // hasImage was set.
            if (StringUtils2.isEmpty(videoUrl))
                return null;
            // 去掉该视频
            if (hasImage)
                AppStorage.getInstance().deleteFile(videoPath);
            // A compressed file that failed the check is reported together with the final URL and
            // path.
            if (!useOriginalVideo) {
                BuglyHelper.reportError( "", videoUrl + "" + videoPath);
                BuglyHelper.reportLog("", "");
            }
        }

        // videoUrl is null here when no video was given. Dimensions and size are sent as decimal
        // strings.
        HttpClient.ApiResponse response = ApiRequests.publishCpDiary(String.valueOf(widthParam), String.valueOf(heightParam), videoUrl, tagParam, uploadingIds, String.valueOf(videoSize), dayId, content);
        String json = null;
        // Unlike the other tasks, this one parses the body without checking it for emptiness
        // first.
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            json = response.content;
            Logger.debugTagged(tag, "" + json);
            return jsonParser.parse(json, CpDailyPublishResult.class);
        }

        return null;
    }

    /**
     * Uploads one local file under a key built from its path and returns that key, not the upload
     * result. It returns null for an empty path or a failed upload.
     */
    private String uploadToOss(String url) {
        if (StringUtils2.isEmpty(url))
            return null;

        String object = AliOssHelper.getInstance().buildObjectKey("", url);
        String path = AliOssHelper.getInstance().uploadFile("type_cp", object, url);
        if (StringUtils2.isEmpty(path)) {
            return null;
        }
        return object;
    }

    @Override
    protected void onPostExecute(CpDailyPublishResult result) {
        // Base handling runs first. The side effects below apply only to a non-null result.
        super.onPostExecute(result);
        if (null != result) {
            if (StringUtils2.isNotEmpty(result.getContent()))
                ToastUtils.show(result.getContent());
            // The event is sent for every non-null result, whatever its errno. Only errno 0
            // deletes the stored draft, and only if one exists.
            EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_023"));
            if (result.getErrno() == 0) {
                CpDailyDraftEntity draft = CpDailyDraftDBDao.getInstance().getDraft();
                if (null != draft) {
                    CpDailyDraftDBDao.getInstance().deleteDraft(draft);
                }
            }
        }
    }
}
