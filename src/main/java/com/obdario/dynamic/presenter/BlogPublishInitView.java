package com.obdario.dynamic.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.dynamic.bean.DynamicPublishInitResult;
import com.obdario.dynamic.entity.BlogPosterInitEntity;

/**
 * 动态view
 */
public interface BlogPublishInitView extends MsBaseView<DynamicView> {


    /**
     * 分享回调
     */
    void onPosterInit(BlogPosterInitEntity posterInitEntity);

    /**
     * 话题列表
     */
    void onPublishInit(DynamicPublishInitResult publishInitResult);
}
