/*
 * Requests the CP screens make of their presenter, mostly keyed by the other user's id. Each call
 * starts work whose outcome arrives later through a method on a view interface rather than as a
 * return value, so the caller must be the view that receives it. The implementation shown delivers
 * nothing to a view it was not constructed with.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

import java.util.HashMap;

public interface CpPresenter extends BasePresenter {
    void loadLoveConfession(String toUid);
    void loadGiftData(String toUid);
    void loadValueDetail(String to_userid, int cp_status);
    void loadRelieveResult(String toUid);
    void loadAlbumConfig(String toUid);

    void loadToInvite(String to_uid);

    void loadCpSetting(String to_uid);

    void loadInviteSucceed(String to_uid);

    void loadFromInvite(String to_uid);

    void checkHistoryList();
    void loadHistoryList(int startPageNo, String to_userid);

    void loadRelieve(String to_userid);

    void loadHomeSummary(String to_userid);

    void loadHomeDataFor(String to_userid,String action);

    void loadRankData(String to_userid);

    void loadLevel(String to_uid, boolean loadTitle);

    /**
     * clockViewId is not part of the request; it comes back with the result through
     * CpHomeView.showClock.
     */
    void loadClock(String to_uid, long clockViewId);

    void uploadHomeCover(String toUid, String path);

    void loadAlbumPhotos(String toUid);

    void loadTitle(String toUid);

    void loadRankList(String to_userid, String rank_type, int page,int page_size);

    void loadRankTypes(String to_userid);

    void loadCommonTags(String to_userid,HashMap<String,String> option);
    
    void loadRemindClock(String toUid);

    void loadHistoryPage(int startPageNo, String to_userid);

    void loadHomeDataWithFlag(String to_userid, boolean flag);

    void submitRequest(String id, String message);

    void loadHomeData(String to_userid,String cp_status);
}
