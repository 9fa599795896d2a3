/*
 * Uploads video files for chat messages in the background and records each message's send state.
 * onStartCommand starts an upload keyed by the message id and remembers it in pendingUploads. The
 * receiver registered in onCreate gets completion and error callbacks under that same id and
 * writes state 1 or 4 through the DAO. On success it sends the server-returned media id to the
 * recipient as a "Video" message. The service stops itself once nothing remains pending, and it
 * cannot be bound.
 */
package com.obdario.chat.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.network.api.ApiRequests;
import com.obdario.common.util.OperateJson;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即聊文件上传及状态更新
 */

public class MessageFileUploadService extends Service {

    /**
     * Opened once in onCreate for the user id stored in preferences. Every use checks it for null
     * first.
     */
    private ChatMessageDao messageDao;
    /**
     * Maps message id, which doubles as the upload id, to file path. Once it is empty, the service
     * is allowed to stop.
     */
    private LinkedHashMap<String, String> pendingUploads = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        messageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // Paired with the f call in onDestroy, so callbacks arrive only while this instance is
        // alive.
        uploadReceiver.e(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uploadReceiver.f(this);
    }

    private final AbstractUploadServiceReceiver uploadReceiver =
            new AbstractUploadServiceReceiver() {
                @Override
                public void onCompleted(final String uploadId, int code, final String serverResponseBody) {
                    AppLogs.e("AbstractUploadServiceReceiver", "Upload with ID " + uploadId + " has been completed with HTTP " + code +
                            ". Response from server: " + serverResponseBody);
                    // An empty upload id cannot be matched to a message, so the callback is
                    // ignored.
                    if(TextUtils.isEmpty(uploadId)){
                        return;
                    }
                    // Any HTTP code other than 200 marks the message as failed (state 4).
                    if (code != 200) {
                        updateStatus(uploadId, 4);
                    } else {
                        JSONObject jsonObject = OperateJson.ReadJsonString(serverResponseBody, false);
                        if (jsonObject != null) {
                            // errno arrives as a string field and is parsed to an int; only 0
                            // counts as success.
                            int errno = Integer.parseInt(OperateJson.getString(jsonObject, "errno"));
                            if (errno == 0) {
                                AppLogs.e("linhai", "消息已上传成功：" );
                                String mid = "";
                                // If the response has no "mid" field, mid stays empty.
                                try {
                                    mid = jsonObject.getString("mid");
                                } catch (JSONException e) {
                                }
                                ChatMessage message = null;
                                if (messageDao != null) {
                                    message = messageDao.getMessageByMsgId(uploadId);
                                }
                                // A message missing from local storage cannot be forwarded, so its
                                // upload is recorded as failed.
                                if (message == null) {
                                    updateStatus(uploadId, 4);
                                } else {
                                    // The body is replaced by the server media id before the
                                    // client JSON is built. The recipient therefore receives the
                                    // id, not the local path. State 1 is written next, and the new
                                    // body is persisted only if it is non-empty.
                                    message.setBody(mid);
                                    String msgJson = ChatMessageManager.buildClientMsgJson(message, "Video", "0");
                                    ChatMessageManager.sendDorrerelMessageByType("Video", msgJson, message.getToUserid());
                                    updateStatus(uploadId, 1);
                                    if (messageDao != null && !TextUtils.isEmpty(message.getBody())) {
                                        messageDao.updateBody(uploadId, message.getBody());
                                    }
                                }
                            } else {
                                updateStatus(uploadId, 4);
                            }
                        } else {
                            updateStatus(uploadId, 4);
                        }
                        // Clears this upload and stops the service if it was the last one.
                        pendingUploads.remove(uploadId);
                        stopIfIdle();
                    }
                }

                @Override
                public void onError(final String uploadId, final Exception exception) {
                    AppLogs.e("AbstractUploadServiceReceiver", "Error in upload with ID: " + uploadId + ". "
                            + exception.getLocalizedMessage());
                    if(TextUtils.isEmpty(uploadId)){
                        return;
                    }
                    // Any transport error marks the message failed and releases its pending slot.
                    updateStatus(uploadId, 4);
                    pendingUploads.remove(uploadId);
                    stopIfIdle();
                }

                @Override
                public void onProgress(final String uploadId, final int progress) {
                    // Progress is only logged and does not change stored state.
                    AppLogs.e("AbstractUploadServiceReceiver", "The progress of the upload with ID "
                            + uploadId + " is: " + progress);
                }
            };

    /**
     * With two uploads running, the first completion leaves one entry, so the service keeps
     * running until the second completes.
     */
    private void stopIfIdle() {
        if (pendingUploads.isEmpty()) {
            stopSelf();
        }
    }

    private void updateStatus(String msgId, int state) {
        if (messageDao != null) {
            messageDao.updateState(msgId, state);
        }
    }

    /**
     * Returns null because the service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String filePath = intent.getStringExtra("filePath");
            String msgId = intent.getStringExtra("msgId");
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(msgId)) {
                try {
                    ApiRequests.uploadVideo(getApplicationContext(), msgId, filePath);
                    pendingUploads.put(msgId, filePath);
                } catch (Exception e) {
                    Intent intentBroadcast = new Intent(UploadService.d());
                    intentBroadcast.setAction(UploadService.d());
                    intentBroadcast.putExtra("id", msgId);
                    intentBroadcast.putExtra("status", 3);
                    intentBroadcast.putExtra("errorException", e);
                    sendBroadcast(intentBroadcast);
                    stopIfIdle();
                }
            }
        }

        return START_NOT_STICKY;
    }
}
