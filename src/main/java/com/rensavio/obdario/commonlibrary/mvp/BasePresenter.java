package com.rensavio.obdario.commonlibrary.mvp;

/**
 * The presenter side of a screen: start() when the view is ready, detachView() (or detach())
 * when it goes, after which the presenter calls it no more. Presenters implement what they need.
 */
public interface BasePresenter {

    default void start() {
    }

    default void detachView() {
    }

    /** The same as {@link #detachView()}. */
    default void detach() {
        detachView();
    }
}
