/*
 * Process-wide choice between the refactored and the older live screens, plus a room id and flag
 * kept for other code. isRefactorLive reads a preference once and caches it, and both Activity
 * choosers and isLivePlayContext branch on that result.
 */
package com.obdario.live.cache;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;

/**
 * 直播功能类型缓存
 */
public class LiveTypeManager {
    private static volatile LiveTypeManager instance;
    private String roomId;
    private boolean flag;
    public static float scaleRatio = 1.6f;
    private boolean configChecked = false;
    private boolean refactorEnabled = false;

    private LiveTypeManager(){

    }

    public static LiveTypeManager getInstance() {
        if (instance == null) {
            synchronized (LiveTypeManager.class) {
                if (instance == null) {
                    instance = new LiveTypeManager();
                }
            }
        }
        return instance;
    }

    public boolean isFixLiveIntentBig(){
        // True unless the config and its client_conf_ids are both present and the value is exactly
        // "0"; a missing config counts as true.
        return ApplicationBase.getAfterBean() == null || ApplicationBase.getAfterBean().getClient_conf_ids() == null || !"0".equals(ApplicationBase.getAfterBean().getClient_conf_ids().getFix_live_intent_big());
    }

    /**
     * 获取开播页面
     * */
    public Class<?> getLiveStreamClass(){
        if (isRefactorLive()){
            return LiveAnchorActivity.class;
        }else {
            return CapStreamingActivity.class;
        }
    }

    public String getRoomId(){
        return roomId;
    }

    /**
     * 获取直播间页面
     * */
    public Class<?> getLivePlayClass(){
        if (isRefactorLive()){
            return LivePlayActivity.class;
        }else {
            return PlaybackActivity.class;
        }
    }

    public boolean getFlag(){
        return flag;
    }

    /**
     * 是否重构直播功能
     * @return true 是 反之否
     * */
    public boolean isRefactorLive(){
        if (!configChecked) {
            // The default is "1", so the refactored screens are used when nothing is stored. The
            // result is cached on the first call, so later changes to the preference are not seen
            // by this instance.
            refactorEnabled = "1".equals(PreferenceManager2.getInstance().getString("common_KEY_REFACTOR_LIVE", "1"));
            configChecked = true;
        }
        return refactorEnabled;
    }

    public boolean isLivePlayContext(Context context) {
        if (isRefactorLive()) {
            if (context instanceof LivePlayActivity) {
                LivePlayActivity activity = (LivePlayActivity) context;
                // Under the refactored path, only a LivePlayActivity that is not mic-connecting,
                // in a PK or in marry-mic mode counts; the older path accepts any
                // PlaybackActivity.
                return !(activity.micConnecting || activity.pkActive || activity.isMarryMicNew);
            }
            return false;
        }
        return context instanceof PlaybackActivity;
    }

    public void setRoomId(String roomId){
        this.roomId = roomId;
    }

    public void setFlag(boolean flag){
        this.flag = flag;
    }
}
