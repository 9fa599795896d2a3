/*
 * Declares the room list, room lifecycle, tag, pay-notice and follow requests a private-live
 * screen can issue. Every method is void, so none returns a result; each starts work whose outcome
 * is delivered later to an attached view.
 */
package com.obdario.privatelive.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface PrivateLivePresenter extends BasePresenter {
    /**
     * 列表
     * @param page 分页页数
     */
    void loadList(String type, int page, String token);

    void joinRoom(String roomID);

    void loadRest(String roomID);

    void endLive(String roomID, String billtime, boolean isFinish);

    void endMic(String uid, String roomID);

    void checkInit();

    void createRoom(String payment, String tag);

    void loadLooper(String roomID, String riversLooper);

    void loadPayNotice(String keep, String keep1, String keep2);

    void loadCommonTags(String type);

    void addFollow(String uid);

}
