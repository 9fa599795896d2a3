package com.obdario.dynamic.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.dynamic.entity.BlogPosterInitEntity;

/**
 * 动态发布海报view
 */
public interface BlogPosterView extends MsBaseView<DynamicView> {

    /**
     * 分享动态
     * @param result 分享结果
     */
    void onPosterInit(BlogPosterInitEntity result);

}
