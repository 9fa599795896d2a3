package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * @ClassName IntimacyPresenter
 */
public interface IntimacyPresenter extends BasePresenter {

    /**
     * 获取亲密度列表详情
     */
    void loadIntimacyDetails(String userId,String objid);

    /**
     * 领取亲密度奖励
     * @param userId 用户id
     * @param timestamp 时间戳
     */
    void receiveIntimacyAward(String userId,String timestamp);

    /**
     * 获取 缘分任务类表详情
     */
    void loadIntimacyMiss(String userId);

    /**
     * 请求 聊天详情
     */
    void loadIntimacyHome(String anchorID,String userId);

    /**
     * 获取 聊天缓存
     */
    void loadCachedIntimacy(String userId,String anchorID);

    /**
     * 加载水晶花
     *
     * @param fuserId
     */
    void loadCrystalFlower(String userId, String fuserId);

    /**
     * 获取用户信息
     *
     * @param userId 用户ID
     */
    void getUserInfo(String userId);

    /**
     * 加载缘分主页
     *
     * @param friendID
     */
    void loadIntimacyIdentification(String friendID);
}
