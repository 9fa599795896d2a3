package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface FitDegreePresenter extends BasePresenter {
    void requestIndex(String str, String str2);

    /**
     * z is echoed back on success and z2 on error. A non-empty str2 is stored under a key ending
     * in str3 and the user id.
     */
    void requestMeasure(String str, boolean z, boolean z2, String str2, String str3);

    void requestMeasureDetail(String str);

    void requestOpenBest(String str);

    void submitMeasure(String str, String str2, String str3, boolean z, String str4, String str5, String str6, String str7);
}
