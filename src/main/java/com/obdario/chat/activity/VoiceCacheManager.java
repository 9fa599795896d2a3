/*
 * Process-wide singleton that finds voice-message audio for playback, reusing files already under
 * AppStorage.audioPath and downloading them otherwise, and that keeps one user's
 * UserCacheExtEntity in memory. Results go back to the caller's Handler as Messages: what 2023
 * with a path for downloadVoice's cache hit, and what 27 with a path and the list position in arg1
 * for loadVoiceFile. The cached entity belongs to the current userId: setUserId, switchUserId and
 * clearIfUserChanged drop it when the user changes, getUserCacheExt reloads it lazily from
 * AppCacheDao, and saveUserCacheExt writes it back.
 */
package com.obdario.chat.activity;

import android.os.Handler;
import android.os.Message;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.network.api.AudioDownloader;
import com.obdario.network.api.ApiRequests;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class VoiceCacheManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile VoiceCacheManager instance;
    private String userId;

    private UserCacheExtEntity userCacheExt;

    /**
     * Plain map with no locking; this class never removes entries.
     */
    private HashMap<String, String> extras = new HashMap<>();

    private VoiceCacheManager() {}

    public static VoiceCacheManager getInstance() {
        if (instance == null) {
            synchronized (VoiceCacheManager.class) {
                if (instance == null) {
                    instance = new VoiceCacheManager();
                }
            }
        }
        return instance;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public void downloadVoice(String str, Handler handler) {
        //已缓存则直接发送缓存文件路径，否则下载
        String audioName = MediaManager.getFileName(str);
        String audioPath = AppStorage.audioPath + "/" + audioName;
        File audioFile = new File(audioPath);
        UserCacheExtEntity cacheExtEntity = getUserCacheExt();
        // getUserCacheExt returns null only when userId is empty, and then nothing is sent and no
        // download starts.
        if (cacheExtEntity == null) {
            return;
        }
        // The file on disk is reused only when it exists and the user's signsound bean either
        // points at this same URL or has status "2"; otherwise the audio is downloaded again to
        // the same path, and the downloader reports to the handler.
        if (audioFile.exists() && audioFile.isFile()
                && cacheExtEntity.getSignsoundBean() != null
                && (str.equals(cacheExtEntity.getSignsoundBean().getSignsound_net())
                || "2".equals(cacheExtEntity.getSignsoundBean().getStatus()))) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = audioPath;
            handler.sendMessage(msg);
        } else {
            AudioDownloader audioDownloader = new AudioDownloader(str, handler);
            audioDownloader.setUrl(str);
            audioDownloader.setSavePath(audioPath);
            audioDownloader.start();
        }
    }

    /**
     * Looks for a playable file in this order: the message's own local file, then "<msgID>.amr"
     * when the message state is 5, then "<msgID>_reply.amr". The first hit is posted as what 27;
     * if none is found, the reply audio is downloaded.
     */
    public void loadVoiceFile(final ChatMessage message, final int position, final Handler handler) {
        if (message == null) {
            return;
        }
        if (StringUtils2.isNotEmpty(message.getLocalFileName())
                && new File(message.getLocalFileName()).exists()) {
            Message msg = Message.obtain();
            msg.what = 27;
            msg.obj = message.getLocalFileName();
            msg.arg1 = position;
            handler.sendMessage(msg);
        } else {
            String audioPath = AppStorage.audioPath + "/" + message.getMsgID() + ".amr";
            File audioFile = new File(audioPath);
            if (audioFile.exists() && audioFile.isFile() && message.getState() == 5) {
                Message msg = Message.obtain();
                msg.what = 27;
                msg.obj = audioPath;
                msg.arg1 = position;
                handler.sendMessage(msg);
            } else {
                String replyVoiceKey = message.getMsgID() + "_reply";
                final String replyVoicePath = AppStorage.audioPath + "/" + replyVoiceKey + ".amr";
                final File replyVoiceFile = new File(replyVoicePath);
                if (replyVoiceFile.exists()) {
                    Message msg = Message.obtain();
                    msg.what = 27;
                    msg.obj = replyVoicePath;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                    return;
                }
                // 同一条回复语音正在下载时不重复下载
                if (!ChatStateManager.getInstance().isTipShown(replyVoiceKey)) {
                    // The flag is set before the download starts and cleared in onData, onCount
                    // and onEvent, so a later call can retry; while it is set, a repeat call posts
                    // nothing.
                    ChatStateManager.getInstance().setTipFlag(replyVoiceKey, true);
                    String url = ApiRequests.getMessageUrl(message.getBody(), "1");
                    // The audio downloads to a temp file and is copied to the reply path only in
                    // onData, so the reply path checked above never holds a partly downloaded
                    // file.
                    final String tempPath = AppStorage.tempPath + "/" + replyVoiceKey + ".temp";
                    FileDownloader downloader = new FileDownloader(url, new QrCallback() {
                        @Override
                        public void onStatus(int status) {
                            super.onStatus(status);
                        }

                        @Override
                        public void onData(String path) throws IOException {
                            super.onData(path);
                            File tempFile = new File(tempPath);
                            if (tempFile.exists()) {
                                FileUtil.copyFile(tempFile, replyVoiceFile);
                            }
                            Message msg = Message.obtain();
                            msg.what = 27;
                            msg.obj = replyVoicePath;
                            msg.arg1 = position;
                            handler.sendMessage(msg);
                            ChatStateManager.getInstance().setTipFlag(replyVoiceKey, false);
                        }

                        @Override
                        public void onCount(int count) {
                            super.onCount(count);
                            ChatStateManager.getInstance().setTipFlag(replyVoiceKey, false);
                        }

                        @Override
                        public void onEvent(String event, int code) {
                            super.onEvent(event, code);
                            ChatStateManager.getInstance().setTipFlag(replyVoiceKey, false);
                        }
                    }, false);
                    downloader.setLocalPath(tempPath);
                    downloader.download();
                }
            }
        }
    }
    
    public int getChatBackgroundId() {
        int id;
        // The background id comes from the after-bean config; with no config, or a value that
        // parses to 0, the default 15 is used, while "7" gives 7.
        if (ApplicationBase.getAfterBean().getClient_conf_ids() != null) {
            id = StringUtil2.parseInt(ApplicationBase.getAfterBean().getClient_conf_ids().getChat_background_blued());
        } else {
            id = 0;
        }
        if (id == 0) {
            id = 15;
        }
        return id;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Loads lazily: with no userId it returns null. Otherwise it reads the DAO row for that user,
     * or uses a fresh entity when none exists, and on each load resets the signsound running flag
     * to false.
     */
    public UserCacheExtEntity getUserCacheExt() {
        if (userCacheExt == null) {
            if (StringUtils2.isEmpty(userId)) {
                return null;
            }
            UserCacheExtEntity entity = AppCacheDao.getInstance().queryUserCacheExt(userId);
            if (entity == null) {
                entity = new UserCacheExtEntity();
            }
            if (this.userCacheExt == null) {
                this.userCacheExt = entity;
            }
            if (this.userCacheExt.getSignsoundBean() != null) {
                this.userCacheExt.getSignsoundBean().setRunning(false);
            }
        }
        return userCacheExt;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public void clearIfUserChanged(String userId) {
        // Clears both the id and the cached entity unless the argument equals the current id; an
        // empty argument always clears.
        if (StringUtils2.isEmpty(userId) || !userId.equals(this.userId)) {
            this.userId = "";
            this.userCacheExt = null;
        }
    }

    public void setUserId(String userId) {
        // The cached entity is dropped only when both the old and new ids are non-empty and
        // differ; the new id is stored in every case, even when empty or null.
        if (StringUtils2.isNotEmpty(this.userId) && StringUtils2.isNotEmpty(userId) && !this.userId.equals(userId)) {
            userCacheExt = null;
        }
        this.userId = userId;
    }

    public void switchUserId(String userId) {
        // Unlike setUserId, this changes nothing unless both ids are non-empty and differ, so
        // switching from "" to "42" leaves the id empty.
        if (StringUtils2.isNotEmpty(this.userId) && StringUtils2.isNotEmpty(userId) && !this.userId.equals(userId)) {
            clearIfUserChanged("");
            this.userId = userId;
        }
    }

    public void saveUserCacheExt(String userId) {
        // The argument only has to be non-empty; the row is written under the stored userId, not
        // under the argument.
        if (StringUtils2.isNotEmpty(userId)) {
            if (userCacheExt != null) {
                AppCacheDao.getInstance().saveUserCacheExt(this.userId, userCacheExt);
            }
        }
    }
}
