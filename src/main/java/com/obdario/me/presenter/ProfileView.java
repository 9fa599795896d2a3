/*
 * Contract with callbacks for a profile's user id, photo URI, and a pair of emotion text and city.
 */
package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface ProfileView extends BasePresenter {
    void showUserId(String userId);

    void showPhoto(String uri);

    void showPair(String emotionStr, String city);
}
