package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.result.FitDegreeIndexResult;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.model.result.FitDegreeOpenBestResult;

public interface FitDegreeView extends MsBaseView<FitDegreePresenter> {
    /**
     * z is the z2 that was passed to requestMeasure.
     */
    void onMeasureError(NetResult netResult, boolean z);

    void onOpenBestError(NetResult netResult);

    void showIndex(FitDegreeIndexResult fitDegreeIndexResult);

    void showMeasure(FitDegreeMeasureResult fitDegreeMeasureResult);

    /**
     * Receives submitMeasure results. requestMeasureDetail results go to showMeasure instead.
     */
    void showMeasureDetail(FitDegreeMeasureResult fitDegreeMeasureResult);

    /**
     * z is the z that was passed to requestMeasure.
     */
    void showMeasureWithFlag(FitDegreeMeasureResult fitDegreeMeasureResult, boolean z);

    void showOpenBest(FitDegreeOpenBestResult fitDegreeOpenBestResult);
}
