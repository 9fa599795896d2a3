/*
 * Lets each fit degree screen choose which callback names it implements. Most methods are defaults
 * that forward to another name and end in empty defaults, so a screen receives only the results it
 * overrides and silently drops the rest. Among the methods declared here, only onOpenBestError has
 * no default.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.result.FitDegreeIndexResult;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.model.result.FitDegreeOpenBestResult;

public interface FitDegreeView extends MsBaseView<FitDegreePresenter> {
    /**
     * Measure failures carry the presenter's showPayDialog flag; by default they drop into the
     * empty two-argument onRequestError.
     */
    default void onMeasureError(NetResult netResult, boolean z) {
        onRequestError(netResult, z);
    }

    void onOpenBestError(NetResult netResult);

    default void showIndex(FitDegreeIndexResult fitDegreeIndexResult) {
        onIndexSuccess(fitDegreeIndexResult);
    }

    default void showMeasure(FitDegreeMeasureResult fitDegreeMeasureResult) {
        onResultSuccess(fitDegreeMeasureResult);
    }

    default void showMeasureDetail(FitDegreeMeasureResult fitDegreeMeasureResult) {
        onMeasureSuccess(fitDegreeMeasureResult);
    }

    default void showMeasureWithFlag(FitDegreeMeasureResult fitDegreeMeasureResult, boolean z) {
        showQuickMeasure(fitDegreeMeasureResult, z);
    }

    default void showOpenBest(FitDegreeOpenBestResult fitDegreeOpenBestResult) {
        onOpenBestSuccess(fitDegreeOpenBestResult);
    }

    /*
     * The measure activity takes the results under the names above, the measure fragment under
     * the names below; each screen overrides one name of every pair, and the other leads to it.
     */

    default void onRequestError(NetResult netResult, boolean z) {
    }

    default void onIndexSuccess(FitDegreeIndexResult fitDegreeIndexResult) {
    }

    default void onResultSuccess(FitDegreeMeasureResult fitDegreeMeasureResult) {
    }

    default void onMeasureSuccess(FitDegreeMeasureResult fitDegreeMeasureResult) {
    }

    /**
     * Completes the chain showMeasureWithFlag, showQuickMeasure, onSubmitMeasureSuccess;
     * overriding any link stops the forwarding beyond it.
     */
    default void showQuickMeasure(FitDegreeMeasureResult fitDegreeMeasureResult, boolean z) {
        onSubmitMeasureSuccess(fitDegreeMeasureResult, z);
    }

    default void onSubmitMeasureSuccess(FitDegreeMeasureResult fitDegreeMeasureResult, boolean z) {
    }

    default void onOpenBestSuccess(FitDegreeOpenBestResult fitDegreeOpenBestResult) {
    }

    @Override
    default void showError(NetResult result) {
        // General failures run showError, onRequestError and onMeasureError, all with one
        // argument, so they never reach the two-argument overloads used for measure failures.
        onRequestError(result);
    }

    default void onRequestError(NetResult netResult) {
        onMeasureError(netResult);
    }

    default void onMeasureError(NetResult netResult) {
    }
}
