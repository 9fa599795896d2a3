/*
 * Keeps process-wide state for the nearby list: the list display mode, which is backed by a
 * preference, whether the nearby page is visible, and a refresh flag. The page becoming visible is
 * what flushes this state. Cached marriage-condition data held by HeartInfoManager is posted on
 * the event bus first and then cleared. A pending refresh posts its own event only when no such
 * data is cached.
 */
package com.obdario.view.dialog2;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.nearby.model.MarriageConditionsPopupData;

/**
 * 附近列表全局状态
 */
public class NearbyListState {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile NearbyListState instance;
    /** 附近列表大图/普通模式 */
    private String nearListMode = "";
    /** 附近页面是否可见 */
    private boolean nearbyVisible = false;
    /** 可见时是否需要刷新 */
    private boolean refreshPending = false;

    private NearbyListState() {
        new GsonParser();
    }

    public static NearbyListState getInstance() {
        if (instance == null) {
            synchronized (NearbyListState.class) {
                if (instance == null) {
                    instance = new NearbyListState();
                }
            }
        }
        return instance;
    }

    public String getNearListMode() {
        // An empty cached mode, including the initial "", triggers a preference read with "0" as
        // the default. After that, calls return the cached value without touching preferences.
        if (StringUtils2.isEmpty(nearListMode)) {
            nearListMode = PreferenceManager2.getInstance().getString("common_KEY_NEAR_LIST_BIG_OR_NORMAL", "0");
        }
        return nearListMode;
    }

    public boolean isNearbyVisible() {
        return nearbyVisible;
    }

    /**
     * 设置是否需要刷新
     */
    public void setRefreshPending(boolean pending) {
        this.refreshPending = pending;
        // Setting the flag either way also calls markTodayChecked on HeartInfoManager.
        HeartInfoManager.getInstance().markTodayChecked();
    }

    public void setNearListMode(String nearListMode) {
        this.nearListMode = nearListMode;
        PreferenceManager2.getInstance().saveString("common_KEY_NEAR_LIST_BIG_OR_NORMAL", nearListMode);
    }

    public void setNearbyVisible(boolean visible) {
        this.nearbyVisible = visible;
        if (visible) {
            // 优先发送缓存的条件数据
            MarriageConditionsPopupData cached = HeartInfoManager.getInstance().getMarriageConditions();
            if (cached != null) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_003", cached));
                HeartInfoManager.getInstance().setMarriageConditions(null);
            } else if (refreshPending) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_008"));
            }
        }
    }
}
