package com.obdario.chat.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.data.IntimacyMissResult;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.chat.data.bean.ReceiveIntimacyLevelAwardResult;
import com.obdario.chat.model.bean.IntimacyDetailsBean;

/**
 * @ClassName IntimacyView
 */
public interface IntimacyView extends MsBaseView<IntimacyPresenter> {

    /**
     * 显示亲密度详情列表
     *
     * @param intimacyDetailsBean 亲密度详情列表
     */
    void showIntimacyDetails(IntimacyDetailsBean intimacyDetailsBean);

    /**
     * 显示亲密度加载失败提示
     */
    void showIntimacyLoadFailed();

    /**
     * 领取亲密度奖励结果
     *
     * @param awardResult 领取结果
     */
    void showAwardReceived(ReceiveIntimacyLevelAwardResult awardResult);

    /**
     * 显示缘分任务
     *
     * @param result
     */
    void showIntimacyMiss(IntimacyMissResult result);

    /**
     * 显示水晶花数量
     *
     * @param result
     */
    void showCrystalFlowers(CrystalFlowerDetailsResult result);

    /**
     * 显示错误
     */
    void showIntimacyError(NetResult netResult);


    /**
     * 显示聊天详情
     *
     * @param intimacyDetailsBean 聊天详情
     */
    void showIntimacyHome(IntimacyDetailsBean intimacyDetailsBean);

    /**
     * 显示聊天缓存
     *
     * @param intimacyDetailsBean 聊天缓存
     */
    void showCachedIntimacy(IntimacyDetailsBean intimacyDetailsBean);
}
