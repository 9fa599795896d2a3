package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

import java.util.HashMap;

/**
 * Presenter contract for PK flows. Every Pk view callback in this package, and CommonTagCallback,
 * uses it as its presenter type, so changes here reach them all.
 */
public interface PkCallback extends BasePresenter {
    /** Drops the views, so results of tasks still running reach no released view. */
    void clear();

    void onPkCancelled(String str);

    void onPkCountdown(int i, String str);

    void onPkEnded(String str, String str2, String str3);

    void onPkFailed(String str);

    void onPkInfoLoaded(String str, String str2, String str3);

    void onPkMatched(String str, String str2, String str3, String str4);

    void onPkParamsLoaded(HashMap<String, String> hashMap);

    void onPkPrepared();

    void onPkRejected(String str, String str2, String str3);

    void onPkRequestSent(String str, String str2, String str3, String str4);

    void onPkResultShown(String str, String str2, String str3);

    void onPkStatusChanged(String str);

    void onPkTimeUpdated(String str, int i);

    void onPkWarning(String str);
}
