package com.rensavio.obdario.commonlibrary.mvp;

/**
 * The presenter side of a screen: start() when the view is ready, and when the view goes,
 * release() (also called detachView() or detach()), after which the presenter calls it no more.
 * Presenters implement what they need; detach() and detachView() lead to release().
 */
public interface BasePresenter {

    default void start() {
    }

    default void release() {
    }

    /** Leads to {@link #release()} unless the presenter implements it. */
    default void detachView() {
        release();
    }

    /** Leads to {@link #detachView()} unless the presenter implements it. */
    default void detach() {
        detachView();
    }

    /** Leads to {@link #detachView()} unless the presenter implements it. */
    default void destroy() {
        detachView();
    }

    /** The view is going away: the same as release. */
    default void onDestroy() {
        release();
    }
}
