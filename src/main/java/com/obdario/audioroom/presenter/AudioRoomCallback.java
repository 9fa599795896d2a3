package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * Presenter contract used as the presenter type by the audio room view callbacks in this package.
 */
public interface AudioRoomCallback extends BasePresenter {
    /** Drops the views, so results of tasks still running reach no released view. */
    void clear();

    void onRequestFailed(String str);

    void onRoomActionResult(String str, int i, String str2);

    void onRoomClosed(String str);

    void onRoomError(String str);

    void onRoomInfoLoaded(String str, String str2, String str3, String str4, String str5);

    void onRoomJoinFailed(String str);

    void onRoomJoined(String str, String str2, String str3);

    void showToast(String str);
}
