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

    /** The screens call the requests under these names too. */
    default void requestResult(String str) {
        requestMeasureDetail(str);
    }

    default void requestQuickMeasure(String str, boolean z, boolean z2, String str2, String str3) {
        requestMeasure(str, z, z2, str2, str3);
    }

    default void openBest(String str) {
        requestOpenBest(str);
    }

    default void openBestResult(String str) {
        requestOpenBest(str);
    }

    default void measure(String str, String str2, String str3, boolean z, String str4, String str5, String str6, String str7) {
        submitMeasure(str, str2, str3, z, str4, str5, str6, str7);
    }

    /** The measure screen sends a full measurement as requestMeasure, and the fragment a quick one as submitMeasure. */
    default void requestMeasure(String str, String str2, String str3, boolean z, String str4, String str5, String str6, String str7) {
        submitMeasure(str, str2, str3, z, str4, str5, str6, str7);
    }

    default void submitMeasure(String str, boolean z, boolean z2, String str2, String str3) {
        requestMeasure(str, z, z2, str2, str3);
    }
}
