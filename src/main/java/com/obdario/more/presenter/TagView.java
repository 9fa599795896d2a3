/*
 * View contract for tag queries: MorePresenterImpl passes it the CommonTagBean from queryTags,
 * typed here as BaseBean, or the failing NetResult.
 */
package com.obdario.more.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

public interface TagView extends MsBaseView<MorePresenter> {

    /**
     * 展示标签提交结果
     */
    void showTagResult(BaseBean bean);

    /**
     * 标签提交出错
     */
    void showTagError(NetResult result);
}
