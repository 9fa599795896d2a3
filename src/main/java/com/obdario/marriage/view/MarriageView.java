/*
 * Despite its name it extends BasePresenter: it is the presenter contract that each view interface
 * in this package is parameterized with through MsBaseView. It mixes requests the screens make,
 * such as search, follow, apply, invitation, record submit and delete, with display calls such as
 * toasts and search results.
 */
package com.obdario.marriage.view;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.marriage.bean.DartConditionBean;
import com.obdario.marriage.bean.MarriageListRequest;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.HashMap;
import java.util.List;

public interface MarriageView extends BasePresenter {
    void showToast(String msg);
    void followUser(String useridstr, String type, String role);

    void showSearchParameters(List<SearchParameterEntity> parameters);

    void requestSearch(MarriageListRequest params);

    void reloadData();

    /**
     * Carries the same search summary as the screens' showMarriageList, but ends with
     * is_pastdue_sweets.
     */
    void showSearchResult(HashMap<String, String> type, List<MarriagePicBean>
            hm_list, String searchTips, String age, String height, String education, String workProfession,
                          List<DartConditionBean> filterInfo, boolean is_pastdue_sweets);


    void sendInvitation(String mTouserId_str, String evokeType_str, String greetid, String isVip);
    /**
     * Here type is an int, whereas followUser takes it as a String.
     */
    void applyAction(String useridstr, int type, String role);

    void showOperationResult(int type, String matchmakerStr, String msg);

    void requestMarriageList(String marriageVoiceid, String voiceDuration, String listType, String certStatus, String recordStatus);

    void submitRecord(String marriageVoiceid, String listType, String recordStatus);

    void deleteRecord(String marriageVoiceid);
}
