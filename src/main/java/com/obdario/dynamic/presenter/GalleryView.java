package com.obdario.dynamic.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.dynamic.bean.DynamicSetTopResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.GalleryBlogBean;

import java.util.List;

/**
 * 展廊view
 */
public interface GalleryView extends MsBaseView<DynamicView> {
    /**
     * 展廊网络错误
     */
    void onGalleryError(NetResult netResult);

    /**
     * 展廊更新动作
     */
    void onGalleryRefresh();
    /**
     * Start signal, kept separate from onGalleryRefresh. Results then arrive through
     * onGalleryBlogLoaded or onGalleryLoaded, and failures through onGalleryError.
     */
    void onGalleryStart();


    /**
     * 结果成功显示展廊
     * @param galleryBlogBean 展廊信息
     * @param isReq  是否是刷新标志
     */
    void onGalleryBlogLoaded(GalleryBlogBean galleryBlogBean, String isReq);

    /**
     * 结果成功显示展廊
     * @param blogEntities blogEntities
     */
    void onGalleryLoaded(List<BlogEntity> blogEntities);


    /**
     * 设置置顶请求结果
     * @param operate         操作值
     * @param setTopResultBean 置顶实体
     */
    void onSetTopResult(String operate, DynamicSetTopResult setTopResultBean);

    /**
     * 更改动态状态
     */
    void onBlogStatusChanged(String s, BlogEntity entity, int i);
}
