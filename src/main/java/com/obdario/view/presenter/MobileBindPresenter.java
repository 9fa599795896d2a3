/*
 * Presenter contract shared by the verify, change-mobile and identity screens for identity checks,
 * sending and checking verification codes, and changing the bound mobile number.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface MobileBindPresenter extends BasePresenter {
    void verifyIdentity(String userName, String userId, String shortToken);
    void loadMobileIdentityPage();
    void sendVerifyCode(String mobile, String area_code, String country_iso);
    void changeMobile(String userName, String verifyCode);
    void verifyCode(String areaCode, String mobile, String verifyCode);
}
