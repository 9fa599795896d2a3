package com.obdario.ring.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingInfoDataBean;

/**
 * 展示用户操作相关接口
 */
public interface RingOperationView extends MsBaseView<RingPresenter> {

    /**
     * 点赞成功
     */
    void onPraiseSuccess(OperationBean operationBean);

    /**
     * 评论成功
     */
    void onCommentSuccess(OperationBean operationBean);

    /**
     * 获取、刷新信息详情
     *
     * @param ringListBean 详情信息数据
     */
    void showRingInfo(RingInfoDataBean ringListBean);

    /**
     * 关注成功
     */
    void onFollowResult(OperationBean operationBean, boolean isFollow);

    /**
     * 操作失败
     */
    void onOperationError(OperationBean operationBean);

    /**
     * 删除成功
     */
    void onDeleteSuccess(OperationBean operationBean);

    /**
     * 举报成功
     */
    void onReportSuccess(OperationBean operationBean);

    /**
     * 查询列表
     *
     * @param infoDataBean 信息
     */
    void showRingList(RingInfoDataBean infoDataBean);
}
