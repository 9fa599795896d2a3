/*
 * Presenter contract for PK events, which the Pk view callbacks in this package bind to. Several
 * events pass the same uid, age and sessionId strings, and matches and sent requests also carry
 * optType. onPkParamsLoaded instead passes a string-to-string map, and onPkPrepared passes
 * nothing.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

import java.util.HashMap;

public interface PkCallback extends BasePresenter {
    /** Drops the views, so results of tasks still running reach no released view. */
    void clear();

    void onPkCancelled(String age);

    void onPkCountdown(int type, String age);

    void onPkEnded(String uid, String age, String sessionId);

    void onPkFailed(String age);

    void onPkInfoLoaded(String uid, String age, String sessionId);

    void onPkMatched(String uid, String age, String sessionId, String optType);

    void onPkParamsLoaded(HashMap<String, String> conditions);

    void onPkPrepared();

    void onPkRejected(String uid, String age, String sessionId);

    void onPkRequestSent(String uid, String age, String sessionId, String optType);

    void onPkResultShown(String uid, String age, String sessionId);

    void onPkStatusChanged(String uid);

    /**
     * Takes an int reply instead of the age string that most of the neighbouring events carry.
     */
    void onPkTimeUpdated(String uid, int reply);

    void onPkWarning(String age);
}
