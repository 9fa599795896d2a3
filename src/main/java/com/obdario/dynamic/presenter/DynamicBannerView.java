package com.obdario.dynamic.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.bean.DynamicInviteResult;
import com.obdario.dynamic.bean.DynamicSetTopResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.entity.AccostInfo;

/**
 * 动态banner-view
 */
public interface DynamicBannerView extends MsBaseView<DynamicView> {

    /**
     * 设置置顶请求结果
     * @param operate         操作值
     * @param setTopResultBean 置顶实体
     */
    void onSetTopResult(String operate, DynamicSetTopResult setTopResultBean);

    /**
     * 邀请结果
     */
    void onInviteResult(DynamicInviteResult dynamicInviteResult);

    /**
     * 通过搭讪请求
     * @param accostInfo 用户信息
     * @param userId        搭讪用户ID
     * @param signType   搭讪信息标识
     */
    void onAccostDelivered(AccostInfo accostInfo, String userId, String signType);

    /**
     * 网络错误
     */
    void onNetError(NetResult netResult);

    /**
     * 结果动态
     * @param dynamicBannerResult dynamicBannerResult动态结果
     */
    void onBannerLoaded(String s, DynamicBannerResult dynamicBannerResult);

    /**
     * 更改动态状态
     */
    void onBlogStatusChanged(String s, BlogEntity entity, int i);

    /**
     * 修改用户访问状态
     *
     * @param userId      用户ID
     * @param signType    搭讪信息标识
     */
    void onAccostSent(AccostInfo accostInfo, String userId, String signType);
}
