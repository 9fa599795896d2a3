/*
 * View contract for the identity check screen, receiving the identity result and the mobile
 * identity page from MobileBindPresenter.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.view.model.bean.IdentityBean;
import com.obdario.view.model.bean.MobileIdentityPageResult;

public interface IdentityView extends MsBaseView<MobileBindPresenter> {
    void showIdentity(IdentityBean content);
    void showMobileIdentityPage(MobileIdentityPageResult mobileIdentityPageResult);
}
