/*
 * Contract for one visitor entry, given a total string and its list position.
 */
package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface VisitorView2 extends BasePresenter {
    void showVisitorItem(String total, int position);
}
