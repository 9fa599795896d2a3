/*
 * Screen callbacks for a marriage listing screen whose presenter is typed as MarriageView through
 * MsBaseView; the presenter pushes details, action errors, search options and list pages to it.
 */
package com.obdario.marriage.view;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marriage.bean.DartConditionBean;
import com.obdario.marriage.bean.MarriageDetailsBean;
import com.obdario.marriage.bean.MarriagePicBean;

import java.util.HashMap;
import java.util.List;

public interface MarriageDartView extends MsBaseView<MarriageView> {
    void showDetails(MarriageDetailsBean bean);

    void showDetailsError(NetResult result);

    void showActionError(NetResult result);

    void showSearchOptions(List<String> teamList, List<List<String>> optionValue);

    /**
     * Same parameters as MyMarriageView.showMarriageList; MarriageView.showSearchResult shares the
     * middle run but ends with is_pastdue_sweets instead of this flag.
     */
    void showMarriageList(BaseBean baseBean, HashMap<String, String> type, List<MarriagePicBean>
            hm_list, String searchTips, String age, String height, String education, String workProfession,
                List<DartConditionBean> filterInfo, boolean has_more_marriage_list);
}
