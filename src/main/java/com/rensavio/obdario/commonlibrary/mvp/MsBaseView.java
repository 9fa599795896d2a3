package com.rensavio.obdario.commonlibrary.mvp;

import com.rensavio.android.sdk.net.NetResult;

/**
 * The view side of a presenter, T being its presenter type. The presenter hands itself to the
 * view through {@link #setPresenter} when it is made.
 */
public interface MsBaseView<T> {

    void setPresenter(T presenter);

    /**
     * A request of the presenter failed. Views that show no error keep this default, which
     * ignores it.
     */
    default void showError(NetResult result) {
    }

    /** The same failure under the names that presenters call and views override. */
    default void onNetError(NetResult result) {
        onRequestError(result);
    }

    default void onRequestError(NetResult result) {
        showError(result);
    }
}
