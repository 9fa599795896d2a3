package com.obdario.ring.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.ring.entity.RingInfoBean;

/**
 * Presenter for the ring screens. Each implementation instance serves the view it was built with,
 * so calls meant for other views may produce no visible result.
 */
public interface RingPresenter extends BasePresenter {

    /**
     * 对信息进行操作
     *
     * @param ringId 信息id
     * @param type   操作类型
     */
    void operateRing(String ringId, String type, RingInfoBean ringInfoBean);

    /**
     * 获取/刷新我的列表，关键词的
     *
     * @param userId userId
     */
    void loadMineListByKey(String userId);

    /**
     * 获取、刷新信息详情
     *
     * @param targetId targetId
     * @param ringId   信息id
     */
    void loadRingInfo(String targetId, String ringId, String msgId);

    /**
     * 加关注
     *
     * @param sourceId source_id
     * @param ringId   ring_id
     * @param type     type
     */
    void sendRingAction(String sourceId, String ringId, boolean type);


    /**
     * 获取信息列表
     *
     * @param lat          lat
     * @param lon          lon
     * @param page         该页数
     * @param page_size    每页显示个数
     * @param search_value 搜索内容
     * @param type         类型
     */
    void loadRingList(String lat, String lon, String page, String page_size, String search_value, String type);

    /**
     * 刷新我的list
     *
     * @param key 关注关键词
     */
    void refreshMineList(String key);

    /**
     * 举报、删除
     *
     * @param ringId ringId
     * @param type   操作类型
     */
    void doRingOperation(String ringId, String type, String status, String remark);

    /**
     * 举报
     */
    void reportRing(String ringId, String type);

    /**
     * 获取缓存中我的列表，关键词的
     *
     * @param userId userId
     */
    void loadMineListFromCacheByKey(String userId);

    /**
     * 去请求列表
     *
     * @param type type
     */
    void refreshRingStore(String type);


    /**
     * Shows the last stored feed without a network request; nothing is shown when the cache is
     * empty.
     */
    void loadStoreFromCache();

    /**
     * Shows the cached list; the view receives null on a cache miss.
     */
    void loadMineListFromCache();


    /** Drops the views, so replies that arrive later reach no screen. */
    void detachViews();

    /*
     * The ring detail screen calls the requests above under these names: giving a ring is
     * loadRingInfo (ring_give), wearing it reportRing (set wear), the give check doRingOperation,
     * the buy check sendRingAction and the ring's info loadRingList (ring info).
     */
    default void giveRing(String ringId, String userId, String msgId) {
        loadRingInfo(ringId, userId, msgId);
    }

    default void wearRing(String ringId, String status) {
        reportRing(ringId, status);
    }

    default void sendRing(String ringId, String userId, String type, String source) {
        doRingOperation(ringId, userId, type, source);
    }

    default void buyRing(String ringId, String userId, boolean type) {
        sendRingAction(ringId, userId, type);
    }

    default void loadRingInfo(String type, String oid, String rid, String oidA, String oidB, String fromType) {
        loadRingList(type, oid, rid, oidA, oidB, fromType);
    }
}
