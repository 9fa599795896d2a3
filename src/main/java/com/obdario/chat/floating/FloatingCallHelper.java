/*
 * Starts a call either as a full activity or, when allowed, as a floating window backed by a
 * service, and keeps a little call state between calls. startCall reads the call config from
 * ApplicationBase and asks FloatingWindowManager to show the window. The matching audio or video
 * service is started with the "top" operation only if that request succeeds; every other path
 * launches the given intent as an activity. A one-shot PendingIntent and the caller id are also
 * stored here.
 */
package com.obdario.chat.floating;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.model.bean.FloatingCallData;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.service.VideoChatService;
import com.obdario.control.init.ApplicationBase;

public class FloatingCallHelper {
    /**
     * Lazily created singleton; volatile makes the double-checked locking in getInstance publish a
     * fully built object.
     */
    private static volatile FloatingCallHelper instance;

    private String callerId = "";
    private String calleeId = "";

    private FloatingCallHelper() {

    }

    private PendingIntent pendingIntent;

    public static FloatingCallHelper getInstance() {
        if (instance == null) {
            synchronized (FloatingCallHelper.class) {
                if (instance == null) {
                    instance = new FloatingCallHelper();
                }
            }
        }
        return instance;
    }


    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }


    /**
     * Reads the IntentBean as a Serializable extra first and falls back to parsing the
     * "intentBeanJson" string; it returns null when neither is present.
     */
    public AudioChatActivity.IntentBean getIntentBean(Intent intent) {
        AudioChatActivity.IntentBean intentBean = (AudioChatActivity.IntentBean) intent.getSerializableExtra("intentBean");
        if (intentBean == null) {
            String  intentBeanJson = intent.getStringExtra("intentBeanJson");
            if (StringUtils2.isNotEmpty(intentBeanJson)) {
                intentBean = new GsonParser().parse(intentBeanJson, AudioChatActivity.IntentBean.class);
            }
        }
        return intentBean;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public void clearPendingIntent() {
        pendingIntent = null;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void sendPendingIntent() {
        try {
            if (pendingIntent != null) {
                // The reference is cleared in finally, so the intent is sent at most once even
                // when send throws.
                pendingIntent.send();
            }
        } catch (Exception e) {

        } finally {
            pendingIntent = null;
        }
    }

    /**
     * 发起通话，满足条件时以悬浮窗方式启动
     */
    public void startCall(Context context, String uId, Intent intent, boolean isAudio) {
        // A floating start needs the app in the foreground, a call config, and the floating flag
        // "1" for the requested type. If any of these is missing, the intent is started as an
        // activity.
        if (!ActivityStack.getInstance().isAppInBackground()
                && ApplicationBase.getAfterBean().getCall_config() != null
                && (isAudio? ("1".equals(ApplicationBase.getAfterBean().getCall_config().getFloating_audio())) :
                ("1".equals(ApplicationBase.getAfterBean().getCall_config().getFloating_video())))
        ) {
            FloatingCallData callData = new FloatingCallData();
            callData.setType(isAudio ? "audio" : "video");
            callData.setIntent(intent);
            callData.setUserId(uId);

            if (isAudio) {
                // The service starts only when the manager accepted the window; a false result
                // falls through to startActivity.
                if (FloatingWindowManager.getInstance().showFloatingCall(callData)) {
                    // 打开语音悬浮窗
                    Intent startAudioService = new Intent(context, AudioChatService.class);
                    // The audio service receives the IntentBean pulled from the call intent, using
                    // the same extra lookup as getIntentBean.
                    startAudioService.putExtra("intentBean", getIntentBean(intent));
                    startAudioService.putExtra("KEY_CALL_OPERATE", "top");
                    context.startService(startAudioService);
                    return;
                }
            } else {
                if (FloatingWindowManager.getInstance().showFloatingCall(callData)) {
                    // Video passes no bean extra; instead VideoCallManager is initialised and
                    // given the whole intent before its service starts.
                    VideoCallManager.getInstance().init(ApplicationBase.instance);
                    VideoCallManager.getInstance().initCallFromIntent(intent);
                    // 打开视频悬浮窗
                    Intent startVideoService = new Intent(context, VideoChatService.class);
                    startVideoService.putExtra("KEY_CALL_OPERATE", "top");
                    context.startService(startVideoService);
                    return;
                }
            }
        }
        context.startActivity(intent);
    }
}
