package com.obdario.more.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

import java.util.HashMap;

/**
 * 提供更多页展示基本功能集合
 */
public interface MorePresenter extends BasePresenter {

    /**
     * 加载充值摘要
     */
    void loadChargeSummary();

    /**
     * 加载充值数据
     * @param userId 用户ID
     * @param defaultPhone 默认电话
     */
    void loadChargeDetail(String userId,String defaultPhone);

    /**
     * 标签提交
     */
    void submitTags(HashMap<String, String> param);

    /**
     * 标签查询
     */
    void queryTags(HashMap param);

    /**
     * 续费设置数据加载
     */
    void loadRenewSetting();
}
