/*
 * View contract for renewal settings; MorePresenterImpl also reports tag submission here, through
 * showRenewSuccess and showError.
 */
package com.obdario.more.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.more.entity.RenewSettingBean;

public interface RenewSettingView extends MsBaseView<MorePresenter> {
    /**
     * 续费设置数据展示
     */
    void showRenewSetting(RenewSettingBean dataBean);

    /**
     * 标签提交成功
     */
    void showRenewSuccess();
}
