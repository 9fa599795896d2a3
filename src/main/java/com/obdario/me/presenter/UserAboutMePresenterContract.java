/*
 * Presenter contract shared by the about-me screens. The loads and checks are abstract, while
 * updateCount, updateField, saveUserInfo, refresh and saveNoblePrice have empty defaults, so an
 * implementor that leaves them out does nothing on those calls.
 */
package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.me.model.bean.NoblePriceBean;
import com.obdario.me.model.bean.UserAboutMeDataBean;

import java.util.ArrayList;

public interface UserAboutMePresenterContract extends BasePresenter {

    void showLoading();

    void loadData();

    void loadConf();

    void loadAuthenticity(); //个人信息真实度

    /** Not called through this contract in this build; kept for its implementors. */
    default void updateCount(int count, int state) {
    }

    default void updateField(String paramName, String paramValue) {
    }

    default void saveUserInfo(String nickName, ArrayList<UserAboutMeDataBean.DataBean.PicData> pics
            , String remark, String city, int height, int bodyType
            , int educationId, int monthlyIncomeId) {
    }

    default void refresh() {
    }

    void loadNobility();

    default void saveNoblePrice(NoblePriceBean noblePriceBean, String charid, String phone) {
    }

    void loadLoveSelect(int currentPage, int maxPageIndex);

    void checkAuthenticity(String autonym_status, String areas);

    /**
     * gender, sexual, age_false_switch and sign are adjacent ints, so callers must follow the
     * declared order; swapping two of them still compiles.
     */
    void submitAboutMe(String age, ArrayList<UserAboutMeDataBean.DataBean.PicData> list, String content, String label,
                       int gender, int sexual, int age_false_switch, int sign);

    void loadAboutMe();

    void checkNobilityLevel(NoblePriceBean bean, String nobilityId, String number);
}
