package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * Presenter contract for submitting authentication and for updating a single flag.
 */
public interface AuthenticationPresenter extends BasePresenter {
    void submitAuthentication(String str, String str2);

    void updateFlag(String str, String str2, boolean z);
}
