/*
 * Presenter contract for loading the boom list for a given str and page.
 */
package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface BoomListPresenter extends BasePresenter {
    void loadBoomList(String str, boolean z, int i);
}
