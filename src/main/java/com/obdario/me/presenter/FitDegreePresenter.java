package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface FitDegreePresenter extends BasePresenter {
    void requestIndex(String userId, String pageType);

    /**
     * z is echoed back on success and z2 on error. A non-empty nextPopupTag is stored under a key ending
     * in quickMode and the user id.
     */
    void requestMeasure(String params, boolean z, boolean z2, String nextPopupTag, String quickMode);

    void requestMeasureDetail(String userId);

    void requestOpenBest(String bestExtendId);

    void submitMeasure(String userId, String birthday, String hour, boolean isLunarBirthday, String fitType, String bestMatchStyle, String params, String nextPopupTag);

    /** The screens call the requests under these names too. */
    default void requestResult(String userId) {
        requestMeasureDetail(userId);
    }

    default void requestQuickMeasure(String params, boolean z, boolean z2, String nextPopupTag, String quickMode) {
        requestMeasure(params, z, z2, nextPopupTag, quickMode);
    }

    default void openBest(String bestExtendId) {
        requestOpenBest(bestExtendId);
    }

    default void openBestResult(String bestExtendId) {
        requestOpenBest(bestExtendId);
    }

    default void measure(String userId, String birthday, String hour, boolean isLunarBirthday, String fitType, String bestMatchStyle, String params, String nextPopupTag) {
        submitMeasure(userId, birthday, hour, isLunarBirthday, fitType, bestMatchStyle, params, nextPopupTag);
    }

    /** The measure screen sends a full measurement as requestMeasure, and the fragment a quick one as submitMeasure. */
    default void requestMeasure(String userId, String birthday, String hour, boolean isLunarBirthday, String fitType, String bestMatchStyle, String params, String nextPopupTag) {
        submitMeasure(userId, birthday, hour, isLunarBirthday, fitType, bestMatchStyle, params, nextPopupTag);
    }

    default void submitMeasure(String params, boolean z, boolean z2, String nextPopupTag, String quickMode) {
        requestMeasure(params, z, z2, nextPopupTag, quickMode);
    }
}
