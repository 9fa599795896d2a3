/*
 * Keeps two upload queues of chat messages and sends the head of each one at a time. The private
 * queue is uploaded directly through uploadMessage, while the video queue first runs
 * compressAndPrepareVideo on a single background thread and hands the chosen path to a
 * FileUploadCallback. Uploads started by uploadMessage report through UploadCallback and then
 * UploadResultCallback, which end by calling removeSentMessage; that drops the queue head by
 * position and starts the next message, so the message in flight must stay at index 0 of its
 * queue. The videoSending and privateSending flags tell resumeSending whether a queue is already
 * running, and clearQueues resets queues, flags and current messages together.
 */
package com.obdario.chat.activity;

import android.media.MediaMetadataRetriever;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.alibaba.sdk.android.oss.model.d_2;
import com.luck.picture.lib.config.VideoConfig;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.entity.UserExt;
import com.obdario.live.entity.VideoInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queues chat media messages and uploads them one at a time.
 * Images and private images go through the private queue, videos (compressed first when needed)
 * through the video queue; each queue moves on to its next message once the current one is done.
 */
public class ChatMessageSender {
    /**
     * Published through double-checked locking in getInstance; volatile makes the fully built
     * instance visible to threads that skip the lock.
     */
    private static volatile ChatMessageSender instance;

    /**
     * Passed as the source type into the client message JSON built after a successful upload in
     * UploadResultCallback.
     */
    String sourceType = "1";
    private ChatMessageDao chatDao;

    /**
     * The head (index 0) is the video being compressed or uploaded; removeSentMessage drops it by
     * position, not by id.
     */
    List<ChatMessage> videoQueue = new ArrayList<>();
    /**
     * Set by sendNextVideoMessage and read by the background task it queues; cleared when a video
     * is removed or the queues are cleared.
     */
    ChatMessage currentVideoMessage = null;

    /**
     * Same head-in-flight rule as videoQueue; callers fill it through getPrivateQueue.
     */
    private List<ChatMessage> privateQueue = new ArrayList<>();
    ChatMessage currentPrivateMessage = null;

    /**
     * True while a video is being compressed or uploaded; resumeSending only starts the video
     * queue when this is false.
     */
    private boolean videoSending = false;
    private boolean privateSending = false;
    /**
     * Only receives progress of video uploads, see uploadMessage.
     */
    public ProgressListener<d_2> progressListener;

    /** Time of the last upload rejected with error 619, see isInCooldown() */
    long lastBlockedTime = 0L;

    /**
     * A single thread, so video compression runs off the caller's thread and never two at once.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private ChatMessageSender() {}

    public static ChatMessageSender getInstance() {
        if (instance == null) {
            synchronized (ChatMessageSender.class) {
                if (instance == null) {
                    instance = new ChatMessageSender();
                }
            }
        }
        return instance;
    }

    // ==================== Queue Query API ====================

    public List<ChatMessage> getPrivateQueue() {
        return privateQueue;
    }

    public List<ChatMessage> getVideoQueue() {
        return videoQueue;
    }

    /**
     * Resets everything that makes a queue look busy so resumeSending can start afresh; with
     * clearChatDao the DAO is dropped too, so the next getChatDao opens one for whoever is then
     * logged in, and the 619 cooldown ends.
     */
    public void clearQueues(boolean clearChatDao) {
        getPrivateQueue().clear();
        getVideoQueue().clear();
        videoSending = false;
        privateSending = false;
        currentVideoMessage = null;
        currentPrivateMessage = null;
        if (clearChatDao) {
            resetChatDao();
        }
    }

    /**
     * Opened lazily for the user logged in at the first call and cached until resetChatDao, so
     * after a user switch clearQueues(true) is needed or writes keep going to the DAO of the
     * previous user id.
     */
    public ChatMessageDao getChatDao() {
        if (chatDao == null) {
            chatDao = ChatMessageDao.getInstance(getCurrentUserId());
        }
        return chatDao;
    }

    public String getCurrentUserId() {
        return AppSession.getInstance().getUserId();
    }

    /**
     * Reads four limits from preferences as strings, falling back to 2 and 180 for picked videos
     * and 2 and 60 for camera videos, and converts them in the order VideoConfig takes: picked
     * min, picked max, camera min, camera max.
     */
    public VideoConfig buildVideoConfig() {
        String min_time = PreferenceManager2.getInstance().getString("KEY_SELECT_VIDEO_MIN_TIME", "2");
        String max_time = PreferenceManager2.getInstance().getString("KEY_SELECT_VIDEO_MAX_TIME", "180");

        String cameraVideoMinTime = PreferenceManager2.getInstance().getString("KEY_CAMERA_VIDEO_MIN_TIME", "2");
        String cameraVideoMaxTime = PreferenceManager2.getInstance().getString("KEY_CAMERA_VIDEO_MAX_TIME", "60");
        return new VideoConfig(StringUtil2.toInt(min_time), StringUtil2.toInt(max_time),
                StringUtil2.toInt(cameraVideoMinTime), StringUtil2.toInt(cameraVideoMaxTime));
    }

    /** Whether a message with the same id waits in the private queue */
    public boolean isInPrivateQueue(ChatMessage message) {
        // An empty queue answers false at once; otherwise ids are compared with equals, so a
        // different object for the same message still counts as queued.
        if (ListUtils.isEmpty(getPrivateQueue())) {
            return false;
        }
        for (ChatMessage queueMessage : getPrivateQueue()) {
            if (queueMessage.getMsgID().equals(message.getMsgID())) {
                return true;
            }
        }
        return false;
    }

    /** Whether message has the same id as currentPrivateMessage */
    public boolean isCurrentPrivateMessage(ChatMessage message) {
        return message != null && currentPrivateMessage != null
                && message.getMsgID().equals(currentPrivateMessage.getMsgID());
    }

    /**
     * Same id check as isInPrivateQueue, run against the video queue.
     */
    public boolean isInVideoQueue(ChatMessage message) {
        if (ListUtils.isEmpty(getVideoQueue())) {
            return false;
        }
        for (ChatMessage queueMessage : getVideoQueue()) {
            if (queueMessage.getMsgID().equals(message.getMsgID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resume sending: separate private and video queues, start independently.
     */
    public void resumeSending() {
        // Each queue is started only when idle, so calling this while an upload runs does not send
        // its head a second time.
        if (!privateSending) {
            sendNextPrivateMessage();
        }
        if (!videoSending) {
            sendNextVideoMessage();
        }
    }

    // ==================== Video size handling ====================

    public void fillVideoSize(VideoInfoBean videoInfo, String selectVideoFile) {
        // Nothing is read or changed for a null or empty path; extraction failures are printed and
        // leave videoInfo untouched.
        if (StringUtils2.isEmpty(selectVideoFile)) {
            return;
        }
        MediaMetadataRetriever retriever1 = new MediaMetadataRetriever();
        try {
            retriever1.setDataSource(selectVideoFile);
            String rotation = retriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String videoHeight, videoWidth;
            int irotation = StringUtil2.toInt(rotation);
            // A stream rotated by 90 or 270 degrees is shown on its side, so width and height are
            // swapped: a 1920x1080 stream with rotation 90 is stored as width 1080, height 1920.
            if (irotation == 90 || irotation == 270) {
                videoHeight = retriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                videoWidth = retriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } else {
                videoHeight = retriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                videoWidth = retriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            }
            videoInfo.setVideo_height(videoHeight);
            videoInfo.setVideo_width(videoWidth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever's native resources are freed even when
                // reading fails.
                retriever1.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ==================== Private queue ====================

    private void sendNextPrivateMessage() {
        // The head stays in the queue while it uploads; removeSentMessage takes it out later. An
        // empty queue marks the private side idle.
        if (ListUtils.isNotEmpty(privateQueue)) {
            ChatMessage head = privateQueue.get(0);
            uploadMessage(head);
        } else {
            privateSending = false;
        }
    }

    // ==================== Video queue ====================

    private void sendNextVideoMessage() {
        if (ListUtils.isNotEmpty(videoQueue)) {
            // The flag is set before the task is queued, so a resumeSending call in between does
            // not queue the same head again.
            currentVideoMessage = videoQueue.get(0);
            videoSending = true;
            executor.execute(() -> {
                // Checked again on the worker thread because clearQueues may have emptied the
                // queue while the task waited.
                if (ListUtils.isNotEmpty(videoQueue)) {
                    compressAndPrepareVideo(currentVideoMessage, new FileUploadCallback(ChatMessageSender.this));
                } else {
                    videoSending = false;
                }
            });
        } else {
            videoSending = false;
        }
    }

    // ==================== Utility ====================

    private void resetChatDao() {
        // Setting lastBlockedTime back to 0 also ends any 619 cooldown, since isInCooldown then
        // returns false.
        chatDao = null;
        lastBlockedTime = 0L;
    }

    /** Whether less than 2 seconds have passed since the last upload rejected with error 619 */
    public boolean isInCooldown() {
        // Example: blocked at time T, a check at T+1500 ms returns true and one at T+2000 ms
        // returns false.
        return System.currentTimeMillis() - lastBlockedTime < 2000L;
    }

    public void setProgressListener(ProgressListener<d_2> progressListener) {
        this.progressListener = progressListener;
    }

    final void markAsGif(ChatMessage message) {
        // Creates the extension object when absent so the flag can always be set.
        if (message.getUserExt() == null) {
            message.setUserExt(new UserExt());
        }
        message.getUserExt().setIs_gif("1");
    }

    // ==================== Upload message flow ====================

    /**
     * Uploads the message's file to OSS; for a video message its local thumbnail is uploaded first.
     */
    final void uploadMessage(ChatMessage message) {
        // commType 10 is treated as video and every other type as private, which decides which
        // flag marks this upload busy.
        if (message.getCommType() == 10) {
            videoSending = true;
        } else {
            privateSending = true;
        }
        // The OSS object key is derived from the local file name; the video thumbnail reuses it
        // with .jpg appended.
        String object = AliOssHelper.getInstance().buildObjectKey("message", message.getLocalFileName());

        if (message.getCommType() == 10) {
            // For a video, a thumbnail saved as <msgID>localSmallVideo.bmp under
            // AppStorage.audioPath is uploaded first when present; it gets no callback, so its
            // result neither holds up nor fails the main upload.
            String videoImgPath = AppStorage.audioPath + "/";
            File file = new File(videoImgPath, message.getMsgID() + "localSmallVideo.bmp");
            if (file.exists()) {
                String videoFileName = object + ".jpg";
                String preFilePath = file.getAbsolutePath();
                AliOssHelper.getInstance().uploadFile("type_chat", videoFileName, preFilePath, null);
            }
        }

        // Completion and failure of the main upload go through UploadCallback, which leads to the
        // queue being advanced.
        AliOssHelper.UploadCallback callback = new UploadCallback(this, message);

        AliOssHelper.getInstance().uploadFileWithProgress("type_chat", object, message.getLocalFileName(), callback,
                (key, progress, total) -> {
                    // Only video uploads report progress, and only when a listener is set; when
                    // progress reaches total the message is marked state 1 and chat_EVENT_CODE_042
                    // is posted before the listener sees that last tick.
                    if (message.getCommType() == 10 && progressListener != null) {
                        if (progress >= total) {
                            message.setState(1);
                            EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_042", message));
                        }
                        progressListener.onProgress(key, message, progress, total);
                    }
                });
    }

    // ==================== Video compression ====================

    /**
     * Compresses the message's video when needed and hands the path to upload to callback.
     *
     * @param message   message in video queue
     * @param callback  receives the compressed path, or the original path if compression is skipped or fails
     */
    private void compressAndPrepareVideo(final ChatMessage message, PathCallback callback) {
        // Without a message the callback is never invoked.
        if (message == null) {
            return;
        }
        String localVideoFile = message.getLocalFileName();
        String newVideoFileName = message.getLocalFileName();

        // ====== Video compression ======
        int lastIndex = localVideoFile.lastIndexOf(".");
        boolean isVideoAvailable = true;
        if (lastIndex > -1) {
            String suffix = localVideoFile.substring(lastIndex);
            String name = localVideoFile;
            name = name.substring(0, lastIndex);
            // The default target sits beside the source: /a/clip.mp4 with id m7 gives
            // /a/clip_fm7.mp4. When FileUtil.getFileName returns a name containing a dot, the
            // target moves to AppStorage.videoPath instead, e.g. clip.mp4 becomes
            // <videoPath>/clip_f.mp4, without the id.
            String newPath = name + "_f" + message.getMsgID() + suffix;
            String sourceName = FileUtil.getFileName(localVideoFile);
            if (StringUtils2.isNotEmpty(sourceName)) {
                int flg = sourceName.lastIndexOf(".");
                if (flg > -1) {
                    sourceName = sourceName.substring(0, flg) + "_f" + suffix;
                    newPath = AppStorage.videoPath + "/" + sourceName;
                }
            }

            int rotation = 0;
            int bitrate = 0;
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            // Integer.parseInt throws on missing metadata; rotation is parsed first, so a failure
            // there leaves bitrate at 0 as well, which later forces compression.
            try {
                mmr.setDataSource(localVideoFile);
                rotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                bitrate = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            } catch (Exception e) {
                BuglyHelper.report("动态", "获取宽高失败:" + e.getMessage());
            } finally {
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.errorTagged("NewChatMessageHelper", "开始压缩视频");

            // Bitrate is divided by 1000 with integer division, so only values from 2,001,000 up
            // exceed 2000. Rotation 90, a bitrate above that, or a bitrate of 0 each ask for
            // compression: 2,500,000 gives 2500 and compresses, while rotation 270 at 1,500,000
            // does not.
            boolean videoNeedCompressed = false;
            if (rotation == 90) {
                videoNeedCompressed = true;
            } else if ((bitrate / 1000) > 2000) {
                videoNeedCompressed = true;
            }

            if ((bitrate / 1000) > 2000 || bitrate == 0) {
                videoNeedCompressed = true;
            }

            // A preference value of "0" turns compression off regardless of the checks above.
            String VIDEO_MODEL_TYPE = PreferenceManager2.getInstance().getString("KEY_VIDEO_MODEL_TYPE_CHAT", "1");
            if ("0".equals(VIDEO_MODEL_TYPE)) {
                videoNeedCompressed = false;
            }

            if (videoNeedCompressed) {
                // If compressVideo returns false nothing changes and the original file is used.
                if (CommonUtils.compressVideo(localVideoFile, newPath, null)) {
                    if (CommonUtils.shouldCheckVideo()) {
                        // Validation only runs when CommonUtils.shouldCheckVideo allows it;
                        // otherwise the compressed file is taken as usable.
                        isVideoAvailable = CommonUtils.isValidMediaFile(newPath);
                    }
                    if (isVideoAvailable) {
                        try {
                            // If reading either size throws, localVideoFile keeps the original
                            // path.
                            long compressedfileSize = AppStorage.getInstance().getFileSize(new File(newPath));
                            long fileSize = AppStorage.getInstance().getFileSize(new File(localVideoFile));
                            // Keep the original when compression made the file bigger
                            if (compressedfileSize > fileSize) {
                                try {
                                    AppStorage.getInstance().deleteFile(newPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BuglyHelper.report("视频码率", fileSize + "  原视频大小   私聊  压缩后视频大小  " + compressedfileSize);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                newPath = newVideoFileName;
                            }
                            // From here on localVideoFile is the path to upload: the compressed
                            // file, or the original when compression grew it.
                            localVideoFile = newPath;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // An invalid compressed file is deleted and isVideoAvailable stays
                            // false, so the original is used and reported below.
                            AppStorage.getInstance().deleteFile(newPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        Logger.errorTagged("NewChatMessageHelper", "压缩视频成功");
        // Use the chosen file only if it is not (nearly) empty, otherwise the original
        try {
            // The chosen file must measure at least 5 by getFileSize to replace the original in
            // newVideoFileName; a smaller result or a failed read keeps the original path.
            long compressedfileSize1 = AppStorage.getInstance().getFileSize(new File(localVideoFile));
            if (compressedfileSize1 >= 5) {
                newVideoFileName = localVideoFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ====== Video availability check ======
        if (!isVideoAvailable) {
            BuglyHelper.reportLog("视频不可用", "   私聊消息" + "  本地路径" + newVideoFileName);
            BuglyHelper.report("视频不可用", "私聊消息");
        }

        Logger.errorTagged("NewChatMessageHelper", "OSS上传结束");
        // Every run that gets this far hands a path to the callback, even when the video was
        // reported unavailable.
        if (callback != null) {
            callback.onSuccess(newVideoFileName);
        }
    }

    // ==================== Remove sent message ====================

    final void removeSentMessage(ChatMessage message) {
        // Removes the head of the matching queue by position, taking it to be the message just
        // finished, then starts the next message of that queue or marks it idle when empty.
        if (message == null) {
            return;
        }
        if (message.getCommType() == 10) {
            if (ListUtils.isNotEmpty(videoQueue)) {
                videoQueue.remove(0);
            }
            // Both current messages are cleared here, the private one included.
            currentVideoMessage = null;
            currentPrivateMessage = null;
            sendNextVideoMessage();
        } else {
            if (ListUtils.isNotEmpty(privateQueue)) {
                privateQueue.remove(0);
            }
            sendNextPrivateMessage();
        }
    }

    // ==================== Nested interfaces ====================

    public interface PathCallback {
        /**
         * Receives the file path to upload once compression handling is done.
         */
        void onSuccess(String newPath);
    }

    public interface ProgressListener<T> {
        /**
         * Called with the OSS progress key, the message, and the progress so far against the
         * total.
         */
        void onProgress(T t, ChatMessage message, long progress, long total);
    }
}
