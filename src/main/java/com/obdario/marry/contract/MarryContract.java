package com.obdario.marry.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

import java.util.HashMap;
import java.util.List;

/**
 * function:结婚Presenter对象
 */
public interface MarryContract extends BasePresenter {

    /**
     * 加载主界面数据
     * @param otherkey 交友的唯一码
     */
    void loadCurrentPage(String otherkey);


    /**
     * 订婚页面
     */
    void loadAppointmentPage(String otherId);

    /**
     * 付款界面
     * @param params 支付参数
     * @param category 付款类型
     */
    void submitPayment(HashMap<String, String> params, String category);

    /**
     * 结婚配对列表
     * @param params 页码
     */
    void loadCandyPage(int params);

    /**
     * 付款介绍界面
     */
    void loadIntroducePage(String otherId);

    /**
     * 提示条数据
     * @param id 交友唯一标识码
     */
    void loadCommonTag(String id);


    /**
     * 加载场景信息
     * @param incontentid 场景
     */
    void loadLiveBuyScene(String otherKey, String incontentid);

    /**
     * 校验设置，参数取 id、key、value
     * @param params
     */
    void checkWedding(HashMap<String, String> params);

    /**
     * 更新设置，参数取 id、key、value
     * @param params
     */
    void updateWedding(HashMap<String, String> params);

    /**
     * 加载结婚标签
     * @param otherKey
     */
    void loadMarryTags(String otherKey);

    /**
     * 删除VIP
     * @param id
     * @param key
     * @param value
     */
    void deleteVip(String id, String key, String value);

    /*********************************************邀请VIP界面*********************************************************/

    /**
     * 加载邀请VIP界面
     * @param otherKey 交友唯一码
     */
    void loadInviteVipPage(String otherKey, boolean isRefresh);


    /**
     * 提交邀请VIP联系人
     * @param otherKey 交友唯一标识
     * @param ids 联系人id
     */
    void submitInviteVip(String otherKey, List<String> ids);


    /**
     * 显示结婚信息
     * @param otherKey 交友唯一标识
     */
    void loadWedding(String otherKey);


    /**
     * 结婚结果界面
     * @param otherKey 交友唯一标识
     */
    void loadWeddingResultPage(String otherKey, String parid,String marrylabel);

    /**
     * 邀请函
     * @param otherKey 交友唯一标识
     */
    void loadInvitationLetter(String otherKey);

    /**
     * 预留保证金支付
     * @param params 支付参数
     */
    void reserveAppointment(HashMap<String, String> params);

    /**
     * 标签公共数据
     */
    void loadWeddingTags(String lifetimetype, String otherKey);

    /**
     * 验证更新vip
     * @param id
     * @param op
     * @param key
     */
    void updateVipTags(String id ,String op, String key);

    /**
     * 加载结婚结果界面
     */
    void loadWeddingResultList(String otherKey);

    /**
     * 确认VIP身份
     * @param otherKey
     */
    void loadVipTags(String otherKey);
}
