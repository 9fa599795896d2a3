/*
 * Uploads an optional image and an optional video, then publishes both values through
 * ApiRequests.publishVideoDating and parses the reply into a VideoDatingRecordingActionBean. The
 * image goes first, and its object name without the extension becomes the base name for the video.
 * uploadCompressed may swap filePath for a compressed temp copy and back again, using
 * originalFilePath to restore it and isCompress to track whether filePath currently points at a
 * temp file that must be deleted.
 */
package com.obdario.dating.async;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.dating.model.VideoDatingRecordingActionBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.io.File;

import org.json.JSONException;

/**
 * Upload and publish video dating recording
 **/
public class VideoDatingUploadRecordingTask extends TagBeanAsyncTask<Void, Integer, VideoDatingRecordingActionBean> {
    private String mediaId;
    private String filePath;
    /**
     * The caller's path, kept so filePath can be restored after any failed or larger compression.
     */
    private String originalFilePath;

    public VideoDatingUploadRecordingTask(String filePath, String mediaId, AsyncTaskCallback<VideoDatingRecordingActionBean> callback) {
        super(callback);
        this.mediaId = mediaId;
        this.filePath = filePath;
        this.originalFilePath = filePath;
    }

    @Override
    protected VideoDatingRecordingActionBean doInBackground(Void... params) throws JSONException {
        // Stays empty when there is no mediaId, which makes uploadCompressed build its own object
        // key.
        String mediaObjName = "";
        if (StringUtils2.isNotEmpty(mediaId)) {
            mediaObjName = AliOssHelper.getInstance().buildObjectKey("blog", mediaId);
            String thumbStr = AliOssHelper.getInstance().uploadImage("type_blog", mediaObjName, mediaId);
            if (StringUtils2.isNotEmpty(thumbStr)) {
                // A non-empty upload result replaces mediaId, so publish receives that value; an
                // empty result leaves the original mediaId to be sent.
                mediaId = thumbStr;
            }
        }
        if (StringUtils2.isNotEmpty(mediaObjName)) {
            // Drops the extension so the video can reuse the base name with its own suffix, e.g.
            // "blog/abc.jpg" becomes "blog/abc" and later "blog/abc.mp4".
            int pos = mediaObjName.lastIndexOf(".");
            if (pos > -1) {
                mediaObjName = mediaObjName.substring(0, pos);
            }
        }
        // With an empty filePath nothing is uploaded and "" is sent for the video; a failed video
        // upload also sends "".
        HttpClient.ApiResponse apiResponse = ApiRequests.publishVideoDating(
                StringUtils2.isNotEmpty(filePath) ? uploadCompressed(mediaObjName) : "",
                mediaId);
        String responseData = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        VideoDatingRecordingActionBean commonTagBean = JsonUtils.fromJson(responseData, VideoDatingRecordingActionBean.class);
        return commonTagBean;
    }

    /**
     * Returns the upload result for the video, or "" on failure. It reads and rewrites the
     * filePath field itself.
     */
    private String uploadCompressed(String objName) {
        boolean isCompress = false;
        // Without a dot there is no suffix for the temp name, so compression is skipped and the
        // original file goes straight to the size guard.
        int dotPos = filePath.lastIndexOf(".");
        if (dotPos > -1) {
            String suffix = filePath.substring(dotPos);
            String tempFile = AppStorage.tempPath + "/" + System.currentTimeMillis() + "_v" + suffix;
            // Compression runs unless the stored KEY_VIDEO_MODEL_TYPE is exactly "0"; the default
            // passed here is "1".
            if (!"0".equals(PreferenceManager2.getInstance().getString("KEY_VIDEO_MODEL_TYPE", "1"))) {
                if (CommonUtils.compressVideo(filePath, tempFile, null)) {
                    boolean saveCompressed;
                    // With the compress setting on, the temp file must also pass isValidMediaFile;
                    // with it off, a successful compressVideo is enough.
                    if (CommonUtils.isVideoCompressEnabled()) {
                        saveCompressed = CommonUtils.isValidMediaFile(tempFile);
                    } else {
                        saveCompressed = true;
                    }
                    if (saveCompressed) {
                        try {
                            long compressedSize = AppStorage.getInstance().getFileSize(new File(tempFile));
                            long originalSize = AppStorage.getInstance().getFileSize(new File(filePath));
                            // A larger result is thrown away, e.g. 12 MB to 14 MB keeps the
                            // original; 12 MB to 9 MB, or equal sizes, switch to the temp copy.
                            if (compressedSize > originalSize) {
                                filePath = originalFilePath;
                                try {
                                    AppStorage.getInstance().deleteFile(tempFile);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Each cleanup and report step has its own try, so a failure
                                    // in one neither skips the other nor aborts the upload.
                                    BuglyHelper.reportTagged("视频码率", originalSize + "  原视频大小   语音房背景  压缩后视频大小  " + compressedSize);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                filePath = tempFile;
                                isCompress = true;
                            }
                        } catch (Exception e) {
                            // If either size cannot be read, the compressed file is used anyway.
                            filePath = tempFile;
                            isCompress = true;
                            e.printStackTrace();
                        }
                    } else {
                        filePath = originalFilePath;
                        try {
                            AppStorage.getInstance().deleteFile(tempFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Compression failed, so no temp copy is used; the original path is kept.
                    filePath = originalFilePath;
                }
            }
        }

        // Final guard on the chosen file: a size under 5 bytes, or a size that cannot be read,
        // falls back to the original path, deleting a compressed temp copy first.
        try {
            long originalSize = AppStorage.getInstance().getFileSize(new File(filePath));
            if (originalSize < 5) {
                if (isCompress) {
                    isCompress = false;
                    AppStorage.getInstance().deleteFile(filePath);
                }
                filePath = originalFilePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Holds the failing temp path so it can still be deleted after filePath is reset.
            String stalePath = filePath;
            filePath = originalFilePath;
            if (isCompress) {
                isCompress = false;
                AppStorage.getInstance().deleteFile(stalePath);
            }
        }


        // Without a base name from the image step, a new key is built from the video path;
        // otherwise the video's own suffix is appended to that name.
        if (StringUtils2.isEmpty(objName)) {
            objName = AliOssHelper.getInstance().buildObjectKey("audioroom", filePath);
        } else {
            dotPos = filePath.lastIndexOf(".");
            objName += dotPos > -1 ? filePath.substring(dotPos) : "";
        }

        String audioStr = AliOssHelper.getInstance().uploadVideo("type_audioroom", objName, filePath);

        // A failed upload returns "" after removing any compressed temp file.
        if (StringUtils2.isEmpty(audioStr)) {
            if (isCompress) {
                AppStorage.getInstance().deleteFile(filePath);
            }
            return "";
        }

        if (StringUtils2.isNotEmpty("")) {
            AppStorage.getInstance().deleteFile("");
        }
        // After a successful upload the compressed temp copy is removed; this method deletes only
        // temp copies, never the original file.
        if (isCompress) {
            AppStorage.getInstance().deleteFile(filePath);
        }
        return audioStr;
    }
}
