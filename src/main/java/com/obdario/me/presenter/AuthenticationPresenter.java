/*
 * Presenter contract for submitting a user's authentication and for updating an authentication
 * flag.
 */
package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface AuthenticationPresenter extends BasePresenter {
    void submitAuthentication(String userId, String authType);

    void updateFlag(String newValue, String authType, boolean flag);
}
