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
        onError(result);
    }

    /**
     * Views override the failure under one of these names; each default hands it to the next, so
     * the one a view overrides is reached.
     */
    default void onError(NetResult result) {
        onNetResult(result);
    }

    default void onNetResult(NetResult result) {
        onLoadError(result);
    }

    default void onLoadError(NetResult result) {
        onRequestFailed(result);
    }

    default void onRequestFailed(NetResult result) {
        onDataError(result);
    }

    default void onDataError(NetResult result) {
        showLoadFailed(result);
    }

    default void showLoadFailed(NetResult result) {
        onLoginError(result);
    }

    default void onLoginError(NetResult result) {
        showAreaListError(result);
    }

    default void showAreaListError(NetResult result) {
        onRequestFinish(result);
    }

    /** The request ended (the views that override these only stop a loading state or ignore it). */
    default void onRequestFinish(NetResult result) {
        onRequestDone(result);
    }

    default void onRequestDone(NetResult result) {
        onNetResultIgnored(result);
    }

    default void onNetResultIgnored(NetResult result) {
        onRequestStart(result);
    }

    default void onRequestStart(NetResult result) {
        showRequestError(result);
    }

    default void showRequestError(NetResult result) {
        showErrorToast(result);
    }

    default void showErrorToast(NetResult result) {
        onRequestFail(result);
    }

    default void onRequestFail(NetResult result) {
        onNetworkError(result);
    }

    default void onNetworkError(NetResult result) {
        onFailure(result);
    }

    default void onFailure(NetResult result) {
        onNetworkEvent(result);
    }

    default void onNetworkEvent(NetResult result) {
        onRequestError2(result);
    }

    default void onRequestError2(NetResult result) {
        onNetworkResult(result);
    }

    default void onNetworkResult(NetResult result) {
        onRequestResult(result);
    }

    default void onRequestResult(NetResult result) {
        onDownloadFailed(result);
    }

    /** A download of the presenter failed (ChatBgPresenterImpl: code 55555, the item position as data). */
    default void onDownloadFailed(NetResult result) {
    }

    /** A request has started (loading). */
    default void onRequestStart() {
    }

    default void onRefreshStateChanged(boolean isRefreshing) {
    }

    /** The same failure under the names that presenters call and views override. */
    default void onNetError(NetResult result) {
        onRequestError(result);
    }

    default void onRequestError(NetResult result) {
        showError(result);
    }
}
