package com.obdario.dynamic.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.dynamic.bean.DynamicPraisesResult;
import com.obdario.dynamic.bean.DynamicSetTopResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.PublishCommentResult;
import com.obdario.live.entity.AccostInfo;

/**
 * 动态操作view
 */
public interface DynamicOperateView extends MsBaseView<DynamicView> {

    /**
     * 点赞列表
     * @param praisesResult 点赞列表
     */
    void onPraisesLoaded(DynamicPraisesResult praisesResult);

    /**
     * 通用view操作
     *
     * @param operateName 操作成功view
     * @param baseBean   httpEntity基体
     */
    void onOperationResult(String operateName, BaseBean baseBean);

    /**
     * 通过搭讪请求
     * @param accostInfo 用户信息
     * @param userId        搭讪用户ID
     * @param signType   搭讪信息标识
     */
    void onAccostDelivered(AccostInfo accostInfo, String userId, String signType);

    /**
     * 新增动态
     * @param dynamicEntity 动态信息
     */
    void onBlogAdded(BlogEntity dynamicEntity);

    /**
     * 设置置顶
     * @param operate         操作值
     * @param setTopResultBean 置顶实体
     */
    void onSetTopResult(String operate, DynamicSetTopResult setTopResultBean);


    /**
     * 发布动态评论
     * @param commentResult 发布评论实体内容
     */
    void onCommentPublished(PublishCommentResult commentResult);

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
