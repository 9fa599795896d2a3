/*
 * Screen callbacks for the user's own marriage list: paged list results, the shared marriage-list
 * result, action and check results, and separate error callbacks for list, action, check and
 * follow failures. onIgnoredEvent has an empty default body, so implementers need not override it.
 */
package com.obdario.marriage.view;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.marriage.bean.CheckActionBean;
import com.obdario.marriage.bean.DartConditionBean;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.marriage.bean.MyMarriageListBean;

import java.util.HashMap;
import java.util.List;

public interface MyMarriageView extends MsBaseView<MarriageView> {
    void showMyList(MyMarriageListBean bean,int paginator);

    void showMyListError(NetResult result);
    /**
     * Same parameters as MarriageDartView.showMarriageList.
     */
    void showMarriageList(BaseBean baseBean, HashMap<String, String> type, List<MarriagePicBean>
            hm_list, String searchTips, String age, String height, String education, String workProfession,
                          List<DartConditionBean> filterInfo, boolean has_more_marriage_list);
    void showActionResult(ActionBean bean);

    void showActionError(NetResult result);

    /**
     * Receives the same useridstr, type and role strings that MarriageView.followUser takes, plus
     * isVip.
     */
    void showCheckAction(CheckActionBean bean,String useridstr, String type, String role,String isVip);

    void showCheckError(NetResult result);

    void showFollowError(NetResult result);

    /**
     * A reply that the screen leaves unanswered; nothing reports one yet.
     */
    default void onIgnoredEvent(NetResult result) {
    }
}
