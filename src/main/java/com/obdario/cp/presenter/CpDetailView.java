/*
 * Declares the callbacks for CP detail actions, one per result kind; most pass only an image URL
 * string, while some add ids, int type codes, URL lists or string maps. It extends BasePresenter,
 * and other views in this package use it as their MsBaseView type argument. The only default
 * method, loadHistory, hands its arguments to showUpdateResult.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface CpDetailView extends BasePresenter {
    /**
     * The widest callback, with ten values: returned data, image URL and URL list, online type,
     * realTime, cpId, type, qId, position value and cover.
     */
    void showPostResult(String data, String imgUrl, List<String> listUrl, int onlineType, int realTime, String cpId, int type, int qId, String positionValue, String picCover);

    void showDeleteResult(String imgUrl);

    void showBindResult(String imgUrl, String memberId);

    void showFollowResult(String imgUrl);

    void showCancelResult(String imgUrl);

    void showLockResult(String imgUrl);

    void showSaveResult(String imgUrl, String itemType, String timestamp);

    void showUpdateResult(String imgUrl, String GLUrl, int a);

    void showRemoveResult(String imgUrl);

    void showSetResult(String imgUrl);

    void showPublishResult(String imgUrl);

    void showSubmitResult(String cpId);

    /**
     * showConfigMap, showSettingsMap, showFilterMap and showExtraMap each take a whole HashMap of
     * string pairs.
     */
    void showConfigMap(HashMap<String, String> map);

    void showExchangeResult(String imgUrl, String icon);

    void showStatusResult(String imgUrl);

    void showReportResult(String imgUrl);

    void showVerifyResult(String imgUrl);

    void showRequestResult(String imgUrl);

    void showAcceptResult(String imgUrl);

    void showRejectResult(String imgUrl);

    void showHideResult(String imgUrl);

    void showPairResult(String imgUrl, String cpId);

    void showIgnoreResult(String imgUrl);

    void showMarkResult(String imgUrl, String cpId);

    void showDismissResult(String imgUrl);

    void showMessage(String cpId);

    void showNoticeResult(String imgUrl, String json);

    void showEnableResult(String imgUrl);

    void showStartResult(String imgUrl);

    void showSettingsMap(HashMap<String, String> map);

    void showFilterMap(HashMap<String, String> map);

    void showGroupResult(String imgUrl, ArrayList<String> imgUrlList, String title);

    void showProgressResult(String imgUrl, int type, String itemType);

    void showTransferResult(String imgUrl, String cpId);

    void showLevelResult(String imgUrl, int type);

    void showExtraMap(HashMap<String, String> map);

    void showNotifyResult(String imgUrl);

    void showBlockResult(String imgUrl);

    /**
     * One page of the unfold-screen history of cpId, from timestamp and offset (20 a page); the
     * request of showUpdateResult.
     */
    default void loadHistory(String cpId, String timestamp, int offset) {
        // Arguments go by position, so loadHistory("7", "t", 40) becomes showUpdateResult("7",
        // "t", 40): cpId fills imgUrl, timestamp fills GLUrl and offset fills a.
        showUpdateResult(cpId, timestamp, offset);
    }
}
