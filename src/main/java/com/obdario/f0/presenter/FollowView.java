package com.obdario.f0.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;

/**
 * Display side of FollowPresenter. Failures arrive through BaseView's showNetError.
 */
public interface FollowView extends BaseView<FollowPresenter> {

    void showQueryResult(BaseBean result);
    void showFollowSuccess(String userId);
    void showAddFollowResult(BaseBean result);
    void showDetailResult(BaseBean result);

}
