/*
 * Uploads a room background: an optional cover image and an optional video go to OSS, then both
 * URLs and the content are saved through setAudioRoomBg and the reply is parsed. doInBackground
 * uploads the image first so that its object key, without the extension, can also name the video.
 * compressAndUpload then remuxes the video track into MP4, may compress it, keeps the smaller
 * valid file and uploads it. It rewrites mediaPath and originalPath as the file moves through
 * these stages, so the later steps rely on that order. The static uploading flag is cleared in
 * onPostExecute.
 */
package com.obdario.audioroom.task;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.audioroom.model.result.LiveRoomBgListResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.json.JSONException;

/**
 * 语音房间背景图上传任务
 */
public class AudioRoomBgUploadTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * Static, so it is shared by every instance; this class only ever sets it to false.
     */
    public static boolean uploading = false;

    private String userId;
    private String roomId;
    private String filePath;
    private String mediaPath;
    /**
     * Starts equal to mediaPath and is the fallback whenever a remuxed or compressed output is
     * rejected; after a good remux it points at the remuxed file.
     */
    private String originalPath;
    private String content;

    public AudioRoomBgUploadTask(String userId, String roomId, String filePath, String mediaPath, String content, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
        this.roomId = roomId;
        this.filePath = filePath;
        this.mediaPath = mediaPath;
        this.originalPath = mediaPath;
        this.content = content;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        // 上传封面图
        String baseBgName = "";
        if (StringUtils2.isNotEmpty(filePath)) {
            String objectKey = AliOssHelper.getInstance().buildObjectKey("audioroom", filePath);
            String uploadedUrl = AliOssHelper.getInstance().uploadImage("type_audioroom", objectKey, filePath);
            // If the image upload fails, filePath keeps the local path, and that path is what
            // setAudioRoomBg receives.
            if (StringUtils2.isNotEmpty(uploadedUrl)) {
                filePath = uploadedUrl;
            }
            // The object key is kept even when the upload failed, so the video can still share its
            // base name.
            baseBgName = objectKey;
        }

        if (StringUtils2.isNotEmpty(baseBgName)) {
            // Strips the extension, so a key ending in "abc.jpg" becomes one ending in "abc"; the
            // video later appends its own suffix to it.
            int bgIndex = baseBgName.lastIndexOf(".");
            if (bgIndex > -1) {
                baseBgName = baseBgName.substring(0, bgIndex);
            }
        }

        // 上传视频
        String videoUrl = "";
        if (StringUtils2.isNotEmpty(mediaPath)) {
            // videoUrl stays "" when there is no video or its upload fails, and "" is what gets
            // saved.
            videoUrl = compressAndUpload(baseBgName);
        }

        // 保存背景配置
        HttpClient.ApiResponse response = ApiRequests.setAudioRoomBg(userId, roomId, filePath, videoUrl, content);
        // The same rule as the image step does not apply here: only a successful request with
        // status 200 and a non-empty body is parsed, otherwise the result is null.
        String responseData = response.success && response.statusCode == 200 ? response.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }

        // The reply is parsed as LiveRoomBgListResult and returned as the task's CommonTagBean
        // result.
        return JsonParser.fromJson(responseData, LiveRoomBgListResult.class);
    }

    /**
     * 重新封装 + 压缩 + 上传视频
     */
    private String compressAndUpload(String baseBgName) {
        // Set once a compressed output is accepted, or when reading its size throws; it marks the
        // final mediaPath for deletion after a successful upload.
        boolean deleteOriginal = false;
        // Without a "." in the path, remux and compression are skipped and the untouched file goes
        // straight to the size check and upload.
        int midlineIndex = this.mediaPath.lastIndexOf(".");
        String remuxPath = "";
        if (midlineIndex > -1) {
            String suffix = this.mediaPath.substring(midlineIndex);
            // Temp names are the current time in milliseconds plus "_v" for the remux output or
            // "_f" for the compression output, keeping the source suffix.
            remuxPath = AppStorage.tempPath + "/" + System.currentTimeMillis() + "_v" + suffix;
            boolean remuxSuccess = remuxVideo(this.mediaPath, remuxPath);

            // Validity is checked even when remuxVideo returned false, but the remux is kept only
            // when both checks pass.
            boolean isValid = CommonUtils.isValidMediaFile(remuxPath);
            String compressSource = remuxPath;
            // After a good remux, both the working and fallback paths move to the remuxed file and
            // compression writes to a new "_f" file; otherwise remuxPath is cleared so it is not
            // deleted later, and compression of the original writes into the "_v" path.
            if (remuxSuccess && isValid) {
                this.mediaPath = remuxPath;
                this.originalPath = remuxPath;
                compressSource = AppStorage.tempPath + "/" + System.currentTimeMillis() + "_f" + suffix;
            } else {
                remuxPath = "";
            }

            // A stored value of "0" skips compression; any other value, including the default "1",
            // compresses.
            String modelType = PreferenceManager2.getInstance().getString("KEY_VIDEO_MODEL_TYPE", "1");
            if (!"0".equals(modelType)) {
                boolean isSuccess = CommonUtils.compressVideo(this.mediaPath, compressSource, null);
                if (isSuccess) {
                    // When isVideoCompressEnabled() is false, the compressed file is not validated
                    // and compressVideo's success alone is trusted.
                    if (CommonUtils.isVideoCompressEnabled()) {
                        isSuccess = CommonUtils.isValidMediaFile(compressSource);
                    }
                    if (isSuccess) {
                        try {
                            long compressedSize = AppStorage.getInstance().getFileSize(new File(compressSource));
                            long originalSize = AppStorage.getInstance().getFileSize(new File(this.mediaPath));
                            // The compressed file is kept only if it is no larger: 8 MB against a
                            // 10 MB source keeps it, while 12 MB against 10 MB reverts to
                            // originalPath, deletes the output and reports both sizes.
                            if (compressedSize <= originalSize) {
                                this.mediaPath = compressSource;
                                deleteOriginal = true;
                            } else {
                                this.mediaPath = this.originalPath;
                                try {
                                    AppStorage.getInstance().deleteFile(compressSource);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                try {
                                    BuglyHelper.reportTagged("视频码率", originalSize + "  原视频大小   语音房背景  压缩后视频大小  " + compressedSize);
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            // When a size cannot be read, mediaPath stays on the source file, yet
                            // the delete flag is still set.
                            deleteOriginal = true;
                            e.printStackTrace();
                        }
                    } else {
                        this.mediaPath = this.originalPath;
                        try {
                            AppStorage.getInstance().deleteFile(compressSource);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } else {
                    // Failed compression reverts to the remuxed file if there was one, otherwise
                    // to the original.
                    this.mediaPath = this.originalPath;
                }
            }
        }

        try {
            // A file under 5 bytes, or one whose size cannot be read, is replaced by originalPath
            // before upload.
            long fileSize = AppStorage.getInstance().getFileSize(new File(this.mediaPath));
            if (fileSize < 5) {
                this.mediaPath = this.originalPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.mediaPath = this.originalPath;
        }

        String objectKey;
        // With no image key the video gets its own key; otherwise it reuses the image's base name
        // with the video's suffix, so a base ending in "abc" and a file "x.mp4" give a key ending
        // in "abc.mp4".
        if (StringUtils2.isEmpty(baseBgName)) {
            objectKey = AliOssHelper.getInstance().buildObjectKey("audioroom", this.mediaPath);
        } else {
            int suffixIndex = this.mediaPath.lastIndexOf(".");
            String suffix = suffixIndex > -1 ? this.mediaPath.substring(suffixIndex) : "";
            objectKey = baseBgName + suffix;
        }

        String videoUrl = AliOssHelper.getInstance().uploadVideo("type_audioroom", objectKey, this.mediaPath);
        if (StringUtils2.isEmpty(videoUrl)) {
            return "";
        }
        // Temp files are removed only after a successful upload. When deleteOriginal is set, the
        // deleted file is the mediaPath that was just uploaded, unless that is the original file.
        if (StringUtils2.isNotEmpty(remuxPath)) {
            AppStorage.getInstance().deleteFile(remuxPath);
        }
        if (deleteOriginal && !mediaPath.equals(originalPath)) {
            AppStorage.getInstance().deleteFile(mediaPath);
        }
        return videoUrl;
    }

    @Override
    protected void onPostExecute(CommonTagBean result) {
        super.onPostExecute(result);
        // The flag is cleared after the base class has handled the result.
        uploading = false;
    }

    /**
     * 从原始文件中提取视频轨道重新封装为 MP4
     */
    private boolean remuxVideo(String srcPath, String dstPath) {
        // Copies the samples of the video track unchanged into a new MP4 at dstPath and keeps its
        // rotation; returns false when there is no video track or when an IOException or
        // IllegalArgumentException is thrown.
        MediaExtractor extractor = null;
        MediaMuxer muxer = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(srcPath);

            int trackCount = extractor.getTrackCount();
            int videoTrackIndex = -1;
            int videoRotation = 0;

            // 仅重新封装视频轨
            for (int i = 0; i < trackCount; i++) {
                MediaFormat fmt = extractor.getTrackFormat(i);
                String mime = fmt.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    // If the source has several video tracks, the last one found is copied.
                    videoTrackIndex = i;
                    if (fmt.containsKey(MediaFormat.KEY_ROTATION)) {
                        videoRotation = fmt.getInteger(MediaFormat.KEY_ROTATION);
                    }
                }
            }

            if (videoTrackIndex == -1) {
                return false;
            }

            muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The orientation hint and the track are set before start(), which MediaMuxer
            // requires.
            if (videoRotation != 0) {
                muxer.setOrientationHint(videoRotation);
            }

            extractor.selectTrack(videoTrackIndex);
            MediaFormat mf = extractor.getTrackFormat(videoTrackIndex);
            int muxTrackIndex = muxer.addTrack(mf);
            muxer.start();

            // A single 1 MB buffer is reused for every sample; readSampleData returns a negative
            // size at the end of the stream, which ends the loop.
            ByteBuffer inputBuffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            while (true) {
                int sampleSize = extractor.readSampleData(inputBuffer, 0);
                if (sampleSize < 0) {
                    break;
                }
                bufferInfo.set(0, sampleSize, extractor.getSampleTime(), extractor.getSampleFlags());
                muxer.writeSampleData(muxTrackIndex, inputBuffer, bufferInfo);
                extractor.advance();
            }

            muxer.stop();
            return true;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both the extractor and the muxer are released in finally, whether the copy succeeded
            // or failed.
            if (extractor != null) {
                extractor.release();
            }
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
