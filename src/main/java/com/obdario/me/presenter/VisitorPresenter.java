package com.obdario.me.presenter;

import com.obdario.view.model.bean.VisitorMeResult;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * Extends MsBaseView, with VisitorView2 as its presenter type.
 */
public interface VisitorPresenter extends MsBaseView<VisitorView2> {
    void showVisitors(VisitorMeResult result, int position);
}
