/*
 * Declares display callbacks that mostly take raw strings (notices, expressions, random and tagged
 * PK data, PK records, settings, tag lists) plus a string map for collect results; because it
 * extends BasePresenter, implementers take on that contract too.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

import java.util.HashMap;

public interface AudioRoomBaseView extends BasePresenter {

    void showNotice(String notice);

    void showNoticeResult(String notice);

    void showExpressions(String dataList);

    void showRandomPk(String randomPk);

    void showPkTagInfo(String uid, String toUser, String sessionId, String isFirstOpenPkTip);

    void showPkInfo(String info);

    void showPkRecords(String records);

    void showCollectResult(HashMap<String, String> hashMap);

    void showPkSetting(String setting);

    void showTagList(String tagContent);
}
